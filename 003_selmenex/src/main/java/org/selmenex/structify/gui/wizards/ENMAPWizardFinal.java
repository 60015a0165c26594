/*
 * Builds a row of push buttons that start structuring actions on an OCR document, and handles
 * canvas clicks while a parent element is set. The constructor reads type names from an XML file
 * into static fields. createGUI creates the buttons, and addListeners, which needs those buttons,
 * wires each one to a listener that gets the type names and this wizard. A mouse-up with selected
 * candidates adds a child under the current parent, types it by its position and replaces the
 * latest undo entry. checkGUIEnabledState switches the buttons by document and wizard state.
 */
package org.selmenex.structify.gui.wizards;

import java.io.File;

import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.wizards.listeners.ContinueContentItemWizardListener;
import org.selmenex.structify.gui.wizards.listeners.CreateItemWithChildsWizardListener;
import org.selmenex.structify.gui.wizards.listeners.CreateTypeTraverserWizardListener;
import org.selmenex.structify.gui.wizards.listeners.FetchTitlesListener;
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

public class ENMAPWizardFinal implements IStructifyWizard {

	private static Logger logger = Logger.getLogger(ENMAPWizard.class);

	/**
	 * The section and unit keys are also the default type names, so a "content_item" key in the
	 * XML overrides the unit type.
	 */
	private static final String TRAVERSE_TYPES = "traverseTypes";
	private static final String SECTION_TYPE = "content_section";
	private static final String UNIT_TYPE = "content_item";
	private static final String CONTINUE_TYPES = null;

	private static final String CONFIG_PATH = "./config/";
	private static final String XML_EXTENSION = ".xml";

	/**
	 * These are static, so every instance of this class shares them and each constructor call
	 * reloads them from the file.
	 */
	public static String sectionType = SECTION_TYPE;
	public static String unitType = UNIT_TYPE;
	/**
	 * A config value "text;heading" splits on semicolons into these same two entries.
	 */
	public static String[] traverseTypes = { "text", "heading" };
	public static String[] continueTypes = { "content_item", "contentItem",
			"newspaper_content_item" };

	protected Button createSectionWiz;
	protected Button createContentItemWiz;
	protected Button createSetTypeWiz;
	protected Button continueContentItemWiz;
	protected Button stopWiz;
	protected Button fetchTitles;

	/**
	 * The parent that performMouseUp adds new elements under; while it is null, mouse-up only
	 * redraws.
	 */
	protected StructifiedElement currentParent;

	protected Composite content;

	private boolean typingActive = false;

	public ENMAPWizardFinal() {
		init(getClass().getSimpleName());
	}

