/*
 * Keeps the state of one open document: OCR page data keyed by page index, document metadata, the
 * root of the logical structure tree, and the filter values of the GUI. Page data loads lazily.
 * getPageData asks the page handler to parse a page on first access, then attaches every tree
 * element whose page index matches. The other query methods walk the same tree depth-first and
 * collect elements for one or two page indices. A handler must be set before pages are read, or
 * unloaded pages come back unparsed.
 */
package org.selmenex.structify.model.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * Bean holding all informations regarding a (historical) document.
 *
 */
public class OCRDataStructure implements IOCRDataStructure, Serializable{
	private static final long serialVersionUID = -1;
	
	// location on disk of the metadata file
	private String location;

	//  contains the structured page information (by OCR record) (pageIndex -> pageinformation)
	private HashMap<Integer, IOCRPageData> pages;
	// contains the document metadata
	private IMetadataStruct metadata;
	// root of the tree that contains all logical document elements (regions, paragraps, etc...)
	private StructifiedElement treeRoot;
	// Object that handles reading the informations for a structured OCR document
	private IOCRPageDataHandler pageHandler;
	// current actually viewed document page
	private int currentPage;
	// the sole identifier for a document
	private String objid;
	// id counter that gives unique ids to each element added to the view
	private int idCounter;
	// flag that indicates that the structure is loaded
	private boolean isLoaded;
	
	private String metsLocation;
	
	// GUI stored values STARTING HERE
	private String fromPageFilterValue, toPageFilterValue, labelFilterText;
	/**
	 * Not set by the constructor, so it stays null until getSelectedFilterTypes first creates it.
	 */
	private ArrayList<String> selectedFilterTypes;
	private boolean invertPageFilter;	
	// the user may have a state in which some fields are profiled to be editable. This list of Strings saves these fields
	private ArrayList<String> profiledMdFieldNames;
	
	/**
	 * currentPage starts at 1, so the first page index is taken to be 1. selectedFilterTypes and
	 * profiledMdFieldNames are left null.
	 */
	public OCRDataStructure() {
		pages = new HashMap<Integer, IOCRPageData>();
		metadata = null;
		pageHandler = null;
		treeRoot = null;
		currentPage = 1;
		location = null;
		objid = null;
		idCounter = 0;
		isLoaded = false;
		fromPageFilterValue = "1";
		// "0" is a sentinel meaning "up to the last page", which getToPageFilterValue resolves
		// against the page count.
		toPageFilterValue = "0";
		labelFilterText = "";
	}
	
	/**
	 * Get the physical location of the document
	 * (it is on disk referred by this absolute path)
	 * @return the location of the (document) on disk
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Sets the physical location of the document
	 * (it is on disk referred by this absolute path)
	 * @param location the location of the document on disk
	 */
	public void setLocation(String location) {
		this.location = location;
	}
	
	public StructureTreeElement getTreeRoot() {
		return treeRoot;
	}


	public IMetadataStruct getDocumentMetadata() {
		return metadata;
	}

	
	public void setDocumentMetadata(IMetadataStruct metadata) {
		this.metadata = metadata;
	}

	
	/**
	 * Clears the list returned by getAllStructuralElements before re-adding tree elements, so the
	 * page ends up holding only elements the tree currently has for its index.
	 */
	public void reloadStructuralElements(IOCRPageData result) {
		result.getAllStructuralElements().clear();
		addCanvasStructuralElements(result, result.getPage().getPageIndex());
	}
	
	
	/**
	 * Returns null for an index not in the map. An unloaded page is parsed and given its tree
	 * elements only when a handler is set; without one it is returned unparsed.
	 */
	public IOCRPageData getPageData(int pagenumber) {
		IOCRPageData result = pages.get(pagenumber);
		if(result != null && !result.isLoaded()) {
			if(getOCRPageDataHandler() != null) {
				getOCRPageDataHandler().parseOcrFile(result);
				addCanvasStructuralElements(result, pagenumber);
			}
		}
		return result;
	}
	
	
	/**
	 * Scans the whole flattened tree, root included, and casts each match to StructifiedElement,
	 * so every tree node on that page must be one. Unlike getPageStructs, this does not check
	 * hasFilePointer.
	 */
	public void addCanvasStructuralElements(IOCRPageData result, int pagenumber) {
		ArrayList<StructureTreeElement> docStructs = getDocumentStructureAsList();
		for (StructureTreeElement struct : docStructs) {
			if(struct.getPageIndex() == pagenumber) {
				result.addStructuralElement((StructifiedElement) struct);
			}
		}
	}
	
	
	/**
	 * Pre-order list with the root first, then every descendant; empty when no root is set.
	 */
	private ArrayList<StructureTreeElement> getDocumentStructureAsList() {
		ArrayList<StructureTreeElement> result = new ArrayList<StructureTreeElement>();
		if(treeRoot != null) {
			result.add(treeRoot);
			addCanvasStructuralElementsRec(treeRoot, result);
		}
		return result;
	}
	
