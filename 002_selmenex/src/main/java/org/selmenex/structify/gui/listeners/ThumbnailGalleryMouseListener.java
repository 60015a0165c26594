package org.selmenex.structify.gui.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * A thumbnail can only selected in a single selection manner-> only the last
 * selected one is relevant
 *
 * The mouse listener regarding the Gallery is therefore not complete
 *
 */
public class ThumbnailGalleryMouseListener implements MouseListener {
	private StructifyController controller;

	public ThumbnailGalleryMouseListener(StructifyController structifyController,
			StructifyController structureControllerTree) {
		controller = structifyController;
		Logger.getLogger(ThumbnailGalleryMouseListener.class).debug("added ThumbnailGalleryMouseListener");
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
	}

	@Override
	public void mouseDown(MouseEvent e) {
	}

	@Override
	public void mouseUp(MouseEvent e) {
		Gallery gal = (Gallery) e.getSource();
		// Only a single selected thumbnail changes the page; with none or several selected, the
		// page number stays as it is.
		if (gal.getSelectionCount() == 1) {
			GalleryItem selection = gal.getSelection()[0];
			// The page number is the item's position within its parent gallery item.
			int actSelectionIndex = selection.getParentItem().indexOf(selection);
			controller.setActualPageNumber(actSelectionIndex);
		}
	}
}
