/*
 * Writes an OCR data structure to an RTF file. It walks the structure tree from its root: labelled
 * elements that have children become headings, and leaf elements with a file pointer become
 * justified body paragraphs, their text read from each page's OCR data. save hands off to
 * createRTFExport, which works out the output path, builds the header and the section, and writes
 * them out. Font size, indentation and blank spacing all depend on an element's tree level. Both
 * load methods throw, so this handler only exports.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import com.itextpdf.text.DocumentException;
import com.tutego.jrtf.Rtf;
import com.tutego.jrtf.RtfHeader;
import com.tutego.jrtf.RtfPara;
import com.tutego.jrtf.RtfText;
import com.tutego.jrtf.RtfTextPara;
import com.tutego.jrtf.RtfUnit;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.NotImplementedException;
import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.FileUtils;

public class RTFOutputHandler extends ENMAPMetsHandlers {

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

	
	/**
	 * creates a handler for RTF export
	 */
	public RTFOutputHandler() {
		setMetsProfileName("RTF - Rich Text Format Handler");
		this.name = "RTF";
		// The extension doubles as a file-name template: createRTFExport replaces its "*" with the
		// location.
		this.extension = "*.rtf";
		this.regex = ".*rtf";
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
		return metsProfileName;
	}

	@Override
	public void setMetsProfileName(String metsProfileName) {
		this.metsProfileName = metsProfileName;
	}

	// Methods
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
	public void save(String location, IOCRDataStructure data){
		
		try {
			// Failures are only printed to the stack trace and not rethrown, so save returns
			// normally even when no file was written.
			createRTFExport(location, data, true);
		} catch (DocumentException | IOException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 
	 * creates RTF-Export with definable path an settings
	 * 
	 * @param location
	 *            download location and name, if rtf extension is missing it
	 *            will be added
	 * @param data
	 *            dataStructure to Export
	 * @param compressImages
	 *            currently unused
	 * @return location the export was downloaded to
	 * @throws DocumentException
	 *             export failed
	 * @throws IOException
	 *             download failed
	 */
	protected String createRTFExport(String location, IOCRDataStructure data,
			boolean compressImages) throws DocumentException, IOException {

		long start = System.currentTimeMillis();

		// A location already ending in ".rtf" is used as is; otherwise every ".xml" is removed and
		// the result takes the place of "*". Example: "out/doc.xml" becomes "out/doc" and then
		// "out/doc.rtf".
		String rtfLocation = location.endsWith(".rtf") ? location : extension
				.replace("*", location.replace(".xml", ""));
		Rtf rtf = Rtf.rtf();

		StructureTreeElement treeRoot = data.getTreeRoot();

		rtf.header(createRTFHeader(data, treeRoot));
		rtf.section(createRTFSection(treeRoot, data));
		// try-with-resources closes the writer even if rtf.out throws; an existing file at
		// rtfLocation is overwritten.
		try (FileWriter writer = new FileWriter(rtfLocation)) {
			rtf.out(writer);
		}

		long end = System.currentTimeMillis();

		logger.info("exported data to: " + rtfLocation);
		logger.info("export took: " + (end - start) + "ms");

		return rtfLocation;
	}

	/**
	 * Returns the paragraphs for the direct children of the given element and recurses into any
	 * child that has children, so the output follows depth-first pre-order.
	 */
	private Collection<RtfPara> createRTFSection(StructureTreeElement structureTreeElement,
			IOCRDataStructure data) {
		List<StructureTreeElement> childElements = structureTreeElement
				.getChilds();
		ArrayList<RtfPara> res = new ArrayList<>();

		// The indent for each child is 0.5 cm for each level above 2, clamped to 0 to 1 cm: level
		// 2 gives 0, level 3 gives 0.5, level 4 and deeper give 1.0.
		for (StructureTreeElement child : childElements) {

			// indentation grows with the level, between 0 and 1 cm
			double indent = Math.min(Math.max(0,
					(0.5 * (child.getLevel() - 2))), 1.0);


			if (child.hasChilds()) {
				if (child.getLevel() > 2) {
					// Inserts 5 minus the level blank paragraphs before deeper headings: 2 at
					// level 3, 1 at level 4, none at level 5 or deeper.
					for (int i = child.getLevel(); i < 5; i++)
						res.add(RtfPara.p(""));
				}
				
				String label = getLabel(child, data);
				if (label != null) {
					if (child.getLevel() > 2) {

						// The child's "time" label is rendered right-aligned in italics; when it
						// is missing, an empty string is used so the two-cell layout still
						// appears.
						String childLabel = child.getChildLabel("time");
						if (childLabel == null) {
							childLabel = "";
						}
						RtfText timeText = createFormattedRTFText(childLabel,
								child.getLevel(), false, true);
						RtfText actTtext = createFormattedRTFText(
								label, child.getLevel(), true, false);

						// The bold label sits in an 11.5 cm cell on the left and the time in a 4.5
						// cm cell on the right, followed by 6 points of space.
						RtfTextPara newPar1 = RtfPara.p(actTtext)
								.indentLeft(indent, RtfUnit.CM)
								.cellWidth(11.5, RtfUnit.CM).alignLeft();
						RtfTextPara newPar2 = RtfPara.p(timeText)
								.cellWidth(4.5, RtfUnit.CM).alignRight()
								.spaceAfterLine(6, RtfUnit.POINT);
						res.add(newPar1);
						res.add(newPar2);
						res.addAll(createRTFSection(child, data));
					}
					else {
						RtfText actTtext = createFormattedRTFText(
								label, child.getLevel(), true, false);
						// Headings at level 2 and above start on a new page and are followed by
						// one empty paragraph.
						res.add(RtfPara.p(actTtext)
								.indentRight(0.0, RtfUnit.CM)
								.breakPageBeforeParagraph()
								.indentRight(1.0, RtfUnit.CM));
						res.add(RtfPara.p(""));

						res.addAll(createRTFSection(child, data));
					}
				}

			} else {
				// EntryLabel and time leaves are skipped here; their text already reaches the
				// output through the parent's getChildLabel calls.
				if (child.hasFilePointer()
						&& (!child.getType().equals("EntryLabel") && !child
								.getType().equals("time"))) {
					// The cast assumes every leaf with a file pointer is a StructifiedElement; any
					// other type throws ClassCastException.
					StructifiedElement actElem = (StructifiedElement) child;
					
					String actParText = data.getPageData(
							actElem.getPageIndex()).getOCRTextByStruct(actElem);
									

					// Body text always uses the level 4 formatting, whatever the leaf's real
					// depth.
					res.add(RtfPara
							.p(createFormattedRTFText(actParText,4, false,false))
							.indentLeft(indent, RtfUnit.CM).alignJustified());
				}
			}
		}
		return res;
	}

	/**
	 * Resolves a label in order: a non-empty explicit label; otherwise the OCR text for title,
	 * EntryStart and time elements; for an EntryStart with no OCR text, its EntryLabel child. A
	 * null or empty result becomes "---", so this never returns null.
	 */
	private String getLabel(StructureTreeElement structureTreeElement,
			IOCRDataStructure data) {
		if (structureTreeElement.getLabel() != null
				&& structureTreeElement.getLabel().length() > 0)
			return structureTreeElement.getLabel();
		else {
			String actlabel = null;
			if (structureTreeElement.getType().equals("title")
					|| structureTreeElement.getType().equals("EntryStart") || structureTreeElement.getType().equals("time")) {
				actlabel = data.getPageData(structureTreeElement.getPageIndex()).getOCRTextByStruct((StructifiedElement) structureTreeElement);
			}
			if (actlabel == null
					&& structureTreeElement.getType().equals("EntryStart"))
				actlabel = structureTreeElement.getChildLabel("EntryLabel");
			if (actlabel != null && actlabel.length() > 0)
				return actlabel;
			else
				return "---";
		}

	}

	/**
	 * Level 0 to 4 map to font sizes 72, 48, 36, 32 and 28; any other level keeps the default
	 * size. Bold and italic wrap the result afterwards, so both can apply.
	 */
	private RtfText createFormattedRTFText(String label, int level,
			boolean isBold, boolean isItalic) {
		
		RtfText res = RtfText.text(label);
		
		switch (level) {
		case 0:
			res = RtfText.fontSize(72, res);
			break;
		case 1:
			res = RtfText.fontSize(48, res);
			break;
		case 2:
			res = RtfText.fontSize(36, res);
			break;
		case 3:
			res = RtfText.fontSize(32, res);
			break;
		case 4:
			res = RtfText.fontSize(28, res);
			break;
		default:
		}
		
		if (isBold)
			res = RtfText.bold(res);
		if (isItalic)
			res = RtfText.italic(res);

		return res;
	}

	private RtfHeader createRTFHeader(IOCRDataStructure data,
			StructureTreeElement treeRoot) {
		return RtfHeader.color(166,166,256);
	}



	@Override
	public String getRegEx() {
		return this.regex;
	}

	@Override
	public String[] analyseFolder(String startFolder) {
		// Finds files under startFolder whose paths match the regex, ".*rtf" by default.
		return FileUtils.getFilePathes(startFolder, this.getRegEx(), false);
	}

	@Override
	public boolean isSaveAble() {
		return true;
	}

	@Override
	public boolean isLoadAble() {
		return false;
	}




	
	@Override
	public List<String> getMdFieldNames() {
		// Returns null rather than an empty list; callers must check for null.
		return null;
	};
	
	/**
	 * @see org.selmenex.structify.model.interfaces.IOCRDataStructureHandler#getTextUpdateTypes()
	 */
	@Override
	public List<String> getTextUpdateTypes() {
		return null;
	}

}
