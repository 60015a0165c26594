/*
 * Holds everything recorded for one OCR page: the OCR, image, derivative and index file locations,
 * the page object, separate lists of blocks, paragraphs, lines, strings and separators, a
 * structural-element list, a thumbnail and OCR processing metadata. Content arrives through the
 * add overloads and setters. The loaded flag turns true only through setLoaded. Every list getter
 * returns the live list, so callers share state with this object. ID export, recoloring by type
 * and lookup by ID all walk the structural-element list in its current order.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans;

import java.util.ArrayList;
import java.util.Iterator;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IBlock;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.ILine;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IPage;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IParagraph;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.ISeparator;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IString;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;

/**
 * Datencontainer zur Beschreibung einer OCR-Seite mit allen zugehörigen
 * Objekten
 */
public class OCRPageData implements IOCRPageData
{
	private static final long serialVersionUID = 1L;

	/**
	 * Starts false and changes only through setLoaded; nothing here derives it from the list
	 * contents.
	 */
	private boolean loaded = false;

	private String ocrFileLocation = null;
	private String imgFileLocation = null;
	private IPage page = null;
	/**
	 * These five lists stay null until the constructor creates them; setSeparators can later
	 * replace the separators list.
	 */
	private ArrayList<IBlock> blocks = null;
	private ArrayList<IParagraph> paragraphs = null;
	private ArrayList<ILine> lines = null;
	private ArrayList<IString> strings = null;
	private ArrayList<ISeparator> separators = null;
	/**
	 * Initialised at its declaration rather than in the constructor; setAllStructuralElements
	 * swaps in the caller's list itself, after which the add and remove methods change that list.
	 */
	private ArrayList<IStructuralElement> allStructuralElements = new ArrayList<>();
	private String thumbnail;
	
    // OCR-Processing - Information
    private String ocrProcessingAgency = "";
    /**
     * The processing metadata and measurementUnit default to the empty string, so their getters
     * return null only after a setter was given null.
     */
    private String ocrProcessingDate = "";
    private String ocrProcessingName = "";
    private String ocrProcessingVersion = "";

	
	// Sensibel zum Kalibrieren der Größenangaben der Bestandteile
	private String measurementUnit= "";

    private String indexFileLocation;

    private String derivatFileLocation;  
    
    private String idxFileLocation;

	//
	// Constructor
	//

	public OCRPageData(String ocrlocation, String imgLocation, String actOcrDerivat, String actIdxLocation)
	{
		super();

		ocrFileLocation = ocrlocation;
		imgFileLocation = imgLocation;
		setDerivatFileLocation(actOcrDerivat);
		setIndexFileLocation(actIdxLocation);

		// Creates fresh empty lists so the add overloads can append at once.
		blocks = new ArrayList<>();
		paragraphs = new ArrayList<>();
		lines = new ArrayList<>();
		strings = new ArrayList<>();
		separators = new ArrayList<>();
	}

	//
	// Getter / Setter
	//

	@Override
	public boolean isLoaded()
	{
		return loaded;
	}

	@Override
	public String getOcrFileLocation()
	{
		return ocrFileLocation;
	}

	@Override
	public void setOcrFileLocation(String location)
	{
		ocrFileLocation = location;
	}

	@Override
	public String getImgFileLocation()
	{
		return imgFileLocation;
	}

	public void setImgFileLocation(String imgFileLocation)
	{
		this.imgFileLocation = imgFileLocation;
	}


    //
    // Add - Operations
    //

	public boolean add(ISeparator e)
	{
		// Each add overload appends to its own list and returns ArrayList.add's result, which is
		// true; duplicates and null are accepted. The argument's compile-time type picks the
		// overload.
		return separators.add(e);
	}

	public boolean add(IBlock e)
	{
		return blocks.add(e);
	}

	public boolean add(IParagraph e)
	{
		return paragraphs.add(e);
	}

	public boolean add(ILine e)
	{
		return lines.add(e);
	}

	public boolean add(IString e)
	{
		return strings.add(e);
	}
	
    /**
     * @param page the page to set
     */
    public void setPage(IPage page)
    {
        this.page = page;
    }
    
    @Override
    public IPage getPage()
    {
        return page;
    }

    @Override
    public ArrayList<IBlock> getBlocks()
    {
        // Returns the live list, not a copy; the other list getters do the same, so caller edits
        // change this page's data.
        return blocks;
    }

    @Override
    public ArrayList<IParagraph> getParagraphs()
    {
        return paragraphs;
    }

    @Override
    public ArrayList<ILine> getLines()
    {
        return lines;
    }

    @Override
    public ArrayList<IString> getStrings()
    {
        return strings;
    }

    @Override
    public ArrayList<ISeparator> getSeparators()
    {
        return separators;
    }
    
    @Override
    public void setAllStructuralElements(ArrayList<IStructuralElement> allStructuralElements)
    {
        this.allStructuralElements = allStructuralElements;
    }
    
    @Override
    public void addStructuralElement(IStructuralElement toAdd) {
        // Appends at the end without checking for an element with the same ID.
        allStructuralElements.add(toAdd);
    }
     
