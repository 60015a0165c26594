package org.selmenex.structify.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.OCRDataStructure;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.handlers.profilehandlers.HandlerRegister;
import org.selmenex.structify.model.handlers.profilehandlers.XMLHandlerRegister;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.utils.FileUtils;

/**
 * Saving the work as .sav (C1) and the export through every saveable profile (C2).
 */
public class DocumentsSaveExportTest extends DocumentsTestBase {

	@Test
	public void saveWritesTheDocumentAsSav() throws Exception {
		importDocument("ENMAP Mets", enmapBook("book", "ENMAP"));
		app.controller.getTreeController().getStructureTreeElementRoot().setLabel("my work");
		UndoCache.getInstance().setChanged(true);

		File sav = new File(tmp.getRoot(), "book.sav");
		assertTrue(app.controller.save(sav.getPath()));
		assertFalse(UndoCache.getInstance().isChanged());
		OCRDataStructure saved = (OCRDataStructure) FileUtils.deSerializeObjectFromFile(sav.getPath());
		assertEquals("my work", saved.getTreeRoot().getLabel());
		assertEquals(new File(tmp.getRoot(), "book/img/00000001.jpg").getPath(), saved.getPageData(1).getImgFileLocation());
		assertTrue(messages.contains("saved data to: " + sav.getPath()));

		// a folder that is not there: nothing saved, the work stays unsaved
		UndoCache.getInstance().setChanged(true);
		assertFalse(app.controller.save(new File(tmp.getRoot(), "missing/book.sav").getPath()));
		assertTrue(UndoCache.getInstance().isChanged());
		UndoCache.getInstance().setChanged(false);
	}

	@Test
	public void exportThroughEverySaveableProfile() throws Exception {
		File book = enmapBook("book", "ENMAP");
		importDocument("ENMAP Mets", book);
		HandlerRegister register = XMLHandlerRegister.getInstance();
		// the export dialog offers these names with these extensions; the chosen filter's name gives the handler
		String[] names = register.getHandlerNamesSaveAble();
		String[] extensions = register.getExtensionsSaveAble();
		assertEquals(names.length, extensions.length);
		List<String> written = new ArrayList<String>();
		for (int i = 0; i < names.length; i++) {
			IOCRDataStructureHandler handler = handler(names[i]);
			assertTrue(names[i], handler.isSaveAble());
			assertEquals(names[i], handler.getExtension(), extensions[i]);

			File folder = tmp.newFolder("export" + i);
			File target = new File(folder, "out." + (handler.getExtension() == null ? "zip" : handler.getExtension().replace("*.", "")));
			List<String> before = list(book.getParentFile());
			export(handler, target);
			if (folder.list().length > 0 || !before.equals(list(book.getParentFile()))) {
				written.add(names[i]);
			}
		}
		// the blackened images are written only for pages with a "blackened" element, which the book has not
		List<String> expected = new ArrayList<String>(Arrays.asList(names));
		expected.remove("Blackened Images");
		assertEquals(expected, written);
		assertEquals("[]", app.errors.toString());
	}

	/** the steps of doActionExport once its dialog has given the file and the handler */
	private void export(IOCRDataStructureHandler handler, File target) throws Exception {
		StructifyController controller = app.controller;
		controller.getOCRData().setTreeRoot((StructifiedElement) controller.getTreeController().getStructureTreeElementRoot());
		if (handler.getTextUpdateTypes() != null) {
			Method update = StructifyController.class.getDeclaredMethod("updateTextNodes", ArrayList.class, List.class);
			update.setAccessible(true);
			update.invoke(controller, controller.getOCRData().getTreeRoot().getChilds(), handler.getTextUpdateTypes());
		}
		handler.save(target.getPath(), controller.getOCRData());
	}

	private static List<String> list(File folder) {
		List<String> result = new ArrayList<String>();
		for (File file : org.apache.commons.io.FileUtils.listFilesAndDirs(folder, org.apache.commons.io.filefilter.TrueFileFilter.INSTANCE,
				org.apache.commons.io.filefilter.TrueFileFilter.INSTANCE)) {
			result.add(file.getPath());
		}
		return result;
	}
}
