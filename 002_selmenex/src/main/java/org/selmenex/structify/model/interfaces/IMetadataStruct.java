package org.selmenex.structify.model.interfaces;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.selmenex.structify.model.beans.MdField;

/**
 * Interface for Metadataclasses.
 * 
 */
public interface IMetadataStruct extends Serializable {
	/**
	 * Methode to get all Titles.
	 * 
	 * @return
	 */
	public ArrayList<String> getTitles();

	/**
	 * Methode to get all Dates.
	 * 
	 * @return
	 */
	public ArrayList<String> getDates();

	/**
	 * Methode to get all Creators.
	 * 
	 * @return
	 */
	public ArrayList<String> getCreators();

	/**
	 * Methode to get all Identifiers.
	 * 
	 * @return
	 */
	public ArrayList<String> getIdentifiers();

	/**
	 * Methode to get all Languages.
	 * 
	 * @return
	 */
	public ArrayList<String> getLanguages();

	/**
	 * Methode to get all Genres.
	 * 
	 * @return
	 */
	public ArrayList<String> getGenres();

	/**
	 * Methode to get all Locations.
	 * 
	 * @return
	 */
	public ArrayList<String> getLocations();

	/**
	 * Methode to get all Publishers.
	 * 
	 * @return
	 */
	public ArrayList<String> getPublishers();

	/**
	 * Methode to get all TermOfAddresses.
	 * 
	 * @return
	 */
	public ArrayList<String> getTermOfAddresses();

	/**
	 * Methode to get MDFields.
	 * 
	 * @return
	 */
	public ArrayList<MdField> getMdFieldArray();

	/**
	 * Methode to get first Title.
	 * 
	 * @return
	 */
	public String getTitle();

	/**
	 * Methode to get first Creator.
	 * 
	 * @return
	 */
	public String getCreator();

	/**
	 * Methode to get first Identifier.
	 * 
	 * @return
	 */
	public String getIdentifier();

	/**
	 * Methode to get first Date.
	 * 
	 * @return
	 */
	public String getDate();

	/**
	 * Methode to get first Gener.
	 * 
	 * @return
	 */
	public String getGener();

	/**
	 * Methode to get first Language.
	 * 
	 * @return
	 */
	public String getLanguage();

	/**
	 * Methode to get first Location.
	 * 
	 * @return
	 */
	public String getLocation();

	/**
	 * Methode to get first Publisher.
	 * 
	 * @return
	 */
	public String getPublisher();

	/**
	 * Methode to get first TermOfAddress.
	 * 
	 * @return
	 */
	public String getTermOfAddress();

	/**
	 * Methode to transform the metadata in a String.
	 * 
	 * @return
	 */
	public String toString();

	/**
	 * Methode to add a name to the Genre-List.
	 * 
	 * @param genre
	 */
	public void setGenre(String genre);

	/**
	 * Methode to set the titles-List.
	 * 
	 * @param titles
	 */
	public void setTitle(String titles);

	/**
	 * Methode to get the number of elements of the big container.
	 * 
	 * @return
	 */
	public int size();

	/**
	 * Deletes a list of Fields from the metadatabuffer.
	 * 
	 * @param fields
	 */
	public void removeFields(List<MdField> fields);

	/**
	 * Returns the part name of a mets xml.
	 * 
	 * @return
	 */
	public String getPartName();

	/**
	 * Adds a given part name to the partName field.
	 * 
	 * @param partName
	 */
	public void addPartName(String partName);

	/**
	 * Returns the mets part number.
	 * 
	 * @return
	 */
	public String getPartNumber();

	/**
	 * Adds a mets part number to the mets part number field.
	 * 
	 * @param partNumber
	 */
	public void addPartNumber(String partNumber);

	/**
	 * Returns the uniform tile of the mets xml.
	 * 
	 * @return
	 */
	public String getUniformTitle();

	/**
	 * Sets the uniformTitel filed of the mets xml.
	 * 
	 * @param uniformTitle
	 */
	public void addUniformTitle(String uniformTitle);

	/**
	 * Returns an alternative the title.
	 * 
	 * @return
	 */
	public String getAlternativeTitle();

	/**
	 * Sets an alternative title of the mets xml.
	 * 
	 * @param alternativeTitle
	 */
	public void addAlternativeTitle(String alternativeTitle);

	/**
	 * Add an genre to the metadata.
	 * 
	 * @param genre
	 */
	public void addGenre(String genre);

	/**
	 * Add a title to the metadata.
	 * 
	 * @param title
	 */
	public void addTitle(String title);

	/**
	 * Add a location to the metadata.
	 * 
	 * @param location
	 */
	public void addLocation(String location);

	/**
	 * Add a publisher to the metadata.
	 * 
	 * @param publisher
	 */
	public void addPublisher(String publisher);

	/**
	 * Add a termOfAddress to the metadata.
	 * 
	 * @param termOfAddress
	 */
	public void addTermOfAddress(String termOfAddress);

}
