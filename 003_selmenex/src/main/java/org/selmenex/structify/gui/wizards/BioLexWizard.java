/*
 * Provides the BioLex variant of the wizard, with five coloured buttons: Section, Content Item,
 * Continue, Type and Stop. createGUI builds the buttons, and addListeners must run afterwards
 * because it attaches a wizard listener to each of those button fields. It also adds key listeners
 * to the tree and to every canvas. On mouse up over canvas candidates, performMouseUp creates a
 * new element under the wizard's current parent. The element at position 0 is typed "Person Data"
 * and every later one "Paragraph". The undo entry for the creation is replaced by an
 * UndoCreateElement. checkContinueButton enables Continue only while the given element has
 * children.
 */
package org.selmenex.structify.gui.wizards;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.wizards.listeners.ContinueContentItemWizardListener;
import org.selmenex.structify.gui.wizards.listeners.CreateElementWizardListener;
import org.selmenex.structify.gui.wizards.listeners.CreateItemWithChildsWizardListener;
import org.selmenex.structify.gui.wizards.listeners.CreateTypeTraverserWizardListener;
import org.selmenex.structify.gui.wizards.listeners.StopWizardListener;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoCreateElement;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Extends {@link ENMAPWizard} by {@link ContinueContentItemWizardListener} 
 * to fit specific needs of the BIOLEX project
 * 
 * 
 */
public class BioLexWizard extends ENMAPWizard {

	/**
	 * @uml.property  name="cONTENT_ITEM_TYPE"
	 */
	public static String CONTENT_ITEM_TYPE = "Entry";

	public BioLexWizard() {
		// Passes the runtime class's simple name to init, so a subclass would pass its own name.
		init(getClass().getSimpleName());
	}

	/* (non-Javadoc)
	 * @see org.selmenex.structify.gui.wizards.ENMAPWizard#createGUI(org.eclipse.swt.widgets.Composite)
	 */
	public void createGUI(Composite parent) {
		Control[] childs = parent.getChildren();
		// Disposes every existing child first, so calling createGUI again replaces the buttons
		// instead of adding a second set.
		for (int i = 0; i < childs.length; i++) {
			childs[i].dispose();
		}
		parent.setLayout(new FillLayout(SWT.HORIZONTAL));

		createSectionWiz = new Button(parent, SWT.PUSH);
		createSectionWiz.setText("Section");
		createSectionWiz.setBackground(parent.getDisplay().getSystemColor(
				SWT.COLOR_CYAN));

		createContentItemWiz = new Button(parent, SWT.PUSH);
		createContentItemWiz.setText("Content Item");
		createContentItemWiz.setBackground(parent.getDisplay().getSystemColor(
				SWT.COLOR_GREEN));

		continueContentItemWiz = new Button(parent, SWT.PUSH);
		continueContentItemWiz.setText("Continue");
		continueContentItemWiz.setBackground(parent.getDisplay()
				.getSystemColor(SWT.COLOR_DARK_GREEN));
		// Continue and Stop start disabled; checkContinueButton is what turns Continue on.
		continueContentItemWiz.setEnabled(false);

		createSetTypeWiz = new Button(parent, SWT.PUSH);
		createSetTypeWiz.setText("Type");
		createSetTypeWiz.setBackground(parent.getDisplay().getSystemColor(
				SWT.COLOR_BLUE));

		stopWiz = new Button(parent, SWT.PUSH);
		stopWiz.setText("Stop");
		stopWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		stopWiz.setEnabled(false);
	}

