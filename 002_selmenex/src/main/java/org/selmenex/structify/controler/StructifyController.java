/*
 * Acts as the central controller between an SWT window, a structure tree and an OCR page canvas.
 * The constructor attaches every menu, toolbar, tree and canvas listener, and those listeners call
 * back into its public methods. Page changes run through setActualPageNumber into setPageData,
 * which reloads the canvas for the page and ends in fullRedraw, whose bit flags choose which views
 * are refreshed. Edits to structural elements (create, merge, delete, resize, relabel, reorder)
 * change tree and canvas together and push actions onto the shared UndoCache singleton. Documents
 * come from serialized save files, from import handlers picked in file dialogs, or from a document
 * list; a background job builds thumbnails, and a case-insensitive full-text search walks the
 * pages cyclically from the current one.
 */
package org.selmenex.structify.controler;

import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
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
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;
import org.selmenex.structify.enviroment.StructifyMessages;
import org.selmenex.structify.gui.StructifyGui;
import org.selmenex.structify.gui.dialogs.DeleteUnselectedChildsDialog;
import org.selmenex.structify.gui.dialogs.WarningDialog;
import org.selmenex.structify.gui.events.LoggingEvent;
import org.selmenex.structify.gui.listeners.AddNewElementListener;
import org.selmenex.structify.gui.listeners.CanvasContextMenuListener;
import org.selmenex.structify.gui.listeners.CanvasMouseTracker;
import org.selmenex.structify.gui.listeners.CanvasMouseWheelListener;
import org.selmenex.structify.gui.listeners.CreateDocListListener;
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
import org.selmenex.structify.gui.wizards.IStructifyWizard;
import org.selmenex.structify.gui.wizards.listeners.CellKeyTraverseListener;
import org.selmenex.structify.jobs.LoadThumbnailsJob;
import org.selmenex.structify.model.beans.MdField;
import org.selmenex.structify.model.beans.MetadataStruct;
import org.selmenex.structify.model.beans.OCRDataStructure;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.IUndoAction;
import org.selmenex.structify.model.beans.undoActions.UndoCreateElement;
import org.selmenex.structify.model.beans.undoActions.UndoDeleteElement;
import org.selmenex.structify.model.beans.undoActions.UndoMergeElement;
import org.selmenex.structify.model.beans.undoActions.UndoPageReadingOrder;
import org.selmenex.structify.model.beans.undoActions.UndoSetLabel;
import org.selmenex.structify.model.beans.undoActions.UndoStructResize;
import org.selmenex.structify.model.handlers.profilehandlers.HandlerRegister;
import org.selmenex.structify.model.handlers.profilehandlers.XMLHandlerRegister;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.structify.model.providers.MdTableLableProvider;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.OCRCanvas.controller.IStructifyCanvasController;
import org.selmenex.structify.widgets.OCRCanvas.gui.CandidateElement;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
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
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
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

public class StructifyController {
  
  /**
   * Path of the most recent import, set inside importDocument. reloadDocument re-imports from it
   * when the last open method was not a save-file load, and does nothing on that branch while it
   * is still null.
   */
  private String lastOpenedLocation = null;
  
  private static final int OCR_FETCH_TOLLERANZ = 3;
  
  /**
   * Orders structures for sortCurrentPageStructs. Two elements whose left edges lie within the
   * column tolerance count as one column and are ordered top to bottom; otherwise the one further
   * left comes first.
   */
  public class PhysicalReadingOrderComparator
      implements
        Comparator<StructureTreeElement> {
    @Override
    public int compare(StructureTreeElement s1, StructureTreeElement s2) {
      // Left edges closer than this many units count as the same column. For example, lefts 100
      // and 900 differ by 800, so the tops decide; lefts 100 and 1500 differ by 1400, so the left
      // edges decide.
      int columnTolleranz = 1000;
      if (Math.abs(((StructureTreeElement) s1).getLeft()
          - ((StructureTreeElement) s2).getLeft()) < columnTolleranz) {
        // get Top
        return Integer.compare(s1.getTop(), s2.getTop());
      } else {
        // get left
        return Integer.compare(s1.getLeft(), s2.getLeft());
      }
    }
  }

  /**
   * Read by loadConfiguration as a file path relative to the working directory. The key below
   * names the entry holding the structure description that is loaded at start.
   */
  public static final String CONFIG_LOCATION = "config/structify_config.xml";
  public static final String CONFIG_DESCRIPTION_LOCATION_KEY = "defaultDescription";

  /** log. */
  private static Logger logger = Logger.getLogger(StructifyController.class);

  /** the data. */
  private IOCRDataStructure data;

  /** the tree. */
  private StructureTree tree;

  /** the StructGui. */
  private StructifyGui gui;

  /** the StructifyCanvas. */
  private StructifyCanvas canvas;

  /**
   * the customListeners Vector. every Listener can implement ILoggingListener
   * and will be notified after an operation.
   */
  private Vector<EventListener> customListeners = new Vector<EventListener>();

  /** the active Wizard. */
  private IStructifyWizard activeWizard;

  /**
   * The traverse key listener currently attached to the tree. addKeyTraverseListener creates it
   * only while this is null and removeTraverseListener resets it, so at most one is attached at a
   * time.
   */
  private CellKeyTraverseListener listener = null;

  /**
   * Set once the canvas mouse listeners are installed, either in the constructor or on the first
   * page load that has an image, so they are never installed twice.
   */
  private boolean mouseListenerLoaded = false;

  /**
   * True only after loadDescription has finished. It is cleared at the start of a load, so an
   * exception thrown while loading leaves it false.
   */
  private boolean descLoaded = false;

  /**
   * Path returned by the last import or export file dialog, or null when that dialog was
   * cancelled. doActionExport saves only while it is non-null.
   */
  private String fileName;

  /**
   * Handler used by importDocument, chosen from the filter index of the import dialog or set
   * directly through setImportHandler.
   */
  private IOCRDataStructureHandler importHandler;

  /**
   * Handler used by doActionExport, chosen from the filter index of an export dialog.
   */
  private IOCRDataStructureHandler exportHandler;

  /**
   * The element last created by forceElementCreation. deleteSelected clears it and turns off the
   * active wizard once the tree no longer holds this element under its ID.
   */
  private StructifiedElement lastForcedElem;

  /**
   * Public and also reachable through its getter and setter; the controller itself only stores the
   * value.
   */
  public boolean isMouseOverSelected;

  public boolean showOCRonHover = false;

  /** needed for canvas - context menu update. */
  public static final int SELECTION_MENU_ITEM = 0x01;

  /** needed for canvas - context menu update. */
  public static final int ENABLE_TOOL_ITEM = 0x02;

  /**
   * Bit flags for fullRedraw, together with the two above. Each flag has its own bit, so flags can
   * be combined with | and tested with &.
   */
  public static final int REFRESH_DIV_MD_TABLE = 0x04;

  public static final int REFRESH_MD_TABLE = 0x08;

  public static final int REFRESH_TREE = 0x10;

  public static final int REFRESH_CANVAS = 0x20;

  public static final int REFRESH_READING_ORDER = 0x40;

  public static final int REFRESH_THUMBS = 0x80;

  private static final int REFRESH_TREE_ACTUAL_PAGE_ONLY = 0x100;

  /**
   * Combines every refresh flag except REFRESH_THUMBS, giving 0x17F. Callers strip single bits
   * with & ~; for example, REFRESH_ALL & ~REFRESH_TREE is 0x16F.
   */
  public static final int REFRESH_ALL = SELECTION_MENU_ITEM | ENABLE_TOOL_ITEM
      | REFRESH_DIV_MD_TABLE | REFRESH_TREE | REFRESH_CANVAS
      | REFRESH_READING_ORDER | REFRESH_TREE_ACTUAL_PAGE_ONLY | REFRESH_MD_TABLE;

  /**
   * Name of the folder created beside each page image to hold that image's PNG thumbnail.
   */
  private static final String THUMB_FOLDER_NAME = "thumbs";

  /**
   * Document paths read from a document list file, in file order. The combo box shows the same
   * entries, so combo indices and list indices match.
   */
  private ArrayList<String> docList;

  /**
   * Index into docList of the loaded list document; -1 means that none is loaded.
   */
  private int currentdocumentIndex = -1;

  /**
   * Page number shown before the last page change. setActualPageNumber sets it before switching,
   * so the history and the tree refresh still know the old page.
   */
  private int lastPageIndex = -1;

  /**
   * Handler that loads documents from the document list; loadSdl sets it.
   */
  private IOCRDataStructureHandler docListHandler;

  /**
   * False while setPageData rebuilds the page, and true once the canvas, tables and selection are
   * in step again.
   */
  private boolean pageLoaded;

  /**
   * Element reached by the last editNext step. It may be null when there was no next element.
   */
  private StructureTreeElement lastEdited;

  /**
   * True while the gallery holds one item per page, which lets setThumbGallerySelection and
   * updatePageThumbnail index into it.
   */
  private boolean thumbsAreLoaded = false;

  /**
   * Unmodified thumbnail images keyed by 1-based page number. SWT images hold system resources, so
   * clearThumbs disposes them explicitly.
   */
  private HashMap<Integer, Image> plainThumbs;

  /**
   * Thumbnails with the page's structure rectangles drawn over them, keyed by 1-based page number.
   * These are the images that updateThumbs places in the gallery.
   */
  private HashMap<Integer, Image> structuredThumbs;

  /**
   * Set inside the busy-indicator block of importDocument when a METS-based handler fails. It is
   * read after the block so that the warning dialog opens outside it.
   */
  public boolean openProfileWarning = false;

  /**
   * Last element selected on its own, stored for other classes through the getter and setter.
   */
  private StructureTreeElement lastSingleSelection;

  /**
   * loadDocument resets it to false; updateThumbs does nothing while it is false.
   */
  private boolean thumbsCreated = false;

  /**
   * Thread running the current LoadThumbnailsJob. createThumbnails interrupts it if it is still
   * alive before starting a new one.
   */
  private Thread thumbnailLoadThread;

  private static final String RESOURCE_PATH = "../../../../";

  /**
   * Rectangle of the selected element captured by saveCurrentObjectDims and later handed to the
   * resize undo action.
   */
  private Rectangle savedDimensions;

  /**
   * Stored and returned only; the controller never reads it itself.
   */
  private int thumbNailsLoadPanStart;

  /**
   * Holds "load" after opening a save file and "import" after an import; reloadDocument branches
   * on it.
   */
  private String lastOpenMethod;

  /**
   * Last click point on the canvas; setLastClickPos also passes it to the canvas GUI.
   */
  private Point lastClickPos;

  private ArrayList<String> profiledMdFieldNames;
  
  /**
   * Text of the running search. Searching again with the same text continues from the last hit
   * instead of restarting.
   */
  private String currentSearchString = null;
  
  /**
   * Rectangles of the hits on currentSearchedImage. setPageData highlights them only while that
   * page is shown.
   */
  private ArrayList<Rectangle> searchHighlighting = null;
  
  /**
   * Before the first pass, this is the zero-based index of the page to start from. After a hit, it
   * is the 1-based page number of that hit, so the next pass starts on the following page.
   */
  private int currentSearchedImage = -1;
  
  /**
   * True from the start of a search until a pass finds nothing or the search text is empty.
   */
  private boolean searchActive = false;

  /**
   * A field rather than a local variable because the search runs inside an anonymous Runnable,
   * which cannot assign local variables of the enclosing method.
   */
  private boolean hitFound;

  /**
   * Page numbers visited before, newest last, holding at most MAX_IMAGE_HISTORY entries.
   */
  private ArrayList<Integer> previousImages;

  /**
   * Pages left by going backward, newest last; goForewardInImageHistory takes entries from its
   * end. This list has no size cap.
   */
  private ArrayList<Integer> nextImages;
  
  /**
   * Sort type read from the configuration and exposed to other classes; the controller only stores
   * it.
   */
  private int documentListSortOrder;

  /**
   * Read from the configuration; createThumbnails does nothing while it is false.
   */
  private boolean doLoadThumbnails;

  private LoadThumbnailsJob lastThumbsJob;

  /**
   * Cap on previousImages. Once the cap is reached, the oldest entry is dropped for each new one.
   */
  private static final int MAX_IMAGE_HISTORY = 200;
  
  /**
   * Creates a new StructifyController.
   * 
   * @param structifyGui
   */
  public StructifyController(StructifyGui structifyGui) {
    // Binds the controller to the window: the tree and canvas come from the GUI, and the thumbnail
    // maps and history lists are created before any listener that may use them is attached.
    gui = structifyGui;
    tree = gui.getStructureTree();

    canvas = gui.getStructCanvas();
    plainThumbs = new HashMap<Integer, Image>();
    structuredThumbs = new HashMap<Integer, Image>();
    previousImages = new ArrayList<Integer>();
    nextImages = new ArrayList<Integer>();
    addGuiListeners();
    addProviders();
    // If the canvas already shows an image, the mouse listeners are installed now and marked as
    // loaded so setPageData will not add them again. Otherwise the selection and page items start
    // disabled.
    if (canvas.isImageLoaded()) {
      overwriteCanvasListeners();
      mouseListenerLoaded = true;
    } else {
      setSelectionMenuItemsEnabledState();
      setPageMenuItemsEnabledState(false);
    }
    // File menu entries start in line with whether a document and a description are loaded and
    // whether anything is selected.
    getGUI().setFileMenuStates(isDocumentLoaded(), isDescLoaded(),
        isAnyObjectSelected());
    
    setFocusListeners();
  }
  
  /**
   * Appends a page number to the back history. At 200 entries the oldest one, at index 0, is
   * removed first, so the list never grows beyond 200.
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
   * Steps back: the newest history entry becomes the current page, and the page being left goes
   * onto the forward list for goForewardInImageHistory. For example, history [2, 5] while on page
   * 8 ends on page 5, with history [2] and forward list [8].
   */
  public void goBackwardInImageHistory() {
    if (previousImages.size() > 0) {
      int lastEntry = previousImages.get(previousImages.size() - 1);
      int currentImageNumber = getActualPageNumber();
      // Passing false stops setActualPageNumber from also adding the left page to the back
      // history, which this method already manages.
      setActualPageNumber(lastEntry, false);
      previousImages.remove(previousImages.size() - 1);
      nextImages.add(currentImageNumber);
    }
  }

  /**
   * Mirror of goBackwardInImageHistory: the newest forward entry becomes the current page, and the
   * page being left goes back onto the back history.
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
   * Returns if a document (OCR) is loaded or not.
   * 
   * @return
   */
  public boolean isDocumentLoaded() {
    // Null-safe: without document data the result is false.
    if (data != null) {
      return data.isLoaded();
    } else {
      return false;
    }
  }

  /**
   * Sets if a document (OCR) is loaded or not.
   * 
   * @param loaded
   */
  public void setDocumentLoaded(boolean loaded) {
    // Does nothing when no document data exists.
    if (data != null) {
      data.setIsLoaded(loaded);
    }
  }

  public boolean isDescLoaded() {
    return descLoaded;
  }

  public void setDescLoaded(boolean descLoaded) {
    this.descLoaded = descLoaded;
  }

