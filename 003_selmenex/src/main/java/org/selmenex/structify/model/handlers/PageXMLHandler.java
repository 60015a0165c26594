/*
 * Reads a PAGE XML file through JAXB into a flat list of blocks, separators, lines and words on an
 * OCRPageData. Each kind is numbered by a counter kept on the handler and reset on every parse.
 * Lines refer back to the number of their block, and words to the number of their line, through
 * parentRef. When the attached OCRDataStructure applies OCR structure, "structure" types in the
 * custom attributes of regions, lines and words become StructifiedElement children of the tree
 * root. writeOcrFile only logs.
 */
package org.selmenex.structify.model.handlers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.selmenex.structify.enviroment.Enviroment;
import org.selmenex.structify.model.beans.OCRDataStructure;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRBlock;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRLine;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPage;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRSeparator;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRString;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page.GraphicRegionType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page.ImageRegionType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page.PageType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page.PcGtsType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page.RegionType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page.SeparatorRegionType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page.TableRegionType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page.TextLineType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page.TextRegionType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page.WordType;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.NodeDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.MapUtils;
import org.selmenex.utils.OCRXMLUtils;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Handler for PageXML
 */
public class PageXMLHandler implements IOCRPageDataHandler {

    private static final long serialVersionUID = 1L;
    /**
     * Type labels for parsed objects. Only BLOCK_SEPARATOR and TABLE are assigned in this class.
     */
    public static final String BLOCK_PICTURE = "Picture";
    public static final String BLOCK_TEXT = "Text";
    public static final String BLOCK_SEPARATOR = "Separator";
    public static final String BLOCK_SEPARATOR_BOX = "SeparatorsBox";
    public static final String TABLE = "Table";

    private static Logger logger = Logger.getLogger(PageXMLHandler.class);
    /**
     * Each counter holds the last reading order given out for its kind. lineCounter and
     * blockCounter also serve as parent references for the next level down.
     */
    private int lineCounter;
    private int stringCounter;
    private int blockCounter;
    private int paragraphCounter;
    private int seppicounter;
    private int tableCounter;
    /**
     * Replaced only when parseOcrFile receives an OCRDataStructure. Otherwise the structure from
     * an earlier call stays, and tags are added to that tree.
     */
    private OCRDataStructure ds = null;

