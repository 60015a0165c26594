/*
 * Coordinates the editor: it connects the GUI's menus, tool items, structure tree and canvases to
 * listener objects, keeps the loaded OCR document, the tree and the canvases in step, and runs the
 * document-level actions of load, save, import, export, document lists, thumbnails and search.
 * Editing operations change the StructureTreeElement model, mirror the change onto the canvases,
 * push an IUndoAction into the UndoCache singleton and finish with fullRedraw, whose bit flags
 * choose which views to refresh. Page changes go through setActualPageNumber, which records
 * history, reloads the page into the canvases and resynchronises the selection. Thumbnails come
 * from a LoadThumbnailsJob on its own thread and are kept in two per-page image maps, one plain
 * and one with structures drawn on it. Several settings are static and so shared by every
 * instance, as is the static StructureTree.idCounter that save and load carry along.
 */
package org.selmenex.structify.controler;

import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.lang.SerializationUtils;
import org.apache.log4j.Logger;
import org.selmenex.structify.enviroment.StructifyMessages;
import org.selmenex.structify.gui.ExtraCanvasShell;
import org.selmenex.structify.gui.StructifyGui;
import org.selmenex.structify.gui.dialogs.DeleteUnselectedChildsDialog;
import org.selmenex.structify.gui.dialogs.WarningDialog;
import org.selmenex.structify.gui.events.LoggingEvent;
import org.selmenex.structify.gui.listeners.AddNewElementListener;
import org.selmenex.structify.gui.listeners.CanvasContextMenuListener;
import org.selmenex.structify.gui.listeners.CanvasMouseTracker;
import org.selmenex.structify.gui.listeners.CanvasMouseWheelListener;
import org.selmenex.structify.gui.listeners.CreateDocListListener;
import org.selmenex.structify.gui.listeners.CreateFlatStructureListener;
import org.selmenex.structify.gui.listeners.DeleteElementsListener;
import org.selmenex.structify.gui.listeners.DialogRegistryListener;
import org.selmenex.structify.gui.listeners.DocListComboListener;
import org.selmenex.structify.gui.listeners.DocumentNavListener;
import org.selmenex.structify.gui.listeners.ExitApplicationListener;
import org.selmenex.structify.gui.listeners.ExportListener;
import org.selmenex.structify.gui.listeners.FullTextSearchListener;
import org.selmenex.structify.gui.listeners.GoToDoubleClickListener;
import org.selmenex.structify.gui.listeners.GoToNext;
import org.selmenex.structify.gui.listeners.GoToNextStruct;
import org.selmenex.structify.gui.listeners.ILoggingListener;
import org.selmenex.structify.gui.listeners.ImportListener;
import org.selmenex.structify.gui.listeners.LoadDocumentListener;
import org.selmenex.structify.gui.listeners.LoadStructDescListener;
import org.selmenex.structify.gui.listeners.LoggingListener;
import org.selmenex.structify.gui.listeners.MergeSelectedListener;
import org.selmenex.structify.gui.listeners.OpenExtraCanvasListener;
import org.selmenex.structify.gui.listeners.OpenURLInSystemBrowserListener;
import org.selmenex.structify.gui.listeners.PageNavListener;
import org.selmenex.structify.gui.listeners.RedoListener;
import org.selmenex.structify.gui.listeners.ReloadDocumentListener;
import org.selmenex.structify.gui.listeners.SaveDocumentListener;
import org.selmenex.structify.gui.listeners.SaveStructDescListener;
import org.selmenex.structify.gui.listeners.SetResizeSurroundingElementsModeListener;
import org.selmenex.structify.gui.listeners.SetupFiltersListener;
import org.selmenex.structify.gui.listeners.ShowOCRonHoverListener;
import org.selmenex.structify.gui.listeners.ShowReadingOrderListener;
import org.selmenex.structify.gui.listeners.ShowRectsListener;
import org.selmenex.structify.gui.listeners.SortCurrentPageStructsListener;
import org.selmenex.structify.gui.listeners.StructElem2MdDropSupport;
import org.selmenex.structify.gui.listeners.StructifyMouseListener;
import org.selmenex.structify.gui.listeners.StructifyMouseMoveHandler;
import org.selmenex.structify.gui.listeners.StructureTreeDropSupport;
import org.selmenex.structify.gui.listeners.TestListener;
import org.selmenex.structify.gui.listeners.ThumbnailGalleryMouseListener;
import org.selmenex.structify.gui.listeners.TreeItemMoveListener;
import org.selmenex.structify.gui.listeners.TreeSelectionChangedListener;
import org.selmenex.structify.gui.listeners.TreeSetStructureListener;
import org.selmenex.structify.gui.listeners.TreeStructureComboSupport;
import org.selmenex.structify.gui.listeners.UndoListener;
import org.selmenex.structify.gui.listeners.ZoomListener;
import org.selmenex.structify.gui.wizards.ENMAPWizardKeyListener;
import org.selmenex.structify.gui.wizards.IStructifyWizard;
import org.selmenex.structify.gui.wizards.listeners.CellKeyTraverseListener;
import org.selmenex.structify.jobs.LoadThumbnailsJob;
import org.selmenex.structify.model.beans.MdField;
import org.selmenex.structify.model.beans.MetadataStruct;
import org.selmenex.structify.model.beans.OCRDataStructure;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.IUndoAction;
import org.selmenex.structify.model.beans.undoActions.UndoCopy;
import org.selmenex.structify.model.beans.undoActions.UndoCreateElement;
import org.selmenex.structify.model.beans.undoActions.UndoDeleteElement;
import org.selmenex.structify.model.beans.undoActions.UndoFullTree;
import org.selmenex.structify.model.beans.undoActions.UndoMergeElement;
import org.selmenex.structify.model.beans.undoActions.UndoPageReadingOrder;
import org.selmenex.structify.model.beans.undoActions.UndoSetLabel;
import org.selmenex.structify.model.beans.undoActions.UndoStructResize;
import org.selmenex.structify.model.handlers.HandlerUtils;
import org.selmenex.structify.model.handlers.profilehandlers.HandlerRegister;
import org.selmenex.structify.model.handlers.profilehandlers.XMLHandlerRegister;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.structify.model.providers.MdTableLableProvider;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.OCRCanvas.gui.CandidateElement;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IString;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.selmenex.structify.widgets.StructureTree.StructureTree;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.gui.StructureTreeGui;
import org.selmenex.structify.widgets.StructureTree.gui.StyleTreeLabelProvider;
import org.selmenex.structify.widgets.StructureTree.listeners.DragStructureListener;
import org.selmenex.structify.widgets.StructureTree.listeners.MouseDoubleClickListener;
import org.selmenex.structify.widgets.StructureTree.model.NodeDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.IStructureTreeElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.ArrayPair;
import org.selmenex.utils.DEATimer;
import org.selmenex.utils.FileUtils;
import org.selmenex.utils.MetsUtils;
import org.selmenex.utils.XMLUtils;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;
import org.w3c.dom.Document;

/**
 * The listeners built in addGuiListeners all receive this instance and call back into its public
 * methods; since SWT delivers widget events on the display thread, those calls arrive there, and
 * many of them open dialogs or BusyIndicator sections.
 */
public class StructifyController {
	/**
	 * Orders siblings by their physical position on the page; elements in the
	 * same column are ordered top-down, otherwise left-to-right.
	 */
	public class PhysicalReadingOrderComparator implements
			Comparator<StructureTreeElement> {
		@Override
		public int compare(StructureTreeElement s1, StructureTreeElement s2) {
			// Left edges less than 1000 apart count as one column: lefts 100 and 900 compare by
			// top edge, lefts 100 and 1200 compare by left edge.
			int columnTolleranz = 1000;

			if((Math.abs(s1.getLeft() - s2.getLeft()) < columnTolleranz)){
				return Integer.compare(s1.getTop(), s2.getTop());
			}
			else{
				return Integer.compare(s1.getLeft(), s2.getLeft());
			}
		}
	}

	/**
	 * Path of the last loaded save file or imported document; reloadDocument reopens it in the way
	 * recorded in lastOpenMethod.
	 */
	private String lastOpenedLocation = null;
	private static final int OCR_FETCH_TOLLERANZ = 3;
	/**
	 * Resolved relative to the process's working directory when loadConfiguration reads it.
	 */
	public static final String CONFIG_LOCATION = "config/structify_config.xml";
	public static final String CONFIG_DESCRIPTION_LOCATION_KEY = "defaultDescription";
	/**
	 * Compared with the document's largest node size in fullRedraw; exceeding it triggers a
	 * one-time warning. It is not final, so it can be changed at run time.
	 */
	public static int MAX_NODE_REFRESH_SIZE = 200;
	private static Logger logger = Logger.getLogger(StructifyController.class);
	private IOCRDataStructure data;
	public StructureTree tree;
	private StructifyGui gui;
	/**
	 * Index 0 holds the GUI's main canvas, and addCanvas appends further ones. The mirroring loops
	 * walk the whole list, while listener setup, the zoom items and the configuration address only
	 * index 0.
	 */
	public ArrayList<StructifyCanvas> canvas;
	/**
	 * Holds the logging listeners; notifyLoggingListeners casts each entry to ILoggingListener, so
	 * only such listeners may be put here.
	 */
	private Vector<EventListener> customListeners = new Vector<EventListener>();
	private IStructifyWizard activeWizard;
	/**
	 * The single CellKeyTraverseListener on the tree, or null while none is installed; the null
	 * check keeps it from being added twice.
	 */
	private CellKeyTraverseListener listener = null;
	/**
	 * Set once the controller-aware mouse handlers have replaced the first canvas's defaults,
	 * which happens on the first page that has an image.
	 */
	private boolean mouseListenerLoaded = false;
	private boolean descLoaded = false;
	/**
	 * Last path picked in an open or export file dialog; doActionExport saves only while it is
	 * non-null.
	 */
	private String fileName;
	private IOCRDataStructureHandler importHandler;
	private IOCRDataStructureHandler exportHandler;
	/**
	 * Element last created by forceElementCreation; wizards can insert next to it, and
	 * deleteSelected drops it when it is no longer in the tree.
	 */
	private StructifiedElement lastForcedElem;
	public boolean isMouseOverSelected;
	public boolean showOCRonHover = false;
	/**
	 * Each refresh flag is a separate bit, so callers combine them with | and remove one with & ~,
	 * as in REFRESH_ALL & ~REFRESH_TREE.
	 */
	public static final int SELECTION_MENU_ITEM = 1;
	public static final int ENABLE_TOOL_ITEM = 2;
	public static final int REFRESH_DIV_MD_TABLE = 4;
	public static final int REFRESH_MD_TABLE = 8;
	public static final int REFRESH_TREE = 16;
	public static final int REFRESH_CANVAS = 32;
	public static final int REFRESH_READING_ORDER = 64;
	public static final int REFRESH_THUMBS = 128;
	/**
	 * fullRedraw does not test this bit; the per-page tree refresh is triggered by its page
	 * argument instead. Counting it, REFRESH_ALL is 1+2+4+8+16+32+64+256 = 383.
	 */
	private static final int REFRESH_TREE_ACTUAL_PAGE_ONLY = 256;
	// every flag except REFRESH_THUMBS
	public static final int REFRESH_ALL = ENABLE_TOOL_ITEM
			| SELECTION_MENU_ITEM | REFRESH_DIV_MD_TABLE | REFRESH_MD_TABLE
			| REFRESH_TREE | REFRESH_CANVAS | REFRESH_READING_ORDER
			| REFRESH_TREE_ACTUAL_PAGE_ONLY;
	private static final String THUMB_FOLDER_NAME = "thumbs";

	private ArrayList<String> docList;
	/**
	 * Index into docList of the open document; -1 means no list entry is current.
	 */
	private int currentdocumentIndex = -1;
	/**
	 * Page shown before the latest page change, or -1; refreshActualPageInTree refreshes it
	 * together with the current page.
	 */
	private int lastPageIndex = -1;
	private IOCRDataStructureHandler docListHandler;
	private boolean pageLoaded;
	private StructureTreeElement lastEdited;
	private boolean thumbsAreLoaded = false;
	/**
	 * Plain thumbnails keyed by 1-based page number; structuredThumbs holds copies with the
	 * structure rectangles drawn on top.
	 */
	private HashMap<Integer, Image> plainThumbs;
	private HashMap<Integer, Image> structuredThumbs;
	public boolean openProfileWarning = false;
	private StructureTreeElement lastSingleSelection;
	private boolean thumbsCreated = false;
	/**
	 * Thread running the latest LoadThumbnailsJob; createThumbnails interrupts it if it is still
	 * alive when a new job starts.
	 */
	private Thread thumbnailLoadThread;
	private static final String RESOURCE_PATH = "../../../../";
	/**
	 * Bounds of the selected element captured by saveCurrentObjectDims before a resize, later used
	 * as the undo state.
	 */
	private Rectangle savedDimensions;
	private int thumbNailsLoadPanStart;
	/**
	 * Either load or import; reloadDocument uses it to choose how to reopen lastOpenedLocation.
	 */
	private String lastOpenMethod;
	private Point lastClickPos;
	private ArrayList<String> profiledMdFieldNames;
	private String currentSearchString = null;
	private ArrayList<Rectangle> searchHighlighting = null;
	/**
	 * 1-based page of the last search hit, or -1 before any search.
	 */
	private int currentSearchedImage = -1;
	private boolean searchActive = false;
	private boolean hitFound;
	/**
	 * Back and forward page histories used as stacks: the last entry is the next page to visit.
	 */
	private ArrayList<Integer> previousImages;
	private ArrayList<Integer> nextImages;
	private int documentListSortOrder;
	private boolean doLoadThumbnails;
	private LoadThumbnailsJob lastThumbsJob;
	private boolean nodeSizeChecked;
	private XMLConfiguration structifyConfig;
	/**
	 * Static, so the value set by loadConfiguration is shared by all instances.
	 */
	private static boolean validateTree = false;
	private static boolean allowPhysicalRepresentationEditing = true;
	private static final int MAX_IMAGE_HISTORY = 200;
	private IStructuredSelection clipBoard = null;
	private double structureOpacity;
	private double ocrOpacity;
	private double selectionOpacity;
	private double blackenedOpacity;

	/**
	 * Wires the controller to an already built GUI, taking its tree and its main canvas as the
	 * first entry of the canvas list.
	 */
	public StructifyController(StructifyGui gui) {
		this.gui = gui;
		this.tree = gui.getStructureTree();
		this.canvas = new ArrayList<StructifyCanvas>(
				Arrays.asList(gui.getStructCanvas()));
		plainThumbs = new HashMap<Integer, Image>();
		structuredThumbs = new HashMap<Integer, Image>();
		previousImages = new ArrayList<Integer>();
		nextImages = new ArrayList<Integer>();
		// Listeners and providers are attached before the image check below, which either installs
		// the editing mouse handlers right away or disables the page-dependent items until a page
		// is shown.
		addGuiListeners();
		addProviders();
		if (canvas.get(0).isImageLoaded()) {
			overwriteCanvasListeners();
			canvas.get(0).setDrawResizeRects(isAllowPhysicalRepresentationEditing());
			mouseListenerLoaded = true;
		} else {
			setSelectionMenuItemsEnabledState();
			setPageMenuItemsEnabledState(false);
		}
		// The file menu starts in the state matching whether a document, a description and a
		// selection exist.
		getGUI().setFileMenuStates(isDocumentLoaded(), isDescLoaded(),
				isAnyObjectSelected());
		setFocusListeners();
	}

	/**
	 * Appends a page to the back history; at MAX_IMAGE_HISTORY (200) entries the oldest one is
	 * removed first, so this method keeps the list at 200.
	 */
	public void addPreviousImage(int imageNr) {
		if (previousImages.size() < MAX_IMAGE_HISTORY) {
			previousImages.add(imageNr);
		} else {
			previousImages.remove(0);
			previousImages.add(imageNr);
		}
	}

	/**
	 * Goes back one page: the last history entry becomes current and the page left behind is
	 * pushed on the forward list. Passing false to setActualPageNumber keeps that call from adding
	 * to the back history again. An empty history does nothing. Example: back history [3, 7] while
	 * on page 9 moves to 7, leaving [3] and forward [9].
	 */
	public void goBackwardInImageHistory() {
		if (previousImages.size() > 0) {
			int lastEntry = previousImages.get(previousImages.size() - 1);
			int currentImageNumber = getActualPageNumber();
			setActualPageNumber(lastEntry, false);
			previousImages.remove(previousImages.size() - 1);
			nextImages.add(currentImageNumber);
		}
	}

	/**
	 * Mirror of goBackwardInImageHistory: pops the forward list and pushes the page left behind
	 * onto the back history directly.
	 */
	public void goForewardInImageHistory() {
		if (nextImages.size() > 0) {
			int nextEntry = nextImages.get(nextImages.size() - 1);
			int currentImageNumber = getActualPageNumber();
			setActualPageNumber(nextEntry, false);
			nextImages.remove(nextImages.size() - 1);
			previousImages.add(currentImageNumber);
		}
	}

	/**
	 * False until a data structure is set; after that its own loaded flag decides.
	 */
	public boolean isDocumentLoaded() {
		if (data != null) {
			return data.isLoaded();
		} else
			return false;
	}

	public void setDocumentLoaded(boolean documentLoaded) {
		if (data != null) {
			data.setIsLoaded(documentLoaded);
		}
	}

	public boolean isDescLoaded() {
		return descLoaded;
	}

	public void setDescLoaded(boolean descLoaded) {
		this.descLoaded = descLoaded;
	}

	/**
	 * True when the tree controller's selection is not empty.
	 */
	public boolean isAnyObjectSelected() {
		return !getTreeController().getSelection().isEmpty();
	}

	/**
	 * Focus listeners go to the tree, the metadata sections and every canvas present at
	 * construction.
	 */
	private void setFocusListeners() {
		tree.setFocusListener();
		getGUI().setMdSectionFocusListeners();
		if (canvas != null) {
			for (StructifyCanvas c : canvas) {
				c.setFocusListener();
			}
		}
	}

	/**
	 * Installs content and label providers: the metadata tables show MdField lists through
	 * ArrayContentProvider and MdTableLableProvider, the element metadata viewer accepts dropped
	 * structure elements, and the tree's first column gets a combo editor.
	 */
	private void addProviders() {
		gui.setMdTableContentProvider(new ArrayContentProvider());
		gui.setMdTableLabelProvider(new MdTableLableProvider());
		gui.setDivMdTableContentProvider(new ArrayContentProvider());
		gui.setDivMdTableLabelProvider(new MdTableLableProvider());
		gui.setdivMdDropSupport(new StructElem2MdDropSupport(
				gui.getDivMdViwer(), this));
		gui.getElementDataTable().setContentProvider(
				new ArrayContentProvider());
		gui.getElementDataTable().setLabelProvider(
				new MdTableLableProvider());
		gui.getOcrElementDataTable().setContentProvider(
				new ArrayContentProvider());
		gui.getOcrElementDataTable().setLabelProvider(
				new MdTableLableProvider());
		getTreeGUI().addColumn1EditSupport(
				new TreeStructureComboSupport(getTreeController().getViewer(),
						this));
	}

	/**
	 * Replaces the first canvas's mouse and mouse-move handlers with ones that call back into this
	 * controller; other canvases keep theirs.
	 */
	private void overwriteCanvasListeners() {

		canvas.get(0).setMouseListener(
				new StructifyMouseListener(this, canvas.get(0)));
		canvas.get(0).setMouseMoveListener(
				new StructifyMouseMoveHandler(this, canvas.get(0)));
	}

