package org.selmenex.structify.widgets.StructureTree.model.generated.structdescription;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the generated package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Qualified name of the global wizardClass element, in the empty namespace used throughout
	 * this schema.
	 */
	private final static QName _WizardClass_QNAME = new QName("", "wizardClass");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: generated
	 *
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link TypeLists }
	 *
	 */
	public TypeLists createTypeLists() {
		return new TypeLists();
	}

	/**
	 * Create an instance of {@link TypeList }
	 *
	 */
	public TypeList createTypeList() {
		return new TypeList();
	}

	/**
	 * Create an instance of {@link Type }
	 *
	 */
	public Type createType() {
		return new Type();
	}

	/**
	 * Create an instance of {@link Tag }
	 *
	 */
	public Tag createTag() {
		return new Tag();
	}

	/**
	 * Create an instance of {@link Div }
	 *
	 */
	public Div createDiv() {
		return new Div();
	}

	/**
	 * Create an instance of {@link StructMapDescription }
	 *
	 */
	public StructMapDescription createStructMapDescription() {
		return new StructMapDescription();
	}

	/**
	 * Create an instance of {@link DocumentStructuringDescription }
	 *
	 */
	public DocumentStructuringDescription createDocumentStructuringDescription() {
		return new DocumentStructuringDescription();
	}

	/**
	 * Create an instance of {@link TagLists }
	 *
	 */
	public TagLists createTagLists() {
		return new TagLists();
	}

	/**
	 * Create an instance of {@link TagList }
	 *
	 */
	public TagList createTagList() {
		return new TagList();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 *
	 */
	@XmlElementDecl(namespace = "", name = "wizardClass")
	public JAXBElement<String> createWizardClass(String value) {
		// The wizardClass element has a simple string type and no class of its own, so it is
		// wrapped in a JAXBElement carrying its element name; the null scope marks it as a global
		// declaration.
		return new JAXBElement<String>(_WizardClass_QNAME, String.class, null, value);
	}

}
