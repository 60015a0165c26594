/*
 * Asks the tree controller to save the structure description and reports the outcome, together
 * with the description location, to the logging listeners.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SaveStructDescListener implements Listener{

    private StructifyController structifyController;

    public SaveStructDescListener(StructifyController structifyController) {
        this.structifyController=structifyController;
    }

    public void handleEvent(Event event) {
       boolean saved=this.structifyController.getTreeController().saveStructureDescription();
       // Both outcomes are reported with type 1, which LoggingListener shows in blue, so only the
       // message text tells failure from success.
       if(!saved){
           structifyController.notifyLoggingListeners("unable to save description to: "+structifyController.getTreeController().getDescriptionLocation(),1);
       }else{
           structifyController.notifyLoggingListeners("structure description saved to: "+structifyController.getTreeController().getDescriptionLocation(),1);
       }
    }

}
