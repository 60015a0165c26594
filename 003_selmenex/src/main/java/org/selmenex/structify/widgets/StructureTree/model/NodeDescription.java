package org.selmenex.structify.widgets.StructureTree.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.selmenex.structify.widgets.StructureTree.model.generated.structdescription.Div;

/**
 * Separate Wrapper Methods around the Jaxb Div Objects
 */
public class NodeDescription implements Serializable {

	// the wrapped JAXB div
	private Div self;

	/**
	 * Constructor
	 * 
	 * @param ref the div to wrap
	 */
	public NodeDescription(Div ref) {
		this.self = ref;
	}

	/**
	 * @return true if the type starts with the marker "§"
	 */
	public boolean hasMultipleTypes() {
		String actType = this.self.getType();
		// A null type counts as no multiple types.
		if (actType != null && actType.startsWith("§")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return true if the label starts with the marker "§"
	 */
	public boolean hasMultipleTags() {
		String actType = this.self.getLabel();
		if (actType != null && actType.startsWith("§")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return the Children
	 */
	public ArrayList<NodeDescription> getChildDescriptions() {
		// Every call wraps the divs in new NodeDescription objects.
		ArrayList<NodeDescription> res = new ArrayList<NodeDescription>();
		List<Div> childs = this.self.getDiv();
		for (Div div : childs) {
			res.add(new NodeDescription(div));
		}
		return res;
	}

	/**
	 * Get the Type Member of this Object
	 */
	public String getType() {
		return this.self.getType();
	}

	/**
	 * Get the Types from the children in the tree
	 */
	public ArrayList<String> getChildTypeNames() {
		ArrayList<String> res = new ArrayList<String>();
		List<Div> childs = this.self.getDiv();
		for (Div div : childs) {
			res.add(div.getType());
		}
		return res;
	}

	/**
	 * Get the Tags Member of this Object
	 */
	public String getTagsName() {
		return this.self.getLabel();
	}

	/**
	 * Only for the types are important in the equality test! Tags isn't
	 * involved!
	 */
	public boolean equals(NodeDescription toTest) {
		if (toTest != null && this.getType() != null) {
			return this.getType().equals(toTest.getType());
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return "ND:" + getType() + "/" + getTagsName();
	}

	public String getColor() {
		return this.self.getColor();
	}

	/**
	 * @return whether the containsFptr attribute of the div is set
	 */
	public boolean hasFilePointer() {
		// This reports whether the containsFptr attribute is set, not what its value is.
		return this.self.isSetContainsFptr();
	}

	public Div getJaxBObject() {
		return this.self;
	}

}
