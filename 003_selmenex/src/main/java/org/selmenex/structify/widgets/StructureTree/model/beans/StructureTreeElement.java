/*
 * Represents one node of an editable structure tree. Each node keeps a parent link, an ordered
 * child list, a type and label, a list of NodeDescription entries that define which child types
 * are legal, and a bounding box stored as left, top, right and bottom. Edits that add, remove,
 * move or reorder children go through the parent's child list, and most of them call
 * recalcPageIndex, which copies the first child's page index up to the parent. Type changes are
 * checked by asking the parent, through allows and checkDescriptions, whether its child
 * descriptions accept this node.
 */
package org.selmenex.structify.widgets.StructureTree.model.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.NodeDescription;

/**
 * Data structure to represent the tree structure of biblio-data
 */
public class StructureTreeElement implements Serializable, IStructureTreeElement {
	private static final long serialVersionUID = 5394609533266916579L;
	/**
	 * Type given to placeholder nodes built by the description-list constructor and to nodes reset
	 * by cleanType.
	 */
	public static final String EMPTY_NODE_VALUE = "n/a";
	private StructureTreeElement parent;
	private ArrayList<StructureTreeElement> childs;
	private String type;
	private String label;
	private ArrayList<NodeDescription> descriptions = null;
	private int id; // global id to identify every object w/in tree
	private int pageIndex; // holds the index of the page in case of multi page docs
	/**
	 * Public border color as a hex string. Every constructor starts it at the same default value,
	 * and setBorderColor ignores null.
	 */
	public String hexColor;
	private int readingOrder;

	private int top;
	private int left;

	private int right;
	private int bottom;
	private boolean hasFilePointer;

	private static  Logger logger = 
		      Logger.getLogger(StructureTreeElement.class); 

	/**
	 * @return
	 */
	public int getWidth() {
		return right - left;
	}

	/**
	 * @param width
	 */
	public void setWidth(int width) {
		// Width is not stored: it becomes right = left + width, so left must be set first. With
		// left 10 and width 5, right becomes 15.
		this.setRight(left + width);
	}

	/**
	 * @return
	 */
	public int getHeight() {
		return bottom - top;
	}

	/**
	 * @return
	 */
	public int getTop() {
		return top;
	}

	/**
	 * @param top
	 */
	public void setTop(int top) {
		this.top = top;
	}

	/**
	 * @return
	 */
	public int getLeft() {
		return left;
	}

	/**
	 * @param left
	 */
	public void setLeft(int left) {
		this.left = left;
	}

	/**
	 * @return
	 */
	public int getRight() {
		return right;
	}

	/**
	 * @param right
	 */
	public void setRight(int right) {
		this.right = right;
	}

	/**
	 * @return
	 */
	public int getBottom() {
		return bottom;
	}

	/**
	 * @param bottom
	 */
	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	/**
	 * @param height
	 */
	public void setHeight(int height) {
		// Like setWidth, the height is derived from the current top, so setTop must be called
		// before it.
		this.setBottom(this.top + height);
	}

	/**
	 * @deprecated
	 * @param type
	 * @param label
	 * @param description
	 * @param id
	 */
	@Deprecated
	public StructureTreeElement(String type, String label, NodeDescription description,
			int id) {

		this.id = id;
		this.childs = new ArrayList<StructureTreeElement>();
		this.type = type;
		this.label = label;
		this.descriptions = new ArrayList<NodeDescription>();
		this.descriptions.add(description);
		this.hexColor = "99FF99";
	}

	/**
	 * @param label
	 * @param description
	 * @param id
	 */
	public StructureTreeElement(String label, NodeDescription description,
			int id) {

		this.id = id;
		this.childs = new ArrayList<StructureTreeElement>();
		this.label = label;
		// The type is taken from the description, so the description must not be null here.
		this.type = description.getType();
		this.descriptions = new ArrayList<NodeDescription>();
		this.descriptions.add(description);
		this.hexColor = "99FF99";
	}

