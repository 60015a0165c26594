package org.selmenex.structify.widgets.StructureTree.gui;

import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Resize listener of a composite that lets one column of a table or tree viewer fill the composite's client width.
 * The other columns keep their widths; the filling column never gets narrower than the given minimum width
 * (the viewer scrolls horizontally then).
 */
public class ColumnResizeByCompositeListener implements Listener {

	private Composite composite;
	private Item[] fixedColumns;
	private Item fillColumn;
	private int minFillWidth;

	public ColumnResizeByCompositeListener(Composite composite, TableViewerColumn first, TableViewerColumn fill, int minFillWidth) {
		this(composite, new Item[] { first.getColumn() }, fill.getColumn(), minFillWidth);
	}

	public ColumnResizeByCompositeListener(Composite composite, TreeViewerColumn first, TreeViewerColumn fill, TreeViewerColumn last, int minFillWidth) {
		this(composite, new Item[] { first.getColumn(), last.getColumn() }, fill.getColumn(), minFillWidth);
	}

	private ColumnResizeByCompositeListener(Composite composite, Item[] fixedColumns, Item fillColumn, int minFillWidth) {
		this.composite = composite;
		this.fixedColumns = fixedColumns;
		this.fillColumn = fillColumn;
		this.minFillWidth = minFillWidth;
	}

	public void handleEvent(Event event) {
		int width = composite.getClientArea().width;
		for (Item column : fixedColumns)
			width -= getWidth(column);
		width = Math.max(minFillWidth, width);
		if (fillColumn instanceof TableColumn)
			((TableColumn) fillColumn).setWidth(width);
		else
			((TreeColumn) fillColumn).setWidth(width);
	}

	private static int getWidth(Item column) {
		return (column instanceof TableColumn) ? ((TableColumn) column).getWidth() : ((TreeColumn) column).getWidth();
	}
}
