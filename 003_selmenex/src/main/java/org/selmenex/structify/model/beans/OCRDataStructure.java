/*
 * Holds a whole document in memory: a map of page data keyed by page number, one structure tree
 * rooted at a StructifiedElement, the document metadata, and the filter settings of the structure
 * view. Pages are parsed lazily. The first time getPageData is asked for a page that is not yet
 * loaded, the page-data handler parses it, and then every tree node whose page index matches is
 * attached to it. The page-struct queries walk the tree from its root and collect nodes by page
 * index and file-pointer flag. All of them share the tree root and the page map, so setTreeRoot
 * and setPageData must run before those queries give results.
 */
package org.selmenex.structify.model.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * Datenbean f√ºr die vollst. Dokumentstruktur.
 * 
 */
public class OCRDataStructure implements IOCRDataStructure, Serializable {

	private static final long			serialVersionUID			= -1L;
	/**
	 * Keyed by page number; getPageCount is the size of this map, not its highest key, so the two
	 * differ when the numbering has gaps.
	 */
	private HashMap<Integer, IOCRPageData>	pages				= new HashMap<Integer, IOCRPageData>();
	private IMetadataStruct				metadata				= null;
	private IOCRPageDataHandler			pageHandler				= null;
	private StructifiedElement		treeRoot				= null;
	/**
	 * Page used by getCurrectPageData; starts at 1 and is not checked against the map, so a number
	 * without an entry gives null.
	 */
	private int							currentPage				= 1;
	private String						location				= null;
	private String						objid					= null;
	/**
	 * Only stored and returned here; new StructifiedElement ids come from the static counter in
	 * StructureTree instead.
	 */
	private int							idCounter				= 0;
	private boolean						isLoaded				= false;
	private String						metsLocation;

	private String						fromPageFilterValue		= "1";
	/**
	 * "0" means no upper bound: getToPageFilterValue then reports the page count instead.
	 */
	private String						toPageFilterValue		= "0";
	private String						labelFilterText			= "";
  private ArrayList<String>	selectedFilterTypes;
	private boolean						invertPageFilter		= false;
	private List<String>				profiledMdFieldNames;
	private boolean						applyOcrStructure = false;

	private String metsFileName;

	@Override
  public String getLocation() {
		return location;
	}

	@Override
  public void setLocation(String location) {
		this.location = location;
	}

	@Override
  public StructureTreeElement getTreeRoot() {
		return treeRoot;
	}

	@Override
  public IMetadataStruct getDocumentMetadata() {
		// A fresh empty MetadataStruct is returned but not stored in the field, so edits to it are
		// kept only after passing it to setDocumentMetadata.
		if (metadata == null) {
			return new MetadataStruct();
		}
		return metadata;
	}

	@Override
  public void setDocumentMetadata(IMetadataStruct metadata) {
		this.metadata = metadata;
	}

	public void reloadStructuralElements(IOCRPageData result) {
		// Clearing first is needed because addCanvasStructuralElements only appends; without it
		// each reload would add the page's elements again.
		result.getAllStructuralElements().clear();
		addCanvasStructuralElements(result, result.getPage().getPageIndex());
	}

	@Override
  public IOCRPageData getPageData(int pagenumber) {
		IOCRPageData result = pages.get(pagenumber);
		// Parses only a page that exists and is not yet loaded, and only when a handler is set; a
		// missing key returns null, and without a handler the unparsed page is returned.
		if (result != null && !result.isLoaded() && getOCRPageDataHandler() != null) {
			getOCRPageDataHandler().parseOcrFile(result, this);
			// Page index and reading order are both set to the map key, so page 3 gets index 3 and
			// reading order 3 before its tree nodes are matched by that index.
			result.getPage().setPageIndex(pagenumber);
			result.getPage().setReadingOrder(pagenumber);
			addCanvasStructuralElements(result, pagenumber);
		}

		return result;
	}

	@Override
  public void addCanvasStructuralElements(IOCRPageData result, int pagenumber) {
		// Matches against the whole flattened tree, root included, and adds nodes whether or not
		// they have a file pointer; each must be a StructifiedElement or the cast fails.
		ArrayList<StructureTreeElement> docStructs = getDocumentStructureAsList();
		for (StructureTreeElement struct : docStructs) {
			if (struct.getPageIndex() == pagenumber){
				result.addStructuralElement((StructifiedElement) struct);
			}
		}

	}

	/**
	 * Pre-order list of the whole tree: the root first, then each child followed by its
	 * descendants; empty when there is no root.
	 */
	private ArrayList<StructureTreeElement> getDocumentStructureAsList() {
		ArrayList<StructureTreeElement> result = new ArrayList<StructureTreeElement>();
		if (treeRoot != null){
			result.add(treeRoot);
			addCanvasStructuralElementsRec(treeRoot,result);
		}
		
		return result;
	}

