/*
 * Shared DOM and XPath helpers: namespace-aware parsing and empty documents from one factory
 * setup, XPath selection through a single evaluate method, UTF-8 serialization, a skeleton ALTO
 * page, and reading an ALTO page's words into StyledString objects. getDocumentFromFileWOE turns
 * the exceptions of getDocumentFromFile into a logged null, and both writers end in
 * writeDocumentOnStream.
 */
package org.selmenex.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Rectangle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * DOM and XPath helpers. Documents are parsed namespace aware; the callers select
 * prefixed elements by name() (e.g. "//*[name()='mets:div']").
 */
public class XMLUtils {

	private static final Logger logger = Logger.getLogger(XMLUtils.class);

	public static final String ALTO_NAMESPACE = "http://www.loc.gov/standards/alto/ns-v2#";

	/**
	 * Only the factory is kept; each evaluation creates its own XPath object.
	 */
	private static final XPathFactory XPATH_FACTORY = XPathFactory.newInstance();

	public static Document createEmptyDoc() throws ParserConfigurationException {
		return newDocumentBuilderFactory().newDocumentBuilder().newDocument();
	}

	public static Document getDocumentFromFile(String path) throws ParserConfigurationException, SAXException, IOException {
		return newDocumentBuilderFactory().newDocumentBuilder().parse(new File(path));
	}

