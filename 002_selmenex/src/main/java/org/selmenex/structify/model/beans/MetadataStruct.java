/*
 * Keeps bibliographic metadata as one ordered list of name/value MdField entries, in which a name
 * may occur any number of times. The add methods append an entry, and the set methods first drop
 * every entry of that name and then append one. The list getters filter the entries by name in
 * insertion order. The single-string getters join those values with a separator chosen per field
 * and trim the ends. getMdFieldArray hands out the live list, so edits made through it change this
 * struct.
 */
package org.selmenex.structify.model.beans;

import java.util.ArrayList;
import java.util.List;

import org.selmenex.structify.model.interfaces.IMetadataStruct;

/**
 * Implements a IMetadataStruct
 *
 */
public class MetadataStruct implements IMetadataStruct
{
	/**
	 * Names under which entries are stored and filtered. getFieldNames offers twelve of these
	 * names; TERMOFADDRESS_FIELD_NAME, DELETE_FIELD and ADD_ALL are left out of it.
	 */
	public static final String TITLE_FIELD_NAME 			= "title";
	public static final String UNIFORMTITLE_FIELD_NAME 		= "uniform title";
	public static final String ALTERNATIVETITLE_FIELD_NAME 	= "alternative title";
	public static final String PARTNAME_FIELD_NAME 			= "partName";
	public static final String PARTNUMBER_FIELD_NAME 		= "partNumber";
	public static final String CREATOR_FIELD_NAME 			= "creator";
	public static final String IDENTIFIER_FIELD_NAME 		= "identifier";
	public static final String GENRE_FIELD_NAME 			= "genre";
	public static final String DATE_FIELD_NAME 				= "date";
	public static final String LANGUAGE_FIELD_NAME 			= "language";
	public static final String DELETE_FIELD 				= "delete";
	public static final String LOCATION_FIELD_NAME			= "location";
	public static final String PUBLISHER_FIELD_NAME			= "publisher";
	public static final String TERMOFADDRESS_FIELD_NAME		= "term of address";
	public static final String ADD_ALL = "add all";
	
	
	/**
	 * All entries in insertion order. A name may repeat, and every getter walks the whole list.
	 */
	private ArrayList<MdField> mdData;	
		
	public MetadataStruct()
	{	
		mdData = new ArrayList<MdField>();
	}
	
	/**
	 * Copies the list of the given struct but not its entries, so both structs share the same
	 * MdField objects while adding or removing entries stays separate.
	 */
	public MetadataStruct(IMetadataStruct metadata)
	{	
		mdData = new ArrayList<MdField>(metadata.getMdFieldArray());
	}
	
	/**
	 * Matches names with case-sensitive equals and returns a new list each call, which is empty
	 * when no entry has that name. Each stored entry needs a non-null name for the comparison.
	 */
	private ArrayList<String> getValueArrayByFieldName(String titleFieldName) 
	{
		ArrayList<String> result = new ArrayList<String>();
		
		for ( MdField field: mdData)
		{
			if ( field.getFieldName().equals(titleFieldName) )
				result.add(field.getFieldValue());
		}
		return result;
	}


	@Override
	public ArrayList<String> getTitles() {
		return getValueArrayByFieldName(TITLE_FIELD_NAME);
	}	
	public ArrayList<String> getUniformTitles() {
		return getValueArrayByFieldName(UNIFORMTITLE_FIELD_NAME);
	}	
	public ArrayList<String> getAlternativeTitles() {
		return getValueArrayByFieldName(ALTERNATIVETITLE_FIELD_NAME);
	}	
	@Override
	public void addTitle(String title) {
		mdData.add(new MdField(TITLE_FIELD_NAME, title));		
	}

