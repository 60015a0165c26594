package org.selmenex.utils;

import java.io.File;
import java.lang.reflect.Method;

public class ReflectionUtils {

	/**
	 * Creates an object of the named class with its no-argument constructor.
	 */
	public static Object getObjectInstanceByClassName(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("unable to instantiate " + className, e);
		}
	}

	/**
	 * @return "windows", "mac", "linux" or else the lower-case os.name
	 */
	public static String getOSName() {
		String os = System.getProperty("os.name").toLowerCase();
		if (os.startsWith("windows")) {
			return "windows";
		}
		if (os.startsWith("mac")) {
			return "mac";
		}
		if (os.startsWith("linux")) {
			return "linux";
		}
		return os;
	}

	/**
	 * @return prefix + "&lt;os&gt;-&lt;arch&gt;.jar", e.g. "libs/swt-4.3-linux-x86_64.jar" (os.arch amd64 is named x86_64)
	 */
	public static String getArchFilename(String prefix) {
		String arch = System.getProperty("os.arch");
		return prefix + getOSName() + "-" + (arch.equals("amd64") ? "x86_64" : arch) + ".jar";
	}

	/**
	 * Appends the jar to the system class path, so that classes loaded afterwards resolve
	 * against it. On Java 9+ the system class loader offers this only through
	 * appendToClassPathForInstrumentation, which needs
	 * --add-opens java.base/jdk.internal.loader=ALL-UNNAMED.
	 */
	public static void addJarToClasspath(File jar) {
		try {
			ClassLoader loader = ClassLoader.getSystemClassLoader();
			Method append = loader.getClass().getDeclaredMethod("appendToClassPathForInstrumentation", String.class);
			append.setAccessible(true);
			append.invoke(loader, jar.getAbsolutePath());
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new IllegalStateException("unable to add " + jar + " to the class path", e);
		}
	}
}
