/*
 * Deletes each folder whose name starts with DEASTRUCTIFY_ from the directory that holds a newly
 * created temp folder, emptying it first; any error is only printed.
 */
package org.selmenex.structify.gui.listeners;

import java.io.File;
import java.io.IOException;

import org.selmenex.utils.FileUtils;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class CleanTempFoldersListener implements Listener {

	@Override
    public void handleEvent(Event event) {
		try {
			File[] tempDirs = new File(FileUtils.createTempFolder("DEASTRUCTIFY_")).getParentFile().listFiles();
			for (int i=0;i<tempDirs.length;++i) {
				if (tempDirs[i].getName().startsWith("DEASTRUCTIFY_")) {
					FileUtils.deleteFiles(tempDirs[i].getAbsolutePath(), ".*");
					// File.delete removes only an empty directory, which is why its files are
					// deleted first; a failed delete just returns false.
					tempDirs[i].delete();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
            e.printStackTrace();
        }
    }

}
