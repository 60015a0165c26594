/*
 * Checks full-text search across the three pages that ViewTestBase writes, through the search
 * field, the continue-search menu item and F3, by asserting the page shown, the highlighted word
 * rectangles and the status messages. The search helper types a term, sends a key-up with key code
 * 13 to the field and lets events run. The tests expect matching to ignore case, a repeated term
 * to move on to the next page with a hit and wrap to the first, and a new term to start on the
 * current page.
 */
package org.selmenex.structify.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** Full-text search over all pages and the next hit */
public class ViewSearchTest extends ViewTestBase {

	private void search(String term) {
		Text field = app.gui.getSearchTextField();
		field.setText(term);
		Event e = new Event();
		e.keyCode = 13;
		field.notifyListeners(SWT.KeyUp, e);
		app.dispatch(50);
	}

	/**
	 * Rectangle of the index-th string of a page, in the same form as getToHighLight, so the two
	 * lists compare directly; string 1 of page 1 is the Haus of "Das Haus".
	 */
	private Rectangle word(int pageIndex, int index) {
		return app.rect(app.controller.getOCRData().getPageData(pageIndex).getStrings().get(index));
	}

	@Test
	public void searchFieldAndSearchButton() {
		search("haus");
		assertEquals(1, page());
		assertEquals(Arrays.asList(word(1, 1)), app.canvasGui().getToHighLight());
		assertTrue(messages.contains("Found 1 hits for \"haus\" on page 1"));
		app.click(app.gui.getContinueSearchItem());
		assertEquals(3, page());
		assertEquals(Arrays.asList(word(3, 2)), app.canvasGui().getToHighLight());
	}

	@Test
	public void f3GoesToTheNextHit() {
		search("haus");
		app.key(0, SWT.F3);
		assertEquals(3, page());
		app.key(0, SWT.F3);
		assertEquals(1, page());
	}

	@Test
	public void searchContinuesOverThePagesAndWrapsAround() {
		app.click(app.gui.getTi_next());
		search("HAUS");
		assertEquals(3, page());
		// The same term again continues after the current page, so from page 3 it wraps to the hit
		// on page 1.
		search("HAUS");
		assertEquals(1, page());
		search("HAUS");
		assertEquals(3, page());
		// the hits are highlighted on their page only
		app.click(app.gui.getTi_prev());
		// Page 2 holds no Haus, so nothing is highlighted there.
		assertNull(app.canvasGui().getToHighLight());

		// a new term starts on the current page
		search("baum");
		assertEquals(2, page());
		assertEquals(Arrays.asList(word(2, 1)), app.canvasGui().getToHighLight());

		search("zebra");
		assertEquals(2, page());
		assertTrue(messages.contains("No match found for string \"zebra\". "));
	}
}
