/*
 * Opens a URL fixed at construction with the platform's default program, through SWT's
 * Program.launch, on each event.
 */
package org.selmenex.structify.gui.listeners;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class OpenURLInSystemBrowserListener implements Listener {

    private String url;

    public OpenURLInSystemBrowserListener(String url) {
        this.url = url;
    }

    public void handleEvent(Event event) {
        Program.launch(url);
    }

}
