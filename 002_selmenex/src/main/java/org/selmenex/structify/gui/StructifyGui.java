package org.selmenex.structify.gui;

import java.util.ArrayList;

import javax.xml.bind.JAXBException;

import org.apache.log4j.Logger;
import org.selmenex.structify.enviroment.Enviroment;
import org.selmenex.structify.gui.listeners.CleanTempFoldersListener;
import org.selmenex.structify.gui.listeners.FocusListener;
import org.selmenex.structify.gui.listeners.MdTableEditorKeyActivationListener;
import org.selmenex.structify.gui.listeners.StructElem2MdDropSupport;
import org.selmenex.structify.gui.wizards.IStructifyWizard;
import org.selmenex.structify.model.beans.MdField;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.providers.MdTableCellEditingSupport;
import org.selmenex.structify.model.providers.MdTableLableProvider;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.StructureTree.StructureTree;
import org.selmenex.structify.widgets.StructureTree.gui.ColumnResizeByCompositeListener;
import org.selmenex.utils.ReflectionUtils;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.nebula.widgets.gallery.DefaultGalleryItemRenderer;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.NoGroupRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.ComboToolItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

import swing2swt.layout.BorderLayout;

/**
 * The main GUI composite of the application, holding toolbars, canvas,
 * metadata tabs, structure tree and message area.
 *
 */
public class StructifyGui extends Composite
{
  /** The logger. */
  private Logger logger = Logger.getLogger(StructifyGui.class);
  /** The Constant RESOURCE_PATH. */
  public static final String RESOURCE_PATH = "/"; //$NON-NLS-1$
  /** The table. */
  private TableViewer table;
  /** The canvas widget. */
  private StructifyCanvas canvasWidget;
  /** The struct tree. */
  private StructureTree structTree;
  /** The tool bar area. */
  private Composite toolBarArea;
  /** The nav bar area. */
  private Composite navBarArea;
  /** The structure canvas area. */
  private Composite structureCanvasArea;
  /** The md area. */
  private Composite mdArea;
  /** The struct tree area. */
  private Composite structTreeArea;
  /** The message area. */
  private ScrolledComposite messageArea;
  /** The canvas and nav area. */
  private Composite canvasAndNavArea;
  /** The canvas context menu. */
  private Menu canvasContextMenu;
  /** The menu bar. */
  private Menu menuBar;
  /** The add structure tag menu item. */
  private ToolItem addStructureTagMenuItem;
  /** The add struct type menu item. */
  private ToolItem addStructTypeMenuItem;
  /** The main paste menu item. */
  private ToolItem mainPasteMenuItem;
  /** The main copy menu item. */
  private ToolItem mainCopyMenuItem;
  /** The main delete menu item. */
  private ToolItem mainDeleteMenuItem;
  /** The main add menu item. */
  private ToolItem mainAddMenuItem;
  /** The save struct desc. */
  private ToolItem saveStructDesc;
  /** The load struct desc. */
  private ToolItem loadStructDesc;
  /** The save document data. */
  private ToolItem saveDocumentData;
  /** The load document data. */
  private ToolItem loadDocumentData;
  /** The ti_import. */
  private ToolItem ti_import;
  /** The message area text. */
  private StyledText messageAreaText;
  /** The ti_first. */
  private ToolItem ti_first;
  /** The ti_prev. */
  private ToolItem ti_prev;
  /** The ti_next. */
  private ToolItem ti_next;
  /** The ti_last. */
  private ToolItem ti_last;
  /** The ti_zoomin. */
  private ToolItem ti_zoomin;
  /** The ti_zoomout. */
  private ToolItem ti_zoomout;
  /** The ti_fit2page. */
  private ToolItem ti_fit2page;
  /** The ti_select all. */
  private ToolItem ti_selectAll;
  /** The ti_blocks. */
  private ToolItem ti_blocks;
  /** The ti_paragraphs. */
  private ToolItem ti_paragraphs;
  /** The ti_lines. */
  private ToolItem ti_lines;
  /** The ti_strings. */
  private ToolItem ti_strings;
  /** The ti_structure. */
  private ToolItem ti_structure;
  /** The ti_resize surrounding elements item. */
  private ToolItem ti_resizeSurroundingElementsItem;
/** The ti_merge. */
private ToolItem ti_merge;
  /**
   * This is a check item in the navigation bar that is labeled with text. Its listener is added
   * through addTi_showExtraCanvas.
   */
  private ToolItem ti_showExtraCanvas;
  /**
   * This is an Edit menu item. setFileMenuStates enables it only while a document is loaded.
   */
  private MenuItem lineStruct;
  /**
   * This is an Edit menu item, enabled only while a document is loaded.
   */
  private MenuItem parStruct;
  /**
   * This is an Edit menu item, enabled only while a document is loaded.
   */
  private MenuItem blockStruct;
  /** The page num text field. */
  private Text pageNumTextField;
  /** The number of pages label. */
  private Text numberOfPagesLabel;
  /** The ti_export. */
  private ToolItem ti_export;
  /** The ti_structure selection. */
  private ToolItem ti_structureSelection;
  /** The tab area for wizards. */
  private Composite tabAreaForWizards;
  /** The tab area for md. */
  private Composite tabAreaForMd;
  /** The tab area for ocr. */
  private Composite tabAreaForOCR;
  /** The ocr area text. */
  private StyledText ocrAreaText;
  /** The ocr text scrolled comp. */
  private ScrolledComposite ocrTextScrolledComp;
  /** The tab for wizards. */
  private TabItem tabForWizards;
  /** The tab folder. */
  private TabFolder tabFolder;
  /** The wizard. */
  private IStructifyWizard wizard;
  /** The load document item. */
  private MenuItem loadDocumentItem;
  /** The save document item. */
  private MenuItem saveDocumentItem;
  /** The load desc item. */
  private MenuItem loadDescItem;
  /** The save desc item. */
  private MenuItem saveDescItem;
  /** The import item. */
  private MenuItem importItem;
  /** The export item. */
  private MenuItem exportItem;
  /** The clean_temp_folder. */
  private MenuItem clean_temp_folder;
  /** The exit item. */
  private MenuItem exitItem;
  /** The add element item. */
  private MenuItem addElementItem;
  /** The delete element item. */
  private MenuItem deleteElementItem;
  /** The add desc item. */
  private MenuItem addDescItem;
  /** The delete desc item. */
  private MenuItem deleteDescItem;
  /** The zoom in item. */
  private MenuItem zoomInItem;
  /** The zoom out item. */
  private MenuItem zoomOutItem;
  /** The fit2 page item. */
  private MenuItem fit2PageItem;
  /** The showall item. */
  private MenuItem showallItem;
  /** The show block item. */
  private MenuItem showBlockItem;
  /** The show pars item. */
  private MenuItem showParsItem;
  /** The show lines item. */
  private MenuItem showLinesItem;
  /** The show strings item. */
  private MenuItem showStringsItem;
  /** The show structs item. */
  private MenuItem showStructsItem;
  /** The enable struct selection item. */
  private MenuItem enableStructSelectionItem;
  /** The wizards menu header item. */
  private MenuItem wizardsMenuHeaderItem;
  /** The help menu item. */
  private MenuItem helpMenuItem;
  /** The about menu item. */
  private MenuItem aboutMenuItem;
  /** The content area. */
  private Composite contentArea;
  /** The tab for div md. */
  private TabItem tabForDivMd;
  /** The tab area for div MD. */
  private Composite tabAreaForDivMd;
  /** The div md table. */
  TableViewer divMdTable;
  /** The add md creator item. */
  private MenuItem addMdCreatorItem;
  /** The add md date item. */
  private MenuItem addMdDateItem;
  /** The add md genre item. */
  private MenuItem addMdGenreItem;
  /** The add md identifier item. */
  private MenuItem addMdIdentifierItem;
  /** The add md language item. */
  private MenuItem addMdLanguageItem;
  /** The add md title item. */
  private MenuItem addMdTitleItem;
  /** The add global md creator item. */
  private MenuItem addGlobalMdCreatorItem;
  /** The add global md date item. */
  private MenuItem addGlobalMdDateItem;
  /** The add global md genre item. */
  private MenuItem addGlobalMdGenreItem;
  /** The add global md identifier item. */
  private MenuItem addGlobalMdIdentifierItem;
  /** The add global md language item. */
  private MenuItem addGlobalMdLanguageItem;
  /** The add global md title item. */
  private MenuItem addGlobalMdTitleItem;
  /** The add div md menu. */
  private Menu addDivMdMenu;
  /** The add global md menu. */
  private Menu addGlobalMdMenu;
  /** The tooltip. */
  private Shell tooltip;
  /** The is tool tip open. */
  private boolean isToolTipOpen;
  /** The ti_show reading order. */
  private ToolItem ti_showReadingOrder;
  /** The create doc list. */
  private MenuItem createDocList;
  /** The prev doc item. */
  private ToolItem prevDocItem;
  /** The next doc item. */
  private ToolItem nextDocItem;
  /** The doc list combo. */
  private ComboToolItem docListCombo;
  /** The ti_separators. */
  private ToolItem ti_separators;
  /** The ti_show ocr on hover. */
  private ToolItem ti_showOCRonHover;
  /** The md struct tree sash. */
  private SashForm mdStructTreeSash;
  /** The reload doc. */
  private MenuItem reloadDoc;
  /** The element data table. */
  private TableViewer elementDataTable;
  /** The tab for element data. */
  private TabItem tabForElementData;
  /** The tab area for element data. */
  private Composite tabAreaForElementData;
  /** The structure canvas n thumbs area. */
  private Composite structureCanvasNThumbsArea;
  /** The thumbnails area. */
  private Gallery thumbnailsArea;
  /** The thumbnails area parent. */
  private Composite thumbnailsAreaParent;
  /** The bugzilla menu item. */
  private MenuItem bugzillaMenuItem;
  /** The ocr element data table. */
  private TableViewer ocrElementDataTable;
  /** The tab for ocr element data. */
  private TabItem tabForOCRElementData;
  /** The tab area for ocr element data. */
  private Composite tabAreaForOCRElementData;
  /** The undo tool item. */
  private ToolItem undoToolItem;
  /** The redo tool item. */
  private ToolItem redoToolItem;
  /** The undo menu item. */
  private MenuItem undoMenuItem;
  /** The redo menu item. */
  private MenuItem redoMenuItem;
  /** The thumbnails progress bar area. */
  private Composite thumbnailsProgressBarArea;
  /** The canvas n thumbs sash. */
  private SashForm canvasNThumbsSash;
  /** The progress bar. */
  private ProgressBar progressBar;
  /** The reload item. */
  private MenuItem reloadItem;
  /** The ti_sort current page structs. */
  private ToolItem ti_sortCurrentPageStructs;
/**
 * This text field is hosted in the main toolbar by a separator item and is disabled at creation.
 */
private Text searchTextField;
/**
 * This is the search button next to searchTextField, disabled at creation.
 */
private ToolItem continueSearchItem;

  /**
   * Create the composite.
   * 
   * @param parent
   *          the parent
   */
  public StructifyGui(Composite parent)
  {
    super(parent, SWT.NONE);
    setLayout(new BorderLayout(0, 0));
    // createAreas must run first, because every later step attaches its widgets to composites it
    // creates, such as toolBarArea, navBarArea, mdArea and structTreeArea.
    createAreas();
    createMainToolbar();
    createNavigation();
    createThumbGallery();
    // The canvas must exist before createCanvasContextMenu, which takes the context menu from
    // canvasWidget.
    createCanvas();
    createMetadata();
    createOCRTextArea();
    createWizardsArea();
    createDivMdTab();
    createElementDataTab();
    createOCRElementDataTab();
    createStructTree();
    createMessageArea();
    // The menu bar is built after all areas exist and is attached to the shell, not to this
    // composite. It therefore outlives this composite unless the shell is disposed.
    createMenuBar();
    createCanvasContextMenu();
  }

  /**
   * Creates the thumb gallery.
   */
  public void createThumbGallery()
  {
    // VIRTUAL means gallery items are filled in on demand rather than created up front. SINGLE
    // allows one selected thumbnail at a time.
    this.thumbnailsArea = new Gallery(this.thumbnailsAreaParent, SWT.V_SCROLL | SWT.VIRTUAL | SWT.SINGLE);
    this.thumbnailsArea.setVirtualGroups(true);
    NoGroupRenderer gr = new NoGroupRenderer();
    gr.setMinMargin(2);
    // Each thumbnail cell is 100 px wide and 170 px high. Auto margin spreads the spare width,
    // with at least 2 px between cells.
    gr.setItemWidth(100);
    gr.setItemHeight(170);
    gr.setAutoMargin(true);
    // With a group that is always expanded and no group renderer header, the thumbnails appear as
    // one flat list.
    gr.setAlwaysExpanded(true);
    this.thumbnailsArea.setGroupRenderer(gr);
    DefaultGalleryItemRenderer ir = new DefaultGalleryItemRenderer();
    this.thumbnailsArea.setItemRenderer(ir);
  }

  /**
   * Initializes the area for the user-defined wizards. Not used right now.
   */
  private void createWizardsArea()
  {
  }

  /**
   * Creates the area where the OCR text for the defined page is shown in String
   * form.
   */
  private void createOCRTextArea()
  {
    this.ocrTextScrolledComp = new ScrolledComposite(this.tabAreaForOCR, SWT.H_SCROLL | SWT.V_SCROLL);
    this.ocrTextScrolledComp.setExpandHorizontal(true);
    this.ocrTextScrolledComp.setExpandVertical(true);
  }

