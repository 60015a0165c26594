package org.selmenex.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.SerializationUtils;

public class FileUtils {

	private static final int SNIFF_LENGTH = 4096;

	public static void copyFile(File src, File dst) throws IOException {
		org.apache.commons.io.FileUtils.copyFile(src, dst);
	}

	/**
	 * Copies the content of the folder src into the folder dst.
	 */
	public static void copyFolder(File src, File dst) throws IOException {
		org.apache.commons.io.FileUtils.copyDirectory(src, dst);
	}

	/**
	 * Creates a new folder with a unique name starting with the prefix in java.io.tmpdir.
	 * 
	 * @return the absolute path of the new folder
	 */
	public static String createTempFolder(String prefix) {
		try {
			return Files.createTempDirectory(prefix).toFile().getAbsolutePath();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Deletes the files below the folder whose names match the regex; sub folders
	 * with a matching name are deleted when they are empty afterwards.
	 */
	public static void deleteFiles(String folder, String regex) throws IOException {
		File[] files = new File(folder).listFiles();
		if (files == null) {
			throw new IOException("not a folder: " + folder);
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFiles(file.getPath(), regex);
				if (file.getName().matches(regex) && file.list().length == 0) {
					Files.delete(file.toPath());
				}
			} else if (file.getName().matches(regex)) {
				Files.delete(file.toPath());
			}
		}
	}

	public static byte[] serializeObjectToByteArray(Serializable object) {
		return SerializationUtils.serialize(object);
	}

	public static Object deSerializeObjectFromByteArray(byte[] bytes) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return in.readObject();
		}
	}

	public static void serializeObjectToFile(String fileName, Object object) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)))) {
			out.writeObject(object);
		}
	}

	public static Object deSerializeObjectFromFile(String fileName) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(fileName)))) {
			return in.readObject();
		}
	}

	public static String getFileNameWithoutExtension(String fileName) {
		return FilenameUtils.getBaseName(fileName);
	}

	/**
	 * Lists the files in the start folder whose names match the regex.
	 * 
	 * @param recursive also search all sub folders
	 * @return the sorted file paths
	 */
	public static String[] getFilePathes(String startFolder, String regex, boolean recursive) {
		ArrayList<String> result = new ArrayList<String>();
		collectFilePathes(new File(startFolder), regex, recursive, result);
		Collections.sort(result);
		return result.toArray(new String[result.size()]);
	}

	private static void collectFilePathes(File folder, String regex, boolean recursive, ArrayList<String> result) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				if (recursive) {
					collectFilePathes(file, regex, true, result);
				}
			} else if (file.getName().matches(regex)) {
				result.add(file.getPath());
			}
		}
	}

	/**
	 * @return the METS files (file names matching the regex) directly in the folder
	 */
	public static String[] getMetsPathes(String folder, String regex) {
		return getMetsPathes(folder, regex, false);
	}

	/**
	 * @param recursive also search all sub folders, e.g. for a folder of documents
	 */
	public static String[] getMetsPathes(String startFolder, String regex, boolean recursive) {
		return getFilePathes(startFolder, regex, recursive);
	}

	public static boolean isFileABBYY(File file) {
		return readFileStart(file.getPath(), SNIFF_LENGTH).toLowerCase().contains("abbyy");
	}

	public static boolean isFileALTO(File file) {
		String start = readFileStart(file.getPath(), SNIFF_LENGTH).toLowerCase();
		return start.contains("<alto") || start.contains("standards/alto");
	}

	public static ArrayList<String> readFileIntoStringList(String fileName) {
		try {
			return new ArrayList<String>(org.apache.commons.io.FileUtils.readLines(new File(fileName), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * @return at most the first nChars characters of the (UTF-8) file
	 */
	public static String readFileStart(String path, int nChars) {
		char[] buffer = new char[nChars];
		int read = 0;
		try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			int n;
			while (read < nChars && (n = reader.read(buffer, read, nChars - read)) != -1) {
				read += n;
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new String(buffer, 0, read);
	}
}