	/**
	 * @deprecated
	 * @param rootDescription
	 * @param id
	 */
	@Deprecated
	public StructureTreeElement(NodeDescription rootDescription, int id) {

		this.id = id;
		this.childs = new ArrayList<StructureTreeElement>();
		this.type = rootDescription.getType();
		this.descriptions = new ArrayList<NodeDescription>();
		this.descriptions.add(rootDescription);
		this.label = "";
		this.hexColor = "99FF99";
	}

	/**
	 * Dummy Element
	 */
	public StructureTreeElement(ArrayList<NodeDescription> descriptions, int id) {

		this.id = id;
		this.childs = new ArrayList<StructureTreeElement>();
		this.type = EMPTY_NODE_VALUE;
		this.descriptions = descriptions;
		this.label = "";
		// Only a list holding exactly one non-null description that has a JAXB object supplies the
		// color. Null, empty, multi-entry or unbacked lists keep the default.
		if (descriptions == null || descriptions.size() != 1 || descriptions.get(0) == null || descriptions.get(0).getJaxBObject() == null)
		  this.hexColor = "99FF99";
		else
		  this.hexColor = descriptions.get(0).getColor();
	}

	/**
	 * Builds a copy that shares the original's child list and description list through direct
	 * assignment, so structural edits on either object show in both.
	 */
	public StructureTreeElement(StructureTreeElement copy) {
		setId(copy.getId());
		setLeft(copy.getLeft());
		setTop(copy.getTop());
		// Left and top are set before width and height because those setters compute right and
		// bottom from them.
		setWidth(copy.getWidth());
		setHeight(copy.getHeight());
		setLabel(copy.getLabel());
		// Uses setTypeUnchecked, which stores the type without the parent check that setType
		// performs.
		this.setTypeUnchecked(copy.getType());
		this.setPageIndex(copy.getPageIndex());
		this.setBorderColor(copy.getBorderColor());
		this.setChilds(copy.getChilds());
		this.setDescription(copy.getDescriptions());
	}

	/**
	 * Appends the element, links it back to this node as its parent and refreshes this node's page
	 * index from its first child. The argument must be a StructureTreeElement or the cast throws.
	 */
	public void addChild(IStructureTreeElement divElem) {
		this.childs.add((StructureTreeElement) divElem);
		((StructureTreeElement) divElem).setParent(this);
		recalcPageIndex();
	}

	/**
	 * A position at or beyond the end appends the element. Unlike the other overload, this one
	 * does not call recalcPageIndex.
	 */
	public void addChild(StructureTreeElement ste, int pos) {
		if (pos < this.childs.size())
			this.childs.add(pos, ste);
		else
			this.childs.add(ste);
		ste.setParent(this);
	}

