/*
 * Holds one OCR page in memory: its source file locations, the page object, per-type lists of
 * blocks, paragraphs, lines, strings and separators, a separate list of structural elements, a
 * thumbnail and processing metadata. The typed lists are filled through the overloaded add
 * methods. The structural-element list is scanned in order by lookup by ID, recolouring and ID
 * extraction. Getters return the live lists rather than copies, so a caller that edits a returned
 * list edits this page. The loaded flag starts false and changes only through setLoaded.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans;

import java.util.ArrayList;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IBlock;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.ILine;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IPage;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IParagraph;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.ISeparator;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IString;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;

public class OCRPageData implements IOCRPageData {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays false until some caller invokes setLoaded(true); nothing in this class sets it.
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
	 * Created here rather than in the constructor, and replaced as a whole by
	 * setAllStructuralElements; every structural-element method works on whichever list is
	 * current.
	 */
	private ArrayList<IStructuralElement> allStructuralElements = new ArrayList<IStructuralElement>();
	/**
	 * Null until setThumbnail is called.
	 */
	private String thumbnail;
	/**
	 * The processing metadata starts as empty strings, so the getters return "" rather than null
	 * before anything is set.
	 */
	private String ocrProcessingAgency="";
	private String ocrProcessingDate="";
	private String ocrProcessingName="";
	private String ocrProcessingVersion="";
	private String measurementUnit="";

	/**
	 * Null until setIndexFileLocation is called.
	 */
	private String indexFileLocation;

	/**
	 * 
	 * @param ocrlocation location of the ocr file
	 * @param imgLocation location of the image file
	 */
	public OCRPageData(String ocrlocation, String imgLocation) {
		ocrFileLocation = ocrlocation;
		imgFileLocation = imgLocation;
		// The typed lists are created up front so the add overloads and getters work immediately
		// after construction.
		blocks = new ArrayList<IBlock>();
		paragraphs = new ArrayList<IParagraph>();
		lines = new ArrayList<ILine>();
		strings = new ArrayList<IString>();
		separators = new ArrayList<ISeparator>();
	}

	@Override
	public boolean isLoaded() {
		return loaded; 
	}

	@Override
	public String getOcrFileLocation() {
		return ocrFileLocation;
	}

	@Override
	public void setOcrFileLocation(String location) {
		ocrFileLocation = location;
	}

	@Override
	public String getImgFileLocation() {
		return imgFileLocation;
	}

	public void setImgFileLocation(String imgFileLocation) {
		this.imgFileLocation = imgFileLocation;
	}


	/**
	 * The overload is picked at compile time from the argument's static type; each one returns
	 * ArrayList.add's result, which is true.
	 */
	public boolean add(ISeparator e) {
		return separators.add(e);
	}

	public boolean add(IBlock e) {
		return blocks.add(e);
	}

	public boolean add(IParagraph e) {
		return paragraphs.add(e);
	}

	public boolean add(ILine e) {
		return lines.add(e);
	}

	public boolean add(IString e) {
		return strings.add(e);
	}

	public void setPage(IPage page) {
		this.page = page;
	}

	@Override
	public IPage getPage() {
		return page;
	}

	@Override	
	public ArrayList<IBlock> getBlocks() {
		return blocks;
	}

	@Override
	public ArrayList<IParagraph> getParagraphs() {
		return paragraphs;
	}

	@Override
	public ArrayList<ILine> getLines() {
		return lines;
	}

	@Override
	public ArrayList<IString> getStrings() {
		return strings;
	}

	@Override
	public ArrayList<ISeparator> getSeparators() {
		return separators;
	}

	@Override
	public void setAllStructuralElements(
			ArrayList<IStructuralElement> allStructuralElements) {
		this.allStructuralElements = allStructuralElements;
	}

	@Override
	public void addStructuralElement(IStructuralElement toAdd) {
		allStructuralElements.add(toAdd);
	}

	@Override
	public void removeStructuralElement(int position) {
		// Later elements shift down by one; a position outside 0..size-1 throws
		// IndexOutOfBoundsException.
		allStructuralElements.remove(position);
	}

	@Override
	public boolean removeStructuralElement(IStructuralElement element) {
		// Removes only the first element equal to the argument and returns false when none
		// matches.
		return allStructuralElements.remove(element);
	}

	/**
	 * @return the allStructuralElements
	 */
	@Override
	public ArrayList<IStructuralElement> getAllStructuralElements() {
		return allStructuralElements;
	}

	/**
	 * @return the allStructuralElements that are currently drawn on the canvas
	 */
	public ArrayList<IStructuralElement> getAllDrawnStructuralElements() {
		// Returns the same list as getAllStructuralElements, with no filtering done here.
		return allStructuralElements;
	}
	
	/**
	 * Returns the IDs of all StructuralElements.
	 * @return Array containing the IDs of the StructuralElements
	 */
	@Override
	public int[] getAllStructuralElementIDs() {
		// IDs come out in list order: elements with IDs 7 and 3 give {7, 3}; an empty list gives
		// an empty array.
		ArrayList<IStructuralElement> tmp = allStructuralElements;
		int[] ids = new int[tmp.size()];
		int i = 0;
		
		for(IStructuralElement element : tmp){
			ids[i++] = element.getID();
		}
		return ids;
	}

	/**
	 * Changes the border color of all structural elements of a specific type.
	 * 
	 * @param type the type of element
	 * @param color the wanted borderColor
	 */
	@Override
	public void changeColorOfStructuralElements(String type, String color) {
		for (IStructuralElement element:allStructuralElements) {
			// Exact, case-sensitive type match; elements of other types keep their border colour.
			if (element.getType().equals(type))
				element.setBorderColor(color);
		}
	}

	/**
	 * Returns the structuralElement with the id specified.
	 * Iterates over all elements until element with id is found.
	 */
	@Override
	public IStructuralElement getStructuralElementByID(int id) {
		// Linear scan in list order, so with duplicate IDs the earliest element wins; null when no
		// element matches.
		for(IStructuralElement element : allStructuralElements){
			if(element.getID() == id){
				return element;
			}
		}
		return null;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	@Override
	public String getFullOCRText() {
		// Joins the text of every line in list order, each followed by a newline: lines "a" and
		// "b" give "a\nb\n", no lines give "". Only the lines list feeds this text.
		String result = "";
		for(ILine line : lines){
			result += line.getTextContent()+"\n";
		}
		return result;
	}

	public void setSeparators(ArrayList<ISeparator> separator) {
		// Stores the given list itself, so the add(ISeparator) overload then appends to the
		// caller's list.
		this.separators = separator;
	}

	@Override
	public void setThumbnail(String createThumbnail) {
		thumbnail = createThumbnail;
	}

	@Override
	public String getThumbnail() {
		return thumbnail;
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

	public void setMeasurementUnit(String measurementUnit) {
		this.measurementUnit = measurementUnit;
	}

	@Override
	public void setIndexFileLocation(String loc) {
		indexFileLocation = loc ;
	}
	public String getIndexFileLocation() {
		return indexFileLocation;
	}
}
