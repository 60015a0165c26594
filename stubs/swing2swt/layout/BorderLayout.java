// Stand-in for swing2swt's BorderLayout (no registry serves it): an SWT Layout that places the child
// whose layoutData is NORTH at the top and the CENTER child (any other) below it, like AWT's.
package swing2swt.layout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

public class BorderLayout extends Layout {

	public static final String NORTH = "North";
	public static final String CENTER = "Center";

	private final int vgap;

	public BorderLayout() {
		this(0, 0);
	}

	/** hgap separates east and west regions, which this layout does not have. */
	public BorderLayout(int hgap, int vgap) {
		this.vgap = vgap;
	}

	/** The visible NORTH and CENTER children; a later child replaces an earlier one. */
	private Control[] regions(Composite composite) {
		Control[] regions = new Control[2];
		for (Control child : composite.getChildren()) {
			if (child.getVisible()) {
				regions[NORTH.equals(child.getLayoutData()) ? 0 : 1] = child;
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
		Point center = size(r[1], SWT.DEFAULT, SWT.DEFAULT, flushCache);
		int width = Math.max(north.x, center.x);
		int height = north.y + center.y + (r[0] != null ? vgap : 0);
		return new Point(wHint != SWT.DEFAULT ? wHint : width, hHint != SWT.DEFAULT ? hHint : height);
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		Control[] r = regions(composite);
		Rectangle area = composite.getClientArea();
		int top = area.y;
		if (r[0] != null) {
			int h = size(r[0], area.width, SWT.DEFAULT, flushCache).y;
			r[0].setBounds(area.x, top, area.width, h);
			top += h + vgap;
		}
		if (r[1] != null) {
			r[1].setBounds(area.x, top, area.width, Math.max(0, area.y + area.height - top));
		}
	}
}
