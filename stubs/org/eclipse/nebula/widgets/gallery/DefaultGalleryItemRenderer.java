// Stand-in for Nebula's DefaultGalleryItemRenderer (no registry serves it): draws an item's image
// scaled to fit its cell, its text centred below it, and a highlight behind a selected item.
package org.eclipse.nebula.widgets.gallery;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class DefaultGalleryItemRenderer {

	private static final int PADDING = 4;

	/**
	 * Unlike Nebula's public draw, which takes the item's index and its x, y, width and height,
	 * this stub's draw is package-private and takes a cell rectangle and a selection flag.
	 */
	void draw(GC gc, GalleryItem item, Rectangle cell, boolean selected) {
		Display display = item.getDisplay();
		if (selected) {
			gc.setBackground(display.getSystemColor(SWT.COLOR_LIST_SELECTION));
			gc.fillRoundRectangle(cell.x, cell.y, cell.width, cell.height, 8, 8);
			gc.setForeground(display.getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
		} else {
			gc.setForeground(display.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		}
		String text = item.getText();
		int textHeight = text.isEmpty() ? 0 : gc.getFontMetrics().getHeight();
		int areaWidth = cell.width - 2 * PADDING;
		int areaHeight = cell.height - textHeight - 2 * PADDING;
		Image image = item.getImage();
		if (image != null && areaWidth > 0 && areaHeight > 0) {
			Rectangle size = image.getBounds();
			double scale = Math.min((double) areaWidth / size.width, (double) areaHeight / size.height);
			int w = Math.max(1, (int) (size.width * scale));
			int h = Math.max(1, (int) (size.height * scale));
			gc.setInterpolation(SWT.HIGH);
			gc.drawImage(image, 0, 0, size.width, size.height, cell.x + (cell.width - w) / 2,
					cell.y + PADDING + (areaHeight - h) / 2, w, h);
		}
		if (textHeight > 0) {
			String shown = text;
			while (shown.length() > 1 && gc.textExtent(shown).x > areaWidth) {
				text = text.substring(0, text.length() - 1);
				shown = text + "\u2026";
			}
			gc.drawText(shown, cell.x + (cell.width - gc.textExtent(shown).x) / 2,
					cell.y + cell.height - PADDING - textHeight, true);
		}
	}
}
