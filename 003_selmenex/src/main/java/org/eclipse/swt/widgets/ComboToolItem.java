package org.eclipse.swt.widgets;

import org.eclipse.swt.SWT;

/**
 * Tool item holding a combo box (a separator item with the combo as its control).
 */
public class ComboToolItem extends ToolItem {

	private Combo combo;

	/**
	 * @param style the style of the combo box, e.g. SWT.READ_ONLY
	 */
	public ComboToolItem(ToolBar parent, int style) {
		super(parent, SWT.SEPARATOR);
		combo = new Combo(parent, style);
		setControl(combo);
		setWidth(combo.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
	}

	@Override
	protected void checkSubclass() {
		// subclassing is intended here
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		combo.setSize(width, combo.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
	}

	public Combo getCombo() {
		return combo;
	}
}
