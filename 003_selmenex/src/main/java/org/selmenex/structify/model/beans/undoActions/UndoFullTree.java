/*
 * Swaps the whole structure tree between two serialized states. Undo deserializes the old bytes
 * and redo the new ones. Each then moves the children of the resulting element under the live tree
 * root, points each child's parent at that root, reloads the structural elements of the current
 * page and redraws everything. A ClassNotFoundException or IOException is logged and turns into a
 * false result.
 */
package org.selmenex.structify.model.beans.undoActions;

import java.io.IOException;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.FileUtils;

public class UndoFullTree implements IUndoAction {

	private StructifyController controller;
	/**
	 * The bytes are deserialized again on each call, so every undo or redo works on a new object
	 * graph and never reuses nodes from an earlier call.
	 */
	private byte[] oldTree;
	private byte[] newTree;

	public UndoFullTree(StructifyController structifyController, byte[] oldTreeSerialized, byte[] newTreeSerialized) {
		this.controller = structifyController;
		this.oldTree = oldTreeSerialized;
		this.newTree = newTreeSerialized;
	}

	@Override
	public boolean undo() {
		try {
			StructifiedElement oldTreeData = (StructifiedElement) FileUtils.deSerializeObjectFromByteArray(this.oldTree);
			// Only the children are taken over, so the live root object stays the same one that
			// the rest of the code already holds.
			this.controller.getOCRData().getTreeRoot().setChilds(oldTreeData.getChilds());
			// Deserialized children still point to the deserialized root, so each is reattached to
			// the live root.
			for (StructureTreeElement child : oldTreeData.getChilds())
				child.setParent(this.controller.getOCRData().getTreeRoot());
			this.controller.notifyLoggingListeners("restored full structure tree.", 3);
			// The page's structural elements are reloaded so that the canvas data matches the
			// restored tree.
			this.controller.getOCRData().reloadStructuralElements(this.controller.getOCRData().getCurrectPageData());
			this.controller.fullRedraw(StructifyController.REFRESH_ALL);
			return true;
		} catch (ClassNotFoundException | IOException e) {
			this.controller.notifyLoggingListeners(e.getMessage(), 3);
			return false;
		}
	}

	@Override
	public boolean redo() {
		try {
			StructifiedElement newTreeData = (StructifiedElement) FileUtils.deSerializeObjectFromByteArray(this.newTree);
			this.controller.getOCRData().getTreeRoot().setChilds(newTreeData.getChilds());
			for (StructureTreeElement child : newTreeData.getChilds())
				child.setParent(this.controller.getOCRData().getTreeRoot());
			this.controller.notifyLoggingListeners("restored full structure tree.", 3);
			this.controller.getOCRData().reloadStructuralElements(this.controller.getOCRData().getCurrectPageData());
			this.controller.fullRedraw(StructifyController.REFRESH_ALL);
			return true;
		} catch (ClassNotFoundException | IOException e) {
			this.controller.notifyLoggingListeners(e.getMessage(), 3);
			return false;
		}
	}

}