	@Override
	public void addUniformTitle(String title) {
		mdData.add(new MdField(UNIFORMTITLE_FIELD_NAME, title));		
	}	
	@Override
	public void addTermOfAddress(String termOfAddress) {
		mdData.add(new MdField(TERMOFADDRESS_FIELD_NAME, termOfAddress));		
	}	
	@Override
	public void addAlternativeTitle(String title) {
		mdData.add(new MdField(ALTERNATIVETITLE_FIELD_NAME, title));		
	}	
	/**
	 * Leaves exactly one title entry, even when several titles were stored before.
	 */
	@Override
	public void setTitle(String title) {
		removeMd(TITLE_FIELD_NAME);
		mdData.add(new MdField(TITLE_FIELD_NAME, title));		
	}
	/**
	 * Gathers the matches first and removes them afterwards with removeAll, because removing
	 * inside the for-each loop would make the iterator throw ConcurrentModificationException.
	 */
	private void removeMd(String titleFieldName) {
		ArrayList<MdField> result = new ArrayList<MdField>();
		
		for ( MdField field: mdData)
		{
			if ( field.getFieldName().equals(titleFieldName) )
				result.add(field);
		}
		mdData.removeAll(result);
		
	}
	public ArrayList<String> getPartNames() {
		return getValueArrayByFieldName(PARTNAME_FIELD_NAME);
	}
	@Override
	public ArrayList<String> getTermOfAddresses() {
		return getValueArrayByFieldName(TERMOFADDRESS_FIELD_NAME);
	}
	public ArrayList<String> getPartNumbers() {
		return getValueArrayByFieldName(PARTNUMBER_FIELD_NAME);
	}

	@Override
	public ArrayList<String> getCreators() {
		return getValueArrayByFieldName(CREATOR_FIELD_NAME);
	}
	public void addCreator(String creator) {
		mdData.add(new MdField(CREATOR_FIELD_NAME, creator));		
	}
	@Override
	public ArrayList<String> getIdentifiers() {
		return getValueArrayByFieldName(IDENTIFIER_FIELD_NAME);
	}
	public void addIdentifier(String id) {
		mdData.add(new MdField(IDENTIFIER_FIELD_NAME, id));	
	}
	@Override
	public ArrayList<String> getGenres() {
		return getValueArrayByFieldName(GENRE_FIELD_NAME);
	}

	@Override
	public void addGenre(String genres) {
		mdData.add(new MdField(GENRE_FIELD_NAME, genres));		
		
	}

	@Override
	public void setGenre(String genre) {
		removeMd(GENRE_FIELD_NAME);
		mdData.add(new MdField(GENRE_FIELD_NAME, genre));	
		
	}
	@Override
	public ArrayList<String> getDates() {
		return getValueArrayByFieldName(DATE_FIELD_NAME);
	}
	
	@Override
	public ArrayList<String> getLocations() {
		return getValueArrayByFieldName(LOCATION_FIELD_NAME);
	}
	
	@Override
	public ArrayList<String> getPublishers() {
		return getValueArrayByFieldName(PUBLISHER_FIELD_NAME);
	}
	public void addDate(String date) {
		mdData.add(new MdField(DATE_FIELD_NAME, date));			
	}
	@Override
	public ArrayList<String> getLanguages() {
		return getValueArrayByFieldName(LANGUAGE_FIELD_NAME);
	}
	public void addLanguage(String language) {
		mdData.add(new MdField(LANGUAGE_FIELD_NAME, language));			
	}

	
	@Override
	public void addPartNumber(String number) {
		mdData.add(new MdField(PARTNUMBER_FIELD_NAME, number));		
	}

