/*
 * Turns each PDF-XML file in a folder into one ALTO document per PAGE. TEXT elements become
 * TextLines, which are grouped into TextBlocks by their vertical gaps, and TOKENs become String
 * elements separated by SP. Every coordinate is scaled by the ratio of the real image width to the
 * width given in the XML, then shifted so it is relative to the image origin. The static
 * scalingFactor is set once per page before any convertCoord call, so that order inside the page
 * loop must hold. The ALTO XML and a copy of the page image are written beside the source file,
 * named by the zero-padded image number.
 */
package org.selmenex.tools;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.selmenex.utils.FileUtils;
import org.selmenex.utils.XMLUtils;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Konvertiert die PDF-XML Hierarchie: PAGE-IMAGE-TEXT-TOKEN in die
 * Alto-Hierarchie: PrintSpace-TextBlock-TextLine-String
 * <br>
 * Pro Seite wird ein Alto XML geschrieben und das Seitenbild daneben als PNG kopiert.
 */
public class ConvertPDF2XML2Alto {
    private static int imageCounter = 0;
    /**
     * Largest gap in scaled pixels between the previous line's bottom and the next line's top that
     * still keeps both lines in one block.
     */
    private static int MAX_LINE_SPACEING = 65; 
    /**
     * Never reset between pages or files, so block IDs keep rising across the whole run: a first
     * page with three blocks gives B1 to B3, and the next page starts at B4.
     */
    private static int blockCounter = 0;
    /**
     * Padding for eight-character output names: imgNumber "12" gives ZEROS.substring(2) + "12" =
     * "00000012". A number longer than eight characters makes substring throw.
     */
    private static String ZEROS = "00000000";
    // Scalingfaktor pro Seite, muss 1.0 ergeben, wenn nicht skaliert wurde
    private static double scalingFactor;
    public static void main(String[] args) {
        String sourcePath = null;
        // The single try covers the whole loop, so an exception in one file stops all remaining
        // files.
        try {
            // Source Directory
            String sourceFolder = args.length > 0 ? args[0] : "D:\\Material\\Sprachinselfreunde\\WB_III\\pdfxml";
            File sf = new File(sourceFolder);
            // listFiles returns null when the path is not a directory, which surfaces as a
            // NullPointerException in the loop and is printed by the catch.
            File fileList[] = sf.listFiles();
            
            for (int i = 0; i < fileList.length; i++) {
                File act = fileList[i];
                // The match is case-sensitive; only names ending in lowercase ".xml" are
                // converted.
                if(act.getAbsolutePath().endsWith(".xml"))
                    convertFile2Alto(act.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("Fin!");
    }

    private static void convertFile2Alto(String sourcePath) throws ParserConfigurationException,
            SAXException,
            IOException,
            TransformerException {
        File sourceFile = new File(sourcePath);
        // Lade DOM der PDF-XML
        Document sourceDoc = XMLUtils.getDocumentFromFile(sourcePath);
        // Selektiere alle Pages als Basis für Output XMLs
        NodeList pages = XMLUtils.selectNodes(sourceDoc, "//PAGE");
        // Läuft über alle Seiten
        for (int i = 0; i < pages.getLength(); i++) {
            Element actPage = (Element)pages.item(i);
            // Only the first IMAGE under the page is used; its href is resolved against the source
            // file's folder.
            Element image = (Element)XMLUtils.selectNode(actPage, ".//IMAGE");
            String imageLocation = image.getAttribute("href");
            // The SWT image is loaded only to read its real pixel width, and it is disposed right
            // after to free its native resources.
            Image imgD = new Image(Display.getCurrent(), sourceFile.getParent() + "/" + imageLocation);
            ImageData imgData = imgD.getImageData();
            int origImagewidth = imgData.width;
            imgD.dispose();
            // Must run before the convertCoord calls below. Example: a 2480 px wide image with XML
            // width 595.3 gives a factor of about 4.166, so an XML x of 100.0 becomes 416.
            scalingFactor = calculateScalingFactor(origImagewidth, image.getAttribute("width"));
            int imageWidth = convertCoord(image.getAttribute("width"));
            int imageHeight = convertCoord(image.getAttribute("height"));
            // The image offset is subtracted from every line and string position, so ALTO
            // coordinates start at the image's top-left corner.
            int imageHPOS = convertCoord(image.getAttribute("x"));
            int imageVPOS = convertCoord(image.getAttribute("y"));
            // Erstelle neues Alto Dokument in Bildgröße
            int pageWidth = imageWidth;
            int pageHeight = imageHeight;
            Element printspace = XMLUtils.createNewAltoDoc("pixel",
                                                           "" + pageWidth,
                                                           "" + pageHeight,
                                                           "0",
                                                           "0",
                                                           "" + pageHeight,
                                                           "" + pageWidth);
            Document actDoc = printspace.getOwnerDocument();
            Element actTextBlock = null;
            boolean freshBlock = true;
            // Bounds start at the extremes so the first line's min and max replace them outright.
            int l = Integer.MAX_VALUE;
            int t = Integer.MAX_VALUE;
            int r = Integer.MIN_VALUE;
            int b = Integer.MIN_VALUE;
            int lastBottom = 0;
            // Auswahl aller TEXT Regions, d.h. der ALTO TextLines
            NodeList textRegions = XMLUtils.selectNodes(actPage, ".//TEXT");
            for (int j = 0; j < textRegions.getLength(); j++) {
                Element actTextRegion = (Element)textRegions.item(j);
                Element actTextLine = actDoc.createElement("TextLine");
                actTextLine.setAttribute("ID", actTextRegion.getAttribute("id"));
                int height = convertCoord(actTextRegion.getAttribute("height"));
                int top = convertCoord(actTextRegion.getAttribute("y")) - imageVPOS;
                int bottom =
                        convertCoord(actTextRegion.getAttribute("y")) - imageVPOS + height;
                int actWidth = convertCoord(actTextRegion.getAttribute("width"));
                int left = convertCoord(actTextRegion.getAttribute("x")) - imageHPOS;
                // Erkenne Blocks und speichere Attribute des vorhergehenden Blocks
                if (freshBlock ||
                    (top - lastBottom > MAX_LINE_SPACEING || lastBottom - 50 > top)) {
                    freshBlock = false;
                    // The previous block is finished with its bounding box before the bounds are
                    // reset for the new one.
                    if (actTextBlock != null) {
                        actTextBlock.setAttribute("ID", "B" + (++blockCounter));
                        actTextBlock.setAttribute("WIDTH", "" + (r - l));
                        actTextBlock.setAttribute("HEIGHT", "" + (b - t));
                        actTextBlock.setAttribute("HPOS", "" + l);
                        actTextBlock.setAttribute("VPOS", "" + t);
                        printspace.appendChild(actTextBlock);
                        l = Integer.MAX_VALUE;
                        t = Integer.MAX_VALUE;
                        r = Integer.MIN_VALUE;
                        b = Integer.MIN_VALUE;
                    }
                    actTextBlock = actDoc.createElement("TextBlock");
                }
                // Untersuche Breite und Höhe des Blocks
                l = Math.min(left, l);
                t = Math.min(top, t);
                r = Math.max(left + actWidth, r);
                b = Math.max(top + height, b);
                lastBottom = bottom;
                actTextLine.setAttribute("WIDTH", "" + actWidth);
                actTextLine.setAttribute("HEIGHT", "" + height);
                actTextLine.setAttribute("HPOS", "" + left);
                actTextLine.setAttribute("VPOS", "" + top);
                // Jetzt schaue nach und hole aus der TOKEN Hierachie die Strings und Koordinaten
                NodeList tokens = XMLUtils.selectNodes(actTextRegion, ".//TOKEN");
                for (int k = 0; k < tokens.getLength(); k++) {
                    Element actToken = (Element)tokens.item(k);
                    // SP goes only between strings, never before the first one.
                    if (k > 0) actTextLine.appendChild(actDoc.createElement("SP"));
                    Element actString = actDoc.createElement("String");
                    actTextLine.appendChild(actString);
                    actString.setAttribute("ID", actToken.getAttribute("id"));
                    actString.setAttribute("WIDTH",
                                           "" + convertCoord(actToken.getAttribute("width")));
                    actString.setAttribute("HEIGHT",
                                           "" + convertCoord(actToken.getAttribute("height")));
                    actString.setAttribute("HPOS",
                                           "" + (convertCoord(actToken.getAttribute("x")) -
                                                 imageHPOS));
                    actString.setAttribute("VPOS",
                                           "" + (convertCoord(actToken.getAttribute("y")) -
                                                 imageVPOS));
                    actString.setAttribute("CONTENT", actToken.getTextContent().trim());
                    // Mögliche STYLE Überprüfungen:
                    String style = "";
                    if (actToken.getAttribute("bold").equals("yes")) {
                        style = "bold";
                    }
                    if (actToken.getAttribute("italic").equals("yes")) {
                        style += " italics";
                    }
                    if (style.trim().length() > 0) {
                        actString.setAttribute("STYLE", style.trim());
                    }
                }
                // Zeile an den aktuellen Block anhängen
                actTextBlock.appendChild(actTextLine);
                lastBottom = bottom;
            }
            // The last block of a page is flushed here, because inside the loop a block is only
            // written when the next one begins. A page without TEXT gets an empty PrintSpace.
            if (actTextBlock != null) {
                actTextBlock.setAttribute("ID", "B" + (++blockCounter));
                actTextBlock.setAttribute("WIDTH", "" + (r - l));
                actTextBlock.setAttribute("HEIGHT", "" + (b - t));
                actTextBlock.setAttribute("HPOS", "" + l);
                actTextBlock.setAttribute("VPOS", "" + t);
                printspace.appendChild(actTextBlock);
            }
            File img = new File(sourceFile.getParent() + "/" + imageLocation);
            // The number lies between the first space and the first dot of the href, so "page
            // 12.png" gives "12". Without a space, indexOf returns -1 and the number starts at
            // index 0.
            String imgNumber = imageLocation.substring(imageLocation.indexOf(" ") + 1,imageLocation.indexOf("."));
            String outputPath = sourceFile.getParent() + "/" + ZEROS.substring(imgNumber.length())+imgNumber + ".xml";
            XMLUtils.writeDocument(actDoc, outputPath);
            // The image file is copied byte for byte under the output name with ".png"; it is not
            // re-encoded.
            FileUtils.copyFile(img, new File(outputPath.replace(".xml", ".png")) );
            System.out.println("written: " + outputPath);
             
        }
    }
    /**
     * Berechnet Scaling Faktor - muss 1.0 ergeben wenn nicht skaliert wurde
     * @param origImagewidth Breite des Originalbildes in Pixel
     * @param xmlImgWidth Breite des Bildes laut XML
     * @return Verhältnis Originalbreite zu XML-Breite
     */
    private static double calculateScalingFactor(int origImagewidth, String xmlImgWidth) {
        // An empty or non-numeric width attribute makes parseDouble throw, which aborts the run.
        double xmlImageWidth = Double.parseDouble(xmlImgWidth);
        return (origImagewidth*1.0/xmlImageWidth);
    }
    /**
     * Wendet Scaling Faktor auf alle XML Attribute an
     * @param attribute Koordinatenwert aus dem XML
     * @return skalierter, abgeschnittener Pixelwert
     */
    private static int convertCoord(String attribute) {
        float actVal = Float.parseFloat(attribute);
        // The cast truncates toward zero, so 10.9 at factor 1.0 becomes 10.
        return (int)(actVal * scalingFactor);
    }
}
