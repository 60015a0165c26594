package org.selmenex.structify.model.interfaces;

/**
 * This Interface should be realized by classes that encapsulate the
 * taggerXML-Files.
 * 
 * 
 */
public interface ITaggingDAO {

	/**
	 * Returns the StructureTag List encapsulated by the DAO class.
	 * 
	 * @return
	 */
	Object getStructureItems();

	/**
	 * Returns the ContentTag List encapsulated by the DAO class.
	 * 
	 * @return
	 */
	Object getContentItems();

	/**
	 * loads and splits the .ctg file.
	 * 
	 * @param fileName
	 */
	void load(String fileName);

	/**
	 * Saves TaggerLists into a ctg file.
	 * 
	 * @param fileName
	 */
	void save(String fileName);
}
