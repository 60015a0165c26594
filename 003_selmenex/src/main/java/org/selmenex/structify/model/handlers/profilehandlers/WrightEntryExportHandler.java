/*
 * Turns the top-level structure elements of an OCR data structure into an XML document whose root
 * wright_entries holds entry elements, and reports itself as able to save but not to load. save
 * walks the elements in order: the first element and every element of type entryStart open a new
 * entry, while a page change without entryStart carries the open entry onto the next page. For
 * each element it reads that page's OCR strings and copies the ones lying mostly inside the
 * element's rectangle as string elements, grouped behind lb line markers and a gb marker per
 * element. Coordinates go through convertRect2Facs, ids come from the two zero-padding helpers,
 * and leading uppercase strings of an entryStart element become the entry's sortKey. The other
 * members only hold the profile settings that IOCRDataStructureHandler asks for.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.FileUtils;
import org.selmenex.utils.StyledString;
import org.selmenex.utils.XMLUtils;
import org.eclipse.swt.graphics.Rectangle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class WrightEntryExportHandler implements IOCRDataStructureHandler {

   private static Logger                   logger                  = Logger.getLogger(WrightEntryExportHandler.class);

   public static final String              TEMP_FOLDER_PREFIX      = "DEASTRUCTIFY_";
   public static int                       globalCounter           = 0;

   private static final String             STRUCTMAP_TYPE          = "logical_structmap";
   private static final String             STRUCTMAP_ID            = "logical_structmap_###";
   private static final String             STRUCTMAP_DIVID         = "LS";
   private static final String             DMD_SEC_ID_PART         = "DMD_";
   /**
    * A string counts as part of an element only when at least this share of its own area lies
    * inside the element's rectangle.
    */
   private static final double             MIN_INTERSECTION        = 0.75;

   private String                          name;
   private String                          extension;
   private String                          regex;
   private int                             idCounter;
   private boolean                         metsBased;
   private String                          docListFileName         = File.separator + "mets_list.sdl";
   private String                          docListfileExtension    = "*.sdl";
   private String                          origLocation;
   private IOCRPageDataHandler             handler;
   private String                          ocrRegEx                = ".*-ALTO";
   private StructureDescription            desc                    = null;
   private String                          metsProfileName;
   /**
    * Maps structure type names to target element names; it is only read through getStructMapping.
    */
   private HashMap<String, String>         structMapping;

   /**
    * Profile defaults: the regex XXX is what analyseFolder hands to FileUtils.getMetsPathes until
    * setRegEx replaces it.
    */
   public WrightEntryExportHandler() {
      setMetsProfileName("n/a");
      name = "WrightExport";
      extension = "*.xml";
      regex = "XXX";
      setMetsBased(false);
      structMapping = new HashMap<String, String>();
      structMapping.put("heading", "section");
      structMapping.put("footnote", "footnote");
      structMapping.put("paragraph", "par");
      structMapping.put("illustration", "figure");
      structMapping.put("caption", "caption");
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public void setName(String name) {
      this.name = name;
   }

   @Override
   public String getExtension() {
      return extension;
   }

   public void setExtension(String extension) {
      this.extension = extension;
   }

   /**
    * Delegates with no structure description, and the two-argument form returns null, so loading
    * through this handler yields no data.
    */
   @Override
   public IOCRDataStructure load(String location) {
      return load(location, null);

   }

   @Override
   public IOCRDataStructure load(String location, StructureDescription desc) {
      return null;
   }

   /**
    * tearUp and tearDown both return the location unchanged and use no folder.
    */
   public String tearUp(String location) {
      return location;
   }

   public String tearDown(String location, String folder) {
      return location;
   }

   /**
    * Needs data with a tree root and page data, with a readable OCR file, for every page index its
    * elements use; the OCR file is read again for each element, not once per page.
    */
   @Override
   public void save(String locationFile, IOCRDataStructure data) {
      logger.info("Start exporting Wright-XML");
      long startTime = System.currentTimeMillis();
      // Added to each element's page index in the ana attribute; at zero the index is written as
      // is.
      int pageIndexOffset = 0;
      String vol = "v6";

      try {
         Document res = XMLUtils.createEmptyDoc();
         Element root = res.createElement("wright_entries");
         res.appendChild(root);
         // Entries are numbered from 1, and the counter only moves on when an entry is closed for
         // good, not when it is carried over a page break.
         int entryCounter = 1;
         int entryPageCounter = 0;
         String sortKey = null;
         int lastPageIndex = 0;
         int actPageId;
         int contentCounter = 0;
         int lastLineid;
         long intersectionArea;
         long stringArea;
         boolean newEntryStartet = false;
         // True while the open entry has already been continued from an earlier page.
         boolean doubleEntry = false;
         Element actEntry = null;
         Element lastEntry = null;
         Element prevEntry = null;

         Element lb;
         Element actStringElem;

         Rectangle actRect;
         Rectangle entryRect = null;
         Rectangle firstEntryRect = null;

         Rectangle actStringRect;
         Rectangle actLineRect;
         Rectangle intersection;
         String actValue;
         String prevSortKey = null;

         // Only direct children of the tree root are exported; with none, the file holds just the
         // empty wright_entries root.
         ArrayList<StructureTreeElement> structs = data.getTreeRoot().getChilds();
         for (StructureTreeElement structureTreeElement : structs) {
            boolean newEntryRectStartet = false;
            actPageId = structureTreeElement.getPageIndex();
            actRect = new Rectangle(structureTreeElement.getLeft(), structureTreeElement.getTop(), structureTreeElement.getWidth(), structureTreeElement.getHeight());

            // A group boundary is the first element, a page change or an entryStart; for example,
            // elements on pages 3, 3, 4 with no entryStart on page 4 close page 3's part and
            // continue the same entry on page 4.
            if (lastEntry == null || actPageId != lastPageIndex || structureTreeElement.getType().equals("entryStart")) {
               if (structureTreeElement.getType().equals("entryStart")) {
                  newEntryStartet = true;
               }

               if (entryCounter == 225) {
                  System.out.println("Hepp");
               }
               // include last values

               if (lastEntry != null) {
                  // Continuation case: the entry gets its id and the rectangle gathered so far,
                  // but the counter stays put so the same id is written again when the entry
                  // closes.
                  if (lastPageIndex != actPageId && !structureTreeElement.getType().equals("entryStart")) {
                     lastEntry.setAttribute("n", getEntryId(entryCounter));
                     doubleEntry = true;
                     newEntryRectStartet = true;
                     lastEntry.setAttribute("facs", convertRect2Facs(entryRect));
                  } else {
                     lastEntry.setAttribute("n", getEntryId(entryCounter++));
                     if (doubleEntry) {
                        // write also last pages 
                        if (prevSortKey != null) {
                           lastEntry.setAttribute("sortKey", prevSortKey.trim());                           
                        }
                        // entryPageCounter counts the structure elements read since the entry
                        // element was created, written with the word pages.
                        lastEntry.setAttribute("ana", entryPageCounter + " pages");
                        lastEntry.setAttribute("facs", convertRect2Facs(firstEntryRect));
                        prevEntry.setAttribute("next", "2_" + convertRect2Facs(entryRect));
                        doubleEntry = false;
                     } else {
                        lastEntry.setAttribute("facs", convertRect2Facs(entryRect));
                     }

                  }
               }
               // The headword gathered from the element just read is put on that element's entry,
               // and kept in prevSortKey so a continued entry can write it again when it closes.
               if (sortKey != null && sortKey.length() > 0) {
                  // last entry has now the sortKey!
                  lastEntry.setAttribute("sortKey", sortKey.trim());
                  prevSortKey = sortKey;
                  sortKey = null;
               }

               // A new entry element resets the content id numbering, so W ids start again for
               // each entry.
               if (!doubleEntry) {
                  // neuen Eintrag anfangen
                  actEntry = res.createElement("entry");
                  root.appendChild(actEntry);
                  newEntryRectStartet = true;
                  entryPageCounter = 0;
                  firstEntryRect = null;
                  entryRect = null;
                  contentCounter = 0;
               } else {
                  // For a continued entry, the rectangle gathered before the page change is kept
                  // aside and entryRect starts afresh on the new page.
                  firstEntryRect = entryRect;
                  newEntryRectStartet = true;
               }
               prevEntry = actEntry;
            }
            // set the entry rect
            if (newEntryRectStartet) {
               entryRect = actRect;
            } else {
               entryRect = entryRect.union(actRect);
            }

            Element parDelim = res.createElement("gb");
            contentCounter++;
            parDelim.setAttribute("n", getContentId(contentCounter));
            // The volume is always written as 6; for example page index 12 with offset 0 gives
            // v=6,p=12.
            parDelim.setAttribute("ana", "v=" + 6 + "," + "p=" + (pageIndexOffset + actPageId));
            actEntry.appendChild(parDelim);
            lastEntry = actEntry;
            actLineRect = null;
            // -1 forces a new lb at the first kept string, unless a parent id is itself -1.
            lastLineid = -1;
            ArrayList<StyledString> pageStrings = XMLUtils.readPageStrings(data.getPageData(actPageId).getOcrFileLocation());
            lb = res.createElement("lb");
            Rectangle lineRect = null;
            // Headword gathering only runs for elements of type entryStart, and stops for good
            // once a string breaks the pattern.
            boolean inHeadword = newEntryStartet;
            for (StyledString styledString : pageStrings) {
               actStringRect = new Rectangle(styledString.getRect().x, styledString.getRect().y, styledString.getRect().width, styledString.getRect().height);
               actValue = styledString.getValue();
               // hier wird die Intersection Area zwischen Rectangle des Strings
               // und des aktuellen Elements berechnet und geschaut, ob das
               // String-Rect mindestens zu MIN_INTERSECTION% im aktuen
               // Rectangle liegt
               intersection = actStringRect.intersection(actRect);
               // Example: a 10 by 20 string has area 200, so at least 150 must overlap the
               // element; an overlap of 140 skips the string, and a string outside the rectangle
               // has overlap 0 and is skipped too.
               stringArea = actStringRect.width * actStringRect.height;
               intersectionArea = intersection.width * intersection.height;
               if (intersectionArea < stringArea * MIN_INTERSECTION) {
                  continue;
               }
               if (newEntryStartet && inHeadword) {
                  // check, if is uppercase or a longer 't' followed by uppercase
                  if (actValue.equals(actValue.toUpperCase()) || (actValue.length() > 3 && actValue.equals("t" + actValue.substring(1).toUpperCase()))) {
                     if (sortKey == null) {
                        sortKey = actValue;
                     } else {
                        sortKey += " " + actValue;
                     }
                  } else if (actValue.equals("t") && styledString.isItalic()) {
                     // an italic 't' does not end the headword
                     inHeadword = true;
                  } else {
                     inHeadword = false;
                  }
               }

               // Strings sharing a parent id form one line; when the id changes, the previous lb
               // gets the union of its strings' rectangles as facs and a fresh lb is appended.
               if (lastLineid != styledString.getParentId()) {
                  // new Line
                  if (lineRect != null) {
                     lb.setAttribute("facs", convertRect2Facs(lineRect));
                  }
                  lineRect = null;
                  lb = res.createElement("lb");
                  actEntry.appendChild(lb);
                  contentCounter++;
                  lb.setAttribute("n", getContentId(contentCounter));
                  lastLineid = styledString.getParentId();
               }
               if (lineRect == null) {
                  lineRect = actStringRect;
               } else {
                  lineRect = lineRect.union(actStringRect);
               }
               actStringElem = res.createElement("string");
               contentCounter++;
               actStringElem.setAttribute("n", getContentId(contentCounter));
               actStringElem.setAttribute("value", styledString.getValue());
               actStringElem.setAttribute("facs", convertRect2Facs(actStringRect));
               // Each style is added with a leading comma and space, which substring(2) strips
               // off: bold and italic give bold, italic.
               String rend = "";
               if (styledString.isBold()) {
                  rend += ", bold";
               }
               if (styledString.isItalic()) {
                  rend += ", italic";
               }
               if (rend.length() > 0) {
                  actStringElem.setAttribute("rend", rend.substring(2));
               }
               actEntry.appendChild(actStringElem);
            }
            // The last line of this element gets its facs here, since no later parent id change
            // will close it; if no string was kept, lb was never appended and stays untouched.
            if (lineRect != null) {
               lb.setAttribute("facs", convertRect2Facs(lineRect));
            }
            lastPageIndex = actPageId;
            newEntryRectStartet = false;
            entryPageCounter++;
            newEntryStartet = false;
         }
         // finish the last entry
         if (lastEntry != null) {
            lastEntry.setAttribute("n", getEntryId(entryCounter));
            if (doubleEntry) {
               if (prevSortKey != null) {
                  lastEntry.setAttribute("sortKey", prevSortKey.trim());
               }
               lastEntry.setAttribute("ana", entryPageCounter + " pages");
               lastEntry.setAttribute("facs", convertRect2Facs(firstEntryRect));
               prevEntry.setAttribute("next", "2_" + convertRect2Facs(entryRect));
            } else {
               lastEntry.setAttribute("facs", convertRect2Facs(entryRect));
            }
            if (sortKey != null && sortKey.length() > 0) {
               lastEntry.setAttribute("sortKey", sortKey.trim());
            }
         }

         // The document is written only if every element was processed without one of the caught
         // exceptions.
         XMLUtils.writeDocument(res, locationFile);
         logger.info("Wright-XML export finished! ( " + (System.currentTimeMillis() - startTime) + "ms )");

      } catch (ParserConfigurationException | IOException | TransformerException | SAXException e) {
         // Any of these failures ends the export without writing the file; the exception is
         // printed and not rethrown.
         e.printStackTrace();
      }
   }

   /**
    * Turns a rectangle into edge coordinates; for example x=10, y=20, width=30, height=40 gives
    * t=20,b=60,l=10,r=40.
    */
   private String convertRect2Facs(Rectangle rect) {
      int t = rect.y;
      int l = rect.x;
      int r = rect.x + rect.width;
      int b = rect.y + rect.height;

      return "t=" + t + ",b=" + b + ",l=" + l + ",r=" + r;
   }

   /**
    * Pads to five digits after W, so 42 gives W00042; a number with more than five digits makes
    * substring throw.
    */
   private String getContentId(int i) {
      String atr = i + "";
      return "W" + ("00000".substring(atr.length())) + atr;
   }

   /**
    * Same padding with prefix SE, so entry 7 gives SE00007.
    */
   private String getEntryId(int i) {
      String atr = i + "";
      String value = "SE" + ("00000".substring(atr.length())) + atr;
      return value;
   }

   /**
    * Returns null for a structure type that has no mapping.
    */
   private String getStructMapping(StructureTreeElement struct) {
      return structMapping.get(struct.getType());
   }

   @Override
   public String getRegEx() {
      return regex;
   }

   public void setRegEx(String regex) {
      this.regex = regex;
   }

   @Override
   public String[] analyseFolder(String startFolder) {
      return FileUtils.getMetsPathes(startFolder, getRegEx(), true);
   }

   @Override
   public boolean isMetsBased() {
      return metsBased;
   }

   public void setMetsBased(boolean metsBased) {
      this.metsBased = metsBased;
   }

   @Override
   public String getDocListFileName() {
      return docListFileName;
   }

   @Override
   public String getDocListfileExtension() {
      return docListfileExtension;
   }

   public void setDocListFileName(String docListFileName) {
      this.docListFileName = docListFileName;
   }

   public void setDocListfileExtension(String docListfileExtension) {
      this.docListfileExtension = docListfileExtension;
   }

   public String getOrigLocation() {
      return origLocation;
   }

   public void setOrigLocation(String origLocation) {
      this.origLocation = origLocation;
   }

   @Override
   public boolean isSaveAble() {
      return true;
   }

   @Override
   public boolean isLoadAble() {
      return false;
   }

   @Override
   public void setPageHandler(IOCRPageDataHandler handler) {
      this.handler = handler;
   }

   @Override
   public String getOcrRegEx() {
      return ocrRegEx;
   }

   @Override
   public void setOcrRegEx(String ocrRegEx) {
      this.ocrRegEx = ocrRegEx;
   }

   @Override
   public String getMetsProfileName() {
      return metsProfileName;
   }

   @Override
   public void setMetsProfileName(String metsProfileName) {
      this.metsProfileName = metsProfileName;
   }

   @Override
   public ArrayList<String> getMdFieldNames() {
      return null;
   }

   @Override
   public List<String> getTextUpdateTypes() {
      return null;
   }
}