  /**
   * True when the tree selection holds at least one element.
   */
  public boolean isAnyObjectSelected() {
    if (getTreeController().getSelection().isEmpty()) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * The tree and the metadata sections always get focus listeners; the canvas gets one only when a
   * canvas exists.
   */
  private void setFocusListeners() {
    tree.setFocusListener();
    getGUI().setMdSectionFocusListeners();
    if (canvas != null)
      canvas.setFocusListener();
  }



  /**
   * The metadata, division-metadata, element-data and OCR-element tables all take plain lists of
   * fields, so each gets an array content provider and the same field label provider. The division
   * table also accepts drops of structure elements, and the tree's first column gets a combo
   * editor.
   */
  private void addProviders() {
    gui.setMdTableContentProvider(new ArrayContentProvider());
    gui.setMdTableLabelProvider(new MdTableLableProvider());
    gui.setDivMdTableContentProvider(new ArrayContentProvider());
    gui.setDivMdTableLabelProvider(new MdTableLableProvider());
    gui.setdivMdDropSupport(
        new StructElem2MdDropSupport(gui.getDivMdViwer(), this));

    gui.getElementDataTable()
        .setContentProvider(new ArrayContentProvider());
    gui.getElementDataTable().setLabelProvider(new MdTableLableProvider());
    
    gui.getOcrElementDataTable()
    .setContentProvider(new ArrayContentProvider());
    gui.getOcrElementDataTable().setLabelProvider(new MdTableLableProvider());
    
    getTreeGUI().addColumn1EditSupport(
        new TreeStructureComboSupport(getTreeController().getViewer(), this));
  }



  /**
   * Replaces the canvas mouse handlers with ones that route clicks and moves through this
   * controller.
   */
  private void overwriteCanvasListeners() {
    canvas.setMouseListener(new StructifyMouseListener(this));
    canvas.setMouseMoveListener(new StructifyMouseMoveHandler(this));
  }

  /**
   * Registers every menu item, tool item, tree handler and canvas handler, each given this
   * controller. A menu item and a tool item for the same action get separate instances of the same
   * listener class with the same arguments, so both act identically.
   */
  private void addGuiListeners() {
    gui.addAddStructTypeMenuItemListener(SWT.Selection, new DialogRegistryListener(
        this, DialogRegistryListener.DIALOG_TYPE.ADD_TYPE));
    gui.addAddStructureTagMenuItemListener(SWT.Selection,
        new DialogRegistryListener(this,
            DialogRegistryListener.DIALOG_TYPE.ADD_TAG));
    gui.addLoadDocumentDataListener(SWT.Selection, new LoadDocumentListener(this));
    gui.addSaveDocumentDataListener(SWT.Selection, new SaveDocumentListener(this));
    gui.addTi_ImportListener(SWT.Selection, new ImportListener(this));
    gui.addTi_ExportListener(SWT.Selection, new ExportListener(this));

    gui.addLoadStructDescListener(SWT.Selection, new LoadStructDescListener(this));
    gui.addSaveStructDescListener(SWT.Selection, new SaveStructDescListener(this));

    gui.addMainAddMenuItemListener(SWT.Selection, new AddNewElementListener(this));
    gui.addMainDeleteMenuItemListener(SWT.Selection,
        new DeleteElementsListener(this));
    gui.addMainCopyMenuItemListener(SWT.Selection, new TestListener(this));
    gui.addMainPasteMenuItemListener(SWT.Selection, new TestListener(this));

    // =file menu===================
    gui.getAddDescItem().addListener(SWT.Selection, new DialogRegistryListener(
        this, DialogRegistryListener.DIALOG_TYPE.ADD_TAG));
    // The delete description item starts disabled.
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
    gui.getReloadItem().addListener(SWT.Selection, new ReloadDocumentListener(this));
    gui.getAddElementItem().addListener(SWT.Selection,
        new AddNewElementListener(this));
    gui.getDeleteElementItem().addListener(SWT.Selection,
        new DeleteElementsListener(this));
    gui.getExitItem().addListener(SWT.Selection, new ExitApplicationListener());

    // ===view menu==================
    gui.getZoomInItem().addListener(SWT.Selection,
        new ZoomListener(canvas, 128));
    gui.getZoomOutItem().addListener(SWT.Selection,
        new ZoomListener(canvas, 1024));
    gui.getFit2PageItem().addListener(SWT.Selection,
        new ZoomListener(canvas, 4));
    // Each view item passes a mode number to ShowRectsListener. The toolbar items below pass the
    // same numbers for the same views, and only the separators item uses a number of its own.
    gui.getShowallItem().addListener(SWT.Selection,
        new ShowRectsListener(this, 0));
    gui.getShowBlockItem().addListener(SWT.Selection,
        new ShowRectsListener(this, 1));
    gui.getShowParsItem().addListener(SWT.Selection,
        new ShowRectsListener(this, 2));
    gui.getShowLinesItem().addListener(SWT.Selection,
        new ShowRectsListener(this, 3));
    gui.getShowStringsItem().addListener(SWT.Selection,
        new ShowRectsListener(this, 4));
    gui.getShowStructsItem().addListener(SWT.Selection,
        new ShowRectsListener(this, 5));
    gui.getEnableStructSelectionItem().addListener(SWT.Selection,
        new ShowRectsListener(this, 6));

    // =help menu=====================
    gui.getHelpMenuItem()
        .addListener(SWT.Selection,
            new OpenURLInSystemBrowserListener(
                "http://tracker.example/dokuwiki/doku.php?id=main:structify"));
    // The about and bug-report items, like the help item above, open fixed addresses in the system
    // browser.
    gui.getAboutMenuItem().addListener(SWT.Selection, new OpenURLInSystemBrowserListener("http://www.institute.example/"));
    gui.getBugzillaMenuItem().addListener(SWT.Selection, new OpenURLInSystemBrowserListener("http://tracker.example/bugzilla/enter_bug.cgi?product=STRUCTIFY"));
    
    // LoggingListener
    LoggingListener loggingListener = new LoggingListener(this);
    // One logging listener instance receives messages from both the canvas and this controller, so
    // all status messages reach the same place.
    canvas.addLoggingListener(loggingListener);
    addLoggingListener(loggingListener);

    // strucure tree
    tree.getGUI()
        .addTreeSelectionChangedListener(new TreeSelectionChangedListener(this));
    // Cut and cut-and-paste handling is wired up by the tree itself.
    tree.setCutListener();
    tree.setCutAndPasteListener();

    // ===tool items=====================
    gui.addTi_FirstListener(SWT.Selection,
        new PageNavListener(this, PageNavListener.FIRST));
    gui.addTi_PrevListener(SWT.Selection,
        new PageNavListener(this, PageNavListener.PREV));
    gui.addTi_LastListener(SWT.Selection,
        new PageNavListener(this, PageNavListener.LAST));
    gui.addTi_NextListener(SWT.Selection,
        new PageNavListener(this, PageNavListener.NEXT));
    // Key presses in the page number field go to a listener that navigates through this
    // controller.
    gui.getPageNumTextField().addKeyListener(new PageNumKeyListener(this));

    gui.addZoomInButtonListener(SWT.Selection,
        new ZoomListener(canvas, 128));
    gui.addZoomOutButtonListener(SWT.Selection,
        new ZoomListener(canvas, 1024));
    gui.addFit2PageListener(SWT.Selection,
        new ZoomListener(canvas, 4));

    gui.addTi_SelectAllListener(SWT.Selection,
        new ShowRectsListener(this, 0));
    gui.addTi_BlocksListener(SWT.Selection,
        new ShowRectsListener(this, 1));
    gui.addTi_ParagraphsListener(SWT.Selection,
        new ShowRectsListener(this, 2));
    gui.addTi_LinesListener(SWT.Selection,
        new ShowRectsListener(this, 3));
    gui.addTi_StringListener(SWT.Selection,
        new ShowRectsListener(this, 4));
    gui.addTi_StructureListener(SWT.Selection,
        new ShowRectsListener(this, 5));
    gui.getTi_separators().addListener(SWT.Selection,
        new ShowRectsListener(this, 7));
    gui.addTi_StructureSelectionListener(SWT.Selection,
        new ShowRectsListener(this, 6));

    gui.addTi_ShowReadingOrderListener(SWT.Selection,
        new ShowReadingOrderListener(this));
    gui.getTi_showOCRonHover()
        .addListener(SWT.Selection, new ShowOCRonHoverListener(this));
    gui.getTi_resizeSurroundingElementsItem().addListener(SWT.Selection,
        new SetResizeSurroundingElementsModeListener(this));

    // The merge tool item triggers uniteSelected through its listener.
    gui.addTi_merge(SWT.Selection, new MergeSelectedListener(this));
    gui.getTi_sortCurrentPageStructs().addListener(SWT.Selection,
        new SortCurrentPageStructsListener(this));
    
    // ===trees========================
    gui.getDivMdTable().getTable()
        .addMouseListener(new MouseDoubleClickListener(this));
    // Tree row labels come from a provider that is given this controller.
    getTreeController()
        .addStructureTreeLabelProvider(new StyleTreeLabelProvider(this));
    getTreeController().addContextMenuListener(new TreeSetStructureListener(this));
    getCanvasGUI().getCanvas().addMouseTrackListener(new CanvasMouseTracker(this));
    getCanvasGUI().setMouseWheelListener(new CanvasMouseWheelListener(getCanvasGUI(), this));
    getTreeGUI().addAddListener(new AddNewElementListener(this));
    getTreeGUI().addDeleteListener(new DeleteElementsListener(this));
    getTreeGUI().addFilterListener(new SetupFiltersListener(this));
    getTreeGUI().getGoStructButton().addListener(SWT.Selection,
        new GoToNextStruct(this));
    getTreeGUI().getGoNext().addListener(SWT.Selection, new GoToNext(this));
    // ===global listeners==============
    // add DND to tree
    int operations = DND.DROP_COPY | DND.DROP_MOVE;
    // Tree items can be dragged and dropped as copy or move, carried as text.
    Transfer[] transferTypes = new Transfer[] {TextTransfer.getInstance()};
    getTreeGUI().getViewer().addDragSupport(operations, transferTypes,
        new DragStructureListener(getTreeGUI().getViewer()));
    getTreeGUI().getViewer().addDropSupport(operations, transferTypes,
        new StructureTreeDropSupport(this));
    // One key listener instance serves both the canvas and the tree, so shortcuts behave the same
    // in either.
    GlobalKeyListener gkl = new GlobalKeyListener(this);
    getCanvasGUI().addCanvasKeyListener(gkl);
    getCanvasGUI().addContextMenuListener(new CanvasContextMenuListener(this));
    getTreeGUI().getViewer().getTree().addKeyListener(gkl);
    getTreeGUI().getViewer()
        .addDoubleClickListener(new GoToDoubleClickListener(this));

    // ===metadata menus========================
    getGUI().getAddDivMdMenu()
        .addMenuListener(new AddMdMenuListener(this, getGUI().getAddDivMdMenu(),
            getGUI().getDivMdTable(), false));
    // The second argument, true, marks the global metadata menu; the division metadata menu above
    // passes false.
    getGUI().getAddGlobalMdMenu()
        .addMenuListener(
            new AddMdMenuListener(this, getGUI().getAddGlobalMdMenu(),
                getGUI().getGlobalMdTable(), true));

    // Undo and redo each have a menu item and a tool item that share the same listener class.
    getGUI().getUndoMenuItem().addListener(SWT.Selection,
        new UndoListener(this));
    getGUI().getRedoMenuItem().addListener(SWT.Selection,
        new RedoListener(this));
    getGUI().getUndoToolItem().addListener(SWT.Selection,
        new UndoListener(this));
    getGUI().getRedoToolItem().addListener(SWT.Selection,
        new RedoListener(this));
    // ===document list========================
    getGUI().getPrevDocItem().addListener(SWT.Selection,
        new DocumentNavListener(this, false));
    // The boolean selects the direction: false for the previous document above, true for the next
    // one here.
    getGUI().getNextDocItem().addListener(SWT.Selection,
        new DocumentNavListener(this, true));
    getGUI().getDocListCombo().getCombo().addListener(SWT.Selection,
        new DocListComboListener(this));
    
    // ===search========================
    FullTextSearchListener searchListener = new FullTextSearchListener(this);
    // One search listener handles both key presses in the search field and the continue-search
    // item.
    getGUI().getSearchTextField().addKeyListener(searchListener);
    getGUI().getContinueSearchItem().addListener(SWT.Selection, searchListener);
    
    // ===list-move========================
    getTreeGUI().getMoveUpButton().addListener(SWT.Selection, new TreeItemMoveListener(SWT.UP, this));
    // Move up and move down share TreeItemMoveListener and are told apart by SWT.UP and SWT.DOWN.
    getTreeGUI().getMoveDownButton().addListener(SWT.Selection, new TreeItemMoveListener(SWT.DOWN, this));
  }

  //=========================================================================
  public boolean addNewStructureElement() {
    // Chooses where the new element goes. A selected element without child descriptions that has a
    // parent gets a sibling right after it. Otherwise the new element becomes a child of the
    // selection, placed after the selection's last child on the current page. Returns whether an
    // element was created.
    StructureTreeElement sel = this.getSelectedStructureTreeElement();
    if (!sel.hasChildDescriptions() && sel.getParent() != null) {
      StructifiedElement buff = ((StructifiedElement) addNewStructureElementWR(
          (StructifiedElement) sel.getParent(), sel.getPos() + 1));
      if (buff != null) {
        return true;
      } else {
        return false;
      }
    } else {
      // Example: with children at positions 0 to 4, of which those at 2 and 3 are on this page,
      // getLastLocalPagePosition gives 3, so the new child goes to 4. With no child on this page
      // and five children, it gives 5, and the new position is 6.
      int actualPage = getActualPageNumber();
      int newPos = 1 + getLastLocalPagePosition(sel, actualPage);
      StructifiedElement buff = ((StructifiedElement) addNewStructureElementWR(
          null, newPos));
      if (buff != null) {
        return true;
      } else {
        return false;
      }
    }
  }
  


  /**
   * Undo and redo change the model through the cached action. The tree is left out of the redraw,
   * but the current page's structures are refreshed in it through the page number argument.
   */
  public void undo() {
    UndoCache.getInstance().undo();
    fullRedraw(REFRESH_ALL & ~REFRESH_TREE, getActualPageNumber());
  }

  public void redo() {
    UndoCache.getInstance().redo();
    fullRedraw(REFRESH_ALL & ~REFRESH_TREE, getActualPageNumber());
  }
  //=========================================================================

  /*
   * 1) adds empty StructElem to current sel as child 2) redraws tree and
   * toolitems
   * 
   */
  public StructifiedElement addNewStructureElementWR(StructifiedElement parent) {
     // A position of -1 appends the new element at the end of the parent's children.
     return addNewStructureElementWR(parent, -1);
  }

  /**
   * A null parent means the tree selection is used. Creation needs child descriptions on the
   * parent and no child on this page with a file pointer and the same default rectangle; otherwise
   * null is returned and nothing changes. On success the element is added to the tree and the
   * canvas, followed by an undo action, a thumbnail update and a log message.
   */
  public StructifiedElement addNewStructureElementWR(StructifiedElement parent, int pos) {
    StructureTreeElement act = null;
    if (parent == null) {
      act = tree.getSelectedStructureElement();
    } else {
      act = parent;
    }
    // The new element gets the canvas's default rectangle, which is also the rectangle checked for
    // duplicates.
    Rectangle newDims = canvas.getController().createDefaultRectangle();
    if (act.hasChildDescriptions() && checkForRectAlreadyExists((StructifiedElement)act, newDims)) {
      StructifiedElement newElem = new StructifiedElement(
          act.getChildDescriptions());
      // The element gets a file pointer only when every child description of the parent requires
      // one. An empty description list counts as all requiring one.
      if (allDescNeedFilePointer(act.getChildDescriptions())) {
        newElem.setHasFilePointer(true);
      }
      newElem.setRectangle(newDims);
      // The new element belongs to the page currently shown.
      newElem.setPageIndex(data.getActualPageIndex());
      if (parent == null) {
        tree.addNewElement(newElem, pos); 
      } else {
        if (pos != -1) {
          tree.addNewElement(newElem, act, pos);     
        } else {
          tree.addNewElement(newElem, act); 
        }
      }
      canvas.addStructuralElement(newElem);
      fullRedraw(REFRESH_CANVAS);
      // The position is read after insertion, so the undo action records where the tree actually
      // placed the element.
      int newPos = newElem.getPos();
      UndoCache.getInstance().addAction(new UndoCreateElement(this, newElem.getParent(), newElem, newPos));
      updateCurrentPageThumbnail();
      notifyLoggingListeners("created new structural element: "
          + newElem.getID(), 1);
      return newElem;
    } else {
      return null;
    }
  }


  /**
   * Returns false if a child of the parent with the same dimensions and a file
   * pointer already exists on the current page.
   */
  private boolean checkForRectAlreadyExists(
      StructifiedElement parent, Rectangle newDims) {
    // Checks only the parent's direct children. Returns false with a status-3 warning when a child
    // on the current page has both the same rectangle and a file pointer; otherwise returns true.
    // A child with an equal rectangle on another page does not block creation.
    Rectangle rectToCheck = newDims;
    ArrayList<StructureTreeElement> flatElementList = parent.getChilds();
    for (IStructureTreeElement iStruct : flatElementList) {
      StructureTreeElement struct = (StructureTreeElement) iStruct;
      Rectangle actRect = new Rectangle(struct.getLeft(), struct.getTop(), struct.getWidth(), struct.getHeight());
      if (rectToCheck.equals(actRect) && getActualPageNumber() == struct.getPageIndex()) {
        if (struct.hasFilePointer()) {
          notifyLoggingListeners("unable to create element! Element with same dimensions already exists!", 3);
          return false;
        }
      }
    }
    return true;
  }

  /*
   * 1) adds empty StructElem to current sel as child 2) redraws tree and
   * toolitems
   * 
   */
  public StructifiedElement addNewStructureElementWR() {
     return addNewStructureElementWR(null);
  }



  /**
   * An all-of test over the descriptions. An empty list yields true, because the result starts as
   * true and is only ever and-ed.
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
   * Merges the selected elements into the first one (by reading order).
   */
  public void uniteSelected() {
    // Merges the selection: the selected element with the lowest reading order survives, the
    // others are deleted, and the survivor is resized to the bounding box of all of them while
    // keeping its tree position. The merge needs two or more selected elements that share one
    // parent and the current page and have no children. Any failed check logs a message and
    // returns with nothing changed.
    StructuredSelection treeSelection = (StructuredSelection) tree
        .getController().getSelection();
    ArrayList<ArrayPair> selectedElements = new ArrayList<ArrayPair>();
    HashMap<Integer, Integer> oldReadingOrderMap = new HashMap<Integer, Integer>();
    StructifiedElement first = null;
    StructifiedElement previous = null;
    int posOfFirst = 0;
    Iterator<?> iter = treeSelection.iterator();

    // find first element
    while (iter.hasNext()) {
      // When reading orders are equal, the element met first in the selection stays first.
      StructifiedElement act = (StructifiedElement) iter.next();
      if (first != null) {
        if (act.getReadingOrder() < first.getReadingOrder()) {
          first = act;
          posOfFirst = first.getPos();
        }
      } else {
        first = act;
        posOfFirst = first.getPos();
      }
    }
    // check if enough elements selected
    if (first != null && treeSelection.size() > 1) {
      // 1) check structures: on same hiearchy-level and on the same page and
      // none of these own childs!
      int l = first.getLeft();
      // The bounding box starts at the first element and grows with each selected one. For
      // example, A spanning L10 T10 R50 B30 and B spanning L40 T20 R90 B60 give L10 T10 R90 B60,
      // so width 80 and height 50.
      int t = first.getTop();
      int r = first.getRight();
      int b = first.getBottom();
      Iterator<?> iter1 = treeSelection.iterator();
      while (iter1.hasNext()) {
        // Each element is copied with its position before anything changes, so UndoMergeElement
        // can restore the originals.
        StructifiedElement act = (StructifiedElement) iter1.next();
        // keep old data
        selectedElements.add(new ArrayPair(act.getPos(),
            new StructifiedElement(act)));

        // Each element is compared with the one before it, so a differing parent or page anywhere
        // in the selection stops the merge.
        if (previous != null) {
          if (act.getParent() != previous.getParent()) {
            notifyLoggingListeners(
                "union of selected elements not allowed: are on different hiearchy level",
                1);
            return;
          } else if (act.getPageIndex() != previous.getPageIndex()) {
            notifyLoggingListeners(
                "union of selected elements not allowed: are on different pages",
                1);
            return;
          }
        }
        if (act.hasChilds()) {
          notifyLoggingListeners(
              "union of selected elements not allowed: at least one contains child(s)",
              1);
          return;
        }
        l = Math.min(l, act.getLeft());
        t = Math.min(t, act.getTop());
        r = Math.max(r, act.getRight());
        b = Math.max(b, act.getBottom());
        previous = act;
      }

      // The page check runs after the loop and looks only at the first element, since the loop has
      // already made sure all elements share its page.
      if (first.getPageIndex() != getActualPageNumber()) {
        notifyLoggingListeners(
            "union of selected elements not allowed: merge only elements on current page",
            1);
        return;
      }
      // 2) calculate new position and size
      int bottom = b;
      int right = r;
      int left = l;
      int top = t;

      // 3) resize first element to the union
      first.setLeft(left);
      first.setTop(top);
      first.setRight(right);
      first.setBottom(bottom);
      first.setWidth(right - left);
      first.setHeight(bottom - top);
      // The parent is captured before deletion, because the survivor is deleted with the rest and
      // re-inserted under this parent.
      StructureTreeElement parent = first.getParent();
      // 4) delete selected structures in canvas and tree
      canvas.deleteSelectedElements();
      deleteSelectedElements(false);
      // 5) add united structure in canvas and tree at the position of the first
      canvas.addStructuralElement(first);
      tree.addNewElement(first, parent, posOfFirst);

      tree.setSelectedStructureElement(first.getID());
      UndoCache.getInstance().addAction(new UndoMergeElement(this, parent, first, selectedElements, posOfFirst));
      fullRedraw(ENABLE_TOOL_ITEM);
      logger.debug("\n" + DEATimer.getInstance().getTimesDiffMsg());
      return;
    } else {
      return;
    }
  }

  //=========================================================================
  /**
   * Deletes the selected elements. If the selection has unselected child
   * elements, the user is asked before they are deleted too.
   */
  public void deleteSelected(boolean createUndoAction) {

    // Unselected descendants of the selection are deleted too, but only after the dialog is
    // confirmed; cancelling leaves everything in place. When there are none, the selection is
    // deleted at once and the canvas child list is cleared.
    ArrayList<Integer> unselectedChilds = getUnselectedChilds();

    if (unselectedChilds.size() > 0) {
      logger.debug(" Delete childs option " + unselectedChilds.size());
      // show dialog
      Dialog deleteDialog = new DeleteUnselectedChildsDialog(gui.getShell(),
          this, unselectedChilds.size());
      deleteDialog.open();
      if (deleteDialog.getReturnCode() == Window.OK) {
        canvas.deleteSelectedElements();
        // Removal order: the canvas selection, then the descendants in the canvas controller, then
        // the tree elements in deleteSelectedElements, which gathers the same descendants again.
        canvas.getController().deleteUnselectedChilds(unselectedChilds);
        for (Integer id : unselectedChilds) {
          canvas.getController()
              .removeStructuralElement(canvas.getStructuralElementByID(id));
        }
        deleteSelectedElements(createUndoAction);
        notifyLoggingListeners("deleted all selected structural elements and their child elements! ", 1);
      }
    } else {
      logger.debug(" no childs to delete ++++++++ " + unselectedChilds.size());
      canvas.deleteSelectedElements();
      deleteSelectedElements(createUndoAction);
      canvas.clearChilds();
    }
    // With no last forced element the test short-circuits to true, so any deletion then also turns
    // off the wizard. When one exists, it is kept only while the tree still returns that same
    // element for its ID.
    if (lastForcedElem == null || !lastForcedElem.equals((StructifiedElement)tree.getStructureElementById(lastForcedElem.getID()))) {
      lastForcedElem = null;
      setActiveWizard(null);
    }
  }

  /**
   * Deletes the selected elements and their unselected childs from the tree.
   */
  private void deleteSelectedElements(boolean createUndoAction) {
    // Deletes the selection and its unselected descendants from the model and the viewer. Elements
    // go in descending reading order, so later elements are removed before earlier ones. An
    // exception while deleting one element skips that element and moves on to the next.
    int highestReadingOrder = Integer.MIN_VALUE;
    int lastId = -1;
    ArrayList<IStructureTreeElement> toDelete = new ArrayList<IStructureTreeElement>();
    ArrayList<Integer> unselectedChilds = getUnselectedChilds();
    for (Integer id : unselectedChilds) {
      toDelete.add(getStructureElementById(id));
    }
    StructuredSelection currentSelection = (StructuredSelection) getTreeController().getSelection();
    Iterator iter = currentSelection.iterator();
    while (iter.hasNext()) {
      toDelete.add((IStructureTreeElement) iter.next());
    }
    // descending sort readingOrder
    Collections.sort(toDelete, new Comparator<IStructureTreeElement>() {
      @Override
      public int compare(IStructureTreeElement o1, IStructureTreeElement o2) {
        StructifiedElement e1 = (StructifiedElement) o1;
        StructifiedElement e2 = ((StructifiedElement) o2);
        // Negating the comparison gives descending order; for example, reading orders 3, 9 and 5
        // are processed as 9, 5, 3.
        return new Integer(e1.getReadingOrder()).compareTo(Integer.valueOf(e2.getReadingOrder())) * -1;
      }
      
    });
    StructifiedElement parent = null;
    for (IStructureTreeElement iStructureTreeElement : toDelete) {
      try {
        StructifiedElement act = ((StructifiedElement) ((IStructureTreeElement) iStructureTreeElement));
        parent = (StructifiedElement) act.getParent();
        int pos = act.getPos();
        // Because the list is sorted in descending order, the running maximum matches only at the
        // first element processed, so lastId ends up as that element's ID.
        highestReadingOrder = Math.max(highestReadingOrder, act.getReadingOrder());
        if (highestReadingOrder == act.getReadingOrder()) {
          lastId = act.getID();
        }
      ((IStructureTreeElement) iStructureTreeElement).delete();
      getTreeController().getViewer().remove(iStructureTreeElement);
      if (createUndoAction) {
        UndoCache.getInstance().addAction(new UndoDeleteElement(this, parent, act, pos));
      }
      } catch (Exception ex) {
        
      }
    }
    // Afterwards, the element whose reading order is one below the highest deleted one is
    // selected; for example, deleting 7 and 9 looks up 8. The parent fallback is used only when no
    // element reached the bookkeeping above.
    int wantedId = getTreeController().getElementByReadingOrder(highestReadingOrder-1).getId();
    if (lastId != -1 ) {
      selectElementById(wantedId);
    } else {
      selectElementById(parent.getID());
    }
  }

  /**
   * Collects, in depth-first order and without duplicates, the IDs of every element beneath the
   * selection that is not selected itself. The first pass gathers the selected IDs, and an element
   * whose ID lookup throws is simply left out of that set.
   */
  private ArrayList<Integer> getUnselectedChilds() {
    ArrayList<Integer> result = new ArrayList<Integer>();
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    StructuredSelection treeSelection = (StructuredSelection) tree
        .getController().getSelection();
    Iterator<?> iter = treeSelection.iterator();
    while (iter.hasNext()) {
      IStructureTreeElement act = (IStructureTreeElement) iter.next();
      try {
        idArray.add(act.getId());
      } catch (Exception e) {

      }
    }

    Iterator<?> iter1 = treeSelection.iterator();
    while (iter1.hasNext()) {
      StructureTreeElement act = (StructureTreeElement) iter1.next();
      addUnselectedChilds(act, idArray, result);
    }
    return result;
  }

  /**
   * The element itself is tested as well, but a selected root is skipped by the selectedIds check.
   * An ID already in result is not added again when selected elements are nested.
   */
  private void addUnselectedChilds(StructureTreeElement elem,
      ArrayList<Integer> selectedIds, ArrayList<Integer> result) {
    if (!selectedIds.contains(elem.getId()) && !result.contains(elem.getId())) {
      result.add(elem.getId());
    }
    ArrayList<StructureTreeElement> childs = elem.getChilds();
    for (StructureTreeElement actChild : childs) {
      addUnselectedChilds(actChild, selectedIds, result);
    }
  }

  //=========================================================================
  /**
   * 
   * @param flags
   *          ... mixture of static constants
   * @see SELECTION_MENU_ITEM ENABLE_TOOL_ITEM REFRESH_DIV_MD_TABLE
   *      REFRESH_TREE REFRESH_CANVAS REFRESH_READING_ORDER REFRESH_THUMBS
   *      REFRESH_ALL
   */
  public void fullRedraw(int flags, int pageNumber2Refresh) {
    // Each flag present is handled in a fixed order: tool items, selection menu, division and
    // document metadata tables, tree, canvas, reading order, thumbnail. A positive page number
    // then refreshes that page's structures in the tree.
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
      canvas.redrawCanvas();
    }
    if ((flags & REFRESH_READING_ORDER) > 0) {
      // Reading order is renumbered from the root, starting at 0.
      refreshReadingOrder(getTreeController().getStructureTreeElementRoot(), 0);
    }
    if ((flags & REFRESH_THUMBS) > 0) {
      updateCurrentPageThumbnail();
    }
    // Any page number of 1 or more triggers the tree refresh; the -1 passed by the one-argument
    // overload skips it.
    if (pageNumber2Refresh > 0) {
      refreshActualPageInTree(pageNumber2Refresh);
    }
  }



