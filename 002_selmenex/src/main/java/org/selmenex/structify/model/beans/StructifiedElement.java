/*
 * Defines a structure-tree node that doubles as a structural element on the OCR canvas. It adds
 * OCR text, an opaque JAXB object, an assignment flag, lazily created metadata and a parent
 * reference. Most constructors draw ids from the static StructureTree.idCounter and start with
 * bounds at opposite extremes. Being "drawn" is the same flag as the base class's file pointer.
 */
package org.selmenex.structify.model.beans;

import java.util.ArrayList;

import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.selmenex.structify.widgets.StructureTree.StructureTree;
import org.selmenex.structify.widgets.StructureTree.model.NodeDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.MapUtils;
import org.eclipse.swt.graphics.Rectangle;

public class StructifiedElement extends StructureTreeElement implements IStructuralElement {
	
	private static final long serialVersionUID = 1;
	// the string OCR information (as token seperated strings)
	private String textContent;
	// contains ID (IDREF), bounding-coordinates, etc... (information needed for the DOM XML OCR file access)
	private Object JAXBObject;
	// here: has been assigned to a label from the structureTree
	private boolean isAssigned;
	// true if the element has coordinates
	private boolean hasCoords;
	// metadata field objects of this element
	private IMetadataStruct metadata;
	// reference to the parent element
	private int parentRef;
	
	/**
	 * Pre-increments the shared static counter. If StructureTree.idCounter is 5, this element gets
	 * id 6 and the counter stays at 6.
	 */
	public StructifiedElement(ArrayList<NodeDescription> descriptions) {
		super(descriptions, ++StructureTree.idCounter);
		initDefault();
	}

	public StructifiedElement(NodeDescription rootDescription) {
		super(MapUtils.wrapIntoArrayList(rootDescription), ++StructureTree.idCounter);
		initDefault();
	}

	/**
	 * Uses the given id and leaves StructureTree.idCounter untouched.
	 */
	public StructifiedElement(String tagsName, NodeDescription rootDescription, int idCounter) {
		super(tagsName, rootDescription, idCounter);
		initDefault();
	}

	/**
	 * The copy keeps the source's id, so both elements share it. Text is copied after setRectangle
	 * because setRectangle resets it to the placeholder. Metadata is shared by reference, and
	 * getMetadata creates one on the source if it had none. The copy does not run initDefault, and
	 * hasCoords and parentRef are not copied.
	 */
	public StructifiedElement(StructifiedElement sel) {
		super(sel.getDescriptions(), sel.getId());
		this.setRectangle(sel.getRect());
		this.setLabel(sel.getLabel());
		this.setTypeUnchecked(sel.getType());
		this.textContent = sel.getTextContent();
		this.JAXBObject = sel.getJAXBObject();
		this.isAssigned = sel.isAssigned();
		this.setDrawn(sel.isDrawn());
		this.setMetadata(sel.getMetadata());
		this.setPageIndex(sel.getPageIndex());
	}
	
	/**
	 * Sets top and left to Integer.MAX_VALUE and right and bottom to Integer.MIN_VALUE. Text
	 * starts as a placeholder, and hasCoords stays false.
	 */
	private void initDefault() {
		this.setTop(Integer.MAX_VALUE);
		this.setLeft(Integer.MAX_VALUE);
		this.setRight(Integer.MIN_VALUE);
		this.setBottom(Integer.MIN_VALUE);		
		this.textContent = "[no text fetched]";
		this.JAXBObject = null;
		this.isAssigned = false;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public Object getJAXBObject() {
		return JAXBObject;
	}
	
	public void setJAXBObject(Object jAXBObject) {
		this.JAXBObject = jAXBObject;
	}
	
	public boolean isAssigned() {
		return isAssigned;
	}

	public void setAssigned(boolean isAssigned) {
		this.isAssigned = isAssigned;
	}

	public int getID() {
		return super.getId();
	}

	/**
	 * Does nothing for an element without a parent. Children stay attached to this element.
	 */
	public void delete() {
		if(this.getParent() != null) {
			this.getParent().removeChild(this);
			this.setParent(null);
		}
	}

	/**
	 * Ignores null. Any other rectangle overwrites the text with the placeholder; for example,
	 * x=10, y=20, width=30, height=40 sets left 10, top 20, width 30, height 40.
	 */
	public void setRectangle(Rectangle rect) {
		if(rect != null) {
			setTop(rect.y);
			setLeft(rect.x);
			setWidth(rect.width);
			setHeight(rect.height);
			setTextContent("[no text fetched]");
		}
	}

	/**
	 * Backed by the file-pointer flag, so drawn elements are the ones the page queries in
	 * OCRDataStructure select.
	 */
	public boolean isDrawn() {
		return hasFilePointer();
	}
	
	public void setDrawn(boolean willBeDrawn) {
		setHasFilePointer(willBeDrawn);
	}
	
	/**
	 * Orders by reading order, ascending; 3 against 7 gives a negative result.
	 */
	public int compareTo(IOCRPhysicalData other) {
		Integer thisOrder =  new Integer(getReadingOrder());
		Integer otherOrder = new Integer(other.getReadingOrder());
		return thisOrder.compareTo(otherOrder);
	}

	public IMetadataStruct getMetadata() {
		if(this.metadata == null) {
			this.metadata = new MetadataStruct();
		}
		return this.metadata;
	}
	
	public void setMetadata(IMetadataStruct metadata) {
		this.metadata = metadata;
	}
	
	/**
	 * Casts to MetadataStruct, so metadata set from outside must be that class or a
	 * ClassCastException follows.
	 */
	public void addMdField(String fieldName) {
		MetadataStruct mds = (MetadataStruct)getMetadata();
		mds.addEmptyField(fieldName);
		setMetadata(mds);
	}
	
	/**
	 * Builds a new Rectangle on each call from left, top, width and height; right and bottom are
	 * not used.
	 */
	public Rectangle getRect() {
		return new Rectangle(getLeft(), getTop(), getWidth(), getHeight());
	}

	public boolean hasCoordinates() {
		return hasCoords;
	}

	public void setHasCoordinates(boolean checkRes) {
		this.hasCoords = checkRes;		
	}

	public void setParentRef(int ref) {
		this.parentRef = ref;
	}
	
	public int getParentRef() {
		return this.parentRef;
	}

}
