/*
 * Stores the layout data shared by the OCR elements: box edges and size, reading order, text,
 * type, page index, a coordinates flag, a parent reference and an attached JAXB object. The edges
 * and the size are separate fields that the plain setters do not keep in step; only setRect writes
 * all six at once. Instances order by reading order alone. The copy constructor takes every value
 * from any IOCRPhysicalData, and also the JAXB object when the source offers one.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans;

import org.eclipse.swt.graphics.Rectangle;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IJAXBAccess;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;

/**
 * base of all physical OCR data (pages, blocks, paragraphs, lines, strings,
 * separators) and of the user drawn structural elements
 */
public abstract class OCRAbstractData implements IOCRPhysicalData, IJAXBAccess {

	private static final long serialVersionUID = 1L;
	private int top;
	private int left;
	private int right;
	private int bottom;
	private int width;
	private int height;
	private int readingOrder;
	private String textContent;
	private String type;
	private int pageIndex;
	/**
	 * Starts as true, so a new element counts as having coordinates until setHasCoordinates says
	 * otherwise.
	 */
	private boolean hasCoordinates = true;
	/**
	 * Stays -1 until setParentRef is called.
	 */
	private int parentRef = -1;
	private Object jaxbObject;

	public OCRAbstractData() {

	}

	public OCRAbstractData(IOCRPhysicalData copy) {
		top = copy.getTop();
		left = copy.getLeft();
		right = copy.getRight();
		bottom = copy.getBottom();
		width = copy.getWidth();
		height = copy.getHeight();
		readingOrder = copy.getReadingOrder();
		textContent = copy.getTextContent();
		type = copy.getType();
		pageIndex = copy.getPageIndex();
		hasCoordinates = copy.hasCoordinates();
		parentRef = copy.getParentRef();
		if (copy instanceof IJAXBAccess) {
			// Copies the reference, so both instances share the same JAXB object.
			jaxbObject = ((IJAXBAccess) copy).getJAXBObject();
		}
	}

	@Override
	public int getTop() {
		return top;
	}

	@Override
	public void setTop(int top) {
		this.top = top;
	}

	@Override
	public int getLeft() {
		return left;
	}

	@Override
	public void setLeft(int left) {
		this.left = left;
	}

	@Override
	public int getRight() {
		return right;
	}

	@Override
	public void setRight(int right) {
		this.right = right;
	}

	@Override
	public int getBottom() {
		return bottom;
	}

	@Override
	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * sets all coordinates from the given rectangle
	 */
	public void setRect(Rectangle rect) {
		setLeft(rect.x);
		setTop(rect.y);
		setWidth(rect.width);
		setHeight(rect.height);
		// Right and bottom are sums of origin and size: a rect at x 10 with width 30 gives left 10
		// and right 40.
		setRight(rect.x + rect.width);
		setBottom(rect.y + rect.height);
	}

	@Override
	public int getReadingOrder() {
		return readingOrder;
	}

	@Override
	public void setReadingOrder(int readingOrder) {
		this.readingOrder = readingOrder;
	}

	@Override
	public String getTextContent() {
		return textContent;
	}

	@Override
	public void setTextContent(String s) {
		textContent = s;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public boolean hasCoordinates() {
		return hasCoordinates;
	}

	@Override
	public void setHasCoordinates(boolean hasCoordinates) {
		this.hasCoordinates = hasCoordinates;
	}

	@Override
	public void setParentRef(int id) {
		parentRef = id;
	}

	@Override
	public int getParentRef() {
		return parentRef;
	}

	@Override
	public int compareTo(IOCRPhysicalData o) {
		// Only reading orders are compared, so two elements with the same reading order compare as
		// 0 even if they differ otherwise; Integer.compare cannot overflow the way a subtraction
		// could.
		return Integer.compare(getReadingOrder(), o.getReadingOrder());
	}

	@Override
	public Object getJAXBObject() {
		return jaxbObject;
	}

	@Override
	public void setJAXBObject(Object JAXBObject) {
		jaxbObject = JAXBObject;
	}
}
