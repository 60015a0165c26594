/*
 * Models one node of a tree that holds a parent link, an ordered child list, a type, a label, a
 * box given by four edges, and a list of NodeDescription objects. A child is attached through
 * addChild, which also sets the child's parent link. Reordering works on the parent's child list
 * through moveUp, moveDown, setPos and swapChildsByPos. The types a node may hold as children come
 * from the child descriptions of its own descriptions. allows and checkDescriptions test a node
 * and its subtree against them, and setType undoes a new type when the parent rejects it.
 */
package org.selmenex.structify.widgets.StructureTree.model.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.selmenex.structify.widgets.StructureTree.model.NodeDescription;

public class StructureTreeElement implements Serializable, IStructureTreeElement {
	/**
	 * Type given to nodes built from a description list, and set by cleanType.
	 */
	public static final String EMPTY_NODE_VALUE = "n/a";
	private StructureTreeElement parent;
	private ArrayList<StructureTreeElement> childs;
	private String type;
	private String label;
	private ArrayList<NodeDescription> descriptions = null;
	private int id;

	private int pageIndex;
	/**
	 * Border colour as a hex string; every constructor except the copy constructor sets it to
	 * "99FF99" unless the description list has one entry with a JAXB object.
	 */
	public String hexColor;
	private int readingOrder;
	private int top;
	private int left;
	private int right;
	private int bottom;

	private boolean hasFilePointer;

	private static Logger logger = Logger.getLogger(StructureTreeElement.class);

	/**
	 * Width is derived, not stored: left 10 and right 50 give 40.
	 */
	public int getWidth() {
		return right - left;
	}

	/**
	 * Moves the right edge relative to the current left, so set left first: left 10 and width 40
	 * give right 50.
	 */
	public void setWidth(int width) {
		this.setRight(left + width);
	}

	public int getHeight() {
		return bottom - top;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	/**
	 * Like setWidth, this moves the bottom edge relative to the current top, so set top first.
	 */
	public void setHeight(int height) {
			this.setBottom(top + height);
	}

	/**
	 * @deprecated
	 *
	 * Instead, please use
	 *
	 * new StructureTreeElement(String title, NodeDescription description, int id)
	 *
	 * And create the node just as you would always do
	 */
	@Deprecated
	public StructureTreeElement(final String type, final String label, final NodeDescription description, final int id) {
		this.id = id;
		childs = new ArrayList<StructureTreeElement>();
		this.type = type;
		this.label = label;
		descriptions = new ArrayList<NodeDescription>();
		descriptions.add(description);
		hexColor = "99FF99";
	}

	public StructureTreeElement(final String title, final NodeDescription description, final int id) {
		this.id = id;
		childs = new ArrayList<StructureTreeElement>();
		label = title;
		type = description.getType();
		descriptions = new ArrayList<NodeDescription>();
		descriptions.add(description);
		hexColor = "99FF99";
	}

	@Deprecated
	public StructureTreeElement(final NodeDescription rootDescription, final int id) {
		this.id = id;
		childs = new ArrayList<StructureTreeElement>();
		type = rootDescription.getType();
		descriptions = new ArrayList<NodeDescription>();
		descriptions.add(rootDescription);
		label = "";
		hexColor = "99FF99";
	}

	/**
	 * The list passed in is kept as the node's own description list, and the type starts as
	 * EMPTY_NODE_VALUE.
	 */
	public StructureTreeElement(final ArrayList<NodeDescription> descriptions, final int id) {
		this.id = id;
		childs = new ArrayList<StructureTreeElement>();
		type = StructureTreeElement.EMPTY_NODE_VALUE;
		this.descriptions = descriptions;
		label = "";
		// The colour is taken from the description only when there is exactly one and it has a
		// JAXB object; otherwise the default is used.
		if ((descriptions.size() == 1) && (descriptions.get(0).getJaxBObject() != null)) {
			hexColor = descriptions.get(0).getColor();
		} else {
			hexColor = "99FF99";
		}
	}

	/**
	 * Left and top are set before width and height because those setters derive right and bottom
	 * from them. The child list and description list are shared with the source, not copied. The
	 * type skips the parent check, and the parent link, reading order and file-pointer flag are
	 * not taken over, so the copy is a root.
	 */
	public StructureTreeElement(final StructureTreeElement copy) {
		setId(copy.id);
		setLeft(copy.getLeft());
		setTop(copy.getTop());
		setWidth(copy.getWidth());
		setHeight(copy.getHeight());
		setLabel(copy.getLabel());
		setTypeUnchecked(copy.getType());
		setPageIndex(copy.getPageIndex());
		setBorderColor(copy.getBorderColor());
		setChilds(copy.getChilds());
		setDescription(copy.getDescriptions());
	}

	/**
	 * The argument must be a StructureTreeElement or the cast throws; it is appended and its
	 * parent link is set, without removing it from any earlier parent's list.
	 */
	public void addChild(final IStructureTreeElement structElem) {
		childs.add((StructureTreeElement) structElem);
		((StructureTreeElement) structElem).setParent(this);
	}

	/**
	 * A position at or past the end appends: with 3 children, pos 5 puts the new child at index 3.
	 */
	public void addChild(StructureTreeElement ste, int pos) {
		if (pos < childs.size()) {
			childs.add(pos, ste);
		} else {
			childs.add(ste);
		}
		ste.setParent(this);
	}

	@Override
	public ArrayList<StructureTreeElement> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<StructureTreeElement> childs) {
		this.childs = childs;
	}

