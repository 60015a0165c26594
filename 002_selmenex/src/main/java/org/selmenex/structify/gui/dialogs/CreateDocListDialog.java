/*
 * Lets the user either load a saved document list or analyse a folder tree, and for an analysis
 * choose the start folder and a profile. The radio buttons and the profile combo write into flag
 * fields through listeners, so after the dialog closes the caller reads isLoadTypeFlag,
 * isStartTypeFlag and getProfileName. The analysis options are enabled only while the analyse
 * choice is selected. The current-document start is offered only when the controller holds loaded
 * OCR data.
 */
package org.selmenex.structify.gui.dialogs;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.handlers.profilehandlers.HandlerRegister;
import org.selmenex.structify.model.handlers.profilehandlers.XMLHandlerRegister;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

public class CreateDocListDialog extends TitleAreaDialog {

	/**
	 * No widget here changes these three flags; they change only through their setters.
	 */
	private boolean openSlashAnalyse = true;
	private boolean startType = true;
	private boolean fileType = true;
	private StructifyController controller;
	private Group analyseGroup;
	private Group startFolderGroup;
	private Group searchTypeGroup;
	private Button[] startTypes;
	private Button[] fileTypes;
	private Button[] loadTypes;

	/**
	 * True means load an existing list and false means analyse; it starts true to match the first
	 * radio button, which is preselected.
	 */
	private boolean loadTypeFlag = true;
	/**
	 * True means start from the current document's parent folder and false means start from a
	 * given folder; it starts false to match the second start button, which is preselected.
	 */
	private boolean startTypeFlag=false;

	/**
	 * Stays null until a profile is picked in the combo, or OK is pressed while one is selected.
	 */
	private String profileName = null;

	private Combo profileCombo;

	/**
	 * The parent shell comes from the controller's GUI, so the GUI must exist before this dialog
	 * is built.
	 */
	public CreateDocListDialog(StructifyController controller) {
		super(controller.getGUI().getShell());
		this.controller = controller;
		
	}

	@Override
	public void create() {
		super.create();
		setTitle("Create Document List");
		setMessage("select options for directory analysation or open given file list. ");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		LocalResourceManager resManager = new LocalResourceManager(
				JFaceResources.getResources(), parent);
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		// One FillLayout instance is shared by the container and both inner groups, so its margins
		// and spacing apply to all three.
		FillLayout containerLayout = new FillLayout(SWT.VERTICAL);
		containerLayout.marginWidth = 8;
		containerLayout.marginHeight = 8;
		containerLayout.spacing = 8;

		container.setLayout(containerLayout);

		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.verticalSpacing = 10;
		
		analyseGroup = new Group(container, SWT.SHADOW_ETCHED_IN);
		analyseGroup.setLayout(gridLayout);
		analyseGroup.setText("open / analyse");
		analyseGroup.setEnabled(true);

		// Both load buttons have analyseGroup as their parent, which makes them one SWT radio set;
		// the start buttons form a separate set inside startFolderGroup.
		loadTypes = new Button[2];

		loadTypes[0] = new Button(analyseGroup, SWT.RADIO);
		loadTypes[0].setText("load existing document list (.sdl)");
		loadTypes[0].setSelection(true);	
		loadTypes[0].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		loadTypes[1] = new Button(analyseGroup, SWT.RADIO);
		loadTypes[1].setText("anylse folder structure");
		
		loadTypes[1].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		startFolderGroup = new Group(analyseGroup, SWT.SHADOW_ETCHED_IN);
		startFolderGroup.setLayout(containerLayout);
		startFolderGroup.setText("Start Folder: ");
		startFolderGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		searchTypeGroup = new Group(analyseGroup, SWT.SHADOW_ETCHED_IN);
		searchTypeGroup.setLayout(containerLayout);
		searchTypeGroup.setText("Search Type: ");
		searchTypeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		startTypes = new Button[2];

		startTypes[0] = new Button(startFolderGroup, SWT.RADIO);
		startTypes[0].setText("start from current documents parent folder");
		startTypes[0].setSelection(false);

		startTypes[1] = new Button(startFolderGroup, SWT.RADIO);
		startTypes[1].setText("start from a given folder");
		startTypes[1].setSelection(true);

		// The combo is editable, so the user may type text that matches no item.
		profileCombo = new Combo(searchTypeGroup, SWT.V_SCROLL);
		profileCombo.setText("choose profile");
		HandlerRegister handlerRegister = XMLHandlerRegister.getInstance();
		profileCombo.setItems(handlerRegister.getHandlerNamesLoadAble());
		// Shows the first loadable profile when there is one. This fires no selection listener, so
		// profileName stays null and okPressed reads the selection instead.
		profileCombo.select(0);
		profileCombo.redraw();

		// The load option is preselected, so the analysis options start out disabled.
		setEnableSubs(false);
		
		// Listeners are attached only after all widgets exist, because they refer to each of them.
		applyListeners();

		return area;
	}

