package org.selmenex.structify.documents;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.selmenex.structify.StructifyTestSupport;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.dialogs.WarningDialog;
import org.selmenex.structify.model.handlers.profilehandlers.XMLHandlerRegister;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;

/**
 * The main window as StructifyStarter builds it, and small documents of one page (200 x 300 pixels)
 * made in a temporary folder: METS files, OCR files from src/test/resources/documents, images drawn here.
 */
public abstract class DocumentsTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected StructifyTestSupport app;
	protected List<String> messages;

	@Before
	public void openWindow() throws Exception {
		app = new StructifyTestSupport();
		messages = app.recordMessages();
	}

	@After
	public void closeWindow() {
		app.dispose();
	}

	/** a METS book: mets.xml (of the given PROFILE), img/, alto/ and abbyy/ */
	protected File enmapBook(String name, String profile) throws Exception {
		// Nested names create their parents. Only the last folder must be new, so several books
		// may share a parent such as list/.
		File book = tmp.newFolder(name.split("/"));
		// The resource must contain PROFILE="ENMAP" literally. For example, profile "X" yields
		// PROFILE="X".
		write(new File(book, "mets.xml"), resource("mets_enmap.xml").replace("PROFILE=\"ENMAP\"", "PROFILE=\"" + profile + "\""));
		image(new File(book, "img/00000001.jpg"));
		write(new File(book, "alto/00000001.xml"), resource("alto.xml"));
		write(new File(book, "abbyy/00000001.xml"), resource("abbyy.xml"));
		return new File(book, "mets.xml");
	}

	/** a METS book of the given resource with the OCR file in ocrFolder */
	protected File metsBook(String name, String mets, String ocrFolder, String ocr) throws Exception {
		File book = tmp.newFolder(name);
		write(new File(book, "mets.xml"), resource(mets));
		image(new File(book, "img/00000001.jpg"));
		write(new File(book, ocrFolder + "/00000001.xml"), resource(ocr));
		return new File(book, "mets.xml");
	}

	/** an image folder: img/00000001.jpg and the OCR file in ocrFolder beside img/; returns the image */
	protected File imageFolder(String name, String ocrFolder, String ocr) throws Exception {
		File folder = tmp.newFolder(name);
		image(new File(folder, "img/00000001.jpg"));
		write(new File(folder, ocrFolder + "/00000001.xml"), resource(ocr));
		return new File(folder, "img/00000001.jpg");
	}

	protected static void image(File file) throws Exception {
		file.getParentFile().mkdirs();
		// The image is RGB without alpha, as the ImageIO JPEG writer takes no alpha channel. One
		// black bar (10, 10, 180 x 30) on white gives the page some content.
		BufferedImage img = new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 200, 300);
		g.setColor(Color.BLACK);
		g.fillRect(10, 10, 180, 30);
		ImageIO.write(img, "jpg", file);
	}

	protected static void write(File file, String text) throws Exception {
		// Parent folders such as img/ or alto/ are made on the way.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	protected static String resource(String name) throws Exception {
		// The resource is read from src/test/resources/documents as UTF-8.
		try (InputStream in = DocumentsTestBase.class.getResourceAsStream("/documents/" + name)) {
			return IOUtils.toString(in, StandardCharsets.UTF_8);
		}
	}

	protected static IOCRDataStructureHandler handler(String name) {
		IOCRDataStructureHandler handler = XMLHandlerRegister.getInstance().getHandlerByName(name);
		// This fails, with the profile name as message, when no handler is registered under that
		// name.
		assertTrue(name, handler != null);
		return handler;
	}

	/** what doActionImport does with the answer of its file dialog: the profile chosen, then importDocument(file) */
	protected void importDocument(String profile, File file) throws Exception {
		app.controller.setImportHandler(handler(profile));
		call("importDocument", file.getPath());
	}

	/** calls a private method of the controller that takes a String */
	protected Object call(String method, String arg) throws Exception {
		Method m = StructifyController.class.getDeclaredMethod(method, String.class);
		m.setAccessible(true);
		try {
			return m.invoke(app.controller, arg);
		} catch (InvocationTargetException e) {
			// The method's own exception is thrown on, not the reflective wrapper.
			throw (Exception) e.getCause();
		}
	}

	/**
	 * Answers the next WarningDialog with the button of the given text; the dialog's texts (title,
	 * message, text) are added to the list.
	 */
	protected List<String> answerWarning(String button) {
		final List<String> texts = new ArrayList<String>();
		// The timer is set before the dialog opens and fires while the dialog is shown.
		app.shell.getDisplay().timerExec(300, () -> {
			for (Shell shell : app.shell.getDisplay().getShells()) {
				if (shell.getData() instanceof WarningDialog) {
					Button answer = find(shell, texts, button);
					answer.notifyListeners(SWT.Selection, null);
				}
			}
		});
		return texts;
	}

	/**
	 * Selects the item and answers the GTK file dialog it opens as the user does, with real keys through the X
	 * server: the path in the location entry (Ctrl+L) and Enter, or Escape (Cancel) for null; again each second
	 * until the dialog is closed, Escape after the fifth try.
	 */
	protected void answerFileDialog(Widget item, String path) {
		final Display display = app.shell.getDisplay();
		// An array is used so the timer's runnable sees the change made after the click returns.
		final boolean[] open = { true };
		display.timerExec(1000, new Runnable() {
			int tries;

			public void run() {
				if (open[0]) {
					// tries counts only when there is a path. Tries 1 to 5 type the path; from the
					// sixth try on, or at once for null, Escape is sent.
					boolean typePath = path != null && ++tries <= 5;
					if (typePath) {
						// Ctrl+L opens the location entry and Ctrl+A selects its text, so the
						// typed path replaces it.
						post(SWT.CTRL, "l");
						post(SWT.CTRL, "a");
						post(0, path);
					}
					post(typePath ? SWT.CR : SWT.ESC, "");
					// The runnable runs again each second until open is false.
					display.timerExec(1000, this);
				}
			}
		});
		app.click(item);
		// The click returns once the dialog is closed, and the timer stops at its next run.
		open[0] = false;
	}

	/** presses the key of the key code (none for 0) and, while it is held down, the keys of the characters */
	private void post(int keyCode, String characters) {
		Display display = app.shell.getDisplay();
		// A key code of 0 means no key is held.
		if (keyCode != 0) {
			display.post(key(SWT.KeyDown, keyCode, '\0'));
		}
		for (char c : characters.toCharArray()) {
			display.post(key(SWT.KeyDown, 0, c));
			display.post(key(SWT.KeyUp, 0, c));
		}
		if (keyCode != 0) {
			display.post(key(SWT.KeyUp, keyCode, '\0'));
		}
	}

	private static Event key(int type, int keyCode, char character) {
		Event e = new Event();
		e.type = type;
		e.keyCode = keyCode;
		e.character = character;
		return e;
	}

	/** adds the texts of the labels below the control to the list; returns the button of the given text */
	protected static Button find(Control control, List<String> texts, String button) {
		Button found = null;
		if (control instanceof Label) {
			texts.add(((Label) control).getText());
		} else if (control instanceof Button && ((Button) control).getText().equals(button)) {
			found = (Button) control;
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Button inChild = find(child, texts, button);
				// A later match among the children replaces an earlier one, so the last button
				// with that text wins. The result is null when none matches.
				found = inChild != null ? inChild : found;
			}
		}
		return found;
	}
}
