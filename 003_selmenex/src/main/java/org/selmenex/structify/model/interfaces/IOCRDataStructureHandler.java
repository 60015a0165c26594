/*
 * Declares a pluggable format handler that loads an IOCRDataStructure from a url, optionally
 * guided by a StructureDescription, and saves one back. It also reports its name, file extension,
 * regex patterns and capabilities, such as METS use and whether it can load or save.
 */
package org.selmenex.structify.model.interfaces;

import java.util.List;

import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;

public interface IOCRDataStructureHandler {

	IOCRDataStructure load(String url);

	/**
	 * Overload of load that adds a StructureDescription; callers that have none use the
	 * single-argument form.
	 */
	IOCRDataStructure load(String url,
			StructureDescription structDescription);

	void save(String url, IOCRDataStructure dataStruct);

	public String getName();
	public String getExtension();
	public String getRegEx();
	
	String[] analyseFolder(String url);

	boolean isMetsBased();

	String getDocListFileName();

	String getDocListfileExtension();

	public boolean isSaveAble();

	public boolean isLoadAble();

	void setName(String name);

	void setPageHandler(IOCRPageDataHandler pageDataHandler);

	public String getOcrRegEx();

	public void setOcrRegEx(String ocrRegEx);

	public String getMetsProfileName();

	public void setMetsProfileName(String metsProfileName);

	public List<String> getMdFieldNames();

	public List<String> getTextUpdateTypes();


}
