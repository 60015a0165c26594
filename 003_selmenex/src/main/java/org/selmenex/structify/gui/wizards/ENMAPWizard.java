/*
 * Default wizard that loads its type names from ./config/<class name>.xml and builds a toolbar of
 * six buttons. The buttons create a section, create a content unit with children, continue a
 * content unit, start type assignment, stop, and fetch titles, each wired to a wizard listener.
 * Configuration values live in static fields, so loading one wizard changes them for every
 * instance. createGUI must run before addListeners or the enabled-state methods, because those
 * methods use the button fields. A canvas mouse-up with candidates appends a heading or paragraph
 * under currentParent and records an UndoCreateElement.
 */
package org.selmenex.structify.gui.wizards;

import java.io.File;

import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.wizards.listeners.ContinueContentItemWizardListener;
import org.selmenex.structify.gui.wizards.listeners.CreateElementWizardListener;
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

/**
 * 
 * default implementation of {@link IStructifyWizard} for ENMAP structure type
 * description and extends all predefined StructifyWizardListeners.
 * specific wizards for specialized structure type descriptions could extend
 * this class adding logging output to the status area
 * 
 * 
 * 
 */
public class ENMAPWizard implements IStructifyWizard {

	private static Logger logger = Logger.getLogger(ENMAPWizard.class);

	/**
	 * Keys read in init. The traverse and continue values are split on ';'.
	 */
	private static final String TRAVERSE_TYPES = "traverseTypes";

	private static final String SECTION_TYPE = "sectionType";

	private static final String UNIT_TYPE = "unitType";

	private static final String CONTINUE_TYPES = "continueTypes";

	/**
	 * The path is relative to the process working directory.
	 */
	private static final String CONFIG_PATH = "./config/";

	private static final String XML_EXTENSION = ".xml";

	/**
	 * @uml.property  name="sectionType"
	 */
	public static String sectionType = "section";

	/**
	 * @uml.property  name="unitType"
	 */
	public static String unitType = "newspaper_content_unit";

	/**
	 * @uml.property  name="traverseTypes"
	 */
	public static String[] traverseTypes = new String[] { "paragraph",
			"heading" };

	/**
	 * @uml.property  name="continueTypes"
	 */
	public static String[] continueTypes = new String[] {
			"newspaper_content_unit", "unit", "content_unit", "content_item" };

	
	protected Button createSectionWiz;

	protected Button createContentItemWiz;

	protected Button createSetTypeWiz;

	protected Button continueContentItemWiz;

	protected Button stopWiz;

	/**
	 * Created only by this class's createGUI; subclasses that override createGUI may leave it
	 * null.
	 */
	protected Button fetchTitles;

	/**
	 * Parent under which performMouseUp creates new elements; nothing is created while it is null.
	 */
	protected StructifiedElement currentParent;

	protected Composite content;

	/**
	 * @uml.property  name="typingActive"
	 */
	private boolean typingActive = false;

	/**
	 * Because getClass() returns the runtime class, a subclass loads the file named after itself.
	 */
	public ENMAPWizard() {
		init(getClass().getSimpleName());
	}

