/*
 * Declares what a structure tree node offers: its child descriptions, a flattened list of itself
 * and its subtree, removal from its parent, an id, a page index, a reading order and its children.
 */
package org.selmenex.structify.widgets.StructureTree.model.beans;

import java.util.ArrayList;
import java.util.List;

import org.selmenex.structify.widgets.StructureTree.model.NodeDescription;

public interface IStructureTreeElement {

	public ArrayList<NodeDescription> getChildDescriptions();

	public List<IStructureTreeElement> toList();

	public void delete();

	public boolean hasChildDescriptions();

	public int getId();

	public int getPageIndex();

	public void setPageIndex(int pageIndex);

	public void setReadingOrder(int readingOrder);

	public ArrayList<StructureTreeElement> getChilds();

	public boolean hasChilds();
}