	/**
	 * Recurses into every child that has children, whether or not that child matches. A matching
	 * element under a non-matching parent is therefore still found.
	 */
	private void addCanvasStructuralElementsRecWithPageNumber(StructureTreeElement root, int imageNumber, ArrayList<StructureTreeElement> result) {
		ArrayList<StructureTreeElement> childs = root.getChilds();
		for (StructureTreeElement structureTreeElement : childs) {
			if(structureTreeElement.hasFilePointer() && imageNumber == structureTreeElement.getPageIndex()) {
				result.add(structureTreeElement);
			}
			if(structureTreeElement.hasChilds()) {
				addCanvasStructuralElementsRecWithPageNumber(structureTreeElement, imageNumber, result);
			}
		}
	}
	
	/**
	 * Adds every descendant of root in pre-order, parent before its children.
	 */
	private void addCanvasStructuralElementsRec(StructureTreeElement root, ArrayList<StructureTreeElement> result) {
		ArrayList<StructureTreeElement> childs = root.getChilds();
		for (StructureTreeElement structureTreeElement : childs) {
			result.add(structureTreeElement);
			if(structureTreeElement.hasChilds()) {
				addCanvasStructuralElementsRec(structureTreeElement, result);
			}
		}
	}

	
	public IOCRPageData getCurrectPageData() {
		return getPageData(currentPage);
	}

	
	public void setPageData(int pagenumber, IOCRPageData pageData) {
		pages.put(pagenumber, pageData);
	}

	
	public IOCRPageDataHandler getOCRPageDataHandler() {
		return pageHandler;
	}

	
	public void setOCRPageDataHandler(IOCRPageDataHandler handler) {
		pageHandler = handler;
	}

	
	public int getActualPageIndex() {
		return currentPage;
	}

	
	public void setActualPageIndex(int pageIndex) {
		currentPage = pageIndex;
	}

	
	/**
	 * Counts map entries, not the highest index. For example, pages stored under 1, 2 and 5 give
	 * 3.
	 */
	public int getPageCount() {
		return pages.size();
	}

	public void setTreeRoot(StructifiedElement structureTreeElementRoot) {
		this.treeRoot = structureTreeElementRoot;
	}

	public String getOBJID() {
		return this.objid;
	}

	public void setOBJID(String objid) {
		this.objid = objid;
	}

	public void setStructureTreeIdCounter(int idCounter) {
		this.idCounter = idCounter;
	}

	public int getStructureTreeIdCounter() {
		return idCounter;
	}

	public boolean isLoaded() {
		return this.isLoaded;
	}

	public void setIsLoaded(boolean loaded) {
		this.isLoaded = loaded;
	}

	public HashMap<Integer, IOCRPageData> getPageMap() {
		return pages;
	}

	/**
	 * The root itself is never tested; only its descendants with a file pointer on the given page
	 * are returned.
	 */
	public ArrayList<StructureTreeElement> getPageStructs(int imageNumber) {
		ArrayList<StructureTreeElement> result = new ArrayList<StructureTreeElement>();
		if(treeRoot != null) {
			getPageStructsRec(treeRoot, imageNumber, result);
		}
		return result;
	}
	
	private void getPageStructsRec(StructureTreeElement root, int imageNumber, ArrayList<StructureTreeElement> result) {
		ArrayList<StructureTreeElement> childs = root.getChilds();
		for (StructureTreeElement structureTreeElement : childs) {
			if(structureTreeElement.getPageIndex() == imageNumber && structureTreeElement.hasFilePointer()) {
				result.add(structureTreeElement);
			}
			if(structureTreeElement.hasChilds()) {
				addCanvasStructuralElementsRecWithPageNumber(structureTreeElement, imageNumber, result);
			}
		}
	}

	public void setMetsLocation(String actMetsLoc) {
		metsLocation = actMetsLoc;
	}

	public String getMetsLocation() {
		return metsLocation;
	}

	public String getFromPageFilterValue() {
		return fromPageFilterValue;
	}
	
