package org.selmenex.structify.widgets.StructureTree.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.structify.widgets.StructureTree.model.generated.structdescription.Div;
import org.selmenex.structify.widgets.StructureTree.model.generated.structdescription.DocumentStructuringDescription;
import org.selmenex.structify.widgets.StructureTree.model.generated.structdescription.Tag;
import org.selmenex.structify.widgets.StructureTree.model.generated.structdescription.TagList;
import org.selmenex.structify.widgets.StructureTree.model.generated.structdescription.Type;
import org.selmenex.structify.widgets.StructureTree.model.generated.structdescription.TypeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Provides methods for loading/saving and modifying the structure description.
 */
public class StructureDescription {

	//--------------------------------------------------------------------------
	//  ATTRIBUTES
	//--------------------------------------------------------------------------

	/** defines the variable marker for typelist and taglist */
	public static final String TYPE_VARIABLE_MARKER = "§";

	/** Location of the structure description file */
	private String location = null;

	/** structure file read from disk */
	private DocumentStructuringDescription structureDescription;

	/** internal table for the taglist names and taglist elements */
	private HashMap<String,ArrayList<String> > tagLists;

	/** internal table for the typelist names and typelist elements */
	private HashMap<String,ArrayList<String> > typeLists;

	/** internal color table */
	private HashMap<String, String> colorTable;

	/** internal map to manage hotkey and type bindings */
	private HashMap<String, String> keyBindings;

	/** instance of singelton structure description */
	private StructureDescription instance = null;

	//--------------------------------------------------------------------------
	//  METHODS
	//--------------------------------------------------------------------------

	/**
	 * Constructor for a StructureDescription object that will instantiate the internal
	 * list for the tags from list definition in a structure file.
	 *
	 * @param locationOfStructureXML path to the structure xml config file
	 * @throws JAXBException if some errors happen in the xml initializing
	 */
	public StructureDescription(String locationOfStructureXML) throws JAXBException {
		// Replaced by loadTagLists during load. Location is set first so that save() without
		// arguments writes back to the file that was read.
		tagLists = new HashMap<String, ArrayList<String>>();
		this.location = locationOfStructureXML;
		load(locationOfStructureXML);
	}

	/**
	 * Loads the structure description file
	 *
	 * @param locationOfStructureXML path to structure xml file
	 * @throws JAXBException if some error happen in the xml initializing
	 */
	public void load(String locationOfStructureXML) throws JAXBException {
		// The context is built from the generated package, so every class of the description
		// schema is known to the unmarshaller.
		JAXBContext jaxbContext = JAXBContext.newInstance("org.selmenex.structify.widgets.StructureTree.model.generated.structdescription");
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

		// parse without resolving external entities
		SAXSource source;
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			// setFeature throws when the parser does not support a feature. That failure is
			// wrapped into a JAXBException below, so the file is never read with these features
			// unset.
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
			// The file path is passed as a URI system id, so relative references in the document
			// resolve against the file's own location.
			source = new SAXSource(xmlReader, new InputSource(new File(locationOfStructureXML).toURI().toString()));
		} catch (ParserConfigurationException | SAXException e) {
			throw new JAXBException(e);
		}

		// Replaces the whole model. Edits made through addTag, addType and the delete methods
		// since the last save are dropped.
		this.structureDescription = (DocumentStructuringDescription)unmarshaller.unmarshal(source);

