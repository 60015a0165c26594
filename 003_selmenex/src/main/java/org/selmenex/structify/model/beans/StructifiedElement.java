/*
 * A structure-tree node that also serves as a structural element drawn on the OCR canvas. It adds
 * text content, metadata, a bound JAXB object, assignment and coordinate flags, and a parent
 * reference to the tree node it extends. New nodes take their id from the static StructureTree
 * counter, while the copy constructors keep the source id, so a copy stands for the same node.
 * Geometry is kept as top, left, width and height. getRect reads it back for nodes with a file
 * pointer and otherwise unions the rectangles of their children, and the drawn flag is the
 * file-pointer flag itself.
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

public class StructifiedElement extends StructureTreeElement implements
		IStructuralElement {

	private static final long	serialVersionUID	= 1L;
	private String				textContent;
	private IMetadataStruct		metadata;
	private Object				JAXBObject;
	private boolean				isAssigned;
	private boolean				hasCoords;
	private int					parentRef;

	public StructifiedElement(ArrayList<NodeDescription> descriptions) {
		// Pre-increment: with the counter at 41 this node gets id 42, and the counter stays at 42
		// for the next node.
		super(descriptions, ++StructureTree.idCounter);

		initDefault();

	}

	public StructifiedElement(NodeDescription rootDescription) {
		super(MapUtils.wrapIntoArrayList(rootDescription),
				++StructureTree.idCounter);

		initDefault();
	}

	/**
	 * Copy constructor without childs
	 * 
	 * @param sel
	 */
	public StructifiedElement(StructifiedElement sel) {
		// Keeps the source id. setRectangle resets the text content, so textContent must be
		// assigned after it, as here. For a source without a file pointer, getRect yields the
		// union of its children. The JAXB object and the metadata object are the same instances as
		// in the source, and getMetadata creates one in the source if it had none. hasCoords and
		// parentRef are not copied.
		super(sel.getDescriptions(), sel.getId());
		setRectangle(sel.getRect());
		setLabel(sel.getLabel());
		setTypeUnchecked(sel.getType());
		this.textContent = sel.getTextContent();
		this.JAXBObject = sel.getJAXBObject();
		this.isAssigned = sel.isAssigned();
		setDrawn(sel.isDrawn());
		setMetadata(sel.getMetadata());
		setPageIndex(sel.getPageIndex());

	}

	/**
	 * Copy constructor
	 * @param cloneChilds
	 *            if true, copy childs
	 */
	public StructifiedElement(StructifiedElement sel, boolean cloneChilds) {
		super(sel.getDescriptions(), sel.getId());
		setRectangle(sel.getRect());
		setLabel(sel.getLabel());
		setTypeUnchecked(sel.getType());
		this.textContent = sel.getTextContent();
		this.JAXBObject = sel.getJAXBObject();
		this.isAssigned = sel.isAssigned();
		setDrawn(sel.isDrawn());
		setMetadata(sel.getMetadata());
		setPageIndex(sel.getPageIndex());

		// Deep copy: each child is copied recursively with its own subtree and keeps its id; every
		// child must be a StructifiedElement or the cast fails.
		if (cloneChilds) {
			for (StructureTreeElement childelem : sel.getChilds()) {
				StructifiedElement actChild = (StructifiedElement) childelem;
				StructifiedElement newChild = new StructifiedElement(actChild,
						true);
				this.addChild(newChild);
			}
		}
	}

	public StructifiedElement(String tagsName,
			NodeDescription rootDescription, int idCounter) {
		// Unlike the other two non-copy constructors, this one takes the id from the argument and
		// leaves the static counter alone.
		super(tagsName, rootDescription, idCounter);
		initDefault();

	}

	private void initDefault() {
		// Starts inverted, with left and top at the largest int and right and bottom at the
		// smallest, so left exceeds right and top exceeds bottom until real coordinates are set.
		setTop(Integer.MAX_VALUE);
		setLeft(Integer.MAX_VALUE);
		setRight(Integer.MIN_VALUE);
		setBottom(Integer.MIN_VALUE);
		textContent = "[no text fetched]"; //$NON-NLS-1$
		JAXBObject = null;
		isAssigned = false;

	}

	@Override
	public String getTextContent() {
		return textContent;
	}

	@Override
	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	@Override
	public Object getJAXBObject() {
		return JAXBObject;
	}

	@Override
	public void setJAXBObject(Object jAXBObject) {
		JAXBObject = jAXBObject;
	}

	@Override
	public boolean isAssigned() {
		return isAssigned;
	}

	@Override
	public void setAssigned(boolean isAssigned) {
		this.isAssigned = isAssigned;
	}

	@Override
	public int getID() {
		return super.getId();
	}

	@Override
	public void delete() {
		// A node without a parent is left unchanged; otherwise it is unlinked on both sides, from
		// the parent's child list and from its own parent reference.
		if (this.getParent() != null) {
			this.getParent().removeChild(this);
			this.setParent(null);
		}

	}

  public void setRectangle(Rectangle rect) {
		// A null rectangle leaves position, size and text untouched; otherwise the text is reset
		// to the placeholder, so callers that copy text must set it afterwards.
		if (rect != null) {
			setTop(rect.y);
			setLeft(rect.x);
			setWidth(rect.width);
			setHeight(rect.height);
			setTextContent("[no text fetched]"); //$NON-NLS-1$
		}
	}

	@Override
	public boolean isDrawn() {
		return hasFilePointer();
	}

	/**
	 * Drawn and file pointer are one flag, so setting either changes what getRect, isDrawn and the
	 * page queries see.
	 */
	public void setDrawn(boolean willBeDrawn) {
		setHasFilePointer(willBeDrawn);
	}

	@Override
	public int compareTo(IOCRPhysicalData se) {

		// Orders by reading order, ascending; equal orders compare as 0.
		Integer thisOrder = new Integer(getReadingOrder());
		Integer otherOrder = new Integer(se.getReadingOrder());
		return thisOrder.compareTo(otherOrder);
	}

	public IMetadataStruct getMetadata() {
		if (metadata == null) {
			metadata = new MetadataStruct();
		}
		return metadata;
	}

	public void setMetadata(IMetadataStruct metadata) {
		this.metadata = metadata;
	}

	public void addMdField(String fn) {
		// The cast requires the concrete MetadataStruct; setMetadata then stores the same object
		// again.
		MetadataStruct mds = (MetadataStruct) getMetadata();
		mds.addEmptyField(fn);
		this.setMetadata(mds);
	}

	public void addMdField(String fn, String value) {
		MetadataStruct mds = (MetadataStruct) getMetadata();
		mds.addField(fn, value);
		this.setMetadata(mds);
	}

	/**
	 * Returns the rect of this element. If this element has no rect (no
	 * filepointer), then the union of the childrens'-rectangles is taken. If
	 * this element has no childs either, then null will be returned
	 * 
	 * @return
	 */
	public Rectangle getRect() {
		// Example: with no file pointer and children at (0,0,10,10) and (20,5,10,10), the result
		// is (0,0,30,15). Children whose rect is null are skipped, and a childless node without a
		// file pointer gives null.
		if (hasFilePointer()) {
			return new Rectangle(getLeft(), getTop(), getWidth(), getHeight());
		} else {
			Rectangle res = null;
			for (StructureTreeElement ste : getChilds()) {
				StructifiedElement act = (StructifiedElement) ste;
				Rectangle childrect = act.getRect();
				if (res == null) {
					res = childrect;
				}
				else if (childrect!= null){
					res = res.union(childrect);
				}
			}
			return res;
		}

	}

	@Override
	public boolean hasCoordinates() {
		return hasCoords;
	}

	@Override
	public void setHasCoordinates(boolean checkRes) {
		hasCoords = checkRes;
	}

	@Override
	public void setParentRef(int ref) {
		parentRef = ref;

	}

	@Override
	public int getParentRef() {
		return parentRef;
	}

	public StructureTreeElement getLastChild() {
		StructureTreeElement result = null;
		try {
			// An empty child list makes get(-1) throw; the exception is swallowed and null is
			// returned.
			result = this.getChilds().get(this.getChilds().size() - 1);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * this structureTreeElement's level depth beginnt level 1 is always parent
	 * of all levels
	 */
	@Override
	public int getLevel() {
		// Counts parents up to the root: the root is 1, its children 2, its grandchildren 3.
		int result = 1;
		if (this.getParent() == null) {
			return result;
		}
		return this.getParent().getLevel() + 1;
	}

	public ArrayList<IStructuralElement> getAllPointerChilds() {
		// Collects in pre-order every descendant with a file pointer. It returns null instead of
		// an empty list, which is why each recursive result is checked for null before addAll.
		ArrayList<IStructuralElement> res = new ArrayList<>();
		ArrayList<StructureTreeElement> childs = this.getChilds();
		for (StructureTreeElement structureTreeElement : childs) {
			if (structureTreeElement.hasFilePointer()) {
				res.add((IStructuralElement) structureTreeElement);
			}
			if (structureTreeElement.hasChilds()) {
				StructifiedElement act = (StructifiedElement) structureTreeElement;
				ArrayList<IStructuralElement> subChilds = act.getAllPointerChilds();
				if (subChilds != null) {
					res.addAll(subChilds);
				}
			}
		}
		if (res.size() == 0) {
			res = null;
		}
		return res;
	}

	/**
	 * @param descriptions
	 *            list of "own" NodeDescriptions
	 * @return true if any of this element's descriptions equals one of the
	 *         params descriptions
	 */
	public boolean hasDescription(ArrayList<NodeDescription> descriptions) {
		// Relies on NodeDescription equality; an empty argument list gives false.
		for (NodeDescription nodeDescription : descriptions) {
			if (this.getDescriptions().contains(nodeDescription)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param descriptions
	 * @return true if the child-descriptions of any of this element's
	 *         descriptions equales one of the params' descriptions
	 */
	public boolean hasChildDescription(ArrayList<NodeDescription> descriptions) {
		for (NodeDescription nodeDescription : descriptions) {
			if (this.getChildDescriptions().contains(nodeDescription)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @return first child
	 */
	@Override
	public StructifiedElement first() {
		// Throws IndexOutOfBoundsException when there are no children, unlike getLastChild, which
		// returns null.
		return (StructifiedElement)getChilds().get(0);
	}

}
