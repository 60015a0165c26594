/*
 * Holds everything loaded for one OCR page: the page object, its blocks, paragraphs, lines,
 * strings and separators, the structural elements drawn over it, and the file locations and OCR
 * processing details that go with them. A loader fills it through the add and setter methods, then
 * calls setLoaded(true). Consumers read the lists through getters that return the live lists
 * themselves, so changes made through a getter show up in this object. Structural elements are
 * found by integer ID with a linear search. Physical blocks are found by string ID.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans;

import java.util.ArrayList;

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
 * Data for an OCR page.
 *
 */
public class OCRPageData implements IOCRPageData {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Starts false and changes only through setLoaded; nothing here sets it by itself.
	 */
	private boolean loaded = false;
	
	private String ocrFileLocation = null;

	private String imgFileLocation = null;

	private IPage page = null;

	private ArrayList<IBlock> blocks = null;

	private ArrayList<IParagraph> paragraphs = null;

	private ArrayList<ILine> lines = null;

	private ArrayList<IString> strings = null;

	private ArrayList<ISeparator> separators = null;
	
	/**
	 * Created at declaration rather than in the constructor, so it exists before any setter runs;
	 * setAllStructuralElements can swap it for another list.
	 */
	private ArrayList<IStructuralElement> allStructuralElements = new ArrayList<IStructuralElement>();

	private String thumbnail;

	/**
	 * Processing metadata defaults to empty strings rather than null, so getters return "" until a
	 * loader sets them.
	 */
	private String ocrProcessingAgency = ""; 
	private String ocrProcessingDate = ""; 
	private String ocrProcessingName = ""; 
	private String ocrProcessingVersion = "";
	
	/**
	 * Stays empty until setMeasurementUnit is called, which then always stores one of three units.
	 */
	private String measurementUnit = "";
	
	private String indexFileLocation;
	
	private String derivatFileLocation;
	
	private String idxFileLocation;
	
	/**
	 * Defaults to 1 and is only stored and returned here; whatever scaling it drives happens
	 * outside this class.
	 */
	private double measurementFactor = 1;
	
	/**
	 * Creates the five OCR layout lists empty so the add overloads can append at once; the page
	 * object stays null until setPage.
	 */
	public OCRPageData(String ocrFileLocation, String imgFileLocation, String derivatFile, String indexFile) {
		this.ocrFileLocation = ocrFileLocation;
		this.imgFileLocation = imgFileLocation;
		this.setDerivatFileLocation(derivatFile);
		this.setIndexFileLocation(indexFile);
		blocks = new ArrayList<IBlock>();
		paragraphs = new ArrayList<IParagraph>();
		lines = new ArrayList<ILine>();
		strings = new ArrayList<IString>();
		separators = new ArrayList<ISeparator>();
	}
	
	@Override
	public boolean isLoaded(){
		return loaded;
	}

	@Override
	public String getOcrFileLocation() {
		return ocrFileLocation;
	}

	@Override
	public void setOcrFileLocation(String ocrFileLocation) {
		this.ocrFileLocation = ocrFileLocation;
	}

	@Override
	public String getImgFileLocation() {
		return imgFileLocation;
	}

	public void setImgFileLocation(String imgFileLocation) {
		this.imgFileLocation = imgFileLocation;
	}

	/**
	 * Each overload appends to the list matching the argument's type and returns the result of
	 * ArrayList.add, which is true.
	 */
	public boolean add(ISeparator separator) {
		return this.separators.add(separator);
	}
	public boolean add(IBlock index) {
		return this.blocks.add(index);
	}

	public boolean add(IParagraph index) {
		return this.paragraphs.add(index);
	}

	public boolean add(ILine index) {
		return this.lines.add(index);
	}

	public boolean add(IString index) {
		return this.strings.add(index);
	}
	
	public void setPage(IPage index) {
		this.page = index;
	}
	
	@Override
	public IPage getPage() {
		return this.page;
	}
	
	/**
	 * These getters hand out the internal lists, not copies.
	 */
	@Override
	public ArrayList<IBlock> getBlocks() {
		return this.blocks;
	}

	@Override
	public ArrayList<IParagraph> getParagraphs() {
		return this.paragraphs;
	}

	@Override
	public ArrayList<ILine> getLines() {
		return this.lines;
	}

	@Override
	public ArrayList<IString> getStrings() {
		return this.strings;
	}
	
	@Override
	public ArrayList<ISeparator> getSeparators() {
		return this.separators;
	}
	
	/**
	 * Keeps the passed list itself as the element store; passing null makes later add, remove and
	 * lookup calls throw NullPointerException.
	 */
	@Override
	public void setAllStructuralElements(ArrayList<IStructuralElement> allStructuralElements) {
		this.allStructuralElements = allStructuralElements;	
	}
	
	@Override
	public void addStructuralElement(IStructuralElement toAdd) {
		allStructuralElements.add(toAdd);
	}
	
	/**
	 * Removes by index and throws IndexOutOfBoundsException outside 0..size-1; the overload below
	 * removes by equality instead.
	 */
	@Override
	public void removeStructuralElement(int position) {
		allStructuralElements.remove(position);
	}
	