	@Override
	public void addPartName(String name) {
		mdData.add(new MdField(PARTNAME_FIELD_NAME, name));	
		
	}
	@Override
	public void addLocation(String number) {
		mdData.add(new MdField(LOCATION_FIELD_NAME, number));		
	}
	@Override
	public void addPublisher(String name) {
		mdData.add(new MdField(PUBLISHER_FIELD_NAME, name));	
		
	}
	/**
	 * Joins all titles with single spaces and trims the result, so "A" and "B" give "A B" and no
	 * titles give "".
	 */
	@Override
	public String getTitle() {
		String res = "";
		for (String str: getTitles())
		{
			res += str + " ";
		}
		return res.trim();
	}
	@Override
	public String getAlternativeTitle() {
		String res = "";
		for (String str: this.getAlternativeTitles())
		{
			res += str + " ";
		}
		return res.trim();
	}
	@Override
	public String getUniformTitle() {
		String res = "";
		for (String str: this.getUniformTitles())
		{
			res += str + " ";
		}
		return res.trim();
	}
	/**
	 * Appends "; " after each creator, trims, cuts the final ";" and trims again. For example, "X"
	 * and "Y" give "X; Y; ", then "X; Y;", then "X; Y". With no creators the result is "".
	 */
	@Override
	public String getCreator() {
		String res = "";
		for (String str: getCreators())
		{
			res += str + "; ";
		}
		if ( res.trim().endsWith(";"))
			res = res.trim().substring(0, res.trim().length()-1);
		return res.trim();
	}
	@Override
	public String getLocation() {
		String res = "";
		for (String str: getLocations())
		{
			res += str + "; ";
		}
		if ( res.trim().endsWith(";"))
			res = res.trim().substring(0, res.trim().length()-1);
		return res.trim();
	}
	@Override
	public String getPublisher() {
		// Uses the same "; " joining as getCreator.
		String res = "";
		for (String str: getPublishers())
		{
			res += str + "; ";
		}
		if ( res.trim().endsWith(";"))
			res = res.trim().substring(0, res.trim().length()-1);
		return res.trim();
	}
	/**
	 * Uses " / " as the separator. For example, "a" and "b" give "a / b / ", which is trimmed to
	 * "a / b /", cut to "a / b " and trimmed to "a / b".
	 */
	@Override
	public String getIdentifier() {
		String res = "";
		for (String str: getIdentifiers())
		{
			res += str + " / ";
		}
		if ( res.trim().endsWith("/"))
			res = res.trim().substring(0, res.trim().length()-1);
		return res.trim();
	}

	/**
	 * Uses " ; " as the separator, so "1900" and "1901" give "1900 ; 1901". There is a space
	 * before the semicolon, unlike in getCreator.
	 */
	@Override
	public String getDate() {
		String res = "";
		for (String str: getDates())
		{
			res += str + " ; ";
		}
		if ( res.trim().endsWith(";"))
			res = res.trim().substring(0, res.trim().length()-1);
		return res.trim();
	}
	/**
	 * Joins the genres with ", " and cuts the trailing comma, so "novel" and "poem" give "novel,
	 * poem".
	 */
	@Override
	public String getGener() {
		String res = "";
		for (String str: getGenres())
		{
			res += str + ", ";
		}
		if ( res.trim().endsWith(","))
			res = res.trim().substring(0, res.trim().length()-1);
		return res.trim();
	}
	@Override
	public String getLanguage() {
		String res = "";
		for (String str: getLanguages())
		{
			res += str + ", ";
		}
		if ( res.trim().endsWith(","))
			res = res.trim().substring(0, res.trim().length()-1);
		return res.trim();
	}
	@Override
	public String getPartName() {
		String res = "";
		for (String str: getPartNames())
		{
			res += str + ", ";
		}
		if ( res.trim().endsWith(","))
			res = res.trim().substring(0, res.trim().length()-1);
		return res.trim();
	}
	@Override
	public String getPartNumber() {
		String res = "";
		for (String str: getPartNumbers())
		{
			res += str + ", ";
		}
		if ( res.trim().endsWith(","))
			res = res.trim().substring(0, res.trim().length()-1);
		return res.trim();
	}
	
