/*
 * Supplies drag data for the structure tree. On dragSetData it joins the ids of all selected
 * elements with '#' into one string, the format DropStructureListener splits when the drop
 * arrives. Drag start and finish need no handling.
 */
package org.selmenex.structify.widgets.StructureTree.listeners;

import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

public class DragStructureListener implements DragSourceListener {
    private final TreeViewer viewer;


    public DragStructureListener(TreeViewer viewer) {
        this.viewer = viewer;
    }

    public void dragFinished(DragSourceEvent event) {
    	// nothing to do

    }

    public void dragSetData(DragSourceEvent event) {
        IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
        String result ="";
        
        
        // collect all ids and add them to the result String
        for (Object act : selection.toList()){
        	result += "#"+((StructureTreeElement)act).getId();
        }
       
        // if result is not empty
        if (result.length() > 0){
            // With an empty selection event.data is left unset. For ids 3 and 9 the data is "3#9".
            event.data = result.substring(1);
        }
        
    }

    public void dragStart(DragSourceEvent event) {
    	// nothing to do

    }
}
