/*
 * Declares the contract for an OCR document model: per-page IOCRPageData stored under integer
 * keys, a current page index, document metadata, a structure tree root with an id counter, source
 * and METS locations, and filter settings for pages, labels and types. Nothing is implemented
 * here, and callers depend only on these signatures, so adding or changing a method forces every
 * implementing class to change.
 */
package org.selmenex.structify.model.interfaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

public interface IOCRDataStructure {
	public IMetadataStruct getDocumentMetadata();
	public void setDocumentMetadata(IMetadataStruct md);
	public IOCRPageData getPageData(int key);
	public void setPageData(int key, IOCRPageData pageData);
	public IOCRPageDataHandler getOCRPageDataHandler();
	public void setOCRPageDataHandler(IOCRPageDataHandler ocrPageDataHandler);
	public int getActualPageIndex();
	public void setActualPageIndex(int actualPageIndex);
	public IOCRPageData getCurrectPageData();
	public int getPageCount();
	/**
	 * The setter takes a StructifiedElement but the getter returns a StructureTreeElement, so the
	 * value read back is not declared as the type that was passed in.
	 */
	public void setTreeRoot(StructifiedElement rootElement);
	public StructureTreeElement getTreeRoot();
	public String getLocation();
	public void setLocation(String location);
	public String getOBJID();
	public void setOBJID(String objid);
	public void setStructureTreeIdCounter(int structureTreeIdCounter);
	public int getStructureTreeIdCounter();
	public boolean isLoaded();
	public void setIsLoaded(boolean isLoaded);
	/**
	 * Exposes the concrete HashMap keyed by Integer rather than the Map interface, which ties
	 * every implementation to HashMap.
	 */
	public HashMap<Integer, IOCRPageData> getPageMap();
	public ArrayList<StructureTreeElement> getPageStructs(int pageIndex);
	public void setMetsLocation(String metsLocation);
	public String getMetsLocation();
	/**
	 * Page filter bounds are Strings rather than ints, so turning them into page numbers falls to
	 * the implementation or the caller.
	 */
	public String getFromPageFilterValue();
	public String getToPageFilterValue();
	public String getLabelFilterText();
	public ArrayList<String> getSelectedFilterTypes();
	public void addTypeFilterValue(String filterValue);
	public void removeTypeFilterValue(String filterValue);
	public void setFromPageFilterValue(String fromPageFilterValue);
	public void setToPageFilterValue(String toPageFilterValue);
	public void setLabelFilterText(String labelFilterText);
	public void addCanvasStructuralElements(IOCRPageData pageData,
			int actualPageIndex);
	public void reloadStructuralElements(IOCRPageData pageData);
	public void setInvertPageFilter(boolean invertPageFilter);
	public boolean isInvertPageFilter();
	public ArrayList<StructureTreeElement> getPageStructsWithParents(
			int pageIndex);
	public ArrayList<StructureTreeElement> getCurrentAndLastPageStructsWithParents(
			int actualPageIndextmp, int pageCount);
	public List<String> getProfileMdFields();
	public void setProfileMdFields(List<String> fields);
	public int getMaxNodeSize();
	
}