	/**
	 * Appends the descendants of node (node itself excluded) that have a file pointer and lie on
	 * imageNumber, in pre-order.
	 */
	private void addCanvasStructuralElementsRecWithPageNumber(
			StructureTreeElement node, int imageNumber,
			ArrayList<StructureTreeElement> result) {
		ArrayList<StructureTreeElement> childs = node.getChilds();
		for (StructureTreeElement structureTreeElement : childs) {
			if (structureTreeElement.hasFilePointer()
					&& imageNumber == structureTreeElement
							.getPageIndex())
				result.add(structureTreeElement);
			if (structureTreeElement.hasChilds()) {
				addCanvasStructuralElementsRecWithPageNumber(
						structureTreeElement, imageNumber, result);
			}
		}
	}
	
	/**
	 * Pre-order recursion used by getDocumentStructureAsList; the caller adds the start node
	 * itself.
	 */
	private void addCanvasStructuralElementsRec(
			StructureTreeElement node,
			ArrayList<StructureTreeElement> result)
	{
		ArrayList<StructureTreeElement> childs = node.getChilds();
		for (StructureTreeElement structureTreeElement : childs) {
			// every structure is added, with or without file pointer
			result.add(structureTreeElement);
			if (structureTreeElement.hasChilds()) {
				addCanvasStructuralElementsRec(structureTreeElement, result);
			}
		}
	}	

	@Override
  public IOCRPageData getCurrectPageData() {
		return getPageData(currentPage);
	}

	@Override
  public void setPageData(int pagenumber, IOCRPageData pageData) {
		this.pages.put(Integer.valueOf(pagenumber), pageData);
	}

	@Override
  public IOCRPageDataHandler getOCRPageDataHandler() {
		return pageHandler;
	}

	@Override
  public void setOCRPageDataHandler(IOCRPageDataHandler handler) {
		this.pageHandler = handler;
	}

	@Override
  public int getActualPageIndex() {
		return currentPage;
	}

	@Override
  public void setActualPageIndex(int pageIndex) {
		currentPage = pageIndex;
	}

	@Override
  public int getPageCount() {
		return pages.size();
	}

	@Override
  public void setTreeRoot(StructifiedElement structureTreeElementRoot) {
		this.treeRoot = structureTreeElementRoot;

	}

	@Override
  public String getOBJID() {
		return this.objid;
	}

	@Override
  public void setOBJID(String objid) {
		this.objid = objid;

	}

	@Override
  public void setStructureTreeIdCounter(int idCount) {
		this.idCounter = idCount;

	}

	@Override
  public int getStructureTreeIdCounter() {
		return this.idCounter;
	}

	@Override
  public boolean isLoaded() {
		return isLoaded;
	}

	@Override
  public void setIsLoaded(boolean loaded) {
		this.isLoaded = loaded;
	}

	@Override
  public HashMap<Integer, IOCRPageData> getPageMap() {
		return pages;
	}

	/**
	 * Returns the nodes below the tree root that have a file pointer and are
	 * on the given page.
	 * 
	 * @param imageNumber
	 * @return all nodes with a file pointer on this page
	 */
	@Override
	public ArrayList<StructureTreeElement> getPageStructs(int imageNumber) {
		ArrayList<StructureTreeElement> result = new ArrayList<StructureTreeElement>();
		if (treeRoot != null) {
			getPageStructsRec(treeRoot, imageNumber, result);
		}
		return result;
	}

	/**
	 * Tests first-level children directly and hands their subtrees to
	 * addCanvasStructuralElementsRecWithPageNumber, so the same file-pointer and page test applies
	 * at every depth.
	 */
	private void getPageStructsRec(StructureTreeElement node, int imageNumber,
			ArrayList<StructureTreeElement> result) {
		ArrayList<StructureTreeElement> childs = node.getChilds();
		for (StructureTreeElement structureTreeElement : childs) {

			if (structureTreeElement.getPageIndex() == imageNumber
					&& structureTreeElement.hasFilePointer())
				result.add(structureTreeElement);
			if (structureTreeElement.hasChilds()) {
				addCanvasStructuralElementsRecWithPageNumber(
						structureTreeElement, imageNumber, result);
			}
		}
	}

	@Override
  public void setMetsLocation(String actMetsLoc) {
		metsLocation = actMetsLoc;
	}

	@Override
  public String getMetsLocation() {
		return metsLocation;
	}

	@Override
  public String getFromPageFilterValue() {
		return fromPageFilterValue;
	}

	@Override
  public String getToPageFilterValue() {
		// Example: with 12 entries in the page map and the stored value "0", this returns "12";
		// any other stored text is returned as it is, without parsing.
		if ("0".equals(toPageFilterValue)) {
			return getPageCount() + "";
		}
		return toPageFilterValue;
	}

	@Override
  public String getLabelFilterText() {
		return labelFilterText;
	}

	@Override
  public ArrayList<String> getSelectedFilterTypes() {
		// Created lazily so that add and remove never see null; duplicates are allowed, and remove
		// drops only the first equal entry.
		if (selectedFilterTypes == null) {
			selectedFilterTypes = new ArrayList<String>();
		}
		return selectedFilterTypes;
	}

