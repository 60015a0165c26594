/*
 * Moves the controller's current page according to a navigation type fixed at construction: first,
 * previous, next, last, or the page number typed into a form field. Each instance is bound to
 * exactly one type, so a toolbar needs one listener per button.
 */
package org.selmenex.structify.gui.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class PageNavListener implements Listener {

    private Logger logger = Logger.getLogger(PageNavListener.class);
    private StructifyController mainController;
    private int type;
    public static int FIRST = 1;
    public static int PREV = 2;
    public static int NEXT = 3;
    public static int LAST = 4;
    public static int FORM = 5;

    public PageNavListener(StructifyController structifyController, int type) {
        this.type = type;
        this.mainController = structifyController;
    }

    public void handleEvent(Event event) {
        // The current page is read before branching, so PREV and NEXT shift by one from it: page 5
        // becomes 4 or 6. Any limiting to the valid page range is left to setActualPageNumber.
        int actPageNumber = mainController.getActualPageNumber();

        if (type == FIRST) {
            mainController.setActualPageNumber(1);
        } else if (type == PREV) {
            mainController.setActualPageNumber(actPageNumber - 1);
        } else if (type == NEXT) {
            mainController.setActualPageNumber(actPageNumber + 1);
        } else if (type == LAST) {
            mainController.setActualPageNumber(mainController.getPageCount());
        } else if (type == FORM) {
            mainController.setActualPageNumber(mainController.getPageIndexFromForm());
        } else {
            // A type outside 1 to 5 only logs and leaves the page unchanged.
            logger.info("unknown operation");
        }

    }
}