	@Override
	public boolean removeStructuralElement(IStructuralElement element) {
		// Removes the first equal element and returns false if none matched.
		return allStructuralElements.remove(element);
	}
	
	@Override
	public ArrayList<IStructuralElement> getAllStructuralElements() {
		return allStructuralElements;
	}
	
	/**
	 * Returns the same list as getAllStructuralElements.
	 */
	public ArrayList<IStructuralElement> getAllDrawnStructuralElements() {
		return allStructuralElements;
	}
	
	/**
	 * IDs come out in list order, so result[k] is the ID of element k; an empty list gives an
	 * empty array.
	 */
	@Override
	public int[] getAllStructuralElementIDs() {
		int[] result = new int[allStructuralElements.size()];
		int i = 0;
		for (IStructuralElement element : allStructuralElements) {
			result[i++] = element.getID();
		}
		return result;
	}
	
	@Override
	public void changeColorOfStructuralElements(String type, String color) {
		// Calls getType on each element, so an element with a null type throws
		// NullPointerException; a null type argument matches nothing.
		for (IStructuralElement element : allStructuralElements) {
			if (element.getType().equals(type)) {
				element.setBorderColor(color);
			}
		}
	}
	
	/**
	 * Linear search; with duplicate IDs the earliest element wins, and null means no match.
	 */
	@Override
	public IStructuralElement getStructuralElementByID(int id) {
		for (IStructuralElement element : allStructuralElements) {
			if (element.getID() == id) {
				return element;
			}
		}
		return null;
	}
	
	public void setLoaded(boolean b) {
		this.loaded = b;
	}
	
	/**
	 * Joins the text of all lines, each followed by a newline, so lines "a" and "b" give "a\nb\n"
	 * and no lines give "".
	 */
	@Override
	public String getFullOCRText() {
		String result = "";
		for (ILine line : this.lines) {
			result += line.getTextContent()+"\n";
		}
		return result;
	}

	public void setSeparators(ArrayList<ISeparator> separators) {
		this.separators = separators;
	}

	@Override
	public void setThumbnail(String createThumbnail) {
		this.thumbnail = createThumbnail;
	}

	@Override
	public String getThumbnail() {
		return this.thumbnail;
	}

	@Override
	public String getOCRProcessingAgency() {
		return ocrProcessingAgency;
	}

	public void setOCRProcessingAgency(String ocrProcessingAgency) {
		this.ocrProcessingAgency = ocrProcessingAgency;
	}

	@Override
	public String getOCRProcessingDate() {
		return ocrProcessingDate;
	}

	public void setOCRProcessingDate(String ocrProcessingDate) {
		this.ocrProcessingDate = ocrProcessingDate;
	}

	@Override
	public String getOCRProcessingName() {
		return ocrProcessingName;
	}

	public void setOCRProcessingName(String ocrProcessingName) {
		this.ocrProcessingName = ocrProcessingName;
	}

	@Override
	public String getOCRProcessingVersion() {
		return ocrProcessingVersion;
	}

	public void setOCRProcessingVersion(String ocrProcessingVersion) {
		this.ocrProcessingVersion = ocrProcessingVersion;
	}

	@Override
	public String getMeasurementUnit() {
		return measurementUnit;
	}


	/**
	 * Only "pixel" and "inch1200" are kept as given; anything else, including null or "mm10"
	 * itself, ends up as "mm10".
	 */
	public void setMeasurementUnit(String string) {
		if (string != null && (string.equals("pixel") || string.equals("inch1200")))
			this.measurementUnit = string;
		else
			//fallback
			this.measurementUnit = "mm10";
	}

	@Override
	public void setIndexFileLocation(String loc) {
		this.indexFileLocation = loc;
		
	}

	@Override
	public String getIndexFileLocation() {
		return this.indexFileLocation;
	}

	@Override
	public String getDerivatFileLocation() {
		return derivatFileLocation;
	}

	@Override
	public void setDerivatFileLocation(String derivatFileLocation) {
		this.derivatFileLocation = derivatFileLocation;
	}

	/**
	 * Searches only the blocks, not paragraphs, lines or strings, and casts each block to OCRBlock
	 * to read its string ID, so every block must be an OCRBlock. A null id returns null without
	 * matching anything. The first match wins, and the block count and any match are printed to
	 * standard output.
	 */
	@Override
	public IOCRPhysicalData getIPhysicalById(String id) {
		IOCRPhysicalData result = null;
		ArrayList<IBlock> blocks = this.blocks;
		System.out.println("OCRPageData getIPhysicalById: "+blocks.size());
		for (IBlock ip: blocks) {
			if (id!=null && id.equals(((OCRBlock)ip).getId())) {
				System.out.println("+++ OCRPageData getIPhysicalById: block ID "+((OCRBlock)ip).getId());
				result = ip;
				break;
			}
		}
		return result;
	}

	/**
	 * Setter for the value returned by getMeasurementFactor.
	 */
	public void setMeasurmentFactor(double f) {
		this.measurementFactor = f;
	}
	
	public double getMeasurementFactor() {
		return measurementFactor;
	}

}
