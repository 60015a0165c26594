/*
 * Gives keyboard focus to the composite set at construction whenever an event arrives, whatever
 * its type.
 */
package org.selmenex.structify.gui.listeners;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * simple listener, that just takes focus
 */
public class FocusListener implements Listener {

	private Composite toFocus;
	
	public FocusListener(Composite toFocus) {
		this.toFocus = toFocus;
	}
	
	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {
         // setFocus returns false when focus cannot be given; that result is ignored.
         toFocus.setFocus();
	}

}
