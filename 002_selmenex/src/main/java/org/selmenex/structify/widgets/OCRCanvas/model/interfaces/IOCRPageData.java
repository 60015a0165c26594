/*
 * Contract for one page of OCR results. It covers a loaded flag, the locations and ids of the OCR,
 * image, derivat and index files, and the page's physical elements grouped by kind. It also covers
 * a mutable list of structural elements and the OCR processing metadata.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.interfaces;

import java.io.Serializable;
import java.util.ArrayList;

import org.selmenex.structify.model.beans.StructifiedElement;

@SuppressWarnings("unused")
public interface IOCRPageData extends Serializable
{
	boolean isLoaded();
	
	String getOcrFileLocation();
	String getImgFileLocation();
	void setOcrFileLocation(String ocrFileLocation);
	IPage getPage();
	ArrayList<IBlock> getBlocks();
	ArrayList<IParagraph> getParagraphs();
	ArrayList<ILine> getLines();
	ArrayList<IString> getStrings();
	ArrayList<ISeparator> getSeparators();
	
	ArrayList<IStructuralElement> getAllStructuralElements();
	void setAllStructuralElements(ArrayList<IStructuralElement> allStructuralElements);
	void addStructuralElement(IStructuralElement structuralElement);
	/**
	 * Removes by an int argument and returns nothing, while the overload below takes the element
	 * itself and returns a boolean.
	 */
	void removeStructuralElement(int pageIndex);
	
	boolean removeStructuralElement(IStructuralElement structuralElement);
	
	void changeColorOfStructuralElements(String oldColor, String newColor);
	int[] getAllStructuralElementIDs();
	IStructuralElement getStructuralElementByID(int ID);
	
	String getFullOCRText();
	void setThumbnail(String thumbnail);
	String getThumbnail();
	String getOCRProcessingDate();
	String getOCRProcessingAgency();
	String getOCRProcessingName();
	String getOCRProcessingVersion();
	String getMeasurementUnit();
	void setIndexFileLocation(String indexFileLocation);
	String getIndexFileLocation();
	
	String getDerivatFileLocation();
	void setDerivatFileLocation(String derivatFileLocation);
	
	/**
	 * Looks physical data up by a String id, whereas structural elements use the int ids from
	 * getAllStructuralElementIDs.
	 */
	IOCRPhysicalData getIPhysicalById(String id);
	
	double getMeasurementFactor();
	void setMeasurementFactor(double factor);
	
	String getOcrId();
	void setOcrId(String ocrId);
	String getImgId();
	void setImgId(String imgId);
	String getDerivatId();
	void setDerivatId(String derivatId);
	String getIdxId();
	void setIdxId(String idxId);
	
	void setPagination(String pagination);
	String getPagination();
	void setPageType(String pageType);
	String getPageType();
	
	String getOCRTextByStruct(StructifiedElement act);
	
}
