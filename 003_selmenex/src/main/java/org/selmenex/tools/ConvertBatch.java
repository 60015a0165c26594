/*
 * Command-line batch converter. It creates input and output data handlers and their page handlers
 * by class name, then reads a list of document paths from a file. For each path it loads the
 * document, renumbers its reading order and saves it in the output format beside the input. A
 * failure on one path is printed, and the loop moves on to the next.
 */
package org.selmenex.tools;

import java.io.File;
import java.util.ArrayList;

import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.FileUtils;
import org.selmenex.utils.ReflectionUtils;

public class ConvertBatch {

	public static void main(String[] args) {

		// All six arguments are positional and required; any other count prints the usage line and
		// exits with status 1.
		if (args.length != 6) {
			System.out
					.println("Usage: java ConvertBatch "
							+ "[sdl-file] "
							+ "[inputHandlerClassName] "
							+ "[inputPageHandler] "
							+ "[metsOcrFileIdEndingRegEx] "
							+ "[outputHandlerClassName] "
							+ "[ouputPageHandler]"
							);
			System.exit(1);
		}
		
		String sdlFile = args[0];
		String inputHandlerClassName = args[1];
		String inputPageHandler = args[2];
		String metsOcrFileIdEndingRegEx = args[3];
		String outputHandlerClassName = args[4];
		String outputPageHandler = args[5];
		
		
		IOCRDataStructureHandler iHandler = (IOCRDataStructureHandler) ReflectionUtils
				.getObjectInstanceByClassName(inputHandlerClassName);
		iHandler.setOcrRegEx(metsOcrFileIdEndingRegEx);
		IOCRPageDataHandler iPageHandler = (IOCRPageDataHandler) ReflectionUtils
				.getObjectInstanceByClassName(inputPageHandler);
		iHandler.setPageHandler(iPageHandler);

		IOCRDataStructureHandler oHandler = (IOCRDataStructureHandler) ReflectionUtils
				.getObjectInstanceByClassName(outputHandlerClassName);

		IOCRPageDataHandler oPageHandler = (IOCRPageDataHandler) ReflectionUtils
				.getObjectInstanceByClassName(outputPageHandler);
		oHandler.setPageHandler(oPageHandler);

		ArrayList<String> pathes = FileUtils.readFileIntoStringList(sdlFile);
		
		for (String actPath: pathes) {
			
			String path2Use = getPathToUse(actPath, sdlFile);
			System.out.println("converting: " + path2Use);
			
			try {
				IOCRDataStructure data = iHandler.load (path2Use);
				// Numbering starts at 0 so that the root receives 1.
				refreshReadingOrder(data.getTreeRoot(), 0);
				// A trailing .xml in any letter case is stripped, so "doc.XML" becomes "doc";
				// other names are kept whole.
				String outBase = path2Use.toLowerCase().endsWith(".xml") ? path2Use.substring(0, path2Use.length() - 4) : path2Use;
				// substring(2) drops the first two characters of the handler's extension, so the
				// output name is the base, then "_converted.", then the rest of the extension.
				oHandler.save(outBase + "_converted." + oHandler.getExtension().substring(2), data );	
			}
			catch (Exception e) {
				System.out.println("unable to convert: " + path2Use);
				e.printStackTrace();
			}
			
		}
		System.out.println("finished!");


	}

	/** numbers the elements in tree order, as the window does (StructureTreeController.refreshReadingOrder) */
	private static int refreshReadingOrder(StructureTreeElement element, int readingOrder) {
		// Numbers nodes in pre-order. For a root with two leaf children, the root gets 1, the
		// children get 2 and 3, and 3 is returned so the caller's later siblings continue from it.
		element.setReadingOrder(++readingOrder);
		for (StructureTreeElement child : element.getChilds()) {
			readingOrder = refreshReadingOrder(child, readingOrder);
		}
		return readingOrder;
	}

	private static String getPathToUse(String actPath, String sdlPath) {
		File actPathFile = new File(actPath);
		if (actPathFile.isAbsolute())
			return actPathFile.getAbsolutePath();
		
		File sdlFile = new File(sdlPath).getAbsoluteFile();
		
		// A relative path is resolved against the list file's directory after its first two
		// characters are dropped. For example, "./a.xml" listed in a file in /d gives /d/a.xml.
		return sdlFile.getParent() + File.separator + actPath.substring(2);
	}

}