	/**
	 * Reads ./config/<name>.xml, for this class ./config/ENMAPWizardFinal.xml, and overwrites each
	 * static field whose key is present. Any exception is printed and swallowed, so fields not yet
	 * reached keep their defaults or previous values.
	 */
	public void init(String name) {
		try {
			logger.debug("loading config for wizard: " + CONFIG_PATH + name + XML_EXTENSION);
			XMLConfiguration config = new XMLConfiguration(
					new File(CONFIG_PATH + name + XML_EXTENSION));
			unitType = (config.containsKey(UNIT_TYPE) ? config.getString(UNIT_TYPE)
					: unitType);
			sectionType = (config.containsKey(SECTION_TYPE) ? config.getString(SECTION_TYPE)
					: sectionType);
			traverseTypes = (config.containsKey(TRAVERSE_TYPES) ? config
					.getString(TRAVERSE_TYPES).split(";") : traverseTypes);
			continueTypes = (config.containsKey(CONTINUE_TYPES) ? config
					.getString(CONTINUE_TYPES).split(";") : continueTypes);
			logger.debug("config loaded for wizard: " + name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void createGUI(Composite parent) {
		// Disposing the existing children first means a repeated call replaces the old buttons
		// rather than adding a second set.
		Control[] childs = parent.getChildren();
		for (int i = 0; i < childs.length; i++) {
			childs[i].dispose();
		}

		parent.setLayout(new FillLayout(SWT.HORIZONTAL));
		createSectionWiz = new Button(parent, SWT.PUSH);
		createSectionWiz.setText("section");
		createSectionWiz.setToolTipText("create section");
		createSectionWiz.setBackground(parent.getDisplay().getSystemColor(
				SWT.COLOR_CYAN));

		createContentItemWiz = new Button(parent, SWT.PUSH);
		createContentItemWiz.setText("content item");
		createContentItemWiz.setToolTipText("create content item");
		createContentItemWiz.setBackground(parent.getDisplay().getSystemColor(
				SWT.COLOR_GREEN));

		continueContentItemWiz = new Button(parent, SWT.PUSH);
		continueContentItemWiz.setText("continue");
		continueContentItemWiz.setToolTipText("continue content item");
		continueContentItemWiz.setBackground(parent.getDisplay()
				.getSystemColor(SWT.COLOR_DARK_GREEN));
		// Continue and stop start disabled until checkGUIEnabledState decides otherwise.
		continueContentItemWiz.setEnabled(false);

		createSetTypeWiz = new Button(parent, SWT.PUSH);
		createSetTypeWiz.setText("types");
		createSetTypeWiz.setToolTipText("start type assignment");
		createSetTypeWiz.setBackground(parent.getDisplay().getSystemColor(
				SWT.COLOR_BLUE));

		stopWiz = new Button(parent, SWT.PUSH);
		stopWiz.setText("stop");
		stopWiz.setToolTipText("stop actual wizard");
		stopWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		stopWiz.setEnabled(false);

		fetchTitles = new Button(parent, SWT.PUSH);
		fetchTitles.setText("fetch titles");
		fetchTitles.setToolTipText("fetch titles");
		fetchTitles.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		fetchTitles.setEnabled(true);

		// Packing parent and then its own parent resizes both to fit the buttons, so parent must
		// itself have a parent.
		parent.pack();
		parent.getParent().pack();
	}

	/**
	 * Must run after createGUI, since the buttons are null before it. The type names passed here
	 * are those init loaded.
	 */
	@Override
	public void addListeners(StructifyController controller) {
		createSectionWiz.addListener(SWT.Selection,
				new CreateItemWithChildsWizardListener(controller, sectionType,
						this));
		createContentItemWiz.addListener(SWT.Selection,
				new CreateItemWithChildsWizardListener(controller, unitType,
						this));
		continueContentItemWiz.addListener(SWT.Selection,
				new ContinueContentItemWizardListener(controller,
						continueTypes, this));
		createSetTypeWiz.addListener(SWT.Selection,
				new CreateTypeTraverserWizardListener(controller,
						traverseTypes, this));
		stopWiz.addListener(SWT.Selection, new StopWizardListener(controller));
		fetchTitles.addListener(SWT.Selection, new FetchTitlesListener(controller));
		
		// Key listeners go on the structure tree and only on the first canvas in the controller's
		// list.
		controller.getTreeGUI().getViewer().getTree()
		.addKeyListener(new ENMAPWizardKeyListener(controller));

		controller.canvas.get(0).getGUI().
				addCanvasKeyListener(
						new ENMAPWizardKeyListener(controller));
	}

	@Override
	public void setCurrentParent(StructifiedElement newElem) {
		this.currentParent = newElem;
	}

	@Override
	public StructifiedElement getCurrentParent() {
		return this.currentParent;
	}

	/**
	 * Acts only when the first canvas, not the canvas argument, has selected candidates and the
	 * active wizard has a current parent. Example: with a candidate selected, a new element at
	 * position 0 becomes a heading and one at position 2 becomes text.
	 */
	@Override
	public void performMouseUp(StructifyController mainController, StructifyCanvas canvas, MouseEvent e) {

		if (mainController.canvas
				.get(0).getGUI().getCandidates() != null
				&& mainController.canvas
				.get(0).getGUI().getCandidates().size() > 0
				&& mainController.getActiveWizard().getCurrentParent() != null) {

			StructifiedElement newElem = mainController.addNewStructureElementWR(mainController
					.getActiveWizard().getCurrentParent());
			// A null element also skips the final redraw.
			if (newElem == null) {
				return;
			}
			// the first child of the parent becomes the heading, all following ones text
			if (newElem.getPos() == 0) {
				newElem.setType("heading");
				newElem.setBorderColor(mainController
						.getTreeController().getStructureDescription()
						.getColorByType("heading"));
				newElem.setHasFilePointer(true);
			} else {
				newElem.setType("text");
				newElem.setBorderColor(mainController
						.getTreeController().getStructureDescription()
						.getColorByType("text"));
				newElem.setHasFilePointer(true);
			}
			mainController.getTreeController().setSelection(newElem.getId());
			// Drops the newest undo entry and pushes an UndoCreateElement holding the parent, the
			// element and its position in its place.
			UndoCache.getInstance().removeLastAction();
			int newPos = newElem.getPos();
			UndoCache.getInstance().addAction(
					new UndoCreateElement(mainController, newElem.getParent(), newElem,
							newPos));

			mainController
					.notifyLoggingListeners(
							"select OCR-Element which shall be added to current Element!",
							SWT.ICON_INFORMATION);

		}

		// Runs whether or not an element was created, refreshing all views.
		mainController.fullRedraw(StructifyController.REFRESH_ALL);

	}

	@Override
	public void performMouseDown(StructifyController mainController, StructifyCanvas canvas, MouseEvent e) {

		
	}

	@Override
	public boolean blockDefaultMouseHanlder() {
		return false;
	}

	@Override
	public void setTypingActive() {
		typingActive  = true;
	}

	@Override
	public void setTypingInactive() {
		typingActive = false;
	}

	@Override
	public boolean isTypingActive() {
		return typingActive;
	}

	/**
	 * Rejects every element.
	 */
	@Override
	public boolean isAllowedContentItem(StructifiedElement se) {
		return false;
	}

	/**
	 * enableAll must come before the two checks so they can narrow continue and stop afterwards.
	 * Without a loaded document every button is disabled.
	 */
	@Override
	public void checkGUIEnabledState(StructifyController controller, StructureTreeElement act) {
		if (controller.isDocumentLoaded()) {
			enableAll();
			checkContinueButton(act);
			checkStopButton(controller);
		}
		else {
			disableAll();
		}
	}


	/**
	 * Requires createGUI to have run; only fetchTitles is tested for null.
	 */
	private void disableAll() {
		createSectionWiz.setEnabled(false);
		createContentItemWiz.setEnabled(false);
		createSetTypeWiz.setEnabled(false);
		continueContentItemWiz.setEnabled(false);
		stopWiz.setEnabled(false);
		if (fetchTitles != null) fetchTitles.setEnabled(false);
	}

	private void enableAll() {
		createSectionWiz.setEnabled(true);
		createContentItemWiz.setEnabled(true);
		createSetTypeWiz.setEnabled(true);
		continueContentItemWiz.setEnabled(true);
		stopWiz.setEnabled(true);
		if (fetchTitles != null) fetchTitles.setEnabled(true);
	}

	/**
	 * Stop is enabled exactly when the controller reports an active wizard.
	 */
	private void checkStopButton(StructifyController controller) {
		if (controller.getActiveWizard() == null) {
			stopWiz.setEnabled(false); 
		}
		else {
			stopWiz.setEnabled(true);
		}
	}

	/**
	 * Each loop pass overwrites the enabled state, so the last type compared decides. getTypes
	 * holds only unitType, so with unitType content_item an element typed content_item enables the
	 * button and one typed text disables it. act and its type must be non-null.
	 */
	public void checkContinueButton(StructureTreeElement act) {

		String[] types = getTypes();
		for (int i = 0; i < types.length; i++) {
			if (act.getType().equals(types[i])) {
				continueContentItemWiz.setEnabled(true);
			}
			else {
				continueContentItemWiz.setEnabled(false);
			}
		}
	}

	/**
	 * Builds a fresh one-element array from the current unitType on each call, so changing the
	 * result leaves the wizard untouched.
	 */
	@Override
	public String[] getTypes() {
		String[] types = {unitType};
		return types;
	}

	/**
	 * Touches only continue and stop, and skips a button that is null or disposed, so it may run
	 * before createGUI.
	 */
	@Override
	public void disable() {
		if (continueContentItemWiz != null && !continueContentItemWiz.isDisposed()) {
			continueContentItemWiz.setEnabled(false);
		}
		if (stopWiz != null && !stopWiz.isDisposed()) {
			stopWiz.setEnabled(false);
		}
	}

	/**
	 * Judged by the continue button alone; before createGUI the result is false.
	 */
	@Override
	public boolean isDisposed() {
		if (continueContentItemWiz != null && continueContentItemWiz.isDisposed()) 
				return true;
		else return false;
	}

}