	@Override
  public void addTypeFilterValue(String type) {
		getSelectedFilterTypes().add(type);
	}

	@Override
  public void removeTypeFilterValue(String type) {
		getSelectedFilterTypes().remove(type);
	}

	@Override
  public void setFromPageFilterValue(String text) {
		fromPageFilterValue = text;

	}

	@Override
  public void setToPageFilterValue(String text) {
		toPageFilterValue = text;

	}

	@Override
  public void setLabelFilterText(String text) {
		labelFilterText = text;

	}

	@Override
  public void setInvertPageFilter(boolean selection) {
		this.invertPageFilter = selection;
	}

	@Override
  public boolean isInvertPageFilter() {
		return this.invertPageFilter;
	}

	/**
	 * @param imageNumber
	 * @return
	 *            <ul>
	 * 
	 *             <li>structs with a file pointer on this page</li>
	 *             <li>every first-level node that has childs</li>
	 *             </ul>
	 */
	@Override
  public ArrayList<StructureTreeElement> getPageStructsWithParents(int imageNumber) {
		ArrayList<StructureTreeElement> result = new ArrayList<StructureTreeElement>();
		if (treeRoot != null) {
			getPageStructsWithParentRec(treeRoot, imageNumber, result);
		}
		return result;

	}

	
	/**
	 * A first-level child with children is added whatever its page, so the result also holds every
	 * first-level parent; its matching descendants follow it, which keeps each parent ahead of its
	 * page nodes.
	 */
	private void getPageStructsWithParentRec(StructureTreeElement node,
			int imageNumber, ArrayList<StructureTreeElement> result) {
		ArrayList<StructureTreeElement> childs = node.getChilds();
		for (StructureTreeElement structureTreeElement : childs) {

			if (structureTreeElement.getPageIndex() == imageNumber
					&& structureTreeElement.hasFilePointer()) {
				result.add(structureTreeElement);
			}
			if (structureTreeElement.hasChilds()) {
				result.add(structureTreeElement);

				addCanvasStructuralElementsRecWithPageNumber(
						structureTreeElement, imageNumber,
						result);
			}
		}
	}
	
	@Override
  public ArrayList<StructureTreeElement> getCurrentAndLastPageStructsWithParents(int actualPage, int lastPage) {
		ArrayList<StructureTreeElement> result = new ArrayList<StructureTreeElement>();
		
		if (treeRoot != null) {
			getCurrentAndLastPageStructsWithParentsRec(treeRoot, result, actualPage, lastPage);
		}
		return result;

	}
	
	
	/**
	 * Same walk as getPageStructsWithParentRec but for two pages, except that a first-level parent
	 * is added only when its own page index is one of them. Under each parent, matches on
	 * actualPage come before matches on lastPage. Returns the list it was given, after appending
	 * to it.
	 */
	public ArrayList<StructureTreeElement> getCurrentAndLastPageStructsWithParentsRec(StructifiedElement node,
			ArrayList<StructureTreeElement> result, int actualPage, int lastPage) {

		ArrayList<StructureTreeElement> childs = node.getChilds();
		for (StructureTreeElement structureTreeElement : childs) {

			if ((structureTreeElement.getPageIndex() == lastPage || 
					structureTreeElement.getPageIndex() == actualPage)
					&& structureTreeElement.hasFilePointer()) {
				result.add(structureTreeElement);
			}
			if (structureTreeElement.hasChilds()) {
				if (structureTreeElement.getPageIndex() == lastPage 
					|| structureTreeElement.getPageIndex() == actualPage) {
					result.add(structureTreeElement);
				}
				addCanvasStructuralElementsRecWithPageNumber(
						structureTreeElement, actualPage, result);
				addCanvasStructuralElementsRecWithPageNumber(
						structureTreeElement, lastPage, result);
			}
		}
		return result;
	}	

	@Override
  public List<String> getProfileMdFields() {
		return this.profiledMdFieldNames;
	}

	@Override
  public void setProfileMdFields(List<String> profiledMdFieldNames) {
		this.profiledMdFieldNames = profiledMdFieldNames;
	}

	public boolean getApplyOcrStructure(){
		return this.applyOcrStructure;
	}
	
	public void setApplyOcrStructure(boolean newValue){
		this.applyOcrStructure = newValue;
	}

	/**
	 * Largest number of direct children of any node, found by carrying the running maximum through
	 * a pre-order walk; a root with 3 children, one of which has 5 children, gives 5.
	 */
	@Override
	public int getMaxNodeSize() {
		return getMaxNodeSize(treeRoot, 0);
	}
	
	private int getMaxNodeSize(StructureTreeElement actNode, int actMax) {
		if (actNode.getChilds().size() > actMax){
			actMax = actNode.getChilds().size();
		}
		for (StructureTreeElement child : actNode.getChilds()){
			actMax = getMaxNodeSize(child, actMax);
		}
		return actMax;
	}

	public String getMetsFileName() {
		return metsFileName;
	}

	public void setMetsFileName(String metsFileName) {
		this.metsFileName = metsFileName;
	}

}
