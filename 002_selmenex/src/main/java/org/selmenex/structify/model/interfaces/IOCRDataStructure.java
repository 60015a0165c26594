package org.selmenex.structify.model.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * This Interface should implemented by every Class which holds OCR page
 * based data.
 * 
 *
 */
public interface IOCRDataStructure {
	
	/**
	 * Returns the documents metadata
	 * 
	 * @return
	 */
	public IMetadataStruct getDocumentMetadata();
	
	/**
	 * Sets the documents metadata
	 * 
	 * @param metadata
	 */
	public void setDocumentMetadata(IMetadataStruct metadata);
	
	/**
	 * returns some pages data
	 * 
	 * @param page
	 * @return
	 */
	public IOCRPageData getPageData(int page);
	
	/**
	 * sets a page data object to a specific page
	 * 
	 * @param page
	 * @param data
	 */
	public void setPageData(int page, IOCRPageData data);
	
	/**
	 * Number of pages
	 * 
	 * @return
	 */
	public int getPageCount();	
	
	/**
	 * Set the tree root element. This one is the mes_order node and holds the
	 * physical structure of the digital object.
	 * 
	 * @param treeRoot
	 */
	public void setTreeRoot(StructifiedElement treeRoot);
	
	/**
	 * Returns the tree root element. This one is the mes_order node and holds
	 * the physical structure of the digital object.
	 * 
	 * @return
	 */
	public StructureTreeElement getTreeRoot();
	
	/**
	 * Returns the get filter name depending on location
	 * 
	 * @return
	 */
	public String getLocation();
	
	
	/**
	 * Sets the filter name of the current literature.
	 */
	public void setLocation(String location);
	
	/**
	 * Returns the obj id of the literature.
	 * 
	 * @return
	 */
	public String getOBJID();
	
	/**
	 * Sets the obj id
	 * 
	 * @param obj_id
	 */
	public void setOBJID(String obj_id);
	
	/**
	 * Sets the current structure tree id counter. This counter is needed to
	 * enumerate every structure tree element with a unique id.
	 * 
	 * @param counter
	 */
	public void setStructureTreeIdCounter(int counter);
	
	/**
	 * Returns the current structure tree id counter.
	 * 
	 * @return
	 */
	public int getStructureTreeIdCounter();


	/**
	 * Returns if the Data has been succesfully loaded
	 * @return
	 */
	public boolean isLoaded();


	/**
	 * Sets if current data has been loaded.
	 * @param loadingSuccess
	 */
	public void setIsLoaded(boolean loadingSuccess);
	

	public void setOCRPageDataHandler(IOCRPageDataHandler handler);
	
	public IOCRPageDataHandler getOCRPageDataHandler();
	
	public IOCRPageData getCurrectPageData();
	
	public void setActualPageIndex(int index);
	
	public int getActualPageIndex();
	
	public HashMap<Integer, IOCRPageData> getPageMap();
	
	public ArrayList<StructureTreeElement> getPageStructs(int pageIndex);

	public void setMetsLocation(String ocrFileName);
	
	public String getMetsLocation();

	/**
	 * StructureTreeViewerFilter parses this value as the lowest page index to show. A value that
	 * is not an int, such as an empty string, leaves the lower bound open.
	 */
	public String getFromPageFilterValue();

	/**
	 * This is the highest page index to show, parsed the same way. A value that does not parse
	 * leaves the upper bound open.
	 */
	public String getToPageFilterValue();

	/**
	 * Null or empty turns label filtering off. Otherwise the text is tried as a regular expression
	 * and as a substring of the lowercased label, and "#" selects elements whose label is empty.
	 */
	public String getLabelFilterText();
	
	/**
	 * Returns a list of types which aren't visible in the viewer.
	 * @return
	 */
	public ArrayList<String> getSelectedFilterTypes();

	public void addTypeFilterValue(String value);

	public void removeTypeFilterValue(String value);

	public void setFromPageFilterValue(String string);

	public void setToPageFilterValue(String string);

	public void setLabelFilterText(String string);

	void addCanvasStructuralElements(IOCRPageData nextPageData,
			int count);

	/**
	 * When true, elements inside the page range are hidden and those outside it are shown, as long
	 * as their type and label still pass.
	 */
	public void setInvertPageFilter(boolean selection);

	public boolean isInvertPageFilter();
	
	public ArrayList<StructureTreeElement> getPageStructsWithParents(
			int pageIndex);

	public ArrayList<StructureTreeElement> getCurrentAndLastPageStructsWithParents(
			int pageIndex, int currPageCanvasSize);

	/**
	 * Returns a list of md fields names which are default declared in the
	 * profile. Not every md field in the md array is a profile field.
	 * @return
	 */
	public ArrayList<String> getProfileMdFields();

	/**
	 * Sets a list of md fields which are profile md fields. These fields are
	 * standard md fields. 
	 * @param ProfileMdFields
	 */
	public void setProfileMdFields(ArrayList<String> ProfileMdFields);
	
}
