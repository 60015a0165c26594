/*
 * Declares a serializable record of descriptive metadata, where each field (titles, creators,
 * identifiers, genres, dates, locations, publishers, printers, languages, part names and numbers,
 * record origin info) is kept as a list of strings. For most fields it offers an add method that
 * puts one value in and a list getter. It also offers a single-string getter. The same record can
 * also be handled generically as a list of MdField entries, keyed by a type string.
 */
package org.selmenex.structify.model.interfaces;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.selmenex.structify.model.beans.MdField;

public interface IMetadataStruct extends Serializable {	

	public ArrayList<String> getTitles();
	public ArrayList<String> getUniformTitles();
	public ArrayList<String> getAlternativeTitles();	
	
	public void addTitle(String title);
	public void addUniformTitle(String uniformTitle);
	public void addTermOfAddress(String terms);	
	public void addAlternativeTitle(String alternativeTitle);
	
	/**
	 * Unlike addTitle, this takes one title through a setter; how it treats titles already stored
	 * is left to the implementation.
	 */
	public void setTitle(String title);
	
	public ArrayList<String> getPartNames();
	public ArrayList<String> getTermOfAddresses();
	public ArrayList<String> getPartNumbers();
	
	public ArrayList<String> getCreators();	
	public void addCreator(String creator);	
	
	public ArrayList<String> getIdentifiers();	
	public void addIdentifier(String identifier);	
	
	public ArrayList<String> getGenres();	
	public void addGenre(String genre);	
	public void setGenre(String genre);
	
	public ArrayList<String> getDates();
	public ArrayList<String> getLocations();
	public ArrayList<String> getPublishers();
	
	public ArrayList<String> getRecordOriginInfos();
	
	public void addDate(String date);
	
	public ArrayList<String> getLanguages();
	public void addLanguage(String language);
	
	public void addPartNumber(String partNumber);
	public void addPartName(String partName);	
	public void addLocation(String location);
	public void addPublisher(String publisher);
	
	public String getTitle();
	public String getAlternativeTitle();
	public String getUniformTitle();
	public String getCreator();
	public String getLocation();
	public String getPublisher();
	public String getIdentifier();	
	public String getDate();
	public String getGener();
	public String getLanguage();
	public String getPartName();
	public String getPartNumber();
	
	@Override
	public String toString();
	
	/**
	 * Generic view of the record as MdField entries; size reports how many there are.
	 */
	public ArrayList<MdField> getMdFieldArray();
	public int size();
	
	/**
	 * These operations address fields by their type key rather than through the named per-field
	 * methods, so removeType and addField reach any field kind.
	 */
	public void addEmptyField(String type);
	public void removeType(String type);
	public void removeFields(List<MdField> markedForRemove);
	public void removeTitle(String currentTitle);
	public String getTermOfAddress();
	
	public void addField(String key, String value);
	
	public void addRecordOriginInfo(String rec);
	public String getRecordOriginInfo();
	
	public void addPrinter(String pub);
	public ArrayList<String> getPrinters();
	public String getPrinter();


}