  public void fullRedraw(int flags) {
    fullRedraw(flags, -1);
  }

  /**
   * @param pageNumber2Refresh
   */
  private void refreshActualPageInTree(int pageNumber2Refresh) {
    logger.debug("refreshing page "+pageNumber2Refresh+" in tree");
    // The page number passed in is only logged. The elements refreshed are those of the last and
    // the current page, together with their parents, as the document data returns them.
    ArrayList<StructureTreeElement> currentPageStructs = data.getCurrentAndLastPageStructsWithParents(getLastPageIndex(), getActualPageNumber());
    for (StructureTreeElement struct : currentPageStructs) {
      getTreeController().getViewer().refresh(struct);
    }
  }

  /**
   * @param actElem
   * @param readingOrder
   */
  private int refreshReadingOrder(IStructureTreeElement actElem,
      Integer readingOrder) {
    // Delegates to the tree controller and returns its result.
    return getTreeController().refreshReadingOrder(actElem, readingOrder);
  }

  public StructifyCanvasGUI getCanvasGUI() {
    return canvas.getGUI();
  }

  public IStructifyCanvasController getCanvasController() {
    return canvas.getController();
  }

  public void selectElements(MouseEvent e, boolean mouseDown) {
    // The canvas controller hit-tests the click. When it reports OCR candidates, the last one's
    // data fills the OCR element table. Unless structural elements are deactivated, the tree
    // selection is cleared and then set to the hit elements, so a miss leaves it empty.
    ArrayList<IStructuralElement> selectedElements = canvas.getController()
        .selectElements(e, false, mouseDown);
    if (canvas.getGUI().getCandidates() != null && canvas.getGUI().getCandidates().size() > 0) {
      getGUI().getOcrElementDataTable()
      .setInput(getOCRElementDataAsList((CandidateElement) canvas.getGUI().getCandidates()
          .get(canvas.getGUI().getCandidates().size() - 1)));
    }
    if (!getCanvasGUI().isDeactivateStructuralElements()) {
      tree.getController()
          .setSelection(new StructuredSelection());
      if (selectedElements.size() > 0) {
        tree.selectElements(selectedElements, false);
      }
    }
  }

  /**
   * @param candidateElement
   * @return
   */
  public ArrayList<MdField> getOCRElementDataAsList(
      CandidateElement candidateElement) {
    // Every candidate yields five fields: its rectangle, its type, the page's OCR file, and its
    // original element's reading order and parent reference. String elements add bold, italic,
    // font size and text.
    ArrayList<MdField> fields = new ArrayList<MdField>();
    fields.add(new MdField("rect", getRectDescString(candidateElement.rectangle)));
    fields.add(new MdField("type", candidateElement.type));
    fields.add(new MdField("file", getOCRData().getCurrectPageData().getOcrFileLocation()));
    fields.add(new MdField("readingOrder", ""+candidateElement.getOriginalElement().getReadingOrder()));
    fields.add(new MdField("parentRef", ""+candidateElement.getOriginalElement().getParentRef()));

    if (candidateElement.getOriginalElement() != null && candidateElement.getOriginalElement() instanceof IString) {
      IString stringElem = (IString) candidateElement.getOriginalElement();
      fields.add(new MdField("bold", ""+stringElem.getBold()));
      fields.add(new MdField("italic", ""+stringElem.getItalic()));
      fields.add(new MdField("fontSize", ""+stringElem.getFontSize()));
      fields.add(new MdField("content", ""+stringElem.getTextContent()));
    }
    return fields;
  }

  private String getRectDescString(Rectangle act) {
    // The edges come from position and size; for example, x 10, y 20, width 30 and height 40 give
    // "L=10, T=20, R=40, B=60, width=30, height=40". A null rectangle gives "-".
    if (act != null) {
    return "L=" + act.x + ", T=" + act.y + ", R=" + (act.x + act.width) + ", B=" + (act.y + act.height) + ", width="
    + act.width + ", height=" + act.height;
    } else {
      return "-";
    }
  }

  /**
   * selectes multiple elements on one stroke
   */
  public void selectMultipleElements(MouseEvent e) {
    // The canvas selection serves only as a scratch result: the unnested hits are read, the canvas
    // selection is cleared, and the hits are then selected in the tree.
    canvas.getController().selectMultipleStructuralElements(new Point(e.x, e.y));
    ArrayList<IStructuralElement> selectedElements = canvas.getGUI()
        .getSelectedElementsUnnested();
    canvas.getController().clearSelection();
    
    if (selectedElements.size() > 0) {
      tree.selectElements(selectedElements, false);
    }
  }

  public boolean isSomethingDrawed() {
    return this.getCanvasGUI().isSomethingDrawed();
  }

  public StructureTreeGui getTreeGUI() {
    return tree.getGUI();
  }

  public void clearGui() {
    // While the thumbnail thread is still running, the gallery is recreated instead of cleared.
    // The rest resets the canvas, the tree, the undo cache and both page histories, so no state
    // from the previous document is left in these.
    if (thumbnailLoadThread != null && thumbnailLoadThread.isAlive()) {
      getGUI().createThumbGallery();
    } else {
      getGUI().getThumbnailArea().clearAll();
    }
    getCanvasGUI().clearImage();
    getTreeGUI().getViewer().setInput(null);
    getCanvasController().deleteAllStructuralElements();
    getCanvasController().clearPanAndTransform();
    getTreeController().deleteAllStructuralElements();
    UndoCache.getInstance().clear();
    previousImages.clear();
    nextImages.clear();
  }

  public IStructureTreeController getTreeController() {
    return tree.getController();
  }

