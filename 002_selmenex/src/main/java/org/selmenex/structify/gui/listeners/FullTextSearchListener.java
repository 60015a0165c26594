/*
 * Starts the controller's full-text search, acting both as a key listener that reacts to Enter and
 * as a plain event listener that reacts to any event.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener to Full Text Search
 * 
 *
 */
public class FullTextSearchListener implements KeyListener, Listener {

	private StructifyController controller;

	public FullTextSearchListener(StructifyController structifyController) {
		this.controller = structifyController;
	}

	/**
	 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		// nothing to do here
	}

	/**
	 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		// Key code 13 is the carriage return sent by Enter; the check is on release, so the search
		// runs after the key goes up.
		if (e.keyCode == 13) {
			controller.search();
		}
	}

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event e) {
		// No filtering: every event delivered here starts a search.
		controller.search();
	}

}