	/* (non-Javadoc)
	 * @see org.selmenex.structify.gui.wizards.ENMAPWizard#addListeners(org.selmenex.structify.controler.StructifyController)
	 */
	public void addListeners(StructifyController controller) {
		// The Section button creates elements of type "body", while Content Item and Continue both
		// use CONTENT_ITEM_TYPE.
		createSectionWiz.addListener(SWT.Selection,
				new CreateElementWizardListener(controller, "body"));
		createContentItemWiz.addListener(SWT.Selection,
				new CreateItemWithChildsWizardListener(controller,
						CONTENT_ITEM_TYPE, this));
		continueContentItemWiz.addListener(SWT.Selection,
				new ContinueContentItemWizardListener(controller,
						new String[] { CONTENT_ITEM_TYPE }, this));
		createSetTypeWiz.addListener(SWT.Selection,
				new CreateTypeTraverserWizardListener(controller,
						new String[] { "Person Data", "Paragraph" }, this));
		stopWiz.addListener(SWT.Selection, new StopWizardListener(controller));
		// Separate ENMAPWizardKeyListener instances go to the tree and to each canvas in
		// controller.canvas.
		controller.getTreeGUI().getViewer().getTree().addKeyListener(
				new ENMAPWizardKeyListener(controller));
		for (StructifyCanvas c : controller.canvas) {
			c.getGUI().addCanvasKeyListener(
					new ENMAPWizardKeyListener(controller));
		}
		controller.getGUI().getMdArea().layout();
	}

	/**
	 * extends default mouse up handler in Parent-class: adds new entry
	 */
	public void performMouseUp(StructifyController mainController, StructifyCanvas c, MouseEvent e) {

		// Creates an element only when the canvas has at least one candidate and the wizard has a
		// current parent; otherwise it only redraws at the end.
		if (c.getGUI().getCandidates() != null
				&& (c.getGUI().getCandidates()).size() > 0
				&& this.getCurrentParent() != null) {

			StructifiedElement newElem = null;
			StructifiedElement sel = (StructifiedElement) mainController.getSelectedStructureTreeElement();
			// A selected element under the current parent gets the new one right after it, so a
			// selection at position 3 gives position 4.
			if (this.getCurrentParent().equals(sel.getParent())) {
				newElem = mainController
						.addNewStructureElementWR(
								mainController.getActiveWizard()
										.getCurrentParent(),
								mainController.getSelectedStructureTreeElement()
										.getPos() + 1);
			} else {
				// Otherwise the new element goes after the parent's last position on the current
				// page, so a last local position of 5 gives 6.
				int actPage = mainController.getActualPageNumber();
				StructureTreeElement parent = mainController
						.getActiveWizard().getCurrentParent();
				int newPos = 1 + mainController
						.getLastLocalPagePosition(parent, actPage);
				newElem = mainController.addNewStructureElementWR(
						mainController.getActiveWizard().getCurrentParent(),
						newPos);
			}

			// Position 0 gets "Person Data" and later positions get "Paragraph"; both take the
			// border colour for their type and a file pointer.
			if (newElem != null && newElem.getPos() == 0) {

				newElem
						.setType("Person Data");
				newElem.setBorderColor(mainController
						.getTreeController().getStructureDescription()
						.getColorByType("Person Data"));
				newElem.setHasFilePointer(true);
			} else if (newElem != null) {
				newElem.setType("Paragraph");
				newElem.setBorderColor(mainController
						.getTreeController().getStructureDescription()
						.getColorByType("Paragraph"));
				newElem.setHasFilePointer(true);
			}

			// A failed creation only redraws and returns, which leaves the undo cache and the
			// selection unchanged.
			if (newElem == null) {
				mainController.fullRedraw(StructifyController.REFRESH_ALL);
				return;
			}
			// Drops the most recent undo entry and records an UndoCreateElement for the new
			// element with its parent and position in its place.
			UndoCache.getInstance().removeLastAction();
			// Selects the new element by id, so the next mouse up places its sibling right after
			// it through the first branch.
			mainController.getTreeController().setSelection(newElem.getId());
			int newPos = newElem.getPos();
			UndoCache.getInstance().addAction(
					new UndoCreateElement(mainController, newElem.getParent(),
							newElem, newPos));// TODO maybe better: use
											  // setFirstAction-methode
											  // somewhere
			mainController
					.notifyLoggingListeners(
							"select OCR-Element which shall be added to current Element!",
							2);
		}
		// Runs whether or not an element was created.
		mainController.fullRedraw(StructifyController.REFRESH_ALL);
	}

	/* (non-Javadoc)
	 * @see org.selmenex.structify.gui.wizards.ENMAPWizard#checkContinueButton(org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement)
	 */
	public void checkContinueButton(StructureTreeElement act) {
		// Continue is enabled only while the given element has children.
		if (act.hasChilds()) {
			continueContentItemWiz.setEnabled(true);

		} else {
			continueContentItemWiz.setEnabled(false);
		}
	}

}
