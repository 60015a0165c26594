/*
 * Turns key presses into StructifyController actions, then applies user-defined type key bindings
 * to the selected structure element. keyPressed first runs one else-if chain in which at most one
 * fixed shortcut fires; many of these need a loaded document. After that, for every binding in the
 * structure description's key map, it checks whether the pressed keys match. On a match it retypes
 * the selected element, records an undo action and redraws. Both stages run for the same key
 * event.
 */
package org.selmenex.structify.controler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoSetType;
import org.selmenex.structify.model.beans.undoActions.UndoSwapFilePointer;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/**
 * handles all keyboard actions which are not text (i.e. strg+s strg+i ...)
 *
 */
public class GlobalKeyListener implements KeyListener {

	/**
	 * Target of every action; it also supplies the canvas, the tree controller and the checks for
	 * document and selection state.
	 */
	private StructifyController controller;
	private static Logger logger = Logger.getLogger(GlobalKeyListener.class);
	
	public GlobalKeyListener(StructifyController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void keyPressed(KeyEvent e) 
	{
		// Control+Shift combinations are tested before the plain Control ones, so Control+Shift+S
		// toggles the structure display instead of saving. Shift+Space and Control+Space likewise
		// come before plain Space, so the order of the branches decides which action wins.
		if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 'b' && controller.isDocumentLoaded())
		{
			// show structureElements (blocks ... for tree view)
			controller.getCanvasGUI().toggleBlocks();
			controller.fullRedraw(32);
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == SWT.ARROW_LEFT && controller.isDocumentLoaded())
		{
			controller.goBackwardInImageHistory();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == SWT.ARROW_RIGHT && controller.isDocumentLoaded())
		{
			controller.goForewardInImageHistory();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 'p' && controller.isDocumentLoaded())
		{
			// show paragraphs
			controller.getCanvasGUI().toggleParagraphs();
			controller.fullRedraw(32);
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 'l' && controller.isDocumentLoaded())
		{
			// show lines
			controller.getCanvasGUI().toggleLines();
			controller.fullRedraw(32);
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 'w' && controller.isDocumentLoaded())
		{
			// show words
			controller.getCanvasGUI().toggleWords();
			controller.fullRedraw(32);
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 's' && controller.isDocumentLoaded())
		{
			// show structure
			controller.getCanvasGUI().toggleStructure();
			controller.fullRedraw(32);
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 't' && controller.isDocumentLoaded())
		{
			// show table separators
			controller.getCanvasGUI().toggleSeparators();
			controller.fullRedraw(32);
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == 'r' && controller.isDocumentLoaded())
		{
			// show reading order
			controller.getCanvasGUI().toggleShowReadingOrder();
			controller.fullRedraw(32);
		}else if(e.keyCode == SWT.KEYPAD_DIVIDE || ((e.stateMask & SWT.CONTROL) == SWT.CONTROL && (e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == '<'))
		{
			// Keypad divide or Control+Shift+'<' unites the selection; unlike its neighbours, this
			// branch does not require a loaded document.
			controller.uniteSelected();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == 's' && controller.isDocumentLoaded())
		{
			// save
			controller.doActionSaveDoc();
		}else if((e.stateMask & SWT.SHIFT) == SWT.SHIFT && e.keyCode == ' ' && controller.isDocumentLoaded())
		{
			// select and extend selection
			controller.extendSelection();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == ' ' && controller.isDocumentLoaded())
		{
			// select immediate super-object
			controller.gotoNextStruct();
		}else if(e.keyCode == ' ' && controller.isDocumentLoaded())
		{
			// select immediate sub-object (next object)
			controller.gotoNext();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == 'l')
		{
			// Load
			controller.doActionLoad();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == 'x')
		{
			// cut tree-structure
			logger.debug("ctrl + x pressed");
			// Cut, paste, load and import are checked without requiring a loaded document.
			controller.cutTreeStrucure();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == 'v')
		{
			// insert tree-structure after
			logger.debug("ctrl + v pressed");
			controller.pasteTreeStrucure();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == 'a' && controller.isDocumentLoaded())
		{
			// select all on page
			controller.doActionSelectAllOnPage();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == 'i')
		{
			// import
			controller.doActionImport();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == 'e' && controller.isDocumentLoaded())
		{
			// export
			controller.doActionExport();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == SWT.ARROW_RIGHT && controller.isDocumentLoaded())
		{
			// next image
			controller.setActualPageNumber(controller.getActualPageNumber()+1);
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == SWT.ARROW_LEFT && controller.isDocumentLoaded())
		{
			// previous image
			controller.setActualPageNumber(controller.getActualPageNumber()-1);
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == SWT.ARROW_UP && controller.isDocumentLoaded())
		{	
			// zoom in
			controller.getCanvasGUI().zoomIn();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == SWT.ARROW_DOWN && controller.isDocumentLoaded())
		{
			// zoom out
			controller.getCanvasGUI().zoomOut();
		}else if(((e.stateMask & SWT.DEL) == SWT.DEL || e.keyCode == SWT.DEL 
				|| ((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == 'd'))
				&& controller.isAnyObjectSelected()) // DELETE
		{
			// delete selected
			controller.deleteSelected(true);
		}else if(e.keyCode == SWT.PAGE_UP && controller.isDocListLoaded())
		{
			// load next document in list
			controller.loadNextDoc();
		}else if(e.keyCode == SWT.PAGE_DOWN && controller.isDocListLoaded())
		{
			// load previous document in list
			controller.loadPrevDoc();
		}else if(e.keyCode == SWT.F2 && controller.isAnyObjectSelected())
		{
			// toggleFilepointer
			StructureTreeElement<?> sel = controller.getSelectedStructureTreeElement();
			// Toggles the file pointer flag of the selected element. The undo action below
			// receives the negation of the new value, which is the value before the toggle.
			sel.setHasFilePointer(!sel.hasFilePointer());
			
			// add to undo/redo cache
			UndoCache.getInstance().addAction(new UndoSwapFilePointer(sel, !sel.hasFilePointer()));
			
			controller.updateCurrentPageThumbnail();
		}
		else if(e.keyCode == SWT.F3 && controller.isDocumentLoaded())
		{
			controller.continueSearch();
		}else if(e.keyCode == SWT.F5)
		{
			// rebuild structure
			controller.reloadDocument();
		}else if(e.keyCode == '+')
		{
			// add new structureElementWithReadingOrder after current selected element (or append it)
			controller.addNewStructureElementWR();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == 'z' && controller.isDocumentLoaded())
		{
			// undo last action
			controller.undo();
		}else if((e.stateMask & SWT.CONTROL) == SWT.CONTROL && e.keyCode == 'y' && controller.isDocumentLoaded())
		{
			// redo last action
			controller.redo();
		}
		
		// check if key is a type-key
		HashMap<String, String> descKeyBindings = controller.getTreeController().getStructureDescription().getKeyBindingsMap();
		// The map goes from element type to a key string whose parts are joined by '+', such as
		// CTRL+SHIFT+49.
		Set<java.util.Map.Entry<String,String>> entrySet = descKeyBindings.entrySet();
		
		// All entries are visited, so if several bindings match, each one retypes the element in
		// turn, and the last in HashMap iteration order wins.
		for(Map.Entry<String, String> entry : entrySet)
		{
			// value = keyString
			// key = type
			
			if(entry.getValue() != null)
			{
				// split in numbers and control and shift...
				String[] keyParts = entry.getValue().split("\\+");
				
				// One flag per key part; the binding matches only if every part is satisfied by
				// this event.
				boolean[] keyChecked = new boolean[keyParts.length];

				for(int i = 0; i < keyChecked.length; i++)
				{
					keyChecked[i] = false;
				}
				
				for(int i = 0; i < keyParts.length; i++)
				{
					// STRG and CTRL are both accepted for Control. A part that is neither a
					// modifier name nor the typed character is parsed as a key code; a non-numeric
					// part throws NumberFormatException, which is swallowed, and its flag stays
					// false. Example: for CTRL+SHIFT+49 with Control and Shift held and keyCode
					// 49, all three flags become true.
					try{
						if(keyParts[i].equals("STRG") || keyParts[i].equals("CTRL"))
						{
							if((e.stateMask & SWT.CONTROL) == SWT.CONTROL){
								keyChecked[i] = true;
							}
						}else if(keyParts[i].equals("SHIFT")){
							if((e.stateMask & SWT.SHIFT) == SWT.SHIFT)
							{
								keyChecked[i] = true;
							}
						}else if(keyParts[i].equals(String.valueOf(e.character)) || Integer.parseInt(keyParts[i]) == e.keyCode)
						{
							keyChecked[i] = true;
						}
						
					}catch(Exception ex)
					{
						// key part is neither the typed character nor a key code
					}
				}
				
				// Only the listed parts are checked, so modifiers that are held but not named in
				// the binding do not block a match; a binding of just 49 also fires while Control
				// is held.
				boolean result = true;
				for(int i = 0; i < keyChecked.length; i++)
				{
					result = result && keyChecked[i];
				}
				
				// Type keys act only when both a document and a page are loaded; the selected tree
				// element is cast to StructifiedElement.
				if(controller.isDocumentLoaded() && controller.isPageLoaded())
				{
					@SuppressWarnings("unchecked")
					StructifiedElement structElem = (StructifiedElement) controller.getSelectedStructureTreeElement();
					if(result) // is type-key
					{
						// The previous type is kept for the undo action so that undo can restore
						// it.
						String oldType = structElem.getType();
						
						// change type
						structElem.setType(entry.getKey());
						// The border colour follows the new type, looked up in the same structure
						// description that holds the key bindings.
						structElem.setBorderColor(controller.getTreeController().getStructureDescription().getColorByType(entry.getKey()));
						
						UndoCache.getInstance().addAction(new UndoSetType(controller, structElem, oldType));
						
						controller.getTreeController().getViewer().update(structElem, null);
						controller.fullRedraw(32);
						
						// After the tree item and the canvas are refreshed, the element is
						// selected again by its reading order.
						controller.selectElementByReadingOrder(structElem.getReadingOrder());
					}
				}
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

}
