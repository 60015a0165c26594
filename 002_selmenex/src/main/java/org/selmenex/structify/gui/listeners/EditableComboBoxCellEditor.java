package org.selmenex.structify.gui.listeners;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor with an editable combo box.
 * 
 *
 */
public class EditableComboBoxCellEditor extends CellEditor {

	private String[] items;

	private String selection; /* The current selection */

	/* Activation Styles; set via setActivationStyle */
	private int activationStyle = SWT.NONE;

	/**
	 * The Combo Box control
	 */
	private CCombo comboBox;

	/**
	 * Creates a new cell editor with a combo containing the specified items and with the default style (that is
	 * <code>SWT.NONE</code>). No selection is made.
	 * 
	 * @param parent
	 *            the parent control
	 * @param items
	 *            the list of strings for the combo box
	 */
	public EditableComboBoxCellEditor(Composite parent, String[] items) {
		this(parent, items, SWT.NONE);
	}

	/**
	 * Creates a new cell editor with a combo containing the specified items and the style bits. No selection is made.
	 * 
	 * @param parent
	 *            the parent control
	 * @param items
	 *            the list of strings for the combo box
	 * @param style
	 *            the style bits
	 */
	public EditableComboBoxCellEditor(Composite parent, String[] items, int style) {
		super(parent, style);
		// The CellEditor constructor already called createControl while items was still null, so
		// setItems fills the combo here.
		setItems(items);
	}

	/**
	 * Returns the list of choices for the combo box
	 * 
	 * @return the list of choices for the combo box
	 */
	public String[] getItems() {
		return this.items;
	}

