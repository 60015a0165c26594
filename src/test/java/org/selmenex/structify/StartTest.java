package org.selmenex.structify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void startBuildsTheWindowAndLoadsTheConfiguration() throws Exception {
		StructifyTestSupport app = new StructifyTestSupport();
		try {
			assertTrue(app.controller.isDescLoaded());
			assertTrue(app.controller.getTreeController().getStructureDescription() != null);
			assertTrue(app.gui.getWizard() != null);
			assertTrue(app.controller.isDoLoadThumbnails());
			assertEquals("[]", app.errors.toString());
		} finally {
			app.dispose();
		}
	}
}