	/**
	 * Resolves the "0" sentinel to the current page count as a string. With 12 entries in the page
	 * map, this returns "12".
	 */
	public String getToPageFilterValue() {
		if("0".equals(toPageFilterValue)) {
			return new StringBuilder().append(this.getPageCount()).toString();
		} else {
			return toPageFilterValue;
		}
		
	}
	
	public String getLabelFilterText() {
		return labelFilterText ;
	}

	/**
	 * Created lazily so that add and remove never see null.
	 */
	public ArrayList<String> getSelectedFilterTypes() {
		if(selectedFilterTypes == null) {
			selectedFilterTypes = new ArrayList<String>();
		}
		return selectedFilterTypes;
	}

	public void addTypeFilterValue(String type) {
		getSelectedFilterTypes().add(type);
	}

	public void removeTypeFilterValue(String type) {
		getSelectedFilterTypes().remove(type);
	}

	public void setFromPageFilterValue(String text) {
		this.fromPageFilterValue = text;
	}

	public void setToPageFilterValue(String text) {
		this.toPageFilterValue = text;
	}

	public void setLabelFilterText(String text) {
		this.labelFilterText = text;
	}

	public void setInvertPageFilter(boolean selection) {
		this.invertPageFilter = selection;
	}
	
	public boolean isInvertPageFilter() {
		return invertPageFilter;
	}

	/**
	 * Direct children of the root that have children are added whatever their page. Below them,
	 * only elements matching the page with a file pointer are added, because the helper adds no
	 * parents of its own.
	 */
	public ArrayList<StructureTreeElement> getPageStructsWithParents(
			int imageNumber) {
		ArrayList<StructureTreeElement> result = new ArrayList<StructureTreeElement>();
		if(treeRoot != null) {
			getPageStructsWithParentRec(treeRoot, imageNumber, result);
		}
		return result;
	}
	
	private void getPageStructsWithParentRec(StructureTreeElement root, int imageNumber, ArrayList<StructureTreeElement> result) {
		ArrayList<StructureTreeElement> childs = root.getChilds();
		for (StructureTreeElement structureTreeElement : childs) {
			if(structureTreeElement.getPageIndex() == imageNumber && structureTreeElement.hasFilePointer()) {
				result.add(structureTreeElement);
			}
			if(structureTreeElement.hasChilds()) {
				result.add(structureTreeElement);
				addCanvasStructuralElementsRecWithPageNumber(structureTreeElement, imageNumber, result);
			}
		}
	}

	/**
	 * Collects elements for two pages at once, such as the page now shown and the one shown
	 * before.
	 */
	public ArrayList<StructureTreeElement> getCurrentAndLastPageStructsWithParents(int actualPage, int lastPage) {
		ArrayList<StructureTreeElement> result = new ArrayList<StructureTreeElement>();
		if(treeRoot != null) {
			getCurrentAndLastPageStructsWithParentsRec(treeRoot, result, actualPage, lastPage);
		}
		return result;
	}
	
	/**
	 * A container child is added only if its own page index is one of the two. Its subtree is then
	 * walked twice: first for actualPage, then for lastPage. The result list passed in is filled
	 * and also returned.
	 */
	public ArrayList<StructureTreeElement> getCurrentAndLastPageStructsWithParentsRec(StructifiedElement root, ArrayList<StructureTreeElement> result, int actualPage, int lastPage) {
		ArrayList<StructureTreeElement> childs = root.getChilds();
		for (StructureTreeElement structureTreeElement : childs) {
			if((structureTreeElement.getPageIndex() == lastPage || structureTreeElement.getPageIndex() == actualPage) && structureTreeElement.hasFilePointer()) {
				result.add(structureTreeElement);
			}
			if(structureTreeElement.hasChilds()) {
				if(structureTreeElement.getPageIndex() == lastPage || structureTreeElement.getPageIndex() == actualPage) {
					result.add(structureTreeElement);
				}
				addCanvasStructuralElementsRecWithPageNumber(structureTreeElement, actualPage, result);
				addCanvasStructuralElementsRecWithPageNumber(structureTreeElement, lastPage, result);
			}
		}
		return result;
	}

	/**
	 * Null until setProfileMdFields is called; the constructor does not create a list.
	 */
	public ArrayList<String> getProfileMdFields() {
		return profiledMdFieldNames;
	}

	public void setProfileMdFields(ArrayList<String> profiledMdFieldNames) {
		this.profiledMdFieldNames = profiledMdFieldNames;
	}
}
