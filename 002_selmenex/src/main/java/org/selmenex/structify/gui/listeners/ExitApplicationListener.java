/*
 * Closes the shell that is active when the event arrives, which is not necessarily the main
 * window.
 */
package org.selmenex.structify.gui.listeners;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ExitApplicationListener implements Listener {

	@Override
	public void handleEvent(Event event) {
		event.display.getActiveShell().close();
	}

}
