// Stand-in for Nebula's Gallery widget (no registry serves it): a canvas showing the items of its root
// (group) items as a vertically scrolling grid of thumbnails. The group renderer places the items, the
// item renderer draws them; a left click selects the item under the mouse.
package org.eclipse.nebula.widgets.gallery;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public class Gallery extends Canvas {

	final List<GalleryItem> items = new ArrayList<GalleryItem>();
	private final List<GalleryItem> selection = new ArrayList<GalleryItem>();
	private NoGroupRenderer groupRenderer;
	private DefaultGalleryItemRenderer itemRenderer;
	// recorded only: every item here is created by the caller, none is requested lazily
	private boolean virtualGroups;

	/**
	 * Here the style reaches only Canvas: items always scroll vertically and a click always
	 * selects a single item, whereas Nebula's Gallery reads SWT.H or SWT.V for the scroll
	 * direction and SWT.MULTI for multiple selection.
	 */
	public Gallery(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		addListener(SWT.Paint, e -> paint(e.gc));
		addListener(SWT.Resize, e -> updateScrollBar());
		// A left click only replaces the selection with the clicked item and sends no
		// SWT.Selection event, unlike Nebula's Gallery, which notifies its selection listeners
		// when the user selects an item.
		addListener(SWT.MouseDown, e -> {
			GalleryItem item = itemAt(e.x, e.y);
			if (e.button == 1 && item != null) {
				setSelection(new GalleryItem[] { item });
			}
		});
		getVerticalBar().addListener(SWT.Selection, e -> redraw());
	}

	public void setVirtualGroups(boolean virtualGroups) {
		this.virtualGroups = virtualGroups;
	}

	public void setGroupRenderer(NoGroupRenderer groupRenderer) {
		this.groupRenderer = groupRenderer;
		itemsChanged();
	}

	public void setItemRenderer(DefaultGalleryItemRenderer itemRenderer) {
		this.itemRenderer = itemRenderer;
		redraw();
	}

	public int getItemCount() {
		return items.size();
	}

	public GalleryItem getItem(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	/** Resets the text and image of every item; the items themselves stay. */
	public void clearAll() {
		for (GalleryItem item : items) {
			item.clear();
		}
		redraw();
	}

	public GalleryItem[] getSelection() {
		return selection.toArray(new GalleryItem[0]);
	}

	public int getSelectionCount() {
		return selection.size();
	}

	public void setSelection(GalleryItem[] newSelection) {
		selection.clear();
		for (GalleryItem item : newSelection) {
			selection.add(item);
		}
		if (newSelection.length > 0) {
			showItem(newSelection[0]);
		}
		redraw();
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		int width = wHint != SWT.DEFAULT ? wHint : groupRenderer.getMinWidth();
		int height = hHint != SWT.DEFAULT ? hHint : layoutItems(width);
		Rectangle trim = computeTrim(0, 0, width, height);
		return new Point(trim.width, trim.height);
	}

	void itemsChanged() {
		updateScrollBar();
		redraw();
	}

	void itemDisposed(GalleryItem item) {
		selection.remove(item);
		if (!isDisposed()) {
			itemsChanged();
		}
	}

	/** Places all items for the given width and returns the height they take. */
	private int layoutItems(int width) {
		int y = 0;
		for (GalleryItem group : items) {
			y = groupRenderer.layout(group, y, width);
		}
		return y;
	}

	private void updateScrollBar() {
		Rectangle area = getClientArea();
		int height = layoutItems(area.width);
		int page = Math.max(1, area.height);
		ScrollBar bar = getVerticalBar();
		bar.setValues(bar.getSelection(), 0, Math.max(height, page), page, 20, page);
	}

	private void showItem(GalleryItem item) {
		updateScrollBar();
		ScrollBar bar = getVerticalBar();
		Rectangle bounds = item.getBounds();
		int height = getClientArea().height;
		if (bounds.y < bar.getSelection()) {
			bar.setSelection(bounds.y);
		} else if (bounds.y + bounds.height > bar.getSelection() + height) {
			bar.setSelection(bounds.y + bounds.height - height);
		}
	}

	private GalleryItem itemAt(int x, int y) {
		layoutItems(getClientArea().width);
		int top = getVerticalBar().getSelection();
		for (GalleryItem group : items) {
			for (GalleryItem item : group.items) {
				if (item.getBounds().contains(x, y + top)) {
					return item;
				}
			}
		}
		return null;
	}

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		int top = getVerticalBar().getSelection();
		layoutItems(area.width);
		for (GalleryItem group : items) {
			for (GalleryItem item : group.items) {
				Rectangle b = item.getBounds();
				if (b.y + b.height > top && b.y < top + area.height) {
					itemRenderer.draw(gc, item, new Rectangle(b.x, b.y - top, b.width, b.height),
							selection.contains(item));
				}
			}
		}
	}
}