	/**
	 * @return the children
	 */
	public ArrayList<StructureTreeElement> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<StructureTreeElement> divs) {
		this.childs = divs;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	public boolean setTypeUnchecked(String type) {
		this.type = type;
		return true;
	}

	/**
	 * The new type is kept only if the parent still accepts this node under it; otherwise the
	 * previous type is silently restored. A root node accepts any type.
	 */
	public void setType(String type) {
		String oldValue = this.getType();
		this.type = type;
		if (this.getParent()!= null && this.getParent().allows(this) == false)
			this.type = oldValue;
	}
	
	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the description
	 */
	public ArrayList<NodeDescription> getDescriptions() {
		return descriptions;
	}

	/**
	 * @param descriptions
	 *            the descriptions to set
	 */

	public void setDescription(ArrayList<NodeDescription> descriptions) {
		this.descriptions = descriptions;
	}

	/**
	 * @return the parent
	 */
	public StructureTreeElement getParent() {
		return parent;
	}

	/**
	 * @param parent
	 *            the parent to set
	 */

	public void setParent(StructureTreeElement parent) {
		this.parent = parent;
	}

	public boolean hasChilds() {
		if (this.childs.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * @return the hasMultipleTypes
	 */
	public boolean hasMultipleTypes() {
		// True when there are several descriptions, or a single non-null one that itself reports
		// multiple types.
		if (this.descriptions.size() > 1
				|| (this.descriptions.size() == 1 && this.descriptions.get(0) != null && this.descriptions.get(0).hasMultipleTypes()))
			return true;
		else
			return false;
	}

	/**
	 * Any non-null description that reports multiple tags makes the result true; null entries are
	 * skipped.
	 */
	public boolean hasMultipleTags() {
		boolean res = false;
		for (NodeDescription desc : this.descriptions) {
			if (desc != null) {
				res = res || desc.hasMultipleTags();
			}
		}
		return res;
	}

	/**
	 * Collects the allowed child descriptions of every non-null description into a new list, so
	 * duplicates across descriptions are kept.
	 */
	public ArrayList<NodeDescription> getChildDescriptions() {
		ArrayList<NodeDescription> res = new ArrayList<NodeDescription>();
		for (NodeDescription desc : this.descriptions) {
			if (desc != null) {
				res.addAll(desc.getChildDescriptions());
			}
		}
		return res;
	}
	public boolean hasChildDescriptions() {
		if (this.getChildDescriptions().size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Removes this node through its parent, which refreshes the parent's page index, then drops
	 * its own parent, children and descriptions. A non-null parent is required.
	 */
	public void delete() {
		this.parent.removeChild(this);
		this.parent = null;
		this.childs = null;
		this.descriptions = null;
		recalcPageIndex();
	}

	public void removeChild(IStructureTreeElement structureTreeElement) {
		this.childs.remove(structureTreeElement);
		recalcPageIndex();
	}

	public void moveUp() {
		if (this.parent != null)
			this.parent.moveUp(this);
	}
	
	public void moveDown() {
		if (this.parent != null)
			this.parent.moveDown(this);
	}
	/**
	 * Swaps the element with its previous sibling. The first child (index 0) and an element not in
	 * the list (index -1) stay where they are.
	 */
	public void moveUp(StructureTreeElement structureTreeElement) {
		int idx = this.childs.indexOf(structureTreeElement);
		if (idx > 0)
			Collections.swap(this.childs, idx, idx - 1);
		recalcPageIndex();
	}

	/**
	 * Swaps the element with its next sibling; the last child stays where it is.
	 */
	public void moveDown(StructureTreeElement structureTreeElement) {
		int idx = this.childs.indexOf(structureTreeElement);
		if (idx < this.childs.size() - 1)
			Collections.swap(this.childs, idx, idx + 1);
		recalcPageIndex();
	}

	/**
	 * An element with the same id as this one is never accepted. Any other element is checked
	 * against this element's child descriptions.
	 */
	public boolean allows(StructureTreeElement current) {
		if (current.getId() == this.getId())
			return false;
		return checkDescriptions(current, this.getChildDescriptions());
	}

	/**
	 * Recursive check. A node with no descriptions passes; otherwise one of its descriptions must
	 * equal a reference description, and each of its children must pass against that reference's
	 * child descriptions. Every match resets result to true, so the last matching pair decides the
	 * outcome. Example: for descriptions [A] and references [A, B], the result is true if all
	 * children satisfy A's child descriptions, and false if A matches but one child fails.
	 */
	public static boolean checkDescriptions(StructureTreeElement current,
			ArrayList<NodeDescription> actDescriptions) {
		boolean result = false;
			if (current.getDescriptions().size() == 0)
				result = true;
			for (NodeDescription nodeDescription : current.getDescriptions()) {
				for (NodeDescription refDescription : actDescriptions) {
					if (refDescription.equals(nodeDescription)) {
						result = true;
						for (StructureTreeElement child : current.getChilds()) {
							result = result && checkDescriptions(child,
									refDescription.getChildDescriptions());
						}
					}
				}
			}
		return result;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getLocalPosOf(IStructureTreeElement target) {
		return this.childs.indexOf(target);
	}

	/**
	 * Resets a non-root node to the empty type and replaces its descriptions with the parent's
	 * allowed child descriptions. The border color then comes from the first description, so the
	 * descriptions list must not be empty.
	 */
	public void cleanType() {
		if (this.parent != null) {
			this.setType(StructureTreeElement.EMPTY_NODE_VALUE);
			this.descriptions = this.parent.getChildDescriptions();
		}
		this.setBorderColor(this.descriptions.get(0).getColor());
	}

	/**
	 * Flattens the subtree in pre-order: this node first, then each child's subtree in child
	 * order.
	 */
	public ArrayList<IStructureTreeElement> toList() {
		ArrayList<IStructureTreeElement> result = new ArrayList<IStructureTreeElement>();
		result.add(this);
		for (IStructureTreeElement child : this.childs) {
			result.addAll(child.toList());
		}
		return result;
	}

	/**
	 * Position among siblings. A root reports 0, and a node missing from its parent's list reports
	 * -1.
	 */
	public int getPos() {
		if (this.parent != null)
			return parent.getLocalPosOf(this);
		else
			return 0;
	}

	/**
	 * @return true, if the element is the last child of its parent or has no parent
	 */
	public boolean isLastChild() {

		if ((this.parent != null
				&& (this.parent.getChilds().size() - 1 == (this.parent
						.getLocalPosOf(this)))) || this.parent == null)
			return true;
		else
			return false;
	}

	/**
	 * @return true, if the element is the first child of its parent or has no parent
	 */
	public boolean isFirstChild() {

		if ((this.parent != null && this.parent.getLocalPosOf(this) == 0)
				|| this.parent == null)
			return true;
		else
			return false;
	}

	/**
	 * @return true, if this element is the root-node
	 */
	public boolean isRoot() {

		if (this.parent == null)
			return true;
		else
			return false;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int newPageIndex) {
		this.pageIndex = newPageIndex;
	}

	public String getBorderColor() {
		return this.hexColor;
	}

	public void setBorderColor(String borderColor) {
		if (borderColor != null)
			this.hexColor = borderColor;
	}

	public int getReadingOrder() {
		return this.readingOrder;
	}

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
		this.childs.clear();
	}

	public boolean allowsChildType(String typeListName) {
		for (NodeDescription nodeDescription : this.getChildDescriptions()) {
			if (nodeDescription.getType().equals(typeListName))
				return true;
		}
		return false;
	}

	public String toString() {
		return id + ":[" + type + "/" + label + "+" + "(l=" + left + ", t="
				+ top + ", r=" + right + ", b=" + bottom + ")" + "]";
	}

	/**
	 * Exchanges two children by writing each into the other's current slot. Both must be children
	 * of this node, because their positions are read from their own parents. With fewer than two
	 * children nothing changes.
	 */
	public void swapChildsByPos(StructureTreeElement s1, StructureTreeElement s2) {
		if(this.getChilds().size() >= 2 ) {
			int s1pos = s1.getPos();
			int s2pos = s2.getPos();
			this.getChilds().set(s1pos, s2);
			this.getChilds().set(s2pos, s1);
		}
		recalcPageIndex();
	}

	/**
	 * Removes the node and reinserts it at newIndex, which counts positions in the list after the
	 * removal; the node must have a parent. Example: with children [a, b, c], a.setPos(2) gives
	 * [b, c, a].
	 */
	public void setPos(Integer newIndex) {
		
		if (this.getPos() != newIndex)
		{
			this.getParent().getChilds().remove(this);
			this.getParent().getChilds().add(newIndex, this);
		}
		recalcPageIndex();
	}

	public StructureTreeElement getChild(int i) {
		return this.childs.get(i);
	}

	/**
	 * Depth counted from 1 at the root, so a child of the root is at level 2.
	 */
	public int getLevel() {
		if (this.getParent() == null)
			return 1;
		else
			return this.getParent().getLevel()+1;
	}

	/**
	 * Returns the label of the first child whose type equals the argument, or null if no child
	 * matches.
	 */
	public String getChildLabel(String string) {
		for (IStructureTreeElement child : this.childs) {
			StructureTreeElement actChild = (StructureTreeElement) child;
			if (actChild.getType() != null && actChild.getType().equals(string))
				return actChild.getLabel();
		}
		return null;
	}
	
	/**
	 * The cast throws ClassCastException unless the first child is a StructifiedElement, and
	 * get(0) throws on an empty list.
	 */
	public StructifiedElement first() {
	 return (StructifiedElement) this.getChilds().get(0);
	}

	/**
	 * Copies the first child's page index to this node. Leaf nodes and nodes whose child list is
	 * null keep their own value.
	 */
	public void recalcPageIndex() {
		if (this.childs != null && !this.childs.isEmpty())
			this.setPageIndex(this.first().getPageIndex());
	}

}
