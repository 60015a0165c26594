/*
 * Supplies the structure tree viewer with its content through a single shared instance. The
 * viewer's input must itself be an array of IStructureTreeElement, whose entries become the
 * top-level items. Below that level, each element is cast to StructureTreeElement and asked for
 * its own children, parent and whether it has children. The tree is read from those elements on
 * every call, and inputChanged and dispose do nothing.
 */
package org.selmenex.structify.widgets.StructureTree.model;

import org.selmenex.structify.widgets.StructureTree.model.beans.IStructureTreeElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Implements the content provider for the structure tree viewer.
 *
 */
public class StructureTreeContentProvider implements ITreeContentProvider {

	//--------------------------------------------------------------------------
	//  ATTRIBUTES
	//--------------------------------------------------------------------------

	/** instance of the singelton class and its content provider */
	private static StructureTreeContentProvider instance = null;

	//--------------------------------------------------------------------------
	//  METHODS
	//--------------------------------------------------------------------------

	/**
	 * Returns instance of singelton StructureTreeContentProvider
	 *
	 * @return StructureTreeContentProvider instance
	 */
	public static StructureTreeContentProvider getInstance() {
		// Created on the first call; every later call returns that same object, which keeps no
		// state of its own.
		if(instance == null) {
			instance = new StructureTreeContentProvider();
		}
		return instance;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {
		// Throws ClassCastException for any input that is not an IStructureTreeElement array. The
		// array itself is returned, so a one-element array holding the root shows the root as the
		// only top item.
		return (IStructureTreeElement[]) inputElement;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement) {
		StructureTreeElement structElem = (StructureTreeElement) parentElement;
		// The zero-length array only sets the element type, so toArray sizes the result itself. An
		// element without children gives an empty array.
		return structElem.getChilds().toArray(new StructureTreeElement[0]);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) {
		StructureTreeElement structElem = (StructureTreeElement) element;
		return structElem.getParent();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {
		StructureTreeElement structElem = (StructureTreeElement) element;
		// The viewer asks this to decide whether to draw an expand marker before it fetches any
		// children, so it must agree with getChildren.
		if (structElem.hasChilds()) {
			return true;
		}
		else {
			return false;
		}
	}

}
