/*
 * Read-mostly contract for one page of OCR data: file locations, the structural parts of the page,
 * the editable list of structural elements, and thumbnail and processing metadata. It extends
 * Serializable, so an implementation's fields must be serializable for a page to be serialized.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.interfaces;

import java.io.Serializable;
import java.util.ArrayList;

public interface IOCRPageData extends Serializable {

	public boolean isLoaded();

	public String getOcrFileLocation();

	public String getImgFileLocation();

	public void setOcrFileLocation(String location);
	
	public IPage getPage();

	ArrayList<IBlock> getBlocks();

	ArrayList<IParagraph> getParagraphs();

	ArrayList<ILine> getLines();

	ArrayList<IString> getStrings();

	ArrayList<ISeparator> getSeparators();
	
	ArrayList<IStructuralElement> getAllStructuralElements();
	
	void setAllStructuralElements(ArrayList<IStructuralElement> allStructuralElements);

	void addStructuralElement(IStructuralElement toAdd);

	/**
	 * Removes by index, unlike the overload below, which removes by element and reports whether
	 * one was found.
	 */
	void removeStructuralElement(int position);

	boolean removeStructuralElement(IStructuralElement element);

	void changeColorOfStructuralElements(String type, String color);

	int[] getAllStructuralElementIDs();

	IStructuralElement getStructuralElementByID(int id);
	
	String getFullOCRText();
	
	void setThumbnail(String thumbnail);
	String getThumbnail();

	String getOCRProcessingDate();
	String getOCRProcessingAgency();
	String getOCRProcessingName();
	String getOCRProcessingVersion();
	String getMeasurementUnit();

	public void setIndexFileLocation(String loc);
}