		// Both caches are rebuilt from the new model after unmarshalling, because they are derived
		// from it.
		loadTagLists();
		loadTypeLists();
	}

	/**
	 * Save the modified structure description
	 *
	 * @throws JAXBException if some error happen in the xml initializing
	 */
	public void save() throws JAXBException {
		save(this.location);
	}

	/**
	 * Save the structure description at the location of the XML file
	 *
	 * @param locationOfStructureXML path to structure xml file
	 * @throws JAXBException if some error happen in the xml initializing
	 */
	public void save(String locationOfStructureXML) throws JAXBException {
		JAXBContext jaxbContext = JAXBContext.newInstance("org.selmenex.structify.widgets.StructureTree.model.generated.structdescription");
		Marshaller marshaller = jaxbContext.createMarshaller();

		marshaller.marshal(this.structureDescription, new File(locationOfStructureXML) );
	}

	/**
	 * Internal method to transform the taglist nodes into taglists.
	 */
	private void loadTagLists() {
		// Keys are taglist names without the marker, for example "chapterTags", not
		// "§chapterTags".
		this.tagLists = new HashMap<String,ArrayList<String> >();
		List<TagList> actTagLists = this.structureDescription.getTagLists().getTagList();

		for (TagList tagList : actTagLists) {
			this.tagLists.put(tagList.getName(), tagListToArrayList(tagList.getTag()));
		}

	}

	/**
	 * Internal method to load the typelists.
	 */
	private void loadTypeLists() {
		this.typeLists = new HashMap<String,ArrayList<String> >();
		this.colorTable = new HashMap<String, String>();
		this.keyBindings = new HashMap<String, String>();

		List<TypeList> actTypeLists = this.structureDescription.getTypeLists().getTypeList();

		// Colors and key bindings are keyed by type name alone. If a type appears in several
		// typelists, the last one in the file wins. Types without a color or binding get no entry,
		// so lookups return null.
		for (TypeList typeList : actTypeLists) {
			this.typeLists.put(typeList.getName(), typeListToArrayList(typeList.getType()));

			for (Type type : typeList.getType()) {
				if (type.getColor() != null) {
					this.colorTable.put(type.getName(), type.getColor());
				}
				if (type.getKeyBinding() != null) {
					this.keyBindings.put(type.getName(), type.getKeyBinding());
				}
			}
		}
	}

	/**
	 * Get the description of the root node.
	 *
	 * @return NodeDescription description of the root node
	 */
	public NodeDescription getRootDescription() {
		return new NodeDescription(this.structureDescription.getStructMapDescription().getDiv());
	}

	/**
	 * Returns all types for a given type variable name (a leading § is stripped).
	 *
	 * @param actTypeListName name of the typelist
	 * @return ArrayList<String> all types in the given typelist name
	 */
	public ArrayList<String> getTypes(String actTypeListName) {

		String actTypeName = actTypeListName;
		if (actTypeName != null) {
			if (actTypeName.startsWith(StructureDescription.TYPE_VARIABLE_MARKER)) {
				// Strips exactly one leading marker: "§struct" and "struct" both look up "struct".
				// An unknown or null name returns null.
				actTypeName = actTypeName.substring(1);
			}
		}

		return this.typeLists.get(actTypeName);

	}

	/**
	 * Returns all tags for a given tag variable name (a leading § is stripped).
	 *
	 * @param tagsName name of the taglisttype
	 * @return ArrayList<String> all tags in the given taglist name
	 */
	public ArrayList<String> getTags(String tagsName) {

		String actTagName = tagsName;
		if (actTagName != null) {
			if (actTagName.startsWith(StructureDescription.TYPE_VARIABLE_MARKER)) {
				actTagName = actTagName.substring(1);
			}
		}

		return this.tagLists.get(actTagName);

	}

	/**
	 * Transforms the list of jaxb generated elements into an ArrayList of strings.
	 *
	 * @param tags list of tags
	 * @return ArrayList<String> array list of string
	 */
	private ArrayList<String> tagListToArrayList(List<Tag> tags) {
		ArrayList<String> result = new ArrayList<String>();

		for (Tag tag : tags) {
			result.add(tag.getName());
		}

		return result;
	}

	/**
	 * Internal method to transform the jaxb type list into an arraylist.
	 *
	 * @param types list of type names
	 * @return ArrayList<String> of all types
	 */
	private ArrayList<String> typeListToArrayList(List<Type> types) {
		ArrayList<String> result = new ArrayList<String>();

		for (Type type : types) {
			result.add(type.getName());
		}

		return result;
	}

	/**
	 * Checks if the type is part of one of the typelists from the structure XML.
	 *
	 * @param type name of the type to be checked
	 * @return boolean true if the type is part of a typelist / false if it is unknown to the system
	 */
	public boolean isPartOfTypeList(String type) {

		Map.Entry<String,ArrayList<String>> entry;

		for(Iterator iterator = this.typeLists.entrySet().iterator(); iterator.hasNext();) {
			entry = (Map.Entry)iterator.next();
			// Searches every typelist, and map order does not matter because only membership is
			// asked.
			if (entry.getValue() != null) {
				if (entry.getValue().contains(type)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns the taglist that belongs to the given type.
	 *
	 * @param type name of the searched type
	 * @return ArrayList<String> of all tags from the corresponding tag list
	 */
	public ArrayList<String> getTaglistByType(String type) {

		ArrayList<String> res = new ArrayList<String>();
		String actTypeListName =  getTypeListNameByType(type);
		// The typelist name passed on keeps its marker, because div types in the description refer
		// to typelists as "§struct".
		ArrayList<String> tagListNames = getTagListNamesByTypeName(this.structureDescription.getStructMapDescription().getDiv(), actTypeListName);
		ArrayList<String> buff;

		for (String actTagListName : tagListNames) {
			// Every marker label found must name a defined taglist, since getTags returns null for
			// an unknown name. Tags shared by two taglists appear twice.
			buff = getTags(actTagListName);
			res.addAll(buff);
		}

		return res;
	}

	/**
	 * Internal method to extract all tag list names that belongs to a typelist by the given type name.
	 *
	 * @param div DIV element
	 * @param actTypeListName name of the type list
	 * @return ArrayList<String> an array list of all tag list names
	 */
	private ArrayList<String> getTagListNamesByTypeName(Div div, String actTypeListName) {
		ArrayList<String> res = new ArrayList<String>();
		ArrayList<String> buff;

		// Every visited div must have a non-null type. Only labels that carry the marker, meaning
		// taglist variables, are collected.
		if (div.getType().equals(actTypeListName)) {
			if (!res.contains(div.getLabel())) {
				if (div.getLabel() != null) {
					if (div.getLabel().startsWith(StructureDescription.TYPE_VARIABLE_MARKER)) {
						res.add(div.getLabel());
					}
				}
			}
		}

		// Depth first. Names keep their first-seen order and each name is added only once.
		for (Div childDiv : div.getDiv()) {
			buff = getTagListNamesByTypeName(childDiv, actTypeListName);

			for (String string : buff) {
				if (!res.contains(string)) {
					res.add(string);
				}
			}
		}

		return res;
	}

	/**
	 * Returns the TypeListName (prefixed with §) of the type listed in the parameter, or "§null" if the type isn't used inside the system.
	 *
	 * @param type name of the type to search for
	 * @return String the name of the type list, where the type is part of the list
	 */
	public String getTypeListNameByType(String type) {
		String result = null;

		Map.Entry<String,ArrayList<String>> entry ;
		// When a type is in several typelists, which one is returned depends on HashMap iteration
		// order.
		for(Iterator iterator = this.typeLists.entrySet().iterator(); iterator.hasNext();) {
			entry = (Map.Entry)iterator.next();
			if (entry.getValue() != null) {
				if (entry.getValue().contains(type)) {
					result = entry.getKey();
					break;
				}
			}
		}

		// Concatenation turns a missing match into "§null". For example, a type found in list
		// "struct" gives "§struct".
		result = StructureDescription.TYPE_VARIABLE_MARKER+result;
		return result;
	}

	/**
	 * Method to only return the related node for the modifying actions.
	 *
	 * @param listName name of the taglist from that the Node will be returned
	 * @return TagList the node definition of the searched Node
	 */
	private TagList getTagListNode(String listName) {
		TagList tagList;

		for (Iterator iterator = this.structureDescription.getTagLists().getTagList().iterator(); iterator.hasNext();) {
			tagList = (TagList) iterator.next();
			if (listName != null) {
				if (listName.equals(tagList.getName())) {
					return tagList;
				}
			}
		}

		return null;
	}

	/**
	 * Method to return the relevant typelist node for modifying actions.
	 *
	 * @param listName name of the typelist
	 * @return TypeList the node definition from the given typename
	 */
	private TypeList getTypeListNode(String listName) {
		TypeList typeList;

		for (Iterator iterator = this.structureDescription.getTypeLists().getTypeList().iterator(); iterator.hasNext();) {
			typeList = (TypeList) iterator.next();
			if (listName != null) {
				if (listName.equals(typeList.getName())) {
					return typeList;
				}
			}
		}

		return null;
	}

	/**
	 * Adds new entry to the given TypeList
	 *
	 * @param listName name of the typelist where the new type should be added
	 * @param newValue name of the additional type
	 * @return boolean true on success / false if the typelist already contains that type or the given listname is unknown
	 */
	public boolean addType(String listName, String newValue) {

		// The name must be given without the marker, since cache keys carry none.
		if (this.typeLists.containsKey(listName)) {
			ArrayList<String> actTypeList = this.typeLists.get(listName);

			if (!actTypeList.contains(newValue)) {
				// Both the cache and the JAXB node are updated, so the addition is visible at once
				// and persisted by save(). No color or key binding is registered for the new type.
				actTypeList.add(newValue);

				TypeList actList = getTypeListNode(listName);
				Type newType = new Type();
				newType.setName(newValue);
				actList.getType().add(newType);

				return true;
			}
		}

		return false;
	}

	/**
	 * Adds new entry to the given TagList.
	 *
	 * @param listName name of the taglist
	 * @param newValue new tag
	 * @return boolean true on success, false on error if the tag is already present or the listname is unknown
	 */
	public boolean addTag(String listName, String newValue) {

		if (this.tagLists.containsKey(listName)) {
			ArrayList<String> actTagList = this.tagLists.get(listName);

			if (!actTagList.contains(newValue)) {
				actTagList.add(newValue);

				TagList actList = getTagListNode(listName);
				Tag newTag = new Tag();
				newTag.setName(newValue);
				actList.getTag().add(newTag);

				return true;
			}
		}

		return false;
	}

	/**
	 * Modify existing TagList to delete an entry.
	 *
	 * @param listName name of the taglist
	 * @param newValue new value to delete
	 * @return boolean true on success / false on error if the value to delete is not present in the taglist
	 */
	public boolean deleteTag(String listName, String newValue) {

		if (this.tagLists.containsKey(listName)) {
			ArrayList<String> actTagList = this.tagLists.get(listName);

			if (actTagList.contains(newValue)) {
				// The cache entry is removed first. The result is true only when a matching Tag
				// node was also removed from the model.
				actTagList.remove(newValue);

				TagList actList = getTagListNode(listName);
				Tag res = null;

				for (Tag tag : actList.getTag()) {
					if (tag.getName().equals(newValue)) {
						res = tag;
						break;
					}
				}

				if (actList.getTag().remove(res)) {
					return true;
				}

			}
		}

		return false;
	}

	/**
	 * Modify existing TypeList to delete an entry.
	 *
	 * @param listName name of the typelist
	 * @param newValue type name to delete
	 * @return boolean true on success / false on error if the value to delete is not present
	 */
	public boolean deleteType(String listName, String newValue) {

		if (this.typeLists.containsKey(listName)) {
			ArrayList<String> actTypeList = this.typeLists.get(listName);

			if (actTypeList.contains(newValue)) {
				// Same order as deleteTag: the cache first, then the matching Type node, and the
				// result reports the node removal.
				actTypeList.remove(newValue);

				TypeList actList = getTypeListNode(listName);
				Type res = null;

				for (Type type : actList.getType()) {
					if (type.getName().equals(newValue)) {
						res = type;
						break;
					}
				}

				if (actList.getType().remove(res)) {
					return true;
				}

			}
		}

		return false;
	}

	/**
	 * External getter method to have an easier access to the transformed data.
	 *
	 * @return List<String> all type list names
	 */
	public ArrayList<String> getTypeListNames() {
		// A copy, so callers can change the returned list without touching the cache.
		return new ArrayList<String>(this.typeLists.keySet());
	}

	/**
	 * Extrenal getter method to have an easier access to the transformed data.
	 *
	 * @return List<String> all tag list names
	 */
	public ArrayList<String> getTagListNames() {
		return new ArrayList<String>(this.tagLists.keySet());

	}

	/**
	 * Returns the original location string.
	 *
	 * @return String returns the path to the structure description xml
	 */
	public String getLocation() {
		return this.location;
	}

	/**
	 * Returns the wizard class name.
	 *
	 * @return String class name (full qualified)
	 */
	public String getWizardClassName() {
		return this.structureDescription.getWizardClass();
	}

	/**
	 * Returns a list of all types for a given type
	 *
	 * @param type the name of type
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getTypelistByType(String type) {

		ArrayList<String> res = new ArrayList<String>();
		String actTypeListName =  getTypeListNameByType(type);

		// delete the type list marker at the beginning of the type list name
		res = this.typeLists.get(actTypeListName.substring(1));

		return res;

	}

	/**
	 * Returns the color for the given type.
	 *
	 * @param type the name of the type
	 * @return String color for the type
	 */
	public String getColorByType(String type) {
		return this.colorTable.get(type);
	}

	/**
	 * Returns a map of keybindings.
	 *
	 * @return HashMap<String, String>
	 */
	public HashMap<String, String> getKeyBindingsMap() {
		// The internal map itself is returned, so changes by the caller change the bindings used
		// here.
		return this.keyBindings;
	}

	/**
	 * Returns a list of all known types from all typelists.
	 *
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getAllTypes() {

		ArrayList<String> result = new ArrayList<String>();
		ArrayList<String> typeListNames = getTypeListNames();
		for (String typeListName : typeListNames) {
			// Keys come from the map itself, so each lookup finds its list. A type listed in two
			// typelists appears twice.
			ArrayList<String> actListTypes = getTypes(typeListName);

			for (String type : actListTypes) {
				result.add(type);
			}
		}

		// Ordering ignores case: "Chapter" sorts before "index".
		Collections.sort(result, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				if (o1 == null || o2 == null) {
					return -1;
				}
				return o1.toLowerCase().compareTo(o2.toLowerCase());
			}
		});

		return result;
	}

	/**
	 * Does cleanup of descriptions according to the actual type.
	 *
	 * @param current the current TSTE to clean
	 */
	public void cleanDescriptions(StructureTreeElement current) {

		String type = current.getType();
		// "n/a" marks an element without a real type. Its descriptions are left unchanged.
		if (type == null || type.equals("n/a")) {
			return;
		}
		String actTypeListName =  getTypeListNameByType(current.getType());

		ArrayList<NodeDescription> res = new ArrayList<NodeDescription>();

		for (NodeDescription nodeDescription : current.getDescriptions()) {
			// Keeps only descriptions whose type is the element's typelist variable, for example
			// "§struct". All others are dropped from the element.
			if (nodeDescription.getType().equals(actTypeListName)) {
				res.add(nodeDescription);
			}
		}

		current.setDescription(res);
	}

}
