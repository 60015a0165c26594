/*
 * Holds the parsed content of one OCR page: its page object, typed lists of blocks, paragraphs,
 * lines, strings and separators, and a separate list of structural elements that can be added,
 * removed, recoloured and looked up by ID. It also carries the file locations, IDs and processing
 * metadata for the page, plus a measurement unit and factor. The text views are built from these
 * lists: getFullOCRText joins the lines, and getOCRTextByStruct collects the strings that lie
 * mostly inside a given region. The list getters return the lists themselves, so changes made by
 * callers go straight into this object.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IBlock;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.ILine;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IPage;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IParagraph;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.ISeparator;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IString;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.eclipse.swt.graphics.Rectangle;

/**
 * @see IOCRPageData
 *
 */
public class OCRPageData implements IOCRPageData {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts false; only setLoaded changes it.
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
	 * Starts as an empty list, unlike the typed lists, which the constructors create.
	 * setAllStructuralElements replaces the list object itself.
	 */
	private ArrayList<IStructuralElement> allStructuralElements = new ArrayList<IStructuralElement>();
	private String thumbnail;
	/**
	 * Metadata strings start empty rather than null until their setters run.
	 */
	private String ocrProcessingAgency = "";
	private String ocrProcessingDate = "";
	private String ocrProcessingName = "";
	private String ocrProcessingVersion = "";
	private String measurementUnit = "";
	private String indexFileLocation;
	private String derivatFileLocation;
	private String idxFileLocation;
	/**
	 * Starts at 1 and is only stored and returned here.
	 */
	private double measurementFactor = 1;
	private String ocrId;
	private String imgId;
	private String derivatId;
	private String idxId;
	private String pagination;
	private String pageType;

	protected static Logger logger = Logger.getLogger(OCRPageData.class);

	/**
	 * Creates empty typed lists so the add overloads can be called at once. The four IDs stay null
	 * with this constructor.
	 */
	public OCRPageData(String ocrlocation, String imgLocation,
			String actOcrDerivat, String actIdxLocation) {
		this.ocrFileLocation = ocrlocation;
		this.imgFileLocation = imgLocation;
		this.setDerivatFileLocation(actOcrDerivat);
		this.setIndexFileLocation(actIdxLocation);
		this.blocks = new ArrayList<IBlock>();
		this.paragraphs = new ArrayList<IParagraph>();
		this.lines = new ArrayList<ILine>();
		this.strings = new ArrayList<IString>();
		this.separators = new ArrayList<ISeparator>();
	}