	/**
	 * Connects each menu item, tool item and widget of the GUI to a listener holding this
	 * controller. Many actions are bound twice, once to a menu item and once to a tool item, each
	 * with its own listener instance.
	 */
	private void addGuiListeners() {
		gui.addAddStructTypeMenuItemListener(SWT.Selection,
				new DialogRegistryListener(this,
						DialogRegistryListener.DIALOG_TYPE.ADD_TYPE));
		gui.addAddStructureTagMenuItemListener(SWT.Selection,
				new DialogRegistryListener(this,
						DialogRegistryListener.DIALOG_TYPE.ADD_TAG));

		gui.addLoadDocumentDataListener(SWT.Selection, new LoadDocumentListener(
				this));
		gui.addSaveDocumentDataListener(SWT.Selection, new SaveDocumentListener(
				this));

		gui.addTi_ImportListener(SWT.Selection, new ImportListener(this));
		gui.addTi_ExportListener(SWT.Selection, new ExportListener(this));

		gui.addLoadStructDescListener(SWT.Selection, new LoadStructDescListener(
				this));
		gui.addSaveStructDescListener(SWT.Selection, new SaveStructDescListener(
				this));

		gui.addMainAddMenuItemListener(SWT.Selection, new AddNewElementListener(
				this));
		gui.addMainDeleteMenuItemListener(SWT.Selection,
				new DeleteElementsListener(this));
		gui.addMainCopyMenuItemListener(SWT.Selection, new TestListener(this));
		gui.addMainPasteMenuItemListener(SWT.Selection, new TestListener(this));

		gui.getAddDescItem().addListener(SWT.Selection,
				new DialogRegistryListener(this,
						DialogRegistryListener.DIALOG_TYPE.ADD_TAG));
		gui.getDeleteDescItem().addListener(SWT.Selection,
				new DialogRegistryListener(this,
						DialogRegistryListener.DIALOG_TYPE.DELETE_TAG));
		gui.getDeleteDescItem().setEnabled(false);

		gui.getLoadDocumentItem().addListener(SWT.Selection,
				new LoadDocumentListener(this));
		gui.getSaveDocumentItem().addListener(SWT.Selection,
				new SaveDocumentListener(this));
		gui.getCreateDocList().addListener(SWT.Selection,
				new CreateDocListListener(this));

		gui.getImportItem().addListener(SWT.Selection, new ImportListener(this));
		gui.getExportItem().addListener(SWT.Selection, new ExportListener(this));

		gui.getLoadDescItem().addListener(SWT.Selection,
				new LoadStructDescListener(this));
		gui.getSaveDescItem().addListener(SWT.Selection,
				new SaveStructDescListener(this));

		gui.getReloadItem().addListener(SWT.Selection,
				new ReloadDocumentListener(this));

		gui.getAddElementItem().addListener(SWT.Selection,
				new AddNewElementListener(this));
		gui.getDeleteElementItem().addListener(SWT.Selection,
				new DeleteElementsListener(this));

		gui.getExitItem().addListener(SWT.Selection,
				new ExitApplicationListener());

		gui.getZoomInItem().addListener(SWT.Selection,
				new ZoomListener(canvas.get(0), SWT.UP));
		gui.getZoomOutItem().addListener(SWT.Selection,
				new ZoomListener(canvas.get(0), SWT.DOWN));
		gui.getFit2PageItem().addListener(SWT.Selection,
				new ZoomListener(canvas.get(0), 4));

		gui.getShowallItem().addListener(SWT.Selection,
				new ShowRectsListener(this, canvas.get(0), ShowRectsListener.SELECT_ALL));
		gui.getShowBlockItem().addListener(SWT.Selection,
				new ShowRectsListener(this, canvas.get(0), ShowRectsListener.BLOCKS));
		gui.getShowParsItem().addListener(SWT.Selection,
				new ShowRectsListener(this, canvas.get(0), ShowRectsListener.PARAGRAPHS));
		gui.getShowLinesItem().addListener(SWT.Selection,
				new ShowRectsListener(this, canvas.get(0), ShowRectsListener.LINES));
		gui.getShowStringsItem().addListener(SWT.Selection,
				new ShowRectsListener(this, canvas.get(0), ShowRectsListener.STRINGS));
		gui.getShowStructsItem().addListener(SWT.Selection,
				new ShowRectsListener(this, canvas.get(0), ShowRectsListener.STRUCTURE));
		gui.getEnableStructSelectionItem().addListener(SWT.Selection,
				new ShowRectsListener(this, canvas.get(0), ShowRectsListener.DEACTIVATESTRUCTURE));

		gui.getHelpMenuItem().addListener(
				SWT.Selection,
				new OpenURLInSystemBrowserListener(
						"http://wiki.example/dokuwiki/doku.php?id=main:structify"));
		gui.getAboutMenuItem().addListener(SWT.Selection,
				new OpenURLInSystemBrowserListener("http://www.project.example/"));
		gui.getBugzillaMenuItem().addListener(SWT.Selection,
				new OpenURLInSystemBrowserListener("http://bugs.example/bugzilla/enter_bug.cgi?product=STRUCTIFY"));

		gui.getLineStruct().addListener(SWT.Selection,
				new CreateFlatStructureListener(this, "Line"));
		gui.getParStruct().addListener(SWT.Selection,
				new CreateFlatStructureListener(this, "Paragraph"));
		gui.getBlockStruct().addListener(SWT.Selection,
				new CreateFlatStructureListener(this, "Block"));

		// One LoggingListener is shared by the canvases present now and by this controller's own
		// listener list.
		LoggingListener loggingListener = new LoggingListener(this);
		for (StructifyCanvas c : canvas) {
			c.addLoggingListener(loggingListener);
		}
		addLoggingListener(loggingListener);
		tree.getGUI().addTreeSelectionChangedListener(
				new TreeSelectionChangedListener(this));
		tree.setDragSetDataListener(this);
		tree.setCutAndPasteListener(this);
		// The four page navigation tool items share PageNavListener, differing only in the
		// direction constant.
		gui.addTi_FirstListener(SWT.Selection, new PageNavListener(this,
				PageNavListener.FIRST));
		gui.addTi_PrevListener(SWT.Selection, new PageNavListener(this,
				PageNavListener.PREV));
		gui.addTi_LastListener(SWT.Selection, new PageNavListener(this,
				PageNavListener.LAST));
		gui.addTi_NextListener(SWT.Selection, new PageNavListener(this,
				PageNavListener.NEXT));
		gui.getPageNumTextField().addKeyListener(new PageNumKeyListener(this));
		gui.addZoomInButtonListener(SWT.Selection, new ZoomListener(
				canvas.get(0), SWT.UP));
		gui.addZoomOutButtonListener(SWT.Selection, new ZoomListener(
				canvas.get(0), SWT.DOWN));
		gui.addFit2PageListener(SWT.Selection, new ZoomListener(canvas.get(0),
				4));
		gui.addTi_SelectAllListener(SWT.Selection, new ShowRectsListener(this,
				canvas.get(0), ShowRectsListener.SELECT_ALL));
		gui.addTi_BlocksListener(SWT.Selection, new ShowRectsListener(this,
				canvas.get(0), ShowRectsListener.BLOCKS));
		gui.addTi_ParagraphsListener(SWT.Selection, new ShowRectsListener(this,
				canvas.get(0), ShowRectsListener.PARAGRAPHS));
		gui.addTi_LinesListener(SWT.Selection, new ShowRectsListener(this,
				canvas.get(0), ShowRectsListener.LINES));
		gui.addTi_StringListener(SWT.Selection, new ShowRectsListener(this,
				canvas.get(0), ShowRectsListener.STRINGS));
		gui.addTi_StructureListener(SWT.Selection, new ShowRectsListener(this,
				canvas.get(0), ShowRectsListener.STRUCTURE));
		gui.getTi_separators().addListener(SWT.Selection,
				new ShowRectsListener(this, canvas.get(0), ShowRectsListener.SEPARATOR));
		gui.addTi_StructureSelectionListener(SWT.Selection,
				new ShowRectsListener(this, canvas.get(0), ShowRectsListener.DEACTIVATESTRUCTURE));

		gui.addTi_ShowReadingOrderListener(SWT.Selection,
				new ShowReadingOrderListener(this));
		gui.getTi_showOCRonHover().addListener(SWT.Selection,
				new ShowOCRonHoverListener(this));
		gui.getTi_resizeSurroundingElementsItem().addListener(SWT.Selection,
				new SetResizeSurroundingElementsModeListener(this,
						canvas.get(0)));
		gui.addTi_merge(SWT.Selection, new MergeSelectedListener(this));
		gui.getTi_sortCurrentPageStructs().addListener(SWT.Selection,
				new SortCurrentPageStructsListener(this));

		getTreeController().addStructureTreeLabelProvider(
				new StyleTreeLabelProvider(this));
		getTreeController().addContextMenuListener(
				new TreeSetStructureListener(this));

		canvas.get(0)
				.getGUI()
				.getCanvas()
				.addMouseTrackListener(
						new CanvasMouseTracker(this, canvas.get(0)));

		canvas.get(0).getGUI().setMouseWheelListener(
				new CanvasMouseWheelListener(canvas.get(0).getGUI(), this));
		getTreeGUI().addAddListener(new AddNewElementListener(this));
		getTreeGUI().addDeleteListener(new DeleteElementsListener(this));
		getTreeGUI().addFilterListener(new SetupFiltersListener(this));
		getTreeGUI().getGoStructButton().addListener(SWT.Selection,
				new GoToNextStruct(this));
		getTreeGUI().getGoNext().addListener(SWT.Selection, new GoToNext(this));

		// Tree elements can be dragged and dropped as moves or copies, carried as text.
		int operations = DND.DROP_MOVE | DND.DROP_COPY;

		Transfer[] transferTypes = new Transfer[] { TextTransfer.getInstance() };

		getTreeGUI()
				.getViewer()
				.addDragSupport(operations, transferTypes,
						new DragStructureListener(this.getTreeGUI()
								.getViewer()));
		getTreeGUI()
				.getViewer()
				.addDropSupport(operations, transferTypes,
				new StructureTreeDropSupport(this));

		// One GlobalKeyListener serves both the first canvas and the tree, so the same key
		// shortcuts work in either.
		GlobalKeyListener gkl = new GlobalKeyListener(this);
		canvas.get(0).getGUI().addCanvasKeyListener(gkl);
		canvas.get(0).getGUI().addContextMenuListener(new CanvasContextMenuListener(this));
		getTreeGUI().getViewer().getTree().addKeyListener(gkl);

		getTreeGUI()
				.getViewer()
				.addDoubleClickListener(
						new GoToDoubleClickListener(this));

		// The two AddMdMenuListener instances differ in their last argument: false for the element
		// metadata table, true for the global one.
		getGUI().getAddDivMdMenu().addMenuListener(
				new AddMdMenuListener(this, getGUI().getAddDivMdMenu(), getGUI()
						.getDivMdTable(), false));
		getGUI().getDivMdTable().getTable()
				.addMouseListener(new MouseDoubleClickListener(this));
		getGUI().getAddGlobalMdMenu().addMenuListener(
				new AddMdMenuListener(this, getGUI().getAddGlobalMdMenu(),
						getGUI().getGlobalMdTable(), true));

		getGUI().getUndoMenuItem().addListener(SWT.Selection,
				new UndoListener(this));
		getGUI().getRedoMenuItem().addListener(SWT.Selection,
				new RedoListener(this));
		getGUI().getUndoToolItem().addListener(SWT.Selection,
				new UndoListener(this));
		getGUI().getRedoToolItem().addListener(SWT.Selection,
				new RedoListener(this));
		getGUI().getPrevDocItem().addListener(SWT.Selection,
				new DocumentNavListener(this, false));
		getGUI().getNextDocItem().addListener(SWT.Selection,
				new DocumentNavListener(this, true));
		getGUI()
				.getDocListCombo()
				.getCombo()
				.addListener(SWT.Selection, new DocListComboListener(this));
		// The same search listener handles typing in the search field and the continue-search
		// item.
		FullTextSearchListener searchListener = new FullTextSearchListener(this);
		getGUI().getSearchTextField().addKeyListener(searchListener);
		getGUI().getContinueSearchItem().addListener(SWT.Selection,searchListener);
		getTreeGUI().getMoveUpButton().addListener(SWT.Selection,
				new TreeItemMoveListener(SWT.UP, this));
		getTreeGUI().getMoveDownButton().addListener(SWT.Selection,
				new TreeItemMoveListener(SWT.DOWN, this));
		getGUI().addTi_showExtraCanvas(SWT.Selection, new OpenExtraCanvasListener(this));
	}

