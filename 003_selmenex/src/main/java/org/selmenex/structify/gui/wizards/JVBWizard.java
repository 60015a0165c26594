/*
 * Provides a button bar that structures a document into Issue sections and Article units, whose
 * children become headings or paragraphs. The constructor reads type-name overrides from an XML
 * file named after the class into static fields that every instance shares. createGUI must run
 * before addListeners, which wires the buttons and stores the controller that setCurrentParent
 * later needs to redraw outlines on each canvas. On mouse-up, while the canvas holds candidates, a
 * new child is added to the current parent, typed by its position, and recorded in the undo cache.
 * checkGUIEnabledState keeps the buttons in step with the loaded document and the tree selection.
 */
package org.selmenex.structify.gui.wizards;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.wizards.listeners.ContinueContentItemWizardListener;
import org.selmenex.structify.gui.wizards.listeners.CreateElementWizardListener;
import org.selmenex.structify.gui.wizards.listeners.CreateItemWithChildsWizardListener;
import org.selmenex.structify.gui.wizards.listeners.StopWizardListener;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoCreateElement;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class JVBWizard implements IStructifyWizard{
  
  private static Logger logger = Logger.getLogger(ENMAPWizard.class);
  /**
   * Config key for a ';'-separated list that replaces traverseTypes.
   */
  private static final String TRAVERSE_TYPES = "traverseTypes";
  /**
   * Both the default section type and the config key init looks up; also the section button's
   * label.
   */
  private static final String SECTION_TYPE = "Issue";
  /**
   * Both the default unit type and its config key; also the unit button's label and tooltip.
   */
  private static final String UNIT_TYPE = "Article";
  private static final String CONTINUE_TYPES = null;
  
  private static final String CONFIG_PATH = "./config/";
  private static final String XML_EXTENSION = ".xml";
  
  
  /**
   * Public and static, so all instances read and overwrite the same values when init runs.
   */
  public static String sectionType = SECTION_TYPE;
  public static String unitType = UNIT_TYPE;
  public static String[] traverseTypes = {"Paragraph", "Heading"};
  /**
   * Passed to the continue listener; getTypes, not this list, decides when the continue button is
   * enabled.
   */
  public static String[] continueTypes = new String[] {"content_unit", "contentUnit", "newspaper_content_unit", "Article", "Rubric", "SerialNovel", "SerialNovelContinue"};
  
  protected Button createSectionWiz;
  protected Button createContentItemWiz;
  protected Button createSetTypeWiz;
  protected Button continueContentItemWiz;
  protected Button stopWiz;
  protected Button fetchTitles;
  /**
   * Parent that mouse-up adds new children to; null means no parent is active and canvas outlines
   * are cleared.
   */
  protected StructifiedElement currentParent;
  protected Composite content;
  
  private boolean typingActive = false;
  /**
   * Set by addListeners; setCurrentParent dereferences it for a non-null parent, so addListeners
   * must run first.
   */
  private StructifyController controller;
  
  public JVBWizard(){
    init(this.getClass().getSimpleName());
  }
  
  
  /**
   * Overrides each static type setting only when its key is in the file, so absent keys keep their
   * defaults. A ';'-separated value becomes an array: "Paragraph;Heading;Caption" gives three
   * traverse types. Any exception is printed and not rethrown, so settings read before it stay
   * changed and the rest keep their values.
   */
  public void init(String className){
    try{ 
      logger.debug("loading config for wizard: "+CONFIG_PATH+className+XML_EXTENSION);
      XMLConfiguration config = new XMLConfiguration(new File(CONFIG_PATH+className+XML_EXTENSION));
      unitType = config.containsKey(UNIT_TYPE)?config.getString(UNIT_TYPE):unitType;
      sectionType = config.containsKey(SECTION_TYPE)?config.getString(SECTION_TYPE):sectionType;
      traverseTypes = config.containsKey(TRAVERSE_TYPES)?config.getString(TRAVERSE_TYPES).split(";"):traverseTypes;
      continueTypes = config.containsKey(CONTINUE_TYPES)?config.getString(CONTINUE_TYPES).split(";"):continueTypes;
      logger.debug("config loaded for wizard: "+className);
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  @Override
  public void createGUI(Composite parent) { 
    // Disposes of the previous wizard's controls first, so the parent holds only this bar's
    // buttons.
    Control[] childs = parent.getChildren();
    for(int i=0; i<childs.length; i++){childs[i].dispose();}
    parent.setLayout(new FillLayout(SWT.HORIZONTAL));
    
    createSectionWiz = new Button(parent, SWT.PUSH);
    createSectionWiz.setText(SECTION_TYPE);
    createSectionWiz.setToolTipText("create new Issue");
    createSectionWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_CYAN));
    
    
    createContentItemWiz = new Button(parent, SWT.PUSH);
    createContentItemWiz.setText(UNIT_TYPE);
    createContentItemWiz.setToolTipText("create new "+UNIT_TYPE);
    createContentItemWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_GREEN));
    
    continueContentItemWiz = new Button(parent, SWT.PUSH);
    continueContentItemWiz.setText("continue");
    continueContentItemWiz.setToolTipText("continue content unit");
    continueContentItemWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
    // Continue and stop start disabled; checkGUIEnabledState turns them on once a document is
    // loaded.
    continueContentItemWiz.setEnabled(false);
    
    stopWiz = new Button(parent, SWT.PUSH);
    stopWiz.setText("stop");
    stopWiz.setToolTipText("stop actual wizard");
    stopWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
    stopWiz.setEnabled(false);
    
    // Packs the parent and its container so both resize to fit the new buttons.
    parent.pack();
    parent.getParent().pack();
  }
  
  /**
   * Attaches listeners to the buttons from createGUI, so it must be called after that method.
   */
  @Override
  public void addListeners(StructifyController controller) {
    this.controller = controller;
    // Listeners receive the configured sectionType and unitType, which can differ from the
    // constant button labels.
    createSectionWiz.addListener(SWT.Selection, new CreateElementWizardListener(controller, sectionType));
    createContentItemWiz.addListener(SWT.Selection,new CreateItemWithChildsWizardListener(controller, unitType, this));
    continueContentItemWiz.addListener(SWT.Selection,new ContinueContentItemWizardListener(controller, continueTypes, this));
    stopWiz.addListener(SWT.Selection,new StopWizardListener(controller));
    // The same key listener class goes on the tree and on every canvas, so key input is handled
    // wherever focus is.
    controller.getTreeGUI().getViewer().getTree().addKeyListener(new ENMAPWizardKeyListener(controller));
    
    for(StructifyCanvas c : controller.canvas){
      c.getGUI().addCanvasKeyListener(new ENMAPWizardKeyListener(controller));
    }
  }

  /**
   * Stores the parent. When it is non-null, each canvas's outlines are replaced by those of all
   * the parent's pointer children. A null parent clears the outlines through the controller
   * instead.
   */
  @Override
  public void setCurrentParent(StructifiedElement newElem){
    currentParent = newElem;
    if(newElem != null){
      currentParent = newElem;
      
      for(StructifyCanvas c : controller.canvas){
        StructifiedElement actParent = getCurrentParent();
        if(actParent != null){
          ArrayList<IStructuralElement> rects = actParent.getAllPointerChilds();
          if(actParent != null){
            c.clear2Outline();
            c.addOutlines(5, rects);
          }
        }
      }
    }else{
      controller.clearCanvasOutlines();
    }
  }
  
  @Override
  public StructifiedElement getCurrentParent(){
    return currentParent;
  }

  /**
   * Acts only when this canvas has candidates and the active wizard has a current parent;
   * otherwise it just redraws. The type follows the position: the first child (pos 0) becomes a
   * Heading and a later one, e.g. pos 3, a Paragraph. If the controller returns no element, the
   * method returns before the redraw.
   */
  @Override
  public void performMouseUp(StructifyController mainController, StructifyCanvas canvas, MouseEvent e) {
    if(canvas.getGUI().getCandidates() != null && canvas.getGUI().getCandidates().size()>0 && mainController.getActiveWizard().getCurrentParent() != null){
      StructifiedElement newElem = mainController.addNewStructureElementWR(mainController.getActiveWizard().getCurrentParent());
    if(newElem == null) return;
      if(newElem.getPos() == 0){
        newElem.setType("Heading");
        newElem.setBorderColor(mainController.getTreeController().getStructureDescription().getColorByType("Heading"));
        newElem.setHasFilePointer(true);
      }else{
        newElem.setType("Paragraph");
        newElem.setBorderColor(mainController.getTreeController().getStructureDescription().getColorByType("Paragraph"));
        newElem.setHasFilePointer(true);
      }
        
      // Selects the new element, then redraws the parent's outlines so they include it.
      mainController.getTreeController().setSelection(newElem.getId());
     
      
      //refresh the outlines of the current parent
      updateCurrentParent();
      
      //add undoAction
      UndoCache.getInstance().removeLastAction();
      // The newest undo entry was dropped just above and is replaced by one create entry holding
      // the element, its parent and its final position.
      int newPos = newElem.getPos();
      UndoCache.getInstance().addAction(new UndoCreateElement(mainController, newElem.getParent(), newElem, newPos));
      mainController.notifyLoggingListeners("select OCR-Element which shall be added to current Element!", 2);
    }
    mainController.fullRedraw(StructifyController.REFRESH_ALL);
  }
  
  
  /**
   * Re-applies the current parent so its outlines are redrawn after a child is added.
   */
  private void updateCurrentParent(){
    setCurrentParent(getCurrentParent());
  }

  @Override
  public void performMouseDown(StructifyController mainController, StructifyCanvas canvas, MouseEvent e) {
    
  }

  /**
   * false lets the default mouse handling run as well.
   */
  @Override
  public boolean blockDefaultMouseHanlder() {
    return false;
  }

  @Override
  public void setTypingActive() {
    typingActive = true;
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
   * enableAll runs first so that the continue and stop checks after it can switch those two
   * buttons back off.
   */
  @Override
  public void checkGUIEnabledState(StructifyController controller, StructureTreeElement act) {
    if(controller.isDocumentLoaded() == true){
      enableAll();
      checkContinueButton(act);
      checkStopButton(controller);
    }else {
      disableAll();
    }
  }
  
  private void disableAll(){
    createSectionWiz.setEnabled(false);
    createContentItemWiz.setEnabled(false);
    continueContentItemWiz.setEnabled(false);
    stopWiz.setEnabled(false);
  }
  
  private void enableAll(){
    createSectionWiz.setEnabled(true);
    createContentItemWiz.setEnabled(true);
    continueContentItemWiz.setEnabled(true);
    stopWiz.setEnabled(true);
  }
  
  
  /**
   * Stop is usable only while the controller reports an active wizard.
   */
  private void checkStopButton(StructifyController controller){
    if(controller.getActiveWizard() == null){
      stopWiz.setEnabled(false);
    }else{
      stopWiz.setEnabled(true);
    }
  }
  
  /**
   * Enables continue only when act's type equals an entry of getTypes(). With unitType "Article",
   * an Article element enables it and a Paragraph disables it. act and its type must be non-null.
   */
  public void checkContinueButton(StructureTreeElement act){
    String[] types = getTypes();
    boolean res = false;
    for(int i=0; i<types.length;i++){
      if(act.getType().equals(types[i])){
        res = true;
      }
    }
    continueContentItemWiz.setEnabled(res);
  }
  
  /**
   * Built fresh from the current unitType, so a value loaded by init is used.
   */
  @Override
  public String[] getTypes(){
    return new String[] {unitType, "SerialNovel", "SerialNovelContinue"};
  }

  /**
   * Turns off only continue and stop. The null and disposed checks let this run before createGUI
   * or after the bar was cleared.
   */
  @Override
  public void disable() {
    if(continueContentItemWiz != null && !continueContentItemWiz.isDisposed()){
      continueContentItemWiz.setEnabled(false);
    }
    
    if(stopWiz != null && !stopWiz.isDisposed()){
      stopWiz.setEnabled(false);
    }
  }

  /**
   * The continue button stands for the whole bar: true only once it has been created and then
   * disposed.
   */
  @Override
  public boolean isDisposed() {
    if(continueContentItemWiz != null && continueContentItemWiz.isDisposed()) return true;
    return false;
  }
  
}
