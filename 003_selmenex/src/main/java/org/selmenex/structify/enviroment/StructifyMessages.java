/*
 * Collects user-facing status and dialog texts as constants, with get filling the ### placeholder
 * of a template. Prefix messages end in a colon and a space so that a path, ID or element name can
 * be appended directly. The count suffixes begin with a space so they can follow a number.
 */
package org.selmenex.structify.enviroment;

/**
 * Class for some application-specific messages
 * 
 * 
 */
public class StructifyMessages {

	/** message for deleting grouping elements */
	public static final String DELETED_ALL_SELECTED_STRUCT_ELEMS = "deleted all selected structural elements and their child elements! ";
	public static final String ADDED_NEW_STRUCT_ELEM = "created new structural element: ";

	public static final String ADDED_TO_SELECTION_ELEM_WITH_ID = "added to selection the element with ID: ";

	public static final String CURRENT_SELECTION = "current selection: ";

	/**
	 * The leading space lets a count be prepended directly: 3 + ELEMENTS gives "3 elements".
	 */
	public static final String ELEMENTS = " elements";

	public static final String CHILD_ELEMENTS = " child-elements";
	public static final String LOADED_DATA_FOR_IMG = "loaded data for image: ";
	public static final String SAVED_TO = "saved data to: ";
	public static final String LOADED_FROM = "data loaded from: ";
	public static final String UNABLE_TO_SAVE = "unable to save data to: ";
	public static final String UNABLE_TO_LOAD = "unable to load data from: ";
	public static final String EXPORTED_TO = "exported data to: ";
	public static final String IMPORTED_FROM = "data imported from: ";
	public static final String UNABLE_TO_EXPORT = "unable to export data to: ";
	public static final String UNABLE_TO_IMPORT = "unable to import data from: ";
	/**
	 * The only constant here that contains ###, which get replaces with the caller's text.
	 */
	public static final String FETCHED_OCR_FOR = "fetched OCR for ### sructure elements";
	public static final String DESC_SAVED_TO = "structure description saved to: ";
	public static final String DESC_LOADED_FROM = "structure description loaded from: ";
	public static final String UNABLE_TO_SAVE_DESCRIPTION_TO = "unable to save description to: ";
	public static final String UNABLE_TO_LOAD_DESCRIPTION_FROM = "unable to load description from: ";
	public static final String SELECT_OCR_ELEMENT_TO_ADD_TO_CURRENT_ELEMENT = "select OCR-Element which shall be added to current Element!";
	public static final String STOP_WIZARD = "stopping actual wizard.";
	public static final String PRESS_STOP = "Press STOP in the Wizard-Tab to stop auto-creating elements!";
	public static final String CHOOSE_TYPES_FOR_STRUCTURAL_ELEMENTS = "Choose types for structural elements!";
	public static final String UNABLE_TO_CREATE_ELEMENT = "unable to create element! Validation restriction!";
	public static final String RECT_ALREADY_EXISTS = "unable to create element! Element with same dimensions already exists!";
	public static final String WARNING = "Warning!!!";
	public static final String YOU_HAVE_UNSAVED_CHANGES = "There are unsaved changes! Really want to exit?";
	public static final String APP_TITLE = "STRUCTIFY";
	public static final String LOADING_THUMBS = "loading OCR and thumbnails ....";

	public static final String JAXBNULLWARNING = "couldn't read Attribute";

	public static final String NEW_STRUCTURE = "new structure";

	public static final String MOVING_ELEMENT = "moving element: ";

	public static final String MOVED_ELEMENT = "moved element: ";

	public static final String COPIED_ELEMENT = "copied element: ";

	public static final String RESTORED_TREE = "restored full structure tree.";
	
	public static final String EXPORTED_TOOK = "export took: ";

	/**
	 * Replaces every ### in msg, which must not be null: get(FETCHED_OCR_FOR, "12") returns
	 * "fetched OCR for 12 sructure elements", and a message without ### comes back unchanged.
	 * replaceAll treats the replacement as a regex replacement string, so a '$' or a backslash in
	 * it is interpreted rather than copied and can throw.
	 */
	public static String get(String msg, String replacement) {
		return msg.replaceAll("###", replacement);
	}
}
