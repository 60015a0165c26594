/*
 * Holds one author of an article as five plain string fields (first, middle and last name, email,
 * country), each starting as null and set or read only through its own setter and getter, which
 * store and return the value as given without any check.
 */
package org.selmenex.utils.beans;

public class OJSAuthor {
	/**
	 * Every field stays null until its setter is called, so callers must expect null for any part
	 * not supplied.
	 */
	private String firstName = null;
	private String middleName = null;
	private String lastName = null;
	private String email = null;
	private String country = null;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

}
