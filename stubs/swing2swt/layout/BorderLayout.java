// Stand-in for swing2swt's BorderLayout (no registry serves it): an SWT Layout that places each child
// in the region named by its layoutData (NORTH, SOUTH, EAST, WEST; anything else is CENTER), like AWT's.
package swing2swt.layout;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

public class BorderLayout extends Layout {

	public static final String NORTH = "North";
	public static final String SOUTH = "South";
	public static final String EAST = "East";
	public static final String WEST = "West";
	public static final String CENTER = "Center";

	private static final List<String> REGIONS = Arrays.asList(NORTH, SOUTH, EAST, WEST, CENTER);

	private final int hgap;
	private final int vgap;

	public BorderLayout() {
		this(0, 0);
	}

	public BorderLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/** The visible children by region, in the order of REGIONS; a later child replaces an earlier one. */
	private Control[] regions(Composite composite) {
		Control[] regions = new Control[REGIONS.size()];
		for (Control child : composite.getChildren()) {
			if (child.getVisible()) {
				int index = REGIONS.indexOf(child.getLayoutData());
				regions[index < 0 ? 4 : index] = child;
			}
		}
		return regions;
	}

	private static Point size(Control control, int wHint, int hHint, boolean flushCache) {
		return control == null ? new Point(0, 0) : control.computeSize(wHint, hHint, flushCache);
	}

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		Control[] r = regions(composite);
		Point north = size(r[0], wHint, SWT.DEFAULT, flushCache);
		Point south = size(r[1], wHint, SWT.DEFAULT, flushCache);
		Point east = size(r[2], SWT.DEFAULT, SWT.DEFAULT, flushCache);
		Point west = size(r[3], SWT.DEFAULT, SWT.DEFAULT, flushCache);
		Point center = size(r[4], SWT.DEFAULT, SWT.DEFAULT, flushCache);
		int width = west.x + center.x + east.x + (r[2] != null ? hgap : 0) + (r[3] != null ? hgap : 0);
		width = Math.max(width, Math.max(north.x, south.x));
		int height = north.y + south.y + Math.max(center.y, Math.max(east.y, west.y))
				+ (r[0] != null ? vgap : 0) + (r[1] != null ? vgap : 0);
		return new Point(wHint != SWT.DEFAULT ? wHint : width, hHint != SWT.DEFAULT ? hHint : height);
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		Control[] r = regions(composite);
		Rectangle area = composite.getClientArea();
		int top = area.y;
		int bottom = area.y + area.height;
		int left = area.x;
		int right = area.x + area.width;
		if (r[0] != null) {
			int h = size(r[0], area.width, SWT.DEFAULT, flushCache).y;
			r[0].setBounds(left, top, area.width, h);
			top += h + vgap;
		}
		if (r[1] != null) {
			int h = size(r[1], area.width, SWT.DEFAULT, flushCache).y;
			r[1].setBounds(left, bottom - h, area.width, h);
			bottom -= h + vgap;
		}
		int middle = Math.max(0, bottom - top);
		if (r[2] != null) {
			int w = size(r[2], SWT.DEFAULT, middle, flushCache).x;
			r[2].setBounds(right - w, top, w, middle);
			right -= w + hgap;
		}
		if (r[3] != null) {
			int w = size(r[3], SWT.DEFAULT, middle, flushCache).x;
			r[3].setBounds(left, top, w, middle);
			left += w + hgap;
		}
		if (r[4] != null) {
			r[4].setBounds(left, top, Math.max(0, right - left), middle);
		}
	}
}
