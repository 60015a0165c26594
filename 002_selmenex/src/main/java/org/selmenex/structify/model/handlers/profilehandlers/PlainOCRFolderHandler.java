/*
 * Opens a folder of page images that has no METS file. Each image is paired with an OCR XML file
 * of the same base name, found next to it or in a nearby OCR folder, and the result is an
 * OCRDataStructure whose pages are numbered from 1 in sorted file order. The OCR format that is
 * accepted is chosen from the handler's name, so one class serves both the ALTO and the ABBYY
 * profiles that HandlerRegister creates. analyseFolder searches a folder tree for folders holding
 * both image and OCR entries. Saving is not supported: isSaveAble is false and save only logs an
 * error.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.MetadataStruct;
import org.selmenex.structify.model.beans.OCRDataStructure;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.handlers.AltoPageHandler;
import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.utils.FileUtils;
import org.selmenex.utils.MapUtils;

/**
 *  The Handler handles different Mets-Profiles. Combinations can be added to 
 *  the profileHandlers map and be added to the combobox (in the actual structify GUI
 *  with a scrollbar). The full chain (fileopen -> analyze folder -> find pages in each folder -> 
 *  find page adjacent ocr data -> dmd extraction) is handled through such a handler. 
 */
public class PlainOCRFolderHandler implements IOCRDataStructureHandler
{
    private String docListFileName = File.separator + "img_folder_list.fdl";
    private String docListfileExtension = "*.fdl";
    /**
     * These folders are tried in this order, relative to the folder holding the image. The leading
     * separator entry only adds extra separators, so it searches that folder itself; for /b/p1.tif
     * the later entries give /b/alto/p1.xml and /b/../alto/p1.xml.
     */
    private String[] OCR_LOCACTIONS =
    { File.separator, "alto", "xml", "ocr", "../alto", "../ocr", "../xml" };
    /**
     * Lowercased directory names that load enters, one level down, to look for images.
     */
    private String[] IMG_LOCACTIONS =
    { "viewing", "ocrmaster", "images", "img", "imgs", "jpegs", "tiffs", "gifs", "bilder", "pics" };
    private String name;
    private String extension;
    private String regex;
    private boolean metsBased;
    private IOCRPageDataHandler pageHandler;
    private String metsProfileName;
    private String ocrRegEx;

    public PlainOCRFolderHandler()
    {
        setMetsProfileName("n/a");
        this.name = "Images + ALTO";
        // Semicolon-separated patterns. load accepts a file when the suffix from its last dot,
        // lowercased, occurs in this string; scan.TIF gives .tif, which matches.
        this.extension = "*.tif; *.jpg; *.gif; *.tiff; *.jpeg";
        this.regex = ".*alto|.*xml|.*ocr|.*/alto";
        // Default page handler; HandlerRegister replaces it through setPageHandler.
        this.pageHandler = new AltoPageHandler();
        setMetsBased(false);
    }

    @Override
    public String getDocListFileName()
    {
        return docListFileName;
    }

