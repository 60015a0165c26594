/*
 * Sorts the structure elements of the current page through the controller each time its SWT event
 * fires, writing a debug log line first.
 */
package org.selmenex.structify.gui.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SortCurrentPageStructsListener implements Listener
{
    /**
     * The logger is static, so all instances share one.
     */
    private static Logger logger = Logger.getLogger(SortCurrentPageStructsListener.class);
    
    private StructifyController controller;

    public SortCurrentPageStructsListener(StructifyController structifyController)
    {
        controller = structifyController;
    }

    public void handleEvent(Event event)
    {
        logger.debug("sorting current page structs");
        controller.sortCurrentPageStructs();
    }
}