	/**
	 * Sets the list of choices for the combo box
	 * 
	 * @param items
	 *            the list of choices for the combo box
	 */
	public void setItems(String[] items) {
		this.items = items;
		populateComboBoxItems();
	}

	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	protected Control createControl(Composite parent) {
		comboBox = new CCombo(parent, getStyle());
		comboBox.setFont(parent.getFont());
		populateComboBoxItems();

		// Escape, Tab and Delete are handled on key press.
		comboBox.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				EditableComboBoxCellEditor.this.keyReleaseOccured(e);
			}
		});

		comboBox.addSelectionListener(new SelectionAdapter() {
			// Enter commits and closes the editor; a plain list selection only records the text.
			public void widgetDefaultSelected(SelectionEvent event) {
				EditableComboBoxCellEditor.this.applyEditorValueAndDeactivate();
			}

			public void widgetSelected(SelectionEvent event) {
				selection = comboBox.getText();
			}
		});

		comboBox.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Cancelling traversal keeps Escape and Return inside the combo as key events
				// instead of moving focus or closing the parent.
				if (e.detail == SWT.TRAVERSE_ESCAPE || e.detail == SWT.TRAVERSE_RETURN) {
					e.doit = false;
				}
			}
		});

		comboBox.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				EditableComboBoxCellEditor.this.focusLost();
			}
		});

		return comboBox;
	}

	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	protected Object doGetValue() {
		// Text that was typed but not yet applied or selected is not returned.
		return selection;
	}

	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	protected void doSetValue(Object value) {
		// An Integer is an index into items; any other value must be a String.
		if (value instanceof Integer) {
			selection = items[((Integer) value).intValue()];
		} else {
			selection = (String) value;
		}

		comboBox.setText(selection);
	}

	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	protected void doSetFocus() {
		comboBox.setFocus();
	}

	/**
	 * The combo box has lost focus. Applies the value and deactivates the cell editor if it is active.
	 */
	protected void focusLost() {
		if (isActivated()) {
			applyEditorValueAndDeactivate();
		}
	}

	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	public LayoutData getLayoutData() {
		LayoutData layoutData = super.getLayoutData();
		if ((comboBox == null) || comboBox.isDisposed()) {
			// Fallback width before the combo exists or after it is disposed.
			layoutData.minimumWidth = 60;
		} else {
			// make the comboBox 10 characters wide
			GC gc = new GC(comboBox);
			// E.g. an average character width of 7 pixels gives 7 * 10 + 10 = 80.
			layoutData.minimumWidth = (gc.getFontMetrics().getAverageCharWidth() * 10) + 10;
			gc.dispose();
		}
		return layoutData;
	}

	/**
	 * Populate combo box items with the available items
	 */
	private void populateComboBoxItems() {
		if (comboBox != null && items != null) {
			comboBox.setItems(items);
			setValueValid(true);
			// After refilling, the selection is reset to whatever text the combo shows.
			selection = comboBox.getText();
		}
	}

	/**
	 * Applies the currently selected value and deactivates the cell editor
	 */
	protected void applyEditorValueAndDeactivate() {
		String newValue = comboBox.getText();

		markDirty();
		boolean isValid = isCorrect(newValue);
		setValueValid(isValid);

		if (!isValid) {
			// The error message is a pattern whose {0} takes the rejected text; the previous
			// selection stays.
			setErrorMessage(MessageFormat.format(getErrorMessage(), newValue));
		} else {
			selection = newValue;
		}

		// Listeners are notified even for an invalid value; the valid flag tells them apart.
		fireApplyEditorValue();
		deactivate();
	}

	/**
	 * Handles escape (cancel), tab (apply) and delete (remove the selected text or the next character).
	 */
	protected void keyReleaseOccured(KeyEvent keyEvent) {
		if (keyEvent.keyCode == SWT.ESC) {
			fireCancelEditor();
			keyEvent.doit = false;

		} else if (keyEvent.keyCode == SWT.TAB) {

			applyEditorValueAndDeactivate();

		} else if (keyEvent.keyCode == SWT.DEL) {
			if ((comboBox.getStyle() & SWT.READ_ONLY) == 0) {
				Point selection = comboBox.getSelection();
				int start = selection.x;
				int end = selection.y;
				// With no selection, Delete removes the character after the caret, e.g. "abc" with
				// the caret at 1 becomes "ac". At the end of the text nothing changes.
				if (start == end) {
					end++;
				}
				String text = comboBox.getText();
				if (end <= text.length()) {
					comboBox.setText(text.substring(0, start) + text.substring(end));
					comboBox.setSelection(new Point(start, start));
				}
			}
			// Consumed even for read-only combos, so the native delete never runs as well.
			keyEvent.doit = false;
		}
	}

	/*
	 * (non-Javadoc) Method declared on CellEditor
	 */
	public void activate(ColumnViewerEditorActivationEvent activationEvent) {
		super.activate(activationEvent);

		// SWT.NONE turns the automatic dropdown off.
		if (activationStyle != SWT.NONE) {
			boolean dropDown = false;

			// Check each event type; the list only drops down if the
			// bit for that event type is set in the activation style
			if (((activationEvent.eventType == 2)
					|| (activationEvent.eventType == 3))
					&& ((activationStyle & 1) != 0)) {
				dropDown = true;
			} else if ((activationEvent.eventType == 1)
					&& ((activationStyle & 2) != 0)) {
				dropDown = true;
			} else if ((activationEvent.eventType == 4)
					&& ((activationStyle & 4) != 0)) {
				dropDown = true;
			} else if ((activationEvent.eventType == 5)
					&& ((activationStyle & 8) != 0)) {
				dropDown = true;
			}

			if (dropDown) {
				// Deferred to a later turn of the event loop so it runs after the current
				// activation has finished.
				getControl().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						((CCombo) getControl()).setListVisible(true);
					}
				});
			}
		}
	}

	/**
	 * Sets the bits that decide on which activation events the combo list drops down.
	 * 
	 * @param activationStyle
	 *            the activation style bits
	 */
	public void setActivationStyle(int activationStyle) {
		this.activationStyle = activationStyle;
	}

}
