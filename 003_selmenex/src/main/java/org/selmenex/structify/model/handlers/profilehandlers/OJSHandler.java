/*
 * Exports a structured journal volume as a PDF plus an OJS import XML; loading is not supported.
 * save derives both output paths from the target and the data's OBJID, writes the PDF first, then
 * builds the XML model through the static mapping method. mapping walks the root's top-level
 * sections. Sections whose titles resemble a review heading yield one report entry per review
 * element. Other sections, except the first and the last two, yield one article each. The
 * remaining members hold profile settings and the file pattern used to find outputs.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.FileUtils;
import org.selmenex.utils.OJSUtils;
import org.selmenex.utils.StringUtils;
import org.selmenex.utils.beans.LocaleString;
import org.selmenex.utils.beans.OJSArticle;
import org.selmenex.utils.beans.OJSAuthor;
import org.selmenex.utils.beans.OJSIssue;
import org.selmenex.utils.beans.OJSSection;
import org.selmenex.utils.beans.OJSXml;

import com.itextpdf.text.DocumentException;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

public class OJSHandler extends PDFOutputHandler{
	
	/**
	 * Candidate headings for review sections; mapping compares each section label against them by
	 * q-gram similarity with a threshold of 0.7.
	 */
	private static final String[] REZ_HEADING = new String[]{"Bücher- und Zeitschriftenschau.","Rezensionen","Neuersscheinungen"};
	
	private static HashMap<String, String> mapping;

	private String name;

	private String extension;

	private String regex;

	private int idCounter;
	
	private boolean metsBased;

	private String docListfileExtension = "*.sdl";
	
	private String origLocation;
	
	private StructureDescription desc = null;
	
	private String metsProfileName;
	
	private int cnt = 0;
	
	/**
	 * Defaults give the handler's name, the "*.xml" extension pattern and a regex matching file
	 * names ending in _OJS.xml, which analyseFolder uses.
	 */
	public OJSHandler(){
		this.setMetsProfileName("SOF OJS Exporter");
		this.name = "SOF OJS";
		this.extension = "*.xml";
		this.regex = ".*_OJS.xml";
		this.setMetsBased(false);
		
		
	}

	/**
	 * @return the name
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the extension
	 */
	@Override
	public String getExtension() {
		return extension;
	}

	/**
	 * @param extension the extension to set
	 */
	@Override
	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * @return the regex
	 */
	@Override
	public String getRegex() {
		return regex;
	}

	/**
	 * @param regex the regex to set
	 */
	@Override
	public void setRegex(String regex) {
		this.regex = regex;
	}

	/**
	 * @return the metsBased
	 */
	@Override
	public boolean isMetsBased() {
		return metsBased;
	}

	/**
	 * @param metsBased the metsBased to set
	 */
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

	@Override
	public StructureDescription getDesc() {
		return desc;
	}

	@Override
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

	/**
	 * Both load variants throw, matching isLoadAble returning false, so the register's loadable
	 * lists leave this handler out.
	 */
	@Override
	public IOCRDataStructure load(String location){ throw new NotImplementedException();}
	
	@Override
	public IOCRDataStructure load(String location, StructureDescription structureDescription){ throw new NotImplementedException();}
	
	/**
	 * Output paths come from the OBJID; an OBJID that is null or "#OBJID#" falls back to the
	 * folder name. Example: a file target "out/a.xml" with no OBJID gives "out/out.pdf" and
	 * "out/out.xml". A directory target "out" gives the same paths using its own name.
	 */
	@Override
	public void save(String location, IOCRDataStructure data){
		try {
			String pdfLocation = location.endsWith(".pdf")? location : extension.replace("*", location.replace(".xml", ""));
			File loc = new File(location);
			
			if (loc.isDirectory()){
				String actObjid = data.getOBJID();
				if (actObjid == null || actObjid.equals("#OBJID#"))
					actObjid = loc.getName();
				pdfLocation = loc.getAbsolutePath()+File.separator+actObjid+".pdf";
				location = loc.getAbsolutePath()+File.separator+actObjid+".xml";
			}else{
				String actObjid = data.getOBJID();
				if (actObjid == null || actObjid.equals("#OBJID#"))
					actObjid = loc.getParentFile().getName();
				pdfLocation = loc.getParent()+File.separator+actObjid+".pdf";
				location = loc.getParent()+File.separator+actObjid+".xml";
				
			}
			
			// The PDF is written first because the XML step receives its path.
			createPDFExport(pdfLocation, data, true);
			createOJSExportXML(location, data, pdfLocation);
		} catch (IOException | TransformerException | ParserConfigurationException | DocumentException e) {
			logger.error(e.getMessage());
		}

	}
	private void createOJSExportXML(String location, IOCRDataStructure data, String pdfLocation) throws TransformerException, IOException, ParserConfigurationException {
		OJSXml xml = mapping(location, data);
		OJSUtils.save(location, xml, pdfLocation);
		
	}
	
	/**
	 * Only the first sections level under the root is scanned; review entries come from that
	 * level's children. The result always holds one issue with an articles section and a reports
	 * section.
	 */
	public static OJSXml mapping(String location, IOCRDataStructure data){
		OJSXml res = new OJSXml();
		OJSIssue issue = new OJSIssue();
		OJSSection articles = new OJSSection();
		OJSSection reports = new OJSSection();
		ArrayList<OJSArticle> articleArray = new ArrayList<>();
		ArrayList<OJSArticle> reportArray = new ArrayList<>();
		StructifiedElement volume = (StructifiedElement)data.getTreeRoot();
		ArrayList<StructureTreeElement> sections = volume.getChilds();
		IMetadataStruct md = data.getDocumentMetadata();
		
		// Assumes the metadata date is a year, so "1998" becomes "1998-01-01".
		issue.setPublishDate(md.getDate()+"-01-01"); //FIXME: Aus MODS auslesen
		issue.setVolume(md.getTitle().replace("Südostforschungen ", ""));
		issue.setNumber(md.getRecordOriginInfo());
		issue.setYear(md.getDate());
		// Only the language code "en" selects the US locale; every other value, including null,
		// selects Germany.
		Locale overallLocale = "en".equals(md.getLanguage())? Locale.US : Locale.GERMANY;
		// Index 0 is skipped. A non-review section becomes an article only below index size-2, so
		// with 6 sections only indices 1 to 3 can become articles.
		for (int i = 0; i < sections.size(); i++) {
			StructifiedElement structureTreeElement = (StructifiedElement)sections.get(i);
			//the first section is the cover and is skipped
			if(i != 0){
				String actSectionTitle = structureTreeElement.getLabel();
				if (StringUtils.getCaselessQGramSimilarity(actSectionTitle,REZ_HEADING, 0.7)){
					//is Recension/Rezension
					System.out.println("in rez-section");
					ArrayList<StructureTreeElement> recens = structureTreeElement.getChilds();
					for (int j = 0; j < recens.size(); j++) {
						StructifiedElement actRecensStruct = (StructifiedElement) recens.get(j);
						// Children of a review section of any other type are ignored.
						if (OJSUtils.RECENS_TYPE.equals(actRecensStruct.getType())){
							OJSArticle recensArticle = new OJSArticle(overallLocale);
							String recens_location = null;
							String recens_creator = null;
							String title = null;
							StructifiedElement actBiblio = null;

							//find rez_location and rez_creator and title of biblio
							for (int k = 0; k < actRecensStruct.getChilds().size(); k++) {
								StructifiedElement act = (StructifiedElement)actRecensStruct.getChilds().get(k);
								if ("rez_location".equals(act.getType())){
									recens_location = data.getPageData(actRecensStruct.getPageIndex()).getOCRTextByStruct(act);
								}else 
									if ("rez_creator".equals(act.getType())){
										recens_creator = data.getPageData(actRecensStruct.getPageIndex()).getOCRTextByStruct(act);
									}else
										if ("biblio".equals(act.getType())){
											title = act.getLabel();
											if (actBiblio == null){//use first biblio
												actBiblio = act;
											}
											
										}
									
							}
							
							//ADD AUTHOR
							OJSAuthor ojsAuthor = new OJSAuthor();
							if (recens_creator != null && !recens_creator.isEmpty()){
								// The split happens on runs of dots, apostrophes and spaces. "H.
								// Müller" becomes ["H","Müller"], giving last name "Müller" and
								// first name "H.", since a single-letter part gets a dot. A
								// one-part name is set as last name only.
								String creatorParts [] = recens_creator.split("[\\.' ']+");
								//last part is the last name, first part the first name, the rest middle names
								for (int k = creatorParts.length-1; k >=0 ; k--) {
									String printString = creatorParts[k].trim()+(creatorParts[k].trim().length() == 1? ".":"");
									if   ( k == creatorParts.length-1){	
										ojsAuthor.setLastName(printString);
									}else if ( k == 0){
										ojsAuthor.setFirstName(printString);
									}else{
										ojsAuthor.setMiddleName(printString);
									}
								}
							}
							
							// The trimmed location fills both the author's country and the REZ_Ort
							// supplement; the untrimmed text is kept separately below.
							if (recens_location != null && !recens_location.isEmpty()){
								ojsAuthor.setCountry(recens_location.trim());
								recensArticle.addSupplementary("REZ_Ort", recens_location.trim());
							}
							recensArticle.addAuthor(ojsAuthor);
							recensArticle.setDatePublished(data.getDocumentMetadata().getDate()+"-01-01"); //FIXME: Aus MODS auslesen
							ArrayList<LocaleString> titles = new ArrayList<>();
							if (title != null && !title.isEmpty())
								titles.add(new LocaleString(title, Locale.GERMANY));
							recensArticle.setTitles(titles);
							
							// The page range runs from the review's own page to the page of its
							// last child, using the pages' pagination labels.
							IOCRPageData fromPageData = data.getPageData(actRecensStruct.getPageIndex());
							IOCRPageData toPageData = data.getPageData(actRecensStruct.getLastChild().getPageIndex());
							recensArticle.setFromPage(fromPageData.getPagination());
							recensArticle.setToPage(toPageData.getPagination());
							//add pdf page number to the biblio metadata
							if (actBiblio != null){
								// Stores the raw sequence indices, for example "12 - 15", in the
								// first biblio's metadata.
								actBiblio.getMetadata().addField("sequencePageNumber",actRecensStruct.getPageIndex()+" - "+actRecensStruct.getLastChild().getPageIndex());
							}
							recensArticle.setRecensionLocation(recens_location);
							recensArticle.setRecensionCreator(recens_creator);
							if (actBiblio != null){
								// Each listed field is copied from the first biblio's metadata;
								// "Rez-Ort" is stored under the key "Veröffentlichungsort", and
								// every other field keeps its name.
								String [] fieldNames = new String[]{"Rez-Ort","REZ-Verlag","Rez-Seitenzahlen","Veröffentlichungsdatum","Autor1_Vorname","Autor1_Nachname","Autor2_Vorname","Autor2_Nachname","Autor3_Vorname","Autor3_Nachname"};
								
								for (int k = 0; k < fieldNames.length; k++) {
									if (fieldNames[k].equals("Rez-Ort")){
										recensArticle.addSupplementary("Veröffentlichungsort", actBiblio.getMetadata().getMDFieldsConcatenated(fieldNames[k]));
									}else
										recensArticle.addSupplementary(fieldNames[k], actBiblio.getMetadata().getMDFieldsConcatenated(fieldNames[k]));
								}
							}
							reportArray.add(recensArticle);
							
						}
						
					}
						
				}else if (i < sections.size()-2){
					//is article
					System.out.println("in artivle-section");
					// Reached only for sections that are neither the cover nor a review heading
					// and have index below size-2; the section label becomes the German title.
					OJSArticle article = new OJSArticle(overallLocale);
					ArrayList<LocaleString> titles = new ArrayList<>();
					titles.add(new LocaleString(structureTreeElement.getLabel(),Locale.GERMANY));
					article.setTitles(titles);
					System.out.println("adding: "+structureTreeElement.getPageIndex()+" - "+titles);
					article.setDatePublished(data.getDocumentMetadata().getDate()+"-01-01");  //FIXME: Aus MODS auslesen
					IOCRPageData fromPageData = data.getPageData(structureTreeElement.getPageIndex());
					IOCRPageData toPageData = data.getPageData(structureTreeElement.getLastChild().getPageIndex());
					article.setFromPage(fromPageData.getPagination());
					article.setToPage(toPageData.getPagination());
					
					// The same start and end pages as the pagination, but as raw sequence indices.
					article.addSupplementary("sequencePageNumber",structureTreeElement.getPageIndex()+" - "+structureTreeElement.getLastChild().getPageIndex());
					//FIXME: Kapitalisierung von erstem Buchstaben?
					
						String authors = structureTreeElement.getMetadata().getCreator();
						ArrayList<OJSAuthor> ojsAuthors = new ArrayList<>();
						if (authors != null && !authors.isEmpty()){
							// Slashes are turned into semicolons before splitting, so both can
							// separate authors.
							authors = authors.replace("/", ";");
							String [] authorStrings = authors.split(OJSUtils.AUTHOR_DELIM);
							for (int j = 0; j < authorStrings.length; j++) {
								String actAuthorString = authorStrings[j].trim();
								String [] actAuthorParts = actAuthorString.split(OJSUtils.NAME_DELIM);
								String lastName = "";
								String firstName = "" ;
								String middleName = "" ;
								// The first part is the first name, the last part the last name,
								// and any parts between are joined with spaces as the middle name.
								// Unlike reviews, a one-part author ends up as first name only.
								for (int k = 0; k < actAuthorParts.length; k++) {
									String actPart = actAuthorParts[k];
									if (k == 0){
										firstName+=actPart;
									}else if ( k == actAuthorParts.length-1){
										lastName+=" "+actPart;
									}else{
										middleName+=" "+actPart;
									}
									
								}
								OJSAuthor ojsAuthor = new OJSAuthor();
								ojsAuthor.setEmail("xxxxxxxx@xxxxxxxxx.de"); //FIXME: fake e-mail
								ojsAuthor.setFirstName(firstName.trim());
								ojsAuthor.setMiddleName(middleName.trim());
								ojsAuthor.setLastName(lastName.trim());
								ojsAuthors.add(ojsAuthor);
								
							}
						}
						article.setAuthors(ojsAuthors);
						articleArray.add(article );
						
					}
					
			}
		}
		// The section titles are added only when the section has entries.
		if (articleArray.size() > 0){
			articles.setArticles(articleArray);
			//FIXME: Übersetzung?
			articles.addTitle(new LocaleString("Aufsätze", Locale.GERMANY));
			articles.addTitle(new LocaleString("Articles", Locale.US));
		}
		
		if (reportArray.size() > 0){
			reports.setArticles(reportArray );
			//FIXME: Übersetzung!
			reports.addTitle(new LocaleString("Literaturberichte", Locale.GERMANY));
			reports.addTitle(new LocaleString("Literature reports", Locale.US));
		}
		
		// Both sections are added even when empty, so the issue always carries exactly two
		// sections.
		ArrayList<OJSSection> sectionsArray = new ArrayList<OJSSection>() ;
		sectionsArray.add(articles);
		sectionsArray.add(reports);
		issue.setSections(sectionsArray);
		issue.setTitle(new LocaleString(data.getTreeRoot().getLabel(), Locale.GERMANY));
		ArrayList<OJSIssue> issueArray = new ArrayList<>();
		issueArray.add(issue);
		res.setIssues(issueArray);
		return res;
	}
	
	@Override
	public String getRegEx() {
		return regex;
	}

	/**
	 * Non-recursive search (false flag) under startFolder for files matching the regex.
	 */
	@Override
	public String[] analyseFolder(String startFolder) {
		return FileUtils.getFilePathes(startFolder, getRegEx(), false);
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
		// Returns null rather than an empty list, so callers must check before iterating.
		return null;
	}

	@Override
	public List<String> getTextUpdateTypes() {
		// These are the two review child types whose OCR text mapping reads as location and
		// creator.
		return Arrays.asList(new String[]{"rez_location"
				,"rez_creator"
				});
		}

}
