/*
 * Builds a DOM in a journal's native import layout from an OJSXml and writes it to a file that
 * declares a doctype. save walks the issues, their non-empty sections and their articles in list
 * order, appending elements through addElement and addText. addText leaves out empty optional
 * elements, while addLocaleText always writes its element and tags it with the value's locale. The
 * append order is the element order in the file, which must stay in step with the declared DTD.
 */
package org.selmenex.utils;

import java.io.File;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.selmenex.utils.beans.LocaleString;
import org.selmenex.utils.beans.OJSAbstract;
import org.selmenex.utils.beans.OJSArticle;
import org.selmenex.utils.beans.OJSAuthor;
import org.selmenex.utils.beans.OJSIssue;
import org.selmenex.utils.beans.OJSSection;
import org.selmenex.utils.beans.OJSXml;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the OJS 2.x native import XML (issues/issue/section/article) of an {@link OJSXml}.
 */
public class OJSUtils {

	/** structure type of a review (Rezension) in the review sections */
	public static final String RECENS_TYPE = "rezension";
	/** separates the authors in the creator metadata */
	public static final String AUTHOR_DELIM = ";";
	/** separates the parts of an author's name */
	public static final String NAME_DELIM = "\\s+";

	/**
	 * Written as the output's DOCTYPE public and system identifiers.
	 */
	private static final String DOCTYPE_PUBLIC = "-//PKP//OJS Articles and Issues XML//EN";
	private static final String DOCTYPE_SYSTEM = "http://pkp.sfu.ca/ojs/dtds/2.4.8/native.dtd";

	/**
	 * @param pdfLocation the PDF of the whole issue, referenced as its issue galley
	 */
	public static void save(String xmlLocation, OJSXml xml, String pdfLocation) throws ParserConfigurationException, TransformerException {
		Document doc = XMLUtils.createEmptyDoc();
		Element issues = doc.createElement("issues");
		doc.appendChild(issues);
		for (OJSIssue issue : xml.getIssues()) {
			Element issueElem = addElement(issues, "issue");
			// Every issue is marked published.
			issueElem.setAttribute("published", "true");
			addLocaleText(issueElem, "title", issue.getTitle());
			// Volume, number, year and publish date are left out when null or empty.
			addText(issueElem, "volume", issue.getVolume(), false);
			addText(issueElem, "number", issue.getNumber(), false);
			addText(issueElem, "year", issue.getYear(), false);
			addText(issueElem, "date_published", issue.getPublishDate(), false);
			for (OJSSection section : issue.getSections()) {
				// A section without articles gets no element at all, not even its titles.
				if (section.getArticles().isEmpty()) {
					continue;
				}
				Element sectionElem = addElement(issueElem, "section");
				for (LocaleString title : section.getTitles()) {
					addLocaleText(sectionElem, "title", title);
				}
				for (OJSArticle article : section.getArticles()) {
					addArticle(sectionElem, article);
				}
			}
			// The galley comes after the sections and takes its locale from the issue title; every
			// issue references the same pdfLocation.
			Element galley = addElement(issueElem, "issue_galley");
			galley.setAttribute("locale", issue.getTitle().getLocale().toString());
			addText(galley, "label", "PDF", true);
			Element href = addElement(addElement(galley, "file"), "href");
			href.setAttribute("src", pdfLocation);
			href.setAttribute("mime_type", "application/pdf");
		}
		// The two doctype properties make the transformer emit the DOCTYPE declaration;
		// indentation only affects layout.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, DOCTYPE_PUBLIC);
		transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, DOCTYPE_SYSTEM);
		transformer.transform(new DOMSource(doc), new StreamResult(new File(xmlLocation)));
	}

	private static void addArticle(Element section, OJSArticle article) {
		// Writes the locale attribute, then titles, abstracts, authors, pages and publish date, in
		// this order.
		Element articleElem = addElement(section, "article");
		articleElem.setAttribute("locale", article.getLocale().toString());
		for (LocaleString title : article.getTitles()) {
			addLocaleText(articleElem, "title", title);
		}
		for (OJSAbstract abstr : article.getAbstracts()) {
			addLocaleText(articleElem, "abstract", abstr);
		}
		List<OJSAuthor> authors = article.getAuthors();
		for (int i = 0; i < authors.size(); i++) {
			OJSAuthor author = authors.get(i);
			Element authorElem = addElement(articleElem, "author");
			// Only the first author in list order is the primary contact: i 0 gives "true" and
			// every other author "false".
			authorElem.setAttribute("primary_contact", String.valueOf(i == 0));
			// First name, last name and email are always written, as empty elements when null;
			// middle name and country only when present.
			addText(authorElem, "firstname", author.getFirstName(), true);
			addText(authorElem, "middlename", author.getMiddleName(), false);
			addText(authorElem, "lastname", author.getLastName(), true);
			addText(authorElem, "country", author.getCountry(), false);
			addText(authorElem, "email", author.getEmail(), true);
		}
		String pages = article.getFromPage();
		// From 12 to 15 gives "12-15", and a missing or equal end page leaves "12". Without a
		// start page no pages element is written, even when an end page exists.
		if (pages != null && article.getToPage() != null && !article.getToPage().equals(pages)) {
			pages += "-" + article.getToPage();
		}
		addText(articleElem, "pages", pages, false);
		addText(articleElem, "date_published", article.getDatePublished(), false);
	}

	private static Element addElement(Element parent, String name) {
		// Created through the parent's owner document so the element belongs to the same DOM.
		Element elem = parent.getOwnerDocument().createElement(name);
		parent.appendChild(elem);
		return elem;
	}

	/**
	 * Appends an element with the text; an optional one only if the text is not empty.
	 * 
	 * @return the new element, or null
	 */
	private static Element addText(Element parent, String name, String text, boolean required) {
		// A required element is never skipped, and addLocaleText relies on that when it calls
		// setAttribute on the result.
		if (!required && (text == null || text.isEmpty())) {
			return null;
		}
		Element elem = addElement(parent, name);
		elem.setTextContent(text == null ? "" : text);
		return elem;
	}

	private static void addLocaleText(Element parent, String name, LocaleString value) {
		addText(parent, name, value.getString(), true).setAttribute("locale", value.getLocale().toString());
	}
}