    @Override
    public IOCRPageData parseOcrFile(IOCRPageData ocrPageData, IOCRDataStructure data) {
        OCRPageData res = (OCRPageData) ocrPageData;
        try {
            if (data instanceof OCRDataStructure) {
                this.ds = (OCRDataStructure) data;
            }
            // The root type is set only when structure tags from the file are going to be applied.
            if (this.ds != null && this.ds.getApplyOcrStructure()) {
                this.ds.getTreeRoot().setTypeUnchecked("page-XML-Structure");
            }
            JAXBContext jaxbContext = JAXBContext.newInstance("org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page");
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            File actFile = new File(res.getOcrFileLocation());

            FileInputStream fis = new FileInputStream(actFile);
            logger.debug("unmarshalling: " + actFile);
            // no DTDs or external entities are resolved while reading
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader xsr = xif.createXMLStreamReader(fis);
            Object obj = unmarshaller.unmarshal(xsr);
            // The unmarshalled root comes wrapped in a JAXBElement, and the cast expects a PcGts
            // root.
            PcGtsType pageDoc = ((JAXBElement<PcGtsType>) obj).getValue();
            PageType page = pageDoc.getPage();
            OCRPage pageObj = new OCRPage();
            pageObj.setWidth(page.getImageWidth());
            pageObj.setHeight(page.getImageHeight());
            pageObj.setOrigFileName(res.getOcrFileLocation());
            res.setPage(pageObj);
            List<RegionType> blocks = page.getTextRegionOrImageRegionOrLineDrawingRegion();
            // Numbering restarts at 1 for each parsed page.
            this.lineCounter = 0;
            this.stringCounter = 0;
            this.paragraphCounter = 0;
            this.blockCounter = 0;
            this.seppicounter = 0;
            this.tableCounter = 0;
            for (int i = 0; i < blocks.size(); i++) {
                RegionType b = blocks.get(i);
                applyBlock(b, res, null);
                // applyBlock converts only the top-level region, never its nested regions. These
                // are cleared from the JAXB object once the region is handled.
                b.unsetTextRegionOrImageRegionOrLineDrawingRegion();
            }
            // PAGE coordinates are image pixels, so no scaling is needed.
            ocrPageData.setMeasurementFactor(1);
            fis.close();
        } catch (JAXBException e) {
            e.printStackTrace();
        } catch (XMLStreamException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        res.setLoaded(true);
        return res;
    }

    /**
     * The bounding rectangle comes from the region's polygon points. blockCounter grows for every
     * region, separators included, even though a separator's OCRBlock is never added. For example
     * text, separator, text gives blocks 1 and 3 and separator 1.
     */
    private void applyBlock(RegionType b, OCRPageData res, String parentType) {
        OCRBlock ob = new OCRBlock();
        org.eclipse.swt.graphics.Rectangle regionRect = OCRXMLUtils.calculateRectFromPoints(b.getCoords().getPoints());
        OCRXMLUtils.applyRectangleToObject(ob, regionRect);
        applyStructureTag(b.getCustom(), regionRect, res);
        ob.setReadingOrder(++this.blockCounter);
        // Graphic and image regions both become illustrations.
        if (b instanceof GraphicRegionType
                || b instanceof ImageRegionType) {
            ob.setType(Enviroment.ILLUSTRATION);
            res.add(ob);
        } else if (b instanceof SeparatorRegionType) {
            OCRSeparator seppi = new OCRSeparator();
            OCRXMLUtils.applyRectangleToObject(seppi, OCRXMLUtils.calculateRectFromPoints(b.getCoords().getPoints()));
            seppi.setReadingOrder(++this.seppicounter);
            seppi.setType(BLOCK_SEPARATOR);
            res.add(seppi);
        } else if (b instanceof TableRegionType) {
            ob.setType(TABLE);
            res.add(ob);
        } else { //default is standard textblock type
            ob.setType(Enviroment.TEXTBLOCK_TYPE);
            res.add(ob);
            if (b instanceof TextRegionType) {
                applyLines(((TextRegionType) b).getTextLine(), res);
            }
        }
    }

    /**
     * Does nothing unless a structure is attached and applies OCR structure. Each type found
     * becomes its own element under the tree root, holding the object's rectangle. Its page index
     * is found by looking up res in the page map.
     */
    private void applyStructureTag(String custom, org.eclipse.swt.graphics.Rectangle regionRect, OCRPageData res) {
        if (this.ds == null || !this.ds.getApplyOcrStructure()) {
            return;
        }
        ArrayList<String> types = getTypesFromCustomTag(custom);
        for (String type : types) {
            StructifiedElement newElem = new StructifiedElement((NodeDescription) null);
            newElem.setRectangle(regionRect);
            newElem.setPageIndex(MapUtils.getKeyByValue(this.ds.getPageMap(), res));
            newElem.setTypeUnchecked(type);
            newElem.setHasFilePointer(true);
            this.ds.getTreeRoot().addChild(newElem);
        }
    }

    /**
     * Splits on single spaces. The token that follows "structure" loses its braces, is split on
     * ";", and every part with a colon yields the text after its first colon. For example
     * "readingOrder {index:0;} structure {type:heading;}" gives "{type:heading;}", then
     * "type:heading", then "heading". A null attribute gives an empty list.
     */
    private ArrayList<String> getTypesFromCustomTag(String custom) {
        ArrayList<String> result = new ArrayList<>();
        if (custom == null) {
            return result;
        }
        String[] parts = custom.split(" ");
        boolean readType = false;
        for (int i = 0; i < parts.length; i++) {
            if (readType) {
                String act = parts[i];
                act = act.replace("{", "");
                act = act.replace("}", "");
                String[] parts2 = act.split(";");
                for (int j = 0; j < parts2.length; j++) {
                    if (parts2[j] != null && parts2[j].trim().length() > 0 && parts2[j].contains(":")) {
                        result.add(parts2[j].split(":")[1]);
                    }
                }
                readType = false;
            }
            // The flag is set after the read block, so the token right after "structure" is the
            // one read on the next pass.
            if (parts[i] != null && parts[i].equals("structure")) {
                readType = true;
            }
        }
        return result;
    }

    /**
     * A line with no TextEquiv gets null text, while words get "" instead. Bold and italic come
     * from the line's TextStyle and are passed to every word in it.
     */
    private void applyLines(List<TextLineType> textLines, OCRPageData res) {
        for (TextLineType l : textLines) {
            OCRLine ol = new OCRLine();
            org.eclipse.swt.graphics.Rectangle rect = OCRXMLUtils.calculateRectFromPoints(l.getCoords().getPoints());
            OCRXMLUtils.applyRectangleToObject(ol, rect);
            applyStructureTag(l.getCustom(), rect, res);
            ol.setReadingOrder(++this.lineCounter);
            ol.setType("Line");
            ol.setTextContent(l.getTextEquiv() != null ? l.getTextEquiv().getUnicode() : null);
            ol.setParentRef(this.blockCounter);
            res.add(ol);
            boolean currentBold = l != null && l.getTextStyle() != null ? l.getTextStyle().isBold() : false;
            boolean currentItalic = l != null && l.getTextStyle() != null ? l.getTextStyle().isItalic() : false;
            applyWords(l.getWord(), res, currentBold, currentItalic);
        }
    }

    /**
     * parentRef is the current lineCounter, which is the enclosing line's number. No font size is
     * read from the file, so each word gets -1.
     */
    private void applyWords(List<WordType> word, OCRPageData res, boolean currentBold, boolean currentItalic) {
        for (WordType wordType : word) {
            OCRString os = new OCRString();
            org.eclipse.swt.graphics.Rectangle rect = OCRXMLUtils.calculateRectFromPoints(wordType.getCoords().getPoints());
            OCRXMLUtils.applyRectangleToObject(os, rect);
            applyStructureTag(wordType.getCustom(), rect, res);
            os.setReadingOrder(++this.stringCounter);
            os.setType("String");
            os.setTextContent(wordType.getTextEquiv() != null ? wordType.getTextEquiv().getUnicode() : "");
            os.setParentRef(this.lineCounter);
            os.setItalic(currentItalic);
            os.setBold(currentBold);
            os.setFontSize(-1);
            res.add(os);
        }
    }

    @Override
    public void writeOcrFile(IOCRPageData res, int pageId, ArrayList<StructureTreeElement> structs) {
        logger.debug("Not Implemented now!");
    }

    @Override
    public String[] getOCRLocations() {
        // Three fragments: a page folder, a sibling page folder and the current folder.
        return new String[]{"/page/", "../page/", "/./"};
    }
}