    @Override
    public String getDocListfileExtension()
    {
        return docListfileExtension;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(final String name)
    {
        this.name = name;
    }

    @Override
    public String getExtension()
    {
        return extension;
    }

    public void setExtension(final String extension)
    {
        this.extension = extension;
    }

    private static Logger logger = Logger.getLogger(PlainOCRFolderHandler.class);

    @Override
    public IOCRDataStructure load(
            final String location)
    {
        // Without a structure description, the loaded data gets no tree root.
        return load(location, null);
    }

    @Override
    public IOCRDataStructure load(
            final String givenLocation,
            final StructureDescription desc)
    {
        final IOCRDataStructure data = new OCRDataStructure();
        logger.info("start opening: " + givenLocation);
        data.setIsLoaded(false);
        // A path to a single image is reduced to its folder, which must be an existing readable
        // directory; otherwise listFiles returns null and the sort throws.
        final String location = tearUp(givenLocation);
        data.setOCRPageDataHandler(pageHandler);
        File parentFolder = new File(location);
        File[] allFiles = parentFolder.listFiles();
        // Sorting by pathname fixes the page order, since listFiles gives no guaranteed order.
        Arrays.sort(allFiles, new Comparator<File>()
        {
            @Override
            public int compare(
                    File o1,
                    File o2)
            {
                return o1.compareTo(o2);
            }
        });
        int fileCounter = 0;
        int startImage = 1;
        // Holds OCR file names without their folder, so each name is used once per load. p1.tif
        // and p1.jpg share p1.xml and only the first gets a page, and a second p1.xml in a later
        // location is ignored.
        ArrayList<String> registeredFiles = new ArrayList<String>();
        for (int j = 0; j < allFiles.length; j++)
        {
            String actName = allFiles[j].getName().toLowerCase();
            if (allFiles[j].isFile() && actName.lastIndexOf(".") >= 0
                    && this.extension.contains(actName.substring(actName.lastIndexOf("."))))
            {
                String parentFolderPath = allFiles[j].getParent() + "/";
                for (String actPathPart : OCR_LOCACTIONS)
                {
                    // The lowercased image name is used here, so on a case-sensitive file system
                    // P1.TIF only finds p1.xml.
                    String pathToCheck = parentFolderPath + actPathPart + File.separator
                            + actName.substring(0, actName.lastIndexOf(".")) + ".xml";
                    File actFileToCheck = new File(pathToCheck);
                    if (actFileToCheck.exists() && checkOcrType(actFileToCheck)
                            && !registeredFiles.contains(actFileToCheck.getName()))
                    {
                        registeredFiles.add(actFileToCheck.getName());
                        fileCounter++;
                        data.setPageData(fileCounter,
                                new OCRPageData(pathToCheck, allFiles[j].getAbsolutePath(), null, null));
                        // Opening a single image file makes that image's page the actual one.
                        if (allFiles[j].getAbsolutePath().equals(givenLocation))
                        {
                            data.setActualPageIndex(fileCounter);
                        }
                    }
                }
            }
            else if (allFiles[j].isDirectory() && MapUtils.toArrayList(IMG_LOCACTIONS).contains(actName))
            {
                // Relative locations now start from the image subfolder, so /b/images/p1.tif finds
                // /b/images/../alto/p1.xml, that is /b/alto/p1.xml.
                File[] subFolderFiles = allFiles[j].listFiles();
                for (int k = 0; k < subFolderFiles.length; k++)
                {
                    if (subFolderFiles[k].isFile() && subFolderFiles[k].getName().lastIndexOf(".") >= 0 && this.extension
                            .contains(subFolderFiles[k].getName().substring(subFolderFiles[k].getName().lastIndexOf("."))))
                    {
                        String actImgName = subFolderFiles[k].getName();
                        String parentFolderPath = subFolderFiles[k].getParent() + "/";
                        for (String actPathPart : OCR_LOCACTIONS)
                        {
                            String pathToCheck = parentFolderPath + actPathPart + File.separator
                                    + actImgName.substring(0, actImgName.lastIndexOf(".")) + ".xml";
                            File actFileToCheck = new File(pathToCheck);
                            if (actFileToCheck.exists() && checkOcrType(actFileToCheck))
                            {
                                if (!registeredFiles.contains(actFileToCheck.getName()))
                                {
                                    registeredFiles.add(actFileToCheck.getName());
                                    fileCounter++;
                                    data.setPageData(fileCounter, new OCRPageData(pathToCheck,
                                            subFolderFiles[k].getAbsolutePath(), null, null));
                                }
                                // This check runs even when the OCR file was already registered;
                                // in that case fileCounter still holds the number of the last page
                                // added.
                                if (subFolderFiles[k].getAbsolutePath().equals(givenLocation))
                                {
                                    data.setActualPageIndex(fileCounter);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every load starts with empty document metadata; none is read from the folder.
        data.setDocumentMetadata(new MetadataStruct());
        if (desc != null)
        {
            data.setTreeRoot(new StructifiedElement(desc.getRootDescription()));
        }
        // The stored location is the folder, not the image path that was given.
        data.setLocation(location);
        data.setIsLoaded(true);
        logger.info("loaded Data");
        return data;
    }

    private boolean checkOcrType(
            File actFileToCheck)
    {
        // The check follows the display name. A name containing Abbyy (case sensitive) accepts
        // ABBYY files, one containing ALTO accepts ALTO files, and with neither every candidate
        // fails, so no pages load.
        if (this.name.contains("Abbyy") && FileUtils.isFileABBYY(actFileToCheck))
        {
            return true;
        }
        if (this.name.contains("ALTO") && FileUtils.isFileALTO(actFileToCheck))
        {
            return true;
        }
        return false;
    }

    public String tearUp(
            final String location)
    {
        File act = new File(location);
        String resultLoc = null;
        // A file becomes its parent folder; anything else, including a path that does not exist,
        // becomes its absolute path.
        if (act.isFile())
        {
            resultLoc = new File(location).getParent();
        }
        else
        {
            resultLoc = new File(location).getAbsolutePath();
        }
        return resultLoc;
    }

    public String tearDown(
            final String location,
            final String folder)
    {
        // Returns location unchanged; folder is not used.
        return location;
    }

    @Override
    public void save(
            final String locationFile,
            final IOCRDataStructure data)
    {
        logger.error("Not Implemented now!");
    }

    @Override
    public String getRegEx()
    {
        return regex;
    }

    public void setRegEx(
            final String regex)
    {
        this.regex = regex;
    }

    @Override
    public String[] analyseFolder(
            final String startFolder)
    {
        return getImageFolders(startFolder);
    }

    private String[] getImageFolders(
            final String folder)
    {
        final ArrayList<String> result = new ArrayList<String>();
        boolean imgsFound = false;
        boolean xmlsFound = false;
        final File locFile = new File(folder);
        final File[] actFolderFile = locFile.listFiles();
        for (int i = 0; i < actFolderFile.length; i++)
        {
            // Name endings are tested on files and folders alike, so a file such as page.xml also
            // sets xmlsFound; the flags accumulate over the entries of this folder only.
            String aff = actFolderFile[i].getName().toLowerCase();
            if ((aff.endsWith("alto")) || (aff.endsWith("xml")) || (aff.endsWith("ocr")))
            {
                xmlsFound = true;
            }
            if ((aff.endsWith("ocrmaster")) || (aff.endsWith("img")) || (aff.endsWith("images")))
            {
                imgsFound = true;
            }
            if (actFolderFile[i].isDirectory())
            {
                // Every subdirectory is searched recursively, and its matches are added before
                // this folder. This folder is added as given, while subfolder results use absolute
                // paths.
                final String[] currentSubFolderMets = getImageFolders(actFolderFile[i].getAbsolutePath());
                for (int j = 0; j < currentSubFolderMets.length; j++)
                {
                    result.add(currentSubFolderMets[j]);
                }
            }
            // This is checked after each entry, so the folder is added once both kinds have been
            // seen, and contains stops a repeat; for /book holding images and alto the result is
            // [/book].
            if (imgsFound && xmlsFound && !result.contains(folder))
            {
                result.add(folder);
            }
        }
        return result.toArray(new String[] {});
    }

    @Override
    public boolean isMetsBased()
    {
        return metsBased;
    }

    public void setMetsBased(
            boolean metsBased)
    {
        this.metsBased = metsBased;
    }

    @Override
    public boolean isSaveAble()
    {
        // Always false, so HandlerRegister leaves this handler out of the save lists.
        return false;
    }

    @Override
    public boolean isLoadAble()
    {
        return true;
    }

    @Override
    public void setPageHandler(
            final IOCRPageDataHandler handler)
    {
        pageHandler = handler;
    }

    @Override
    public String getOcrRegEx()
    {
        return ocrRegEx;
    }

    @Override
    public void setOcrRegEx(
            String ocrRegEx)
    {
        this.ocrRegEx = ocrRegEx;
    }

    @Override
    public String getMetsProfileName()
    {
        return metsProfileName;
    }

    @Override
    public void setMetsProfileName(
            final String metsProfileName)
    {
        this.metsProfileName = metsProfileName;
    }

    @Override
    public ArrayList<String> getMdFieldNames()
    {
        // No field names are defined for this profile; callers receive null, not an empty list.
        return null;
    }
}
