/*
 * Starts in-place editing in the metadata table when the user types while a row is selected, so a
 * letter, space or shift begins editing without a double-click.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.gui.StructifyGui;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

public class MdTableEditorKeyActivationListener implements KeyListener{

    private final StructifyGui structifyGui;

    public MdTableEditorKeyActivationListener(StructifyGui structifyGui) {
        this.structifyGui = structifyGui;
    }
    
    @Override
    public void keyReleased(KeyEvent e) {
        //nothing
    }

    @Override
    public void keyPressed(KeyEvent e) {
        StructuredSelection sel=(StructuredSelection) structifyGui.getDivMdTable().getSelection();
        //a - z, <space> or <shift> ==> activate edit
        if(!sel.isEmpty() && ((e.keyCode>=97 && e.keyCode<=122 ) || e.keyCode==32 || e.keyCode ==131072)){
            structifyGui.getDivMdTable().editElement(sel.getFirstElement(), 1);
            
        }
        
        
    }

}
