package org.selmenex.structify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.junit.Test;
import org.selmenex.structify.gui.dialogs.WarningDialog;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.utils.FileUtils;

public class StartTest {

	@Test
	public void startBuildsTheWindowLoadsTheConfigurationAndLogs() throws Exception {
		StructifyTestSupport app = new StructifyTestSupport();
		try {
			assertTrue(app.controller.isDescLoaded());
			assertTrue(app.controller.getTreeController().getStructureDescription() != null);
			assertTrue(app.gui.getWizard() != null);
			assertTrue(app.controller.isDoLoadThumbnails());
			assertFalse(app.gui.getLineStruct().getEnabled() || app.gui.getParStruct().getEnabled() || app.gui.getBlockStruct().getEnabled());
			assertEquals("[]", app.errors.toString());
			StyledText log = (StyledText) find(app.shell, StyledText.class, null);
			assertTrue(log.getText().contains("structure description loaded from: structureDocs/enmap_profile_description2.xml"));
		} finally {
			app.dispose();
		}
	}

	@Test
	public void cleanTempFolderDeletesTheProgramsTempFolders() throws Exception {
		StructifyTestSupport app = new StructifyTestSupport();
		try {
			File temp = new File(FileUtils.createTempFolder("DEASTRUCTIFY_"));
			new File(temp, "page.xml").createNewFile();
			menuItem(app.shell, "clean temp folder").notifyListeners(SWT.Selection, null);
			assertFalse(temp.exists());
		} finally {
			app.dispose();
		}
	}

	@Test
	public void exitAsksAboutUnsavedChanges() {
		StructifyStarter starter = new StructifyStarter();
		starter.setBlockOnOpen(false);
		starter.open();
		try {
			UndoCache.getInstance().setChanged(true);
			starter.getShell().getDisplay().timerExec(500, () -> {
				for (Shell shell : starter.getShell().getDisplay().getShells()) {
					if (shell.getData() instanceof WarningDialog) {
						find(shell, Button.class, "Cancel").notifyListeners(SWT.Selection, null);
					}
				}
			});
			assertFalse(starter.close());
			assertFalse(starter.getShell().isDisposed());
			UndoCache.getInstance().setChanged(false);
			assertTrue(starter.close());
		} finally {
			UndoCache.getInstance().setChanged(false);
			if (starter.getShell() != null) {
				starter.getShell().dispose();
			}
		}
	}

	static MenuItem menuItem(Shell shell, String text) {
		for (MenuItem top : shell.getMenuBar().getItems()) {
			for (MenuItem item : top.getMenu().getItems()) {
				if (text.equals(item.getText())) {
					return item;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	static Widget find(Control control, Class<?> type, String text) {
		if (type.isInstance(control) && (text == null || text.equals(((Button) control).getText()))) {
			return control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Widget found = find(child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
