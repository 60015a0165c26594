/*
 * Top-level holder for the list of issues; the list stays null until setIssues is called.
 */
package org.selmenex.utils.beans;

import java.util.ArrayList;

public class OJSXml {
	private ArrayList<OJSIssue> issues;

	public ArrayList<OJSIssue> getIssues() {
		return issues;
	}

	public void setIssues(ArrayList<OJSIssue> issues) {
		this.issues = issues;
	}

}
