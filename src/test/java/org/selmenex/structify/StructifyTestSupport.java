package org.selmenex.structify;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.StructifyGui;

/**
 * Builds the main window the way StructifyStarter does (StructifyGui and StructifyController
 * on a Shell, then loadConfiguration) and records every error the program logs.
 */
public class StructifyTestSupport {

	public final Shell shell;
	public final StructifyGui gui;
	public final StructifyController controller;
	public final List<String> errors = new ArrayList<String>();
	private final AppenderSkeleton errorAppender = new AppenderSkeleton() {
		@Override
		protected void append(LoggingEvent event) {
			if (event.getLevel().isGreaterOrEqual(Level.ERROR)) {
				errors.add(event.getRenderedMessage()
						+ (event.getThrowableInformation() == null ? "" : " " + event.getThrowableInformation().getThrowable()));
			}
		}

		@Override
		public boolean requiresLayout() {
			return false;
		}

		@Override
		public void close() {
		}
	};

	public StructifyTestSupport() throws Exception {
		Logger.getRootLogger().addAppender(errorAppender);
		shell = new Shell(display());
		shell.setLayout(new FillLayout());
		shell.setBounds(0, 0, 1400, 900);
		gui = new StructifyGui(shell);
		controller = new StructifyController(gui);
		controller.loadConfiguration();
		shell.open();
		dispatch(200);
	}

	public static Display display() {
		Display display = Display.getCurrent();
		return display != null ? display : new Display();
	}

	/** runs the event loop for the given time */
	public void dispatch(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (!shell.getDisplay().readAndDispatch()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** runs the event loop until the condition holds, at most 20 seconds */
	public boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			dispatch(50);
		}
		dispatch(100);
		return true;
	}

	public void dispose() {
		Logger.getRootLogger().removeAppender(errorAppender);
		dispatch(300);
		Display display = shell.getDisplay();
		shell.dispose();
		// runnables still queued for this window find it disposed: drop them before the next test
		for (int i = 0; i < 1000; i++) {
			try {
				if (!display.readAndDispatch()) {
					break;
				}
			} catch (SWTException e) {
				// the widget it meant is gone
			}
		}
	}
}
