/*
 * Holds one metadata field as a name and a value; the name is fixed at construction, while the
 * value can be replaced later through setFieldValue.
 */
package org.selmenex.structify.model.beans;

import java.io.Serializable;

/**
 * One named metadata field (name/value pair) of a {@link MetadataStruct}.
 */
public class MdField implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fieldName;
	private String fieldValue;

	public MdField(String fieldName, String fieldValue) {
		this.fieldName = fieldName;
		this.fieldValue = fieldValue;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}
}
