/*
 * Builds the structure tree's context menu for the main controller, wiring each item to a listener
 * bound to that controller. Both constructors give the base menu no controller, store the main
 * controller, build the menu with the tree controller, enable items from the current single
 * selection and attach listeners. Which items get listeners depends on whether the menu was opened
 * for an element, while merge and the metadata-field items are wired in every case. The type
 * submenu is built from the structure map's types and subtypes, and each subtype item sets that
 * type on the selected element.
 */
package org.selmenex.structify.gui.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.gui.StructureTreeContextMenu;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class StructifyStructureTreeContextMenu extends StructureTreeContextMenu {
    /**
     * Read by addListeners and createTypeMenuItem; each constructor assigns it before the menu is
     * built.
     */
    public StructifyController mainController;

    public StructifyStructureTreeContextMenu(StructifyController controller, Menu menu,
            StructureTreeElement elem) {
        // The base menu gets no controller; createContextMenu below receives the tree controller
        // explicitly.
        super(null, menu, elem);
        this.mainController = controller;
        createContextMenu(controller.getTreeController(), menu, elem);

        // set initial state st selection.
        int pi = elem != null ? elem.getPageIndex() : 0;
        // The page index is 0 when the menu is opened for no element.
        enableItems(pi,controller);

        addListeners();
    }

    /**
     * Same construction as above, for an element passed as a StructifiedElement.
     */
    public StructifyStructureTreeContextMenu(StructifyController controller, Menu menu,
            StructifiedElement elem) {
        super(null, menu, elem);
        this.mainController = controller;
        createContextMenu(controller.getTreeController(), menu, elem);

        // set initial state st selection.
        int pi = elem != null ? elem.getPageIndex() : 0;
        enableItems(pi, controller);

        addListeners();
    }
    /**
     * Go to page, swap file-pointer flag, OCR rectangle coordinates and read OCR are enabled only
     * when getSingleSelectedStructureTreeElement returns an element.
     */
    private void enableItems(int pageIndex, StructifyController controller) {
        StructureTreeElement selected = controller.getSingleSelectedStructureTreeElement();
        goToPage.setEnabled(goToPage != null && selected != null);
        swapFilePointerFlag.setEnabled(swapFilePointerFlag != null && selected != null);
        getOCRRectCoords.setEnabled(getOCRRectCoords != null && selected != null);
        readOcrItem.setEnabled(readOcrItem != null && selected != null);

    }

    @Override
    public void addListeners() {
        // When opened on an element, every element action gets a listener. When opened without
        // one, only add and go-to-next are wired here.
        if (getActElem() != null) {
            goToPage.addListener(SWT.Selection, new GoToPageListener(mainController));
            swapFilePointerFlag.addListener(SWT.Selection,
                    new SwapFilePointer(mainController));
            getOCRRectCoords.addListener(SWT.Selection, new GetOCRRect(mainController));
            readOcrItem.addListener(SWT.Selection, new FetchOCRListener(mainController));
            deleteItem.addListener(SWT.Selection, new DeleteElementsListener(mainController));
            gotoNextsibling.addListener(SWT.Selection, new GoToNextStruct(mainController));
            gotoNext.addListener(SWT.Selection, new GoToNext(mainController));
            addItem.addListener(SWT.Selection, new AddNewElementListener(mainController));
        } else {
            addItem.addListener(SWT.Selection, new AddNewElementListener(mainController));
            gotoNext.addListener(SWT.Selection, new GoToNext(mainController));
        }
        // Merge and the metadata items are wired in both cases. Each AddMdFieldListener receives
        // its field name as a string, such as "term of address".
        mergeItem.addListener(SWT.Selection, new MergeSelectedListener(mainController));

        // add new MdFields
        addMdCreatorItem.addListener(SWT.Selection, new AddMdFieldListener(mainController, "creator"));
        addMdDateItem.addListener(SWT.Selection, new AddMdFieldListener(mainController, "date"));
        addMdGenreItem.addListener(SWT.Selection, new AddMdFieldListener(mainController, "genre"));
        addMdIdentifierItem.addListener(SWT.Selection, new AddMdFieldListener(mainController, "identifier"));
        addMdLanguageItem.addListener(SWT.Selection, new AddMdFieldListener(mainController, "language"));
        addMdTitleItem.addListener(SWT.Selection, new AddMdFieldListener(mainController, "title"));
        addMdPublisherItem.addListener(SWT.Selection, new AddMdFieldListener(mainController, "publisher"));
        addMdLocationItem.addListener(SWT.Selection, new AddMdFieldListener(mainController, "location"));
        addMdTermOfAddressItem.addListener(SWT.Selection, new AddMdFieldListener(mainController, "term of address"));
    }

    @Override
    public void createTypeMenuItem(StructureTreeElement selectedElem) {
        // create "set new type" item
        MenuItem setTypeItem = new MenuItem(parentMenu, SWT.CASCADE);
        setTypeItem.setText("set new type");

        // create "set new type" submenu
        Menu setTypeMenu = new Menu(parentMenu.getShell(), SWT.DROP_DOWN);
        // Maps each type to its subtypes for the selected element. Entries with a null subtype
        // list are skipped, and types appear in HashMap iteration order, which is not fixed.
        HashMap<String, ArrayList<String>> types = mainController.getTreeController().getStructmapTypesByDesc(selectedElem);

        for (Map.Entry<String, ArrayList<String>> entry : types.entrySet()) {

            if (entry != null && entry.getValue() != null) {
                // add type
                MenuItem newItem = new MenuItem(setTypeMenu, SWT.CASCADE);
                String actType = entry.getKey();
                String actItemName = null;

                // A type or subtype with a key binding shows that binding in parentheses after its
                // name, so a type bound to key x reads "name (x)".
                if (mainController.getTreeController().getStructureDescription().getKeyBindingsMap().containsKey(actType)) {
                    actItemName = actType + " (" + mainController.getTreeController().getStructureDescription().getKeyBindingsMap().get(actType) + ")";
                } else {
                    actItemName = actType;
                }
                newItem.setText(actItemName);

                Menu subMenu = new Menu(parentMenu.getShell(), SWT.DROP_DOWN);
                // add subtypes
                for (String subType : entry.getValue()) {
                    // Each subtype item gets its own StructifySetTypeListener. On its first click
                    // the listener takes the tree's selected element, sets the subtype, records an
                    // UndoSetType and redraws the thumbnails.
                    MenuItem newSubMenuItem = new MenuItem(subMenu, SWT.CASCADE);

                    // add listener
                    newSubMenuItem.addListener(SWT.Selection, new StructifySetTypeListener(mainController, subType));

                    String actSubType = subType;
                    String actSubItemName = null;

                    if (mainController.getTreeController().getStructureDescription().getKeyBindingsMap().containsKey(actSubType)) {
                        actSubItemName = actSubType + " (" + mainController.getTreeController().getStructureDescription().getKeyBindingsMap().get(actSubType) + ")";
                    } else {
                        actSubItemName = actSubType;
                    }
                    newSubMenuItem.setText(actSubItemName);

                } // end for subtypes

                newItem.setMenu(subMenu);
            }
        } // end for types

        setTypeItem.setMenu(setTypeMenu);
        // Stays disabled unless an element is given and that element is not the root.
        setTypeItem.setEnabled(false);
        if (selectedElem != null && !selectedElem.isRoot()) {
            setTypeItem.setEnabled(true);
        }
    }
}
