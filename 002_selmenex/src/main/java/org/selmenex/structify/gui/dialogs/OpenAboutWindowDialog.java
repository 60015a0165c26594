/*
 * An about dialog that shows the application title, a message and a picture drawn onto the dialog
 * area. The picture is loaded from the classpath in the constructor and painted by a paint
 * listener at half size.
 */
package org.selmenex.structify.gui.dialogs;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class OpenAboutWindowDialog extends TitleAreaDialog {

	private StructifyController controller;
	private ImageDescriptor bildDesc = null;

	public OpenAboutWindowDialog(Shell shell, StructifyController controller) {
		super(shell);
		this.controller = controller;
		// The image is read when the dialog is constructed, so a missing "/images/bild.jpg"
		// resource makes construction fail before anything is painted.
		this.bildDesc = ImageDescriptor.createFromImageData(new ImageData(this
				.getClass().getResourceAsStream("/images/bild.jpg")));
	}

	@Override
	public void create() {
		super.create();
		setTitle("About STRUCTIFY");
		setMessage("Use your OCR!!!");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		// This replaces the layout that the superclass set on the area.
		area.setLayout(new FillLayout(SWT.HORIZONTAL));
		area.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				// the resource manager is not disposed here; it is released
				// together with the parent control
				LocalResourceManager resManager = new LocalResourceManager(
						JFaceResources.getResources(), parent);
				Image bild = resManager.createImage(bildDesc);
				// Takes a 500 x 402 source rectangle from the image's top-left corner and draws it
				// at 250 x 201, half size; SWT rejects a source rectangle that extends past the
				// image, so the picture must be at least 500 x 402 pixels.
				e.gc.drawImage(bild, 0, 0, 500, 402, 0, 0, 250, 201);
			}
		});
		return area;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {

		super.okPressed();
	}

}