    @Override
    public void removeStructuralElement(int position) {
        // Removes by index and shifts later elements left; a position outside 0 to size-1 makes
        // ArrayList throw IndexOutOfBoundsException.
        allStructuralElements.remove(position);
    }
    
    @Override
    public boolean removeStructuralElement(IStructuralElement element) {
        // Removes only the first element equal to the argument and returns false when none
        // matches.
        return allStructuralElements.remove(element);
    }
     
    @Override
    public ArrayList<IStructuralElement> getAllStructuralElements(){
        return allStructuralElements;
    }
     
    /**
     * @return ArrayList of all current StucturalElements (no filtering by "isDrawn")
     */
    public ArrayList<IStructuralElement> getAllDrawnStructuralElements() {
        return allStructuralElements;
    }
     
    @Override
    public int[] getAllStructuralElementIDs() {
        ArrayList<IStructuralElement> tmp = allStructuralElements;
        // One slot per element, filled in list order: elements with IDs 4, 7 and 5 give {4, 7, 5}.
        // An empty list gives an empty array, and duplicate IDs are kept.
        int[] ids = new int[tmp.size()];
        int i = 0;
        for (IStructuralElement element : tmp) {
            ids[i++] = element.getID();
        }
        return ids;
    }
     
    @Override
    public void changeColorOfStructuralElements(String type, String color)
    {
        for (IStructuralElement element : allStructuralElements)
        {
            // Exact, case-sensitive match on the element's type string; every matching element is
            // recolored, and a null type argument matches none.
            if (element.getType().equals(type))
            {
                element.setBorderColor(color);
            }
        }
    }
    
    @Override
    public IStructuralElement getStructuralElementByID(int id)
    {
        // Linear scan that returns the first element with the given ID, so if two share an ID the
        // earlier one wins; no match returns null.
        for (IStructuralElement toRet : allStructuralElements)
        {
            if (toRet.getID() == id)
            {
                return toRet;
            }
        }
        
        return null;
        
    }

	public void setLoaded(boolean b)
	{
		loaded = b;
	}

	@Override
	public String getFullOCRText()
	{
		String result = "";
		
		for (Iterator<ILine> iterator = this.lines.iterator(); iterator.hasNext();)
		{
			final ILine actLine = iterator.next();
		
			// Appends each line's text followed by a newline, in list order. Lines "a" and "b"
			// give "a\nb\n" with a trailing newline, no lines give the empty string, and a null
			// text becomes "null".
			result = result + actLine.getTextContent() + "\n";
		}
		return result;
	}

	public void setSeparators(ArrayList<ISeparator> separator)
	{
		// Stores the caller's list itself; later add(ISeparator) calls append to it.
		this.separators = separator;
		
	}

    @Override
    public void setThumbnail(String createThumbnail)
    {
        this.thumbnail = createThumbnail;
    }
    
    @Override
    public String getThumbnail()
    {
        return thumbnail;
    }

    /**
     * @return the ocrProcessingAgency
     */
    @Override
    public String getOCRProcessingAgency()
    {
        return ocrProcessingAgency;
    }
    public void setOCRProcessingAgency(String ocrProcessingAgency)
    {
        this.ocrProcessingAgency = ocrProcessingAgency;
    }
    @Override
    public String getOCRProcessingDate()
    {
        return ocrProcessingDate;
    }
    public void setOCRProcessingDate(String ocrProcessingDate)
    {
        this.ocrProcessingDate = ocrProcessingDate;
    }
    @Override
    public String getOCRProcessingName()
    {
        return ocrProcessingName;
    }
    public void setOCRProcessingName(String ocrProcessingName)
    {
        this.ocrProcessingName = ocrProcessingName;
    }
    @Override
    public String getOCRProcessingVersion()
    {
        return ocrProcessingVersion;
    }
    public void setOCRProcessingVersion(String ocrProcessingVersion)
    {
        this.ocrProcessingVersion = ocrProcessingVersion;
    }

    @Override
    public String getMeasurementUnit()
    {
        return measurementUnit;
    }
    public void setMeasurementUnit(String measurementUnit)
    {
        this.measurementUnit = measurementUnit;
    }

    
    @Override
    public void setIndexFileLocation(String loc) {
        this.indexFileLocation = loc;
    }
    
    @Override
    public String getIndexFileLocation() {
        return indexFileLocation;
    }

    @Override
    public String getDerivatFileLocation()
    {
        return derivatFileLocation;
    }
    @Override
    public void setDerivatFileLocation(String derivatFileLocation)
    {
        this.derivatFileLocation = derivatFileLocation;
    }

	@Override
	public IOCRPhysicalData getIPhysicalById(final String BegineAttribut) {
		IOCRPhysicalData result = null;
		// only the block list is searched
		for(final IBlock actBlock : this.blocks){
			// Each entry in blocks is cast to OCRBlock to read its id, so the list must hold only
			// OCRBlock instances. The first block whose id equals the argument is returned; a null
			// argument or no match gives null.
			if (BegineAttribut!=null&&BegineAttribut.equals(((OCRBlock) actBlock).getId())){
				result = actBlock;
				break;
			}
		}
		
		return result;
	}
}
