/*
 * Accepts drops of structure tree elements onto the metadata viewer and copies the element's label
 * into the metadata title and its type into the genre. The dropped data is taken as the element's
 * id string and resolved through the tree controller, and the metadata viewer is refreshed
 * afterwards.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

public class StructElem2MdDropSupport extends ViewerDropAdapter {

    private StructifyController controller;

    public StructElem2MdDropSupport(Viewer viewer,
            StructifyController controller) {
        super(viewer);
        this.controller = controller;
    }
    
    @Override
    public void drop(DropTargetEvent event) {
        
         // ViewerDropAdapter's drop calls performDrop with the event's data, so the copying
         // happens there.
         super.drop(event);
    }

    @Override
    public boolean performDrop(Object data) {
        // An id with no matching element yields null, and the drop then changes nothing.
        StructifiedElement current=(StructifiedElement)controller.getTreeController().getStructureTreeElementById((String)data);
        if(current!=null){
            // A null or empty label or type is skipped, so an existing title or genre is kept; for
            // example, label "Chapter 1" with an empty type sets only the title.
            if(current.getLabel()!=null && !current.getLabel().isEmpty()){
                current.getMetadata().setTitle(current.getLabel());
            }
            if(current.getType()!=null && !current.getType().isEmpty()){
                current.getMetadata().setGenre(current.getType());
            }
            
            // Refreshes the metadata viewer so the copied values appear.
            controller.getGUI().getDivMdViwer().refresh();
            
        }
        // The result is false in every path.
        return false;
    }

    /**
     * Accepts every target, operation and transfer type.
     */
    @Override
    public boolean validateDrop(Object target, int operation,
            TransferData transferType) {
        // TODO check if data could be dropped
        return true;
    }

}