	/**
	 * Builds one line per field from the joined getters. Term of address is not printed.
	 */
	@Override
	public String toString() {
		String res = "";
		res += "title: " + getTitle() + "\n";
		res += "uniform title: " + getUniformTitle() + "\n";
		res += "alternative title: " + getAlternativeTitle() + "\n";
		res += "partName: " + getPartName() + "\n";
		res += "partNumber: " + getPartNumber() + "\n";
		res += "creators: " + getCreator() + "\n";
		res += "identifiers: " + getIdentifier() + "\n";
		res += "dates: " + getDate() + "\n";
		res += "laguages: " + getLanguage() + "\n";
		res += "geners: " + getGener() + "\n";
		res += "location: " + getLocation() + "\n";
		res += "publisher: " + getPublisher() + "\n";
		return res;
	}
	/**
	 * Returns the internal list itself, so adding to it or removing from it changes this struct
	 * directly.
	 */
	@Override
	public ArrayList<MdField> getMdFieldArray() {
		
		return mdData;
	}
	/**
	 * Counts entries, not distinct names, so three titles count as three.
	 */
	@Override
	public int size() {
		
		return mdData.size();
	}
	
	/**
	 * Builds a new list on each call, in a fixed order that does not follow the order of the
	 * constants.
	 */
	public static  ArrayList<String> getFieldNames() 
	{
		ArrayList<String> result = new ArrayList<String>();
		result.add(MetadataStruct.CREATOR_FIELD_NAME);
		result.add(MetadataStruct.DATE_FIELD_NAME);
		result.add(MetadataStruct.GENRE_FIELD_NAME);	
		result.add(MetadataStruct.IDENTIFIER_FIELD_NAME);
		result.add(MetadataStruct.LANGUAGE_FIELD_NAME);
		result.add(MetadataStruct.PARTNUMBER_FIELD_NAME);
		result.add(MetadataStruct.PARTNAME_FIELD_NAME);
		result.add(MetadataStruct.TITLE_FIELD_NAME);
		result.add(MetadataStruct.ALTERNATIVETITLE_FIELD_NAME);
		result.add(MetadataStruct.UNIFORMTITLE_FIELD_NAME);
		result.add(MetadataStruct.LOCATION_FIELD_NAME);
		result.add(MetadataStruct.PUBLISHER_FIELD_NAME);
		
		return result;
	}
	/**
	 * Appends an entry with an empty value under any name, without checking the name against the
	 * constants.
	 */
	public void addEmptyField(String fieldName) 
	{
		mdData.add(new MdField(fieldName,""));
		
	}
	/**
	 * Looks only at genre entries. When several genre values equal classifiedType, only one entry
	 * is removed per call. A null classifiedType removes nothing.
	 */
	public void removeType(String classifiedType) 
	{
		MdField toRemove = null;
		for ( MdField field: mdData)
		{
			if ( field.getFieldName().equals(GENRE_FIELD_NAME) )
			{
				if ( classifiedType != null && classifiedType.equals(field.getFieldValue()))
					toRemove = field;
			}
		}
		if ( toRemove != null )
			mdData.remove(toRemove);
		
	}
	/**
	 * Removes every entry that removeAll finds in the given list; entries not in the list stay.
	 */
	@Override
	public void removeFields(List<MdField> list) {
		mdData.removeAll(list);		
	}
	/**
	 * Checks only title entries and removes at most one per call. A null title matches no entry,
	 * because the comparison is made on the stored value.
	 */
	public void removeTitle(String title) {
		MdField toRemove = null;
		for ( MdField field: mdData)
		{
			if ( field.getFieldName().equals(TITLE_FIELD_NAME) )
			{
				if ( field.getFieldValue().equals(title))
					toRemove = field;
			}
		}
		if ( toRemove != null )
			mdData.remove(toRemove);
		
	}
	/**
	 * Joins the terms of address with ", " in the same way as getGener.
	 */
	@Override
	public String getTermOfAddress() {
		String res = "";
		for (String str: getTermOfAddresses())
		{
			res += str + ", ";
		}
		if ( res.trim().endsWith(","))
			res = res.trim().substring(0, res.trim().length()-1);
		return res.trim();
	}
	/**
	 * Stores the pair exactly as given. Entries under a name outside the constants appear only
	 * through getMdFieldArray.
	 */
	public void addField(String nodeName, String textContent) {
		mdData.add(new MdField(nodeName, textContent));		
	}
}
