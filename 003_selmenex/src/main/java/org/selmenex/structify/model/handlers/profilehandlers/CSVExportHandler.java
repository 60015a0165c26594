/*
 * Exports an OCR structure tree as a semicolon-separated CSV file in the Cp1252 encoding, with a
 * header row followed by one row for each leaf element. createCSVExport opens the writer and
 * starts a recursive walk in processElement, which stores the enclosing section and item in the
 * actSection and actItem fields. addOutputLine reads those fields to fill the section and item
 * columns of each row. Because this context lives in instance fields, one instance must not run
 * two exports at once, and lfnr is not reset between exports, so numbering carries on across calls
 * on the same instance.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NotImplementedException;
import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.FileUtils;

public class CSVExportHandler extends ENMAPMetsHandlers {

	private static Logger logger = Logger.getLogger(RTFOutputHandler.class);


	private String name;
	private String extension;
	private String regex;
	private boolean metsBased;
	private String origLocation;
	private StructureDescription desc = null;
	private String metsProfileName;

	private boolean appendLabel;
	private String lastLabel;
	private int lastLevel;

	private StructureTreeElement actSection;
	private StructureTreeElement actItem;
	private BufferedWriter bw;
	private int lfnr = 0;
	private OutputStreamWriter os;
	private static String DELIM = ";";

	private static final CharSequence HEADERLINE = new StringBuilder("LFNR").append(DELIM)
		.append("Section-ID").append(DELIM)
		.append("Section-Label").append(DELIM)
		.append("Item-ID").append(DELIM)
		.append("Item-Label").append(DELIM)
		.append("Element+ID").append(DELIM)
		.append("Element-Type").append(DELIM)
		.append("Element-Content").append("\n").toString();


	public CSVExportHandler() {
		setMetsProfileName("CSV - Comma Separated Vectors/Variables");
		name="CSV";
		extension="*.csv";
		regex=".*csv";
		setMetsBased(false);
	}


	@Override
	public String getName() {
		return name;
	}
	@Override
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String getExtension() {
		return extension;
	}
	@Override
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public String getRegex() {
		return regex;
	}
	public void setRegex(String regex) {
		this.regex = regex;
	}
	@Override
	public boolean isMetsBased() {
		return metsBased;
	}
	@Override
	public void setMetsBased(boolean metsBased) {
		this.metsBased = metsBased;
	}
	@Override
	public String getOrigLocation() {
		return origLocation;
	}
	@Override
	public void setOrigLocation(String origLocation) {
		this.origLocation = origLocation;
	}
	public StructureDescription getDesc() {
		return desc;
	}
	public void setDesc(StructureDescription desc) {
		this.desc = desc;
	}
	@Override
	public String getMetsProfileName() {
		return this.metsProfileName;
	}
	@Override
	public void setMetsProfileName(String metsProfileName) {
		this.metsProfileName=metsProfileName;
	}
	@Override
	public IOCRDataStructure load(String location) {
		throw new NotImplementedException();
	}
	@Override
	public IOCRDataStructure load(String location,
			StructureDescription structureDescription) {
		throw new NotImplementedException();
	}
	@Override
	public void save(String location, IOCRDataStructure data) {
		createCSVExport(location,data);
	}




	/**
	 * Writes one CSV line per leaf element of the structure tree.
	 */
	protected String createCSVExport(String location, IOCRDataStructure data) {
		long start = System.currentTimeMillis();

		// A path already ending in ".csv" is used as is; otherwise "*" in "*.csv" is replaced by
		// the path with ".xml" removed, so "/d/book.xml" becomes "/d/book.csv".
		String csvLocation=location.endsWith(".csv")?location:this.extension.replace("*", location.replace(".xml", ""));

		try {
			actItem = null;
			actSection = null;
			// Cp1252 suits spreadsheet tools that expect the Windows code page; characters outside
			// it cannot be stored faithfully.
			os = new OutputStreamWriter(new FileOutputStream(csvLocation), "Cp1252");
			bw = new BufferedWriter(os);
			bw.append(HEADERLINE);
		} catch (Exception e) {
			e.printStackTrace();
			bw = null;
			throw new RuntimeException(e);
		}

		// traverse the structure elements and save them to their container
		StructureTreeElement root = data.getTreeRoot();
		// A walk error is held back so the writers below are still closed; a close error is
		// reported only when no earlier failure exists.
		RuntimeException failure = null;
		try {
			ArrayList<StructureTreeElement> childs = root.getChilds();
			for (StructureTreeElement structureTreeElement : childs) {
				processElement(structureTreeElement, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			failure = new RuntimeException(e);
		}

		try {
			bw.flush();
			bw.close();
			os.close();
		} catch (Exception e) {
			if (failure == null) {
				failure = new RuntimeException(e);
			}
		}
		if (failure != null) {
			throw failure;
		}

		long end = System.currentTimeMillis();
		logger.info("exported data to: "+csvLocation);
		logger.info("export took: "+(end-start)+"ms");

		return csvLocation;
	}

	/**
	 * Descends into sections and items and writes a line for each leaf.
	 */
	private void processElement(StructureTreeElement element, IOCRDataStructure data) throws IOException {
		// For a section, both context fields are set again before each child, because a nested
		// child may have overwritten them, so later siblings still see this section and no item.
		if(element.getType().equals("section")){	
			ArrayList<StructureTreeElement> childs = element.getChilds();
			for (StructureTreeElement child : childs) {
				this.actSection=element;
				this.actItem=null;
				processElement(child, data);
			}
		}else{
			// A non-section element with children becomes the current item for its subtree; a
			// childless element is a leaf that gets its own row.
			if(element.hasChilds()){	
				ArrayList<StructureTreeElement> childs = element.getChilds();
				for (StructureTreeElement child : childs) {
					this.actItem=element;
					processElement(child, data);
				}
			}else{
				// the element has no children process it
				if(!element.hasChilds()){
					addOutputLine(element,data);
				}
			}	
		}
	}

	private  void addOutputLine(StructureTreeElement element,
			IOCRDataStructure data) throws IOException {
		// The row text is the OCR text of the page region covered by the element; null becomes an
		// empty quoted cell.
		String content = data.getPageData(element.getPageIndex()).getOCRTextByStruct((StructifiedElement)element);

		// LFNR;"Section-ID";"Section-Label";"Item-ID";"Item-Label";"Element+ID";"Element-Type";"Element-Content"
		// create a csv ouput line out of the element
		String actCSVLine ="";
		// Rows have nine cells: running number, section id and label, item id and label, element
		// id, type, content, and an image link that has no header column; a missing section or
		// item gives id -1 and label "n/a".
		actCSVLine+=(++this.lfnr)+DELIM;
		actCSVLine+=getIdSecure(this.actSection)+DELIM;
		actCSVLine+=unnullLabel(this.actSection, data)+DELIM;

		actCSVLine+=getIdSecure(this.actItem)+DELIM;
		actCSVLine+=unnullLabel(this.actItem, data)+DELIM;

		actCSVLine+=getIdSecure(element)+DELIM;
		actCSVLine+=csvEscape(element.getType())+DELIM;

		actCSVLine+=csvEscape(content==null?"":content)+DELIM;
		actCSVLine+=getImageHyperlink(element, data);
		
		actCSVLine+="\n";


		this.bw.append(actCSVLine);
		// Flushing after every row leaves complete rows on disk even if a later element fails.
		this.bw.flush();
	}

	private String getImageHyperlink(StructureTreeElement element,
			IOCRDataStructure data) {
		String url=data.getPageData(element.getPageIndex()).getImgFileLocation();
		File parentLocation = new File(data.getLocation());
		// The image path is made relative by replacing the data location's absolute path with ".";
		// with location "/d/book", "/d/book/img/1.tif" becomes "./img/1.tif".
		url=url.replace(parentLocation.getAbsolutePath(), ".");
		// Produces the cell "=HYPERLINK(""./img/1.tif"";""Image"")" wrapped in quotes, a
		// spreadsheet formula whose arguments are separated by semicolons.
		return new StringBuilder("\"=HYPERLINK(\"\"").append(url).append("\"\";\"\"Image\"\")\"").toString();
	}

	private String getLabel(StructureTreeElement structureTreeElement,
			IOCRDataStructure data) {
		// An explicit label wins; otherwise title, EntryStart and time elements use their OCR
		// text, EntryStart then falls back to its "EntryLabel" child, and any remaining empty case
		// yields "---".
		if(structureTreeElement.getLabel()!=null&&structureTreeElement.getLabel().length()>0){
			return structureTreeElement.getLabel();
		}else{
			String actlabel= null;
			if(structureTreeElement.getType().equals("title")||structureTreeElement.getType().equals("EntryStart")||structureTreeElement.getType().equals("time")){
				actlabel=data.getPageData(structureTreeElement.getPageIndex()).getOCRTextByStruct((StructifiedElement)structureTreeElement);
			}
			// label typ specifics:
			if(actlabel == null && structureTreeElement.getType().equals("EntryStart")) {
				actlabel=structureTreeElement.getChildLabel("EntryLabel");
			}

			if(actlabel!=null&&actlabel.length()>0){
				return actlabel;
			}
		}
		return "---";
	}

	private int getIdSecure(StructureTreeElement section) {
		int res = -1;
		if (section != null) {
			res = ((StructifiedElement) section).getId();
		}
		return res;
	}

	private String unnullLabel(StructureTreeElement elem, IOCRDataStructure data) {
		String res = null;
		if (elem != null) {
			res = getLabel(elem, data);
		} else {
			res = "n/a";
		}
		return csvEscape(res);
	}

	private String csvEscape(String value) {
		// Inner quotes are doubled and the whole value is quoted, so ab"c becomes "ab""c"; a null
		// value is not accepted.
		String res = value;
		if(res.contains("\"")){
			res=res.replace("\"", "\"\"");
		}
		return "\""+res+"\"";
	}



	@Override
	public String getRegEx() {
		return this.regex;
	}

	@Override
	public String[] analyseFolder(String startFolder) {
		return FileUtils.getFilePathes(startFolder, getRegEx(), false); 
	}

	@Override
	public boolean isSaveAble(){
		return true;
	}

	@Override
	public boolean isLoadAble() {
		return false;
	}

	@Override
	public List<String> getMdFieldNames() {
		return null ;
	}

	@Override
	public List<String> getTextUpdateTypes() {
		return null ;
	}
}