  public void setCanvasSelection(ISelection selection) {
    // The two IDs start at different values, so a first single selection never looks unchanged.
    int prevID = -1;
    int actID = -2;
    IStructifyCanvasController controller = canvas.getController();
    // A single canvas selection is remembered in order to detect reselection; any other canvas
    // selection is cleared.
    if (controller.getSelection().size() == 1) {
      prevID = ((IStructuralElement) controller.getSelection().get(0)).getID();
    } else {
      this.clearCanvasSelection();
    }

    if (selection != null) {
      ArrayList<IStructuralElement> selectionChilds = new ArrayList<IStructuralElement>();
      IStructuredSelection structSelection = (IStructuredSelection) selection;
      if (structSelection.size() == 1) {
        for (Iterator iterator = structSelection.iterator(); iterator.hasNext();) {
          StructureTreeElement tmp = (StructureTreeElement) iterator
              .next();
          actID = tmp.getId();
          // Reselecting the element that is already the only selection returns early, skipping
          // both the clear and the redraw.
          if (tmp.getId() == prevID) {
            return;
          }
          canvas.clearSelection();
        }
      } else if (structSelection.size() > 1) {
        logger.debug("clear selection");
        canvas.clearSelection();
      }
      Iterator iter = structSelection.iterator();
      while (iter.hasNext()) {
        StructureTreeElement act = (StructureTreeElement) iter.next();
        // Only elements on the current page are highlighted on the canvas. The descendants of
        // every selected element are still searched, because a selected element on another page
        // can have children on this one.
        if (act.getPageIndex() == getActualPageNumber()) {
          canvas.getGUI().addSelectedElement(
              canvas.getController().getStructuralElementByID(act.getId()));
          selectionChilds.addAll(getSelectedChildsRec(act, selectionChilds));
        } else {
          selectionChilds.addAll(getSelectedChildsRec(act, selectionChilds));
        }
      }
      canvas.setSelectedChilds(selectionChilds);
      // Important: set selected First - then childs!
      if (controller.getSelection().size() == 1
          && controller.isResizeSurroundedElementsMode() && prevID != actID && structSelection.size() == 1) {
        // Surrounding elements are gathered only when resize-surrounding mode is on and exactly
        // one element has just been newly selected.
        controller.getAllNearbyElements((IStructuralElement) controller.getSelection().get(0),
            true);
      }
      
    } else {
      // A null selection leaves no highlighted children.
      canvas.setSelectedChilds(new ArrayList<IStructuralElement>());
    }
    // Everything except the tree is refreshed.
    fullRedraw(REFRESH_ALL & ~REFRESH_TREE);
  }

  

  private String getSelectionMessage(int elems, int childs) {
    return "current selection: " + elems + " elements" + ", " + childs
        + " child-elements";
  }

  /**
   * Depth-first walk that returns the descendants lying on the current page that are not listed
   * yet. Deeper levels are searched even below children on other pages. The recursive call takes
   * res as its exclusion list, and its results are appended to res.
   */
  private ArrayList<IStructuralElement> getSelectedChildsRec(
      StructureTreeElement act, ArrayList<IStructuralElement> selectionChilds) {
    ArrayList<StructureTreeElement> childs = act.getChilds();
    ArrayList<IStructuralElement> res = new ArrayList<IStructuralElement>();
    for (StructureTreeElement child : childs) {
      if (!selectionChilds.contains(child) && !res.contains(child)) {
        if (child.getPageIndex() == data.getActualPageIndex()) {
          res.add((StructifiedElement) child);
        }
      }
      res.addAll(getSelectedChildsRec(child, res));
    }
    return res;
  }

  public void appendMessageArea(String text, Color defaultColor) {
    gui.appendMessageArea(text, defaultColor);
  }

  /**
   * Returns the 1-based page number, or -1 without document data.
   */
  public int getActualPageNumber() {
    if (data != null) {
      return data.getActualPageIndex();
    } else {
      return -1;
    }
  }

  /**
   * Page changes made through this overload are recorded in the back history.
   */
  public void setActualPageNumber(int pageIndex) {
    setActualPageNumber(pageIndex, true);
  }
  
  /**
   * Numbers outside 1 to the page count are ignored, as are all calls without a document. The old
   * page is stored as the last page index before switching, and only then pushed onto the history
   * when requested and known. The rest of the refresh happens in setPageData.
   */
  public void setActualPageNumber(int pageIndex, boolean saveHistory) {
    if (getOCRData() != null) {
      if (pageIndex >= 1 && pageIndex <= getOCRData().getPageCount()) {
        setLastPageIndex(getActualPageNumber());
        data.setActualPageIndex(pageIndex);
        if (saveHistory) {
          if (getLastPageIndex() != -1) {
            addPreviousImage(getLastPageIndex()); 
          }
        }
        setPageData(); // notifies canvas...
        getCanvasGUI().fitCanvas();
      }
    }
  }

