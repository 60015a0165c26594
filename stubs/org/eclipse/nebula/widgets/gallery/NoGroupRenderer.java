// Stand-in for Nebula's NoGroupRenderer (no registry serves it): lays out the items of each group as a
// grid of equally sized cells, without drawing any group header.
package org.eclipse.nebula.widgets.gallery;

/**
 * Unlike Nebula's, this stub draws nothing; it only sets the items' bounds.
 */
public class NoGroupRenderer {

	private int minMargin = 10;
	private int itemWidth = 80;
	private int itemHeight = 80;
	// spread the spare width of a row evenly between its items
	private boolean autoMargin;
	// recorded only: without a header a group cannot be collapsed, so groups are always shown expanded
	private boolean alwaysExpanded;

	public void setMinMargin(int minMargin) {
		this.minMargin = minMargin;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public void setAutoMargin(boolean autoMargin) {
		this.autoMargin = autoMargin;
	}

	public void setAlwaysExpanded(boolean alwaysExpanded) {
		this.alwaysExpanded = alwaysExpanded;
	}

	int getMinWidth() {
		return itemWidth + 2 * minMargin;
	}

	/** Places the items of the group in rows from y down, within the width; returns the y below them. */
	int layout(GalleryItem group, int y, int width) {
		int columns = Math.max(1, (width - minMargin) / (itemWidth + minMargin));
		int margin = autoMargin ? Math.max(minMargin, (width - columns * itemWidth) / (columns + 1)) : minMargin;
		GalleryItem[] items = group.getItems();
		for (int i = 0; i < items.length; i++) {
			items[i].setBounds(margin + (i % columns) * (itemWidth + margin),
					y + minMargin + (i / columns) * (itemHeight + minMargin), itemWidth, itemHeight);
		}
		int rows = (items.length + columns - 1) / columns;
		return y + minMargin + rows * (itemHeight + minMargin);
	}
}
