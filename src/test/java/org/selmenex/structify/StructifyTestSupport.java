package org.selmenex.structify;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;


import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.StructifyGui;
import org.selmenex.structify.widgets.OCRCanvas.gui.SWT2Dutil;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * Builds the main window the way StructifyStarter does (StructifyGui and StructifyController
 * on a Shell, then loadConfiguration) and records every error the program logs; offers the user's gestures
 * on the main window and writes pages with ABBYY FineReader 10 XML for the tests to open.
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

	/** a list that gets the log of every logging event the controller sends from now on */
	public List<String> recordMessages() {
		List<String> messages = new ArrayList<String>();
		controller.addLoggingListener(e -> messages.add(e.getLog()));
		return messages;
	}

	/** runs the event loop until the background thumbnail job is done, so that no job outlives the window */
	public void waitForThumbnails() {
		assertTrue(waitFor(() -> controller.isThumbsAreLoaded()));
	}

	/** a white page image of the given size, to draw on */
	public static BufferedImage blankPage(int width, int height) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		return img;
	}

	/**
	 * writes the page image as name.jpg and its ABBYY FineReader 10 XML as name.xml into the folder; blocks is
	 * the content of the XML's page element
	 */
	public static void writeAbbyyPage(File folder, String name, BufferedImage img, CharSequence blocks) throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<document xmlns=\"http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml\">\n"
				+ "<page width=\"" + img.getWidth() + "\" height=\"" + img.getHeight() + "\">\n" + blocks
				+ "</page>\n</document>\n";
		ImageIO.write(img, "jpg", new File(folder, name + ".jpg"));
		Files.write(new File(folder, name + ".xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	public StructifyCanvasGUI canvasGui() {
		return gui.getStructCanvas().getGUI();
	}

	public StructureTreeElement root() {
		return controller.getTreeController().getStructureTreeElementRoot();
	}

	/** selects the item as the user does; a check tool item changes its state first */
	public void click(Widget item) {
		if (item instanceof ToolItem && (item.getStyle() & SWT.CHECK) != 0) {
			((ToolItem) item).setSelection(!((ToolItem) item).getSelection());
		}
		item.notifyListeners(SWT.Selection, new Event());
		dispatch(50);
	}

	/** chooses an item of the canvas's context menu */
	public void canvasMenu(String itemText) {
		Menu menu = canvasGui().getCanvas().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems()) {
			if (itemText.equals(item.getText())) {
				click(item);
				return;
			}
		}
		throw new AssertionError("no context menu item " + itemText);
	}

	/** presses a key on the canvas, where the program's GlobalKeyListener listens */
	public void key(int stateMask, int keyCode) {
		key(canvasGui().getCanvas(), stateMask, keyCode);
	}

	/** presses a key on the given control */
	public void key(Control control, int stateMask, int keyCode) {
		Event e = new Event();
		e.stateMask = stateMask;
		e.keyCode = keyCode;
		e.character = (char) (keyCode < 0x10000 ? keyCode : 0);
		control.notifyListeners(SWT.KeyDown, e);
		dispatch(50);
	}

	/** a mouse event on the canvas; for the wheel, button is the count */
	public void mouse(int type, int button, int stateMask, Point at) {
		Event e = new Event();
		e.button = button;
		e.stateMask = stateMask;
		e.x = at.x;
		e.y = at.y;
		e.count = type == SWT.MouseVerticalWheel ? button : 1;
		canvasGui().getCanvas().notifyListeners(type, e);
		dispatch(50);
	}

	/** the canvas position of the centre of a rectangle in page coordinates, as the canvas draws it */
	public Point onCanvas(Rectangle pageRect) {
		AffineTransform t = canvasGui().getTransform();
		Point pan = canvasGui().getPanPoint();
		Rectangle r = SWT2Dutil.transformRect(t, new Rectangle((int) (pan.x / t.getScaleX()) + pageRect.x,
				(int) (pan.y / t.getScaleY()) + pageRect.y, pageRect.width, pageRect.height));
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	public Rectangle rect(IOCRPhysicalData d) {
		return new Rectangle(d.getLeft(), d.getTop(), d.getWidth(), d.getHeight());
	}

	public void selectInTree(StructureTreeElement... elems) {
		controller.getTreeController().setSelection(new StructuredSelection(elems));
		dispatch(50);
	}

	public List<StructureTreeElement> treeSelection() {
		@SuppressWarnings("unchecked")
		List<StructureTreeElement> list = ((StructuredSelection) controller.getTreeController().getSelection()).toList();
		return list;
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
