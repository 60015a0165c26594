package org.selmenex.utils;

import org.eclipse.swt.graphics.Rectangle;

/**
 * A string of an OCR page with its bounding box, its font style and the id of the line it belongs to.
 */
public class StyledString {
	private String value;
	private Rectangle rect;
	private boolean bold;
	private boolean italic;
	private int parentId;

	public StyledString(String value, Rectangle rect, boolean bold, boolean italic, int parentId) {
		this.value = value;
		this.rect = rect;
		this.bold = bold;
		this.italic = italic;
		this.parentId = parentId;
	}

	public String getValue() {
		return value;
	}

	public Rectangle getRect() {
		return rect;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public int getParentId() {
		return parentId;
	}
}
