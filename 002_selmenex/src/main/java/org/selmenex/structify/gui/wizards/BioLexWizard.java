/*
 * Adapts ENMAPWizard for this wizard's own workflow. It reuses the parent's current-parent state
 * and enable logic, but builds five buttons whose listeners get fixed type names rather than the
 * configured static fields. New elements go right after the selection, or after the parent's last
 * element on the current page. Continue is enabled whenever the selected element has children.
 * createGUI must run before addListeners, because the listeners are attached to the buttons it
 * creates.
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
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BioLexWizard extends ENMAPWizard
{
	/**
	 * Type name passed to the content item create listener and, as the only entry, to the continue
	 * listener; it is public and static, so changing it affects every instance.
	 */
	public static String CONTENT_ITEM_TYPE = "Entry";
	
	public BioLexWizard()
	{
		super();
		// The superclass constructor has already run init with this same name, because getClass
		// reports the runtime class; this call reads ./config/BioLexWizard.xml again into the
		// shared static fields, which this subclass's listeners do not use.
		init (this.getClass().getSimpleName());
	}
	

	@Override
	public void createGUI(Composite parent) 
	{
		// Disposing every existing child lets createGUI be called again on the same composite
		// without the previous wizard's buttons staying behind.
		Control c[] = parent.getChildren();
		for (int i = 0; i < c.length; i++) 
		{
			c[i].dispose();
		}
		// Horizontal FillLayout gives the buttons equal widths across the composite.
		parent.setLayout(new FillLayout(SWT.HORIZONTAL));

		// No fetch titles button is made here, so the inherited fetchTitles field stays null and
		// enableAll and disableAll skip it.
		createSectionWiz    = new Button (parent, SWT.PUSH);
		createSectionWiz.setText("Section");
		createSectionWiz.setBackground (parent.getDisplay().getSystemColor (SWT.COLOR_CYAN));
		
		createContentItemWiz    = new Button (parent, SWT.PUSH);
		createContentItemWiz.setText("Content Item");
		createContentItemWiz.setBackground (parent.getDisplay().getSystemColor (SWT.COLOR_GREEN));
		
		continueContentItemWiz    = new Button (parent, SWT.PUSH);
		continueContentItemWiz.setText("Continue");
		continueContentItemWiz.setBackground (parent.getDisplay().getSystemColor (SWT.COLOR_DARK_GREEN));
		// Continue and stop start disabled until checkContinueButton and checkGUIEnabledState
		// switch them on.
		continueContentItemWiz.setEnabled(false);
		
		createSetTypeWiz    = new Button (parent, SWT.PUSH);
		createSetTypeWiz.setText("Type");
		createSetTypeWiz.setBackground (parent.getDisplay().getSystemColor (SWT.COLOR_BLUE));
		
		stopWiz    = new Button (parent, SWT.PUSH);
		stopWiz.setText("Stop");
		stopWiz.setBackground (parent.getDisplay().getSystemColor (SWT.COLOR_RED));
		stopWiz.setEnabled(false);
	}
	
	@Override
	public void addListeners(StructifyController controller)
	{
		createSectionWiz.addListener(SWT.Selection,
				new CreateElementWizardListener(controller,"body"));
		
		createContentItemWiz.addListener(SWT.Selection,
				new CreateItemWithChildsWizardListener(controller,CONTENT_ITEM_TYPE,this));
		
		continueContentItemWiz.addListener(SWT.Selection,
				new ContinueContentItemWizardListener(controller,
						new String[]{CONTENT_ITEM_TYPE},this));
		
		createSetTypeWiz.addListener(SWT.Selection,
				new CreateTypeTraverserWizardListener(controller,
						new String[]{"Person Data","Paragraph"},this));
		
		stopWiz.addListener(SWT.Selection,
				new StopWizardListener(controller));
		
		controller.getTreeGUI().getViewer().getTree().addKeyListener(
				new ENMAPWizardKeyListener(controller));
		controller.getCanvasGUI().addCanvasKeyListener(
				new ENMAPWizardKeyListener(controller));
		
		// Lays out the area holding the buttons, since this createGUI does not pack its parent as
		// the superclass version does.
		controller.getGUI().getMdArea().layout();
	}
	
	@Override
	public void performMouseUp(StructifyController mainController, MouseEvent e)
	{
		// Acts only when the canvas holds candidate elements; otherwise only the redraw at the end
		// runs.
		if(  (mainController.getCanvasGUI().getCandidates() != null) && (mainController.getCanvasGUI().getCandidates().size() > 0) )
        {
            StructifiedElement newElem = null;
            // The selection is cast so its parent can be compared with this wizard's current
            // parent to choose where the new element goes.
            StructifiedElement sel = (StructifiedElement)mainController.getSelectedStructureTreeElement();
            //check for same paragraph:
            if( getCurrentParent().equals( sel.getParent() ) )
            {
                //new element is placed right after the selected one
                newElem = mainController.addNewStructureElementWR( 
                        mainController.getActiveWizard().getCurrentParent(), mainController.getSelectedStructureTreeElement().getPos() + 1 );
            }
            else
            {
                //element no in same paragraph:
                //search for last position on actual page
                int actPage = mainController.getActualPageNumber();
                StructureTreeElement parent = mainController.getActiveWizard().getCurrentParent();
                // Example: if the parent's last element on the current page is at position 5, the
                // new element goes to position 6; in the same-parent branch a selection at
                // position 3 gives position 4.
                int newPos = 1 + mainController.getLastLocalPagePosition( parent, actPage );
                newElem = mainController.addNewStructureElementWR( mainController.getActiveWizard().getCurrentParent(), newPos );
            }
            
            // Position decides the type: an element at position 0 becomes Person Data, any other a
            // Paragraph, each with the border color the structure description gives that type.
            if( (newElem != null) && (newElem.getPos() == 0) )
            {
                newElem.setType("Person Data");
                newElem.setBorderColor( mainController.getTreeController().getStructureDescription().getColorByType("Person Data") );
                newElem.setHasFilePointer(true);
            }
            else if(newElem != null)
            {
                newElem.setType("Paragraph");
                newElem.setBorderColor( mainController.getTreeController().getStructureDescription().getColorByType("Paragraph") );
                newElem.setHasFilePointer(true);
            }
            // replace the last undo action by one for the created element
            if( newElem != null )
            {
                UndoCache.getInstance().removeLastAction();
                mainController.getTreeController().setSelection( newElem.getId() );
                // Position is read after insertion, so the undo entry stores the index the element
                // really got.
                int newPos = newElem.getPos();
                UndoCache.getInstance().addAction( 
                        new UndoCreateElement( 
                                mainController, newElem.getParent(), newElem, newPos ) );
            }
            
            
            mainController.notifyLoggingListeners("select OCR-Element which shall be added to current Element!",2 ); 
            
        }
        
        // Runs on every mouse-up, whether or not an element was created.
        mainController.fullRedraw(383);
	}
	
	@Override
	//override check of continue button
	public void checkContinueButton(StructureTreeElement act) 
	{
		// Replaces the superclass type check: continue is enabled exactly when the element has
		// children, so an Entry with two paragraphs enables it and an empty one disables it.
		if(act.hasChilds())
		{
			continueContentItemWiz.setEnabled(true);
		}
		else
		{
			continueContentItemWiz.setEnabled(false);
		}
		
	}

	
}
