/*
 * Translates key presses from SWT widgets into calls on a shared StructifyController, then applies
 * user-defined key bindings that retype the selected structure elements. keyPressed first walks
 * one if-else chain in which only the first matching shortcut fires, most of them gated by whether
 * a document, a page or a selection is present. After that chain, on every press, it scans the
 * structure description's binding map on its own. Type changes and file-pointer toggles are pushed
 * onto the singleton UndoCache so the controller's undo and redo can reverse them.
 */
package org.selmenex.structify.controler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoSetType;
import org.selmenex.structify.model.beans.undoActions.UndoSwapFilePointer;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

public class GlobalKeyListener implements KeyListener {

	/**
	 * Every action is delegated to this controller; in the shown code it is assigned only in the
	 * constructor.
	 */
	private StructifyController controller;

	private static Logger logger = Logger.getLogger(GlobalKeyListener.class);

	/**
	 * core constructor
	 * 
	 * @param controller
	 *            the controller this listener should operate on
	 */
	public GlobalKeyListener(StructifyController controller) {
		this.controller = controller;
	}

	@Override
	public void keyPressed(final KeyEvent e) {
		// Ctrl+Shift branches come before the Ctrl-only ones because each mask test only checks
		// that a modifier is held, not that others are absent: with code 115, Ctrl+Shift toggles
		// the structure display here, while Ctrl alone falls through to the save branch further
		// down, and code 108 splits between toggling lines and loading in the same way.
		if ((e.stateMask & SWT.CTRL) == SWT.CTRL
				&& (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 98
				&& controller.isDocumentLoaded()) {
			controller.toggleBlocks();
			// Each display toggle is followed by a canvas redraw so the changed visibility is
			// painted at once.
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL
				&& (e.stateMask & SWT.SHIFT) == SWT.SHIFT
				&& e.keyCode == SWT.ARROW_LEFT && controller.isDocumentLoaded()) {
			controller.goBackwardInImageHistory();
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL
				&& (e.stateMask & SWT.SHIFT) == SWT.SHIFT
				&& e.keyCode == SWT.ARROW_RIGHT
				&& controller.isDocumentLoaded()) {
			controller.goForewardInImageHistory();
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL
				&& (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 112
				&& controller.isDocumentLoaded()) {
			controller.toggleParagraphs();
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL
				&& (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 108
				&& controller.isDocumentLoaded()) {
			controller.toggleLines();
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL
				&& (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 119
				&& controller.isDocumentLoaded()) {
			controller.toggleWords();
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL
				&& (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 115
				&& controller.isDocumentLoaded()) {
			controller.toggleStructure();
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL
				&& (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 116
				&& controller.isDocumentLoaded()) {
			controller.toggleSeparators();
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL
				&& (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 114
				&& controller.isDocumentLoaded()) {
			controller.toggleShowReadingOrder();
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else if (e.keyCode == 16777263
				|| ((e.stateMask & SWT.CTRL) == SWT.CTRL
						&& (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 60)) {
			// Reached either by one fixed key code alone or by Ctrl+Shift with code 60, and unlike
			// its neighbours this branch does not check for a loaded document.
			controller.uniteSelected();
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 115
				&& controller.isDocumentLoaded())
			controller.doActionSaveDoc();
		else if ((e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == ' ' && controller.isDocumentLoaded()){
			controller.extendSelection();
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == ' ' && controller.isDocumentLoaded()){
			controller.gotoNextStruct();
			// the tree would toggle the selected row off
			e.doit = false;
		} else if (e.keyCode == ' ' && controller.isDocumentLoaded()) {
			// Plain space is the last space branch because its test ignores modifiers; placed
			// earlier, it would also catch Shift+space and Ctrl+space.
			controller.gotoNext();
		}else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 108){
			// Unlike most shortcuts, loading here and importing further down do not require an
			// open document.
			controller.doActionLoad();
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 97 && controller.isDocumentLoaded())
			controller.doActionSelectAllOnPage();
		else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 105)
			controller.doActionImport();
		else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 101
				&& controller.isDocumentLoaded())
			controller.doActionExport();
		else if ((e.stateMask & SWT.CTRL) == SWT.CTRL
				&& e.keyCode == SWT.ARROW_RIGHT && controller.isDocumentLoaded())
			controller.setActualPageNumber(controller.getActualPageNumber() + 1);
		else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == SWT.ARROW_LEFT && controller.isDocumentLoaded())
			controller.setActualPageNumber(controller.getActualPageNumber() - 1);
		else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == SWT.ARROW_UP && controller.isDocumentLoaded())
			controller.zoomIn();
		else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == SWT.ARROW_DOWN && controller.isDocumentLoaded())
			controller.zoomOut();
		else if ((((e.stateMask & 0x7F) == 0x7F || e.keyCode == 127)
				|| ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 100))
				&& controller.isAnyObjectSelected()) {
			// Reached by a fixed key code, by a state mask containing every bit of 0x7F, or by
			// Ctrl with code 100, and only while something is selected; true is passed through to
			// the controller unchanged.
			controller.deleteSelected(true);
		} else if (e.keyCode == SWT.PAGE_UP && controller.isDocListLoaded()) {
			controller.loadNextDoc();
		} else if (e.keyCode == SWT.PAGE_DOWN && controller.isDocListLoaded()) {
			controller.loadPrevDoc();
		} else if (e.keyCode == SWT.F2 && controller.isAnyObjectSelected()) {
			// The undo entry is created after the flag is flipped, so it records the new value of
			// the flag.
			StructureTreeElement sel = controller.getSelectedStructureTreeElement();
			sel.setHasFilePointer(!sel.hasFilePointer());
			UndoCache.getInstance().addAction(new UndoSwapFilePointer(sel, sel.hasFilePointer()));
			controller.updateCurrentPageThumbnail();
		} else if (e.keyCode == SWT.F3  && controller.isDocumentLoaded()) {
			controller.continueSearch();
		} else if (e.keyCode == SWT.F5) {
			controller.reloadDocument();
		} else if (e.keyCode == '+') {
			// Matched on the key code alone, so it fires with or without modifiers and without a
			// loaded document.
			controller.addNewStructureElementWR();
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 'z' && controller.isDocumentLoaded()) {
			controller.undo();
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 'y' && controller.isDocumentLoaded()) {
			controller.redo();
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 'c') {
			// Copy, paste and cut on Ctrl with 'c', 'v' and 'x' are routed to the controller's
			// tree data handling without checking for a loaded document.
			controller.dragSetCopyTreeData();
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 'v') {
			controller.pasteTreeData();
		} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 'x') {
			controller.dragSetCutTreeData();
		}
		// get user-defined key-bindings:
		HashMap<String, String> descKeyBindings = controller.getTreeController()
				.getStructureDescription().getKeyBindingsMap();
		// The binding scan runs after the chain above on every key press, so a key that matches
		// both a built-in shortcut and a binding triggers both.
		Set<Map.Entry<String, String>> entrySet = descKeyBindings.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			if(entry.getValue() != null){
				// A binding value such as "CTRL+42" splits into the parts "CTRL" and "42", and
				// every part must match the current event for the binding to fire.
				String[] keyParts = entry.getValue().split("\\+");
				// All entries start false, so any part that matches nothing keeps the binding from
				// firing.
				boolean[] keyChecked = new boolean[keyParts.length];
				for (int i = 0; i < keyChecked.length; i++) {
					keyChecked[i] = false;
				}
				for (int i = 0; i < keyParts.length; i++) {
					// Parts other than modifiers match either the typed character as a
					// one-character string or, when they parse as an integer, the key code; for a
					// part that is neither, parseInt throws, the empty catch swallows it and the
					// part stays unmatched.
					try {
						// Modifier parts only check that the modifier is held; modifiers held but
						// not named are not checked, so a binding of "42" alone also fires for
						// Ctrl with code 42.
						if (keyParts[i].equals("STRG") || keyParts[i].equals("CTRL")) {
							if ((e.stateMask & SWT.CTRL) == SWT.CTRL) {
								keyChecked[i] = true;
							}
						} else if (keyParts[i].equals("SHIFT")) {
							if ((e.stateMask & SWT.SHIFT) == SWT.SHIFT) {
								keyChecked[i] = true;
							}
						} else if (keyParts[i].equals("" + e.character)
								|| Integer.parseInt(keyParts[i]) == e.keyCode) {
							keyChecked[i] = true;
						}
					} catch (Exception exc) {
					}
				}
				// Trace for "CTRL+42" with Ctrl held and key code 42: keyChecked becomes {true,
				// true}, so result stays true.
				boolean result = true;
				for (int i = 0; i < keyChecked.length; i++) {
					result = result && keyChecked[i];
				}
				// A matched binding acts only when both a document and a page are loaded; the
				// binding's map key is the type name it assigns.
				if (controller.isDocumentLoaded() && controller.isPageLoaded() && result) {
					// The casts assume a StructuredSelection holding StructifiedElements; anything
					// else throws ClassCastException here or in the loop.
					StructuredSelection selection = (StructuredSelection) controller.getTreeController().getSelection();
					List<StructureTreeElement> elems = selection.toList();
					for (StructureTreeElement structureTreeElement : elems) {
						StructifiedElement structElem = (StructifiedElement) structureTreeElement;
						// The old type is captured before setType so that UndoSetType can restore
						// it.
						String oldType = structElem.getType();
						structElem.setType(entry.getKey());
						// The border colour is looked up for the new type, so the element's
						// outline follows its type.
						structElem.setBorderColor(controller.getTreeController()
								.getStructureDescription()
								.getColorByType(entry.getKey()));
						UndoCache.getInstance().addAction(new UndoSetType(controller, structElem, oldType));
						controller.getTreeController().getViewer().update(structElem, null);
						controller.selectElementByReadingOrder(structElem.getReadingOrder());
					}
					// One redraw per matched binding, after all selected elements are retyped; if
					// several bindings match, each retypes the selection in turn in the HashMap's
					// unspecified iteration order, so the last one applied wins.
					controller.fullRedraw(StructifyController.REFRESH_CANVAS);
				}
			}
		}
	}

	/**
	 * Releases are ignored; all shortcuts act on press.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
	}

}
