/*
 * Handles ENMAP METS documents packed in zip archives, on top of the ENMAP METS handler. tearUp
 * extracts an archive into a new temporary folder and returns that folder. tearDown moves the
 * freshly written METS file into that folder and zips the folder back into the original archive
 * path. It uses its own document list file and extension and reports that it cannot be loaded.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.utils.FileUtils;

public class ZippedENMAPMetsHandler extends ENMAPMetsHandlers implements IOCRDataStructureHandler {
	
	private String docListFileName = File.separator+"zipped_mets_list.zdl";
	private String docListfileExtension = "*.zdl";
	private static Logger logger = Logger.getLogger(ZippedENMAPMetsHandler.class);
	
	
	public ZippedENMAPMetsHandler(){
		
		setMetsProfileName("ENMAP");
		setName("Zipped ENMAP Mets");
		setExtension("*.zip");

	}
	


	
	@Override
	public String getDocListFileName() {
		return docListFileName;
	}


	@Override
	public String getDocListfileExtension() {
		return docListfileExtension;
	}



	
	@Override
	public boolean isLoadAble() {
		return false;
	}
	
	

	@Override
	public String tearUp(String location){

		ZipFile zip;
		try {
			// Each call creates a new temporary folder, so the extracted content of different
			// archives never mixes.
			String tempFolder = FileUtils.createTempFolder("DEASTRUCTIFY_");
			logger.info("created temporary folder: "+tempFolder);
			
			zip = new ZipFile(location);
			zip.extractAll(tempFolder);
			logger.debug("extracted zip content into temp from: "+location);
			return tempFolder;
		} catch (ZipException e) {
			logger.error(e);
			// If extraction fails the original archive path is returned, so the caller carries on
			// with it unextracted.
			return location;
		}
	}
	
	
	@Override
	public String tearDown(String fileName, String folderLocation){

		try {
			logger.info("createing ZIP File: "+fileName);
			// the written METS replaces the one the loader takes
			String[] metsFiles = FileUtils.getMetsPathes(folderLocation, getRegEx());
			// The written file fileName + ".xml" replaces the first METS file found in the folder.
			// If none is found, it goes to mets.xml in the folder root; for example, folder /tmp/x
			// with no match gets /tmp/x/mets.xml.
			Files.move(new File(fileName + ".xml").toPath(), new File(metsFiles.length > 0 ? metsFiles[0] : folderLocation + File.separator + "mets.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
			// The old archive at fileName is removed before the new one is created at that path.
			new File(fileName).delete();
			ZipFile zip = new ZipFile(fileName);
			
			ZipParameters params = new ZipParameters();
			// Entries go at the archive root, matching the layout that tearUp extracted.
			params.setIncludeRootFolder(false);
			params.setCompressionLevel(7);
			
			zip.createZipFileFromFolder(new File(folderLocation), params, false, 0L);
			logger.info("created zip file: "+fileName);
		} catch (ZipException e) {
			logger.error(e);
			e.printStackTrace();
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		}
		
		// Errors are only logged; fileName is returned whether or not the archive was written.
		return fileName;
	}
	

	

	

	@Override
	public String[] analyseFolder(String startFolder) {
		// Scans for paths matching ".*zip" instead of the handler's METS regex.
		return FileUtils.getMetsPathes(startFolder, ".*zip", true);
	}
}