	/**
	 * Adds an element relative to the tree selection, which must not be null. A selection without
	 * child descriptions but with a parent gets a sibling right after it; otherwise the new child
	 * goes under the selection after its last child on the current page. Returns whether an
	 * element was created.
	 */
	public boolean addNewStructureElement() {
		StructureTreeElement sel = this.getSelectedStructureTreeElement();
		if (!sel.hasChildDescriptions() && sel.getParent() != null) {
			if (addNewStructureElementWR((StructifiedElement) sel.getParent(),
					sel.getPos() + 1) != null) {
				return true;
			} else {
				return false;
			}
		} else {
			int actualPage = this.getActualPageNumber();
			// Example: with the selection's children on this page at positions 0 to 2 the new
			// position is 3; with none on this page getLastLocalPagePosition returns the child
			// count, so 5 children give 6.
			int newPos = 1 + getLastLocalPagePosition(sel, actualPage);
			if (addNewStructureElementWR(null, newPos) != null) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Reverts the latest UndoCache action, then refreshes every view, including the current page's
	 * part of the tree.
	 */
	public void undo() {		
		UndoCache.getInstance().undo();
		fullRedraw(REFRESH_ALL, getActualPageNumber());
	}

	/**
	 * Reapplies the latest undone action and refreshes every view, as undo does.
	 */
	public void redo() {
		UndoCache.getInstance().redo();
		fullRedraw(REFRESH_ALL, getActualPageNumber());		
	}
	
	
	
	/**
	 * Appends the new child at the end, as position -1 means no explicit index.
	 */
	public StructifiedElement addNewStructureElementWR(
			StructifiedElement parent) {
		return addNewStructureElementWR(parent, -1);
	}

	/**
	 * Creates a child of parent, or of the tree selection when parent is null, sized by the first
	 * canvas's default rectangle on the current page. Returns null without changes when the target
	 * has no child descriptions or checkForRectAlreadyExists finds a clash. pos -1 appends; any
	 * other value is passed on as the insert position.
	 */
	public StructifiedElement addNewStructureElementWR(
			StructifiedElement parent, int pos) {
		StructureTreeElement act = null;
		if (parent == null) {
			act = tree.getSelectedStructureElement();
		} else {
			act = parent;
		}
		boolean canvasHasCandidates = canvas.get(0).getController()
				.hasCandidates();
		Rectangle newDims = canvas.get(0).getController()
				.createDefaultRectangle();
		if (act.hasChildDescriptions()
				&& checkForRectAlreadyExists((StructifiedElement) act, newDims)) {
			StructifiedElement newElem = new StructifiedElement(act
					.getChildDescriptions());
			// The element gets a file pointer when every child description needs one or when the
			// first canvas has OCR candidates.
			if (allDescNeedFilePointer(act.getChildDescriptions())
					|| canvasHasCandidates) {
				newElem.setHasFilePointer(true);
			}
			newElem.setRectangle(newDims);
			newElem.setPageIndex(data.getActualPageIndex());
			// Without an explicit parent and with a position, the tree's overload taking only
			// element and position is used; otherwise the element goes under act, at pos when one
			// is given.
			if (parent == null && pos != -1) {
				tree.addNewElement(newElem, pos);
			} else {
				if (pos != -1) {
					tree.addNewElement(newElem, act, pos);
				} else {
					tree.addNewElement(newElem, act);
				}
			}

			// The element is added to every canvas as well as the tree before the canvases are
			// redrawn.
			for (StructifyCanvas c : canvas) {
				c.addStructuralElement(newElem);
			}
			fullRedraw(REFRESH_CANVAS);

			// The position is read after insertion so the undo action records where the element
			// actually landed.
			int newPos = newElem.getPos();

			UndoCache.getInstance().addAction(
					new UndoCreateElement(this, newElem.getParent(), newElem,
							newPos));
			updateCurrentPageThumbnail();
			this.notifyLoggingListeners("created new structural element: "
					+ newElem.getID(), 1);
			return newElem;
		} else {
			return null;
		}
	}

	/**
	 * Returns false, after logging, when a direct child of parent on the current page has exactly
	 * newDims and a file pointer; otherwise true, so true means the rectangle is free. Children
	 * without a file pointer never block creation.
	 */
	private boolean checkForRectAlreadyExists(StructifiedElement parent,
			Rectangle newDims) {
		Rectangle rectToCheck = newDims;
		StructureTreeElement struct;
		Rectangle actRect;
		ArrayList<StructureTreeElement> flatElementList = parent.getChilds();
		for (IStructureTreeElement iStruct : flatElementList) {
			struct = (StructureTreeElement) iStruct;
			actRect = new Rectangle(struct.getLeft(), struct.getTop(),
					struct.getWidth(), struct.getHeight());
			if (rectToCheck.equals(actRect)
					&& (this.getActualPageNumber() == struct.getPageIndex())) {
				if (struct.hasFilePointer()) {
					this.notifyLoggingListeners(
							"unable to create element! Element with same dimensions already exists!",
							3);
					return false;
				}
			}
		}
		return true;
	}

	public StructifiedElement addNewStructureElementWR() {
		return addNewStructureElementWR(null, -1);
	}

	/**
	 * True only if every description needs a file pointer; an empty list yields true.
	 */
	private boolean allDescNeedFilePointer(
			ArrayList<NodeDescription> childDescriptions) {
		boolean result = true;
		for (NodeDescription nodeDescription : childDescriptions) {
			result = result && nodeDescription.hasFilePointer();
		}
		return result;
	}

	/**
	 * Merges the tree selection in one of two ways. Elements all of one type and all without file
	 * pointers merge logically: the children of each further element move into the first one
	 * iterated and the emptied elements are removed, with the tree serialized before and after for
	 * UndoFullTree. Two or more elements on one page that all have file pointers merge physically
	 * into the bounding box of the element with the lowest reading order. Any other selection only
	 * logs the computed flags.
	 */
	public void uniteSelected() {
		StructuredSelection treeSelection = (StructuredSelection) (this
				.getTreeController().getSelection());
		System.out.println(treeSelection.size());
		int l, t, r, b;
		Iterator<?> iter;
		String lastType;
		Integer lastPage;
		StructifiedElement act;
		boolean allOfSameType;
		boolean allHaveNoFilePointer;
		boolean allHasFilePointer;
		boolean allOnSamePage;
		StructifiedElement previous = null;
		StructifiedElement first = null;
		StructifiedElement second = null;
		int posOfFirst = 0;
		ArrayList<ArrayPair> selectedElements = new ArrayList<ArrayPair>();
		allOfSameType = true;
		allHasFilePointer = true;
		allHaveNoFilePointer = true;
		allOnSamePage = true;
		lastType = null;
		lastPage = null;
		iter = treeSelection.iterator();
		while (iter.hasNext()) {
			act = (StructifiedElement) iter.next();
			// first ends up as the element with the lowest reading order, and posOfFirst as its
			// position among its siblings.
			if (first == null
					|| act.getReadingOrder() < first.getReadingOrder()) {
				first = act;
				posOfFirst = first.getPos();
			} else if (second == null && treeSelection.size() == 2) {
				second = act;
			}

			// The lastType == null terms let the first element count as matching, so each flag
			// compares every later element with its predecessor.
			allOfSameType = allOfSameType
					&& (act.getType().equals(lastType) || lastType == null);
			allHasFilePointer = allHasFilePointer
					&& (act.hasFilePointer() || (lastType == null));
			allHaveNoFilePointer = allHaveNoFilePointer
					&& (!act.hasFilePointer() || (lastType == null));
			allOnSamePage = allOnSamePage
					&& (lastPage == null || (lastPage == act.getPageIndex()));
			lastPage = act.getPageIndex();
			lastType = act.getType();
		}
		// The logical branch is tested first, so it takes precedence whenever no element has a
		// file pointer.
		if (allHaveNoFilePointer && allOfSameType) {
			byte[] serializedOldTree = SerializationUtils
					.serialize(getTreeController()
							.getStructureTreeElementRoot());
			StructifiedElement parent = null;
			iter = treeSelection.iterator();
			while (iter.hasNext()) {
				act = (StructifiedElement) iter.next();

				// The receiving element is the first one iterated, which here follows selection
				// order rather than reading order.
				if (parent == null) {
					parent = act;
				} else {
					ArrayList<StructureTreeElement> childs2add = act
							.getChilds();
					for (StructureTreeElement struct : childs2add) {
						parent.addChild(struct);
					}
					act.deleteChilds();
					act.getParent().removeChild(act);
				}
			}
			String text = "merged " + treeSelection.size()
					+ " structure elements! ";
			notifyLoggingListeners(text, 1);

			byte[] serializedNewTree = SerializationUtils
					.serialize(getTreeController()
							.getStructureTreeElementRoot());
			UndoCache.getInstance().addAction(
					new UndoFullTree(this, serializedOldTree, serializedNewTree));

			fullRedraw(ENABLE_TOOL_ITEM);
			getTreeController().refresh();
			return;

		} else if (first != null && treeSelection.size() > 1 && allOnSamePage
				&& allHasFilePointer) {
			// Starts from first's edges and widens them over the whole selection. Example: edges
			// L10 T10 R50 B40 and L30 T20 R80 B60 give L10 T10 R80 B60, hence width 70 and height
			// 50.
			l = first.getLeft();
			t = first.getTop();
			r = first.getRight();
			b = first.getBottom();
			iter = treeSelection.iterator();

			while (iter.hasNext()) {
				act = (StructifiedElement) iter.next();
				// Copies of the elements, paired with their positions, are kept for
				// UndoMergeElement before anything changes.
				selectedElements.add(new ArrayPair(act.getPos(),
						new StructifiedElement(act)));

				if (previous != null
						&& act.getPageIndex() != previous.getPageIndex()) {
					notifyLoggingListeners(
							"union of selected elements not allowed: are on different pages",
							1);
					return;
				}

				l = Math.min(l, act.getLeft());
				t = Math.min(t, act.getTop());
				r = Math.max(r, act.getRight());
				b = Math.max(b, act.getBottom());
				previous = act;
			}
			// The physical merge is applied only when first lies on the displayed page, whose
			// elements are what the canvases hold.
			if (first.getPageIndex() == getActualPageNumber()) {
				first.setLeft(l);
				first.setTop(t);
				first.setRight(r);
				first.setBottom(b);
				first.setWidth(r - l);
				first.setHeight(b - t);
				StructureTreeElement parent = first.getParent();

				// All selected elements, first included, leave the canvases and the tree without
				// undo steps of their own; first alone is then re-added with its widened box at
				// its former position under its former parent, and UndoMergeElement covers the
				// whole step.
				for (StructifyCanvas c : canvas) {
					c.deleteSelectedElements();
				}
				deleteSelectedElements(false);
				for (StructifyCanvas c : canvas) {
					c.addStructuralElement(first);
				}
				tree.addNewElement(first, parent, posOfFirst);
				tree.setSelectedStructureElement(first.getID());
				UndoCache.getInstance().addAction(
						new UndoMergeElement(this, parent, first,
								selectedElements, posOfFirst));

				this.fullRedraw(ENABLE_TOOL_ITEM);

				logger.debug("\n"
						+ DEATimer.getInstance().getTimesDiffMsg());
			} else
			{
				String s = "union of selected elements not allowed: merge only elements on current page";

				this.notifyLoggingListeners(s, 1);
			}
			return;
		} else {
			String dataRes = "allOfSameType=" + allOfSameType
					+ "; allHasFilePointers=" + allHasFilePointer
					+ "; allHaveNoFilePointer=" + allHaveNoFilePointer
					+ "; allOnSamePage=" + allOnSamePage;
			notifyLoggingListeners(
					"union of selected elements not allowed! (Data: "
							+ dataRes + ")", 1);
			logger.debug("union of selected elements not allowed! (Data: "
					+ dataRes + ")");
		}
	}

	/**
	 * Deletes the tree selection. When selected elements have descendants that are not selected
	 * themselves, a dialog asks first, and nothing is deleted unless it returns OK; those
	 * descendants are then removed from every canvas as well. createUndoAction decides whether
	 * each removal is recorded.
	 */
	public void deleteSelected(boolean createUndoAction) {
		ArrayList<Integer> unselectedChilds = getUnselectedChilds();
		if (unselectedChilds.size() <= 0) {
			logger.debug(" no childs to delete ++++++++ "
					+ unselectedChilds.size());
			for (StructifyCanvas c : canvas) {
				c.deleteSelectedElements();
			}
			deleteSelectedElements(createUndoAction);
			for (StructifyCanvas c : canvas) {
				c.clearChilds();
			}
		}
		else {
			logger.debug(" Delete childs option "
					+ unselectedChilds.size());
			Dialog deleteDialog = new DeleteUnselectedChildsDialog(getGUI()
					.getShell(), this, unselectedChilds.size());
			deleteDialog.open();
			if (deleteDialog.getReturnCode() == Dialog.OK) {
				for (StructifyCanvas c : canvas) {
					c.deleteSelectedElements();
					c.getController().deleteUnselectedChilds(unselectedChilds);
					for (Integer id : unselectedChilds) {
						c.getController().removeStructuralElement(
								c.getStructuralElementByID(id));
					}
				}
				deleteSelectedElements(createUndoAction);
				notifyLoggingListeners(
						"deleted all selected structural elements and their child elements! ",
						1);
			}
		}
		// The last forced element is dropped and the wizard switched off when that element is null
		// or no longer found in the tree under its ID.
		if (lastForcedElem == null
				|| !lastForcedElem
						.equals((StructifiedElement) tree
								.getStructureElementById(lastForcedElem.getID()))) {
			lastForcedElem = null;
			this.setActiveWizard(null);
		}

	}

	/**
	 * Removes the selection and all its unselected descendants from the model and the tree viewer,
	 * then selects a neighbouring element.
	 */
	private void deleteSelectedElements(boolean createUndoAction) {
		int highestReadingOrder = Integer.MIN_VALUE;
		int lastId = -1;
		ArrayList<IStructureTreeElement> toDelete = new ArrayList<IStructureTreeElement>();
		ArrayList<Integer> unselectedChilds = getUnselectedChilds();
		for (Integer id : unselectedChilds) {
			toDelete.add(getStructureElementById(id));
		}
		StructuredSelection currentSelection = (StructuredSelection) getTreeController()
				.getSelection();
		for (Iterator iter = currentSelection.iterator(); iter
				.hasNext();) {
			toDelete.add((IStructureTreeElement) iter.next());
		}
		// delete in descending reading order
		Collections.sort(toDelete, new Comparator<IStructureTreeElement>() {
			public int compare(IStructureTreeElement o1,
					IStructureTreeElement o2) {
				StructifiedElement e1 = (StructifiedElement) o1;
				StructifiedElement e2 = (StructifiedElement) o2;
				return new Integer(e1.getReadingOrder()).compareTo(e2
						.getReadingOrder()) * -1;
			}
		});
		StructifiedElement parent = null;
		// Deleting the highest reading order first removes later elements before earlier ones, so
		// the position stored for each undo action is read from the tree just before that single
		// removal.
		for (IStructureTreeElement iStructureTreeElement : toDelete) {
			// A failure on one element is caught and the loop continues with the next.
			try {
				StructifiedElement act = (StructifiedElement) iStructureTreeElement;
				parent = (StructifiedElement) act.getParent();
				int pos = act.getPos();
				highestReadingOrder = Math.max(highestReadingOrder,
						act.getReadingOrder());
				if (highestReadingOrder == act.getReadingOrder()) {
					lastId = act.getID();
				}
				iStructureTreeElement.delete();
				getTreeController().getViewer().remove(iStructureTreeElement);
				if (createUndoAction) {
					UndoCache.getInstance().addAction(
							new UndoDeleteElement(this, parent, act, pos));
				}
			} catch (Exception e) {
			}
		}
		// Asks the tree controller for the element one reading order below the highest deleted
		// one: deleting orders 7 and 8 looks up 7. If none is found, the parent of the last
		// element processed is selected instead.
		IStructureTreeElement tmpElem = getTreeController()
				.getElementByReadingOrder(highestReadingOrder - 1);
		int wantedId = -1;
		if (tmpElem != null)
			wantedId = tmpElem.getId();

		if (lastId != -1 && wantedId != -1)
			selectElementById(wantedId);
		else if (parent != null) {
			selectElementById(parent.getID());

		}
	}

	/**
	 * Collects the IDs of all descendants of the selected elements that are not selected
	 * themselves, each once. Selected IDs are gathered first and excluded, so an empty result
	 * means the selection has no extra descendants.
	 */
	private ArrayList<Integer> getUnselectedChilds() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		ArrayList<Integer> idArray = new ArrayList<Integer>();
		StructuredSelection treeSelection = (StructuredSelection) tree
				.getController().getSelection();
		for (Iterator<?> iter = treeSelection.iterator(); iter.hasNext();) {
			IStructureTreeElement act = (IStructureTreeElement) iter.next();
			try {
				idArray.add(act.getId());
			} catch (Exception e) {
			}
		}
		for (Iterator<?> iter = treeSelection.iterator(); iter
				.hasNext();) {
			StructureTreeElement act = (StructureTreeElement) iter.next();
			addUnselectedChilds(act, idArray, result);
		}
		return result;
	}

	/**
	 * Depth-first walk adding elem and everything below it, skipping selected IDs and IDs already
	 * collected.
	 */
	private void addUnselectedChilds(StructureTreeElement elem,
			ArrayList<Integer> selectedIds, ArrayList<Integer> result) {
		if (!selectedIds.contains(elem.getId())
				&& !result.contains(elem.getId())) {
			result.add(elem.getId());
		}
		for (StructureTreeElement actChild : elem.getChilds()) {
			addUnselectedChilds(actChild, selectedIds, result);
		}
	}

	/**
	 * Refreshes the parts named by flags in a fixed order: tool items, selection items, both
	 * metadata tables, tree, canvases, reading order, thumbnail. A positive pageNumber2Refresh
	 * also refreshes the last and current page's structures in the tree; the one-argument overload
	 * passes -1 to skip that.
	 */
	public void fullRedraw(int flags, int pageNumber2Refresh) {

		// The large-node check repeats on each call until a node above MAX_NODE_REFRESH_SIZE is
		// found; the warning then appears once, and only while document data is set.
		if (!nodeSizeChecked) {
			int maxNodeSize = getMaxNodeSize();
			if (maxNodeSize > MAX_NODE_REFRESH_SIZE) {
				WarningDialog dialog = null;
				if (this.getOCRData() != null) {
					dialog = new WarningDialog(getGUI().getShell(),
							"Document contains very large structure nodes!",
							"So auto-refresh is disabled for those node because of performance issues, if canvas and tree are desynchronized, try a manual refresh on the tree.");

					dialog.open();
				}
				nodeSizeChecked = true;
			}
		}

		if ((flags & ENABLE_TOOL_ITEM) > 0) {
			enableToolItems(getActualPageNumber());
		}
		if ((flags & SELECTION_MENU_ITEM) > 0) {
			setSelectionMenuItemsEnabledState();
		}
		if ((flags & REFRESH_DIV_MD_TABLE) > 0) {
			gui.getDivMdTable().refresh();
			gui.getDivMdTable().getTable().redraw();
		}
		if ((flags & REFRESH_MD_TABLE) > 0) {
			gui.getMdTable().refresh();
			gui.getMdTable().getTable().redraw();
		}
		if ((flags & REFRESH_TREE) > 0) {
			tree.refereshTree();
		}
		if ((flags & REFRESH_CANVAS) > 0) {
			for (StructifyCanvas c : canvas) {
				c.redrawCanvas();
			}
		}
		if ((flags & REFRESH_READING_ORDER) > 0) {
			refreshReadingOrder(getTreeController()
					.getStructureTreeElementRoot(), 0);
		}
		if ((flags & REFRESH_THUMBS) > 0) {
			updateCurrentPageThumbnail();
		}
		// Page refresh depends only on this argument, not on a flag.
		if (pageNumber2Refresh > 0) {
			refreshActualPageInTree(pageNumber2Refresh);
		}
	}

	/**
	 * Returns 0 without data, which keeps the large-node warning from firing.
	 */
	private int getMaxNodeSize() {
		if (data != null) {
			return data.getMaxNodeSize();
		} else {
			return 0;
		}
	}

	public void fullRedraw(int flags) {
		fullRedraw(flags, -1);
	}

	/**
	 * Refreshes only the structures of the last and current page, with their parents, in the tree
	 * viewer, which is lighter than a full tree refresh. The pages come from getLastPageIndex and
	 * getActualPageNumber; the argument is only logged.
	 */
	private void refreshActualPageInTree(int pageNumber2Refresh) {
		logger.debug("refreshing page " + pageNumber2Refresh
				+ " in tree");
		ArrayList<StructureTreeElement> currentPageStructs = data
				.getCurrentAndLastPageStructsWithParents(getLastPageIndex(),
						getActualPageNumber());
		for (StructureTreeElement struct : currentPageStructs) {
			getTreeController().getViewer().refresh(struct);
		}
	}

	/**
	 * Renumbers reading order from actElem downward; callers start at the root with 0.
	 */
	private int refreshReadingOrder(IStructureTreeElement actElem,
			Integer readingOrder) {
		return getTreeController().refreshReadingOrder(actElem, readingOrder);
	}

	/**
	 * Forwards a canvas click to that canvas's controller, shows the data of the last OCR
	 * candidate in the list, and copies the candidate list to the other canvases. Unless
	 * structural elements are deactivated on that canvas, the tree selection is replaced by the
	 * elements hit. A null canvas does nothing.
	 */
	public void selectElements(MouseEvent e, StructifyCanvas c,
			boolean mouseDown) {
		ArrayList<IStructuralElement> selectedElements = null;
		if (c != null) {
			selectedElements = c.getController().selectElements(e, false,
					mouseDown);

			if ((c.getGUI().getCandidates() != null)
					&& (c.getGUI().getCandidates().size() > 0)) {
				this.getGUI().getOcrElementDataTable()
						.setInput(
								getOCRElementDataAsList(c.getGUI()
										.getCandidates()
										.get(c.getGUI().getCandidates().size() - 1)));
			}

			for (StructifyCanvas structifyCanvas : canvas) {
				if (!structifyCanvas.equals(c)) {
					structifyCanvas.getGUI().setCandidates(
							c.getGUI().getCandidates());
				}
			}
			if (c.getGUI().isDeactivateStructuralElements() == false) {
				getTreeController().setSelection(new StructuredSelection());
				if (selectedElements.size() > 0) {
					tree.selectElements(selectedElements, false);
				}
			}
		}

	}

	/**
	 * Builds the rows of the OCR element table; bold, italic, font size and content are added only
	 * for string elements.
	 */
	public ArrayList<MdField> getOCRElementDataAsList(
			CandidateElement candidateElement) {
		ArrayList<MdField> fields = new ArrayList<MdField>();
		fields.add(new MdField("rect", getRectDescString(candidateElement.rectangle)));
		fields.add(new MdField("type", candidateElement.type));
		fields.add(new MdField("file", this.getOCRData().getCurrectPageData().getOcrFileLocation()));
		fields.add(new MdField("readingOrder", String.valueOf(candidateElement.getOriginalElement().getReadingOrder())));
		fields.add(new MdField("parentRef", String.valueOf(candidateElement.getOriginalElement().getParentRef())));

		if(candidateElement.getOriginalElement() != null && candidateElement.getOriginalElement() instanceof IString){
			IString stringElem = (IString)candidateElement.getOriginalElement();
			fields.add(new MdField("bold", String.valueOf(stringElem.getBold())));
			fields.add(new MdField("italic", String.valueOf(stringElem.getItalic())));			
			fields.add(new MdField("fontSize", String.valueOf(stringElem.getFontSize())));
			fields.add(new MdField("content", String.valueOf(stringElem.getTextContent())));			
		}
		
		return fields;
	}

	/**
	 * Example: a rectangle at x 10, y 20 with width 30 and height 40 gives L=10, T=20, R=40, B=60,
	 * width=30, height=40; null gives a dash.
	 */
	private String getRectDescString(Rectangle act) {
		if (act != null) {
			return "L=" + act.x + ", T=" + act.y + ", R=" + (act.x + act.width)
					+ ", B=" + (act.y + act.height) + ", width=" + act.width
					+ ", height=" + act.height;
		} else
			return "-";
	}

	/**
	 * The point adds structural elements to the canvas selection; the tree then selects the
	 * canvas's selected elements without nesting, and an empty result leaves the tree untouched.
	 */
	public void selectMultipleElements(MouseEvent e, StructifyCanvas canvas) {
		canvas.getController().selectMultipleStructuralElements(
				new Point(e.x, e.y));
		ArrayList<IStructuralElement> selectedElements = canvas.getGUI()
				.getSelectedElementsUnnested();
		if (selectedElements.size() > 0) {
			tree.selectElements(selectedElements, false);
		}
	}

	public boolean isSomethingDrawed() {
		return canvas.get(0).getGUI().isSomethingDrawed();
	}

	public StructureTreeGui getTreeGUI() {
		return tree.getGUI();
	}

	public void clearGui() {
		// the thumbnail job disposes the gallery and builds a new one only when it ends
		if (!getGUI().getThumbnailArea().isDisposed()) {
			getGUI().getThumbnailArea().clearAll();
		} else {
			getGUI().createThumbGallery();
		}
		// Resets the tree input, each canvas's image, elements and pan, the undo cache, the page
		// history and the wizard state, so a newly loaded document starts empty.
		getTreeGUI().getViewer().setInput(null);
		for (StructifyCanvas c : canvas) {
			c.getGUI().clearImage();
			c.getController().deleteAllStructuralElements();
			c.getController().clearPanAndTransform();
		}
		getTreeController().deleteAllStructuralElements();
		UndoCache.getInstance().clear();
		previousImages.clear();
		nextImages.clear();
		setEditedLast(null);
		setLastForcedElement(null);
		if (getActiveWizard() != null) {
			getActiveWizard().setCurrentParent(null);
		}
	}

	public IStructureTreeController getTreeController() {
		return tree.getController();
	}

	/**
	 * Mirrors a tree selection onto all canvases. The canvas with focus, or the first one when
	 * none has it, serves as reference for the resize-surrounding mode.
	 */
	public void setCanvasSelection(ISelection selection) {

		int prevID = -1;
		int actID = -2;
		StructifyCanvas actCanvas = null;
		for (StructifyCanvas c : canvas) {
			if (c.getGUI().getCanvas().isFocusControl()) {
				actCanvas = c;
			}

		}
		if (actCanvas == null) {
			actCanvas = canvas.get(0);
		}

		// prevID keeps a single previously selected element so reselecting it does not recompute
		// nearby elements.
		if (actCanvas.getController().getSelection().size() == 1) {
			prevID = actCanvas.getController()
					.getSelection().get(0).getID();
		}

		for (StructifyCanvas c : canvas) {
			c.clearSelection();

		}
		if (selection != null) {
			ArrayList<IStructuralElement> selectionChilds = new ArrayList<IStructuralElement>();
			IStructuredSelection structSelection = (IStructuredSelection) selection;
			// For a single tree element: if any canvas still reports a first selected element with
			// a different ID, that canvas is cleared and the method returns before the new
			// selection is marked or redrawn.
			if (structSelection.size() == 1) {
				for (Iterator iterator1 = structSelection.iterator(); iterator1
						.hasNext();) {
					StructureTreeElement tmp = (StructureTreeElement) iterator1
							.next();
					actID = tmp.getId();
					boolean allNotDone = false;
					for (StructifyCanvas c : canvas) {

						if (c.getController().getSelection() != null
								&& c.getController().getSelection().size() > 0) {

							if(tmp.getId() != c.getController().getSelection().get(0).getID()) {
								c.clearSelection();
								allNotDone = true;
							}
						}
					}
					if(allNotDone) {
						return;
					}
					break;
				}
			} else if (structSelection.size() > 1) {
				for (StructifyCanvas c : canvas) {
					c.clearSelection();
				}
			}
			// Only elements on the displayed page are marked on the canvases, but children on the
			// displayed page are gathered for every selected element.
			for (Iterator<?> iter = structSelection.iterator(); iter.hasNext();) {
				StructureTreeElement act = (StructureTreeElement) iter.next();
				if (act.getPageIndex() == getActualPageNumber()) {
					for (StructifyCanvas c : canvas) {
						c.getGUI().addSelectedElement(
								c.getController().getStructuralElementByID(
										act.getId()));
					}
					selectionChilds
							.addAll(getSelectedChildsRec(act, selectionChilds));
				} else {
					selectionChilds
							.addAll(getSelectedChildsRec(act, selectionChilds));
				}
			}

			for (StructifyCanvas c : canvas) {
				c.setSelectedChilds(selectionChilds);
			}
			// In resize-surrounding mode, a newly chosen single element makes the reference canvas
			// collect the elements around the first canvas's selected element.
			if (actCanvas.getController().getSelection().size() == 1
					&& actCanvas.getController()
							.isResizeSurroundedElementsMode()) {
				if (prevID != actID && structSelection.size() == 1) {
					actCanvas
							.getController()
							.getAllNearbyElements(
									canvas.get(0)
											.getController().getSelection()
											.get(0), true);
				}
			}
		} else {
			for (StructifyCanvas c : canvas) {
				c.setSelectedChilds(new ArrayList<IStructuralElement>());
			}
		}
		// REFRESH_ALL without REFRESH_TREE: 383 & ~16 = 367.
		this.fullRedraw(REFRESH_ALL & ~REFRESH_TREE);
	}

	private String getSelectionMessage(int elems, int childs) {
		return "current selection: " + elems + " elements" + ", " + childs
				+ " child-elements";
	}

	/**
	 * Returns the descendants of act on the current page that are not in selectionChilds, searched
	 * depth-first. The partial result is passed down as the exclusion list so an element reached
	 * twice is listed once; descendants on other pages are walked through but not returned.
	 */
	private ArrayList<IStructuralElement> getSelectedChildsRec(
			StructureTreeElement act,
			ArrayList<IStructuralElement> selectionChilds) {
		ArrayList<StructureTreeElement> childs = act.getChilds();
		ArrayList<IStructuralElement> res = new ArrayList<IStructuralElement>();
		for (StructureTreeElement child : childs) {
			if (!selectionChilds.contains(child)
					&& !res.contains(child)
					&& (child.getPageIndex() == data.getActualPageIndex())) {
				res.add((StructifiedElement) child);
			}
			res.addAll(getSelectedChildsRec(child, res));
		}
		return res;
	}

	public void appendMessageArea(String text, Color color) {
		gui.appendMessageArea(text, color);
	}

	/**
	 * Current 1-based page, or -1 with no document.
	 */
	public int getActualPageNumber() {
		if (data != null) {
			return data.getActualPageIndex();
		} else
			return -1;
	}

	public void setActualPageNumber(int pageIndex) {
		setActualPageNumber(pageIndex, true);
	}

	/**
	 * Ignores indexes outside 1 to the page count. Before switching it stores the page being left
	 * in lastPageIndex and refreshes that page's thumbnail, logging any error; with saveHistory
	 * the left page is also pushed on the back history unless it was -1.
	 */
	public void setActualPageNumber(int pageIndex, boolean saveHistory) {
		if (getOCRData() != null && pageIndex >= 1
				&& pageIndex <= getOCRData().getPageCount()) {
			this.setLastPageIndex(this.getActualPageNumber());
			try {
				updatePageThumbnail(getLastPageIndex());
			} catch (Exception e) {
				logger.error(e);
			}
			data.setActualPageIndex(pageIndex);
			if (saveHistory) {
				if (this.getLastPageIndex() != -1) {
					addPreviousImage(getLastPageIndex());
				}
			}

			// Loads the new page into the canvases, then each canvas is fitted to its view.
			setPageData();

			for (StructifyCanvas c : canvas) {
				c.getGUI().fitCanvas();
			}
		}
	}

	/**
	 * Loads the now current page into the views; pageLoaded stays false until the busy section
	 * finishes.
	 */
	private void setPageData() {
		updateCurrentPageThumbnail();

		this.setPageLoaded(false);
		if (isDocumentLoaded()) {
			BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
				public void run() {
					// The tree root's label is set to the document title on each page load.
					getTreeController().getStructureTreeElementRoot().setLabel(
							data.getDocumentMetadata().getTitle());

					for (StructifyCanvas c : canvas) {
						c.loadPageData(data.getCurrectPageData());
					}
					// The page's structural element list is cleared and rebuilt by the data
					// structure for the current page, so it matches the tree's present state.
					if (data.getCurrectPageData() != null) {
						data.getCurrectPageData()
								.getAllStructuralElements()
								.clear();
						data.addCanvasStructuralElements(data
								.getCurrectPageData(), getActualPageNumber());

					}

					// The editing mouse handlers are installed the first time a page with an image
					// is loaded.
					if (canvas.get(0).isImageLoaded()
							&& mouseListenerLoaded == false) {
						overwriteCanvasListeners();
						mouseListenerLoaded = true;
					}

					for (StructifyCanvas c : canvas) {
						// Search highlights are drawn only on the page of the last hit.
						if (getActualPageNumber() == currentSearchedImage) {
							c.getGUI().setToHighLight(searchHighlighting);
						} else {
							c.getGUI().setToHighLight(null);
						}
					}

					gui.setPageIndexInForm(getActualPageNumber());
					gui.setOCRText(data.getCurrectPageData().getFullOCRText());
					// The tree selection is mirrored onto the new page before the redraw, which
					// leaves the tree itself out but refreshes its current-page part.
					synchronizeSelecetion();
					fullRedraw(REFRESH_ALL & ~REFRESH_TREE, getActualPageNumber());
					setPageLoaded(true);
				}
			});

			for (StructifyCanvas c : canvas) {
				c.getGUI().fitCanvas();
			}

		}
	}

	/**
	 * Read through isPageLoaded while a page switch is in progress.
	 */
	private void setPageLoaded(boolean loaded) {
		pageLoaded = loaded;
	}

	private void synchronizeSelecetion() {
		this.setCanvasSelection(getTreeController().getSelection());
		this.setThumbGallerySelection(this.getActualPageNumber());
	}

	/**
	 * The gallery's first item is the group holding the page items; updateThumbs puts an extra
	 * item at index 0 of that group, so page n sits at index n.
	 */
	private void setThumbGallerySelection(int pageIndex) {
		if (thumbsAreLoaded) {
			GalleryItem newSel = getGUI().getThumbnailArea().getItem(0)
					.getItem(pageIndex);
			if (newSel != null) {
				getGUI().getThumbnailArea().setSelection(
						new GalleryItem[] { newSel });
			}
		}
	}

	/**
	 * Example with 10 pages: on page 1 only next and last are enabled, on page 10 only first and
	 * previous, and all four also need a loaded document.
	 */
	private void enableToolItems(int currentPage) {
		boolean downwards = (currentPage > 1);
		boolean upwards = (currentPage < getPageCount());
		this.setSelectionMenuItemsEnabledState();
		this.setPageMenuItemsEnabledState(this.isDocumentLoaded()); 
		this.getGUI().setFileMenuStates(this.isDocumentLoaded(),
				this.isDescLoaded(), this.isAnyObjectSelected());
		getTreeGUI().getAddButton().setEnabled(this.isDocumentLoaded());
		getGUI().getTi_first().setEnabled(downwards && this.isDocumentLoaded());
		getGUI().getTi_prev().setEnabled(downwards && this.isDocumentLoaded());
		getGUI().getTi_last().setEnabled(upwards && this.isDocumentLoaded());
		getGUI().getTi_next().setEnabled(upwards && this.isDocumentLoaded());
		getGUI().getUndoMenuItem().setEnabled(UndoCache.getInstance().canUndo());
		getGUI().getUndoToolItem().setEnabled(UndoCache.getInstance().canUndo());
		getGUI().getRedoMenuItem().setEnabled(UndoCache.getInstance().canRedo());
		getGUI().getRedoToolItem().setEnabled(UndoCache.getInstance().canRedo());
	}

	/**
	 * Sets the document, shows its page count and loads the current page; the global metadata
	 * table is filled only for a loaded document.
	 */
	public void setOCRData(IOCRDataStructure d) {
		data = d;
		gui.setPageCountForm(data.getPageCount());
		setPageData();
		if (data.isLoaded()) {
			gui.initMdData(data.getDocumentMetadata().getMdFieldArray());
		}
	}

	public StructifyGui getGUI() {
		return gui;
	}

	public int getPageCount() {
		if (data != null) {
			return data.getPageCount();
		} else
			return 0;
	}

	public int getPageIndexFromForm() {
		return gui.getPageIndexFromForm();
	}

	public void addNewStructureTypeListValue(String typeListName,
			String newType) {
		getTreeController().addNewStructureTypeListValue(typeListName, newType);
	}

	public void addNewStructureTagListValue(String tagListName, String newTag) {
		getTreeController().addNewStructureTagListValue(tagListName, newTag);
	}

	public IOCRDataStructure getOCRData() {
		return data;
	}

	public void clearCanvasSelection() {
		for (StructifyCanvas c : canvas) {
			c.clearSelection();
		}
	}

	/**
	 * Switches to the first page found for act; when no page is found the view stays as it is.
	 */
	public void goToPage(StructifiedElement act) {
		int goToPage = findPage(act);
		if (goToPage >= 0) {
			this.setActualPageNumber(goToPage);
		}
	}

	/**
	 * Depth-first: an element with a file pointer yields its own page, otherwise the first child
	 * subtree that yields a page does; -1 if none.
	 */
	private int findPage(StructureTreeElement act) {
		if (act.hasFilePointer()) {
			return act.getPageIndex();
		}
		if (act.hasChilds()) {
			for (StructureTreeElement actChild : act.getChilds()) {
				int buff = findPage(actChild);
				if (buff >= 0) {
					return buff;
				}
			}
		}
		return -1;
	}

	/**
	 * Disposes every item of each canvas's context menu.
	 */
	public void clearCanvasContextMenu() {
		for (StructifyCanvas c : canvas) {
			MenuItem[] items = c.getGUI().getCanvas().getMenu().getItems();
			for (int i = 0; i < items.length; i++) {
				items[i].dispose();
			}
		}
	}

	public void deleteAll() {
		for (StructifyCanvas c : canvas) {
			c.getController().deleteAllStructuralElements();
		}
	}

	/**
	 * Copies the tree root and the static tree ID counter into the data before serializing it, so
	 * a later load restores both. Returns false and reports when writing fails; the undo cache's
	 * changed flag is reset only on success.
	 */
	public boolean save(String savename) {
		try {
			data.setTreeRoot((StructifiedElement) this.getTreeController()
					.getStructureTreeElementRoot());
			data.setStructureTreeIdCounter(StructureTree.idCounter);
			FileUtils.serializeObjectToFile(savename, data);
			UndoCache.getInstance().setChanged(false);
			notifyLoggingListeners("saved data to: " + savename,
					1);
			return true;
		} catch (IOException e) {
			logger.error(e);
			e.printStackTrace();
			notifyLoggingListeners("unable to save data to: " + savename,
					1);
			notifyLoggingListeners(e.getMessage(),
					1);
		}
		return false;
	}

	/**
	 * Clears the GUI, deserializes the document, restores the static ID counter so new elements
	 * continue after the saved IDs, and rebuilds the tree from the saved root. Class or I/O errors
	 * are logged and reported, returning false.
	 */
	public boolean loadFromSav(String loadfilename) {
		try {
			this.clearGui();
			this.setOCRData((OCRDataStructure) FileUtils
					.deSerializeObjectFromFile(loadfilename));
			StructureTree.idCounter = this.getOCRData()
					.getStructureTreeIdCounter();
			getGUI().getTree().initialize(this.getOCRData().getTreeRoot());
			setGuiStateAfterLoad();
			notifyLoggingListeners("data loaded from: " + loadfilename,
					1);
			return true;
		} catch (ClassNotFoundException e) {
			logger.error(e);
			notifyLoggingListeners("unable to load data from: " + loadfilename
					+ " - " + e.getMessage(), 1);
		} catch (IOException e) {
			logger.error(e);
			notifyLoggingListeners("unable to load data from: " + loadfilename
					+ " - " + e.getMessage(), 1);
		}
		return false;
	}

	/**
	 * Wraps the text in a LoggingEvent and passes it to each registered listener in order; type is
	 * passed through as the log level.
	 */
	public void notifyLoggingListeners(String text, int type) {
		LoggingEvent e = new LoggingEvent(this, text, type);
		Vector<EventListener> customListeners = getCustomListeners();
		int size = customListeners.size();
		for (int i = 0; i < size; i++) {
			ILoggingListener listener = (ILoggingListener) customListeners
					.elementAt(i);
			listener.writeLog(e);
			logger.debug("written: \"" + e.getLog() + "\" to " + listener
					+ " using LogLevel: " + e.getType());
		}
	}

	public Vector<EventListener> getCustomListeners() {
		return customListeners;
	}

	public void addLoggingListener(ILoggingListener listener) {
		customListeners.addElement(listener);
	}

	/**
	 * Adds all descendants of act to result in depth-first pre-order, skipping any already
	 * present, and returns result; act itself is not added.
	 */
	public ArrayList<StructifiedElement> getFlattenedElement(
			StructifiedElement act, ArrayList<StructifiedElement> result) {
		ArrayList<StructureTreeElement> childs = act.getChilds();
		for (StructureTreeElement child : childs) {
			if (!result.contains(child)
					&& !result.contains(child)) {
				result.add((StructifiedElement) child);
			}
			getFlattenedElement((StructifiedElement) child, result);
		}
		return result;
	}

	/**
	 * Replaces each selected element's label with the OCR text under it, recording one
	 * UndoSetLabel per element.
	 */
	public void fetchOCR() {
		List<StructifiedElement> selectionList = getSelectionAsList();

		for (StructifiedElement selection : selectionList) {
			String old = selection.getLabel();
			String actOCR = fetchOCR(selection);
			selection.setLabel(actOCR);
			getTreeController().getViewer().update(selection, null);
			UndoCache.getInstance().addAction(new UndoSetLabel(selection, old, selection
					.getLabel()));

		}

		this.notifyLoggingListeners(StructifyMessages.get("fetched OCR for ### sructure elements", ""+selectionList.size()), 1);
	}

	/**
	 * For each selected element, relabels every element of the same type with its OCR text inside
	 * a busy indicator; a type shared by several selected elements is processed once per element.
	 */
	public void fetchOCR4All() {
		BusyIndicator.showWhile(gui.getDisplay(), new Runnable () {
			@Override
			public void run() {
				List<StructifiedElement> selectionList = getSelectionAsList();

				for (StructifiedElement selection : selectionList) {
					String actType = selection.getType();
					fetchLabelForAllOfType(actType);
				}

				fullRedraw(REFRESH_TREE);
			}
		});
	}

	/**
	 * A null type does nothing; otherwise every tree element of that type gets its OCR text as
	 * label with its own undo step.
	 */
	private void fetchLabelForAllOfType(String actType) {
		if (actType == null) {
			return;
		}
		ArrayList<IStructureTreeElement> allElements = this
				.getTreeController().getStructureTreeElementsAsList();
		for (IStructureTreeElement actElem : allElements) {
			StructifiedElement act = (StructifiedElement) actElem;
			if (actType.equals(act.getType())) {
				String old = act.getLabel();
				String actOCR = fetchOCR(act);
				act.setLabel(actOCR);

				UndoCache.getInstance().addAction(
						new UndoSetLabel(act, old, act.getLabel()));
			}
		}

	}

	/**
	 * Collects the OCR text of all strings intersecting the given rectangle,
	 * skipping strings that overlap another structure element more strongly.
	 */
	public String fetchOCR(int pageIndex, int l, int t, int r, int b) {
		String result = "";
		// Rectangle from edges: l=100, t=50, r=400, b=90 gives width 300 and height 40.
		Rectangle ref = new Rectangle(l, t, r - l, b - t);
		ArrayList<IString> strings = this.getOCRData().getPageData(pageIndex)
				.getStrings();
		int lastTop = 0;
		for (IString s : strings) {
			Rectangle actStringRect = new Rectangle(s.getLeft(), s.getTop(), s
					.getRight()
					- s.getLeft(), s.getBottom() - s.getTop());
			ArrayList<StructureTreeElement> pageSTructs = this.getOCRData()
					.getPageStructs(pageIndex);

			// A string counts only if it overlaps the reference box. It is skipped when some
			// structure on the page overlaps it more than the reference does, so its text goes to
			// the structure covering it most; an equal overlap, as with the reference structure
			// itself, does not skip it.
			Rectangle intersectionWithRef = actStringRect.intersection(ref);
			int area1 = intersectionWithRef.width * intersectionWithRef.height;
			if (area1 > 0) {
				boolean fail = false;
				for (StructureTreeElement struct : pageSTructs) {
					Rectangle actStructRect = new Rectangle(struct.getLeft(),
							struct.getTop(), struct.getRight()
									- struct.getLeft(), struct.getBottom()
									- struct.getTop());
					Rectangle intersectionWithActStruct = actStringRect
							.intersection(actStructRect);
					int area2 = intersectionWithActStruct.width
							* intersectionWithActStruct.height;
					if (area2 > area1) {
						fail = true;
						break;
					}
				}
				if (!fail) {
					// A new line starts when a string's top lies more than 20 below the previous
					// overlapping string's top: with lastTop 100, top 125 breaks and top 115 does
					// not. lastTop is 0 before the first overlapping string, so the text never
					// starts with a break, and skipped overlapping strings update it too.
					if (s.getTop() - 20 > lastTop
							&& lastTop > 0) {
						result += "\n";
					}
					result += s.getTextContent() + " ";
				}
				lastTop = s.getTop();
			}
		}
		return result;
	}

	/**
	 * Concatenates the OCR text of every descendant with a file pointer, in depth-first order,
	 * followed by the element's own text when it has a file pointer.
	 */
	public String fetchOCR(StructifiedElement selection) {
		logger.debug("fetching OCR for element: " + selection);
		String result = new String();
		ArrayList<StructifiedElement> flattenedChilds = new ArrayList<StructifiedElement>();
		if (selection.hasChilds()) {
			flattenedChilds = getFlattenedElement(selection,
					new ArrayList<StructifiedElement>());

		}
		if (selection.hasFilePointer()) {
			flattenedChilds.add(selection);
		}


		for (StructifiedElement act : flattenedChilds) {
			if (act.hasFilePointer()) {
				result += fetchOCR(act.getPageIndex(), act.getLeft(),
						act.getTop(), act.getRight(), act.getBottom());
			}
		}
		return result;
	}

	private List<StructifiedElement> getSelectionAsList() {
		StructuredSelection ss = (StructuredSelection) getTreeController()
				.getSelection();
		return ss.toList();
	}

	/**
	 * The main add item's enabled state stands for the whole group: when it already equals b,
	 * nothing is touched.
	 */
	public void setPageMenuItemsEnabledState(boolean b) {

		if (this.getGUI().getMainAddMenuItem().getEnabled() != b) {
			this.getGUI().getMainAddMenuItem().setEnabled(b);
			this.getGUI().getTi_fit2page().setEnabled(b);
			this.getGUI().getTi_zoomin().setEnabled(b);
			this.getGUI().getTi_zoomout().setEnabled(b);
			this.getGUI().getTi_blocks().setEnabled(b);
			this.getGUI().getTi_selectAll().setEnabled(b);
			this.getGUI().getTi_paragraphs().setEnabled(b);
			this.getGUI().getTi_lines().setEnabled(b);
			this.getGUI().getTi_strings().setEnabled(b);
			this.getGUI().getTi_separators().setEnabled(b);
			this.getGUI().getTi_structure().setEnabled(b);
			this.getGUI().getTi_structureSelection().setEnabled(b);
			this.getGUI().getTi_ShowReadingOrder().setEnabled(b);
			this.getGUI().getTi_showOCRonHover().setEnabled(b);
			this.getGUI().getTi_sortCurrentPageStructs().setEnabled(b);
		}
	}

	/**
	 * Delete is enabled only for a selected element with a parent, so the root cannot be deleted;
	 * merge needs at least two selected elements.
	 */
	public void setSelectionMenuItemsEnabledState() {
		this.getGUI()
				.getMainDeleteMenuItem()
				.setEnabled(
						getSelectedStructureTreeElement() == null ? false
								: getSelectedStructureTreeElement().getParent() != null);
		this.getGUI().getTi_merge().setEnabled(this.getSelectionAsList().size() > 1);
		this.getGUI().getTi_resizeSurroundingElementsItem().setEnabled(this.isDocumentLoaded());
		this.getGUI().getSearchTextField().setEnabled(this.isDocumentLoaded());
		this.getGUI().getContinueSearchItem().setEnabled(this.isDocumentLoaded());
		this.getGUI().getPageNumTextField().setEnabled(this.isDocumentLoaded());
		this.getGUI().getSaveDocumentData().setEnabled(this.getOCRData() != null && this.getOCRData().isLoaded());
		this.getGUI().getTi_export().setEnabled(this.getOCRData() != null && this.getOCRData().isLoaded());
		getTreeGUI().setMenuItemsEnabledState(this.isDocumentLoaded(),
				this.isDescLoaded(), this.isAnyObjectSelected());


		// The wizard, when present, adjusts its own controls to the selected element.
		if (getGUI().getWizard() != null) {
			this.getGUI().getWizard().checkGUIEnabledState(this, this.getTreeController().getSelectedStructureElement());
		}
	}

	public void loadDefaultDescription() {
		loadDescription("structureDocs/enmap_pd_final.xml");
	}

	/**
	 * Resets forced-element and wizard state, loads the description into the tree controller,
	 * swaps in the wizard the description names and connects its listeners. descLoaded is false
	 * during the switch.
	 */
	public void loadDescription(String filename) {
		this.setEditedLast(null);
		this.setLastForcedElement(null);
		this.setActiveWizard(null);
		this.setDescLoaded(false);
		getTreeController().loadStructureDescription(filename);
		getGUI().setWizardArea(
				getTreeController().getStructureDescription()
						.getWizardClassName());

		// the previous wizard's key listeners: one key press makes one element
		getTreeGUI().getViewer().getTree().getTypedListeners(SWT.KeyDown, ENMAPWizardKeyListener.class)
				.forEach(getTreeGUI().getViewer().getTree()::removeKeyListener);
		for (StructifyCanvas c : canvas) {
			c.getGUI().getCanvas().getTypedListeners(SWT.KeyDown, ENMAPWizardKeyListener.class)
					.forEach(c.getGUI().getCanvas()::removeKeyListener);
		}
		// The new wizard adds its listeners only after the previous wizard's key listeners were
		// removed.
		getGUI().getWizard().addListeners(this);
		this.setDescLoaded(true);
		this.fullRedraw(REFRESH_ALL);
		notifyLoggingListeners("structure description loaded from: "
				+ filename, 1);

	}

	/**
	 * Switching off restores the arrow cursor and clears outlines on every canvas; switching on
	 * sets each canvas's default cursor. The previous wizard, if any, is disabled in both cases,
	 * even when the same wizard is passed again.
	 */
	public void setActiveWizard(IStructifyWizard wizard) {
		
		if (wizard == null) {
			logger.debug("wizard off");
			for (StructifyCanvas c : canvas) {
				c.changeDefaultCursor(SWT.CURSOR_ARROW);
				c.clear2Outline();
			}
		} else {
			logger.debug("wizard on");
			for (StructifyCanvas c : canvas) {
				c.changeDefaultCursor();
			}
		}
		if (this.getActiveWizard() != null) {
			this.getActiveWizard().disable();
		}
		this.activeWizard = wizard;
	}

	public IStructifyWizard getActiveWizard() {
		return activeWizard;
	}

	public StructifiedElement forceElementCreation(String type) {
		return forceElementCreation(type, false);
	}

	/**
	 * Creates an element of type at the nearest place that accepts it, starting from the last
	 * forced element when onLastForcedElem is set and one exists, else from the tree selection.
	 */
	public StructifiedElement forceElementCreation(String type,
			boolean onLastForcedElem) {
		getTreeGUI().setFocus();
		StructureTreeElement act = (onLastForcedElem && this
				.getLastForcedElement() != null) ? this.getLastForcedElement()
				: this.getTreeController().getSelectedStructureElement();
		String typeListName = this.getTreeController()
				.getTypeListNameByType(type);

		// walk up until an ancestor accepts the requested type
		StructureTreeElement lastChild = null;
		// Climbs toward the root until an element accepts typeListName; at the root it stops even
		// if the root does not accept it. lastChild keeps the branch it came from, so the new
		// element is placed right after that branch.
		while (!act.allowsChildType(typeListName)) {
			if (act.getParent() != null) {
				lastChild = act;
				act = act.getParent();
			} else {
				break;
			}
		}
		if (act == null) {
			act = this.data.getTreeRoot();
		}
		// Without climbing, act's own position plus one is used as the index among act's children;
		// a value of 0 or less appends instead.
		int newPos2Insert = -1;
		if (lastChild == null) {
			newPos2Insert = act.getPos() + 1;
		} else {
			newPos2Insert = lastChild.getPos() + 1;
		}
		StructifiedElement newElem = null;
		if (act.hasChildDescriptions()) {
			newElem = new StructifiedElement(act.getChildDescriptions());
			newElem.setRectangle(canvas.get(0).getController()
					.createDefaultRectangle());
			newElem.setPageIndex(data.getActualPageIndex());
			newElem.setType(type);
			// The tree controller cleans the new element's descriptions after its type is set.
			this.getTreeController().cleanDescriptions(newElem);
			if (newPos2Insert > 0) {
				tree.addNewElement(newElem, act, newPos2Insert);
			} else {
				tree.addNewElement(newElem, act);
			}
			for (StructifyCanvas c : canvas) {
				c.addStructuralElement(newElem);
			}
			newElem.setBorderColor(getTreeController().getStructureDescription()
					.getColorByType(type));
			if (allDescNeedFilePointer(act.getChildDescriptions())) {
				newElem.setHasFilePointer(true);
			}
			UndoCache.getInstance().addAction(
					new UndoCreateElement(this, act, newElem, newElem.getPos()));
			// Remembered so that later wizard steps with onLastForcedElem start from it.
			this.setLastForcedElement(newElem);
			getTreeController().setSelection(newElem);
			getTreeController().getViewer().update(newElem, null);
			updateCurrentPageThumbnail();
			this.notifyLoggingListeners("created new structural element: "
					+ newElem.getID(), 1);
		}
		// The canvases are redrawn even when nothing was created, in which case null is returned.
		fullRedraw(REFRESH_CANVAS);
		return newElem;
	}

	/**
	 * Errors, such as thumbnails not loaded yet, are logged and otherwise ignored.
	 */
	public void updateCurrentPageThumbnail() {
		try {
			updatePageThumbnail(getActualPageNumber());
		} catch (Exception e) {
			logger.error("unable to update thumbnail.");
		}
	}

	public void setLastForcedElement(StructifiedElement elem) {
		lastForcedElem = elem;
	}

	public StructifiedElement getLastForcedElement() {
		return lastForcedElem;
	}

	public void selectCurrentWizardElement() {
		if (this.getActiveWizard() != null) {
			StructifiedElement act = this.getActiveWizard().getCurrentParent();
			this.getTreeController().setSelection(act);
		}
	}

	/**
	 * Rows for the element data table; parent ID shows the parent's string form, or null for the
	 * root.
	 */
	public ArrayList<MdField> convertStruct2MdArray(StructifiedElement act) {
		ArrayList<MdField> res = new ArrayList<MdField>();
		res.add(new MdField("ID", String.valueOf(act.getID())));
		res.add(new MdField("type", act.getType()));
		res.add(new MdField("label", act.getLabel()));
		res.add(new MdField("imageNr", String.valueOf(act.getPageIndex())));
		res.add(new MdField("readingOrder", String.valueOf(act
				.getReadingOrder())));
		res.add(new MdField("position", String.valueOf(act.getPos())));
		res.add(new MdField("rect", getRectDataForGUI(act)));
		res.add(new MdField("parent ID", "" + act.getParent()));
		res.add(new MdField("color", act.getBorderColor()));
		res.add(new MdField("text", act.getTextContent()));
		return res;
	}

	/**
	 * Formats edges as L = x, T = y, R = x + width, B = y + height; elements without a file
	 * pointer show none.
	 */
	private String getRectDataForGUI(StructifiedElement act) {
		if (act.hasFilePointer()) {
			return "L=" + act.getRect().x + ", T=" + act.getRect().y + ", R="
					+ (act.getRect().x + act.getRect().width) + ", B="
					+ (act.getRect().y + act.getRect().height) + ", width="
					+ act.getRect().width + ", height=" + act.getRect().height;
		} else {
			return "none";
		}
	}

	public Menu createOverallMenuInstance() {
		return new Menu(gui);
	}

	public void setMenu(Menu menu) {
		gui.setMenu(menu);
	}

	/**
	 * Only with an active wizard in typing mode: opens the next element for editing, reapplies the
	 * last tree filter that editElement cleared, and remembers the element.
	 */
	public void editNext() {
		if (this.getActiveWizard() != null
				&& this.getActiveWizard().isTypingActive()) {
			StructureTreeElement current = this.getTreeController()
					.getSelectedStructureElement();
			StructureTreeElement next = this.getTreeController().getNext(
					current);
			if (next != null) {
				editElement(next, 0);
			}
			ViewerFilter actFilter = this.getTreeController().getLastFilter();
			if (actFilter != null) {
				this.getTreeController().getViewer().resetFilters();
				this.getTreeController().getViewer()
						.setFilters(
								new ViewerFilter[] { this.getTreeController()
										.getLastFilter() });
			}
			this.setEditedLast(next);
		}
	}

	/**
	 * Installs one CellKeyTraverseListener on the tree; removeTraverseListener takes it off and
	 * allows a new one.
	 */
	public void addKeyTraverseListener() {
		if (listener == null) {
			listener = new CellKeyTraverseListener(this);
			this.getTreeController().getViewer().getTree()
					.addKeyListener(listener);
		}
	}

	public void removeTraverseListener() {
		logger.debug("trying to remove traverse listener");
		if (listener != null) {
			logger.debug("removing traverse listener");
			this.getTreeController().getViewer().getTree()
					.removeKeyListener(listener);
			listener = null;
		}
	}

	/**
	 * Switches to the element's page first so the canvas shows it, then clears the tree filters
	 * and opens the cell editor in the given column.
	 */
	public void editElement(StructureTreeElement structureTreeElement, int column) {
		if (this.getActualPageNumber() != structureTreeElement.getPageIndex()) {
			this.setActualPageNumber(structureTreeElement.getPageIndex());
		}
		this.getTreeController().getViewer().resetFilters();
		this.getTreeController().getViewer().editElement(
				structureTreeElement, column);
	}

	/**
	 * With a document open, the user must confirm losing unsaved data; dialog stays null
	 * otherwise, and the == null test short-circuits before it is used. A chosen file is loaded,
	 * thumbnails restarted, and method and path remembered for reloadDocument.
	 */
	public void doActionLoad() {
		WarningDialog dialog = null;
		if (this.getOCRData() != null) {
			dialog = new WarningDialog(this.getGUI().getShell(),
					"all unsaved data will be lost.",
					"Continue loading new document data?");
			dialog.open();
		}
		if ((this.getOCRData() == null)
				|| dialog.getReturnCode() == Dialog.OK) {
			String loadfilename = this.createOpenFileDialog();
			if ((loadfilename != null) && !loadfilename.isEmpty()) {
				loadDocument(loadfilename);
				createThumbnails();
				lastOpenMethod = "load";
				lastOpenedLocation = loadfilename;
			}
		}

		this.fullRedraw(REFRESH_ALL);
	}

	/**
	 * The filter shows only .sav files; returns null when cancelled.
	 */
	public String createOpenFileDialog() {
		FileDialog fileChooser = new FileDialog(this.getGUI().getShell(),
				SWT.OPEN);
		fileChooser.setText("Open Structify Savefile");
		fileChooser.setFilterExtensions(new String[] { "*.sav;" });
		fileChooser.setFilterNames(new String[] { "Structify Save  (.sav)" });
		return fileChooser.open();
	}

	/**
	 * The proposed name is the document title; cancelling returns before anything is written.
	 */
	public void doActionSaveDoc() {
		final String savename = createSaveFileDialog(getOCRData()
				.getDocumentMetadata().getTitle());
		if (savename == null) {
			return;
		}

		BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
			public void run() {
				save(savename);
			}
		});
	}

	/**
	 * Loops until the user confirms overwriting, picks a file that does not exist, or cancels,
	 * which returns null.
	 */
	public String createSaveFileDialog(String title) {
		FileDialog dialog = new FileDialog(this.getGUI().getShell(), SWT.SAVE);
		dialog.setFilterNames(new String[] { "Structify Save (.sav)",
				"All Files (*.*)" });
		dialog.setFilterExtensions(new String[] { "*.sav", "*.*" });
		dialog.setFilterPath(null);
		dialog.setFileName(title + ".sav");
		String fileName = dialog.open();
		boolean overwrite = false;
		while (overwrite == false && fileName != null
				&& new File(fileName).exists()) {
			WarningDialog warnOverwrite = new WarningDialog(this.getGUI()
					.getShell(), "File already exists!",
					"do you want to overwrite it?");
			warnOverwrite.open();
			if (warnOverwrite.getReturnCode() == Dialog.OK) {
				overwrite = true;
			} else {
				fileName = dialog.open();
			}
		}
		return fileName;
	}

	/**
	 * Reopens lastOpenedLocation the way it was opened: as a save file after load, otherwise
	 * through importDocument with the handler used last.
	 */
	public void reloadDocument() {
		if (lastOpenMethod != null && lastOpenMethod.equals("load")) {
			try {
				loadDocument(lastOpenedLocation);
				createThumbnails();
			} catch (Exception e) {
				logger.error(e);
				e.printStackTrace();
				notifyLoggingListeners(
						"unable to load data from: "
								+ this.getOCRData().getLocation(),
						1);
				notifyLoggingListeners(e.getMessage(),
						1);
			}
		} else {
			try {
				if (lastOpenedLocation != null) {
					importDocument(lastOpenedLocation);
					createThumbnails();
					getGUI().reWeightMdTreeSash();
				}
			} catch (Exception e) {
				logger.error(e);
				e.printStackTrace();
				notifyLoggingListeners(
						"unable to import data from: "
								+ this.getOCRData().getLocation(),
						1);
				notifyLoggingListeners(e.getMessage(),
						1);
			}
		}
	}

	/**
	 * Loading resets the thumbnail flags and each canvas's pan and zoom, then fits the page.
	 */
	public void loadDocument(final String filename) {
		BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
			public void run() {
				loadFromSav(filename);
				setThumbsAreLoaded(false);
				setThumbsCreated(false);
				for (StructifyCanvas c : canvas) {
					c.getController().clearPanAndTransform();
					c.getGUI().fitCanvas();
				}
				getGUI().reWeightMdTreeSash();
			}
		});
	}

	/**
	 * Like doActionLoad, but the file dialog also picks importHandler through its filter index,
	 * and lastOpenMethod becomes import.
	 */
	public void doActionImport() {
		WarningDialog dialog = null;
		if (this.getOCRData() != null) {

			dialog = new WarningDialog(this.getGUI().getShell(),
					"All unsaved data will be lost.",
					"Continue loading new document data?");
			dialog.open();
		}
		if ((this.getOCRData() == null)
				|| dialog.getReturnCode() == Dialog.OK) {
			final String loadfilename = this.createOpenFileDialogForImport();
			if ((loadfilename == null) || loadfilename.isEmpty()) {
				return;
			}
			try {
				DEATimer t = new DEATimer();
				importDocument(loadfilename);
				t.add("importDocument(loadfilename);");
				createThumbnails();
				t.add("createThumbnails();");
				getGUI().reWeightMdTreeSash();
				t.add("getGUI().reWeightMdTreeSash();");
				lastOpenMethod = "import";
				this.getGUI().redraw();
				t.add("getGUI().redraw();");
				
			} catch (Exception e) {
				logger.error(e);
				e.printStackTrace();
				notifyLoggingListeners("unable to import data from: "
						+ loadfilename + " - " + e.getMessage(),
						1);
			}
		}
	}

	/**
	 * Collapses the thumbnail pane to weight 0, disposes the old thumbnails and starts a fresh
	 * LoadThumbnailsJob on a new thread, interrupting one still running; does nothing when
	 * thumbnail loading is off in the configuration.
	 */
	private void createThumbnails() {
		if (isDoLoadThumbnails()) {
			logger.info("starting background process to create thumbnails.");
			((SashForm) getGUI().getThumbnailArea().getParent().getParent())
					.setWeights(new int[] { 0, 9 });
			clearThumbs();
			setThumbsAreLoaded(false);

			if (thumbnailLoadThread != null && thumbnailLoadThread.isAlive()) {
				thumbnailLoadThread.interrupt();
			}

			LoadThumbnailsJob actJob = new LoadThumbnailsJob(this);
			thumbnailLoadThread = new Thread(actJob);
			thumbnailLoadThread.start();
			logger.info("thumbnails background process started.");

		}
	}

	/**
	 * Disposes both thumbnail images of pages 1 to the page count and the gallery items under the
	 * group, then clears the gallery.
	 */
	private void clearThumbs() {
		for (int i = 0; i < this.getPageCount(); i++) {
			Image actOrig = getThumbnailImage(i + 1);
			if (actOrig != null) {
				actOrig.dispose();
			}
			Image actStructured = getStructuredThumb(i + 1);
			if (actStructured != null) {
				actStructured.dispose();
			}
		}
		if (allThumbs != null) {
			GalleryItem[] items = allThumbs.getItems();
			for (int i = 0; i < items.length; i++) {
				items[i].dispose();
			}
		}
		getGUI().getThumbnailArea().clearAll();
	}

	/**
	 * Loads through importHandler inside a busy indicator. On success the GUI is cleared and
	 * refilled, the undo cache marked unchanged and the handler's metadata field names stored. A
	 * METS-based handler that fails sets openProfileWarning, and the dialog after the busy section
	 * reports the expected profile and, when the file can be parsed, the one found.
	 */
	private void importDocument(final String loadfilename) {
		BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
			public void run() {
				openProfileWarning = false;
				lastOpenedLocation = loadfilename;
				DEATimer t = new DEATimer();
				// The handlers' shared measurement factor is reset before each import.
				HandlerUtils.prevMeasurementFactor = 0;
				IOCRDataStructure d = importHandler.load(loadfilename,
						getTreeController().getStructureDescription());
				t.add("importHandler.load");

				if (d.isLoaded()) {
					clearGui();
					t.add("clearGui();");
					setData(d);
					t.add("setData(d);");
					setGuiStateAfterLoad();
					t.add("setGuiStateAfterLoad();");
					UndoCache.getInstance().setChanged(false);
					t.add("UndoCache.getInstance().setChanged(false);");

					if (importHandler.getMdFieldNames() != null) {
						setProfiledMdFieldNames(importHandler.getMdFieldNames());
					} else {
						setProfiledMdFieldNames(null);
					}
					t.add("setProfiledMdFieldNames");

					notifyLoggingListeners("data imported from: "
							+ loadfilename, 1);
				} else if (importHandler.isMetsBased()) {
					notifyLoggingListeners("unable to load data from: "
							+ loadfilename, 1);
					openProfileWarning = true;
				} else {
					notifyLoggingListeners("unable to load data from: "
							+ loadfilename, 1);
				}
			}
		});

		if (openProfileWarning) {
			try {
				Document doc = XMLUtils.getDocumentFromFileWOE(loadfilename);
				String docProfile = MetsUtils.getProfileName(doc);
				WarningDialog dialog = new WarningDialog(
						this.getGUI().getShell(),
						"Unable to open METS Document",
						"Expected METS-Profile: " + importHandler.getName()
								+ "\nFound METS-Profile: " + docProfile);
				dialog.open();
			} catch (Exception e) {
				WarningDialog dialog = new WarningDialog(
						this.getGUI().getShell(),
						"Unable to open METS Document",
						"Expected METS-Profile: " + importHandler.getName());

				dialog.open();

			}
		}
	}

	/**
	 * Besides setting data and tree, builds the window title: identifier abc and title Xyz give
	 * STRUCTIFY - abc / Xyz; empty or null parts are left out.
	 */
	private void setData(IOCRDataStructure d) {
		this.setOCRData(d);
		getGUI().getTree().initialize(d.getTreeRoot());
		String appTitle = "STRUCTIFY";
		if ((d.getDocumentMetadata().getIdentifier() != null)
				&& (d.getDocumentMetadata().getIdentifier().length() > 0)) {
			appTitle = appTitle + " - "
					+ d.getDocumentMetadata().getIdentifier();
		}
		if ((d.getDocumentMetadata().getTitle() != null)
				&& (d.getDocumentMetadata().getTitle().length() > 0)) {
			appTitle = appTitle + " / "
					+ d.getDocumentMetadata().getTitle();
		}
		getGUI().getShell().setText(appTitle);
	}

	/**
	 * Expands the tree, refreshes everything and selects the element at reading order 2.
	 */
	private void setGuiStateAfterLoad() {
		getTreeController().expandAll();
		this.fullRedraw(REFRESH_ALL);
		this.selectElementByReadingOrder(2);
	}

	/**
	 * The filter names and the handler lookup use the same getHandlerNamesLoadAble array, so the
	 * chosen filter index picks the matching handler. Cancelling returns null and keeps the
	 * previous handler.
	 */
	public String createOpenFileDialogForImport() {
		FileDialog fileChooser = new FileDialog(this.getGUI().getShell(),
				SWT.OPEN);
		fileChooser.setText("Open Mets by Profile");
		HandlerRegister handlerRegister = XMLHandlerRegister.getInstance();
		String extensions[] = handlerRegister.getExtensionsLoadAble();
		String names[] = handlerRegister.getHandlerNamesLoadAble();
		fileChooser.setFilterExtensions(extensions);
		fileChooser.setFilterNames(names);

		fileName = fileChooser.open();
		if (fileName == null) {
			return fileName;
		}
		importHandler = handlerRegister.getHandlerByName(handlerRegister
				.getHandlerNamesLoadAble()[fileChooser.getFilterIndex()]);
		return fileName;
	}

	/**
	 * Asks for a target, writes the current tree root into the data, then saves through
	 * exportHandler with the GUI disabled. Elements of the handler's text update types first get
	 * their text content refilled from OCR.
	 */
	public void doActionExport() {
		final String saveLocation = createExportFileDialog(getOCRData()
				.getOBJID());
		if (saveLocation == null) {
			return;
		}
		this.getOCRData().setTreeRoot(
				(StructifiedElement) this.getTreeController()
						.getStructureTreeElementRoot());
		BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
			public void run() {
				// exportHandler and fileName are both set by createExportFileDialog.
				if ((exportHandler != null) && (fileName != null)) {
					getGUI().setEnabled(false);

					if (exportHandler.getTextUpdateTypes() != null) {
						updateTextNodes(data.getTreeRoot().getChilds(),
								exportHandler.getTextUpdateTypes());
					}

					try {
						exportHandler.save(saveLocation, getOCRData());
						UndoCache.getInstance().setChanged(false);
						notifyLoggingListeners("exported data to: "
								+ saveLocation, 1);
					} catch (Exception e) {
						logger.error(e);
						notifyLoggingListeners("unable to import data from: "
								+ saveLocation, 1);
						notifyLoggingListeners(e.getMessage(),
								1);
						e.printStackTrace();
					}
					getGUI().setEnabled(true);
				}
			}
		});
	}

	/**
	 * Handles every element of one level before descending into each child list.
	 */
	private void updateTextNodes(ArrayList<StructureTreeElement> childs,
			List<String> types2Update) {
		for (StructureTreeElement struct : childs) {
			if (struct.hasFilePointer()
					&& types2Update.contains(struct.getType())) {
				String ocrText = fetchOCR(struct.getPageIndex(),
						struct.getLeft(), struct.getTop(), struct.getRight(),
						struct.getBottom());
				((StructifiedElement) struct).setTextContent(ocrText);
			}
		}
		for (StructureTreeElement struct : childs) {
			updateTextNodes(struct.getChilds(), types2Update);
		}
	}

	/**
	 * Picks the export handler by the filter index into the full list of handler names.
	 */
	public String createSaveFileDialogForExport(String title) {
		FileDialog dialog = new FileDialog(this.getGUI().getShell(), SWT.SAVE);
		HandlerRegister handlerRegister = XMLHandlerRegister.getInstance();
		Set<Entry<String, IOCRDataStructureHandler>> entrySet = handlerRegister
				.getHandlers().entrySet();
		String extensions[] = new String[entrySet.size()];
		String names[] = new String[entrySet.size()];
		int index = 0;
		dialog.setFilterExtensions(handlerRegister.getExtensions());
		dialog.setFilterNames(handlerRegister.getHandlerNames());
		dialog.setFilterPath(null);
		dialog.setFileName(title);
		fileName = dialog.open();
		exportHandler = handlerRegister.getHandlerByName(handlerRegister
				.getHandlerNames()[dialog.getFilterIndex()]);
		return fileName;
	}

	public void doActionSelectAll() {
		this.getTreeController().getViewer()
				.setSelection(
						new StructuredSelection(this.getTreeController()
								.getStructureTreeElementsAsList()));
	}

	public void doActionSelectAllOnPage() {
		this.getTreeController()
				.getViewer()
				.setSelection(
						new StructuredSelection(this.getOCRData()
								.getPageStructs(getActualPageNumber())));
	}

	/**
	 * A content_section starts from the tree selection, other types from the last forced element,
	 * so successive items attach next to the previous one. The new element becomes the wizard's
	 * current parent.
	 */
	public void createItemsWithType(IStructifyWizard wizard, String itemType) {
		StructifiedElement newElem = null;
		if (itemType.equals("content_section")) {
			newElem = this.forceElementCreation(itemType, false);
		} else {
			newElem = this.forceElementCreation(itemType, true);
		}
		wizard.setCurrentParent(newElem);
		this.notifyLoggingListeners("select OCR-Element which shall be added to current Element!, "
				+ "Press STOP in the Wizard-Tab to stop auto-creating elements!",	2);

	}

	/**
	 * Same overwrite loop as createSaveFileDialog; the handler comes from the savable names at the
	 * chosen filter index, and cancelling returns null without changing it.
	 */
	public String createExportFileDialog(String title) {
		FileDialog dialog = new FileDialog(this.getGUI().getShell(), SWT.SAVE);
		HandlerRegister handlerRegister = XMLHandlerRegister.getInstance();
		String extensions[] = handlerRegister.getExtensionsSaveAble();
		String names[] = handlerRegister.getHandlerNamesSaveAble();

		dialog.setFilterExtensions(extensions);
		dialog.setFilterNames(names);
		dialog.setFilterPath(null);

		dialog.setFileName(title);
		fileName = dialog.open();

		boolean overwrite = false;
		while (overwrite == false && fileName != null
				&& new File(fileName).exists()) {
			WarningDialog warnOverwrite = new WarningDialog(this.getGUI()
					.getShell(), "File already exists!",
					"do you want to overwrite it?");
			warnOverwrite.open();
			if (warnOverwrite.getReturnCode() == Dialog.OK) {
				overwrite = true;
			} else {
				fileName = dialog.open();
			}
		}
		if (fileName == null) {
			return fileName;
		}
		exportHandler = handlerRegister.getHandlerByName(names[dialog
				.getFilterIndex()]);
		return fileName;
	}

	/**
	 * Null metadata clears the element metadata table.
	 */
	public void setDivMdData(IMetadataStruct metadata) {
		if (metadata != null) {
			gui.setDivMd(metadata.getMdFieldArray());
		} else {
			gui.clearDivMd();
		}
	}

	/**
	 * Reads config/structify_config.xml; an unreadable file raises ConfigurationException. The
	 * default description key may be absent, but each key read with getBoolean, getInt or
	 * getDouble must be present, since these Commons Configuration getters without a default throw
	 * NoSuchElementException for a missing key. Canvas settings go only to the first canvas.
	 */
	public void loadConfiguration() throws ConfigurationException {
		structifyConfig = new XMLConfiguration(new File(
				CONFIG_LOCATION));
		String descLoc = structifyConfig
				.getString(CONFIG_DESCRIPTION_LOCATION_KEY);
		if (descLoc != null && !descLoc.isEmpty()) {
			loadDescription(descLoc);
		}
		boolean doAntialaising = structifyConfig.getBoolean("antiAliasing");
		if (doAntialaising) {
			canvas.get(0).getGUI().setAntiAliasing(SWT.ON);
		} else {
			canvas.get(0).getGUI().setAntiAliasing(SWT.OFF);
		}
		canvas.get(0).getGUI()
				.setInterpolationRate(structifyConfig.getInt("interpolationQuality"));
		this.canvas.get(0).getGUI().setDoInterpolationAlways(structifyConfig.getBoolean("doInterpolationAlways"));
		this.canvas.get(0).getGUI().setDoInterpolationOnMove(structifyConfig.getBoolean("doInterpolationOnMove"));
		this.canvas.get(0).getGUI().setScaledImageLoading(structifyConfig.getBoolean("scaledImageLoading"));
		this.canvas.get(0).getGUI().setAvoidAdvancedGraphics(structifyConfig.getBoolean("avoidAdvancedGraphics"));
		this.setAllowPhysicalRepresentationEditing(structifyConfig.getBoolean("allowPhysicalRepresentationEditing"));
		this.setDocumentListSortOrder(structifyConfig.getInt("documentListSortType"));
		this.setDoLoadThumbnails(structifyConfig.getBoolean("loadThumbnails"));
		this.setValidateTree(structifyConfig.getBoolean("validateTree"));
		this.setSelectionOpacity(structifyConfig.getDouble("selectionOpacity"));
		this.setOcrOpacity(structifyConfig.getDouble("ocrOpacity"));
		this.setStructureOpacity(structifyConfig.getDouble("structureOpacity"));
		this.setBlackenedOpacity(structifyConfig.getDouble("blackenedOpacity"));
	}

	/**
	 * Each opacity setter also writes a static field of StructifyCanvasGUI, so every canvas GUI
	 * draws with the same value.
	 */
	private void setBlackenedOpacity(double value) {
		blackenedOpacity = value;
		StructifyCanvasGUI.BLACKENED_OPACITY = value;
	}

	private void setStructureOpacity(double value) {
		structureOpacity = value;
		StructifyCanvasGUI.STRUCTURE_OPACITY = value;
	}

	private void setOcrOpacity(double value) {
		ocrOpacity = value;
		StructifyCanvasGUI.OCR_OPACITY = value;
	}

	private void setSelectionOpacity(double value) {
		selectionOpacity = value;
		StructifyCanvasGUI.SELECTION_OPACITY = value;
	}

	private void setValidateTree(boolean value) {
		validateTree = value;

	}

	private void setDoLoadThumbnails(boolean loadThumbnails) {
		this.doLoadThumbnails = loadThumbnails;
	}

	private void setDocumentListSortOrder(int sortOrder) {
		this.documentListSortOrder = sortOrder;
	}

	/**
	 * Adds an empty field to the document metadata, which must be a MetadataStruct.
	 */
	public void addGlobalMdField(String fieldName) {
		MetadataStruct md = (MetadataStruct) this.data.getDocumentMetadata();
		md.addEmptyField(fieldName);
		this.data.setDocumentMetadata(md);
	}

	public void addGlobalMdField(String fieldName, String value) {
		MetadataStruct md = (MetadataStruct) this.data.getDocumentMetadata();
		md.addField(fieldName,value);
		this.data.setDocumentMetadata(md);
	}

	public boolean isToolTipOpen() {
		return gui.isToolTipOpen();
	}

	public boolean isMouseOverSelected() {
		return isMouseOverSelected;
	}

	public void setMouseOverSelected(boolean isMouseOverSelected) {
		this.isMouseOverSelected = isMouseOverSelected;
	}

	public StructureTreeElement getSelectedStructureTreeElement() {
		StructureTreeElement act = getTreeController()
				.getSelectedStructureElement();
		return act;
	}

	public StructureTreeElement getSingleSelectedStructureTreeElement() {
		StructureTreeElement act = getTreeController()
				.getSingleSelectedStructureElement();
		return act;
	}

	/**
	 * Applies the reading order display setting to every canvas.
	 */
	public void setShowReadingOrder(boolean enabled) {
		for (StructifyCanvas c : canvas) {
			c.getGUI().setShowReadingOrder(enabled);
		}
	}

	/**
	 * Reads a document list file and fills the document combo. loadfilename is either the list
	 * file itself, recognised by the handler's extension minus its first character, or a folder
	 * path to which the handler's list file name is appended directly, so it should end with a
	 * separator.
	 */
	public void loadSdl(final String loadfilename,
			final IOCRDataStructureHandler importHandler2) {
		logger.debug("loading sdl: " + loadfilename);
		BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
			public void run() {
				String sdlFileName = null;
				try {
					if ((loadfilename != null)
							&& (loadfilename.endsWith(importHandler2
									.getDocListfileExtension().substring(1)))) {
						sdlFileName = loadfilename;
					} else {
						sdlFileName = loadfilename
								+ importHandler2.getDocListFileName();
					}
					File sdlFile = new File(sdlFileName);
					String startFolder = sdlFile.getParentFile()
							.getAbsolutePath();
					BufferedReader reader = new BufferedReader(new FileReader(
							sdlFile));
					ArrayList<String> result = new ArrayList<String>();
					String act = reader.readLine();
					// relative entries are resolved against the list's folder
					while (act != null) {
						String actName = null;
						// Example: in folder /data, ./a/b.xml becomes /data/a/b.xml; substring(1)
						// drops only the leading dot.
						if (act.startsWith("./") || act.startsWith(".\\")) {
							actName = startFolder + act.substring(1);
						} else {
							actName = act;
						}

						result.add(actName);
						act = reader.readLine();
					}
					setDocList(result);
					// Navigation is enabled only with a document already open and a non-empty
					// list; the start index is the open document's position in the list, -1 if
					// absent.
					if ((getOCRData() != null) && (result.size() > 0)) {
						int startIndex = result.indexOf(getOCRData()
								.getMetsLocation());
						setCurrentdocumentIndex(startIndex);
						setDocListHandler(importHandler2);
						setEnableDocListNav(true);
					}
					fullRedraw(REFRESH_ALL);
				} catch (FileNotFoundException e) {
					logger.error(e);
					e.printStackTrace();
				} catch (IOException e) {
					logger.error(e);
					e.printStackTrace();
				}
			}
		});
	}

	private void setEnableDocListNav(boolean enable) {
		gui.getPrevDocItem().setEnabled(enable);
		gui.getNextDocItem().setEnabled(enable);
		gui.getDocListCombo().getCombo().setEnabled(enable);
	}

	/**
	 * Asks the handler for the documents below startFolder and writes them one per line, relative
	 * to it, into the handler's list file there. Example: with startFolder /data, /data/x/m.xml is
	 * written as ./x/m.xml, which loadSdl turns back into the full path. Errors are only logged.
	 */
	public void createSdl(final String startFolder,
			final IOCRDataStructureHandler importHandler2) {
		final ArrayList<String> pathList = new ArrayList<String>();

		BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
			public void run() {
				try {
					String saveFileName = startFolder
							+ importHandler2.getDocListFileName();
					String[] files = importHandler2.analyseFolder(startFolder);
					for (int i = 0; i < files.length; i++) {
						pathList.add(files[i]);
					}
					BufferedWriter writer = new BufferedWriter(new FileWriter(
							new File(saveFileName)));
					for (String filePath : files) {
						writer.write(filePath.replace(startFolder, ".") + "\n");
					}
					writer.flush();
					writer.close();
					String msg = "created and saved sdl: " + saveFileName;
					logger.info(msg);
					notifyLoggingListeners(msg, 1);
				}

				catch (Exception e) {
					logger.error(e);
					e.printStackTrace();
				}
			}
		});

	}

	public IOCRDataStructureHandler getDocListHandler() {
		return docListHandler;
	}

	public void setDocListHandler(IOCRDataStructureHandler docListHandler) {
		this.docListHandler = docListHandler;
	}

	public int getCurrentdocumentIndex() {
		return currentdocumentIndex;
	}

	/**
	 * Also selects that entry in the combo.
	 */
	public void setCurrentdocumentIndex(int currentdocumentIndex) {
		this.currentdocumentIndex = currentdocumentIndex;
		gui.getDocListCombo().getCombo().select(currentdocumentIndex);
	}

	public ArrayList<String> getDocList() {
		return docList;
	}

	public void setDocList(ArrayList<String> docList) {
		this.docList = docList;
		gui.getDocListCombo().getCombo().setItems(docList.toArray(new String[0]));
	}

	/**
	 * Wraps around: with 4 entries index 3 moves to 0, and in loadPrevDoc index 0 moves to 3.
	 */
	public void loadNextDoc() {
		loadDocListDoc((getCurrentdocumentIndex() + 1 + getDocList().size())
				% getDocList().size());
	}

	public void loadPrevDoc() {
		loadDocListDoc((getCurrentdocumentIndex() - 1 + getDocList().size())
				% getDocList().size());
	}

	/**
	 * Opens list entry i with the list's handler when it differs from the current one and the list
	 * is non-empty, remembering it as an import for reloadDocument. Otherwise only the index and
	 * navigation state change, with navigation disabled for -1.
	 */
	public void loadDocListDoc(final int i) {
		if (getCurrentdocumentIndex() != i && docList != null
				&& !docList.isEmpty()) {

			setCurrentdocumentIndex(i);
			if (getCurrentdocumentIndex() != -1) {
				BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
					public void run() {
						clearGui();
						String newDocPath = getDocList().get(
								getCurrentdocumentIndex());
						lastOpenedLocation = newDocPath;
						lastOpenMethod = "import";
						importHandler = getDocListHandler();
						setData(getDocListHandler().load(newDocPath,
								getTreeController().getStructureDescription()));
						getTreeController().expandAll();
						notifyLoggingListeners("data loaded from: "
								+ newDocPath, 1);

						for (StructifyCanvas c : canvas) {
							c.getController().clearPanAndTransform();
							c.getGUI().fitCanvas();
						}
						createThumbnails();
					}
				});
			}
			setEnableDocListNav(true);
		} else {

			if (i != -1) {
				setEnableDocListNav(true);
			} else {
				setEnableDocListNav(false);
			}
			this.setCurrentdocumentIndex(i);
		}
		fullRedraw(REFRESH_ALL);
	}

	public boolean isShowOCRonHover() {
		return showOCRonHover;
	}

	public void setShowOCRonHover(boolean showOCRonHover) {
		this.showOCRonHover = showOCRonHover;
	}

	public boolean isDocListLoaded() {
		if (docList != null && !docList.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public void selectElementByReadingOrder(int readingOrder) {
		getTreeController().selectElementByReadingOrder(readingOrder);
	}

	public boolean isPageLoaded() {
		return this.pageLoaded;
	}

	public void setEditedLast(StructureTreeElement object) {
		lastEdited = object;

	}

	public void setElementData(ArrayList<MdField> data) {
		gui.getElementDataTable().setInput(data);
	}

	public void clearElementData() {
		gui.getElementDataTable().setInput(new ArrayList<MdField>());
	}

	/**
	 * Rebuilds the gallery from the structured thumbnails once they were created: a group item, an
	 * extra first child, then one item per page, so page n is child n.
	 */
	public void updateThumbs() {

		if (!this.isThumbsCreated()) {
			return;
		}
		this.setThumbsAreLoaded(false);
		this.getGUI().clearThumbsArea();
		this.createThumbGallery();



		getGUI().getThumbnailArea().clearAll();
		allThumbs = null;
		if (data != null && data.getPageCount() > 0) {

			if (getGUI().getThumbnailArea().getItemCount() == 0) {
				allThumbs = new GalleryItem(getGUI().getThumbnailArea(), 0);
			} else {
				allThumbs = getGUI().getThumbnailArea().getItem(0);
			}

			GalleryItem allPages = new GalleryItem(allThumbs, 0);
			for (int i = 1; i <= data.getPageCount(); i++) {
				IOCRPageData act = data.getPageData(i);
				GalleryItem item = new GalleryItem(allThumbs, 0);
				Image tmp = getStructuredThumb(i);
				item.setImage(tmp);
				// Labels: pagination 12 and page type X give P 12 - X; with neither, page 5 reads
				// Image 5 -, as trim removes only the trailing space.
				String seqType = (act.getPagination() != null) ? "Page"
						: "Image";
				seqType = (act.getPageType() != null) ? seqType.substring(0, 1)
						: seqType;
				String seqNumber = (act.getPagination() != null) ? act
						.getPagination() : String.valueOf(i);
				String pageType = (act.getPageType() != null) ? act
						.getPageType() : "";

				String displayValue = (seqType + " " + seqNumber + " - " + pageType)
						.trim();
				item.setText(displayValue);
			}
			getGUI().getThumbnailArea().pack();
			int canvasWidth = canvas.get(0).getGUI().getBounds().width;
			// The sash weights give the gallery 225 and the canvas the rest of its width.
			// updatePageThumbnail acts only while thumbsAreLoaded is true, so the current page's
			// overlay is refreshed by the redraw after the flag is set.
			int thumbsWidth = 225;
			this.fullRedraw(REFRESH_THUMBS);
			this.setThumbsAreLoaded(true);
			((SashForm) getGUI().getThumbnailArea().getParent().getParent())
					.setWeights(new int[] { thumbsWidth,
							canvasWidth - thumbsWidth });
			this.fullRedraw(REFRESH_THUMBS);
			for (StructifyCanvas c : canvas) {
				c.getGUI().fitCanvas();
			}
		}

	}

	private void createThumbGallery() {
		getGUI().createThumbGallery();
		getGUI().getThumbnailArea()
				.addMouseListener(new ThumbnailGalleryMouseListener(this, this));
	}

	public boolean isThumbsAreLoaded() {
		return thumbsAreLoaded;
	}

	public void setThumbsAreLoaded(boolean thumbsAreLoaded) {
		this.thumbsAreLoaded = thumbsAreLoaded;
	}

	/**
	 * Creates or reuses a 300-pixel-wide PNG in a thumbs folder beside the image, records its path
	 * in the page data, stores it as the plain thumbnail and draws the structure overlay. Example:
	 * /img/p001.tif gives /img/thumbs/p001.png. The file name must contain a dot, or substring(0,
	 * -1) throws StringIndexOutOfBoundsException.
	 */
	public void createThumbnail(String imgFileLocation, int imageNumber)
			throws Exception {
		File origImg = new File(imgFileLocation);
		File imgParent = origImg.getParentFile();
		File thumbFolder = new File(imgParent.getAbsolutePath()
				+ File.separator + THUMB_FOLDER_NAME + File.separator);

		thumbFolder.mkdirs();
		String fileNameWOExt = origImg.getName().substring(0,
				origImg.getName().lastIndexOf("."));
		String extension = ".png";
		File thumb = new File(thumbFolder.getAbsolutePath() + File.separator
				+ fileNameWOExt + extension);
		getOCRData().getPageData(imageNumber).setThumbnail(
				thumb.getAbsolutePath());
		Image swtThumbImg = null;
		if (!thumb.exists()) {
			if (origImg.getAbsolutePath().toLowerCase().endsWith("tif")
					|| origImg.getAbsolutePath().toLowerCase().endsWith("tiff")) {
				createThumbnailFileOverSWTSecure(origImg, thumb);
			} else {
				createThumbnailFileOverSWTSecure(origImg, thumb);
			}
			swtThumbImg = new Image(getGUI().getDisplay(),
					thumb.getAbsolutePath());
			if (swtThumbImg != null && !swtThumbImg.isDisposed()) {
				setThumbnailImage(imageNumber, swtThumbImg);
			}

		} else {
			setThumbnailImage(imageNumber, new Image(getGUI().getDisplay(),
					thumb.getAbsolutePath()));
		}
		updateThumbnailStructure(imageNumber);
	}

	/**
	 * Copies the plain thumbnail and draws each file-pointer structure of the page on it as a
	 * 3-pixel outline filled at alpha 45 of 255, in the element's border color. Scale is thumb
	 * width over page width: a 300 wide thumb of a 2400 wide page gives 0.125, so left 800 maps to
	 * 100. Throws when the plain thumbnail is missing.
	 */
	private void updateThumbnailStructure(int imageNumber) throws Exception {
		if (getThumbnailImage(imageNumber) == null) {
			throw new Exception("unable to load thumbnails.");
		}

		ImageData orig = this.getThumbnailImage(imageNumber).getImageData();
		Image origImage = new Image(getGUI().getDisplay(), orig);

		Image swtThumbImg = null;
		swtThumbImg = new Image(getGUI().getDisplay(), new Rectangle(orig.x, orig.y, orig.width, orig.height));
		Rectangle thumbBounds = swtThumbImg.getBounds();
		double actScaleFactor;
		if (this.getOCRData().getPageData(imageNumber).getPage() == null) {
			actScaleFactor = (double) thumbBounds.width;
		} else {
			actScaleFactor = (double) thumbBounds.width
					/ (double) this.getOCRData().getPageData(imageNumber)
							.getPage().getWidth();
		}
		GC gc = new GC(swtThumbImg);
		gc.setAntialias(SWT.ON);
		gc.setInterpolation(SWT.HIGH);
		gc.drawImage(origImage, 0, 0);

		Color usedColor = canvas.get(0).getGUI()
				.getColorFromHexValue(gc.getDevice(), "CCCCCC");
		gc.setForeground(usedColor);
		gc.setBackground(usedColor);
		gc.drawRectangle(0, 0, thumbBounds.x - 1, thumbBounds.y - 1);
		ArrayList<StructureTreeElement> structs = this.getOCRData()
				.getPageStructs(imageNumber);
		for (StructureTreeElement struct : structs) {
			if (struct.hasFilePointer()) {
				int x = (int) Math.round(struct.getLeft() * actScaleFactor);
				int y = (int) Math.round(struct.getTop() * actScaleFactor);
				int width = (int) Math.round(struct.getWidth()
						* actScaleFactor);
				int height = (int) Math.round(struct.getHeight()
						* actScaleFactor);
				usedColor = canvas
						.get(0)
						.getGUI()
						.getColorFromHexValue(
								gc.getDevice(),
								"#"
										+ ((StructifiedElement) struct)
												.getBorderColor());
				gc.setForeground(usedColor);
				gc.setBackground(usedColor);
				gc.setLineWidth(3);
				gc.drawRectangle(x, y, width, height);
				gc.setAlpha(45);
				gc.fillRectangle(x, y, width, height);
				gc.setAlpha(255);
			}
		}
		// The GC and the temporary copy are disposed; the drawn image is kept as the structured
		// thumbnail.
		gc.dispose();
		origImage.dispose();

		setStructuredThumb(imageNumber, swtThumbImg);
	}

	/**
	 * Scales with AWT to 300 pixels wide using bicubic interpolation and the same aspect ratio:
	 * 2400 by 3200 becomes 300 by 400. Returns false when ImageIO cannot read the file.
	 */
	private boolean createThumbnailFile(File origImg, File thumb)
			throws IOException {
		BufferedImage originalImage = ImageIO.read(ImageIO
				.createImageInputStream(origImg));
		if (originalImage == null) {
			return false;
		}

		int newWidth = 300;
		double sf = (double) newWidth / (double) originalImage.getWidth();
		int newHeight = (int) (sf * originalImage.getHeight());
		BufferedImage thmbImg = new BufferedImage(newWidth, newHeight,
				originalImage.getType());
		Graphics2D g = thmbImg.createGraphics();
		RenderingHints rh = new RenderingHints(
				RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.setRenderingHints(rh);
		g.drawImage(originalImage, 0, 0, newWidth, newHeight, null);
		g.dispose();
		return ImageIO.write(thmbImg, "png", thumb);
	}

	/**
	 * Loads the image with SWT, first converting JPEG 2000 files ending in jp2 to JPEG bytes
	 * through ImageIO, then writes a 300-pixel-wide PNG. The height is truncated: 2000 by 3001
	 * becomes 300 by 450.
	 */
	private boolean createThumbnailFileOverSWTSecure(File origImg, File thumb)
			throws IOException {
		boolean result = false;
		ImageLoader imgLoader = new ImageLoader();


		String newFilename = origImg.getAbsolutePath();
		
		Image img = null;
		// JPEG 2000 is converted to JPEG in memory before SWT loads it
		if(newFilename.endsWith("jp2")){
			
			try{
								
				BufferedImage bi =  ImageIO.read(new File(newFilename));
											
					ByteArrayOutputStream baos = new ByteArrayOutputStream();				
					ImageIO.write(bi, "jpg", baos);
					
					byte[] bytes = baos.toByteArray();
					InputStream is = new ByteArrayInputStream( bytes);				
					img = new Image(Display.getCurrent(), is);
			    	
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
		}
		else{
			img = new Image(Display.getCurrent(), newFilename);
		}
		
		ImageData imgData = img.getImageData();
		
		if (imgData != null){
			ImageData actImage = imgData;
		
			int newWidth = 300;
			double sf = (double) newWidth / (double) actImage.width;
			int newHeight = (int) (sf * actImage.height);
			
			
			actImage = actImage.scaledTo(newWidth, newHeight);
			imgLoader.data = new ImageData[] { actImage };
			imgLoader.save(thumb.getAbsolutePath(), SWT.IMAGE_PNG);
			result = true;
		}else{
			logger.info("unable to load data from: " + origImg.getAbsolutePath());
			
		}
		img.dispose();
		return result;
	}

	/**
	 * Loads with ImageLoader and scales only the first frame; returns false when no frame was
	 * read.
	 */
	private boolean createThumbnailFileOverSWTFast(File origImg, File thumb)
			throws IOException {
		boolean result = false;
		final ImageLoader imgLoader = new ImageLoader();		
		ImageData imgData[] = imgLoader.load(origImg.getAbsolutePath());
		
		if(imgData.length > 0){	
		
			ImageData actImage = imgData[0];
			int newWidth = 300;
			double sf = (double) newWidth / (double) actImage.width;
			int newHeight = (int) (sf * actImage.height);
			
			actImage = actImage.scaledTo(newWidth, newHeight);
			imgLoader.data = new ImageData[] { actImage };
			imgLoader.save(thumb.getAbsolutePath(), SWT.IMAGE_PNG);
			result = true;
		}else{
			logger.info("unable to load data from: " + origImg.getAbsolutePath());
		}
		return result;
	}

	private void setThumbnailImage(int imageNumber, Image swtThumbImg) {
		plainThumbs.put(imageNumber, swtThumbImg);
	}

	private Image getThumbnailImage(int imageNumber) {
		return plainThumbs.get(imageNumber);
	}

	private void setStructuredThumb(int imageNumber, Image swtThumbImg) {
		structuredThumbs.put(imageNumber, swtThumbImg);
	}

	private Image getStructuredThumb(int imageNumber) {
		return structuredThumbs.get(imageNumber);
	}

	/**
	 * Refreshes the overlay of pageIndex but swaps the image of the current page's gallery item,
	 * so callers pass the page current at call time; setActualPageNumber calls it before changing
	 * the page index. The old image is disposed before the new one is set. Does nothing until the
	 * gallery is built and loaded.
	 */
	public void updatePageThumbnail(int pageIndex) throws Exception {
		if (thumbsAreLoaded
				&& this.getGUI().getThumbnailArea() != null
				&& this.getGUI().getThumbnailArea().getItemCount() > 0
				&& this.getGUI().getThumbnailArea().getItem(0) != null
				&& this.getGUI().getThumbnailArea().getItem(0).getItemCount() > 0
				&& getOCRData() != null
				&& this.getGUI().getThumbnailArea().getItem(0)
						.getItem(this.getActualPageNumber()).getImage() != null) {
			updateThumbnailStructure(pageIndex);
			Image tmp = getStructuredThumb(this.getActualPageNumber());
			if (tmp != null) {
				this.getGUI().getThumbnailArea().getItem(0)
						.getItem(this.getActualPageNumber()).getImage()
						.dispose();
				this.getGUI().getThumbnailArea().getItem(0)
						.getItem(this.getActualPageNumber()).setImage(tmp);
				this.getGUI().getThumbnailArea().redraw();
			}
		}
	}

	public void setLastSingleSelection(
			StructureTreeElement selectedStructureElement) {
		lastSingleSelection = selectedStructureElement;

	}

	public StructureTreeElement getLastSingleSelection() {
		return lastSingleSelection;
	}

	public void setThumbsCreated(boolean created) {
		thumbsCreated = created;
	}

	public boolean isThumbsCreated() {
		return thumbsCreated;
	}

	/**
	 * If the selected element is off the displayed page, it is reselected and its page shown;
	 * otherwise the element at the next reading order is selected, and its page shown when it lies
	 * elsewhere.
	 */
	public void gotoNext() {
		StructureTreeElement act = this.getSelectedStructureTreeElement();
		if (act.getPageIndex() != this.getActualPageNumber()) {
			this.selectElementByReadingOrder(act.getReadingOrder());
			this.goToPage((StructifiedElement) act);
		} else {
			this.selectElementByReadingOrder(act.getReadingOrder() + 1);
			StructureTreeElement next = this.getSelectedStructureTreeElement();
			if (next.getPageIndex() != act.getPageIndex()) {
				this.goToPage((StructifiedElement) next);
			}
		}
	}

	/**
	 * Finds another element of the selection's type, using the selection's reading order as the
	 * index where the flat element list is scanned from. The target's page is that of its first
	 * child when it has children; no match only logs a message.
	 */
	public void gotoNextStruct() {
		StructifiedElement ref = (StructifiedElement) this
				.getSelectedStructureTreeElement();
		List<IStructureTreeElement> fullStructMap = this.getTreeController()
				.getStructureTreeElementsAsList();
		StructifiedElement target = null;
		// search forward from the reference, then wrap around to the start
		fRunning: for (int i = ref.getReadingOrder(); i < fullStructMap.size(); i++) {
			StructifiedElement act = (StructifiedElement) fullStructMap.get(i);
			if (act.getType().equals(ref.getType())) {
				target = act;
				break fRunning;
			}
		}
		if (target == null) {
			bRunning: for (int i = 0; i < ref.getReadingOrder(); i++) {
				StructifiedElement act = (StructifiedElement) fullStructMap
						.get(i);
				if (act.getType().equals(ref.getType())) {
					target = act;
					break bRunning;
				}
			}
		}
		if (target != null) {
			this.getTreeController().setSelection(target.getID());
			int targetPage = target.hasChilds() ? target
					.getChilds().get(0).getPageIndex()
					: target.getPageIndex();
			if (this.getActualPageNumber() != targetPage) {
				this.goToPage(target);
			}
		} else {
			this.notifyLoggingListeners("no sibling found",
					1);
		}
	}

	public void addUndoAction(IUndoAction undoStructResize) {
		UndoCache.getInstance().addAction(undoStructResize);
	}

	/**
	 * Must follow saveCurrentObjectDims, which captured the bounds before the resize; the undo
	 * action pairs those with the selected element.
	 */
	public void createResizeUndoActionFromSelected() {
		UndoCache.getInstance().addAction(
				new UndoStructResize(this, getSelectedStructifiedElement(),
						this.savedDimensions));
	}

	public StructifiedElement getSelectedStructifiedElement() {
		return (StructifiedElement) getSelectedStructureTreeElement();
	}

	/**
	 * Captures the selected element's rectangle before a resize, for
	 * createResizeUndoActionFromSelected.
	 */
	public void saveCurrentObjectDims() {
		this.savedDimensions = ((StructifiedElement) getSelectedStructureTreeElement())
				.getRect();
	}

	public void setGlobalMdData(IMetadataStruct metadata) {
		if (metadata != null) {
			gui.initMdData(metadata.getMdFieldArray());
		}
	}

	public void selectElementById(int id) {
		this.tree.setSelectedStructureElement(id);
	}

	public StructureTreeElement getStructureElementById(int id) {
		return this.tree.getStructureElementById(id);
	}

	public Widget getToolTip() {
		return this.getGUI().getToolTip();
	}

	public void updateThumbsProgressBar(int pos) {
		this.getGUI().getThumbsProgressBar().setSelection(pos);
	}

	public void createThumbsProgressBar(int pageCount) {
		this.getGUI().createThumbsProgressBar(pageCount);
	}

	public void setThumbNailsLoadPanStart(int width) {
		thumbNailsLoadPanStart = width;

	}

	public int getThumbNailsLoadPanStart() {
		return thumbNailsLoadPanStart;
	}

	/**
	 * Opens the selected "identifier" metadata value in the system browser,
	 * resolving catalog prefixes (GBV, BVB, DNB) to their lookup URLs.
	 */
	public void browserCall() {
		this.getTreeController().getSelectedStructureElement();
		logger.debug("in call browser");
		this.getGUI().getDivMdTable().getTable();
		// Acts only when exactly one metadata row is selected and its first column reads
		// identifier; the value comes from the second column.
		if (this.getGUI().getDivMdTable().getTable().getSelection().length == 1) {
			logger.debug("selection = 1");
			String mdName = this.getGUI().getDivMdTable().getTable()
					.getSelection()[0].getText();
			if (mdName.equals("identifier")) {
				logger.debug("identifier element selected");
				String value = this.getGUI().getDivMdTable().getTable()
						.getSelection()[0].getText(1);
				logger.debug("value: " + value);

				try {
					if (Desktop.isDesktopSupported()) {
						// A value starting with http: opens as is; a value with one of the three
						// parenthesized prefixes, compared case-insensitively, builds a lookup
						// address from its second space-separated token, so (prefix) 12345 uses
						// 12345, and a missing token leaves it empty. Nothing opens when the
						// desktop is unsupported or no rule matches.
						if (value.startsWith("http:")) {
							java.awt.Desktop.getDesktop().browse(
									new URI(value));
						}


						else if (value.toUpperCase().startsWith("(GBV)")) {
							logger.debug("value starts with GBV: ");
							String tmp = "";
							String[] tmps = value.split(" ");
							for (int i = 0; i < tmps.length; i++) {
								logger.debug("split part: " + tmps[i]);
							}
							if (tmps.length > 1) {
								tmp = tmps[1];
								logger.debug("should be catalog number "
										+ tmps[1]);
							}
							String uriValue = "http://sru.gbv.de/gvk?version=1.1&operation=searchRetrieve&query=pica.ppn%3D"
									+ tmp + "&recordSchema=marcxml&maximumRecords=1";
							java.awt.Desktop.getDesktop().browse(
									new URI(uriValue));

						}

						else if (value.toUpperCase().startsWith("(BVB)")) {
							logger.debug("value starts with BVB: ");
							String tmp = "";
							String[] tmps = value.split(" ");
							for (int i = 0; i < tmps.length; i++) {
								logger.debug("split part: " + tmps[i]);
							}
							if (tmps.length > 1) {
								tmp = tmps[1];
								logger.debug("should be catalog number "
										+ tmps[1]);
							}
							String uriValue = "http://bvbr.bib-bvb.de:5661/bvb01sru?version=1.1&recordSchema=marcxml&operation=searchRetrieve&query=marcxml.idn="
									+ tmp + "&maximumRecords=1";
							java.awt.Desktop.getDesktop().browse(
									new URI(uriValue));

						}

						else if (value.toUpperCase().startsWith("(DNB)")) {
							logger.debug("value starts with DNB: ");
							String tmp = "";
							String[] tmps = value.split(" ");
							for (int i = 0; i < tmps.length; i++) {
								logger.debug("split part: " + tmps[i]);
							}
							if (tmps.length > 1) {
								tmp = tmps[1];
								logger.debug("should be catalog number "
										+ tmps[1]);
							}
							String uriValue = "http://d-nb.info/gnd/" + tmp;
							java.awt.Desktop.getDesktop().browse(
									new URI(uriValue));

						}

					}
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fires event type 2001 at the focused tree and marks the following paste as a copy;
	 * dragSetCutTreeData does the same but marks it as a cut.
	 */
	public void dragSetCopyTreeData() {
		Event event = new Event();
		event.type = 2001;
		getGUI().getTree().setFocus();
		event.widget = getGUI().getTree();
		getGUI().getTree().notifyListeners(2001, event);
		this.pasteTypeCut = false;
	}

	public void dragSetCutTreeData() {
		Event event = new Event();
		event.type = 2001;
		getGUI().getTree().setFocus();
		event.widget = getGUI().getTree();
		getGUI().getTree().notifyListeners(2001, event);
		this.pasteTypeCut = true;
	}

	/**
	 * Sends event type 2 to the focused tree.
	 */
	public void pasteTreeData() {
		Event event = new Event();
		event.type = 2;
		getGUI().getTree().setFocus();
		event.widget = getGUI().getTree();
		getGUI().getTree().notifyListeners(2, event);
	}

	private static boolean changed = true;
	/**
	 * Group item of the thumbnail gallery holding one item per page; null until updateThumbs
	 * builds it.
	 */
	private GalleryItem allThumbs;
	private ExtraCanvasShell extraCanvasShell;
	/**
	 * Whether the pending paste moves (true) or copies (false) elements.
	 */
	private boolean pasteTypeCut;




	/**
	 * Reorders the current page's file-pointer elements by their position on the page, within the
	 * group of their nearest ARTICLE, ILLUSTRATION, TITLE_SECTION or Entry ancestor. Elements with
	 * no such ancestor stay where they are. One undo step records the positions before and after
	 * when they differ.
	 */
	public void sortCurrentPageStructs() {
		BusyIndicator.showWhile(getGUI().getDisplay(), new Runnable() {
			public void run() {
	
				HashMap<String, ArrayList<StructureTreeElement>> parentList = 
					new HashMap<String, ArrayList<StructureTreeElement>>();
				
				HashMap<String, HashMap<Integer,Integer>> oldReadingOrder = 
					new HashMap<String, HashMap<Integer,Integer>>();
				
				HashMap<String, HashMap<Integer,Integer>> newReadingOrder = 
					new HashMap<String, HashMap<Integer,Integer>>();
				ArrayList<StructureTreeElement> pageSTructs = getOCRData().getPageStructs(getActualPageNumber());
				
				// group the page's elements by their nearest container ancestor
				for (StructureTreeElement struct : pageSTructs) {
					StructureTreeElement parent = struct.getParent();
					while( parent != null ){
						if( parent.getType().equals("ARTICLE") ||
							parent.getType().equals("ILLUSTRATION") ||
							parent.getType().equals("TITLE_SECTION") ||
							parent.getType().equals("Entry")){
							
							break;
						}
						else{
							parent = parent.getParent();
						}
					}
					
					// Groups are keyed by the ancestor's ID as a string; elements without a file
					// pointer create the key but are not added.
					if(parent != null){						
						int actParentId = parent.getId();					
						
						ArrayList<StructureTreeElement> currentSiblingList = new ArrayList<StructureTreeElement>();
						if (parentList.containsKey(String.valueOf(actParentId))){
							currentSiblingList = parentList.get(String.valueOf(actParentId));
						}
						if (struct.hasFilePointer()){
							currentSiblingList.add(struct);
						}
						
						parentList.put(String.valueOf(actParentId), currentSiblingList);
					}
				}
				
				oldReadingOrder = getReadingOrderByParentMapAndPage(parentList, getActualPageNumber());
				
				int cnt = 0;
				boolean changedOverall = false;
				for ( Entry<String, ArrayList<StructureTreeElement>> entry : parentList.entrySet()){
					logger.debug("parent list key !!!!!!!!" + entry.getKey() + " first value : " + entry.getValue().get(0));
					
					changed = true;
					
					cnt = 0;
					if(changed == false && changedOverall == false){
						changedOverall = true;
					}
					
					cnt++;
					// the sorted elements take the places in the tree that the group held, each within its own parent
					ArrayList<StructureTreeElement> places = new ArrayList<StructureTreeElement>(entry.getValue());
					ArrayList<Integer> positions = new ArrayList<Integer>();
					for (StructureTreeElement place : places) {
						positions.add(place.getPos());
					}
					// Example: siblings A at position 2 and B at position 5 sorted to B, A put B
					// at 2 and A at 5. Each sorted element takes the first remaining slot whose
					// parent is its own, so no element changes parent.
					Collections.sort(entry.getValue(), new PhysicalReadingOrderComparator());
					for (StructureTreeElement struct : entry.getValue()) {
						for (int i = 0; i < places.size(); i++) {
							if (places.get(i).getParent() == struct.getParent()) {
								struct.getParent().getChilds().set(positions.get(i), struct);
								places.remove(i);
								positions.remove(i);
								break;
							}
						}
					}
				}
				
				newReadingOrder = getReadingOrderByParentMapAndPage(parentList, getActualPageNumber());
				
				// The undo step is added only when some position changed.
				if(!oldReadingOrder.equals(newReadingOrder)){
					
					UndoCache.getInstance().addAction(new UndoPageReadingOrder(getControllerInstance(), oldReadingOrder, newReadingOrder));
				}
							
				newReadingOrder = getReadingOrderByParentMapAndPage(parentList, getActualPageNumber());
			
				
				// Reading order is renumbered from the root, then tree and canvases are redrawn.
				refreshReadingOrder(getTreeController()
						.getStructureTreeElementRoot(), 0);
				fullRedraw(REFRESH_TREE | REFRESH_CANVAS);
			}
		});
	}


	protected StructifyController getControllerInstance() {
		return this;
	}


	/**
	 * Maps each group key to its members' element ID and position pairs, the form
	 * applyReadingOrder reads back.
	 */
	public HashMap<String, HashMap<Integer,Integer>> getReadingOrderByParentMapAndPage(HashMap<String, ArrayList<StructureTreeElement>> parentList, int actualPageNumber){
		HashMap<String, HashMap<Integer,Integer>> result = new HashMap<String, HashMap<Integer,Integer>>();
		Set<Map.Entry<String, ArrayList<StructureTreeElement>>> entrySet = parentList.entrySet();
		
		for (Map.Entry<String, ArrayList<StructureTreeElement>> entry : entrySet){
			HashMap<Integer,Integer> currentParentChildReadingOrder = new HashMap<Integer,Integer>(); 
			ArrayList<StructureTreeElement> currentElementList = entry.getValue();
			for (StructureTreeElement structureTreeElement : currentElementList) {
				currentParentChildReadingOrder.put(structureTreeElement.getId(), structureTreeElement.getPos());
			}
			result.put(entry.getKey(), currentParentChildReadingOrder);
		}
		return result;
	}


	public void setLastClickPos(Point point) {
		lastClickPos = point;
		for (StructifyCanvas c : canvas) {
			c.getGUI().setLastClickPoint(point);
		}
	}

	public Point getLastClickPos() {
		return lastClickPos;
	}

	public int getLastPageIndex() {
		return lastPageIndex;
	}

	public void setLastPageIndex(int lastPageIndex) {
		this.lastPageIndex = lastPageIndex;
	}
	
	/**
	 * Highest position among parent's children on actPage, or the child count when none is there.
	 * Example: children on actPage at 0 and 2 give 2; no such child among 5 gives 5.
	 */
	public int getLastLocalPagePosition(StructureTreeElement parent, int actPage){
		int result = -1;
		ArrayList<StructureTreeElement> childs = parent.getChilds();
		for (StructureTreeElement child : childs) {
			if(child.getPageIndex() == actPage){
			   result = Math.max(result,  child.getPos());
			}
		}
		if (result == -1){
			result = childs.size();
		}
		return result; 
	}
		
	
	/**
	 * Sets each listed element's position from the map, keyed by group key and then element ID,
	 * renumbers reading order and refreshes everything. Any exception, such as a non-numeric key,
	 * is logged and returns false.
	 */
	public boolean applyReadingOrder(HashMap<String, HashMap<Integer, Integer>> readingOrderMap){
		try{
			Set<Entry<String, HashMap<Integer, Integer>>> entrySet = readingOrderMap.entrySet();
			for (Entry<String, HashMap<Integer, Integer>> currentParentsChildOrder : entrySet) {
				getStructureElementById(Integer.parseInt(currentParentsChildOrder.getKey()));
				
				Set<Entry<Integer, Integer>> order = currentParentsChildOrder.getValue().entrySet();
				for (Entry<Integer, Integer> entry : order) {
					StructureTreeElement currentElement = getStructureElementById((int)entry.getKey());
					currentElement.setPos(entry.getValue());
				}
			}
			
			refreshReadingOrder(getTreeController().getStructureTreeElementRoot(), 0);
			fullRedraw(REFRESH_ALL);
			return true;
			
		}catch(Exception e){
			logger.error(e);
			return false;
		}
	}
	
	/**
	 * Adds the element at the reading order after the highest selected one; an empty selection
	 * looks up reading order 1.
	 */
	public void extendSelection() {
		StructuredSelection sel = (StructuredSelection) getTreeController()
				.getSelection();
		int maxReadingOrder = 0;
		for (Iterator<StructureTreeElement> iterator = sel.iterator(); iterator
				.hasNext();) {
			StructureTreeElement act = iterator.next();
			maxReadingOrder = Math.max(maxReadingOrder, act.getReadingOrder());
		}
		StructureTreeElement selExt = (StructureTreeElement) getTreeController()
				.getElementByReadingOrder(maxReadingOrder + 1);
		Object[] list = sel.toArray();
		Object[] newList = Arrays.copyOf(list, list.length + 1);
		newList[list.length] = selExt;
		StructuredSelection newSel = new StructuredSelection(newList);
		getTreeController().getViewer().setSelection(newSel);
		fullRedraw(REFRESH_CANVAS, getActualPageNumber());
	}

	public List<String> getProfiledMdFieldNames() {
		return this.getOCRData().getProfileMdFields();
	}

	public void setProfiledMdFieldNames(List<String> profiledMdFieldNames) {
		this.getOCRData().setProfileMdFields(profiledMdFieldNames);
	}

	/**
	 * Searching with the same text while a search is active continues it; other text starts a new
	 * search from the current page.
	 */
	public void search() {
		String actualSearchString = getGUI().getSearchTextField().getText();

		if (searchActive && currentSearchString.equals(actualSearchString)) {
			continueSearch();
		} else {
			startNewSearch(actualSearchString);
		}

	}

	/**
	 * currentSearchedImage becomes the current page minus one, which continueSearch turns back
	 * into the current page as the first one searched. Example: page 3 of 10 gives 2.
	 */
	private void startNewSearch(String actualSearchString) {
		currentSearchString = actualSearchString;
		searchActive = true;
		this.currentSearchedImage = (getActualPageNumber() - 1)
				% getPageCount();
		continueSearch();
	}

	/**
	 * Scans the pages once in a circle and stops at the first page with hits, whose string
	 * rectangles become the highlights; matching is case-insensitive substring search. A hit shows
	 * that page, and setPageData then draws the highlights because it equals currentSearchedImage.
	 * An empty search string ends the search.
	 */
	public void continueSearch() {
		if (currentSearchString == null || currentSearchString.length() == 0) {
			searchActive = false;
			searchHighlighting = null;
			return;
		}
		hitFound = false;
		BusyIndicator.showWhile(getGUI().getDisplay(), new Runnable() {
			public void run() {
				StructifyController.this.searchHighlighting = new ArrayList<Rectangle>();
				int hits = 0;

				// search all pages once, wrapping around after the last page
				int nextPageToSearch = StructifyController.this.currentSearchedImage;
				for (int i = nextPageToSearch; i < nextPageToSearch
						+ StructifyController.this.getPageCount(); i++) {
					// Example with 10 pages and start 2: i runs from 2 to 11, giving pages 3 to
					// 10, then 1 and 2. After a hit on page 5 the next call starts at i = 5, which
					// is page 6.
					int pageIndex2Search = (i
							% StructifyController.this.getPageCount()) + 1;
					ArrayList<IString> currentPageStrings = StructifyController.this
							.getOCRData().getPageData(pageIndex2Search)
							.getStrings();
					for (IString iString : currentPageStrings) {
						if (iString.getTextContent().toLowerCase().contains(
								StructifyController.this.currentSearchString
										.toLowerCase())) {
							StructifyController.this.searchHighlighting
									.add(StructifyController.this
											.getRectFromIOCRPhysics(iString));
							hits++;
							StructifyController.this.hitFound = true;
						}
					}
					if (StructifyController.this.hitFound) {
						StructifyController.this.currentSearchedImage = pageIndex2Search;
						StructifyController.this
								.notifyLoggingListeners("Found " + hits
										+ " hits for \""
										+ StructifyController.this.currentSearchString
										+ "\" on page "
										+ StructifyController.this.currentSearchedImage,
										1);
						break;
					}
				}
			}
		});

		// Without a hit the search is marked inactive, so the next call starts a new one.
		if (hitFound) {
			this.setActualPageNumber(currentSearchedImage);
		} else {
			this.notifyLoggingListeners("No match found for string \""
					+ currentSearchString + "\". ", 1);
			searchActive = false;
		}
	}

	private Rectangle getRectFromIOCRPhysics(IOCRPhysicalData p) {
		return new Rectangle(p.getLeft(), p.getTop(), p.getWidth(), p.getHeight());
	}

	public void setImportHandler(IOCRDataStructureHandler importHandler) {
		this.importHandler = importHandler;
	}
	
	/**
	 * Imports a path with the handler registered under a fixed name in a new HandlerRegister, and
	 * remembers it as an import for reloadDocument.
	 */
	public void importUsingImageHandler(String toOpen) {
		try {
			HandlerRegister handlerRegister = new HandlerRegister();
			this.setImportHandler(handlerRegister.getHandlerByName("Images + Abbyy-XML"));
			this.importDocument(toOpen);
			createThumbnails();
			getGUI().reWeightMdTreeSash();
			lastOpenMethod = "import";
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
			notifyLoggingListeners("unable to import data from: "
					+ toOpen, 1);
			notifyLoggingListeners(e.getMessage(),
					1);
		}
	}

	public int getDocumentListSortOrder() {
		return documentListSortOrder;
	}

	public boolean isDoLoadThumbnails() {
		return doLoadThumbnails;
	}

	/**
	 * At position 0 the element moves to the end of the element preceding its parent, found by
	 * getPrec: the first child of chapter 2 becomes the last child of chapter 1. With no
	 * predecessor nothing changes.
	 */
	public void moveUpItem(StructureTreeElement act) {
		if (act.getPos() > 0) {
			act.moveUp();
		} else {
			StructifiedElement oldParent = (StructifiedElement) act.getParent();
			StructifiedElement newParent = getPrec(oldParent);
			if (newParent != null) {
				oldParent.removeChild(act);
				newParent.addChild(act);
			}
		}
	}

	/**
	 * Previous sibling of struct, or else the last child of the predecessor of struct's parent,
	 * searched recursively; null at the start of the tree.
	 */
	private StructifiedElement getPrec(StructifiedElement struct) {
		if (struct != null && struct.getPos() > 0) {
			return (StructifiedElement) struct.getParent().getChild(
					struct.getPos() - 1);
		}
		if (struct != null) {
			StructifiedElement parent = getPrec((StructifiedElement) struct
					.getParent());
			if (parent != null) {
				return (StructifiedElement) parent.getLastChild();
			}
		}
		return null;
	}

	/**
	 * Mirror of moveUpItem: at the last position the element becomes the first child of the
	 * element following its parent.
	 */
	public void moveDownItem(StructureTreeElement act) {
		if (act.getPos() < act.getParent().getChilds().size() - 1) {
			act.moveDown();
		} else {
			StructifiedElement oldParent = (StructifiedElement) act.getParent();
			StructifiedElement newParent = getSucc(oldParent);
			if (newParent != null) {
				oldParent.removeChild(act);
				newParent.addChild(act, 0);
			}
		}
	}

	/**
	 * Next sibling of struct, or else the first child of the successor of struct's parent,
	 * searched recursively; null at the end of the tree.
	 */
	private StructifiedElement getSucc(StructifiedElement struct) {
		if (struct != null && struct.getParent() != null
				&& struct.getPos() < struct.getParent().getChilds().size() - 1) {
			return (StructifiedElement) struct.getParent().getChild(
					struct.getPos() + 1);
		}
		if (struct != null) {
			StructifiedElement parent = getSucc((StructifiedElement) struct
					.getParent());
			if (parent != null) {
				return (StructifiedElement) parent.getChild(0);
			}
		}
		return null;
	}

	public boolean isAntialiasing() {
		return this.structifyConfig.getBoolean("antiAliasing");
	}

	public XMLConfiguration getStructifyConfig() {
		return this.structifyConfig;
	}

	/**
	 * Added canvases join every loop that mirrors selection, zoom and display toggles.
	 */
	public void addCanvas(StructifyCanvas canvasWidget) {
		this.canvas.add(canvasWidget);

	}

	public void toggleBlocks() {
		for (StructifyCanvas c : canvas) {
			c.getGUI().toggleBlocks();
		}
	}

	public void toggleParagraphs() {
		for (StructifyCanvas c : canvas) {
			c.getGUI().toggleParagraphs();
		}
	}

	public void toggleLines() {
		for (StructifyCanvas c : canvas) {
			c.getGUI().toggleLines();
		}
	}

	public void toggleWords() {
		for (StructifyCanvas c : canvas) {
			c.getGUI().toggleWords();
		}
	}

	public void toggleStructure() {
		for (StructifyCanvas c : canvas) {
			c.getGUI().toggleStructure();
		}
	}

	public void toggleSeparators() {
		for (StructifyCanvas c : canvas) {
			c.getGUI().toggleSeparators();
		}

	}

	public void toggleShowReadingOrder() {
		for (StructifyCanvas c : canvas) {
			c.getGUI().toggleShowReadingOrder();
		}
	}

	public void zoomIn() {
		for (StructifyCanvas c : canvas) {
			c.getGUI().zoomIn();
		}
	}

	public void zoomOut() {
		for (StructifyCanvas c : canvas) {
			c.getGUI().zoomOut();
		}
	}

	/**
	 * When removal leaves one canvas while the extra-canvas toggle is pressed, the toggle is
	 * released.
	 */
	public void removeCanvas(StructifyCanvas canvasWidget) {
		if(canvas.contains(canvasWidget)){
			canvas.remove(canvas.indexOf(canvasWidget));
		
			if(this.canvas.size() == 1 && getGUI().getTi_showExtraCanvas().getSelection()){
				releaseExtraWindowToggleButton();
			}
		}		
	}

	public void updateSelection() {
		
	}


	public void setExtraCanvasShell(ExtraCanvasShell extraCanvasShell) {
		this.extraCanvasShell = extraCanvasShell;		
	}

	public void disposeExtraCanvasShell() {
		
		this.extraCanvasShell.dispose();
	}

	public void releaseExtraWindowToggleButton() {
		
		this.getGUI().getTi_showExtraCanvas().setSelection(false);				
	}

	/**
	 * Fits every canvas to the element's rectangle.
	 */
	public void fitElementOnScreen(IStructureTreeElement elem) {
		StructifiedElement sElem = (StructifiedElement) elem;
		for(StructifyCanvas c : canvas){
			c.getGUI().fitRect(sElem.getRect());
		}
		
	}

	public void clearCanvasOutlines() {		
		for(StructifyCanvas c : canvas){
			c.clear2Outline();
		}
	}

	public boolean isValidateTree() {
		return validateTree;
	}

	public void setForceElementCreation(boolean forceCreation) {
		
	}

	public boolean isAllowPhysicalRepresentationEditing() {
		return allowPhysicalRepresentationEditing;
	}

	/**
	 * Static, so the setting holds for all instances; each current canvas shows or hides its
	 * resize handles to match.
	 */
	public void setAllowPhysicalRepresentationEditing(
			boolean allowPhysicalRepresentationEditing2Set) {
		allowPhysicalRepresentationEditing = allowPhysicalRepresentationEditing2Set;
		for (StructifyCanvas c : canvas) {			
			c.setDrawResizeRects(allowPhysicalRepresentationEditing2Set);
		}
	}

	/**
	 * Stores the tree selection for a later paste and marks it as a copy;
	 * doActionCutStructureFromTree marks it as a cut.
	 */
	public void doActionCopyStructureFromTree() {
		pasteTypeCut = false;
		clipBoard = (IStructuredSelection) this.getTreeGUI().getViewer().getSelection();
	}

	/**
	 * Only reports the clipboard size and mode; copy or cut must have set clipBoard first.
	 */
	public void doActionPasteStructureFromTree() {
		notifyLoggingListeners("clipboard contains " + clipBoard.size() + " elements with pasteTypeCut: "+ pasteTypeCut, 1);
	}

	public void doActionCutStructureFromTree() {
		pasteTypeCut = true;
		clipBoard = (IStructuredSelection) this.getTreeGUI().getViewer().getSelection();
	}

	public boolean isPasteTypeCut() {
		return pasteTypeCut;
	}

	public void setPasteTypeCut(boolean pasteTypeCut) {
		this.pasteTypeCut = pasteTypeCut;
	}

	/**
	 * Moves (pasteCutType) or copies the elements with the given IDs under newParent, starting at
	 * insertPos. A move records the whole tree before and after as UndoFullTree and selects the
	 * moved elements; a copy gives each deep copy a new ID from the static counter, records
	 * UndoCopy and selects the copies. Errors are reported with log type 3.
	 */
	public void moveChildsByIds(StructifiedElement newParent, String[] ids,
			int insertPos, boolean pasteCutType) {
		ArrayList<String> newIds = new ArrayList<String>();
		StructifiedElement actElem;
		try {
			int actId;
			byte[] oldTreeSerialized = null;
			if (pasteCutType){
				oldTreeSerialized = FileUtils.serializeObjectToByteArray(data.getTreeRoot());
			}
			for (int i = 0; i < ids.length; i++) {
				actId = Integer.parseInt(ids[i]);
				actElem = (StructifiedElement) this
						.getStructureElementById(actId);
				if (pasteCutType){
					actElem.getParent().removeChild(actElem);
					doDaInsert(newParent, insertPos, i, actElem);
					notifyLoggingListeners("moved element: "
							+ actId, 1);
					logger.info("moved element: "
							+ actId);
				}else{
					// The copy takes ++idCounter, one past the highest ID handed out so far.
					StructifiedElement newElem = new StructifiedElement(actElem,true);
					newElem.setId(++StructureTree.idCounter);
					newIds.add(String.valueOf(newElem.getId()));
					doDaInsert(newParent, insertPos, i, newElem);
					notifyLoggingListeners("copied element: "
							+ actId, 1);
					logger.info("copied element: "
							+ actId);
				}
			}		
			if (pasteCutType){
				byte [] newTreeSerialized = FileUtils.serializeObjectToByteArray(data.getTreeRoot());
				UndoCache.getInstance().addAction(new UndoFullTree(this, oldTreeSerialized, newTreeSerialized));
				selectElementsByIds(ids);
			}else{
				UndoCache.getInstance().addAction(new UndoCopy(this, newParent, insertPos, ids, newIds));
				selectElementsByIds(newIds.toArray(new String[0]));
			}
		} catch (Exception e) {
			this.notifyLoggingListeners(e.getMessage(),
					3);
		}		
	}

	private void selectElementsByIds(String[] ids) {
		StructifiedElement[] elems = new StructifiedElement[ids.length];
		for(int i = 0; i < ids.length; i++){
			elems[i] = (StructifiedElement) getStructureElementById(Integer.parseInt(ids[i]));
		}
		StructuredSelection selection = new StructuredSelection(elems);
		getTreeController().setSelection(selection);
	}

	/**
	 * Inserts actElem under newParent; insertPos -1 appends. An element already under newParent
	 * goes exactly at insertPos, otherwise the i-th element of a batch goes at insertPos + i, so
	 * three elements dropped at 4 land at 4, 5 and 6.
	 */
	public void doDaInsert(StructifiedElement newParent, int insertPos,
			int insertOffset, StructifiedElement actElem) {
		int usedOffset = (actElem.getParent() != null && 
				newParent.getId() == actElem.getParent().getId() && 
				insertPos > actElem.getPos() ? 0 : insertOffset); 
		
		if (insertPos > -1){
			if(actElem.getParent() != null && 
					actElem.getParent().getId() == newParent.getId()){
				newParent.addChild(actElem, insertPos);
			}
			else{
				newParent.addChild(actElem, insertPos+usedOffset);
			}
			
		}
		else{
			newParent.addChild(actElem);
		}
	}

	/**
	 * Splits act's parent at act: a new element with the parent's descriptions and type is
	 * inserted right after the parent, and act with all following siblings moves into it. Example:
	 * children a, b, c, d split at c leave a, b and give c, d to the new element. The parent must
	 * have a parent itself.
	 */
	public void splitParentElement(IStructureTreeElement actIStruct, String actType) {
		StructifiedElement actStruct = (StructifiedElement) actIStruct;
		actStruct.setTypeUnchecked(actType);
		StructifiedElement parent = (StructifiedElement) actStruct.getParent();
		StructifiedElement parentParent = (StructifiedElement) actStruct.getParent().getParent();
		int parentPos = parent.getPos();
		StructifiedElement newParent = new StructifiedElement(parent.getDescriptions());
		newParent.setTypeUnchecked(parent.getType());
		ArrayList<StructureTreeElement> childs = parent.getChilds();
		ArrayList<StructureTreeElement> newChilds = new ArrayList<StructureTreeElement>();
		for (int i = actStruct.getPos(); i < childs.size(); i++) {
			newChilds.add(childs.get(i));
		}
		for (StructureTreeElement structureTreeElement : newChilds) {
			parent.removeChild(structureTreeElement);
			newParent.addChild(structureTreeElement);
		}
		parentParent.addChild(newParent, parentPos+1);
		this.fullRedraw(REFRESH_TREE);
		actStruct.setTypeUnchecked(actType);
	}

	/**
	 * Replaces everything below the root with one element per OCR paragraph, line or block of
	 * every page, in page order; any other type string leaves the root empty.
	 */
	public void createFlatStructure(String type) {
		StructureTreeElement root = this.getTreeController().getStructureTreeElementRoot();
		root.deleteChilds();
		IOCRPageData pageData;
		for(int i = 0; i < data.getPageCount(); i++){
			pageData = this.data.getPageData(i+1);
			
			if("Paragraph".equals(type)){
				addElementbyOCRPhysics(pageData.getParagraphs(), root, i+1);
			}else if ("Line".equals(type)){
				addElementbyOCRPhysics(pageData.getLines(), root, i+1);
			}else if ("Block".equals(type)){
				addElementbyOCRPhysics(pageData.getBlocks(), root, i+1);
			}
			
		}
		this.fullRedraw(REFRESH_TREE);
	}

	/**
	 * Copies each physical element's edges and type into a new file-pointer child of root on the
	 * given page; items that are not IOCRPhysicalData are skipped.
	 */
	private <T> void addElementbyOCRPhysics(ArrayList<T> ocrPhysics,
			StructureTreeElement root, int pageIndex) {
		IOCRPhysicalData tInstance;
		for (T tInstance2 : ocrPhysics) {
			if(tInstance2 instanceof IOCRPhysicalData){
				tInstance = (IOCRPhysicalData) tInstance2; 
				int l = tInstance.getLeft();
				int t = tInstance.getTop();
				int r = tInstance.getRight();
				int b = tInstance.getBottom();
				String ocrType = tInstance.getType();
				StructifiedElement newElem = new StructifiedElement(root.getChildDescriptions());
				newElem.setLeft(l);
				newElem.setTop(t);
				newElem.setRight(r);
				newElem.setBottom(b);
				newElem.setType(ocrType);
				newElem.setPageIndex(pageIndex);
				newElem.setHasFilePointer(true);
				root.addChild((StructureTreeElement)newElem);
			}
		}		
	}
}
