// Stand-in for Nebula's GalleryItem (no registry serves it): an item of a Gallery; a root item is a
// group whose child items are the thumbnails (image and caption).
package org.eclipse.nebula.widgets.gallery;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Item;

public class GalleryItem extends Item {

	final List<GalleryItem> items = new ArrayList<GalleryItem>();
	private final Gallery gallery;
	private final GalleryItem parentItem;
	// set by the group renderer, in content coordinates (unscrolled)
	private Rectangle bounds = new Rectangle(0, 0, 0, 0);

	public GalleryItem(Gallery parent, int style) {
		super(parent, style);
		gallery = parent;
		parentItem = null;
		gallery.items.add(this);
		gallery.itemsChanged();
	}

	public GalleryItem(GalleryItem parentItem, int style) {
		super(parentItem, style);
		gallery = parentItem.gallery;
		this.parentItem = parentItem;
		parentItem.items.add(this);
		gallery.itemsChanged();
	}

	@Override
	protected void checkSubclass() {
		// Item may be subclassed here: this class lives outside org.eclipse.swt.widgets
	}

	public GalleryItem getParentItem() {
		return parentItem;
	}

	public GalleryItem[] getItems() {
		return items.toArray(new GalleryItem[0]);
	}

	public int getItemCount() {
		return items.size();
	}

	public GalleryItem getItem(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public int indexOf(GalleryItem item) {
		return items.indexOf(item);
	}

	@Override
	public void dispose() {
		if (isDisposed()) {
			return;
		}
		for (GalleryItem child : getItems()) {
			child.dispose();
		}
		(parentItem == null ? gallery.items : parentItem.items).remove(this);
		super.dispose();
		gallery.itemDisposed(this);
	}

	Rectangle getBounds() {
		return bounds;
	}

	void setBounds(int x, int y, int width, int height) {
		bounds = new Rectangle(x, y, width, height);
	}

	void clear() {
		setText("");
		setImage(null);
		for (GalleryItem child : items) {
			child.clear();
		}
	}
}
