/*
 * Shows the tree filter dialog and, only if the user confirms with OK, redraws everything so the
 * new filters take effect.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.dialogs.TreeFilterDialog;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SetupFiltersListener implements Listener {
    private StructifyController controller;

    public SetupFiltersListener(StructifyController structifyController) {
        controller=structifyController;
    }

    public void handleEvent(Event event) {
        TreeFilterDialog dialog=new TreeFilterDialog(controller);
        dialog.open();
        // The return code is read after open returns; cancelling or closing the dialog leaves the
        // view as it was and skips the full redraw.
        if(dialog.getReturnCode()==Dialog.OK){
            controller.fullRedraw(StructifyController.REFRESH_ALL);
        }
    }

}