	public OCRPageData(String ocrlocation, String imgLocation,
			String actOcrDerivat, String actIdxLocation, String ocrId,
			String imgId, String derivatId, String idxId) {
		this.ocrFileLocation = ocrlocation;
		this.imgFileLocation = imgLocation;
		this.setDerivatFileLocation(actOcrDerivat);
		this.setIndexFileLocation(actIdxLocation);

		this.ocrId = ocrId;
		this.imgId = imgId;
		this.derivatId = derivatId;
		this.idxId = idxId;

		this.blocks = new ArrayList<IBlock>();
		this.paragraphs = new ArrayList<IParagraph>();
		this.lines = new ArrayList<ILine>();
		this.strings = new ArrayList<IString>();
		this.separators = new ArrayList<ISeparator>();
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public String getOcrFileLocation() {
		return this.ocrFileLocation;
	}

	@Override
	public void setOcrFileLocation(String location) {
		this.ocrFileLocation = location;
	}

	@Override
	public String getImgFileLocation() {
		return this.imgFileLocation;
	}

	public void setImgFileLocation(String imgFileLocation) {
		this.imgFileLocation = imgFileLocation;
	}

	/**
	 * Each add overload appends to the list for its type. Duplicates are kept, and the overload is
	 * chosen by the argument's static type.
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
		// Removing by position shifts the later elements down, and an index outside the list
		// throws from ArrayList.
		allStructuralElements.remove(position);
	}

	@Override
	public boolean removeStructuralElement(IStructuralElement element) {
		// Removes the first element equal to the argument and reports whether one was found.
		return allStructuralElements.remove(element);
	}

	@Override
	public ArrayList<IStructuralElement> getAllStructuralElements() {
		return allStructuralElements;
	}

	/**
	 * Returns the same list as getAllStructuralElements, without filtering.
	 */
	public ArrayList<IStructuralElement> getAllDrawnStructuralElements() {
		return allStructuralElements;
	}

	/**
	 * The IDs come out in list order, so ids[i] belongs to the i-th element. An empty list gives
	 * an empty array.
	 */
	@Override
	public int[] getAllStructuralElementIDs() {
		ArrayList<IStructuralElement> tmp = allStructuralElements;
		int[] ids = new int[tmp.size()];
		int i = 0;
		for (IStructuralElement element : tmp) {
			ids[i++] = element.getID();
		}
		return ids;
	}

	@Override
	public void changeColorOfStructuralElements(String type, String color) {
		for (IStructuralElement element : allStructuralElements) {
			if (element.getType().equals(type)) {
				element.setBorderColor(color);
			}
		}
	}

	/**
	 * Returns the first element with a matching ID, or null when none matches.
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

	@Override
	public String getFullOCRText() {
		String result = "";
		for (ILine line : lines) {
			result += line.getTextContent() + "\n";
		}
		return result;
	}

	public void setSeparators(ArrayList<ISeparator> separator) {
		this.separators = separator;
	}

	@Override
	public void setThumbnail(String createThumbnail) {
		this.thumbnail = createThumbnail;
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
		// Keeps only "pixel" or "inch1200". Null or any other value, including an empty string, is
		// stored as "mm10".
		if (measurementUnit == null
				|| !(measurementUnit.equals("pixel") || measurementUnit
						.equals("inch1200"))) {
			this.measurementUnit = "mm10";
		} else {
			this.measurementUnit = measurementUnit;
		}
	}

	@Override
	public void setIndexFileLocation(String location) {
		this.indexFileLocation = location;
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

	@Override
	public IOCRPhysicalData getIPhysicalById(String id) {
		IOCRPhysicalData result = null;
		ArrayList<IBlock> blocks = this.blocks;
		for (IBlock iBlock : blocks) {
			if (id != null && id.equals(((OCRBlock) iBlock).getId())) {
				result = iBlock;
				break;
			}
		}
		return result;
	}

	@Override
	public double getMeasurementFactor() {
		return this.measurementFactor;
	}

	@Override
	public void setMeasurementFactor(double factor) {
		this.measurementFactor = factor;
	}

	@Override
	public String getOcrId() {
		return ocrId;
	}

	@Override
	public void setOcrId(String ocrId) {
		this.ocrId = ocrId;
	}

	@Override
	public String getImgId() {
		return imgId;
	}

	@Override
	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	@Override
	public String getDerivatId() {
		return derivatId;
	}

	@Override
	public void setDerivatId(String derivatId) {
		this.derivatId = derivatId;
	}

	@Override
	public String getIdxId() {
		return idxId;
	}

	@Override
	public void setIdxId(String idxId) {
		this.idxId = idxId;
	}

	@Override
	public void setPagination(String pagination) {
		this.pagination = pagination;
	}

	@Override
	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	@Override
	public String getPageType() {
		return this.pageType;
	}

	@Override
	public String getPagination() {
		return this.pagination;
	}
	
	@Override
	public String getOCRTextByStruct(StructifiedElement act) {
		String result = "";
		ArrayList<IString> strings = getStrings();
		for (IString iString : strings) {
			Rectangle stringRect = iString.getRect();
			Rectangle actRect = act.getRect();
			Rectangle intersection = actRect.intersection(stringRect);
			if(intersection.width * intersection.height > 0.5 * stringRect.width * stringRect.height){
				result += iString.getTextContent() + " ";
			}
		}		
		return result.trim();
	}
}
