/*
 * Shows a borderless, always-on-top window holding one image, centred on the primary monitor. The
 * constructor returns right after opening it, and a display timer later disposes the shell, unless
 * it is already disposed, and then the image.
 */
package org.selmenex.structify.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Splash screen shown at program start; closes itself after a short time.
 */
public class SplashWindow {

	private static final int SHOW_TIME = 2000;

	public SplashWindow(Display display) {
		final Shell shell = new Shell(display, SWT.ON_TOP | SWT.NO_TRIM);
		shell.setLayout(new FillLayout());
		Label label = new Label(shell, SWT.CENTER);
		final Image image = new Image(display, getClass().getResourceAsStream("/images/bild.jpg"));
		label.setImage(image);
		shell.pack();
		Rectangle screen = display.getPrimaryMonitor().getBounds();
		Rectangle size = shell.getBounds();
		// Centres the packed shell: a screen at x 0 and 1920 wide with a 600-wide shell gives x =
		// 0 + (1920 - 600) / 2 = 660.
		shell.setLocation(screen.x + (screen.width - size.width) / 2, screen.y + (screen.height - size.height) / 2);
		shell.open();
		display.timerExec(SHOW_TIME, new Runnable() {
			public void run() {
				if (!shell.isDisposed())
					shell.dispose();
				image.dispose();
			}
		});
	}
}