	private void applyListeners() {
		loadTypes[0].addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				setEnableSubs(false);
				setLoadTypeFlag(true);
			}
		});

		loadTypes[1].addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				setEnableSubs(true);
				setLoadTypeFlag(false);
			}
		});

		startTypes[0].addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				setStartTypeFlag(true);
			}
		});

		startTypes[1].addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				setStartTypeFlag(false);
			}
		});

		profileCombo.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The index comes from a pick in the list, so it is a valid item index.
				Combo act=(Combo)e.widget;				
				setProfileName(act.getItem(act.getSelectionIndex()));
			}

			// Pressing Enter in the combo's text field does nothing here.
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	/**
	 * Enables or disables the analysis options. For example, enable true with OCR data loaded
	 * enables both start buttons, while enable true with no OCR data disables the first one and
	 * forces the second to be selected. A programmatic setSelection fires no Selection event, so
	 * that forced switch leaves startTypeFlag unchanged.
	 */
	public void setEnableSubs(boolean enable) {
		startFolderGroup.setEnabled(enable);
		searchTypeGroup.setEnabled(enable);
		startTypes[0].setEnabled((enable)&&(controller.getOCRData()!=null)&&(controller.getOCRData().isLoaded()));
		// without loaded OCR data only the given folder option is usable
		if((controller.getOCRData()==null)||(!controller.getOCRData().isLoaded())){
			startTypes[0].setSelection(false);
			startTypes[1].setSelection(true);
		}
		startTypes[1].setEnabled(enable);
		profileCombo.setEnabled(enable);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// The selection index is -1 when nothing from the list is chosen, e.g. after typing free
		// text; profileName then keeps its earlier value, which may be null.
		if (profileCombo.getSelectionIndex() >= 0) {
			setProfileName(profileCombo.getItem(profileCombo.getSelectionIndex()));
		}
		super.okPressed();
	}

	public boolean isOpenSlashAnalyse() {
		return openSlashAnalyse;
	}

	public void setOpenSlashAnalyse(boolean openSlashAnalyse) {
		this.openSlashAnalyse = openSlashAnalyse;
	}

	public boolean isStartType() {
		return startType;
	}

	public void setStartType(boolean startType) {
		this.startType = startType;
	}

	public boolean isFileType() {
		return fileType;
	}

	public void setFileType(boolean fileType) {
		this.fileType = fileType;
	}

	public boolean isStartTypeFlag() {
		return startTypeFlag;
	}

	public void setStartTypeFlag(boolean startTypeFlag) {
		this.startTypeFlag = startTypeFlag;
	}

	public boolean isLoadTypeFlag() {
		return loadTypeFlag;
	}

	public void setLoadTypeFlag(boolean loadTypeFlag) {
		this.loadTypeFlag = loadTypeFlag;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	
	

}