  private void setPageData() {
    // The thumbnail is updated for the page just made current, before that page is loaded.
    updateCurrentPageThumbnail();
    setPageLoaded(false);
    if (isDocumentLoaded()) {
      // BusyIndicator.showWhile runs the block on the calling thread and shows a busy cursor
      // meanwhile, so all the work below is done when the call returns.
      BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
        @Override
        public void run() {
          // set new text on document-label
          getTreeController().getStructureTreeElementRoot().setLabel(data.getDocumentMetadata().getTitle());
          // change pageData in canvas
          canvas.loadPageData(data.getCurrectPageData());
          // add canvas-structural elements
          if (data.getCurrectPageData() != null) {
            // clear old
            data.getCurrectPageData().getAllStructuralElements().clear();
            // The page's structural element list is cleared and then refilled from the document
            // for this page, so shapes are not duplicated on repeated visits.
            data.addCanvasStructuralElements(data.getCurrectPageData(), getActualPageNumber());
          }
          if (canvas.isImageLoaded() && !mouseListenerLoaded) {
            // do this only once
            overwriteCanvasListeners();
            mouseListenerLoaded = true;
          }
          // Search highlights appear only on the page that holds the last hit.
          if (getActualPageNumber() == currentSearchedImage) {
          getCanvasGUI().setToHighLight(searchHighlighting); 
          } else {
            getCanvasGUI().setToHighLight(null);
          }
          gui.setPageIndexInForm(getActualPageNumber());
          gui.setOCRText(data.getCurrectPageData().getFullOCRText());

          // The tree selection is re-applied to the new page before the final redraw.
          synchronizeSelecetion();
          fullRedraw(REFRESH_ALL & ~REFRESH_TREE, getActualPageNumber());
          setPageLoaded(true);
        }
      });
      getCanvasGUI().fitCanvas();
    }
  }



  private void setPageLoaded(boolean b) {
    pageLoaded = b;
  }

  /**
   * synchronizes gui-elements on actual canvas.
   * 
   */
  private void synchronizeSelecetion() {
    // The tree selection is applied to the new page's canvas, and the gallery selection follows
    // the page.
    setCanvasSelection(tree.getController().getSelection());
    setThumbGallerySelection(getActualPageNumber());
  }




  /**
   * @param pageIndex
   */
  private void setThumbGallerySelection(int pageIndex) {
    // Gallery children are indexed directly by page number, because updateThumbs puts an empty
    // item at index 0 under the single root item.
    if (thumbsAreLoaded) {
      GalleryItem newSel = getGUI().getThumbnailArea().getItem(0).getItem(pageIndex);
      if (newSel != null) {
      getGUI().getThumbnailArea().setSelection(new GalleryItem[] {newSel}); 
      }
    }
  }

  /**
   * @param currentPage
   */
  private void enableToolItems(int currentPage) {
    // The navigation buttons depend on the position: on page 1 of 5, first and previous are off
    // while last and next are on, and on page 5 of 5 it is the reverse. All four stay off without
    // a loaded document, and undo and redo follow the cache.
    boolean downwards = currentPage > 1;
    boolean upwards = currentPage < getPageCount();
    setSelectionMenuItemsEnabledState();
    setPageMenuItemsEnabledState(isDocumentLoaded());
    getGUI().setFileMenuStates(isDocumentLoaded(), isDescLoaded(),
        isAnyObjectSelected());
    getTreeGUI().getAddButton().setEnabled(isDocumentLoaded());
    getGUI().getTi_first().setEnabled(downwards && isDocumentLoaded());
    getGUI().getTi_prev().setEnabled(downwards && isDocumentLoaded());
    getGUI().getTi_last().setEnabled(upwards && isDocumentLoaded());
    getGUI().getTi_next().setEnabled(upwards && isDocumentLoaded());
    getGUI().getUndoMenuItem().setEnabled(UndoCache.getInstance().canUndo());
    getGUI().getUndoToolItem().setEnabled(UndoCache.getInstance().canUndo());
    getGUI().getRedoMenuItem().setEnabled(UndoCache.getInstance().canRedo());
    getGUI().getRedoToolItem().setEnabled(UndoCache.getInstance().canRedo());
  }

  public void setOCRData(IOCRDataStructure d) {
    // Replaces the document, shows its page count and loads its current page. Global metadata is
    // shown only when the document reports itself as loaded.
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
    // Zero when no document exists.
    if (data != null) {
      return data.getPageCount();
    } else {
      return 0;
    }
  }

  /** get Value of pageNum-Text in form. */
  public int getPageIndexFromForm() {
    return gui.getPageIndexFromForm();
  }

  public void addNewStructureTypeListValue(String typeListName,
      String newType) {
    this.getTreeController()
        .addNewStructureTypeListValue(typeListName, newType);
  }

  public void addNewStructureTagListValue(String tagListName,
      String newTag) {
    this.getTreeController()
        .addNewStructureTagListValue(tagListName, newTag);
  }

  public IOCRDataStructure getOCRData() {
    return data;
  }

  public void clearCanvasSelection() {
    canvas.clearSelection();
  }

  public void goToPage(StructifiedElement act) {
    // Switches to the page of the first element found with a file pointer; -1 from findPage leaves
    // the page unchanged.
    int goToPage = findPage(act);
    if (goToPage >= 0) {
      setActualPageNumber(goToPage);
    }
  }

  private int findPage(StructureTreeElement act) {
    // Depth-first: an element with a file pointer answers with its own page. Otherwise its
    // children are searched in order, and the first answer of 0 or more wins; with none, the
    // result is -1.
    if (act.hasFilePointer()) {
      return act.getPageIndex();
    } else {
      if (act.hasChilds()) {
        for (StructureTreeElement actChild : act.getChilds()) {
          int buff = findPage(actChild);
          if (buff >= 0) {
            return buff;
          }
        }
        return -1;
      } else {
        return -1;
      }
    }

  }

  public void clearCanvasContextMenu() {
    // Disposes every item of the canvas context menu, leaving the menu itself in place and empty.
    MenuItem[] items = this.getCanvasGUI().getCanvas().getMenu().getItems();
    for (int i = 0; i < items.length; i++) {
      items[i].dispose();
    }
  }



  /**
   * Removes structural elements from the canvas only; the tree and the document stay unchanged.
   */
  public void deleteAll() {
    // deletes all StructuralElements from Canvas
    canvas.getController().deleteAllStructuralElements();

  }

  /**
   * saves the document in internal format
   * 
   * @param savename
   * @return
   */
  public boolean save(String savename) {
    // Saves the whole document by Java serialization. The tree root and the tree's static ID
    // counter are stored in the document first, so loadFromSav can restore both and new IDs
    // continue from where they stopped. If writing fails, the error is logged and false is
    // returned.
    boolean result = false;
    try {
      data.setTreeRoot((StructifiedElement) getTreeController()
          .getStructureTreeElementRoot());
      data.setStructureTreeIdCounter(StructureTree.idCounter);
      FileUtils.serializeObjectToFile(savename, data);
      // A successful save marks the undo cache as unchanged.
      UndoCache.getInstance().setChanged(false);
      notifyLoggingListeners("saved data to: " + savename,
          1);
      result = true;
    } catch (IOException e) {
      logger.error(e);
      e.printStackTrace();
      notifyLoggingListeners("unable to save data to: " + savename,
          1);
      notifyLoggingListeners(e.getMessage(), 1);
    }
    return result;
  }

  public boolean loadFromSav(String loadfilename) {
    // Clears the GUI first, then restores the document, the ID counter and the tree from the
    // serialized file. The ID counter is set before the tree is initialized. Class or I/O errors
    // are logged and reported, and false is returned.
    boolean result = false;

    try {
      this.clearGui();
      this.setOCRData((OCRDataStructure) FileUtils
          .deSerializeObjectFromFile(loadfilename));
      StructureTree.idCounter = getOCRData().getStructureTreeIdCounter();
      getGUI().getTree().initialize(getOCRData().getTreeRoot());
      setGuiStateAfterLoad();
      notifyLoggingListeners("data loaded from: " + loadfilename,
          1);
      result = true;
    } catch (ClassNotFoundException e) {
      logger.error(e);
      notifyLoggingListeners("unable to load data from: " + loadfilename
          + " - " + e.getMessage(), 1);
    } catch (IOException e) {
      logger.error(e);
      notifyLoggingListeners("unable to load data from: " + loadfilename
          + " - " + e.getMessage(), 1);
    }
    return result;
  }

  /**
   * notifies Listeners of type ILoggingListener.
   * 
   * @param msg
   *          the message
   * @param status
   */
  public void notifyLoggingListeners(String msg, int status) {
    // Every custom listener is cast to ILoggingListener and receives the same event, with the list
    // size read once before the loop. The status values used in this class are 1, 2 and 3.
    LoggingEvent e = new LoggingEvent(this, msg, status);
    Vector<EventListener> customListeners = getCustomListeners();
    int size = customListeners.size();
    ILoggingListener listener;
    for (int i = 0; i < size; i++) {
      listener = (ILoggingListener) customListeners.elementAt(i);
      listener.writeLog(e);
    }

  }

  /**
   * returns the custom listeners.
   */
  public Vector<EventListener> getCustomListeners() {
    return customListeners;
  }

  /**
   * adds a LoggingListener.
   * 
   * @param listener
   *          the listener
   */
  public void addLoggingListener(ILoggingListener listener) {
    // Listeners are notified in the order they were added.
    customListeners.addElement(listener);
  }
  
  

  /**
   * Builds a depth-first, pre-order list of all descendants, excluding the element itself and
   * skipping any already in result. Returns the same list it was given.
   */
  public ArrayList<StructifiedElement> getFlattenedElement(
      StructifiedElement act, ArrayList<StructifiedElement> result) {
    ArrayList<StructureTreeElement> childs = act.getChilds();
    for (StructureTreeElement child : childs) {
      if (!result.contains((StructifiedElement) child)
          && !result.contains((StructifiedElement) child)) {
        result.add((StructifiedElement) child);
      }
      getFlattenedElement((StructifiedElement) child, result);
    }
    return result;
  }

  /**
   * Run the OCR-"enhancement" for an related list of elements.
   */
  public void fetchOCR() {
    // For each selected element, the label is replaced by the text found under its area, the tree
    // row is refreshed and an undo action is recorded, so each relabel can be undone on its own.
    List<StructifiedElement> selectionList = getSelectionAsList();
    for (StructifiedElement selection : selectionList) {
      String old = selection.getLabel();
      String actOCR = fetchOCR(selection);
      selection.setLabel(actOCR);
      getTreeController().getViewer().update(selection, null);
      UndoCache.getInstance().addAction(new UndoSetLabel(selection, old, selection.getLabel()));
    }
    notifyLoggingListeners(StructifyMessages.get("fetched OCR for ### sructure elements", ""+selectionList.size()),1);
  }

  /**
   * Collects the text of the page's strings that overlap the rectangle given by its edges. A
   * string is skipped when some structure on the page covers more of it than the rectangle does. A
   * structure with the same rectangle covers exactly as much, so it never excludes anything. Words
   * are joined by spaces, with a newline between lines.
   */
  public String fetchOCR(int pageIndex, int l, int t, int r, int b) {
    String result = "";
    Rectangle ref = new Rectangle(l, t, r-l, b-t);
    ArrayList<IString> strings = getOCRData().getPageData(pageIndex).getStrings();
    int lastTop = 0;
    for (IString s : strings) {
      Rectangle actStringRect = new Rectangle(s.getLeft(), s.getTop(), s.getRight() - s.getLeft(), s.getBottom() - s.getTop());
      ArrayList<StructureTreeElement> pageSTructs = getOCRData().getPageStructs(pageIndex);
      Rectangle intersectionWithRef = actStringRect.intersection(ref);
      int area1 =  intersectionWithRef.width * intersectionWithRef.height;
      // Only a positive overlap area counts, so strings that just touch or miss the rectangle are
      // ignored.
      if ( area1 > 0) { 
        boolean fail = false;
        // skip strings which belong rather to another structure
        for (StructureTreeElement struct : pageSTructs) {
          Rectangle actStructRect = new Rectangle(struct.getLeft(), struct.getTop(), struct.getRight() - struct.getLeft(), struct.getBottom() - struct.getTop());
          Rectangle intersectionWithActStruct = actStringRect.intersection(actStructRect);
          int area2 = intersectionWithActStruct.width * intersectionWithActStruct.height;
          if (area2 > (area1)) {
            fail = true;
            break;
          }
        }
        if (!fail) {
          // A newline starts when this string's top is more than 20 units below the previous
          // overlapping string's top. For example, tops 100, 105 and 140 give no break before 105
          // and a break before 140, since 140 - 20 > 105. The first string never gets a newline,
          // because lastTop is still 0.
          if ((s.getTop() - 20 > lastTop) && lastTop > 0) {
            result += "\n";
          }
          result += s.getTextContent() + " ";
        }
        // lastTop follows every overlapping string, including skipped ones.
        lastTop = (s.getTop());
      }
    }
    return result;
  }

  /**
   * Text is gathered from all descendants in pre-order and then from the element itself, each only
   * when a file pointer marks a region on a page. The parts are concatenated with no separator
   * beyond the trailing space after each word.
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
        result += fetchOCR(act.getPageIndex(), act.getLeft(), act.getTop(), act.getRight(), act.getBottom());
      }
    }

    return result;

  }

  /**
   * Returns the tree selection as a list, in selection order.
   */
  private List<StructifiedElement> getSelectionAsList() {
    StructuredSelection ss = (StructuredSelection) getTreeController()
        .getSelection();
    return ss.toList();
  }

  /**
   * if page is in state enabled, all elements in ToolBar/Menu "Page" will be
   * enabeld If set to false, they will be not enabled.
   */
  public void setPageMenuItemsEnabledState(boolean b) {
    // The main add menu item serves as the marker for the whole group: the tool items are changed
    // only when its state differs from b, so repeated calls with the same value change nothing.
    if (getGUI().getMainAddMenuItem().getEnabled() != b) {
      getGUI().getMainAddMenuItem().setEnabled(b);
      getGUI().getTi_fit2page().setEnabled(b);
      getGUI().getTi_zoomin().setEnabled(b);
      getGUI().getTi_zoomout().setEnabled(b);
      getGUI().getTi_blocks().setEnabled(b);
      getGUI().getTi_selectAll().setEnabled(b);
      getGUI().getTi_paragraphs().setEnabled(b);
      getGUI().getTi_lines().setEnabled(b);
      getGUI().getTi_strings().setEnabled(b);
      getGUI().getTi_separators().setEnabled(b);
      getGUI().getTi_structure().setEnabled(b);
      getGUI().getTi_structureSelection().setEnabled(b);
      
      getGUI().getTi_ShowReadingOrder().setEnabled(b);
      getGUI().getTi_showOCRonHover().setEnabled(b);
      getGUI().getTi_sortCurrentPageStructs().setEnabled(b);
    }

  }

  /**
   * Enables or disables the menu-items/tool-items depending on the current
   * selection and load state.
   */
  public void setSelectionMenuItemsEnabledState() {
    // Delete needs a selected element with a parent, so the root cannot be deleted. Merge needs
    // more than one selected element. Search, export, save and page number entry need a loaded
    // document.
    getGUI().getMainDeleteMenuItem().setEnabled(
    		getSelectedStructureTreeElement() != null 
    		&& getSelectedStructureTreeElement().getParent() != null);
    getGUI().getTi_merge().setEnabled(getSelectionAsList().size() > 1);
    getGUI().getTi_resizeSurroundingElementsItem().setEnabled(
        isDocumentLoaded());
    getGUI().getSearchTextField().setEnabled(isDocumentLoaded());
    getGUI().getContinueSearchItem().setEnabled(isDocumentLoaded());
    getGUI().getPageNumTextField().setEnabled(isDocumentLoaded() == true);
    getGUI().getSaveDocumentData().setEnabled(isDocumentLoaded());
    getGUI().getTi_export().setEnabled(isDocumentLoaded());
    getTreeGUI().setMenuItemsEnabledState(isDocumentLoaded(), isDescLoaded(), isAnyObjectSelected());
    // When a wizard exists, it updates its own controls for the selected element.
    if (getGUI().getWizard() != null) {
      getGUI().getWizard().checkGUIEnabledState(this, getTreeController().getSelectedStructureElement());
    }
  }

  public void loadDefaultDescription() {
    this.loadDescription("structureDocs/enmap_profile_description2.xml");
  }

  /**
   * The loaded flag stays false during loading. It is set only once the tree controller has the
   * description, the wizard area has been chosen from the description's wizard class, and the
   * wizard's listeners are in place.
   */
  public void loadDescription(String filename) {
    setDescLoaded(false);
    getTreeController().loadStructureDescription(filename);
    getGUI().setWizardArea(
        getTreeController().getStructureDescription().getWizardClassName());
    getGUI().getWizard().addListeners(this);
    setDescLoaded(true);
    fullRedraw(REFRESH_ALL);
    notifyLoggingListeners("structure description loaded from: " + filename,
        1);
  }

  public void setActiveWizard(IStructifyWizard wizard) {
    // Turning the wizard on or off sets the cursor. The previous wizard is disabled before the new
    // one is stored, even when the same wizard is set again.
    if (wizard == null) {
      logger.debug("wizard off");
      canvas.changeDefaultCursor(SWT.CURSOR_ARROW);
    } else {
      logger.debug("wizard on");
      canvas.changeDefaultCursor();
    }
    // stopActualWizard
    if (getActiveWizard() != null) {
      getActiveWizard().disable();
    }
    activeWizard = wizard;
  }

  public IStructifyWizard getActiveWizard() {
    return activeWizard;
  }

  public StructifiedElement forceElementCreation(String type) {
    return forceElementCreation(type, false);
  }

  /**
   * Creates an element of the given type next to an anchor: the last forced element when
   * onLastForcedElem is set and one exists, otherwise the selection. The method then climbs from
   * the anchor to the first ancestor that accepts the type's list, stopping at the root. It
   * returns null when that node has no child descriptions.
   */
  public StructifiedElement forceElementCreation(String type, boolean onLastForcedElem) {
    StructifiedElement newElem = null;
    getTreeGUI().setFocus();
    // get last Selection
    StructureTreeElement act = onLastForcedElem ? getLastForcedElement() : getTreeController().getSelectedStructureElement();
    if (act == null) {
      act = getTreeController().getSelectedStructureElement();
    }
    // An anchor of the same type gets a sibling right after it; for example, an anchor at position
    // 3 gives position 4. A different type gives -1, which appends.
    int newPos2Insert = act.getType().equals(type) ? act.getPos() + 1 : -1;
    // get typelist-name
    String typeListName = getTreeController().getTypeListNameByType(type);
    // search upwards for permitting node
    while (!act.allowsChildType(typeListName)) {
      if (act.getParent() != null) {        
        act = (StructureTreeElement) act.getParent();
      } else {
        break;
      }
    }
    if (act.hasChildDescriptions()) {
      newElem = new StructifiedElement(act.getChildDescriptions());
      newElem.setRectangle(canvas.getController().createDefaultRectangle());
      newElem.setPageIndex(data.getActualPageIndex());
      newElem.setType(type);
      getTreeController().cleanDescriptions(newElem);
      if (newPos2Insert > 0) {
        tree.addNewElement(newElem, act, newPos2Insert);  
      } else {
        tree.addNewElement(newElem, act); 
      }
      canvas.addStructuralElement(newElem);
      newElem.setBorderColor(getTreeController().getStructureDescription()
          .getColorByType(type));
      // As in addNewStructureElementWR, a file pointer is set only when every child description
      // requires one.
      if (allDescNeedFilePointer(act.getChildDescriptions())) {
        newElem.setHasFilePointer(true);
      }
      UndoCache.getInstance().addAction(new UndoCreateElement(this, act, newElem, newElem.getPos()));
      // The new element becomes the anchor for the next forced creation and is then selected.
      setLastForcedElement(newElem);
      getTreeController().setSelection(newElem);
      getTreeController().getViewer().update(newElem, null);
      updateCurrentPageThumbnail();
      notifyLoggingListeners("created new structural element: "
          + newElem.getID(), 1);
    }
    // The canvas is redrawn even when nothing was created.
    fullRedraw(REFRESH_CANVAS);
    return newElem;
  }

  public void updateCurrentPageThumbnail() {
    // Exceptions, such as a missing plain thumbnail, are logged and ignored, so page changes can
    // continue.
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
    // Selects the active wizard's current parent in the tree; does nothing without an active
    // wizard.
    if (getActiveWizard() != null) {
      StructifiedElement act = getActiveWizard().getCurrentParent();
      getTreeController().setSelection(act);
    }
  }

  /**
   * returns the given element as MdData for the GUI (Structure-Table).
   */

  public ArrayList<MdField> convertStruct2MdArray(
      StructifiedElement act) {
    // Builds ten fields in a fixed order for the structure table. The rectangle reads "none" for
    // elements without a file pointer, and the parent is shown in its string form.
    ArrayList<MdField> res = new ArrayList<MdField>();
    res.add(new MdField("ID", "" + act.getID()));
    res.add(new MdField("type", act.getType()));
    res.add(new MdField("label", act.getLabel()));
    res.add(new MdField("imageNr", act.getPageIndex() + ""));
    res.add(new MdField("readingOrder", act.getReadingOrder() + ""));
    res.add(new MdField("position", act.getPos()+""));
    res.add(new MdField("rect", getRectDataForGUI(act)));
    res.add(new MdField("parent ID", act.getParent()+""));
    res.add(new MdField("color", act.getBorderColor()));
    res.add(new MdField("text", act.getTextContent()));
    return res;
  }

  private String getRectDataForGUI(StructifiedElement act) {
    // Uses the same format as getRectDescString; for example, x 5, y 5, width 10 and height 20
    // give "L=5, T=5, R=15, B=25, width=10, height=20".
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

  public void editNext() {
    // Moves cell editing to column 0 of the next element, but only while the active wizard is in
    // typing mode. editElement clears the tree filters to reach that element, so the last filter
    // is put back afterwards.
    if (this.getActiveWizard() != null) {
      if (this.getActiveWizard().isTypingActive()) {
        StructureTreeElement current = this.getTreeController()
            .getSelectedStructureElement();
        StructureTreeElement next = this.getTreeController().getNext(current);
        if (next != null) {
          editElement(next, 0);
        }
        // restore filter
        ViewerFilter actFilter = this.getTreeController().getLastFilter();
        if (actFilter != null) {
          this.getTreeController().getViewer().resetFilters();
          this.getTreeController().getViewer()
              .setFilters(new ViewerFilter[] {
                  getTreeController().getLastFilter()});
        }
        setEditedLast(next);
      }

    }

  }

  public void addKeyTraverseListener() {
    // Attaches the key traverse listener once; later calls do nothing until removeTraverseListener
    // has run.
    if (listener == null) {
      listener = new CellKeyTraverseListener(this);
      getTreeController().getViewer().getTree().addKeyListener(listener);
    }

  }

  public void removeTraverseListener() {
    logger.debug("trying to remove traverse listener");
    if (listener != null) {
      logger.debug("removing traverse listener");
      getTreeController().getViewer().getTree()
          .removeKeyListener(listener);
      listener = null;
    }

  }

  public void editElement(StructureTreeElement structureTreeElement,
      int column) {
    // The page is switched first so the canvas shows the element. Filters are reset because a row
    // that is filtered out cannot be edited.
    if (this.getActualPageNumber() != structureTreeElement.getPageIndex()) {
      this.setActualPageNumber(structureTreeElement.getPageIndex());
    }
    getTreeController().getViewer().resetFilters();
    getTreeController().getViewer().editElement(structureTreeElement, column);
  }

  public void doActionLoad() {
    // With a document already open, the user must confirm first. Without one, no dialog is
    // created, and the null test short-circuits before the dialog is read. A cancelled file dialog
    // loads nothing, but the redraw still runs.
    WarningDialog dialog = null;
    if (getOCRData() != null) {
      dialog = new WarningDialog(getGUI().getShell(),
          "all unsaved data will be lost.",
          "Continue loading new document data?");
      dialog.open();
    }
    if (getOCRData() == null || dialog.getReturnCode() == Window.OK) {
      String loadfilename = createOpenFileDialog();
      if (loadfilename != null && !loadfilename.isEmpty()) {
        loadDocument(loadfilename);
        createThumbnails();
        lastOpenMethod = "load";
      }
    }
    fullRedraw(REFRESH_ALL);
  }

  /**
   * Returns the chosen path, or null when the dialog is cancelled.
   */
  public String createOpenFileDialog() {
    FileDialog fileChooser = new FileDialog(getGUI().getShell(), SWT.OPEN);
    fileChooser.setText("Open Structify Savefile");
    fileChooser.setFilterExtensions(new String[] {"*.sav;"});
    fileChooser.setFilterNames(new String[] {"Structify Save  (.sav)"});
    return fileChooser.open();
  }

  public void doActionSaveDoc() {
    // The document title is offered as the default file name.
    final String savename = createSaveFileDialog(getOCRData()
        .getDocumentMetadata().getTitle());

    BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
      public void run() {
        save(savename);
      }
    });
  }

  public String createSaveFileDialog(String title) {
    // The default name is the title plus ".sav"; for example, title "Report" gives "Report.sav".
    FileDialog dialog = new FileDialog(getGUI().getShell(), SWT.SAVE);
    dialog.setFilterNames(new String[] {"Structify Save (.sav)", "All Files (*.*)"}); 
    dialog.setFilterExtensions(new String[] {"*.sav", "*.*"});
    dialog.setFilterPath(null);
    dialog.setFileName(title+".sav");
    return dialog.open();
  }

  public void reloadDocument() {
    // Reloads the same way the document was opened: from the document's stored location after
    // "load", otherwise from lastOpenedLocation. Errors are logged and reported instead of thrown.
    if (lastOpenMethod != null && lastOpenMethod.equals("load")) {
      try {
        this.loadDocument(this.getOCRData().getLocation());
        createThumbnails();
      } catch (Exception e) {
        logger.error(e);
        e.printStackTrace();
        notifyLoggingListeners("unable to load data from: "
            + this.getOCRData().getLocation(),
            1);
        notifyLoggingListeners(e.getMessage(),
            1);
      }
    } else {
      try {
        if (lastOpenedLocation != null) {
        this.importDocument(lastOpenedLocation);
        createThumbnails();
        this.getGUI().reWeightMdTreeSash();
        } 
      } catch (Exception e) {
        logger.error(e);
        e.printStackTrace();
        notifyLoggingListeners("unable to import data from: "
            + this.getOCRData().getLocation(),
            1);
        notifyLoggingListeners(e.getMessage(),
            1);
      }
    }
  }
  



  /**
   * @param filename
   */
  public void loadDocument(final String filename) {
    // After loading, pan and zoom are reset and both thumbnail flags are cleared, so thumbnails
    // are built again for the new document.
    BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
      public void run() {
        loadFromSav(filename);
        getCanvasController().clearPanAndTransform();
        setThumbsAreLoaded(false); 
        setThumbsCreated(false);
        getCanvasGUI().fitCanvas();
        getGUI().reWeightMdTreeSash();
      }
    });
  }

  /**
   * Uses the same confirmation pattern as doActionLoad. The file dialog also sets importHandler,
   * which importDocument then uses.
   */
  public void doActionImport() {
    WarningDialog dialog = null;
    if (getOCRData() != null) {
      dialog = new WarningDialog(getGUI().getShell(),
          "All unsaved data will be lost.",
          "Continue loading new document data?");
      dialog.open();
    }
    if (getOCRData() == null || dialog.getReturnCode() == Window.OK) {
      String loadfilename = createOpenFileDialogForImport();
      if (loadfilename != null && !loadfilename.isEmpty()) {
        try {
          importDocument(loadfilename);
          createThumbnails();
          getGUI().reWeightMdTreeSash();
          lastOpenMethod = "import";
          getGUI().redraw();
        } catch (Exception e) {
          logger.error(e);
          e.printStackTrace();
          notifyLoggingListeners("unable to import data from: "
              + loadfilename + " - " + e.getMessage(),
              1);
        }
      }
    }
  }



  private void createThumbnails() {
    // Runs only when thumbnail loading is enabled in the configuration. The thumbnail pane is
    // collapsed with weights 0 and 9, the old images are disposed, and a new LoadThumbnailsJob is
    // started on its own thread; a thread that is still running is interrupted first.
    if (isDoLoadThumbnails()) {
    logger.info("starting background process to create thumbnails.");
    SashForm parent = (SashForm) getGUI().getThumbnailArea().getParent().getParent();
    parent.setWeights(new int[]{0,9});
    clearThumbs();
    setThumbsAreLoaded(false);
    if (thumbnailLoadThread == null || !thumbnailLoadThread.isAlive()) {
    LoadThumbnailsJob actJob = new LoadThumbnailsJob(this);    
      thumbnailLoadThread = new Thread(actJob);
      thumbnailLoadThread.start();      
    } else {
      thumbnailLoadThread.interrupt();
      LoadThumbnailsJob actJob = new LoadThumbnailsJob(this);    
      thumbnailLoadThread = new Thread(actJob);
      thumbnailLoadThread.start();   
    }
    logger.info("thumbnails background process started.");
    }
  }
  
  private void clearThumbs() {
    // Disposes both thumbnails of each page from 1 to the page count, then the gallery items under
    // the root item.
    for (int i = 0; i < getPageCount(); i++) {
      Image actOrig = getThumbnailImage(i+1);
      if (actOrig != null) {
        actOrig.dispose();
      }
      Image actStructured = getStructuredThumb(i+1);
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
   * @param loadfilename
   */
  private void importDocument(final String loadfilename) {
    // openProfileWarning is reset at the start and set inside the busy block, and the warning
    // dialog opens only after the block has finished.
    BusyIndicator.showWhile(
        gui.getDisplay(), new Runnable() {
          @Override
          public void run() {
            openProfileWarning = false;
          lastOpenedLocation  = loadfilename;
          // The handler loads the file against the current structure description. The GUI is
          // cleared only after a successful load, so a failed import keeps the open document.
          IOCRDataStructure d = importHandler.load(loadfilename, getTreeController().getStructureDescription());
          if (d.isLoaded()) {
            clearGui();
            setData(d);
            setGuiStateAfterLoad();
            UndoCache.getInstance().setChanged(false);
            // The handler's profile field names, or null, are stored on the new document.
            if (importHandler.getMdFieldNames() != null) {
              setProfiledMdFieldNames(importHandler.getMdFieldNames());
            } else {
              setProfiledMdFieldNames(null);
            }
            notifyLoggingListeners("data imported from: " + loadfilename,
                1);
          } else {
            if (importHandler.isMetsBased()) {
              notifyLoggingListeners("unable to load data from: " + loadfilename,
                  1);
              openProfileWarning  = true;
            } else {
              notifyLoggingListeners("unable to load data from: " + loadfilename,
                  1);
            }
          }
          
        }
      } );
    
      if (openProfileWarning) {
        WarningDialog dialog = new WarningDialog(getGUI().getShell(),
            "Unable to open METS Document", "Expected METS-Profile: "+this.importHandler.getName());
        dialog.open();
    }
  }

  /**
   * @param d
   */
  private void setData(IOCRDataStructure d) {
    // The window title starts with a fixed name. The identifier is appended after " - " and the
    // title after " / ", each only when non-empty; for example, identifier "abc" and title "Book"
    // add " - abc / Book".
    this.setOCRData(d);
    getGUI().getTree().initialize(d.getTreeRoot());
    String appTitle = "STRUCTIFY";
    if (d.getDocumentMetadata().getIdentifier() != null && d.getDocumentMetadata().getIdentifier().length() > 0) {
      appTitle += " - " + d.getDocumentMetadata().getIdentifier();
    }
    if (d.getDocumentMetadata().getTitle() != null && d.getDocumentMetadata().getTitle().length() > 0) {
      appTitle += " / " + d.getDocumentMetadata().getTitle();
    }
    getGUI().getShell().setText(appTitle);
  }

  private void setGuiStateAfterLoad() {
    // After a load, the tree is expanded, everything is redrawn, and the element with reading
    // order 2 is selected.
    getTreeController().expandAll();
    fullRedraw(REFRESH_ALL);
    this.selectElementByReadingOrder(2);
  }

  public String createOpenFileDialogForImport() {
    // The dialog lists only handlers that can load. importHandler becomes the handler whose name
    // stands at the chosen filter index, so the extension and name arrays must be in the same
    // order.
    FileDialog fileChooser = new FileDialog(getGUI().getShell(), SWT.OPEN);
    fileChooser.setText("Open Mets by Profile");
    HandlerRegister handlerRegister = XMLHandlerRegister.getInstance(); 
    String[] extensions = handlerRegister.getExtensionsLoadAble();
    String[] names = handlerRegister.getHandlerNamesLoadAble();
    
    fileChooser.setFilterExtensions(extensions);
    fileChooser.setFilterNames(names);

    fileName = fileChooser.open();
    
    importHandler = handlerRegister.getHandlerByName(handlerRegister.getHandlerNamesLoadAble()[fileChooser.getFilterIndex() ]); 
    return fileName;
  }

  public void doActionExport() {
    // The document's object ID is the default file name, and the tree root is stored in the
    // document before exporting. Saving runs only when both a handler and a path exist, and the
    // window is disabled while it runs.
    final String saveLocation = createExportFileDialog(getOCRData().getOBJID());
    getOCRData().setTreeRoot((StructifiedElement) getTreeController()
        .getStructureTreeElementRoot());
    BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
      public void run() {
        if (exportHandler != null && fileName != null) {
          gui.setEnabled(false);
          try {
            exportHandler.save(saveLocation, getOCRData());
            UndoCache.getInstance().setChanged(false);
            notifyLoggingListeners("exported data to: " + saveLocation,
                1);
          } catch (Exception e) {
            logger.error(e);
            notifyLoggingListeners("unable to import data from: "
                + saveLocation, 1);
            notifyLoggingListeners(e.getMessage(),
                1);
            e.printStackTrace();
          }
          gui.setEnabled(true);
        }

      }
    });
  }

  public String createSaveFileDialogForExport(String title) {
    // Offers every registered handler, not only those that can save. The chosen filter index picks
    // exportHandler from the full list of names.
    FileDialog dialog = new FileDialog(getGUI().getShell(), SWT.SAVE);
    HandlerRegister handlerRegister = XMLHandlerRegister.getInstance(); 
    Set<Map.Entry<String, IOCRDataStructureHandler>> entrySet = handlerRegister.getHandlers().entrySet();
    String extensions [] = new String[entrySet.size()];
    String names [] = new String[entrySet.size()];
    int index = 0;
    dialog.setFilterExtensions(handlerRegister.getExtensions());
    dialog.setFilterNames(handlerRegister.getHandlerNames());
    dialog.setFilterPath(null);
    dialog.setFileName(title);

    fileName = dialog.open();
    exportHandler = handlerRegister.getHandlerByName(handlerRegister.getHandlerNames()[dialog.getFilterIndex() ]);
    
    return fileName;
  }

  public void doActionSelectAll() {
    // Selects every tree element through the viewer, which notifies the viewer's selection
    // listeners.
    getTreeController().getViewer().setSelection(
        new StructuredSelection(getTreeController()
            .getStructureTreeElementsAsList()));

  }

  /**
   * Selects only the structures of the current page.
   */
  public void doActionSelectAllOnPage() {
    getTreeController().getViewer().setSelection(
        new StructuredSelection(getOCRData()
            .getPageStructs(getActualPageNumber())));

  }

  public void createItemsWithType(IStructifyWizard wizard, String itemType) {
    // Creates an element of the given type at the last forced element, makes it the wizard's
    // current parent, and asks the user to pick OCR content for it.
    StructifiedElement newElem = forceElementCreation(itemType, true);
    getActiveWizard().setCurrentParent(newElem);
    notifyLoggingListeners(
        "select OCR-Element which shall be added to current Element!, Press STOP in the Wizard-Tab to stop auto-creating elements!",
        2);


  }

  /**
   * @param title
   */
  public String createExportFileDialog(String title) {
    // Offers only handlers that can save; exportHandler is taken from the names array at the
    // chosen filter index.
    FileDialog dialog = new FileDialog(getGUI().getShell(), SWT.SAVE);
    HandlerRegister handlerRegister = XMLHandlerRegister.getInstance();

    String[] extensions = handlerRegister.getExtensionsSaveAble();
    String[] names = handlerRegister.getHandlerNamesSaveAble();
    
    dialog.setFilterExtensions(extensions);
    dialog.setFilterNames(names);
    dialog.setFilterPath(null);
    dialog.setFileName(title);

    fileName = dialog.open();
    exportHandler = handlerRegister.getHandlerByName(names[dialog.getFilterIndex() ]);
    
    return fileName;
  }

  public void setDivMdData(IMetadataStruct metadata) {
    // A null metadata object clears the division metadata table.
    if (metadata != null) {
      gui.setDivMd(metadata.getMdFieldArray());
    } else {
      gui.clearDivMd();
    }
  }

  public void loadConfiguration() throws ConfigurationException {
    // Loads settings from the XML file at CONFIG_LOCATION: the default description (only when its
    // entry is non-empty), the canvas rendering options, the document list sort order, and whether
    // thumbnails are built.
    XMLConfiguration structifyConfig = new XMLConfiguration(new File(CONFIG_LOCATION));
    // reload default description
    String descLoc = structifyConfig.getString(CONFIG_DESCRIPTION_LOCATION_KEY);
    if (descLoc != null && !descLoc.isEmpty()) {
      loadDescription(descLoc);
    }
    // reload antialiasing settings in canvas
    boolean doAntialaising = structifyConfig.getBoolean("antiAliasing");
    if (doAntialaising) {
      getCanvasGUI().setAntiAliasing(SWT.ON);
    } else {
      getCanvasGUI().setAntiAliasing(SWT.OFF);
    }
    getCanvasGUI().setInterpolationRate(structifyConfig.getInt("interpolationQuality"));
    getCanvasGUI().setDoInterpolationAlways(structifyConfig.getBoolean("doInterpolationAlways"));
    getCanvasGUI().setDoInterpolationOnMove(structifyConfig.getBoolean("doInterpolationOnMove"));
    getCanvasGUI().setScaledImageLoading(structifyConfig.getBoolean("scaledImageLoading"));
    getCanvasGUI().setAvoidAdvancedGraphics(structifyConfig.getBoolean("avoidAdvancedGraphics"));
    // set order of images in the document list
    this.setDocumentListSortOrder(structifyConfig.getInt("documentListSortType"));
    // enable/disable thumbnail creation
    this.setDoLoadThumbnails(structifyConfig.getBoolean("loadThumbnails"));
  }

  private void setDoLoadThumbnails(boolean b) {
    doLoadThumbnails = b;
  }

  private void setDocumentListSortOrder(int sortType) {
    documentListSortOrder = sortType;
  }

  /**
   * 
   * @param fn
   */
  public void addGlobalMdField(String fn) {
   // The metadata is cast to MetadataStruct, given an empty field with the given name, and set
   // back on the document.
   MetadataStruct md = (MetadataStruct)data.getDocumentMetadata();
   md.addEmptyField(fn);
   data.setDocumentMetadata(md);
  }

  public boolean isToolTipOpen() {
    return gui.isToolTipOpen();
  }

  public boolean isMouseOverSelected() {
    return this.isMouseOverSelected;
  }
  
  public void setMouseOverSelected(boolean isMouseOverSelected) {
    this.isMouseOverSelected = isMouseOverSelected;
  }

  public StructureTreeElement getSelectedStructureTreeElement() {
    StructureTreeElement act = getTreeController().getSelectedStructureElement();
    return act;
  }
  
  public StructureTreeElement getSingleSelectedStructureTreeElement() {
    StructureTreeElement act = getTreeController().getSingleSelectedStructureElement();
    return act;
  }

  public void setShowReadingOrder(boolean enabled) {
    getCanvasGUI().setShowReadingOrder(enabled);
  }

  /**
   * @param loadfilename
   * @param handler
   */
  public void loadSdl(final String loadfilename, final IOCRDataStructureHandler handler) {
    // Opens a document list file. A path ending with the handler's list extension minus its first
    // character is used as it is; otherwise the handler's list file name is appended. Each line
    // becomes one entry, with relative lines resolved against the list file's folder.
    logger.debug("loading sdl: "+loadfilename);
      BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
        @Override
        public void run() {          
          
          String sdlFileName = null;
          try {
            if (loadfilename != null && loadfilename.endsWith(handler.getDocListfileExtension().substring(1))) {
              sdlFileName = loadfilename;
            } else {
              sdlFileName = loadfilename + handler.getDocListFileName();
            }
            File sdlFile  = new File(sdlFileName);
            String startFolder = sdlFile.getParentFile().getAbsolutePath();
            BufferedReader reader = new BufferedReader(new FileReader(sdlFile));
           
            ArrayList<String>result = new ArrayList<String>();
            String act = reader.readLine();
            while (act != null) {
              String actName = null;
              // relative entries are resolved against the folder of the sdl
              if (act.startsWith("./") || act.startsWith(".\\")) {
                // Relative entries keep their separator: for a list in /data, "./a/p1.xml" becomes
                // "/data/a/p1.xml".
                actName = startFolder + act.substring(1);
              } else {
                actName = act;
              }
              result.add(actName);
              act = reader.readLine();
            }
            setDocList(result);
            // With a document open, the list starts at that document's index, which is -1 when it
            // is not listed, and navigation is then enabled.
            if (getOCRData() != null && result.size() > 0) {
              int startIndex = result.indexOf(getOCRData().getLocation());
              loadDocListDoc(startIndex);
              setDocListHandler(handler);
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

  


  /**
   * @param enable
   */
  private void setEnableDocListNav(boolean enable) {
    // Previous, next and the combo box are always switched together.
    gui.getPrevDocItem().setEnabled(enable);
    gui.getNextDocItem().setEnabled(enable);
    gui.getDocListCombo().getCombo().setEnabled(enable);
  }

  /**
   * @param startFolder
   * @param handler
   */
  public void createSdl(final String startFolder, final IOCRDataStructureHandler handler) {
    // Writes a document list for a folder. The handler lists the files, and each path is written
    // on its own line with the folder prefix replaced by "./". For folder "/data/", the file
    // "/data/a.xml" becomes "./a.xml", which loadSdl turns back into "/data/a.xml".
    final ArrayList<String> pathList = new ArrayList<String>();
    BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
      @Override
      public void run() {
        try {
          String saveFileName = startFolder + handler.getDocListFileName();
          String[] files = handler.analyseFolder(startFolder);
          for (int i = 0; i < files.length; i++) {
            pathList.add(files[i]); 
          }
          BufferedWriter writer = new BufferedWriter(new FileWriter(new File(saveFileName)));
          for (String file : files) {
             writer.write(file.replace(startFolder, "./") + "\n");
          }
          writer.flush();
          writer.close();
          String msg = "created and saved sdl: "+ saveFileName;
          logger.info(msg);
          notifyLoggingListeners(msg,1);
        } catch (Exception e) {
          logger.error(e);
          e.printStackTrace();
        } 
      }
    });


       
  }

  /**
   * @return the docListHandler
   */
  public IOCRDataStructureHandler getDocListHandler() {
    return docListHandler;
  }

  /**
   * @param docListHandler the docListHandler to set
   */
  public void setDocListHandler(IOCRDataStructureHandler docListHandler) {
    this.docListHandler = docListHandler;
  }

  /**
   * @return the currentdocumentIndex
   */
  public int getCurrentdocumentIndex() {
    return currentdocumentIndex;
  }

  /**
   * @param currentdocumentIndex the currentdocumentIndex to set
   */
  public void setCurrentdocumentIndex(int currentdocumentIndex) {
    // Also selects the same index in the combo box, which ignores an out-of-range index such as
    // -1.
    this.currentdocumentIndex = currentdocumentIndex;
    gui.getDocListCombo().getCombo().select(currentdocumentIndex);
  }

  /**
   * @return the docList
   */
  public ArrayList<String> getDocList() {
    return docList;
  }

  /**
   * @param docList the docList to set
   */
  public void setDocList(ArrayList<String> docList) {
    this.docList = docList;
    // The combo box is filled with the same entries in the same order, so combo indices match list
    // indices.
    gui.getDocListCombo().getCombo().setItems((String[])docList.toArray(new String[0]));
  }

  public void loadNextDoc() {
    // Wraps around the list: with 4 entries, next from index 3 gives (4 + 4) % 4 = 0, and from -1
    // it gives 0. The list must be non-empty, since its size is the modulus.
    loadDocListDoc(((getCurrentdocumentIndex()+1) + getDocList().size()) % getDocList().size());
  }

  public void loadPrevDoc() {
    // Adding the size keeps the value positive before %; for example, previous from index 0 with 4
    // entries gives (-1 + 4) % 4 = 3.
    loadDocListDoc(((getCurrentdocumentIndex()-1) + getDocList().size()) % getDocList().size());

  }

  /**
   * @param i
   */
  public void loadDocListDoc(final int i) {
    // Loads only when the index differs from the current one and a non-empty list exists. The
    // canvas is cleared, the document is loaded through the document list handler, the tree ID
    // counter is restored before the tree is rebuilt, and thumbnails are started. Otherwise only
    // the index and the navigation state change, with navigation left on unless the index is -1.
    if (getCurrentdocumentIndex() != i && docList != null && !docList.isEmpty()) {
      setCurrentdocumentIndex(i);
      if (getCurrentdocumentIndex() !=-1) {
        BusyIndicator.showWhile(gui.getDisplay(), new Runnable() {
          @Override
          public void run() {
            getCanvasController().deleteAllStructuralElements();
            getCanvasController().clearPanAndTransform();
            getCanvasController().deleteAllStructuralElements();            
            String newDocPath = getDocList().get(getCurrentdocumentIndex());
            setOCRData(getDocListHandler().load(newDocPath, getTreeController().getStructureDescription()));
            StructureTree.idCounter = getOCRData().getStructureTreeIdCounter();
            getGUI().getTree().initialize(getOCRData().getTreeRoot());
            getTreeController().expandAll();
            notifyLoggingListeners("data loaded from: " + newDocPath,
                1);   
            getCanvasController().clearPanAndTransform();
            getCanvasGUI().fitCanvas();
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
      setCurrentdocumentIndex(i);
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
    // True only for a list with at least one entry.
    if (docList != null && !docList.isEmpty()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * @param readingOrder
   */
  public void selectElementByReadingOrder(int readingOrder) {
    getTreeController().selectElementByReadingOrder(readingOrder);
  }

  public boolean isPageLoaded() {
    return pageLoaded;
  }

  /**
   * @param object
   */
  public void setEditedLast(StructureTreeElement object) {
    lastEdited = object;
  }

  /**
   * @param data
   */
  public void setElementData(ArrayList<MdField> data) {
    gui.getElementDataTable().setInput(data);
    
  }

  public void clearElementData() {
    gui.getElementDataTable().setInput(new ArrayList<MdField>());
  }
 
  public void updateThumbs() {
    // Rebuilds the gallery once thumbnails exist. It creates one root item, then an empty item at
    // index 0 so that page numbers index the children directly, then one item per page with its
    // structured thumbnail and its number as label.
    if (!isThumbsCreated()) {
      return;
    }
    setThumbsAreLoaded(false);
    this.getGUI().clearThumbsArea();
    createThumbGallery();
    getGUI().getThumbnailArea().clearAll();
    allThumbs = null;
    if (data != null && data.getPageCount() > 0) {

      if (getGUI().getThumbnailArea().getItemCount() == 0) {
        allThumbs = new GalleryItem(getGUI().getThumbnailArea(),
            SWT.NONE);
      } else {
        allThumbs = getGUI().getThumbnailArea().getItem(0);
      }
      new GalleryItem(allThumbs, SWT.NONE);
      for (int i = 1; i <= data.getPageCount(); i++) {
        this.data.getPageData(i);
        GalleryItem item = new GalleryItem(allThumbs, SWT.NONE);
        Image tmp = getStructuredThumb(i);
        item.setImage(tmp);
        item.setText("Image " + i);
      }
      this.getGUI().getThumbnailArea().pack();
      // The thumbnail pane gets 225 and the canvas the rest of its current width; for example, a
      // canvas 1000 wide gives weights 225 and 775.
      int canvasWidth = getCanvasGUI().getBounds().width;
      int thumbsWidth = 225;
      // The first thumbnail refresh runs while thumbsAreLoaded is still false, so it only rebuilds
      // the structured image. The second runs after the flag is set and also swaps that image into
      // the gallery.
      fullRedraw(REFRESH_THUMBS);
      setThumbsAreLoaded(true);
      ((SashForm) getGUI().getThumbnailArea().getParent().getParent()).setWeights(new int[]{thumbsWidth, canvasWidth-thumbsWidth});
      fullRedraw(REFRESH_THUMBS);
      getCanvasGUI().fitCanvas();
    }
  }

  private void createThumbGallery() {
    // The mouse listener is attached to the newly created gallery each time.
    getGUI().createThumbGallery();
    getGUI().getThumbnailArea().addMouseListener(new ThumbnailGalleryMouseListener(this, this));
  }

  /**
   * @return
   */
  public boolean isThumbsAreLoaded() {
    return thumbsAreLoaded;
  }

  /**
   * @param thumbsAreLoaded
   */
  public void setThumbsAreLoaded(boolean thumbsAreLoaded) {
    this.thumbsAreLoaded = thumbsAreLoaded;
  }

  /**
   * Creates (if not existing) and loads the thumbnail of the given image.
   * 
   * @param imgFileLocation
   * @param imageNumber
   */
  public void createThumbnail(String imgFileLocation, int imageNumber) throws Exception {
    
    // Thumbnails are PNG files in a "thumbs" folder beside the image, named after the image; for
    // example, /scans/p001.tif gives /scans/thumbs/p001.png. The image name must contain a dot.
    // The path is recorded in the page data and an existing file is reused; otherwise the file is
    // created first. Afterwards the structured thumbnail is rebuilt.
    File origImg = new File(imgFileLocation);
    File imgParent = origImg.getParentFile();
    File thumbFolder = new File(imgParent.getAbsolutePath() + File.separator + THUMB_FOLDER_NAME + File.separator);
    thumbFolder.mkdirs();
    String fileNameWOExt = origImg.getName().substring(0, origImg.getName().lastIndexOf("."));
    String extension = ".png";;
        File thumb = new File(thumbFolder.getAbsolutePath() + File.separator + fileNameWOExt + extension);
        this.getOCRData().getPageData(imageNumber).setThumbnail(thumb.getAbsolutePath());
        Image swtThumbImg = null;
    if (!thumb.exists()) {
      // Both branches call the same method.
      if (origImg.getAbsolutePath().toLowerCase().endsWith("tif") || origImg.getAbsolutePath().toLowerCase().endsWith("tiff")) {
        @SuppressWarnings("unused")
      boolean hasCreated = createThumbnailFileOverSWTSecure(origImg, thumb);
      } else {
        @SuppressWarnings("unused") 
        boolean hasCreated = createThumbnailFileOverSWTSecure(origImg, thumb);
      }
      swtThumbImg = new Image(getGUI().getDisplay(), thumb.getAbsolutePath());
      if (swtThumbImg != null && !swtThumbImg.isDisposed()) {
      setThumbnailImage(imageNumber, swtThumbImg);
      }
    } else {
      setThumbnailImage(imageNumber, new Image(getGUI().getDisplay(), thumb.getAbsolutePath()));
    }
    updateThumbnailStructure(imageNumber);
  }
  
  
/**
 * Draws structure rectangles over a copy of the plain thumbnail and stores the result as the
 * structured thumbnail. Throws if the page has no plain thumbnail.
 */
private void updateThumbnailStructure(int imageNumber) throws Exception {
  if (getThumbnailImage(imageNumber) == null) {
    throw new Exception("unable to load thumbnails.");
  }
    ImageData orig = getThumbnailImage(imageNumber).getImageData();
    Image origImage = new Image(getGUI().getDisplay(), orig);
    Image swtThumbImg = null;
    swtThumbImg = new Image(getGUI().getDisplay(), new Rectangle(orig.x, orig.y, orig.width, orig.height));
    Rectangle thumbBounds = swtThumbImg.getBounds();
    // Scale from page coordinates to thumbnail pixels: a 300-pixel thumbnail of a page 2400 units
    // wide gives 0.125, so a structure at left 800 is drawn at x 100.
    double actScaleFactor = (double) thumbBounds.width / getOCRData().getPageData(imageNumber).getPage().getWidth();
    GC gc = new GC(swtThumbImg);
    gc.setAntialias(SWT.ON);
    gc.setInterpolation(SWT.HIGH);
    gc.drawImage(origImage, 0, 0);
    Color usedColor = getCanvasGUI().getColorFromHexValue(gc.getDevice(), "CCCCCC");
    gc.setForeground(usedColor);
    gc.setBackground(usedColor);
    gc.drawRectangle(0, 0, thumbBounds.x - 1, thumbBounds.y - 1);
    ArrayList<StructureTreeElement> structs = this.getOCRData().getPageStructs(imageNumber);
    
    // Each structure with a file pointer gets a 3-pixel border in its own colour and a fill at
    // alpha 45 of 255; alpha returns to opaque after each fill.
    for (StructureTreeElement struct : structs) {
      if (struct.hasFilePointer()) {
      int x = (int) Math.round(struct.getLeft() * actScaleFactor);
      int y = (int) Math.round(struct.getTop() * actScaleFactor);
      int width = (int) Math.round(struct.getWidth() * actScaleFactor);
      int height = (int) Math.round(struct.getHeight() * actScaleFactor);
      usedColor = getCanvasGUI().getColorFromHexValue(gc.getDevice(),
          "#"+((StructifiedElement)struct).getBorderColor());
      gc.setForeground(usedColor);
      gc.setBackground(usedColor);
      gc.setLineWidth(3);
      gc.drawRectangle(x, y, width, height);
      gc.setAlpha(45);
      gc.fillRectangle(x, y, width, height);
      gc.setAlpha(255);
      }
    }
    // The GC and the temporary copy hold system resources and are released here; the new image is
    // kept in the structured map.
    gc.dispose();
    origImage.dispose();
    setStructuredThumb(imageNumber, swtThumbImg);
}

/**
 * @param origImg
 * @param thumb
 * @return 
 * @throws IOException
 */
private boolean createThumbnailFile(File origImg, File thumb) throws IOException {
  
       // Scales the image to a width of 300, keeping its aspect ratio, with bicubic interpolation,
       // and writes it as PNG. An image of 2400 by 3600 gives factor 0.125 and height 450. Returns
       // false when the file cannot be decoded, otherwise the result of ImageIO.write.
       BufferedImage originalImage = ImageIO.read(ImageIO.createImageInputStream(origImg));
       if (originalImage == null) {
         return false;
       }
       // resize to width 300, calculate factor and height
       int newWidth = 300;
       double sf = (double) newWidth / originalImage.getWidth();
       int newHeight = (int) (sf * originalImage.getHeight());
       BufferedImage thmbImg = new BufferedImage(newWidth, newHeight, originalImage.getType());
       Graphics2D g = thmbImg.createGraphics();
       RenderingHints rh = new RenderingHints(
               RenderingHints.KEY_INTERPOLATION,
               RenderingHints.VALUE_INTERPOLATION_BICUBIC);

           g.setRenderingHints(rh);
           g.drawImage(originalImage, 0, 0,newWidth,newHeight, null);
           g.dispose();

       return ImageIO.write(thmbImg, "png", thumb);
}

/**
 * @param origImg
 * @param thumb
 * @return 
 * @throws IOException
 */
private boolean createThumbnailFileOverSWTSecure(File origImg, File thumb) throws IOException {
  // Loads the full image through SWT, scales it to a width of 300 keeping the aspect ratio, and
  // saves it as PNG. Display.getCurrent() is null off the UI thread, so this must run on that
  // thread. The loaded image is disposed on both paths.
  boolean result = false;
  ImageLoader imgLoader = new ImageLoader();
  
  Image img = new Image(Display.getCurrent(), origImg.getAbsolutePath());
  ImageData imgData = img.getImageData();
  
  if (imgData != null) {
    ImageData actImage = imgData;
       int newWidth = 300;
       double sf = (double) newWidth / actImage.width;
       int newHeight = (int) (sf * actImage.height);

       actImage = actImage.scaledTo(newWidth,newHeight);
       imgLoader.data = new ImageData[] {actImage}; 
       imgLoader.save(thumb.getAbsolutePath(), SWT.IMAGE_PNG);
       result = true;
  } else {
    logger.info("unable to load data from: "+origImg.getAbsolutePath());
  }
  img.dispose();
  return result;
}

/**
 * @param origImg
 * @param thumb
 * @return 
 * @throws IOException
 */
private boolean createThumbnailFileOverSWTFast(File origImg, File thumb) throws IOException {
  // Uses ImageLoader alone, without creating an Image, so no display is needed. The first frame is
  // scaled and saved, and false is returned when the file yields no frames.
  boolean result = false;
  ImageLoader imgLoader = new ImageLoader();
  
  ImageData[] imgData = imgLoader.load(origImg.getAbsolutePath());
  
  if (imgData.length > 0) {
    ImageData actImage = imgData[0];
       int newWidth = 300;
       double sf = (double) newWidth / actImage.width;
       int newHeight = (int) (sf * actImage.height);
       
       actImage = actImage.scaledTo(newWidth,newHeight);
       imgLoader.data = new ImageData[] {actImage}; 
       imgLoader.save(thumb.getAbsolutePath(), SWT.IMAGE_PNG);
       result = true;
  } else {
    logger.info("unable to load data from: "+origImg.getAbsolutePath());
  }
  return result;
}

/**
 * @param swtThumbImg
 */
private void setThumbnailImage(int imageNumber, Image swtThumbImg) {
  // The map holds these images until clearThumbs disposes them.
  plainThumbs.put(imageNumber, swtThumbImg);
  
}

/**
 * @return
 */
private Image getThumbnailImage(int imageNumber) {
  return plainThumbs.get(imageNumber);
}

/**
 * @param swtThumbImg
 */
private void setStructuredThumb(int imageNumber, Image swtThumbImg) {
  structuredThumbs.put(imageNumber, swtThumbImg); 
}

/**
 * @return
 */
private Image getStructuredThumb(int imageNumber) {

  return structuredThumbs.get(imageNumber);
}

  /**
   * @param pageIndex
   * @throws Exception 
   */
  public void updatePageThumbnail(int pageIndex) throws Exception {
    // Rebuilds the structured thumbnail. Once the gallery is populated, it disposes the image of
    // the current page's gallery item and shows the new one instead. That item matches pageIndex
    // when called through updateCurrentPageThumbnail, which passes the current page.
    updateThumbnailStructure(pageIndex);
      if (thumbsAreLoaded && getGUI().getThumbnailArea() != null && getGUI().getThumbnailArea().getItemCount() > 0 && getGUI().getThumbnailArea().getItem(0) != null
          && getGUI().getThumbnailArea().getItem(0).getItemCount() > 0 && getOCRData() != null  && getGUI().getThumbnailArea().getItem(0).getItem(getActualPageNumber()).getImage() != null) {
        Image tmp = getStructuredThumb(this.getActualPageNumber());
        if (tmp != null) {          
          getGUI().getThumbnailArea().getItem(0).getItem(getActualPageNumber()).getImage().dispose();
        getGUI().getThumbnailArea().getItem(0).getItem(getActualPageNumber()).setImage(tmp);
            getGUI().getThumbnailArea().redraw();
        }
      }
}

  public void setLastSingleSelection(StructureTreeElement selectedStructureElement) {
    this.lastSingleSelection = selectedStructureElement;
    
  }
  
  public StructureTreeElement getLastSingleSelection() {
    return lastSingleSelection;
  }

  /**
   * @param b
   */
  public void setThumbsCreated(boolean b) {
    this.thumbsCreated = b;
    
  }

  public boolean isThumbsCreated() {
    return thumbsCreated;
  }

  public void gotoNext() {
    // Steps to the element that follows the selection in reading order and changes page when that
    // element lies elsewhere. When the selection itself is on another page, the view goes to the
    // selection's page instead of advancing.
    StructureTreeElement act = getSelectedStructureTreeElement();
    if (act.getPageIndex() != getActualPageNumber()) {
      this.selectElementByReadingOrder(act.getReadingOrder());
      goToPage((StructifiedElement) act);
    } else {
      this.selectElementByReadingOrder(act.getReadingOrder() + 1);
      StructureTreeElement next = getSelectedStructureTreeElement();
      if (next.getPageIndex() != act.getPageIndex()) {
        goToPage((StructifiedElement) next);
      }
    }
  }

  public void gotoNextStruct() {
    // Finds the next element of the same type in the tree's flat list. The search runs from the
    // index equal to the selection's reading order to the end, then wraps to the beginning. The
    // target's page is taken from its first child when it has children.
    StructifiedElement ref = (StructifiedElement) getSelectedStructureTreeElement();
    List<IStructureTreeElement> fullStructMap = getTreeController().getStructureTreeElementsAsList();
    StructifiedElement target = null;
    for (int i = ref.getReadingOrder(); i < fullStructMap.size(); i++) {
      StructifiedElement act = (StructifiedElement) fullStructMap.get(i);
      if (act.getType().equals(ref.getType())) {
        target = act;
        break;
      }
    }
    if (target == null) {
      for (int i=0; i < ref.getReadingOrder(); i++) {
        StructifiedElement act = (StructifiedElement) fullStructMap.get(i);
        if (act.getType().equals(ref.getType())) {
          target = act;
          break;
        }
      }
    }
    if (target != null) {
      getTreeController().setSelection(target.getID());
      int targetPage = target.hasChilds() ? ((StructureTreeElement)(target.getChilds().get(0))) .getPageIndex() : target.getPageIndex(); 
      if (this.getActualPageNumber() !=  targetPage) {
        goToPage(target);
      }
    } else {
      notifyLoggingListeners("no sibling found", 1);
    }
  }

  /**
   * @param undoAction
   */
  public void addUndoAction(IUndoAction undoAction) {
    UndoCache.getInstance().addAction(undoAction);
  }

  public void createResizeUndoActionFromSelected() {
    // Pairs with saveCurrentObjectDims, which must run before the resize so that this undo action
    // receives the old rectangle.
    UndoCache.getInstance().addAction(new UndoStructResize(this, getSelectedStructifiedElement(), savedDimensions));
  }
  
  /**
   * @return
   */
  public StructifiedElement getSelectedStructifiedElement() {
    return (StructifiedElement) getSelectedStructureTreeElement();
  }

  public void saveCurrentObjectDims() {
    // Must be called before a resize begins.
    savedDimensions = ((StructifiedElement) getSelectedStructureTreeElement()).getRect();
  }

  public void setGlobalMdData(IMetadataStruct metadata) {
    // A null metadata object leaves the table unchanged.
    if (metadata != null) {
      gui.initMdData(metadata.getMdFieldArray());
    }
  }

  /**
   * @param id
   */
  public void selectElementById(int id) {
    tree.setSelectedStructureElement(id);
    
  }

  /**
   * @param parentId
   * @return
   */
  public StructureTreeElement getStructureElementById(int parentId) {
    return tree.getStructureElementById(parentId);
  }

  /**
   * @return
   */
  public Widget getToolTip() {
    return getGUI().getToolTip();
  }

  public void updateThumbsProgressBar(int pos) {
    this.getGUI().getThumbsProgressBar().setSelection(pos);
  }
  
  public void createThumbsProgressBar(int pageCount) {
    this.getGUI().createThumbsProgressBar(pageCount);
  }

  /**
   * @param width
   */
  public void setThumbNailsLoadPanStart(int width) {
    this.thumbNailsLoadPanStart = width;
  }

  /**
   * @return
   */
  public int getThumbNailsLoadPanStart() {
    return thumbNailsLoadPanStart;
  }
  
  
  public void browserCall() {
    // Acts only when exactly one division-metadata row is selected and its name is "identifier". A
    // value starting with "http:" opens as it is. A value starting with either catalog prefix,
    // compared case-insensitively, becomes a catalog search query using the second space-separated
    // word as the record number. Other values do nothing, and browser or URI errors are printed.
    getTreeController().getSelectedStructureElement();
      logger.debug("in call browser");
      getGUI().getDivMdTable().getTable();
      if (getGUI().getDivMdTable().getTable().getSelection().length == 1) {
        logger.debug("selection = 1");
        String mdName = getGUI().getDivMdTable().getTable().getSelection()[0].getText();
        if (mdName.equals("identifier")) {
          logger.debug("identifier element selected");
          String value = getGUI().getDivMdTable().getTable().getSelection()[0].getText(1);
          logger.debug("value: "+value);
          try {
            if (Desktop.isDesktopSupported()) {
              if (value.startsWith("http:")) {
                Desktop.getDesktop().browse(new URI(value));
              } else if (value.toUpperCase().startsWith("(GBV)")) {
                logger.debug("value starts with GBV: ");
                String[] tmps = value.split(" ");
                for (int i = 0; i< tmps.length; i++) {
                  logger.debug("split part: "+tmps[i]);
                }
              
                String tmp = "";
                // For example, a prefix followed by a space and 12345 gives 12345; a value without
                // a space leaves the number empty.
                if (tmps.length > 1) {
                tmp = tmps[1];
                logger.debug("should be catalog number "+ tmps[1]);
                } 
                
                String uriValue = "http://sru.gbv.de/gvk?version=1.1&operation=searchRetrieve&query=pica.ppn%3D"+tmp+"&recordSchema=marcxml&maximumRecords=1";
                Desktop.getDesktop().browse(new URI(uriValue)); 
            } else if (value.toUpperCase().startsWith("(BVB)")) {
              logger.debug("value starts with BVB: ");
              String[] tmps = value.split(" ");
              for (int i = 0; i< tmps.length; i++) {
                logger.debug("split part: "+tmps[i]);
              }
            
              String tmp = "";
              if (tmps.length > 1) {
              tmp = tmps[1];
              logger.debug("should be catalog number "+ tmps[1]);
              } 
              
              String uriValue = "http://bvbr.bib-bvb.de:5661/bvb01sru?version=1.1&recordSchema=marcxml&operation=searchRetrieve&query=marcxml.idn="+tmp+"&maximumRecords=1";
              Desktop.getDesktop().browse(new URI(uriValue)); 
            
          }
            }
          } catch (IOException | URISyntaxException e1) {
            e1.printStackTrace();
          }
        }
        
      }
  }



  public void cutTreeStrucure() {
    // Sends a synthetic event of the given type to the tree widget after focusing it, so the
    // listeners registered on the tree for that type run as they would for user input.
    Event event = new Event();
    event.type = 2001;
    this.getGUI().getTree().setFocus();
    event.widget = this.getGUI().getTree();
    getGUI().getTree().notifyListeners(2001, event);
  }

  public void pasteTreeStrucure() {
    // Same technique as cutTreeStrucure, with a different event type.
    Event event = new Event();
    event.type = 2;
    this.getGUI().getTree().setFocus();
    event.widget = this.getGUI().getTree();
    getGUI().getTree().notifyListeners(2, event);
    
  }

  /**
   * Static loop flag for sortCurrentPageStructs, shared by every controller instance.
   */
  private static boolean changed = true;

  /**
   * Root item of the thumbnail gallery; updateThumbs replaces it and clearThumbs disposes its
   * children.
   */
  private GalleryItem allThumbs;

  /**
   * Sorts the structures of the current page by their physical position and
   * registers an undo action if the order changed.
   */
  public void sortCurrentPageStructs() {
    // Groups the current page's structures by parent and reorders each group by physical position,
    // within the set of tree positions the group already held. Positions before and after are
    // recorded, an undo action is added, and the reading order is renumbered.
    BusyIndicator.showWhile(this.getGUI().getDisplay(), new Runnable() {
      
      @Override
      public void run() {
        
        // Groups are keyed by the parent ID as a string, the same key format that
        // applyReadingOrder parses back.
        HashMap<String, ArrayList<StructureTreeElement>> parentList = new HashMap<String, ArrayList<StructureTreeElement>>();
        HashMap<String, HashMap<Integer, Integer>> oldReadingOrder = new HashMap<String, HashMap<Integer, Integer>>();
        HashMap<String, HashMap<Integer, Integer>> newReadingOrder = new HashMap<String, HashMap<Integer, Integer>>();
      // group the page structures by their parent
      ArrayList<StructureTreeElement> pageSTructs = getOCRData().getPageStructs(getActualPageNumber());
      for (StructureTreeElement struct : pageSTructs) {
        StructureTreeElement parent = struct.getParent();
        if (parent != null) {
          int actParentId = parent.getId();
      ArrayList<StructureTreeElement> currentSiblingList = parentList.containsKey(actParentId+"") ? parentList.get(actParentId+"") : new ArrayList<StructureTreeElement>();
      currentSiblingList.add(struct);
      parentList.put(actParentId+"", currentSiblingList);
        }
      }
      // Reading-Order by ElementPos ...
      oldReadingOrder = getReadingOrderByParentMapAndPage(parentList, getActualPageNumber());
      // sort Sublists
      Set<Map.Entry<String, ArrayList<StructureTreeElement>>> parentListSet = parentList.entrySet();
      int cnt = 0;
      boolean changedOverall = false;
      for (Map.Entry<String, ArrayList<StructureTreeElement>> entry : parentListSet) {
        // Each group gets 5 passes: changed is cleared after the first pass, so cnt < 5 alone
        // keeps the loop going. changedOverall becomes true on the first pass with changed
        // cleared, so an undo action is recorded whenever any structure on the page has a parent.
        changed = entry.getValue().size() > 1;
        cnt = 0;
        while (changed || cnt < 5) {
          if (!changed && ! changedOverall) {
            changedOverall = true;
          }
          cnt ++;
          // the sorted elements take the places in the tree that the group held, each within its own parent
          ArrayList<StructureTreeElement> places = new ArrayList<StructureTreeElement>(entry.getValue());
          ArrayList<Integer> positions = new ArrayList<Integer>();
          for (StructureTreeElement place : places) {
            positions.add(place.getPos());
          }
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
          changed = false;
          // Reading order is renumbered from 1 after each pass; the final renumbering below starts
          // from 0.
          refreshReadingOrder(getTreeController().getStructureTreeElementRoot(), 1);
        }
      }
      
      newReadingOrder = getReadingOrderByParentMapAndPage(parentList, getActualPageNumber());
      if (changedOverall)
      UndoCache.getInstance().addAction(new UndoPageReadingOrder(getControllerInstance(), oldReadingOrder, newReadingOrder));
      
      newReadingOrder = getReadingOrderByParentMapAndPage(parentList, getActualPageNumber());
    
      refreshReadingOrder(getTreeController().getStructureTreeElementRoot(), 0);
      fullRedraw(REFRESH_CANVAS | REFRESH_TREE);

      }
    });
    
  }

  /**
   * Lets the anonymous Runnable pass this controller to the undo action.
   */
  protected StructifyController getControllerInstance() {
    return this;
  }

  /**
   * @param parentList
   * @param actualPageNumber
   * @return
   */
  public HashMap<String, HashMap<Integer, Integer>> getReadingOrderByParentMapAndPage(
      HashMap<String, ArrayList<StructureTreeElement>> parentList, int actualPageNumber) {
    // For each parent key, maps each child's ID to its current position within that parent.
    HashMap<String, HashMap<Integer, Integer>> result = new HashMap<>();
    Set<Map.Entry<String, ArrayList<StructureTreeElement>>> entrySet = parentList.entrySet();
    for (Map.Entry<String, ArrayList<StructureTreeElement>> entry : entrySet) {
      HashMap<Integer, Integer> currentParentChildReadingOrder = new HashMap<>();
      ArrayList<StructureTreeElement> currentElementList = entry.getValue();
      for (StructureTreeElement structureTreeElement : currentElementList) {
        currentParentChildReadingOrder.put(structureTreeElement.getId(), structureTreeElement.getPos());
      }        
      result.put(entry.getKey(), currentParentChildReadingOrder);
    }
    return result;
  }

  /**
   * @param point
   */
  public void setLastClickPos(Point point) {
    // Stored here and also passed to the canvas GUI.
    lastClickPos = point;
    getCanvasGUI().setLastClickPoint(point);
  }
  
  public Point getLastClickPos() {
    return lastClickPos;
  }

  /**
   * @return
   */
  public int getLastPageIndex() {
    return lastPageIndex;
  }


  /**
   * set zero-directly, setActualPageNum sets last Index if changed
   */
  public void setLastPageIndex(int lastPageIndex) {
    this.lastPageIndex = lastPageIndex;
  }

  /**
   * @param parent
   * @param actPage
   * @return
   */
  public int getLastLocalPagePosition(StructureTreeElement parent, int actPage) {
    // Returns the highest position among the parent's children on the given page, or the number of
    // children when none is on that page. For example, children at positions 0 to 4 with page
    // matches at 1 and 3 give 3.
    int result = -1;
    ArrayList<StructureTreeElement> childs = parent.getChilds();
    for (StructureTreeElement child : childs) {
      if (child.getPageIndex() == actPage) {
        result = Math.max(result, child.getPos());
      }
    }
    if (result == -1) {
      result = childs.size();
    }
    return result;
  }

  /**
   * @param readingOrderMap
   * @return 
   */
  public boolean applyReadingOrder(
      HashMap<String, HashMap<Integer, Integer>> readingOrderMap) {
    // Sets each listed element's position from the map, then renumbers the reading order and
    // redraws everything. Parent keys are parsed as integers. Any exception is logged and false is
    // returned, leaving entries applied up to that point in place.
    try {
      Set<Map.Entry<String, HashMap<Integer, Integer>>> entrySet = readingOrderMap.entrySet();
      for (Map.Entry<String, HashMap<Integer, Integer>> entry : entrySet) {
        getStructureElementById(Integer.parseInt(entry.getKey()));
        Set<Map.Entry<Integer, Integer>> order = entry.getValue().entrySet();
        for (Map.Entry<Integer, Integer> idPosEntry : order) {
          StructureTreeElement currentElement = getStructureElementById(idPosEntry.getKey());
          currentElement.setPos(idPosEntry.getValue());
        }
      }
      refreshReadingOrder(getTreeController().getStructureTreeElementRoot(), 0);
      fullRedraw(REFRESH_ALL);
      return true;
    } catch (Exception e) {
      logger.error(e);
      return false;
    }
  }

  public void extendSelection() {
    // Adds the element that follows the selection's highest reading order; for example, a
    // selection of 4 and 6 adds 7. With an empty selection the maximum stays 0, so element 1 is
    // added.
    StructuredSelection sel = (StructuredSelection) getTreeController().getSelection();
    int maxReadingOrder = 0;
    for (Iterator<StructureTreeElement> iterator = sel.iterator(); iterator.hasNext();) {
      StructureTreeElement act = iterator.next();
      maxReadingOrder = Math.max(maxReadingOrder, act.getReadingOrder());
    }
    StructureTreeElement selExt = (StructureTreeElement) getTreeController().getElementByReadingOrder(maxReadingOrder + 1);
    Object[] list = sel.toArray();
    Object[] newList = Arrays.copyOf(list, list.length + 1);
    newList[list.length] = selExt;
    StructuredSelection newSel = new StructuredSelection(newList);
    getTreeController().getViewer().setSelection(newSel);
    fullRedraw(REFRESH_CANVAS, getActualPageNumber());
  }
  
  /**
   * These read and write the profile field list stored on the document, so a document must be
   * loaded.
   */
  public ArrayList<String> getProfiledMdFieldNames() {
    return getOCRData().getProfileMdFields();
  }

  public void setProfiledMdFieldNames(
      ArrayList<String> profiledMdFieldNames) {
    getOCRData().setProfileMdFields(profiledMdFieldNames);
  }
  
  public void search() {
    // The same text as the running search continues from the last hit; any other text starts over
    // from the current page.
    String actualSearchString = getGUI().getSearchTextField().getText();
    if (searchActive && currentSearchString.equals(actualSearchString)) {
      continueSearch();
    } else {
      startNewSearch(actualSearchString);
    }
    
  }

  private void startNewSearch(String actualSearchString) {
    this.currentSearchString = actualSearchString;
    searchActive = true;
    // Zero-based index of the current page; continueSearch adds 1 when mapping it back, so page 3
    // of 10 gives 2 and the search begins on page 3 itself.
    this.currentSearchedImage = (getActualPageNumber() - 1) % getPageCount();
    continueSearch();
  }
  

  public void continueSearch() {
    // Empty or missing text ends the search and removes the highlights.
    if (this.currentSearchString == null || currentSearchString.length() == 0) {
      searchActive = false;
      this.searchHighlighting = null;
      return;
    }
    hitFound = false;
    BusyIndicator.showWhile(getGUI().getDisplay(), new Runnable() {
      @Override
      public void run() {
        searchHighlighting = new ArrayList<Rectangle>();
        int hits = 0;
        int pageIndex2Search;
        int nextPageToSearch = currentSearchedImage;
        // Visits each page once, cyclically, with index i mapping to page (i % count) + 1; after a
        // hit on page 10 of 10, the next pass starts at i = 10, which is page 1. Each OCR string
        // gets a case-insensitive substring test, and the pass stops at the first page with hits,
        // keeping their rectangles for highlighting.
        for (int i = nextPageToSearch; i < nextPageToSearch + getPageCount(); i++) {
          pageIndex2Search = (i % getPageCount()) + 1;
          ArrayList<IString> currentPageStrings = getOCRData().getPageData(pageIndex2Search).getStrings();
          for (IString iString : currentPageStrings) {
            if (iString.getTextContent().toLowerCase().contains(currentSearchString.toLowerCase())) {
              searchHighlighting.add(getRectFromIOCRPhysics(iString));
              hits++;
              hitFound = true;
            }
          }
          if (hitFound) {
            currentSearchedImage = pageIndex2Search;
            notifyLoggingListeners("Found " + hits + " hits for \""
                + currentSearchString + "\" on page " + currentSearchedImage,
                1);
            break;
          }
        }
      }
    });
    // Going to the hit page lets setPageData apply the highlights, since that page now equals
    // currentSearchedImage.
    if (hitFound) {
      setActualPageNumber(currentSearchedImage);
    } else {
      notifyLoggingListeners("No match found for string \""
          + currentSearchString + "\". ",
          1);
        searchActive = false;
      
    }
  }

  private Rectangle getRectFromIOCRPhysics(IOCRPhysicalData p) {
    return new Rectangle(p.getLeft(), p.getTop(), p.getWidth(), p.getHeight());
  }

  /**
   * @param handler
   */
  public void setImportHandler(IOCRDataStructureHandler handler) {
    importHandler = handler;
    
  }

  /**
   * @param toOpen
   */
  public void importUsingImageHandler(String toOpen) {
    // Imports through a handler looked up by a fixed name in a new HandlerRegister, not the XML
    // register the dialogs use. It then builds thumbnails and marks the open method as import, so
    // a reload imports again.
    try {
      HandlerRegister handlerRegister = new HandlerRegister();
      this.setImportHandler(handlerRegister.getHandlerByName("Images + Abbyy-XML"));
      importDocument(toOpen);
      createThumbnails();
      this.getGUI().reWeightMdTreeSash();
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


    
}
