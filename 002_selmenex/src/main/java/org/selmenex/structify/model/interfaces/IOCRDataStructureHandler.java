package org.selmenex.structify.model.interfaces;

import java.util.ArrayList;

import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;

/**
 * Handler Interface for OCR data structures.
 * 
 *
 */
public interface IOCRDataStructureHandler {

	/**
	 * The first variant takes a file or a folder; the second takes a single file together with a
	 * StructureDescription.
	 */
	public IOCRDataStructure load(String fileOrFolder);
	public IOCRDataStructure load(String file, StructureDescription structureDescription);
	public void save(String file, IOCRDataStructure structure);
	public String getName();
	public String getExtension();
	public String getRegEx();
	public String[] analyseFolder(String folder);	
	public boolean isMetsBased();
	public String getDocListFileName();
	public String getDocListfileExtension();
	
	public boolean isSaveAble();
	public boolean isLoadAble();
	public void setName(String string);
	
	/**
	 * Set the handler of the page based data. (e.g. Alto)
	 * @param pageDataHandler
	 */
	public void setPageHandler(IOCRPageDataHandler pageDataHandler);
	
	/**
	 * Returns the regular expression used to match the ocr file names.
	 * @return
	 */
	public String getOcrRegEx();
	
	/**
	 * This is the pattern getOcrRegEx returns for matching OCR file names; it is separate from
	 * getRegEx.
	 */
	public void setOcrRegEx(String regEx);
	
	/**
	 * Returns the mets profile used.
	 * @return
	 */
	public String getMetsProfileName();
	
	
	/**
	 * Sets the mets profile used.
	 * @param profileName
	 */
	public void setMetsProfileName(String profileName);
	
	/**
	 * This will return a list of Metadata fields the has been
	 * requested for mets.
	 * @return
	 */
	public ArrayList<String> getMdFieldNames();

	
}
