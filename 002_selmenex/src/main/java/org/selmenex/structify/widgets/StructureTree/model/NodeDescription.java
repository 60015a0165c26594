package org.selmenex.structify.widgets.StructureTree.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.selmenex.structify.widgets.StructureTree.model.generated.structdescription.Div;

/**
 * Data object for the descriptions contained in a NodeDefinition.
 *
 */
public class NodeDescription implements Serializable{

	//--------------------------------------------------------------------------
	//  ATTRIBUTES
	//--------------------------------------------------------------------------

	/** internal reference to the generated jaxb element */
	private Div self;

	//--------------------------------------------------------------------------
	//  METHODS
	//--------------------------------------------------------------------------

	/**
	 * Constructor
	 *
	 * @param ref Div element from the generated structure description by jaxb.
	 */
	public NodeDescription(Div ref) {
		this.self = ref;
	}

	/**
	 * Returns if the type refers to a typelist (starts with the variable marker).
	 *
	 * @return boolean
	 */
	public boolean hasMultipleTypes() {
		// A type that starts with the marker, for example "§struct", names a typelist rather than
		// one concrete type. A null type counts as a single type.
		String actType = self.getType();

		if(actType != null) {
			if (actType.startsWith(StructureDescription.TYPE_VARIABLE_MARKER)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns if the node has multiple tags.
	 *
	 * @return boolean
	 */
	public boolean hasMultipleTags() {
		// The label uses the same marker convention: "§chapterTags" names a taglist, while a plain
		// label is one fixed tag.
		String actType = self.getLabel();

		if(actType != null) {
			if (actType.startsWith(StructureDescription.TYPE_VARIABLE_MARKER)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns all node descriptions from the child nodes of this element.
	 *
	 * @return ArrayList<NodeDescription>
	 */
	public ArrayList<NodeDescription> getChildDescriptions() {

		// A new list of new wrappers on every call, so changes to the result never reach the Div
		// children.
		ArrayList<NodeDescription> res = new ArrayList<NodeDescription>();
		List<Div> childs = self.getDiv();

		for (Div div : childs) {
			res.add(new NodeDescription(div));
		}

		return res;

	}

	/**
	 * Returns the type / name of the node.
	 *
	 * @return String
	 */
	public String getType() {
		return self.getType();
	}

	/**
	 * Returns all type names from the child nodes of this element.
	 *
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getChildTypeNames() {

		ArrayList<String> res = new ArrayList<String>();
		// Entries can still carry the marker, for example "§struct", and can be null when a child
		// has no type.
		List<Div> childs = self.getDiv();

		for (Div div : childs) {
			res.add(div.getType());
		}

		return res;

	}

	/**
	 * Returns the tagsname of the node.
	 *
	 * @return String
	 */
	public String getTagsName() {
		return self.getLabel();
	}

	/**
	 * Implements an equals method that tests if the toTest object equals this one (using the getType method).
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(NodeDescription toTest) {
		// Compares by type only, so two descriptions with the same type and different labels are
		// equal. This description's type must not be null.
		return this.getType().equals(toTest.getType());
	}

	/**
	 * Implements the toString method for the NodeDescription.
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ND:" + getType() + "/" + getTagsName();
	}

	/**
	 * Return the color for the actual node description.
	 *
	 * @return String
	 */
	public String getColor() {
		return this.self.getColor();
	}

	/**
	 * Returns if the NodeDescription has Specified FPTR (TRUE) in the description or not (FALSE).
	 *
	 * @return boolean
	 */
	public boolean hasFilePointer() {
		// Reports whether the attribute is present in the file, not its boolean value.
		return this.self.isSetContainsFptr();
	}

	/**
	 * Returns the wrapped Div object for hidden configurations.
	 *
	 * @return Div
	 */
	public Div getJaxBObject() {
		return this.self;
	}
}
