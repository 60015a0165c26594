/*
 * Builds, once per instance, the fixed set of eight profile handlers offered to the user, each
 * paired with one of the page handler classes. Handlers are kept in a map keyed by their display
 * name, and the same names are recorded in a list in insertion order. Every array-returning method
 * walks that list, so its results keep registration order and line up index by index with
 * getHandlerNames or its filtered counterpart. The map alone has no order, which is why the list
 * is kept beside it.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.util.ArrayList;
import java.util.HashMap;

import org.selmenex.structify.model.handlers.ABBYYXMLPageDataHandler;
import org.selmenex.structify.model.handlers.Alto21PageHandler;
import org.selmenex.structify.model.handlers.AltoPageHandler;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;

/**
 * 
 * <code>HandlerRegister</code> contains all known handlers for the GUI. This 
 * enables the possibility to add different Handlers for different purposes in different file formats.
 * 
 */
public class HandlerRegister
{
    /**
     * Keyed by getName(): a handler put under an existing name replaces the earlier one in the
     * map, while names would then list that name twice.
     */
    protected HashMap<String, IOCRDataStructureHandler> profileHandlers = null;
    protected ArrayList<String> names = null;

    public HandlerRegister()
    {
        // names must exist before createProfilesMap runs, because building the map appends to it.
        names = new ArrayList<String>();
        this.profileHandlers = createProfilesMap();
    }

    public IOCRDataStructureHandler getHandlerByName(
            final String name)
    {
        // Returns null for a name that was never registered.
        return profileHandlers.get(name);
    }

    public HashMap<String, IOCRDataStructureHandler> getHandlers()
    {
        // This is the live map, not a copy, so changes made through it affect every later lookup.
        return profileHandlers;
    }

    /**
     * Define all known Handlers here --> do not forget to add them to names as
     * well, if you want them in a combobox. 
     */
    private HashMap<String, IOCRDataStructureHandler> createProfilesMap()
    {
        final HashMap<String, IOCRDataStructureHandler> result = new HashMap<String, IOCRDataStructureHandler>();
        // Handlers of the same class differ only by the settings changed here; a new name keeps
        // their map keys apart, and the OCR regex and page handler select the ABBYY variants.
        IOCRDataStructureHandler profile1 = new ENMAPMetsHandlers();
        profile1.setPageHandler(new AltoPageHandler());
        result.put(profile1.getName(), profile1);
        names.add(profile1.getName());
        IOCRDataStructureHandler profile2 = new ZippedENMAPMetsHandler();
        profile2.setPageHandler(new AltoPageHandler());
        result.put(profile2.getName(), profile2);
        names.add(profile2.getName());
        IOCRDataStructureHandler profile3 = new ENMAPMetsHandlers();
        profile3.setName("ENMAP-Mets + ABBYY-Xml");
        profile3.setOcrRegEx(".*-ABBYY");
        profile3.setPageHandler(new ABBYYXMLPageDataHandler());
        profile3.setMetsProfileName("ENMAP");
        result.put(profile3.getName(), profile3);
        names.add(profile3.getName());
        IOCRDataStructureHandler profile4 = new ZippedENMAPMetsHandler();
        profile4.setName("Zipped ENMAP-Mets + ABBYY-Xml");
        profile4.setOcrRegEx(".*-ABBYY");
        profile4.setPageHandler(new ABBYYXMLPageDataHandler());
        result.put(profile4.getName(), profile4);
        names.add(profile4.getName());
        IOCRDataStructureHandler profile5 = new PlainOCRFolderHandler();
        profile5.setPageHandler(new AltoPageHandler());
        result.put(profile5.getName(), profile5);
        names.add(profile5.getName());
        IOCRDataStructureHandler profile6 = new PlainOCRFolderHandler();
        // PlainOCRFolderHandler chooses its OCR format check from its name, so the Abbyy in this
        // name is what makes it accept ABBYY files instead of ALTO ones.
        profile6.setName("Images + Abbyy-XML");
        profile6.setPageHandler(new ABBYYXMLPageDataHandler());
        result.put(profile6.getName(), profile6);
        names.add(profile6.getName());
        IOCRDataStructureHandler profile7 = new METSALTOMitIdRefs();
        profile7.setPageHandler(new Alto21PageHandler());
        result.put(profile7.getName(), profile7);
        names.add(profile7.getName());
        IOCRDataStructureHandler profile8 = new TEIHandler();
        profile8.setPageHandler(new AltoPageHandler());
        result.put(profile8.getName(), profile8);
        names.add(profile8.getName());
        return result;
    }

    public String[] getHandlerNames()
    {
        return names.toArray(new String[] {});
    }

    public String[] getExtensions()
    {
        final ArrayList<String> extensions = new ArrayList<String>();
        for (final String name : names)
        {
            // Entry i belongs to getHandlerNames()[i]; duplicates are kept, so an extension shared
            // by several handlers appears several times.
            extensions.add(profileHandlers.get(name).getExtension());
        }
        return extensions.toArray(new String[] {});
    }

    public String[] getHandlerDocListExtensions()
    {
        final ArrayList<String> extensions = new ArrayList<String>();
        for (final String name : names)
        {
            extensions.add(profileHandlers.get(name).getDocListfileExtension());
        }
        return extensions.toArray(new String[] {});
    }

    public String[] getHandlerNamesSaveAble()
    {
        final ArrayList<String> result = new ArrayList<String>();
        for (final String name : names)
        {
            // getHandlerNamesSaveAble and getExtensionsSaveAble apply the same filter in the same
            // order, so their arrays stay aligned.
            if (profileHandlers.get(name).isSaveAble())
            {
                result.add(name);
            }
        }
        return result.toArray(new String[] {});
    }

    public String[] getExtensionsSaveAble()
    {
        final ArrayList<String> result = new ArrayList<String>();
        for (final String name : names)
        {
            if (profileHandlers.get(name).isSaveAble())
            {
                result.add(profileHandlers.get(name).getExtension());
            }
        }
        return result.toArray(new String[] {});
    }

    public String[] getHandlerNamesLoadAble()
    {
        final ArrayList<String> result = new ArrayList<String>();
        for (final String name : names)
        {
            // The loadable pair works the same way; a handler such as PlainOCRFolderHandler,
            // loadable but not saveable, appears only in these two lists.
            if (profileHandlers.get(name).isLoadAble())
            {
                result.add(name);
            }
        }
        return result.toArray(new String[] {});
    }

    public String[] getExtensionsLoadAble()
    {
        final ArrayList<String> result = new ArrayList<String>();
        for (final String name : names)
        {
            if (profileHandlers.get(name).isLoadAble())
            {
                result.add(profileHandlers.get(name).getExtension());
            }
        }
        return result.toArray(new String[] {});
    }
}