  /**
   * Sets the ocr text area's text.
   * 
   * @param txt
   *          the new ocr text
   */
  public void setOCRText(String txt)
  {
    // The previous StyledText is disposed and a new one is created on every call. References kept
    // by callers to the old control become disposed.
    if ((this.ocrAreaText != null) && !this.ocrAreaText.isDisposed())
    {
      this.ocrAreaText.dispose();
    }
    this.ocrAreaText = new StyledText(this.ocrTextScrolledComp, SWT.V_SCROLL | SWT.H_SCROLL);
    // The new control must be set as content of the scrolled composite, or it would not be
    // scrolled with it.
    this.ocrTextScrolledComp.setContent(this.ocrAreaText);
    // The minimum size is computed from the new control before the text is appended.
    this.ocrTextScrolledComp.setMinSize(ocrAreaText.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    ocrAreaText.setJustify(true);
    ocrAreaText.append(txt);
  }

  /**
   * Creates the context menu for the structure canvas.
   */
  private void createCanvasContextMenu()
  {
    // The menu is created by the canvas itself. This class only keeps the reference.
    this.canvasContextMenu = this.canvasWidget.instanciateCanvasContextMenu();
  }

  /**
   * Creates the navigation toolbar above the canvas.
   */
  private void createNavigation()
  {
    // The resource manager is bound to this composite, so every icon image it creates is disposed
    // when the composite is disposed.
    LocalResourceManager resManager = new LocalResourceManager(JFaceResources.getResources(), this);
    ToolBar navBar = new ToolBar(navBarArea, SWT.FLAT | SWT.RIGHT);
    this.ti_first = new ToolItem(navBar, SWT.BORDER);
    this.ti_first.setToolTipText("first");
    // RESOURCE_PATH starts with "/", so the icon is looked up from the classpath root. A missing
    // icon yields a null stream, which the ImageData constructor rejects, and construction of the
    // GUI fails.
    this.ti_first.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(this
        .getClass().getResourceAsStream(RESOURCE_PATH + "icons/first.png")))));
    // The page navigation buttons start disabled and are enabled elsewhere once pages exist.
    this.ti_first.setEnabled(false);
    this.ti_prev = new ToolItem(navBar, SWT.BORDER);
    this.ti_prev.setToolTipText("previous");
    this.ti_prev.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/prev.png")))));
    this.ti_prev.setEnabled(false);
    // A toolbar cannot hold a Text directly. A separator item is used as the host, and its width
    // of 38 px sets the width of the field.
    ToolItem fakeSeppiToDisplayTextField = new ToolItem(navBar, SWT.SEPARATOR);
    this.pageNumTextField = new Text(navBar, SWT.RIGHT | SWT.BORDER);
    fakeSeppiToDisplayTextField.setWidth(38);
    fakeSeppiToDisplayTextField.setControl(this.pageNumTextField);
    ToolItem fakeSeppiToDisplayLabel = new ToolItem(navBar, SWT.SEPARATOR);
    this.numberOfPagesLabel = new Text(navBar, SWT.BORDER | SWT.LEFT | SWT.READ_ONLY);
    fakeSeppiToDisplayLabel.setWidth(38);
    fakeSeppiToDisplayLabel.setControl(this.numberOfPagesLabel);
    this.ti_next = new ToolItem(navBar, SWT.BORDER);
    this.ti_next.setToolTipText("next");
    this.ti_next.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/next.png")))));
    this.ti_next.setEnabled(false);
    this.ti_last = new ToolItem(navBar, SWT.BORDER);
    this.ti_last.setToolTipText("last");
    this.ti_last.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/last.png")))));
    this.ti_last.setEnabled(false);
    // Toolbar items appear in the order they are created, so a new button must be inserted at the
    // matching position in this sequence.
    new ToolItem(navBar, SWT.SEPARATOR);
    this.ti_zoomin = new ToolItem(navBar, SWT.BORDER);
    this.ti_zoomin.setToolTipText("zoom in");
    this.ti_zoomin.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/zoom-in.png")))));
    this.ti_zoomout = new ToolItem(navBar, SWT.BORDER);
    this.ti_zoomout.setToolTipText("zoom out");
    this.ti_zoomout.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/zoom-out.png")))));
    this.ti_fit2page = new ToolItem(navBar, SWT.BORDER);
    this.ti_fit2page.setToolTipText("fit to screen");
    this.ti_fit2page.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/fit2page.png")))));
    new ToolItem(navBar, SWT.SEPARATOR);
    this.ti_selectAll = new ToolItem(navBar, SWT.CHECK | SWT.BORDER);
    this.ti_selectAll.setToolTipText("show all");
    this.ti_selectAll.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/all.png")))));
    this.ti_blocks = new ToolItem(navBar, SWT.CHECK | SWT.BORDER);
    this.ti_blocks.setToolTipText("show blocks");
    this.ti_blocks.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/block.png")))));
    this.ti_paragraphs = new ToolItem(navBar, SWT.CHECK | SWT.BORDER);
    this.ti_paragraphs.setToolTipText("show paragraphs");
    this.ti_paragraphs.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(this
        .getClass().getResourceAsStream(RESOURCE_PATH + "icons/paragraph.png")))));
    this.ti_lines = new ToolItem(navBar, SWT.CHECK | SWT.BORDER);
    this.ti_lines.setToolTipText("show lines");
    this.ti_lines.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/line.png")))));
    this.ti_strings = new ToolItem(navBar, SWT.CHECK | SWT.BORDER);
    this.ti_strings.setToolTipText("show strings");
    this.ti_strings.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/string.png")))));
    this.ti_separators = new ToolItem(navBar, SWT.CHECK | SWT.BORDER);
    this.ti_separators.setToolTipText("show separators");
    this.ti_separators.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(this
        .getClass().getResourceAsStream(RESOURCE_PATH + "icons/separator.png")))));
    new ToolItem(navBar, SWT.SEPARATOR);
    this.ti_structure = new ToolItem(navBar, SWT.CHECK | SWT.BORDER);
    this.ti_structure.setToolTipText("show structure");
    this.ti_structure.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/structure.png")))));
    // Structure display starts switched on. Structure selection starts switched off, which matches
    // the canvas selection mode set in createCanvas.
    this.ti_structure.setSelection(true);
    new ToolItem(navBar, SWT.SEPARATOR);
    this.ti_structureSelection = new ToolItem(navBar, SWT.CHECK | SWT.BORDER);
    this.ti_structureSelection.setToolTipText("enable structure selection");
    this.ti_structureSelection.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(this
        .getClass().getResourceAsStream(RESOURCE_PATH + "icons/structure_dotted.png")))));
    this.ti_structureSelection.setSelection(false);
    new ToolItem(navBar, SWT.SEPARATOR);
    this.ti_showReadingOrder = new ToolItem(navBar, SWT.CHECK | SWT.BORDER);
    this.ti_showReadingOrder.setToolTipText("show reading order");
    this.ti_showReadingOrder.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(this
        .getClass().getResourceAsStream(RESOURCE_PATH + "icons/readingOrder.png")))));
    this.ti_showReadingOrder.setSelection(false);
    // Reading order, OCR on hover, sorting and resize mode start disabled until they are enabled
    // elsewhere.
    this.ti_showReadingOrder.setEnabled(false);
    this.ti_showOCRonHover = new ToolItem(navBar, SWT.CHECK | SWT.BORDER);
    this.ti_showOCRonHover.setToolTipText("show OCR on hover");
    this.ti_showOCRonHover.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(this
        .getClass().getResourceAsStream(RESOURCE_PATH + "icons/showOCR.png")))));
    this.ti_showOCRonHover.setSelection(false);
    this.ti_showOCRonHover.setEnabled(false);
    new ToolItem(navBar, SWT.SEPARATOR);
    this.ti_sortCurrentPageStructs = new ToolItem(navBar, SWT.BORDER);
    this.ti_sortCurrentPageStructs.setToolTipText("sort current page structural elements");
    this.ti_sortCurrentPageStructs.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(this
        .getClass().getResourceAsStream(RESOURCE_PATH + "icons/sort_ro.png")))));
    this.ti_sortCurrentPageStructs.setEnabled(false);
    new ToolItem(navBar, SWT.SEPARATOR);
    this.ti_resizeSurroundingElementsItem = new ToolItem(navBar, SWT.CHECK | SWT.BORDER);
    this.ti_resizeSurroundingElementsItem.setSelection(false);
    this.ti_resizeSurroundingElementsItem.setToolTipText("simultaneously resize surrounding elements");
    this.ti_resizeSurroundingElementsItem.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(this
        .getClass().getResourceAsStream(RESOURCE_PATH + "icons/resize-mode.png")))));
    this.ti_resizeSurroundingElementsItem.setEnabled(false);
    
    this.ti_merge = new ToolItem(navBar, SWT.BORDER);
    this.ti_merge.setToolTipText("merge selected elements");
    this.ti_merge.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(this
        .getClass().getResourceAsStream(RESOURCE_PATH + "icons/arrow_join.png")))));
    new ToolItem(navBar, SWT.SEPARATOR);
    this.ti_showExtraCanvas = new ToolItem(navBar, SWT.CHECK | SWT.BORDER);
    // This check item shows a text label instead of an icon.
    this.ti_showExtraCanvas.setText("extra canvas");
    this.ti_showExtraCanvas.setToolTipText("open/close an extra canvas");
  }

  /**
   * Creates the menu bar.
   */
  private void createMenuBar()
  {
    // An existing shell menu bar is reused, and the menus below are appended after its current
    // items.
    this.menuBar = this.getShell().getMenuBar();
    if (this.menuBar == null)
    {
      this.menuBar = new Menu(this.getShell(), SWT.BAR);
    }
    // file menu
    // ################################################################
    // ################################################################
    MenuItem fileMenuHeaderItem = new MenuItem(this.menuBar, SWT.CASCADE);
    fileMenuHeaderItem.setText("File"); //$NON-NLS-1$
    Menu fileMenuItems = new Menu(fileMenuHeaderItem);
    this.loadDocumentItem = new MenuItem(fileMenuItems, SWT.PUSH);
    this.loadDocumentItem.setText("load document");
    this.saveDocumentItem = new MenuItem(fileMenuItems, SWT.PUSH);
    this.saveDocumentItem.setText("save document");
    new MenuItem(fileMenuItems, SWT.SEPARATOR);
    this.createDocList = new MenuItem(fileMenuItems, SWT.PUSH);
    this.createDocList.setText("create document list");
    new MenuItem(fileMenuItems, SWT.SEPARATOR);
    this.loadDescItem = new MenuItem(fileMenuItems, SWT.PUSH);
    this.loadDescItem.setText("load description");
    this.saveDescItem = new MenuItem(fileMenuItems, SWT.PUSH);
    this.saveDescItem.setText("save description");
    new MenuItem(fileMenuItems, SWT.SEPARATOR);
    this.reloadItem = new MenuItem(fileMenuItems, SWT.PUSH);
    this.reloadItem.setText("reload");
    new MenuItem(fileMenuItems, SWT.SEPARATOR);
    this.importItem = new MenuItem(fileMenuItems, SWT.PUSH);
    this.importItem.setText("import");
    this.exportItem = new MenuItem(fileMenuItems, SWT.PUSH);
    this.exportItem.setText("export");
    new MenuItem(fileMenuItems, SWT.SEPARATOR);
    this.clean_temp_folder = new MenuItem(fileMenuItems, SWT.PUSH);
    this.clean_temp_folder.setText("clean temp folder");
    // This is the only menu item whose handler is wired here. All others get their listeners
    // through the getters.
    this.clean_temp_folder.addListener(SWT.Selection, new CleanTempFoldersListener());
    new MenuItem(fileMenuItems, SWT.SEPARATOR);
    this.exitItem = new MenuItem(fileMenuItems, SWT.PUSH);
    this.exitItem.setText("exit");
    fileMenuHeaderItem.setMenu(fileMenuItems);
    // Edit menu
    // ################################################################
    // ################################################################
    MenuItem editMenuHeaderItem = new MenuItem(this.menuBar, SWT.CASCADE);
    editMenuHeaderItem.setText("Edit"); //$NON-NLS-1$
    Menu editMenuItems = new Menu(editMenuHeaderItem);
    this.undoMenuItem = new MenuItem(editMenuItems, SWT.PUSH);
    this.undoMenuItem.setText("undo");
    this.redoMenuItem = new MenuItem(editMenuItems, SWT.PUSH);
    this.redoMenuItem.setText("redo");
    new MenuItem(editMenuItems, SWT.SEPARATOR);
    this.addElementItem = new MenuItem(editMenuItems, SWT.PUSH);
    this.addElementItem.setText("add");
    this.deleteElementItem = new MenuItem(editMenuItems, SWT.PUSH);
    this.deleteElementItem.setText("delete");
    this.addDescItem = new MenuItem(editMenuItems, SWT.PUSH);
    this.addDescItem.setText("add description tag");
    this.deleteDescItem = new MenuItem(editMenuItems, SWT.PUSH);
    this.deleteDescItem.setText("delete description tag");
    new MenuItem(editMenuItems, SWT.SEPARATOR);
    this.lineStruct = new MenuItem(editMenuItems, SWT.PUSH);
    this.lineStruct.setText("create flat structure from lines");
    this.parStruct = new MenuItem(editMenuItems, SWT.PUSH);
    this.parStruct.setText("create flat structure from paragraphs");
    this.blockStruct = new MenuItem(editMenuItems, SWT.PUSH);
    this.blockStruct.setText("create flat structure from blocks");
    editMenuHeaderItem.setMenu(editMenuItems);
    // View menu
    // ################################################################
    // ################################################################
    MenuItem viewMenuHeaderItem = new MenuItem(this.menuBar, SWT.CASCADE);
    viewMenuHeaderItem.setText("View"); //$NON-NLS-1$
    Menu viewMenuItems = new Menu(viewMenuHeaderItem);
    this.zoomInItem = new MenuItem(viewMenuItems, SWT.PUSH);
    this.zoomInItem.setText("zoom in");
    this.zoomOutItem = new MenuItem(viewMenuItems, SWT.PUSH);
    this.zoomOutItem.setText("zoom out");
    this.fit2PageItem = new MenuItem(viewMenuItems, SWT.PUSH);
    this.fit2PageItem.setText("fit to screen");
    new MenuItem(viewMenuItems, SWT.SEPARATOR);
    this.showallItem = new MenuItem(viewMenuItems, SWT.PUSH);
    this.showallItem.setText("show all");
    this.showBlockItem = new MenuItem(viewMenuItems, SWT.PUSH);
    this.showBlockItem.setText("show blocks");
    this.showParsItem = new MenuItem(viewMenuItems, SWT.PUSH);
    this.showParsItem.setText("show paragraphs");
    this.showLinesItem = new MenuItem(viewMenuItems, SWT.PUSH);
    this.showLinesItem.setText("show lines");
    this.showStringsItem = new MenuItem(viewMenuItems, SWT.PUSH);
    this.showStringsItem.setText("show strings");
    this.showStructsItem = new MenuItem(viewMenuItems, SWT.PUSH);
    this.showStructsItem.setText("show structure");
    new MenuItem(viewMenuItems, SWT.SEPARATOR);
    this.enableStructSelectionItem = new MenuItem(viewMenuItems, SWT.PUSH);
    this.enableStructSelectionItem.setText("enable structure selection");
    viewMenuHeaderItem.setMenu(viewMenuItems);
    // ################################################################
    // ################################################################
    // Wizards menu
    this.wizardsMenuHeaderItem = new MenuItem(this.menuBar, SWT.CASCADE);
    this.wizardsMenuHeaderItem.setText("Wizards"); //$NON-NLS-1$
    this.wizardsMenuHeaderItem.setEnabled(false);
    // Help Menu
    MenuItem helpMenuHeaderItem = new MenuItem(this.menuBar, SWT.CASCADE);
    helpMenuHeaderItem.setText("Help"); //$NON-NLS-1$
    Menu helpMenuItems = new Menu(helpMenuHeaderItem);
    this.bugzillaMenuItem = new MenuItem(helpMenuItems, SWT.PUSH);
    this.bugzillaMenuItem.setText("bugzilla");
    new MenuItem(helpMenuItems, SWT.SEPARATOR);
    this.helpMenuItem = new MenuItem(helpMenuItems, SWT.PUSH);
    this.helpMenuItem.setText("help");
    this.aboutMenuItem = new MenuItem(helpMenuItems, SWT.PUSH);
    this.aboutMenuItem.setText("about");
    helpMenuHeaderItem.setMenu(helpMenuItems);
    // The bar is set on the shell even when it was already the shell's bar.
    this.getShell().setMenuBar(this.menuBar);
  }

  /**
   * Placeholder for setting the enabled state of tool and menu items; does
   * nothing.
   */
  public void setControlItemsEnabledState()
  {
  }

  /**
   * Initializes the message area.
   */
  private void createMessageArea()
  {
    this.messageAreaText = new StyledText(this.messageArea, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    // The message area starts with one line, and appendMessageArea adds colored text after it.
    this.messageAreaText.setText("Welcome to the logging world..\r\n");
    // The scrolled composite expands its content both ways, and the minimum size set below decides
    // when scroll bars appear.
    this.messageArea.setContent(this.messageAreaText);
    this.messageArea.setMinSize(messageAreaText.computeSize(SWT.DEFAULT, SWT.DEFAULT));
  }

  /**
   * Appends the given text to the messageAreaText control.
   * 
   * @param text
   *          the text
   * @param color
   *          the color
   */
  public void appendMessageArea(String text, Color color)
  {
    StyledText old = this.messageAreaText;
    // The start offset is taken before appending, so the style range covers only the new text. For
    // example, with 30 existing characters and a 12-character text, the color applies to offsets
    // 30 to 41.
    int start = old.getCharCount();
    StyleRange style1 = new StyleRange();
    style1.start = start;
    // A null text throws here before anything is appended.
    style1.length = text.length();
    // The color is only referenced by the style range and must stay undisposed while the text is
    // shown. The caller owns it.
    style1.foreground = color;
    this.messageAreaText.append(text);
    this.messageAreaText.setStyleRange(style1);
    this.messageAreaText.getLineCount();
    this.messageArea.setContent(this.messageAreaText);
    // Moving the caret to the last offset scrolls the control to the newest message.
    this.messageAreaText.setSelection(this.messageAreaText.getCharCount()); // scrolls to end of logging box
  }

  /**
   * Creates the struct tree.
   */
  private void createStructTree()
  {
    this.structTree = new StructureTree(this.structTreeArea, false);
    try
    {
      // If loading the description fails, the stack trace is printed and construction continues,
      // so the tree is still initialized below.
      this.structTree.loadStructureDescription(null);
    }
    catch (JAXBException e)
    {
      e.printStackTrace();
    }
    initializeStructTree();
  }

  /**
   * Adds focus listeners to the MD and element data tables, triggered on mouse
   * move.
   */
  public void setMdSectionFocusListeners()
  {
    // Each call adds another listener to each table, so this must run only once, and only after
    // the constructor has created all four tables.
    this.table.getTable().addListener(SWT.MouseMove, new FocusListener(this.table.getTable()));
    this.divMdTable.getTable().addListener(SWT.MouseMove, new FocusListener(this.divMdTable.getTable()));
    this.elementDataTable.getTable().addListener(SWT.MouseMove, new FocusListener(this.elementDataTable.getTable()));
    this.ocrElementDataTable.getTable().addListener(SWT.MouseMove, new FocusListener(this.ocrElementDataTable.getTable()));
  }

  /**
   * Builds the tree content from the controller's current root description. This is public so the
   * tree can be rebuilt after the description changes.
   */
  public void initializeStructTree()
  {
    // The tree root is a new StructifiedElement wrapping the controller's root description.
    // Calling this again replaces the tree content with a fresh root.
    this.structTree.initialize(new StructifiedElement(this.structTree.getController().getRootDescription()));
  }

  /**
   * Creates the meta data table.
   */
  private void createMetadata()
  {
    this.table = new TableViewer(this.tabAreaForMd, SWT.NO_SCROLL | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION);
    this.table.getTable().setLinesVisible(true);
    TableViewerColumn fieldNames = new TableViewerColumn(this.table, SWT.RIGHT);
    TableViewerColumn fieldValues = new TableViewerColumn(this.table, SWT.LEFT);
    // The name column is fixed at 185 px. The resize listener on mdArea handles both columns.
    fieldNames.getColumn().setWidth(185);
    fieldNames.getColumn().setAlignment(SWT.RIGHT);
    fieldValues.getColumn().setAlignment(SWT.LEFT);
    // Only the value column is editable. The name column has no editing support.
    fieldValues.setEditingSupport(new MdTableCellEditingSupport(this.table));
    // All four table builders register their resize listener on mdArea, not on their own tab area.
    // Every table, including tables on hidden tabs, is resized whenever mdArea resizes.
    this.mdArea.addListener(SWT.Resize, new ColumnResizeByCompositeListener(this.mdArea, fieldNames, fieldValues, 1000));
    this.table.getTable().addKeyListener(new MdTableEditorKeyActivationListener(this));
    // The menu is created empty and attached to the table, so it is disposed with the table. Its
    // items are added through getAddGlobalMdMenu.
    this.addGlobalMdMenu = new Menu(this.table.getTable());
    this.table.getTable().setMenu(this.addGlobalMdMenu);
  }

  /**
   * Creates the div md tab.
   */
  private void createDivMdTab()
  {
    this.divMdTable = new TableViewer(this.tabAreaForDivMd, SWT.NO_SCROLL | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION);
    this.divMdTable.getTable().setLinesVisible(true);
    TableViewerColumn fieldNames = new TableViewerColumn(this.divMdTable, SWT.RIGHT);
    TableViewerColumn fieldValues = new TableViewerColumn(this.divMdTable, SWT.LEFT);
    // This uses the same 185 px name column and the same mdArea resize listener as the global
    // metadata table.
    fieldNames.getColumn().setWidth(185);
    fieldNames.getColumn().setAlignment(SWT.RIGHT);
    fieldValues.getColumn().setAlignment(SWT.LEFT);
    fieldValues.setEditingSupport(new MdTableCellEditingSupport(this.divMdTable));
    this.divMdTable.getTable().addKeyListener(new MdTableEditorKeyActivationListener(this));
    this.mdArea.addListener(SWT.Resize, new ColumnResizeByCompositeListener(this.mdArea, fieldNames, fieldValues, 1000));
    // The menu is created empty and bound to the table's lifetime. Items are added through
    // getAddDivMdMenu.
    this.addDivMdMenu = new Menu(this.divMdTable.getTable());
    this.divMdTable.getTable().setMenu(this.addDivMdMenu);
  }

  /**
   * Create the element data tab.
   */
  private void createElementDataTab()
  {
    this.elementDataTable = new TableViewer(this.tabAreaForElementData, SWT.NO_SCROLL | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION);
    this.elementDataTable.getTable().setLinesVisible(true);
    TableViewerColumn fieldNames = new TableViewerColumn(this.elementDataTable, SWT.RIGHT);
    TableViewerColumn fieldValues = new TableViewerColumn(this.elementDataTable, SWT.LEFT);
    fieldNames.getColumn().setWidth(185);
    fieldNames.getColumn().setAlignment(SWT.RIGHT);
    fieldValues.getColumn().setAlignment(SWT.LEFT);
    this.mdArea.addListener(SWT.Resize, new ColumnResizeByCompositeListener(this.mdArea, fieldNames, fieldValues, 1000));
  }

  /**
   * Creates the OCR element data tab.
   */
  private void createOCRElementDataTab()
  {
    this.ocrElementDataTable = new TableViewer(this.tabAreaForOCRElementData, SWT.NO_SCROLL | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION);
    this.ocrElementDataTable.getTable().setLinesVisible(true);
    TableViewerColumn fieldNames = new TableViewerColumn(this.ocrElementDataTable, SWT.RIGHT);
    TableViewerColumn fieldValues = new TableViewerColumn(this.ocrElementDataTable, SWT.LEFT);
    fieldNames.getColumn().setWidth(185);
    fieldNames.getColumn().setAlignment(SWT.RIGHT);
    fieldValues.getColumn().setAlignment(SWT.LEFT);
    this.mdArea.addListener(SWT.Resize, new ColumnResizeByCompositeListener(this.mdArea, fieldNames, fieldValues, 1000));
  }

  /**
   * Sets the md table label provider.
   * 
   * @param mdTableLableProvider
   *          the new md table label provider
   */
  public void setMdTableLabelProvider(MdTableLableProvider mdTableLableProvider)
  {
    this.table.setLabelProvider(mdTableLableProvider);
  }

  /**
   * Sets the md table content provider.
   * 
   * @param provider
   *          the new md table content provider
   */
  public void setMdTableContentProvider(IContentProvider provider)
  {
    this.table.setContentProvider(provider);
  }

  /**
   * Creates the canvas.
   */
  private void createCanvas()
  {
    this.canvasWidget = new StructifyCanvas(this.structureCanvasArea, SWT.NO_BACKGROUND | SWT.SINGLE);
    // The canvas starts in selection mode.
    this.canvasWidget.getController().setSelectionMode(true);
  }

  /**
   * Initializes the main GUI areas.
   */
  private void createAreas()
  {
    this.toolBarArea = new Composite(this, SWT.NONE);
    this.toolBarArea.setLayoutData(BorderLayout.NORTH);
    this.toolBarArea.setLayout(new FillLayout(SWT.HORIZONTAL));
    this.contentArea = new Composite(this, SWT.SINGLE);
    this.contentArea.setLayoutData(BorderLayout.CENTER);
    this.contentArea.setLayout(new FillLayout(SWT.HORIZONTAL));
    // The layout nests as follows: vertical body sash holds the canvas and data sash above and the
    // message area below; the canvas side holds the navigation bar over the thumbnails and canvas
    // sash; the data side holds the tabs over the structure tree.
    SashForm mainBodySash = new SashForm(this.contentArea, SWT.VERTICAL | SWT.SINGLE);
    mainBodySash.setLayout(new FillLayout());
    SashForm canvasMdSash = new SashForm(mainBodySash, SWT.SINGLE);
    canvasMdSash.setLayout(new FillLayout());
    this.canvasAndNavArea = new Composite(canvasMdSash, SWT.SINGLE);
    this.canvasAndNavArea.setLayout(new BorderLayout());
    this.navBarArea = new Composite(this.canvasAndNavArea, SWT.BORDER);
    this.navBarArea.setLayoutData(BorderLayout.NORTH);
    this.navBarArea.setLayout(new RowLayout());
    this.structureCanvasNThumbsArea = new Composite(this.canvasAndNavArea, SWT.SINGLE);
    this.structureCanvasNThumbsArea.setLayoutData(BorderLayout.CENTER);
    this.structureCanvasNThumbsArea.setLayout(new FillLayout());
    // The thumbnails pane is created before the canvas pane, so it sits to the left of the canvas.
    this.canvasNThumbsSash = new SashForm(this.structureCanvasNThumbsArea, SWT.None);
    this.canvasNThumbsSash.setLayout(new FillLayout());
    this.thumbnailsAreaParent = new Composite(this.canvasNThumbsSash, SWT.BORDER);
    this.thumbnailsAreaParent.setLayout(new FillLayout());
    // This composite fills the thumbnails parent until clearThumbsArea disposes it.
    this.thumbnailsProgressBarArea = new Composite(this.thumbnailsAreaParent, SWT.BORDER);
    this.thumbnailsProgressBarArea.setLayout(new FillLayout());
    this.structureCanvasArea = new Composite(this.canvasNThumbsSash, SWT.BORDER);
    this.structureCanvasArea.setLayout(new FillLayout());
    // The weights must match the two children created above: thumbnails first, canvas second.
    // Weight 0 keeps the thumbnail pane collapsed until createThumbsProgressBar widens it.
    this.canvasNThumbsSash.setWeights(new int[]
    { 0, 1 });
    Composite dataArea = new Composite(canvasMdSash, SWT.NONE);
    dataArea.setLayout(new FillLayout(SWT.HORIZONTAL));
    this.mdStructTreeSash = new SashForm(dataArea, SWT.VERTICAL);
    this.mdArea = new Composite(this.mdStructTreeSash, SWT.NONE);
    this.mdArea.setLayout(new FillLayout(SWT.HORIZONTAL));
    this.tabFolder = new TabFolder(this.mdArea, SWT.NONE);
    // The order in which tabs are created fixes their indices for setSelectedMdAreaTab(int):
    // Metadata 0, Wizards 1, OCR 2, Element MD 3, Element Data 4, OCR Element Data 5.
    TabItem tabForMd = new TabItem(this.tabFolder, SWT.NONE);
    tabForMd.setText("Metadata");
    this.tabAreaForMd = new Composite(this.tabFolder, SWT.NONE);
    this.tabAreaForMd.setLayout(new FillLayout());
    tabForMd.setControl(this.tabAreaForMd);
    this.tabForWizards = new TabItem(this.tabFolder, SWT.NONE);
    this.tabForWizards.setText("Wizards");
    this.tabAreaForWizards = new Composite(this.tabFolder, SWT.NONE);
    this.tabAreaForWizards.setLayout(new FillLayout());
    this.tabForWizards.setControl(this.tabAreaForWizards);
    TabItem tabForOCR = new TabItem(this.tabFolder, SWT.NONE);
    tabForOCR.setText("OCR");
    this.tabAreaForOCR = new Composite(this.tabFolder, SWT.NONE);
    this.tabAreaForOCR.setLayout(new FillLayout());
    tabForOCR.setControl(this.tabAreaForOCR);
    this.tabForDivMd = new TabItem(this.tabFolder, SWT.NONE);
    this.tabForDivMd.setText("Element MD");
    this.tabAreaForDivMd = new Composite(this.tabFolder, SWT.NONE);
    this.tabAreaForDivMd.setLayout(new FillLayout());
    this.tabForDivMd.setControl(this.tabAreaForDivMd);
    this.tabForElementData = new TabItem(this.tabFolder, SWT.NONE);
    this.tabForElementData.setText("Element Data");
    this.tabAreaForElementData = new Composite(this.tabFolder, SWT.NONE);
    this.tabAreaForElementData.setLayout(new FillLayout());
    this.tabForElementData.setControl(this.tabAreaForElementData);
    this.tabForOCRElementData = new TabItem(this.tabFolder, SWT.NONE);
    this.tabForOCRElementData.setText("OCR Element Data");
    this.tabAreaForOCRElementData = new Composite(this.tabFolder, SWT.NONE);
    this.tabAreaForOCRElementData.setLayout(new FillLayout());
    this.tabForOCRElementData.setControl(this.tabAreaForOCRElementData);
    this.structTreeArea = new Composite(this.mdStructTreeSash, SWT.BORDER);
    this.structTreeArea.setLayout(new FillLayout());
    // The message area is the second child of the body sash, below the canvas and data row.
    this.messageArea = new ScrolledComposite(mainBodySash, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    this.messageArea.setExpandHorizontal(true);
    this.messageArea.setExpandVertical(true);
    // The metadata tabs get 98 of 387 parts of the height, about a quarter; the structure tree
    // gets the rest. reWeightMdTreeSash later changes this to 1 : 2.
    this.mdStructTreeSash.setWeights(new int[]
    { 98, 289 });
    // The canvas column takes two thirds of the width and the data column one third.
    canvasMdSash.setWeights(new int[]
    { 2, 1 });
    // SashForm.setWeights needs exactly one weight per child, so this call must stay after
    // messageArea is created. The 28 : 1 split gives the message area about 1/29 of the height,
    // roughly 3.4%.
    mainBodySash.setWeights(new int[]
    { 28, 1 });
  }

  /**
   * Gets the content area.
   * 
   * @return the content area
   */
  public Composite getContentArea()
  {
    return this.contentArea;
  }

  /**
   * Sets the content area.
   * 
   * @param contentArea
   *          the new content area
   */
  public void setContentArea(Composite contentArea)
  {
    // Only the field changes. The composite built in createAreas stays in the layout.
    this.contentArea = contentArea;
  }

  /**
   * Creates the main toolbar.
   */
  private void createMainToolbar()
  {
    // This is a separate resource manager from the one in createNavigation. Both are tied to this
    // composite and release their images on disposal.
    LocalResourceManager resManager = new LocalResourceManager(JFaceResources.getResources(), this);
    ToolBar toolBar = new ToolBar(this.toolBarArea, SWT.FLAT | SWT.RIGHT);
    this.loadDocumentData = new ToolItem(toolBar, SWT.BORDER);
    this.loadDocumentData.setToolTipText("load");
    this.loadDocumentData.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/load.png")))));
    this.saveDocumentData = new ToolItem(toolBar, SWT.BORDER);
    this.saveDocumentData.setToolTipText("save");
    this.saveDocumentData.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/save.png")))));
    new ToolItem(toolBar, SWT.SEPARATOR);
    this.ti_import = new ToolItem(toolBar, SWT.BORDER);
    this.ti_import.setToolTipText("import");
    this.ti_import.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/import.png")))));
    this.ti_export = new ToolItem(toolBar, SWT.BORDER);
    this.ti_export.setToolTipText("export");
    this.ti_export.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/export.png")))));
    new ToolItem(toolBar, SWT.SEPARATOR);
    this.loadStructDesc = new ToolItem(toolBar, SWT.BORDER);
    this.loadStructDesc.setToolTipText("load description");
    this.loadStructDesc.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(this
        .getClass().getResourceAsStream(RESOURCE_PATH + "icons/loadDesc.png")))));
    this.saveStructDesc = new ToolItem(toolBar, SWT.BORDER);
    this.saveStructDesc.setToolTipText("save description");
    this.saveStructDesc.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(this
        .getClass().getResourceAsStream(RESOURCE_PATH + "icons/saveDesc.png")))));
    new ToolItem(toolBar, SWT.SEPARATOR);
    this.mainAddMenuItem = new ToolItem(toolBar, SWT.BORDER);
    this.mainAddMenuItem.setToolTipText("add");
    this.mainAddMenuItem.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/add.png")))));
    this.mainDeleteMenuItem = new ToolItem(toolBar, SWT.BORDER);
    this.mainDeleteMenuItem.setToolTipText("delete");
    this.mainDeleteMenuItem.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/delete.png")))));
    new ToolItem(toolBar, SWT.SEPARATOR);
    this.addStructTypeMenuItem = new ToolItem(toolBar, SWT.BORDER);
    this.addStructTypeMenuItem.setToolTipText("add structure type");
    this.addStructTypeMenuItem.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/addType.png")))));
    this.addStructureTagMenuItem = new ToolItem(toolBar, SWT.BORDER);
    this.addStructureTagMenuItem.setToolTipText("add structure tag");
    this.addStructureTagMenuItem.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/addTag.png")))));
    new ToolItem(toolBar, SWT.SEPARATOR);
    this.undoToolItem = new ToolItem(toolBar, SWT.BORDER);
    this.undoToolItem.setToolTipText("Undo");
    this.undoToolItem.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/undo.png")))));
    this.redoToolItem = new ToolItem(toolBar, SWT.BORDER);
    this.redoToolItem.setToolTipText("Redo");
    this.redoToolItem.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/redo.png")))));
    new ToolItem(toolBar, SWT.SEPARATOR);
    this.prevDocItem = new ToolItem(toolBar, SWT.BORDER);
    this.prevDocItem.setToolTipText("previous document");
    this.prevDocItem.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/prev.png")))));
    this.prevDocItem.setEnabled(false);
    // The document list combo is 200 px wide, read-only and disabled until a document list exists.
    // The previous and next document buttons are likewise disabled.
    this.docListCombo = new ComboToolItem(toolBar, SWT.V_SCROLL | SWT.READ_ONLY);
    this.docListCombo.setWidth(200);
    this.docListCombo.getCombo().setEnabled(false);
    this.nextDocItem = new ToolItem(toolBar, SWT.BORDER);
    this.nextDocItem.setToolTipText("next document");
    this.nextDocItem.setImage(resManager.createImage(ImageDescriptor
        .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/next.png")))));
    this.nextDocItem.setEnabled(false);
    
    
    new ToolItem(toolBar, SWT.SEPARATOR);
    // The separator just above only divides the groups. This second one hosts the search field,
    // and its width of 160 px becomes the field width.
    ToolItem fakeSeppiToDisplaySearchField = new ToolItem(toolBar, SWT.SEPARATOR);
    this.searchTextField = new Text(toolBar, SWT.RIGHT | SWT.BORDER);
    // Search starts disabled, both the field and its button.
    this.searchTextField.setEnabled(false);
    fakeSeppiToDisplaySearchField.setWidth(160);
    fakeSeppiToDisplaySearchField.setControl(this.searchTextField);
    this.continueSearchItem = new ToolItem(toolBar, SWT.BORDER);
    this.continueSearchItem.setToolTipText("search");
    this.continueSearchItem.setImage(resManager.createImage(ImageDescriptor
            .createFromImageData(new ImageData(this.getClass().getResourceAsStream(RESOURCE_PATH + "icons/search.png")))));
    this.continueSearchItem.setEnabled(false);
  }

  /**
   * Shows a tooltip shell with the given text at the given position.
   * 
   * @param parent
   *          the parent
   * @param x
   *          the x
   * @param y
   *          the y
   * @param text
   *          the text
   * @return the shell
   */
  public Shell showTooltip(Shell parent, int x, int y, String text)
  {
    // Each call creates a new shell and replaces the tooltip field. disposeTooltip and the
    // listeners only reach the most recent shell.
    this.tooltip = new Shell(parent, SWT.ON_TOP | SWT.TOOL);
    this.tooltip.setLayout(new GridLayout());
    this.tooltip.setBackground(this.tooltip.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
    // INHERIT_FORCE makes the Text child paint with the info background of the shell.
    this.tooltip.setBackgroundMode(SWT.INHERIT_FORCE);
    Text content = new Text(this.tooltip, SWT.MULTI | SWT.WRAP);
    content.setText(text);
    Point contentSize = content.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    // The shell is 10 px larger than the text in each direction. For example, a 120 x 30 text
    // gives a 130 x 40 shell.
    int width = contentSize.x + 10;
    int height = contentSize.y + 10;
    this.tooltip.setBounds(x, y, width, height);
    this.tooltip.setVisible(true);
    /**
     * This listener disposes the tooltip on a short click
     */
    MouseListener ml = new MouseListener()
    {
      private long clickStart = 0;

      @Override
      public void mouseDown(MouseEvent e)
      {
        this.clickStart = System.currentTimeMillis();
      }

      @Override
      public void mouseDoubleClick(MouseEvent e)
      {
      }

      @Override
      public void mouseUp(MouseEvent e)
      {
        // Only a click shorter than 300 ms closes the tooltip. A longer press, for example while
        // selecting text in it, keeps it open.
        if ((System.currentTimeMillis() - this.clickStart) < 300)
        {
          disposeTooltip();
        }
      }
    };
    /**
     * This listener disposes the tooltip on mouse exit
     */
    MouseTrackListener mt = new MouseTrackListener()
    {
      @Override
      public void mouseHover(MouseEvent e)
      {
      }

      @Override
      public void mouseExit(MouseEvent e)
      {
        // The tooltip field is read at exit time, so this acts on whichever shell was opened last,
        // which is not necessarily the one this listener belongs to.
        Rectangle shellBounds = tooltip.getBounds();
        // don't dispose if hovering on the widget
        shellBounds = new Rectangle(shellBounds.x + 1, shellBounds.y + 1, shellBounds.width - 2,
            shellBounds.height - 2);
        if (!shellBounds.contains(tooltip.getDisplay().getCursorLocation()))
        {
          disposeTooltip();
        }
      }

      @Override
      public void mouseEnter(MouseEvent e)
      {
      }
    };
    // Both listeners go on the Text and on the shell, because the Text covers most of the shell
    // and would otherwise swallow the mouse events.
    content.addMouseTrackListener(mt);
    this.tooltip.addMouseTrackListener(mt);
    content.addMouseListener(ml);
    this.tooltip.addMouseListener(ml);
    // The flag is set for every call; only disposeTooltip clears it.
    this.isToolTipOpen = true;
    return this.tooltip;
  }

  /**
   * Gets the main delete menu item.
   * 
   * @return the main delete menu item
   */
  public ToolItem getMainDeleteMenuItem()
  {
    return this.mainDeleteMenuItem;
  }

  /**
   * Sets the main delete menu item.
   * 
   * @param mainDeleteMenuItem
   *          the new main delete menu item
   */
  public void setMainDeleteMenuItem(ToolItem mainDeleteMenuItem)
  {
    // Setters like this one only replace the field. The widget already placed in the toolbar or
    // menu stays where it is, and later getters and add-listener calls act on the new object.
    this.mainDeleteMenuItem = mainDeleteMenuItem;
  }

  /**
   * Gets the main add menu item.
   * 
   * @return the main add menu item
   */
  public ToolItem getMainAddMenuItem()
  {
    return this.mainAddMenuItem;
  }

  /**
   * Sets the main add menu item.
   * 
   * @param mainAddMenuItem
   *          the new main add menu item
   */
  public void setMainAddMenuItem(ToolItem mainAddMenuItem)
  {
    this.mainAddMenuItem = mainAddMenuItem;
  }

  /**
   * Gets the ti_zoomin.
   * 
   * @return the ti_zoomin
   */
  public ToolItem getTi_zoomin()
  {
    return this.ti_zoomin;
  }

  /**
   * Sets the ti_zoomin.
   * 
   * @param ti_zoomin
   *          the new ti_zoomin
   */
  public void setTi_zoomin(ToolItem ti_zoomin)
  {
    this.ti_zoomin = ti_zoomin;
  }

  /**
   * Gets the ti_zoomout.
   * 
   * @return the ti_zoomout
   */
  public ToolItem getTi_zoomout()
  {
    return this.ti_zoomout;
  }

  /**
   * Sets the ti_zoomout.
   * 
   * @param ti_zoomout
   *          the new ti_zoomout
   */
  public void setTi_zoomout(ToolItem ti_zoomout)
  {
    this.ti_zoomout = ti_zoomout;
  }

  /**
   * Gets the ti_fit2page.
   * 
   * @return the ti_fit2page
   */
  public ToolItem getTi_fit2page()
  {
    return this.ti_fit2page;
  }

  /**
   * Sets the ti_fit2page.
   * 
   * @param ti_fit2page
   *          the new ti_fit2page
   */
  public void setTi_fit2page(ToolItem ti_fit2page)
  {
    this.ti_fit2page = ti_fit2page;
  }

  /**
   * Gets the page num text field.
   * 
   * @return the page num text field
   */
  public Text getPageNumTextField()
  {
    return this.pageNumTextField;
  }

  /**
   * Sets the page num text field.
   * 
   * @param pageNumTextField
   *          the new page num text field
   */
  public void setPageNumTextField(Text pageNumTextField)
  {
    this.pageNumTextField = pageNumTextField;
  }

  /**
   * Gets the ti_export.
   * 
   * @return the ti_export
   */
  public ToolItem getTi_export()
  {
    return this.ti_export;
  }

  /**
   * Sets the ti_export.
   * 
   * @param ti_export
   *          the new ti_export
   */
  public void setTi_export(ToolItem ti_export)
  {
    this.ti_export = ti_export;
  }

  /**
   * Sets the ti_first.
   * 
   * @param ti_first
   *          the new ti_first
   */
  public void setTi_first(ToolItem ti_first)
  {
    this.ti_first = ti_first;
  }

  /**
   * Sets the ti_prev.
   * 
   * @param ti_prev
   *          the new ti_prev
   */
  public void setTi_prev(ToolItem ti_prev)
  {
    this.ti_prev = ti_prev;
  }

  /**
   * Sets the ti_next.
   * 
   * @param ti_next
   *          the new ti_next
   */
  public void setTi_next(ToolItem ti_next)
  {
    this.ti_next = ti_next;
  }

  /**
   * Sets the ti_last.
   * 
   * @param ti_last
   *          the new ti_last
   */
  public void setTi_last(ToolItem ti_last)
  {
    this.ti_last = ti_last;
  }

  /**
   * Sets the ti_select all.
   * 
   * @param ti_selectAll
   *          the new ti_select all
   */
  public void setTi_selectAll(ToolItem ti_selectAll)
  {
    this.ti_selectAll = ti_selectAll;
  }

  /**
   * Sets the ti_blocks.
   * 
   * @param ti_blocks
   *          the new ti_blocks
   */
  public void setTi_blocks(ToolItem ti_blocks)
  {
    this.ti_blocks = ti_blocks;
  }

  /**
   * Sets the ti_paragraphs.
   * 
   * @param ti_paragraphs
   *          the new ti_paragraphs
   */
  public void setTi_paragraphs(ToolItem ti_paragraphs)
  {
    this.ti_paragraphs = ti_paragraphs;
  }

  /**
   * Sets the ti_lines.
   * 
   * @param ti_lines
   *          the new ti_lines
   */
  public void setTi_lines(ToolItem ti_lines)
  {
    this.ti_lines = ti_lines;
  }

  /**
   * Sets the ti_strings.
   * 
   * @param ti_strings
   *          the new ti_strings
   */
  public void setTi_strings(ToolItem ti_strings)
  {
    this.ti_strings = ti_strings;
  }

  /**
   * Sets the ti_structure.
   * 
   * @param ti_structure
   *          the new ti_structure
   */
  public void setTi_structure(ToolItem ti_structure)
  {
    this.ti_structure = ti_structure;
  }

  /**
   * Adds the add structure tag menu item listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addAddStructureTagMenuItemListener(int eventType, Listener listener)
  {
    this.addStructureTagMenuItem.addListener(eventType, listener);
  }

  /**
   * Adds the adds the struct type menu item listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addAddStructTypeMenuItemListener(int eventType, Listener listener)
  {
    this.addStructTypeMenuItem.addListener(eventType, listener);
  }

  /**
   * Adds the main paste menu item listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addMainPasteMenuItemListener(int eventType, Listener listener)
  {
    // The paste item is not created by this class. A listener registered before
    // setMainPasteMenuItem supplies one is dropped, not queued.
    if (this.mainPasteMenuItem != null)
    {
      this.mainPasteMenuItem.addListener(eventType, listener);
    }
  }

  /**
   * Adds the main copy menu item listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addMainCopyMenuItemListener(int eventType, Listener listener)
  {
    // As with paste, the copy item must be set first, otherwise the listener is dropped.
    if (this.mainCopyMenuItem != null)
    {
      this.mainCopyMenuItem.addListener(eventType, listener);
    }
  }

  /**
   * Adds the main delete menu item listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addMainDeleteMenuItemListener(int eventType, Listener listener)
  {
    this.mainDeleteMenuItem.addListener(eventType, listener);
  }

  /**
   * Adds the main add menu item listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addMainAddMenuItemListener(int eventType, Listener listener)
  {
    this.mainAddMenuItem.addListener(eventType, listener);
  }

  /**
   * Adds the save struct desc listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addSaveStructDescListener(int eventType, Listener listener)
  {
    this.saveStructDesc.addListener(eventType, listener);
  }

  /**
   * Adds the load struct desc listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addLoadStructDescListener(int eventType, Listener listener)
  {
    this.loadStructDesc.addListener(eventType, listener);
  }

  /**
   * Adds the save document data listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addSaveDocumentDataListener(int eventType, Listener listener)
  {
    this.saveDocumentData.addListener(eventType, listener);
  }

  /**
   * Adds the load document data listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addLoadDocumentDataListener(int eventType, Listener listener)
  {
    this.loadDocumentData.addListener(eventType, listener);
  }

  /**
   * Adds the zoom in button listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addZoomInButtonListener(int eventType, Listener listener)
  {
    this.ti_zoomin.addListener(eventType, listener);
  }

  /**
   * Adds the zoom out button listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addZoomOutButtonListener(int eventType, Listener listener)
  {
    this.ti_zoomout.addListener(eventType, listener);
  }

  /**
   * Adds the fit2 page listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addFit2PageListener(int eventType, Listener listener)
  {
    this.ti_fit2page.addListener(eventType, listener);
  }

  /**
   * Adds the ti_ prev listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_PrevListener(int eventType, Listener listener)
  {
    this.ti_prev.addListener(eventType, listener);
  }

  /**
   * Adds the ti_ first listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_FirstListener(int eventType, Listener listener)
  {
    this.ti_first.addListener(eventType, listener);
  }

  /**
   * Adds the ti_ last listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_LastListener(int eventType, Listener listener)
  {
    this.ti_last.addListener(eventType, listener);
  }

  /**
   * Adds the ti_ next listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_NextListener(int eventType, Listener listener)
  {
    this.ti_next.addListener(eventType, listener);
  }

  /**
   * Adds the ti_ select all listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_SelectAllListener(int eventType, Listener listener)
  {
    this.ti_selectAll.addListener(eventType, listener);
  }

  /**
   * Adds the ti_ blocks listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_BlocksListener(int eventType, Listener listener)
  {
    this.ti_blocks.addListener(eventType, listener);
  }
  
  /**
   * Adds the ti resize surrounding elements item.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_resizeSurroundingElementsItem(int eventType, Listener listener)
  {
    this.ti_resizeSurroundingElementsItem.addListener(eventType, listener);
  }
  
  /**
   * Adds the ti merge.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_merge(int eventType, Listener listener)
  {
    this.ti_merge.addListener(eventType, listener);
  }

  /**
   * Registers a listener on the extra canvas check item. The item has no initial selection set, so
   * it starts unchecked.
   */
  public void addTi_showExtraCanvas(int eventType, Listener listener)
  {
    this.ti_showExtraCanvas.addListener(eventType, listener);
  }

  public ToolItem getTi_showExtraCanvas()
  {
    return this.ti_showExtraCanvas;
  }

  /**
   * Returns the Edit menu item for building a flat structure from lines.
   */
  public MenuItem getLineStruct()
  {
    return this.lineStruct;
  }

  /**
   * Returns the Edit menu item for building a flat structure from paragraphs.
   */
  public MenuItem getParStruct()
  {
    return this.parStruct;
  }

  /**
   * Returns the Edit menu item for building a flat structure from blocks.
   */
  public MenuItem getBlockStruct()
  {
    return this.blockStruct;
  }

  /**
   * Adds the ti_ paragraphs listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_ParagraphsListener(int eventType, Listener listener)
  {
    this.ti_paragraphs.addListener(eventType, listener);
  }

  /**
   * Adds the ti_ lines listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_LinesListener(int eventType, Listener listener)
  {
    this.ti_lines.addListener(eventType, listener);
  }

  /**
   * Adds the ti_ string listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_StringListener(int eventType, Listener listener)
  {
    this.ti_strings.addListener(eventType, listener);
  }

  /**
   * Adds the ti_ structure listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_StructureListener(int eventType, Listener listener)
  {
    this.ti_structure.addListener(eventType, listener);
  }

  /**
   * Adds the ti_ structure selection listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_StructureSelectionListener(int eventType, Listener listener)
  {
    this.ti_structureSelection.addListener(eventType, listener);
  }

  /**
   * Adds the ti_ import listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_ImportListener(int eventType, Listener listener)
  {
    this.ti_import.addListener(eventType, listener);
  }

  /**
   * Adds the ti_ export listener.
   * 
   * @param eventType
   *          the event type
   * @param listener
   *          the listener
   */
  public void addTi_ExportListener(int eventType, Listener listener)
  {
    this.ti_export.addListener(eventType, listener);
  }

  /**
   * Gets the struct tree.
   * 
   * @return the struct tree
   */
  public StructureTree getStructureTree()
  {
    return this.structTree;
  }

  /**
   * Gets the struct canvas.
   * 
   * @return the struct canvas
   */
  public StructifyCanvas getStructCanvas()
  {
    return this.canvasWidget;
  }

  /**
   * Refreshes the MD tables and the structure tree and redraws the structure
   * canvas.
   */
  public void redrawAndRefresh()
  {
    // The tables are refreshed first, then the tree, and the canvas is redrawn last.
    this.divMdTable.refresh();
    this.table.refresh();
    this.getStructureTree().refereshTree();
    this.getStructCanvas().redrawCanvas();
  }

  /**
   * @return the ti_selectAll
   */
  public ToolItem getTi_selectAll()
  {
    return this.ti_selectAll;
  }
 

  /**
   * @return the ti_blocks
   */
  public ToolItem getTi_blocks()
  {
    return this.ti_blocks;
  }
 

  /**
   * @return the ti_paragraphs
   */
  public ToolItem getTi_paragraphs()
  {
    return this.ti_paragraphs;
  }
 

  /**
   * @return the ti_lines
   */
  public ToolItem getTi_lines()
  {
    return this.ti_lines;
  }
 

  /**
   * @return the ti_strings
   */
  public ToolItem getTi_strings()
  {
    return this.ti_strings;
  }
 

  /**
   * @return the ti_structure
   */
  public ToolItem getTi_structure()
  {
    return this.ti_structure;
  }
 

  /**
   * Parses the text from the pageNumTextField , and from the parsed or default (1) value
   * returns the page index.
   * 
   * @return the page index from form
   */
  public int getPageIndexFromForm()
  {
    int res = 1;
    try
    {
      // Anything that does not parse, including an empty field, leaves the default of 1. A parsed
      // value is not range-checked, so "0" or "-5" is returned as is.
      res = Integer.parseInt(this.pageNumTextField.getText());
    }
    catch (Exception e)
    {
      // unparsable input keeps the default
    }
    return res;
  }

  /**
   * Sets the page index in the (first) pageNumTextField.
   * 
   * @param actualPageIndex
   *          the new page index in form
   */
  public void setPageIndexInForm(int actualPageIndex)
  {
    // The field holds the plain decimal index, for example 7 becomes "7". getPageIndexFromForm
    // parses it back.
    this.pageNumTextField.setText("" + actualPageIndex);
  }

  /**
   * Sets the page count in the numberOfPagesLabel.
   * 
   * @param pageCount
   *          the new page count in form
   */
  public void setPageCountForm(int pageCount)
  {
    // The label reads as a fraction next to the page field. For example, 12 shows "/12".
    this.numberOfPagesLabel.setText("/" + pageCount);
  }

  /**
   * Gets the ti_first.
   * 
   * @return the ti_first
   */
  public ToolItem getTi_first()
  {
    return this.ti_first;
  }

  /**
   * Gets the ti_prev.
   * 
   * @return the ti_prev
   */
  public ToolItem getTi_prev()
  {
    return this.ti_prev;
  }

  /**
   * Gets the ti_next.
   * 
   * @return the ti_next
   */
  public ToolItem getTi_next()
  {
    return this.ti_next;
  }

  /**
   * Gets the ti_last.
   * 
   * @return the ti_last
   */
  public ToolItem getTi_last()
  {
    return this.ti_last;
  }

  /**
   * Inits the md data.
   * 
   * @param mdFieldArray
   *          the md field array
   */
  public void initMdData(ArrayList<MdField> mdFieldArray)
  {
    // A null list throws here, before setInput is reached.
    this.logger.debug("setting Global MD: " + mdFieldArray.size());
    // The list object becomes the viewer input directly. Later changes to it show up only after a
    // refresh.
    this.table.setInput(mdFieldArray);
  }

  /**
   * Gets the tree widget.
   * 
   * @return the tree widget
   */
  public StructureTree getTreeWidget()
  {
    // Returns the same tree instance as getStructureTree and getTree.
    return this.structTree;
  }

  /**
   * Gets the structure tree.
   * 
   * @return the tree
   */
  public StructureTree getTree()
  {
    return this.structTree;
  }

  /**
   * Gets the ti_structure selection.
   * 
   * @return the ti_structure selection
   */
  public ToolItem getTi_structureSelection()
  {
    return this.ti_structureSelection;
  }

  /**
   * Sets the ti_structure selection.
   * 
   * @param ti_structureSelection
   *          the new ti_structure selection
   */
  public void setTi_structureSelection(ToolItem ti_structureSelection)
  {
    this.ti_structureSelection = ti_structureSelection;
  }

  /**
   * Sets the wizard area, control is handed over to the wizard, which must
   * implement <code>IStructifyWizard</code>.
   * 
   * @param wizardClassName
   *          the new wizard area
   */
  public void setWizardArea(String wizardClassName)
  {
    // The named class must implement IStructifyWizard, otherwise the cast throws
    // ClassCastException. If the lookup yields null, createGUI throws NullPointerException.
    this.wizard = (IStructifyWizard) ReflectionUtils.getObjectInstanceByClassName(wizardClassName);
    // The wizard builds its controls inside the Wizards tab area. Repeated calls add to that area
    // without clearing it.
    this.wizard.createGUI(this.tabAreaForWizards);
    // The layout is forced on all descendants so the controls the wizard just added are sized and
    // shown.
    this.mdArea.layout(true, true);
  }

  /**
   * Returns the wizard currently setWizardArea(...)-ed.
   * 
   * @return the wizard
   */
  public IStructifyWizard getWizard()
  {
    // Returns null until setWizardArea has been called.
    return this.wizard;
  }

  /**
   * Sets the enabled state of the menu bar's items.
   * 
   * @param documentLoaded
   *          - if a document has been loaded
   * @param descLoaded
   *          - if a description has been loaded
   * @param anyObjectSelected
   *          - if there is a currently selected element
   */
  public void setFileMenuStates(boolean documentLoaded, boolean descLoaded, boolean anyObjectSelected)
  {
    // Load, import, exit, clean, help and about are always enabled. Save, export, add, the
    // flat-structure items, zoom and the view toggles depend on a loaded document. Description
    // items depend on a loaded description. Delete depends on a selection.
    this.loadDocumentItem.setEnabled(true);
    this.saveDocumentItem.setEnabled(documentLoaded);
    this.loadDescItem.setEnabled(true);
    this.saveDescItem.setEnabled(descLoaded);
    this.importItem.setEnabled(true);
    this.exportItem.setEnabled(documentLoaded);
    this.clean_temp_folder.setEnabled(true);
    this.exitItem.setEnabled(true);
    this.addElementItem.setEnabled(documentLoaded);
    this.lineStruct.setEnabled(documentLoaded);
    this.parStruct.setEnabled(documentLoaded);
    this.blockStruct.setEnabled(documentLoaded);
    // Delete is driven by the selection alone, regardless of whether a document is loaded.
    this.deleteElementItem.setEnabled(anyObjectSelected);
    this.addDescItem.setEnabled(descLoaded);
    this.deleteDescItem.setEnabled(descLoaded);
    this.zoomInItem.setEnabled(documentLoaded);
    this.zoomOutItem.setEnabled(documentLoaded);
    this.fit2PageItem.setEnabled(documentLoaded);
    this.showallItem.setEnabled(documentLoaded);
    this.showBlockItem.setEnabled(documentLoaded);
    this.showParsItem.setEnabled(documentLoaded);
    this.showLinesItem.setEnabled(documentLoaded);
    this.showStringsItem.setEnabled(documentLoaded);
    this.showStructsItem.setEnabled(documentLoaded);
    this.enableStructSelectionItem.setEnabled(documentLoaded);
    // Undo, redo, reload, create document list, bugzilla and the Wizards header are not touched
    // here and keep their current state.
    this.helpMenuItem.setEnabled(true);
    this.aboutMenuItem.setEnabled(true);
  }

  /**
   * Sets the div md table label provider.
   * 
   * @param mdTableLableProvider
   *          the new div md table label provider
   */
  public void setDivMdTableLabelProvider(MdTableLableProvider mdTableLableProvider)
  {
    this.divMdTable.setLabelProvider(mdTableLableProvider);
  }

  /**
   * Sets the div md table content provider.
   * 
   * @param provider
   *          the new div md table content provider
   */
  public void setDivMdTableContentProvider(IContentProvider provider)
  {
    this.divMdTable.setContentProvider(provider);
  }

  /**
   * Sets the DivMd data to an empty MDField array list.
   */
  public void clearDivMd()
  {
    // An empty list is passed instead of null, so the content provider still receives a list and
    // the table shows no rows.
    this.divMdTable.setInput(new ArrayList<MdField>());
  }

  /**
   * This method reads the given MdField ArrayList and sets values of the MdTable according
   * to it.
   * 
   * @param divMds
   *          the div mds
   */
  public void setDivMd(ArrayList<MdField> divMds)
  {
    // The cell texts below overwrite what the label provider rendered for the same rows. This
    // assumes the content provider yields one row per list entry, in list order. If there are
    // fewer rows, Table.getItem throws for the missing index. A null list fails at setInput's
    // follow-up loop on size().
    this.divMdTable.setInput(divMds);
    for (int i = 0; i < divMds.size(); i++)
    {
      // Column 0 holds the field name and column 1 the field value, matching the two columns
      // created in createDivMdTab.
      this.divMdTable.getTable().getItem(i).setText(0, divMds.get(i).getFieldName());
      this.logger.debug("set field name to " + divMds.get(i).getFieldName());
      this.divMdTable.getTable().getItem(i).setText(1, divMds.get(i).getFieldValue());
      this.logger.debug("set field value to " + divMds.get(i).getFieldValue());
    }
  }

  /**
   * Gets the div md viewer.
   * 
   * @return the div md viewer
   */
  public Viewer getDivMdViwer()
  {
    // Returns the same viewer as getDivMdTable, typed as a Viewer.
    return this.divMdTable;
  }

  /**
   * Setdiv md drop support.
   * 
   * @param structElem2MdDropSupport
   *          the struct elem2 md drop support
   */
  public void setdivMdDropSupport(StructElem2MdDropSupport structElem2MdDropSupport)
  {
    // Drops are accepted as copy or move, and only as plain text. Other transfer types are
    // refused.
    int operations = DND.DROP_COPY | DND.DROP_MOVE;
    Transfer[] transferTypes = new Transfer[]
    { TextTransfer.getInstance() };
    this.divMdTable.addDropSupport(operations, transferTypes, structElem2MdDropSupport);
  }

  /**
   * Gets the add md creator item.
   * 
   * @return the add md creator item
   */
  public MenuItem getAddMdCreatorItem()
  {
    return this.addMdCreatorItem;
  }

  /**
   * Sets the add md creator item.
   * 
   * @param addMdCreatorItem
   *          the new add md creator item
   */
  public void setAddMdCreatorItem(MenuItem addMdCreatorItem)
  {
    this.addMdCreatorItem = addMdCreatorItem;
  }

  /**
   * Gets the add md date item.
   * 
   * @return the add md date item
   */
  public MenuItem getAddMdDateItem()
  {
    return this.addMdDateItem;
  }

  /**
   * Sets the add md date item.
   * 
   * @param addMdDateItem
   *          the new add md date item
   */
  public void setAddMdDateItem(MenuItem addMdDateItem)
  {
    this.addMdDateItem = addMdDateItem;
  }

  /**
   * Gets the add md genre item.
   * 
   * @return the add md genre item
   */
  public MenuItem getAddMdGenreItem()
  {
    return this.addMdGenreItem;
  }

  /**
   * Sets the add md genre item.
   * 
   * @param addMdGenreItem
   *          the new add md genre item
   */
  public void setAddMdGenreItem(MenuItem addMdGenreItem)
  {
    this.addMdGenreItem = addMdGenreItem;
  }

  /**
   * Gets the add md identifier item.
   * 
   * @return the add md identifier item
   */
  public MenuItem getAddMdIdentifierItem()
  {
    return this.addMdIdentifierItem;
  }

  /**
   * Sets the add md identifier item.
   * 
   * @param addMdIdentifierItem
   *          the new add md identifier item
   */
  public void setAddMdIdentifierItem(MenuItem addMdIdentifierItem)
  {
    this.addMdIdentifierItem = addMdIdentifierItem;
  }

  /**
   * Gets the add md language item.
   * 
   * @return the add md language item
   */
  public MenuItem getAddMdLanguageItem()
  {
    return this.addMdLanguageItem;
  }

  /**
   * Sets the add md language item.
   * 
   * @param addMdLanguageItem
   *          the new add md language item
   */
  public void setAddMdLanguageItem(MenuItem addMdLanguageItem)
  {
    this.addMdLanguageItem = addMdLanguageItem;
  }

  /**
   * Gets the add md title item.
   * 
   * @return the add md title item
   */
  public MenuItem getAddMdTitleItem()
  {
    return this.addMdTitleItem;
  }

  /**
   * Sets the add md title item.
   * 
   * @param addMdTitleItem
   *          the new add md title item
   */
  public void setAddMdTitleItem(MenuItem addMdTitleItem)
  {
    this.addMdTitleItem = addMdTitleItem;
  }

  /**
   * Gets the adds the global md creator item.
   * 
   * @return the adds the global md creator item
   */
  public MenuItem getAddGlobalMdCreatorItem()
  {
    return this.addGlobalMdCreatorItem;
  }

  /**
   * Sets the adds the global md creator item.
   * 
   * @param addGlobalMdCreatorItem
   *          the new adds the global md creator item
   */
  public void setAddGlobalMdCreatorItem(MenuItem addGlobalMdCreatorItem)
  {
    this.addGlobalMdCreatorItem = addGlobalMdCreatorItem;
  }

  /**
   * Gets the adds the global md date item.
   * 
   * @return the adds the global md date item
   */
  public MenuItem getAddGlobalMdDateItem()
  {
    return this.addGlobalMdDateItem;
  }

  /**
   * Sets the adds the global md date item.
   * 
   * @param addGlobalMdDateItem
   *          the new adds the global md date item
   */
  public void setAddGlobalMdDateItem(MenuItem addGlobalMdDateItem)
  {
    this.addGlobalMdDateItem = addGlobalMdDateItem;
  }

  /**
   * Gets the adds the global md genre item.
   * 
   * @return the adds the global md genre item
   */
  public MenuItem getAddGlobalMdGenreItem()
  {
    return this.addGlobalMdGenreItem;
  }

  /**
   * Sets the adds the global md genre item.
   * 
   * @param addGlobalMdGenreItem
   *          the new adds the global md genre item
   */
  public void setAddGlobalMdGenreItem(MenuItem addGlobalMdGenreItem)
  {
    this.addGlobalMdGenreItem = addGlobalMdGenreItem;
  }

  /**
   * Gets the adds the global md identifier item.
   * 
   * @return the adds the global md identifier item
   */
  public MenuItem getAddGlobalMdIdentifierItem()
  {
    return this.addGlobalMdIdentifierItem;
  }

  /**
   * Sets the adds the global md identifier item.
   * 
   * @param addGlobalMdIdentifierItem
   *          the new adds the global md identifier item
   */
  public void setAddGlobalMdIdentifierItem(MenuItem addGlobalMdIdentifierItem)
  {
    this.addGlobalMdIdentifierItem = addGlobalMdIdentifierItem;
  }

  /**
   * Gets the adds the global md language item.
   * 
   * @return the adds the global md language item
   */
  public MenuItem getAddGlobalMdLanguageItem()
  {
    return this.addGlobalMdLanguageItem;
  }

  /**
   * Sets the adds the global md language item.
   * 
   * @param addGlobalMdLanguageItem
   *          the new adds the global md language item
   */
  public void setAddGlobalMdLanguageItem(MenuItem addGlobalMdLanguageItem)
  {
    this.addGlobalMdLanguageItem = addGlobalMdLanguageItem;
  }

  /**
   * Gets the adds the global md title item.
   * 
   * @return the adds the global md title item
   */
  public MenuItem getAddGlobalMdTitleItem()
  {
    return this.addGlobalMdTitleItem;
  }

  /**
   * Sets the adds the global md title item.
   * 
   * @param addGlobalMdTitleItem
   *          the new adds the global md title item
   */
  public void setAddGlobalMdTitleItem(MenuItem addGlobalMdTitleItem)
  {
    this.addGlobalMdTitleItem = addGlobalMdTitleItem;
  }

  /**
   * Gets the adds the structure tag menu item.
   * 
   * @return the add structure tag menu item
   */
  public ToolItem getAddStructureTagMenuItem()
  {
    return this.addStructureTagMenuItem;
  }

  /**
   * Sets the adds the structure tag menu item.
   * 
   * @param addStructureTagMenuItem
   *          the new adds the structure tag menu item
   */
  public void setAddStructureTagMenuItem(ToolItem addStructureTagMenuItem)
  {
    this.addStructureTagMenuItem = addStructureTagMenuItem;
  }

  /**
   * Gets the adds the struct type menu item.
   * 
   * @return the add struct type menu item
   */
  public ToolItem getAddStructTypeMenuItem()
  {
    return this.addStructTypeMenuItem;
  }

  /**
   * Sets the adds the struct type menu item.
   * 
   * @param addStructTypeMenuItem
   *          the new adds the struct type menu item
   */
  public void setAddStructTypeMenuItem(ToolItem addStructTypeMenuItem)
  {
    this.addStructTypeMenuItem = addStructTypeMenuItem;
  }

  /**
   * Gets the main paste menu item.
   * 
   * @return the main paste menu item
   */
  public ToolItem getMainPasteMenuItem()
  {
    return this.mainPasteMenuItem;
  }

  /**
   * Sets the main paste menu item.
   * 
   * @param mainPasteMenuItem
   *          the new main paste menu item
   */
  public void setMainPasteMenuItem(ToolItem mainPasteMenuItem)
  {
    this.mainPasteMenuItem = mainPasteMenuItem;
  }

  /**
   * Gets the main copy menu item.
   * 
   * @return the main copy menu item
   */
  public ToolItem getMainCopyMenuItem()
  {
    return this.mainCopyMenuItem;
  }

  /**
   * Sets the main copy menu item.
   * 
   * @param mainCopyMenuItem
   *          the new main copy menu item
   */
  public void setMainCopyMenuItem(ToolItem mainCopyMenuItem)
  {
    this.mainCopyMenuItem = mainCopyMenuItem;
  }

  /**
   * Gets the load struct desc.
   * 
   * @return the load struct desc
   */
  public ToolItem getLoadStructDesc()
  {
    return this.loadStructDesc;
  }

  /**
   * Sets the load struct desc.
   * 
   * @param loadStructDesc
   *          the new load struct desc
   */
  public void setLoadStructDesc(ToolItem loadStructDesc)
  {
    this.loadStructDesc = loadStructDesc;
  }

  /**
   * Gets the save document data.
   * 
   * @return the save document data
   */
  public ToolItem getSaveDocumentData()
  {
    return this.saveDocumentData;
  }

  /**
   * Sets the save document data.
   * 
   * @param saveDocumentData
   *          the new save document data
   */
  public void setSaveDocumentData(ToolItem saveDocumentData)
  {
    this.saveDocumentData = saveDocumentData;
  }

  /**
   * Gets the load document data.
   * 
   * @return the load document data
   */
  public ToolItem getLoadDocumentData()
  {
    return this.loadDocumentData;
  }

  /**
   * Sets the load document data.
   * 
   * @param loadDocumentData
   *          the new load document data
   */
  public void setLoadDocumentData(ToolItem loadDocumentData)
  {
    this.loadDocumentData = loadDocumentData;
  }

  /**
   * Gets the load document item.
   * 
   * @return the load document item
   */
  public MenuItem getLoadDocumentItem()
  {
    return this.loadDocumentItem;
  }

  /**
   * Sets the load document item.
   * 
   * @param loadDocumentItem
   *          the new load document item
   */
  public void setLoadDocumentItem(MenuItem loadDocumentItem)
  {
    this.loadDocumentItem = loadDocumentItem;
  }

  /**
   * Gets the save document item.
   * 
   * @return the save document item
   */
  public MenuItem getSaveDocumentItem()
  {
    return this.saveDocumentItem;
  }

  /**
   * Sets the save document item.
   * 
   * @param saveDocumentItem
   *          the new save document item
   */
  public void setSaveDocumentItem(MenuItem saveDocumentItem)
  {
    this.saveDocumentItem = saveDocumentItem;
  }

  /**
   * Gets the load desc item.
   * 
   * @return the load desc item
   */
  public MenuItem getLoadDescItem()
  {
    return this.loadDescItem;
  }

  /**
   * Sets the load desc item.
   * 
   * @param loadDescItem
   *          the new load desc item
   */
  public void setLoadDescItem(MenuItem loadDescItem)
  {
    this.loadDescItem = loadDescItem;
  }

  /**
   * Gets the save desc item.
   * 
   * @return the save desc item
   */
  public MenuItem getSaveDescItem()
  {
    return this.saveDescItem;
  }

  /**
   * Sets the save desc item.
   * 
   * @param saveDescItem
   *          the new save desc item
   */
  public void setSaveDescItem(MenuItem saveDescItem)
  {
    this.saveDescItem = saveDescItem;
  }

  /**
   * Gets the import item.
   * 
   * @return the import item
   */
  public MenuItem getImportItem()
  {
    return this.importItem;
  }

  /**
   * Sets the import item.
   * 
   * @param importItem
   *          the new import item
   */
  public void setImportItem(MenuItem importItem)
  {
    this.importItem = importItem;
  }

  /**
   * Gets the export item.
   * 
   * @return the export item
   */
  public MenuItem getExportItem()
  {
    return this.exportItem;
  }

  /**
   * Sets the export item.
   * 
   * @param exportItem
   *          the new export item
   */
  public void setExportItem(MenuItem exportItem)
  {
    this.exportItem = exportItem;
  }

  /**
   * Gets the exit item.
   * 
   * @return the exit item
   */
  public MenuItem getExitItem()
  {
    return this.exitItem;
  }

  /**
   * Sets the exit item.
   * 
   * @param exitItem
   *          the new exit item
   */
  public void setExitItem(MenuItem exitItem)
  {
    this.exitItem = exitItem;
  }

  /**
   * Gets the adds the element item.
   * 
   * @return the adds the element item
   */
  public MenuItem getAddElementItem()
  {
    return this.addElementItem;
  }

  /**
   * Sets the adds the element item.
   * 
   * @param addElementItem
   *          the new adds the element item
   */
  public void setAddElementItem(MenuItem addElementItem)
  {
    this.addElementItem = addElementItem;
  }

  /**
   * Gets the delete element item.
   * 
   * @return the delete element item
   */
  public MenuItem getDeleteElementItem()
  {
    return this.deleteElementItem;
  }

  /**
   * Sets the delete element item.
   * 
   * @param deleteElementItem
   *          the new delete element item
   */
  public void setDeleteElementItem(MenuItem deleteElementItem)
  {
    this.deleteElementItem = deleteElementItem;
  }

  /**
   * Gets the adds the desc item.
   * 
   * @return the adds the desc item
   */
  public MenuItem getAddDescItem()
  {
    return this.addDescItem;
  }

  /**
   * Sets the adds the desc item.
   * 
   * @param addDescItem
   *          the new adds the desc item
   */
  public void setAddDescItem(MenuItem addDescItem)
  {
    this.addDescItem = addDescItem;
  }

  /**
   * Gets the zoom in item.
   * 
   * @return the zoom in item
   */
  public MenuItem getZoomInItem()
  {
    return this.zoomInItem;
  }

  /**
   * Sets the zoom in item.
   * 
   * @param zoomInItem
   *          the new zoom in item
   */
  public void setZoomInItem(MenuItem zoomInItem)
  {
    this.zoomInItem = zoomInItem;
  }

  /**
   * Gets the zoom out item.
   * 
   * @return the zoom out item
   */
  public MenuItem getZoomOutItem()
  {
    return this.zoomOutItem;
  }

  /**
   * Sets the zoom out item.
   * 
   * @param zoomOutItem
   *          the new zoom out item
   */
  public void setZoomOutItem(MenuItem zoomOutItem)
  {
    this.zoomOutItem = zoomOutItem;
  }

  /**
   * Gets the fit2 page item.
   * 
   * @return the fit2 page item
   */
  public MenuItem getFit2PageItem()
  {
    return this.fit2PageItem;
  }

  /**
   * Sets the fit2 page item.
   * 
   * @param fit2PageItem
   *          the new fit2 page item
   */
  public void setFit2PageItem(MenuItem fit2PageItem)
  {
    this.fit2PageItem = fit2PageItem;
  }

  /**
   * Gets the showall item.
   * 
   * @return the showall item
   */
  public MenuItem getShowallItem()
  {
    return this.showallItem;
  }

  /**
   * Sets the showall item.
   * 
   * @param showallItem
   *          the new showall item
   */
  public void setShowallItem(MenuItem showallItem)
  {
    this.showallItem = showallItem;
  }

  /**
   * Gets the show block item.
   * 
   * @return the show block item
   */
  public MenuItem getShowBlockItem()
  {
    return this.showBlockItem;
  }

  /**
   * Sets the show block item.
   * 
   * @param showBlockItem
   *          the new show block item
   */
  public void setShowBlockItem(MenuItem showBlockItem)
  {
    this.showBlockItem = showBlockItem;
  }

  /**
   * Gets the show pars item.
   * 
   * @return the show pars item
   */
  public MenuItem getShowParsItem()
  {
    return this.showParsItem;
  }

  /**
   * Sets the show pars item.
   * 
   * @param showParsItem
   *          the new show pars item
   */
  public void setShowParsItem(MenuItem showParsItem)
  {
    this.showParsItem = showParsItem;
  }

  /**
   * Gets the show lines item.
   * 
   * @return the show lines item
   */
  public MenuItem getShowLinesItem()
  {
    return this.showLinesItem;
  }

  /**
   * Sets the show lines item.
   * 
   * @param showLinesItem
   *          the new show lines item
   */
  public void setShowLinesItem(MenuItem showLinesItem)
  {
    this.showLinesItem = showLinesItem;
  }

  /**
   * Gets the show strings item.
   * 
   * @return the show strings item
   */
  public MenuItem getShowStringsItem()
  {
    return this.showStringsItem;
  }

  /**
   * Sets the show strings item.
   * 
   * @param showStringsItem
   *          the new show strings item
   */
  public void setShowStringsItem(MenuItem showStringsItem)
  {
    this.showStringsItem = showStringsItem;
  }

  /**
   * Gets the show structs item.
   * 
   * @return the show structs item
   */
  public MenuItem getShowStructsItem()
  {
    return this.showStructsItem;
  }

  /**
   * Sets the show structs item.
   * 
   * @param showStructsItem
   *          the new show structs item
   */
  public void setShowStructsItem(MenuItem showStructsItem)
  {
    this.showStructsItem = showStructsItem;
  }

  /**
   * Gets the enable struct selection item.
   * 
   * @return the enable struct selection item
   */
  public MenuItem getEnableStructSelectionItem()
  {
    return this.enableStructSelectionItem;
  }

  /**
   * Sets the enable struct selection item.
   * 
   * @param enableStructSelectionItem
   *          the new enable struct selection item
   */
  public void setEnableStructSelectionItem(MenuItem enableStructSelectionItem)
  {
    this.enableStructSelectionItem = enableStructSelectionItem;
  }

  /**
   * Gets the help menu item.
   * 
   * @return the help menu item
   */
  public MenuItem getHelpMenuItem()
  {
    return this.helpMenuItem;
  }

  /**
   * Sets the help menu item.
   * 
   * @param helpMenuItem
   *          the new help menu item
   */
  public void setHelpMenuItem(MenuItem helpMenuItem)
  {
    this.helpMenuItem = helpMenuItem;
  }

  /**
   * Gets the about menu item.
   * 
   * @return the about menu item
   */
  public MenuItem getAboutMenuItem()
  {
    return this.aboutMenuItem;
  }

  /**
   * Sets the about menu item.
   * 
   * @param aboutMenuItem
   *          the new about menu item
   */
  public void setAboutMenuItem(MenuItem aboutMenuItem)
  {
    this.aboutMenuItem = aboutMenuItem;
  }

  /**
   * Gets the delete desc item.
   * 
   * @return the delete desc item
   */
  public MenuItem getDeleteDescItem()
  {
    return this.deleteDescItem;
  }

  /**
   * Sets the delete desc item.
   * 
   * @param deleteDescItem
   *          the new delete desc item
   */
  public void setDeleteDescItem(MenuItem deleteDescItem)
  {
    this.deleteDescItem = deleteDescItem;
  }

  /**
   * Gets the adds the div md menu.
   * 
   * @return the adds the div md menu
   */
  public Menu getAddDivMdMenu()
  {
    return this.addDivMdMenu;
  }

  /**
   * Sets the adds the div md menu.
   * 
   * @param addDivMdMenu
   *          the new adds the div md menu
   */
  public void setAddDivMdMenu(Menu addDivMdMenu)
  {
    this.addDivMdMenu = addDivMdMenu;
  }

  /**
   * Gets the adds the global md menu.
   * 
   * @return the adds the global md menu
   */
  public Menu getAddGlobalMdMenu()
  {
    return this.addGlobalMdMenu;
  }

  /**
   * Sets the adds the global md menu.
   * 
   * @param addGlobalMdMenu
   *          the new adds the global md menu
   */
  public void setAddGlobalMdMenu(Menu addGlobalMdMenu)
  {
    this.addGlobalMdMenu = addGlobalMdMenu;
  }

  /**
   * Gets the global md table.
   * 
   * @return the global md table
   */
  public TableViewer getGlobalMdTable()
  {
    return this.table;
  }

  /**
   * Sets the global md table.
   * 
   * @param table
   *          the new global md table
   */
  public void setGlobalMdTable(TableViewer table)
  {
    this.table = table;
  }

  /**
   * Gets the div md table.
   * 
   * @return the div md table
   */
  public TableViewer getDivMdTable()
  {
    return this.divMdTable;
  }

  /**
   * Gets the md table.
   * 
   * @return the md table
   */
  public TableViewer getMdTable()
  {
    // Returns the same viewer as getGlobalMdTable.
    return this.table;
  }

  /**
   * Disposes the tooltip shell, if it hasn't been disposed yet.
   */
  public void disposeTooltip()
  {
    // A null or already disposed shell is skipped, so this can be called repeatedly. The flag is
    // cleared in every case.
    if ((this.tooltip != null) && !this.tooltip.isDisposed())
    {
      this.tooltip.dispose();
    }
    this.isToolTipOpen = false;
  }

  /**
   * Checks if such a tooltip is open.
   * 
   * @return the isToolTipOpen
   */
  public boolean isToolTipOpen()
  {
    // True from showTooltip until disposeTooltip. It does not check the shell itself.
    return this.isToolTipOpen;
  }

  /**
   * Gets the ti_ show reading order.
   * 
   * @return the ti_ show reading order
   */
  public ToolItem getTi_ShowReadingOrder()
  {
    return this.ti_showReadingOrder;
  }

  /**
   * Adds the ti_ show reading order listener.
   * 
   * @param selection
   *          the selection
   * @param listener
   *          the listener
   */
  public void addTi_ShowReadingOrderListener(int selection, Listener listener)
  {
    // The first argument is the SWT event type, as in the other add-listener methods.
    this.ti_showReadingOrder.addListener(selection, listener);
  }

  /**
   * Gets the creates the doc list.
   * 
   * @return the creates the doc list
   */
  public MenuItem getCreateDocList()
  {
    return this.createDocList;
  }

  /**
   * Sets the creates the doc list.
   * 
   * @param createDocList
   *          the new creates the doc list
   */
  public void setCreateDocList(MenuItem createDocList)
  {
    this.createDocList = createDocList;
  }

  /**
   * Gets the prev doc item.
   * 
   * @return the prev doc item
   */
  public ToolItem getPrevDocItem()
  {
    return this.prevDocItem;
  }

  /**
   * Sets the prev doc item.
   * 
   * @param prevDocItem
   *          the new prev doc item
   */
  public void setPrevDocItem(ToolItem prevDocItem)
  {
    this.prevDocItem = prevDocItem;
  }

  /**
   * Gets the next doc item.
   * 
   * @return the next doc item
   */
  public ToolItem getNextDocItem()
  {
    return this.nextDocItem;
  }

  /**
   * Sets the next doc item.
   * 
   * @param nextDocItem
   *          the new next doc item
   */
  public void setNextDocItem(ToolItem nextDocItem)
  {
    this.nextDocItem = nextDocItem;
  }

  /**
   * Gets the doc list combo.
   * 
   * @return the doc list combo
   */
  public ComboToolItem getDocListCombo()
  {
    return this.docListCombo;
  }

  /**
   * Sets the doc list combo.
   * 
   * @param docListCombo
   *          the new doc list combo
   */
  public void setDocListCombo(ComboToolItem docListCombo)
  {
    this.docListCombo = docListCombo;
  }

  /**
   * Gets the ti_show reading order.
   * 
   * @return the ti_show reading order
   */
  public ToolItem getTi_showReadingOrder()
  {
    return this.ti_showReadingOrder;
  }

  /**
   * Sets the ti_show reading order.
   * 
   * @param ti_showReadingOrder
   *          the new ti_show reading order
   */
  public void setTi_showReadingOrder(ToolItem ti_showReadingOrder)
  {
    this.ti_showReadingOrder = ti_showReadingOrder;
  }

  /**
   * Gets the ti_separators.
   * 
   * @return the ti_separators
   */
  public ToolItem getTi_separators()
  {
    return this.ti_separators;
  }

  /**
   * Sets the ti_separators.
   * 
   * @param ti_separators
   *          the new ti_separators
   */
  public void setTi_separators(ToolItem ti_separators)
  {
    this.ti_separators = ti_separators;
  }

  /**
   * Gets the ti_show ocr on hover.
   * 
   * @return the ti_show ocr on hover
   */
  public ToolItem getTi_showOCRonHover()
  {
    return this.ti_showOCRonHover;
  }

  /**
   * Sets the ti_show ocr on hover.
   * 
   * @param ti_showOCRonHover
   *          the new ti_show ocr on hover
   */
  public void setTi_showOCRonHover(ToolItem ti_showOCRonHover)
  {
    this.ti_showOCRonHover = ti_showOCRonHover;
  }

  /**
   * Gets the md area.
   * 
   * @return the md area
   */
  public Composite getMdArea()
  {
    return this.mdArea;
  }

  /**
   * Sets the md area.
   * 
   * @param mdArea
   *          the new md area
   */
  public void setMdArea(Composite mdArea)
  {
    this.mdArea = mdArea;
  }

  /**
   * Gets the md struct tree sash.
   * 
   * @return the md struct tree sash
   */
  public SashForm getMdStructTreeSash()
  {
    return this.mdStructTreeSash;
  }

  /**
   * Sets the md struct tree sash.
   * 
   * @param mdStructTreeSash
   *          the new md struct tree sash
   */
  public void setMdStructTreeSash(SashForm mdStructTreeSash)
  {
    this.mdStructTreeSash = mdStructTreeSash;
  }

  /**
   * Gets the reload doc.
   * 
   * @return the reload doc
   */
  public MenuItem getReloadDoc()
  {
    return this.reloadDoc;
  }

  /**
   * Sets the reload doc.
   * 
   * @param reloadDoc
   *          the new reload doc
   */
  public void setReloadDoc(MenuItem reloadDoc)
  {
    this.reloadDoc = reloadDoc;
  }

  /**
   * Gets the element data table.
   * 
   * @return the element data table
   */
  public TableViewer getElementDataTable()
  {
    return this.elementDataTable;
  }

  /**
   * Sets the element data table.
   * 
   * @param elementDataTable
   *          the new element data table
   */
  public void setElementDataTable(TableViewer elementDataTable)
  {
    this.elementDataTable = elementDataTable;
  }

  /**
   * Gets the thumbnail area.
   * 
   * @return the thumbnail area
   */
  public Gallery getThumbnailArea()
  {
    return this.thumbnailsArea;
  }

  /**
   * Gets the bugzilla menu item.
   * 
   * @return the bugzilla menu item
   */
  public MenuItem getBugzillaMenuItem()
  {
    return this.bugzillaMenuItem;
  }

  /**
   * Sets the bugzilla menu item.
   * 
   * @param bugzillaMenuItem
   *          the new bugzilla menu item
   */
  public void setBugzillaMenuItem(MenuItem bugzillaMenuItem)
  {
    this.bugzillaMenuItem = bugzillaMenuItem;
  }

  /**
   * Sets the selected md area tab.
   * 
   * @param pos
   *          the new selected md area tab
   */
  public void setSelectedMdAreaTab(int pos)
  {
    // Indices follow the creation order of the tabs in createAreas. An index outside 0 to 5 is
    // left to TabFolder to handle.
    this.tabFolder.setSelection(pos);
  }

  /**
   * Sets the selected md area tab.
   * 
   * @param tab2select
   *          the new selected md area tab
   */
  public void setSelectedMdAreaTab(TabItem tab2select)
  {
    // The item must belong to this tab folder.
    this.tabFolder.setSelection(tab2select);
  }

  /**
   * Gets the div md tab.
   * 
   * @return the div md tab
   */
  public TabItem getDivMdTab()
  {
    return this.tabForDivMd;
  }

  /**
   * Gets the ocr element data table.
   * 
   * @return the ocrElementDataTable
   */
  public TableViewer getOcrElementDataTable()
  {
    return this.ocrElementDataTable;
  }

  /**
   * Sets the ocr element data table.
   * 
   * @param ocrElementDataTable
   *          the ocrElementDataTable to set
   */
  public void setOcrElementDataTable(TableViewer ocrElementDataTable)
  {
    this.ocrElementDataTable = ocrElementDataTable;
  }

  /**
   * Re weight md tree sash.
   */
  public void reWeightMdTreeSash()
  {
    // The metadata part gets one third of the height and the structure tree two thirds, replacing
    // the initial 98 : 289 split.
    this.mdStructTreeSash.setWeights(new int[]
    { 1, 2 });
  }

  /**
   * Gets the undo tool item.
   * 
   * @return the undo tool item
   */
  public ToolItem getUndoToolItem()
  {
    return this.undoToolItem;
  }

  /**
   * Sets the undo tool item.
   * 
   * @param undoMenuItem
   *          the new undo tool item
   */
  public void setUndoToolItem(ToolItem undoMenuItem)
  {
    this.undoToolItem = undoMenuItem;
  }

  /**
   * Gets the redo tool item.
   * 
   * @return the redo tool item
   */
  public ToolItem getRedoToolItem()
  {
    return this.redoToolItem;
  }

  /**
   * Sets the redo tool item.
   * 
   * @param redoMenuItem
   *          the new redo tool item
   */
  public void setRedoToolItem(ToolItem redoMenuItem)
  {
    this.redoToolItem = redoMenuItem;
  }

  /**
   * @param undoMenuItem
   *          the undoMenuItem to set
   */
  public void setUndoMenuItem(MenuItem undoMenuItem)
  {
    this.undoMenuItem = undoMenuItem;
  }

  /**
   * @param redoMenuItem
   *          the redoMenuItem to set
   */
  public void setRedoMenuItem(MenuItem redoMenuItem)
  {
    this.redoMenuItem = redoMenuItem;
  }

  /**
   * @return the undoMenuItem
   */
  public MenuItem getUndoMenuItem()
  {
    return this.undoMenuItem;
  }

  /**
   * @return the redoMenuItem
   */
  public MenuItem getRedoMenuItem()
  {
    return this.redoMenuItem;
  }

  /**
   * @return the tooltip
   */
  public Widget getToolTip()
  {
    // The returned shell may already be disposed. Use isToolTipOpen or check isDisposed before
    // using it.
    return this.tooltip;
  }

  /**
   * Gets the thumbnails area parent.
   * 
   * @return the thumbnails area parent
   */
  public Composite getThumbnailsAreaParent()
  {
    return this.thumbnailsAreaParent;
  }

  /**
   * Sets the thumbnails area parent.
   * 
   * @param thumbnailsAreaParent
   *          the new thumbnails area parent
   */
  public void setThumbnailsAreaParent(Composite thumbnailsAreaParent)
  {
    this.thumbnailsAreaParent = thumbnailsAreaParent;
  }

  /**
   * Creates, or recreates, the progress bar inside the thumbnails area parent
   * composite.
   * 
   * @param pageCount the page count
   */
  public void createThumbsProgressBar(int pageCount)
  {
    if ((this.progressBar != null) && !this.progressBar.isDisposed())
    {
      this.progressBar.dispose();
    }
    // Each call creates another resource manager tied to this composite, and its font is released
    // only when the composite is disposed.
    final LocalResourceManager resManager = new LocalResourceManager(JFaceResources.getResources(), this);
    int border = 12;
    // This runs after the old bar is disposed and before the new one is created. The new bar is
    // made a child of the same parent, so reversing the order would dispose the bar that was just
    // created.
    clearThumbsArea();
    // The thumbnails pane starts with weight 0 in createAreas. Here it is opened to 1 part in 21
    // of the canvas and thumbnails sash.
    this.canvasNThumbsSash.setWeights(new int[]
    { 1, 20 });
    this.progressBar = new ProgressBar(this.getThumbnailsAreaParent(), SWT.SMOOTH | SWT.VERTICAL);
    Rectangle pb = this.getThumbnailsAreaParent().getBounds();
    // The bar is inset by border on every side. For example, parent bounds (0, 0, 120, 600) with a
    // border of 12 give (12, 12, 96, 576).
    this.progressBar.setBounds(pb.x + border, pb.y + border, pb.width - 2 * border, pb.height - 2 * border);
    this.progressBar.setOrientation(SWT.NONE);
    // The tooltip and the painted text both announce loading of OCR and thumbnails. pageCount is
    // the step count.
    this.progressBar.setToolTipText("loading OCR and thumbnails ....");
    // SWT ignores a maximum that is not greater than the minimum. A pageCount of 0 or less
    // therefore keeps the previous maximum, which is 100 on a new bar, and the percentage divisor
    // never becomes zero.
    this.progressBar.setMaximum(pageCount);
    // The bar starts empty. Callers advance it with setSelection through getThumbsProgressBar.
    this.progressBar.setSelection(0);
    this.progressBar.addPaintListener(new PaintListener()
    {
      @Override
      public void paintControl(final PaintEvent e)
      {
        Point widgetSize = StructifyGui.this.progressBar.getSize();
        // The percentage is selection over the range, truncated to an int. For example, selection
        // 7 with maximum 30 and minimum 0 gives 700 / 30 = 23.3, shown as 23%.
        int percentage = (int) (100.0F * StructifyGui.this.progressBar.getSelection() / (StructifyGui.this.progressBar.getMaximum() - StructifyGui.this.progressBar.getMinimum()));
        String text = "loading OCR and thumbnails ...." + percentage + "%";
        // The text is rebuilt on every paint, so it follows setSelection without any other update.
        e.gc.stringExtent(text);
        e.gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
        e.gc.setFont(resManager.createFont(Enviroment.getTahomaBold16()));
        // The rotation lives in its own Transform, which is disposed after the string is drawn.
        Transform tr = new Transform(StructifyGui.this.progressBar.getDisplay());
        tr.rotate(-90);
        e.gc.setTransform(tr);
        // After the -90 degree rotation a point (x, y) lands at device (y, -x), and text runs
        // upward. With a bar height of 576, x is -288 - 120 = -408, so the string starts 5 px from
        // the left and 408 px from the top and reads bottom to top.
        e.gc.drawString(text, -widgetSize.y / 2 - 120, 5, true);
        tr.dispose();
      }
    });
  }

  /**
   * Clears and redraws the empty thumbnails area parent composite.
   */
  public void clearThumbsArea()
  {
    // Every child of the thumbnails parent is disposed here. That includes the Gallery built by
    // createThumbGallery and thumbnailsProgressBarArea, so getThumbnailArea and
    // getThumbnailsProgressBarArea afterwards return disposed widgets until new ones are assigned.
    Control[] childs = this.getThumbnailsAreaParent().getChildren();
    for (int i = 0; i < childs.length; i++)
    {
      childs[i].dispose();
    }
    if ((this.progressBar != null) && !this.progressBar.isDisposed())
    {
      this.progressBar.dispose();
    }
    // pack resizes the emptied parent to its preferred size before the redraw.
    this.getThumbnailsAreaParent().pack();
    this.getThumbnailsAreaParent().redraw();
  }

  /**
   * Gets the thumbnails progress bar area.
   * 
   * @return the thumbnails progress bar area
   */
  public Composite getThumbnailsProgressBarArea()
  {
    return this.thumbnailsProgressBarArea;
  }

  /**
   * Sets the thumbnails progress bar area.
   * 
   * @param thumbnailsProgressBarArea
   *          the new thumbnails progress bar area
   */
  public void setThumbnailsProgressBarArea(Composite thumbnailsProgressBarArea)
  {
    this.thumbnailsProgressBarArea = thumbnailsProgressBarArea;
  }

  /**
   * Gets the thumbs progress bar.
   * 
   * @return the thumbs progress bar
   */
  public ProgressBar getThumbsProgressBar()
  {
    // May return a disposed bar after clearThumbsArea, or null before the first
    // createThumbsProgressBar.
    return this.progressBar;
  }

  /**
   * Sets the progress bar.
   * 
   * @param progressBar
   *          the new progress bar
   */
  public void setProgressBar(ProgressBar progressBar)
  {
    this.progressBar = progressBar;
  }

  /**
   * Gets the reload item.
   * 
   * @return the reload item
   */
  public MenuItem getReloadItem()
  {
    return this.reloadItem;
  }

  /**
   * Sets the reload item.
   * 
   * @param reloadItem
   *          the new reload item
   */
  public void setReloadItem(MenuItem reloadItem)
  {
    this.reloadItem = reloadItem;
  }

  /**
   * @return the ti_resizeSurroundingElementsItem
   */
  public ToolItem getTi_resizeSurroundingElementsItem()
  {
    return this.ti_resizeSurroundingElementsItem;
  }

  /**
   * Sets the ti resize surrounding elements item.
   * 
   * @param ti_resizeSurroundingElementsItem
   *          the ti_resizeSurroundingElementsItem to set
   */
  public void setTi_resizeSurroundingElementsItem(ToolItem ti_resizeSurroundingElementsItem)
  {
    this.ti_resizeSurroundingElementsItem = ti_resizeSurroundingElementsItem;
  }
  

  /**
   * Gets the ti_sort current page structs.
   * 
   * @return the ti_sort current page structs
   */
  public ToolItem getTi_sortCurrentPageStructs()
  {
    return this.ti_sortCurrentPageStructs;
  }

  /**
   * Sets the ti_sort current page structs.
   * 
   * @param ti_sortCurrentPageStructs
   *          the new ti_sort current page structs
   */
  public void setTi_sortCurrentPageStructs(ToolItem ti_sortCurrentPageStructs)
  {
    this.ti_sortCurrentPageStructs = ti_sortCurrentPageStructs;
  }

  /**
   * @return the ti_merge
   */
  public ToolItem getTi_merge()
  {
    return this.ti_merge;
  }

  /**
   * @param ti_merge the ti_merge to set
   */
  public void setTi_merge(ToolItem ti_merge)
  {
    this.ti_merge = ti_merge;
  }

  /**
   * @return the searchTextField
   */
  public Text getSearchTextField()
  {
    return this.searchTextField;
  }

  /**
   * @param searchTextField the searchTextField to set
   */
  public void setSearchTextField(Text searchTextField)
  {
    this.searchTextField = searchTextField;
  }

  /**
   * @return the continueSearchItem
   */
  public ToolItem getContinueSearchItem()
  {
    return this.continueSearchItem;
  }

  /**
   * @param continueSearchItem the continueSearchItem to set
   */
  public void setContinueSearchItem(ToolItem continueSearchItem)
  {
    this.continueSearchItem = continueSearchItem;
  }

  /**
   * @return the tabAreaForOCR
   */
  public Composite getTabAreaForOCR()
  {
    return this.tabAreaForOCR;
  }

  /**
   * @param tabAreaForOCR the tabAreaForOCR to set
   */
  public void setTabAreaForOCR(Composite tabAreaForOCR)
  {
    this.tabAreaForOCR = tabAreaForOCR;
  }
  
}
