/*
 * Each test starts with three elements on pages 1, 1 and 3, each with its own label and type.
 * filter opens the tree's filter dialog, fills the page range, the label pattern, the invert-pages
 * box and the type boxes, and presses OK. shown then lists the elements still under the root item.
 */
package org.selmenex.structify.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Before;
import org.junit.Test;
import org.selmenex.structify.model.beans.StructifiedElement;

/** Filtering the structure tree through the filter dialog, and clearing the filters */
public class ViewFilterTest extends ViewTestBase {

	private StructifiedElement first;
	private StructifiedElement second;
	private StructifiedElement third;

	@Before
	public void addElements() {
		first = addElement(1, 0);
		second = addElement(1, 1);
		third = addElement(3, 0);
		first.setLabel("Kapitel 1");
		// The empty label gives the "#" label filter something to match.
		second.setLabel("");
		third.setLabel("Kapitel 2");
		first.setTypeUnchecked("chapter");
		second.setTypeUnchecked("preface");
		third.setTypeUnchecked("chapter");
	}

	private ToolItem treeToolItem(String toolTip) {
		for (ToolItem item : app.controller.getTreeGUI().getAddButton().getParent().getItems()) {
			if (toolTip.equals(item.getToolTipText())) {
				return item;
			}
		}
		// Throws instead of returning null, so a missing item fails with its tooltip in the
		// message.
		throw new AssertionError("no tool item " + toolTip);
	}

	/**
	 * Flattens the widget tree in pre-order, each control before its children, which sets the
	 * order that filter relies on.
	 */
	private static List<Control> controls(Composite parent) {
		List<Control> all = new ArrayList<Control>();
		for (Control c : parent.getChildren()) {
			all.add(c);
			if (c instanceof Composite) {
				all.addAll(controls((Composite) c));
			}
		}
		return all;
	}

	/** fills the filter dialog the tree toolbar's "setup filters" opens, and presses OK */
	private void filter(final String from, final String to, final String label, final boolean invertPages,
			final String... uncheckTypes) {
		// The dialog is modal, so it is filled from a timer that runs inside its event loop.
		final Display display = Display.getCurrent();
		final boolean[] done = { false };
		display.timerExec(100, new Runnable() {
			public void run() {
				Shell dialog = display.getShells()[display.getShells().length - 1];
				// The newest shell is still the main window or not yet visible, so the callback
				// tries again after 100 ms.
				if (dialog == app.shell || !dialog.isVisible()) {
					display.timerExec(100, this);
					return;
				}
				List<Text> texts = new ArrayList<Text>();
				List<Button> checks = new ArrayList<Button>();
				Button ok = null;
				for (Control c : controls(dialog)) {
					if (c instanceof Text) {
						texts.add((Text) c);
					} else if (c instanceof Button && (c.getStyle() & SWT.CHECK) != 0) {
						checks.add((Button) c);
					} else if (c instanceof Button && "OK".equals(((Button) c).getText())) {
						ok = (Button) c;
					}
				}
				// The three text fields are, in widget order, the first page, the last page and
				// the label pattern.
				texts.get(0).setText(from);
				texts.get(1).setText(to);
				texts.get(2).setText(label);
				checks.get(0).setSelection(invertPages);
				for (Button check : checks) {
					if (Arrays.asList(uncheckTypes).contains(check.getText())) {
						check.setSelection(false);
						// Setting the selection in code sends no event, so Selection is fired for
						// the dialog to record the unchecked type.
						check.notifyListeners(SWT.Selection, new Event());
					}
				}
				ok.notifyListeners(SWT.Selection, new Event());
				done[0] = true;
			}
		});
		app.click(treeToolItem("setup filters"));
		// Fails if the dialog never opened and the steps never ran.
		assertTrue(done[0]);
	}

	private List<Object> shown() {
		TreeViewer viewer = app.controller.getTreeGUI().getViewer();
		// Expanding creates the tree items so that the root item has children to read.
		viewer.expandAll();
		List<Object> result = new ArrayList<Object>();
		for (TreeItem item : viewer.getTree().getItem(0).getItems()) {
			result.add(item.getData());
		}
		return result;
	}

	@Test
	public void clearTheFilters() {
		filter("3", "3", "", false);
		assertTrue(app.controller.getTreeGUI().getClearFilterButton().getEnabled());
		app.click(app.controller.getTreeGUI().getClearFilterButton());
		assertEquals(Arrays.asList(first, second, third), shown());
		assertEquals(0, app.controller.getTreeGUI().getViewer().getFilters().length);
		assertFalse(app.controller.getTreeGUI().getClearFilterButton().getEnabled());
	}

	@Test
	public void filterByPagesLabelAndType() {
		filter("1", "1", "", true);
		assertEquals(Arrays.asList(third), shown());
		// With no upper page, only pages from 2 on remain, which leaves the element on page 3.
		filter("2", "", "", false);
		assertEquals(Arrays.asList(third), shown());
		// The label pattern is a regular expression and matches "Kapitel 2" despite the case
		// difference.
		filter("1", "3", "kapitel.*2", false);
		assertEquals(Arrays.asList(third), shown());
		filter("1", "3", "kapitel", false);
		assertEquals(Arrays.asList(first, third), shown());
		filter("1", "3", "#", false);
		// "#" selects the element whose label is empty.
		assertEquals(Arrays.asList(second), shown());
		filter("1", "3", "", false, "chapter");
		// Unchecking the "chapter" box leaves only the preface.
		assertEquals(Arrays.asList(second), shown());
		assertEquals("[]", app.errors.toString());
	}
}
