package org.selmenex.structify;

import java.io.File;

import org.apache.log4j.Logger;
import org.selmenex.utils.ReflectionUtils;

public class StartOSFreeSWTApp {

	public static void main(String[] args) {
		// put the platform specific swt jar on the classpath before starting the gui
		String swtJarFn = ReflectionUtils.getArchFilename("libs/swt-4.3-");
		Logger.getLogger(StructifyStarter.class).info("loading swt-libs: "+swtJarFn);
		// Must run before StructifyStarter.main so that its SWT classes can be loaded from the jar
		// added here.
		ReflectionUtils.addJarToClasspath(new File(swtJarFn));
		StructifyStarter.main(args);
	}
}