	/**
	 * Each present key overwrites the static field, and each missing key keeps the field's current
	 * value, which may come from a previously loaded wizard. For example, traverseTypes
	 * "paragraph;heading;caption" gives three entries. Any exception is printed and swallowed, so
	 * a file that cannot be read leaves every field unchanged.
	 */
	public void init(String name) {
		try {
			logger
					.debug("loading config for wizard: " + CONFIG_PATH + name
							+ XML_EXTENSION);
			XMLConfiguration config = new XMLConfiguration(new File(CONFIG_PATH
					+ name + XML_EXTENSION));
			unitType = config.containsKey(UNIT_TYPE) ? config
					.getString(UNIT_TYPE) : unitType;
			sectionType = config.containsKey(SECTION_TYPE) ? config
					.getString(SECTION_TYPE) : sectionType;
			traverseTypes = config.containsKey(TRAVERSE_TYPES) ? config
					.getString(TRAVERSE_TYPES).split(";") : traverseTypes;
			continueTypes = config.containsKey(CONTINUE_TYPES) ? config
					.getString(CONTINUE_TYPES).split(";") : continueTypes;
			logger.debug("config loaded for wizard: " + name);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * add button to create section
	 * add button to create content unit (with childs)
	 * add button to continue content unit
	 * add button to assign paragraph / heading to elements
	 * add stop wizard button
	 * add button to fetch titles
	 */
	public void createGUI(Composite parent) {

		// Disposes any existing children so that repeated calls replace the toolbar.
		Control[] childs = parent.getChildren();
		for (int i = 0; i < childs.length; i++) {
			childs[i].dispose();
		}

		parent.setLayout(new FillLayout(SWT.HORIZONTAL));

		createSectionWiz = new Button(parent, SWT.PUSH);
		createSectionWiz.setText("section");
		createSectionWiz.setToolTipText("create section");
		createSectionWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_CYAN));

		createContentItemWiz = new Button(parent, SWT.PUSH);
		createContentItemWiz.setText("content unit");
		createContentItemWiz.setToolTipText("create content unit");
		createContentItemWiz
				.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_GREEN));

		continueContentItemWiz = new Button(parent, SWT.PUSH);
		continueContentItemWiz.setText("continue");
		continueContentItemWiz.setToolTipText("continue content unit");
		continueContentItemWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
		continueContentItemWiz.setEnabled(false);

		createSetTypeWiz = new Button(parent, SWT.PUSH);
		createSetTypeWiz.setText("types");
		createSetTypeWiz.setToolTipText("start type assignment");
		createSetTypeWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_BLUE));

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
		
		// Packs both the toolbar and its container so the new buttons fit.
		parent.pack();
		parent.getParent().pack();

	}

	/**
	 * adds {@link CreateElementWizardListener}
	 *                      {@link CreateItemWithChildsWizardListener}
	 *                      {@link ContinueContentItemWizardListener}
	 *                      {@link CreateTypeTraverserWizardListener}
	 *                      {@link StopWizardListener}
	 *                      {@link FetchTitlesListener}
	 */
	public void addListeners(StructifyController controller) {
		// Reads the static type values as they are at call time, so a later init does not change
		// listeners that are already attached. Each call adds new key listeners.
		createSectionWiz.addListener(SWT.Selection,
				new CreateElementWizardListener(controller, sectionType));
		createContentItemWiz
				.addListener(SWT.Selection,
						new CreateItemWithChildsWizardListener(controller,
								unitType, this));
		continueContentItemWiz.addListener(SWT.Selection,
				new ContinueContentItemWizardListener(controller,
						continueTypes, this));
		createSetTypeWiz.addListener(SWT.Selection,
				new CreateTypeTraverserWizardListener(controller,
						traverseTypes, this));
		stopWiz.addListener(SWT.Selection, new StopWizardListener(controller));
		fetchTitles.addListener(SWT.Selection, new FetchTitlesListener(controller));
		controller.getTreeGUI().getViewer().getTree().addKeyListener(
				new ENMAPWizardKeyListener(controller));
		for (StructifyCanvas c : controller.canvas) {
			c.getGUI().addCanvasKeyListener(
					new ENMAPWizardKeyListener(controller));
		}

	}

	/**
	 * @param newElem  the currentParent to set
	 * @uml.property  name="currentParent"
	 */
	public void setCurrentParent(StructifiedElement newElem) {
		this.currentParent = newElem;
	}

	/**
	 * @return  the currentParent
	 * @uml.property  name="currentParent"
	 */
	public StructifiedElement getCurrentParent() {
		return currentParent;
	}

	/**
	 * camera mode - left mouse up: create paragraph  or heading
	 */
	public void performMouseUp(StructifyController mainController,
			StructifyCanvas c, MouseEvent e) {
		logger.debug("in perform mouseUp in " + this);
		if (c.getGUI().getCandidates() != null
				&& (c.getGUI().getCandidates()).size() > 0
				&& mainController.getActiveWizard().getCurrentParent() != null) {

			StructifiedElement newElem = mainController
					.addNewStructureElementWR(mainController
							.getActiveWizard().getCurrentParent());
			// A failed creation returns before the redraw at the end.
			if(newElem==null){
				return;
			}
			// Position 0 under the parent becomes a heading; every later position becomes a
			// paragraph.
			if (newElem != null && newElem.getPos() == 0) {
				newElem.setType("heading");
				newElem.setBorderColor(mainController.getTreeController()
						.getStructureDescription().getColorByType("heading"));
				newElem.setHasFilePointer(true);
			} else {
				newElem.setType("paragraph");
				newElem.setBorderColor(mainController.getTreeController()
						.getStructureDescription().getColorByType("paragraph"));
				newElem.setHasFilePointer(true);
			}
			mainController.getTreeController().setSelection(newElem.getId());
			// The last undo entry is replaced by an UndoCreateElement that carries newElem's
			// parent and position.
			UndoCache.getInstance().removeLastAction();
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
		// Runs whether or not an element was created, except on the early return.
		mainController.fullRedraw(StructifyController.REFRESH_ALL);
	}

	/**
	 * mouse down: no action
	 */
	public void performMouseDown(StructifyController mainController,
			StructifyCanvas c, MouseEvent e) {
		
	}

	/**
	 * block default mouse up handler? <dl>
	 * <dt></dt>
	 * <dd>false: default handler will be performed additionally</dd>
	 * <dt></dt>
	 * <dd>true: no default handler is performed</dd>
	 * </dl>
	 * 
	 * @see IStructifyWizard#blockDefaultMouseHanlder()
	 */
	public boolean blockDefaultMouseHanlder() {
		// Returning false means the default mouse-up handler also runs.
		return false;
	}

	public void setTypingActive() {
		this.typingActive = true;
	}

	public void setTypingInactive() {
		this.typingActive = false;
	}

	/**
	 * @return  the typingActive
	 * @uml.property  name="typingActive"
	 */
	public boolean isTypingActive() {
		return typingActive;
	}

	/**
	 * Returns false for every element.
	 */
	public boolean isAllowedContentItem(StructifiedElement se) {
		return false;
	}
	

	/**
	 * With a document loaded, everything is enabled first and then Continue and Stop are narrowed,
	 * so that order is required. Without a document, every button is disabled.
	 */
	public void checkGUIEnabledState(StructifyController controller,
			StructureTreeElement act) {
		if (controller.isDocumentLoaded()) {
			enableAll();
			checkContinueButton(act);
			checkStopButton(controller);
		} else {
			disableAll();
		}
	}

	/**
	 * The null checks allow buttons that were never created, such as fetchTitles in a subclass.
	 */
	private void disableAll() {
		if(createSectionWiz!=null)createSectionWiz.setEnabled(false);
		if(createContentItemWiz!=null)createContentItemWiz.setEnabled(false);
		if(createSetTypeWiz!=null)createSetTypeWiz.setEnabled(false);
		if(continueContentItemWiz!=null)continueContentItemWiz.setEnabled(false);
		if(stopWiz!=null)stopWiz.setEnabled(false);
		if(fetchTitles!=null)fetchTitles.setEnabled(false);
	}

	private void enableAll() {
		if(createSectionWiz!=null)createSectionWiz.setEnabled(true);
		if(createContentItemWiz!=null)createContentItemWiz.setEnabled(true);
		if(createSetTypeWiz!=null)createSetTypeWiz.setEnabled(true);
		if(continueContentItemWiz!=null)continueContentItemWiz.setEnabled(true);
		if(stopWiz!=null)stopWiz.setEnabled(true);
		if(fetchTitles!=null)fetchTitles.setEnabled(true);
	}

	/**
	 * Stop is enabled only while the controller reports an active wizard.
	 */
	private void checkStopButton(StructifyController controller) {
		if (controller.getActiveWizard() == null) {
			stopWiz.setEnabled(false);
		} else {
			stopWiz.setEnabled(true);
		}
	}

	/**
	 * Each loop pass overwrites the enabled state, so only the last type in getTypes decides the
	 * outcome. With the default unitType, an element of type "newspaper_content_unit" enables
	 * Continue. continueTypes is not consulted here.
	 */
	public void checkContinueButton(StructureTreeElement act) {
		String[] types = getTypes();
		for (int i = 0; i < types.length; i++) {
			if (act.getType().equals(types[i])) {
				continueContentItemWiz.setEnabled(true);

			} else {
				continueContentItemWiz.setEnabled(false);
			}
		}
	}

	/**
	 * Returns a new one-element array holding the current value of unitType.
	 */
	public String[] getTypes() {
		return new String[] { unitType };
	}

	/**
	 * Only Continue and Stop are disabled, and disposed buttons are skipped.
	 */
	public void disable() {
		if (continueContentItemWiz != null
				&& !continueContentItemWiz.isDisposed()) {
			continueContentItemWiz.setEnabled(false);
		}
		if (stopWiz != null && !stopWiz.isDisposed()) {
			stopWiz.setEnabled(false);
		}
	}

	/**
	 * Disposal is judged by the Continue button alone; if that button was never created, the
	 * result is false.
	 */
	public boolean isDisposed() {
		if (continueContentItemWiz != null && continueContentItemWiz.isDisposed()) {
			return true;
		}
		return false;
	}

}
