/*
 * Builds an OCRDataStructure from a folder of page images and OCR XML files. load reduces the
 * given path to a folder with tearUp, walks its files and the files of image-named subfolders in
 * sorted order, and for each image probes a fixed list of relative places for an .xml of the same
 * base name that checkOcrType accepts. Each accepted pair becomes a page numbered from 1, under a
 * fresh root structure element. analyseFolder separately searches a tree for folders that hold
 * both image-like and OCR-like entries. Saving is not supported.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.MetadataStruct;
import org.selmenex.structify.model.beans.OCRDataStructure;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.handlers.AltoPageHandler;
import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.utils.FileUtils;
import org.selmenex.utils.MapUtils;

public class PlainOCRFolderHandler implements IOCRDataStructureHandler {

	private String docListFileName = File.separator+"img_folder_list.fdl";
	private String docListfileExtension = "*.fdl";
	/**
	 * Relative path parts tried in order after an image's parent folder when looking for its OCR
	 * file; entries starting with ".." reach sibling or ancestor folders.
	 */
	private String[] OCR_LOCACTIONS = new String[]{File.separator,"/alto/", "/ocr/" ,"../alto", "../ocr", "../xml", "/page/", "../page", "xml","../../ocr/xml"};
	/**
	 * Subfolder names, compared without case, whose images are also scanned; "work/jpg" and
	 * "mst/tif" match by path ending.
	 */
	private String[] IMG_LOCACTIONS = new String[]{"viewing", "OCRmaster", "images", "img", "imgs","jpegs", "tiffs", "gifs", "bilder", "pics", "work/jpg", "mst/tif"};
	private String name;
	private String extension;
	private String regex;
	private boolean metsBased;
	private IOCRPageDataHandler pageHandler;
	private String metsProfileName;
	private String ocrRegEx;

	public PlainOCRFolderHandler() {
		this.setMetsProfileName("n/a");
		this.name = "Images + ALTO";

		// Checked by substring: an image qualifies when its lowercased suffix, dot included,
		// occurs anywhere in this string.
		this.extension = "*.tif; *.jpg; *.gif; *.tiff; *.jpeg; *.jp2; *.png";
		// Returned by getRegEx; load does not use it.
		this.regex = ".*alto|.*xml|.*ocr|.*/alto";
		this.pageHandler = new AltoPageHandler();
		this.setMetsBased(false);
	}

	@Override
	public String getDocListFileName() {
		return this.docListFileName;
	}

	@Override
	public String getDocListfileExtension() {
		return this.docListfileExtension;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getExtension() {
		return this.extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	private static Logger logger = Logger.getLogger(PlainOCRFolderHandler.class );

	@Override
	public IOCRDataStructure load(String location) {
			// Loading without a structure description gives a root element built from null.
			return load(location, null);
	}

	@Override
	public IOCRDataStructure load(String givenLocation, StructureDescription desc) {
		OCRDataStructure data = new OCRDataStructure();

		logger.info("start opening: "+givenLocation);
		data.setIsLoaded(false);
		data.setApplyOcrStructure(true);

		// A file path becomes its parent folder and a folder path its absolute path, so both an
		// image and its folder open the same document.
		String location = this.tearUp(givenLocation); // TODO hier wird was merkwürdiges mit den locations gemacht

		data.setOCRPageDataHandler(this.pageHandler);

		File parentFolder		= new File (location);
		File[] allFiles			= parentFolder.listFiles();

		// File.compareTo orders by path string, so page numbers follow name order, e.g. "p10.tif"
		// comes before "p2.tif".
		Arrays.sort(allFiles, new Comparator<File>() {
			@Override
			public int compare(File o1, File o2) {
				return o1.compareTo(o2);
		    }});
		int fileCounter 		= 0;
		int startImage 		= 1;

		ArrayList<String> registeredFiles = new ArrayList<String>();

		for(int j = 0; j<allFiles.length;j++)
		{
			String actName = allFiles[j].getName().toLowerCase();
			String actFileName = allFiles[j].getName();

			if((allFiles[j].isFile() && actName.lastIndexOf(".") >= 0 && this.extension.contains(actName.substring(actName.lastIndexOf("."))) ))
			{
				String parentFolderPath = allFiles[j].getParent()+"/";
				for (String actPathPart : OCR_LOCACTIONS)
				{
					// Example: image "/b/img/p1.tif" with part "../alto" probes
					// "/b/img/../alto/p1.xml"; the File.separator part probes the image's own
					// folder.
					String pathToCheck = parentFolderPath+actPathPart+File.separator+actFileName.substring(0, actFileName.lastIndexOf("."))+".xml";
					File actFileToCheck = new File(pathToCheck);
					if(actFileToCheck.exists() && this.checkOcrType(actFileToCheck))
					{
						// Pages are keyed by the XML file's name only, so the first location that
						// matches wins and another image whose OCR file has the same name is not
						// added again.
						if(!registeredFiles.contains(actFileToCheck.getName()))
						{
							registeredFiles.add(actFileToCheck.getName());
							fileCounter++;
							data.setPageData(fileCounter, new OCRPageData(pathToCheck, allFiles[j].getAbsolutePath(),null,null));
							// Marks the opened image as the current page, but only when its page
							// is newly registered here.
							if(allFiles[j].getAbsolutePath().equals(givenLocation))
							{
								data.setActualPageIndex(fileCounter);
							}
						}
					}
				}
			}
			else // check subfolder
			{
				// Only one level of subfolders is searched, and only folders that isImgLocation
				// accepts.
				if(allFiles[j].isDirectory() && this.isImgLocation(allFiles[j]))
				{
					File[] subFolderFiles = allFiles[j].listFiles();
					Arrays.sort(subFolderFiles);
					for (int k = 0 ; k < subFolderFiles.length ; k++)
					{
						if(subFolderFiles[k].isFile() && subFolderFiles[k].getName().lastIndexOf(".") >= 0 && extension.contains(subFolderFiles[k].getName().substring(subFolderFiles[k].getName().lastIndexOf("."))))
						{
							String actImgName = subFolderFiles[k].getName();
							String parentFolderPath = subFolderFiles[k].getParent()+"/";
							for (String actPathPart : OCR_LOCACTIONS)
							{
								String pathToCheck = parentFolderPath+actPathPart+File.separator+actImgName.substring(0, actImgName.lastIndexOf("."))+".xml";
								File actFileToCheck = new File(pathToCheck);
								if(actFileToCheck.exists() && this.checkOcrType(actFileToCheck))
								{
									if(!registeredFiles.contains(actFileToCheck.getName()))
									{
										registeredFiles.add(actFileToCheck.getName());
										fileCounter++;
										data.setPageData(fileCounter, new OCRPageData(pathToCheck,subFolderFiles[k].getAbsolutePath(), null,null));
									}
									// Unlike the top-level branch, the current page is set even
									// when the XML name was already registered, and then points at
									// the latest counter value.
									if(subFolderFiles[k].getAbsolutePath().equals(givenLocation))
									{
										data.setActualPageIndex(fileCounter);
									}
								}
							}
						}
					}
				}
			}
		}
		// Metadata and structure start empty; the root uses the description's root type when one
		// was given.
		data.setDocumentMetadata(new MetadataStruct());
		StructifiedElement root = new StructifiedElement(desc != null ? desc.getRootDescription() : null);
		root.setLabel("new structure");
		root.setTypeUnchecked("root");
		root.setPos(0);
		data.setTreeRoot(root);
		// The stored location is the resolved folder, not the path passed in.
		data.setLocation(location);
		data.setIsLoaded(true);
		logger.info("loaded Data");
		return data;
	}

	private boolean isImgLocation(File folder) {
		String path = folder.getAbsolutePath().replace(File.separatorChar, '/').toLowerCase();
		for (String loc : IMG_LOCACTIONS)
		{
			// The name test covers single-name entries; the path test lets entries containing "/"
			// match the last folders of the path.
			if(folder.getName().equalsIgnoreCase(loc) || path.endsWith("/" + loc.toLowerCase()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Which OCR format counts depends on the handler's name: "Abbyy" and "ALTO" names check the
	 * file content through FileUtils, while a name containing "PcGts" accepts any existing file.
	 * With the default name "Images + ALTO" only the ALTO check applies, and setName changes this.
	 */
	private boolean checkOcrType(File actFileToCheck) {
		if(this.name.contains("Abbyy") && FileUtils.isFileABBYY(actFileToCheck))
		{
			return true;
		}
		else if(this.name.contains("ALTO") && FileUtils.isFileALTO(actFileToCheck))
		{
			return true;
		}
		else if(this.name.contains("PcGts"))
		{
			return true;
		}
		return false;
	}

	public String tearUp(String location) {
		File act = new File(location);
		String resultLoc = null;

		if(act.isFile())
		{
			resultLoc = new File(location).getParent();
		}
		else
		{
			resultLoc = new File(location).getAbsolutePath();
		}

		return resultLoc;
	}

	/**
	 * Returns location unchanged; folder is not used.
	 */
	public String tearDown(String location, String folder) {
		return location;
	}

	@Override
	public void save(String locationFile, IOCRDataStructure data) {
		// Only logs an error; isSaveAble reports false to match.
		logger.error("Not Implemented now!");
	}

	@Override
	public String getRegEx() {
		return this.regex;
	}


	public void setRegEx(String regEx) {
		this.regex = regEx;
	}

	@Override
	public String[] analyseFolder(String startFolder) {
		return this.getImageFolders(startFolder);
	}

	/**
	 * Walks the tree depth first; subfolder results are added before the folder itself. Both flags
	 * persist across this folder's entries, so the folder is added once entries ending in an OCR
	 * word (alto, xml, ocr) and in an image word (ocrmaster, img, images) have both been seen,
	 * files included: a folder holding "mets.xml" and "images" qualifies.
	 */
	private String[] getImageFolders(String folder) {
		ArrayList<String> result = new ArrayList<String>();
		boolean imgsFound = false;
		boolean xmlsFound = false;
		File locFile = new File(folder);
		File[] actFolderFile = locFile.listFiles();
		for(int i = 0; i < actFolderFile.length; i++)
		{
			String aff = actFolderFile[i].getName().toLowerCase();
			if(aff.endsWith("alto") || aff.endsWith("xml") || aff.endsWith("ocr"))
			{
				xmlsFound = true;
			}
			if(aff.endsWith("ocrmaster") || aff.endsWith("img") || aff.endsWith("images"))
			{
				imgsFound = true;
			}
			if(actFolderFile[i].isDirectory())
			{
				String[] currentSubFolderMets = this.getImageFolders(actFolderFile[i].getAbsolutePath());
				for(int j = 0; j < currentSubFolderMets.length;j++)
				{
					result.add(currentSubFolderMets[j]);
				}
			}
			// The contains check keeps the folder from being added once per remaining entry after
			// both flags are set.
			if(imgsFound && xmlsFound && !result.contains(folder))
			{
				result.add(folder);
			}
		}
		return result.toArray(new String[0]);
	}


	public boolean isMetsBased() {
		return metsBased;
	}

	public void setMetsBased(boolean metsBased) {
		this.metsBased = metsBased;
	}

	@Override
	public boolean isSaveAble() {
		return false;
	}

	@Override
	public boolean isLoadAble() {
		return true;
	}

	@Override
	public void setPageHandler(IOCRPageDataHandler handler) {
		// Takes effect on the next load, which hands this handler to the new data structure.
		this.pageHandler = handler;
	}

	public String getOcrRegEx() {
		return ocrRegEx;
	}

	public void setOcrRegEx(String ocrRegEx) {
		this.ocrRegEx = ocrRegEx;
	}

	@Override
	public String getMetsProfileName() {
		return this.metsProfileName;
	}

	@Override
	public void setMetsProfileName(String profileName) {
		this.metsProfileName = profileName;
	}

	@Override
	public ArrayList<String> getMdFieldNames() {
		return null;
	}


	@Override
	public List<String> getTextUpdateTypes() {
		return null;
	}
}