	/**
	 * @return the parsed document, or null (the error is logged)
	 */
	public static Document getDocumentFromFileWOE(String path) {
		// Callers must check for null; only the exception message reaches the log, not the stack
		// trace.
		try {
			return getDocumentFromFile(path);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			logger.error("unable to parse " + path + ": " + e.getMessage());
			return null;
		}
	}

	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// readPageStrings needs this: getElementsByTagNameNS with "*" matches by local name, which
		// a parser that is not namespace aware does not set.
		factory.setNamespaceAware(true);
		return factory;
	}

	public static Node selectNode(Node context, String xpath) {
		// Null when the xpath matches nothing.
		return (Node) evaluate(context, xpath, XPathConstants.NODE);
	}

	public static NodeList selectNodes(Node context, String xpath) {
		return (NodeList) evaluate(context, xpath, XPathConstants.NODESET);
	}

	public static String selectString(Node context, String xpath) {
		// The string value of the first match in document order, or an empty string when nothing
		// matches.
		return (String) evaluate(context, xpath, XPathConstants.STRING);
	}

	/**
	 * @return the number of nodes the xpath selects, -1 if it selects none (the callers then number their element 1)
	 */
	public static int count(Document doc, String xpath) {
		// Three matches give 3; none gives -1 rather than 0.
		int count = selectNodes(doc, xpath).getLength();
		return count == 0 ? -1 : count;
	}

	private static Object evaluate(Node context, String expression, QName returnType) {
		try {
			// Syntax errors become unchecked IllegalArgumentExceptions, so callers need no checked
			// handling.
			return XPATH_FACTORY.newXPath().evaluate(expression, context, returnType);
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException("invalid xpath: " + expression, e);
		}
	}

	/**
	 * @return the text of the first descendant element with the given (qualified) tag name, or null
	 */
	public static String getFirstSubElementFromElement(Node parent, String tagName) {
		// The parent must be an Element. The tag name is compared as written, prefix included, so
		// "mets:div" matches only elements with exactly that qualified name.
		NodeList elements = ((Element) parent).getElementsByTagName(tagName);
		return elements.getLength() == 0 ? null : elements.item(0).getTextContent();
	}

	public static void writeDocument(Document doc, String path) throws TransformerException {
		// The stream is closed on every path, and an IOException from opening or closing it is
		// rethrown as TransformerException, so callers see one exception type.
		try (OutputStream out = new FileOutputStream(path)) {
			writeDocumentOnStream(doc, out);
		} catch (IOException e) {
			throw new TransformerException(e);
		}
	}

	public static void writeDocumentOnStream(Document doc, OutputStream out) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.transform(new DOMSource(doc), new StreamResult(out));
	}

	/**
	 * Builds a new ALTO document alto/Description/MeasurementUnit + alto/Layout/Page/PrintSpace.
	 * 
	 * @return the PrintSpace element, to which the TextBlocks are appended
	 */
	public static Element createNewAltoDoc(String unit, String pageWidth, String pageHeight, String psHpos,
			String psVpos, String psHeight, String psWidth) throws ParserConfigurationException {
		Document doc = createEmptyDoc();
		Element alto = doc.createElement("alto");
		// The namespace is set as a plain attribute on an element created without one. It appears
		// in the written file as the default namespace, while the DOM elements themselves have no
		// namespace URI.
		alto.setAttribute("xmlns", ALTO_NAMESPACE);
		doc.appendChild(alto);
		Element description = doc.createElement("Description");
		alto.appendChild(description);
		Element measurementUnit = doc.createElement("MeasurementUnit");
		measurementUnit.setTextContent(unit);
		description.appendChild(measurementUnit);
		// An empty Styles element sits between Description and Layout, and the output keeps that
		// order.
		alto.appendChild(doc.createElement("Styles"));
		Element layout = doc.createElement("Layout");
		alto.appendChild(layout);
		Element page = doc.createElement("Page");
		// The page id and image number are fixed, so the document holds one page.
		page.setAttribute("ID", "Page1");
		page.setAttribute("PHYSICAL_IMG_NR", "1");
		page.setAttribute("WIDTH", pageWidth);
		page.setAttribute("HEIGHT", pageHeight);
		layout.appendChild(page);
		Element printSpace = doc.createElement("PrintSpace");
		printSpace.setAttribute("HPOS", psHpos);
		printSpace.setAttribute("VPOS", psVpos);
		printSpace.setAttribute("HEIGHT", psHeight);
		printSpace.setAttribute("WIDTH", psWidth);
		page.appendChild(printSpace);
		return printSpace;
	}

	/**
	 * Reads the String elements of an ALTO file in the order of their TextLines. The parent id
	 * is the running number of the TextLine; bold and italic come from the STYLE attribute or
	 * from the FONTSTYLE of the TextStyles referenced by STYLEREFS. Coordinates are taken as they are.
	 */
	public static ArrayList<StyledString> readPageStrings(String ocrFile) throws IOException, SAXException {
		Document doc;
		try {
			// The configuration error is rethrown unchecked, while parse and read errors still
			// leave as SAXException or IOException.
			doc = getDocumentFromFile(ocrFile);
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		HashMap<String, String> fontStyles = new HashMap<String, String>();
		// First maps the ID of every TextStyle in the document to its FONTSTYLE text, so each
		// STYLEREFS entry takes one lookup.
		NodeList textStyles = doc.getElementsByTagNameNS("*", "TextStyle");
		for (int i = 0; i < textStyles.getLength(); i++) {
			Element textStyle = (Element) textStyles.item(i);
			fontStyles.put(textStyle.getAttribute("ID"), textStyle.getAttribute("FONTSTYLE"));
		}
		ArrayList<StyledString> result = new ArrayList<StyledString>();
		NodeList lines = doc.getElementsByTagNameNS("*", "TextLine");
		for (int i = 0; i < lines.getLength(); i++) {
			// Strings are gathered per TextLine, so String elements outside any TextLine are
			// skipped.
			NodeList strings = ((Element) lines.item(i)).getElementsByTagNameNS("*", "String");
			for (int j = 0; j < strings.getLength(); j++) {
				Element string = (Element) strings.item(j);
				String style = string.getAttribute("STYLE");
				// STYLEREFS may list several whitespace-separated ids, and the font style of each
				// known one is appended to STYLE. With STYLEREFS "TS1 TS2", where only TS2 is
				// known and has FONTSTYLE "bold italic", the word is bold and italic even when
				// STYLE is empty.
				for (String ref : string.getAttribute("STYLEREFS").split("\\s+")) {
					if (fontStyles.containsKey(ref)) {
						style += " " + fontStyles.get(ref);
					}
				}
				// A missing or empty coordinate attribute makes parseDouble throw
				// NumberFormatException.
				Rectangle rect = new Rectangle(toInt(string.getAttribute("HPOS")), toInt(string.getAttribute("VPOS")),
						toInt(string.getAttribute("WIDTH")), toInt(string.getAttribute("HEIGHT")));
				// Bold and italic are substring tests on the combined style text. The parent id is
				// the 1-based index of the TextLine across the whole document.
				result.add(new StyledString(string.getAttribute("CONTENT"), rect, style.contains("bold"),
						style.contains("italic"), i + 1));
			}
		}
		return result;
	}

	private static int toInt(String value) {
		// Rounds decimal coordinates to the nearest int, so "12.5" gives 13 and "12.4" gives 12.
		return (int) Math.round(Double.parseDouble(value));
	}
}