	public String getType() {
		return type;
	}

	/**
	 * Sets the type with no parent check and always returns true.
	 */
	public boolean setTypeUnchecked(String type) {
		this.type = type;
		return true;
	}

	/**
	 * The parent's allows check runs with the new type in place; if it fails, the old type is
	 * restored, and a root accepts any type.
	 */
	public void setType(String type) {
		String oldValue = getType();
		this.type = type;
		if ((getParent() != null) && (!getParent().allows(this))) {
			this.type = oldValue;
		}
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public ArrayList<NodeDescription> getDescriptions() {
		return descriptions;
	}

	public void setDescription(final ArrayList<NodeDescription> descriptions) {
		this.descriptions = descriptions;
	}

	public StructureTreeElement getParent() {
		return parent;
	}

	public void setParent(final StructureTreeElement parent) {
		this.parent = parent;
	}

	@Override
	public boolean hasChilds() {
		if (childs.size() > 0) {
			return true;
		}
		return false;
	}

	public boolean hasMultipleTypes() {
		// True for more than one description, or for a single description that itself reports
		// multiple types.
		if ((descriptions.size() > 1) || ((descriptions.size() == 1) && descriptions.get(0).hasMultipleTypes())) {
			return true;
		}
		return false;
	}

	public boolean hasMultipleTags() {
		boolean res = false;
		// True if any description reports multiple tags; an empty list gives false.
		for (NodeDescription desc : descriptions) {
			res = res || desc.hasMultipleTags();
		}
		return res;
	}

	@Override
	public ArrayList<NodeDescription> getChildDescriptions() {
		final ArrayList<NodeDescription> res = new ArrayList<NodeDescription>();
		// Concatenates the child descriptions of every description in order, keeping duplicates.
		for (NodeDescription desc : descriptions) {
			res.addAll(desc.getChildDescriptions());
		}
		return res;

	}

	@Override
	public boolean hasChildDescriptions() {
		if (getChildDescriptions().size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void delete() {
		// Needs a parent: on a root this throws NullPointerException. Afterwards the child and
		// description lists are null, so later calls that use them throw.
		this.parent.removeChild(this);
		this.parent = null;
		this.childs = null;
		this.descriptions = null;
	}

	public void removeChild(final IStructureTreeElement structureTreeElement) {
		childs.remove(structureTreeElement);
	}

	public void moveUp() {
		if (parent != null) {
			parent.moveUp(this);
		}

	}

	public void moveDown() {
		if (parent != null) {
			parent.moveDown(this);
		}
	}

	public void moveUp(final StructureTreeElement structureTreeElement) {
		// indexOf uses equals; a first child (index 0) or a node not in the list (-1) is left in
		// place.
		int idx = childs.indexOf(structureTreeElement);
		if (idx > 0) {
			Collections.swap(childs, idx, idx - 1);
		}

	}

	public void moveDown(final StructureTreeElement structureTreeElement) {
		// A last child stays in place: with 3 children, index 2 is not moved.
		int idx = childs.indexOf(structureTreeElement);
		if (idx < childs.size() - 1) {
			Collections.swap(childs, idx, idx + 1);
		}
	}

	public boolean allows(StructureTreeElement current) {
		// A node with this node's own id is rejected before any description check.
		if (current.getId() == this.getId()) {
			return false;
		}
		ArrayList<NodeDescription> actDescriptions = getChildDescriptions();
		return checkDescriptions(current, actDescriptions);
	}

	/**
	 * A match between one of current's descriptions and a reference description sets the result to
	 * true. Every child of current must then pass recursively against that match's child
	 * descriptions, so the last matching pair decides the outcome. No match, or no descriptions,
	 * gives false; a matching leaf gives true.
	 */
	public static boolean checkDescriptions(StructureTreeElement current, ArrayList<NodeDescription> actDescriptions) {
		boolean result = false;
		for (NodeDescription nodeDescription : current.getDescriptions()) {
			for (NodeDescription refDescription : actDescriptions) {
				if (refDescription.equals(nodeDescription)) {
					result = true;
					for (StructureTreeElement child : current.getChilds()) {
						result = result && checkDescriptions(child, refDescription.getChildDescriptions());
					}
				}
			}
		}
		return result;
	}

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLocalPosOf(IStructureTreeElement target) {
		// Returns -1 when the target is not a child.
		return childs.indexOf(target);
	}

	public void cleanType() {
		// A non-root node gets the empty type through setType, which is subject to the parent
		// check, and takes all of its parent's child descriptions. The colour then comes from the
		// first description, and an empty list throws.
		if (parent != null) {
			setType(EMPTY_NODE_VALUE);
			descriptions = parent.getChildDescriptions();
		}
		setBorderColor(descriptions.get(0).getColor());
	}

	/**
	 * This function is intended to be used with the StructureTree, and provide
	 * an ordered list of all the subelements it contains
	 *
	 * @return A list with all of its subelements, and itself as the first of
	 *         them
	 */
	@Override
	public ArrayList<IStructureTreeElement> toList() {
		ArrayList<IStructureTreeElement> result = new ArrayList<IStructureTreeElement>();
		result.add(this);
		// Pre-order depth-first: a root with children A (holding B) and C gives [root, A, B, C].
		for (IStructureTreeElement child : childs) {
			result.addAll(child.toList());
		}
		return result;
	}

	/**
	 * @return the position it has comparing with the other siblings
	 *
	 *         Should not be used for the root node.
	 */
	public int getPos() {
		// A root reports 0, the same as a first child.
		if (parent != null) {
			return parent.getLocalPosOf(this);
		}
		return 0;
	}

	/**
	 * @return true if it is the last child or the root
	 */
	public boolean isLastChild() {
		// A root counts as a last child; so does a node whose index equals the parent's child
		// count minus one.
		if (((parent != null) && parent.getChilds().size() - 1 == parent.getLocalPosOf(this)) || parent == null) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if it is the first child or the root
	 */
	public boolean isFirstChild() {
		if (((parent != null) && parent.getLocalPosOf(this) == 0) || parent == null) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if it is the root element of the structure
	 */
	public boolean isRoot() {
		if (parent == null) {
			return true;
		}
		return false;
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void setPageIndex(int newPageIndex) {
		pageIndex = newPageIndex;
	}

	public String getBorderColor() {
		return hexColor;
	}

	public void setBorderColor(String borderColor) {
		if (borderColor != null) {
			hexColor = borderColor;
		}
	}

	public int getReadingOrder() {
		return readingOrder;
	}

	@Override
	public void setReadingOrder(int readingOrder) {
		this.readingOrder = readingOrder;
	}

	public boolean hasFilePointer() {
		return hasFilePointer;
	}

	public void setHasFilePointer(boolean b) {
		hasFilePointer = b;
	}

	public void deleteChilds() {
		// Empties the child list but leaves the removed children's parent links in place.
		this.childs.clear();
	}

	public boolean allowsChildType(final String typeListName) {
		for (NodeDescription nodeDescription : getChildDescriptions()) {
			// Exact, case-sensitive comparison against each child description's type.
			if (nodeDescription.getType().equals(typeListName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		// Example: id 7, type chapter, label Intro and edges 0, 0, 10, 20 give
		// "7:[chapter/Intro+(l=0, t=0, r=10, b=20)]".
		return this.id + ":[" + this.type + "/" + this.label + "+(l=" + this.left + ", t=" + this.top + ", r=" + this.right + ", b=" + this.bottom + ")]";
	}

	public void swapChildsByPos(final StructureTreeElement s1, final StructureTreeElement s2) {
		// Both positions are read before either set; both nodes must be children of this node for
		// the indexes to be valid.
		int s1pos = s1.getPos();
		int s2pos = s2.getPos();
		this.getChilds().set(s1pos, s2);
		this.getChilds().set(s2pos, s1);
	}

	public void setPos(Integer newIndex) {
		// newIndex counts positions after removal: with children [A, B, C], A.setPos(2) removes A
		// to give [B, C], then inserts it to give [B, C, A]. A root or a null index throws.
		if (this.getPos() != newIndex) {
			this.getParent().getChilds().remove(this);
			this.getParent().getChilds().add(newIndex, this);
		}
	}

}
