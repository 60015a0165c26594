/*
 * Builds a fixed registry of OCR data-structure handlers, each paired with a page handler, and
 * answers lookups by handler name. The constructor fills the map and the ordered name list
 * together. The array getters all walk that list, so their results follow registration order.
 * Arrays filtered the same way line up index by index, so a name and its extension can be matched
 * by position.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.util.ArrayList;
import java.util.HashMap;

import org.selmenex.structify.model.handlers.ABBYYXMLPageDataHandler;
import org.selmenex.structify.model.handlers.Alto14PageHandler;
import org.selmenex.structify.model.handlers.Alto21PageHandler;
import org.selmenex.structify.model.handlers.AltoPageHandler;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;

public class HandlerRegister {

	/**
	 * Keyed by the value getName() returned at registration time; renaming a handler later does
	 * not re-key its entry.
	 */
	protected HashMap<String, IOCRDataStructureHandler> profileHandlers = null;
	
	/**
	 * Keeps registration order, which the HashMap does not. Every array getter iterates this list
	 * rather than the map.
	 */
	protected ArrayList<String> names = null;
	
	public HandlerRegister() {
		// Must exist before createProfilesMap runs, because that method appends to it; in the
		// other order the first names.add would throw a NullPointerException.
		names = new ArrayList<String>();
		profileHandlers = createProfilesMap();
	}
	
	/**
	 * Plain map lookup, so an unregistered name gives null.
	 */
	public IOCRDataStructureHandler getHandlerByName(String name){
		return profileHandlers.get(name);
	}

	/**
	 * Returns the live map itself, so changes made through it affect later lookups.
	 */
	public HashMap<String, IOCRDataStructureHandler> getHandlers() {
		return profileHandlers;
	}


	/**
	 * Each block creates a handler, attaches its page handler, optionally overrides name, regex or
	 * METS profile name, then stores it under getName(). The override must come before put,
	 * because the key is read at that moment. A repeated name would replace the earlier map entry
	 * while names kept both copies, so the surviving handler would be listed twice.
	 */
	private HashMap<String, IOCRDataStructureHandler> createProfilesMap() {
		HashMap<String, IOCRDataStructureHandler> result = new HashMap<String, IOCRDataStructureHandler>();
		IOCRDataStructureHandler profile = new ENMAPMetsHandlers();
		profile.setPageHandler(new AltoPageHandler());
		result.put(profile.getName(), profile);
		names.add(profile.getName());
		profile = new ZippedENMAPMetsHandler();
		profile.setPageHandler(new AltoPageHandler());
		result.put(profile.getName(), profile);
		names.add(profile.getName());
		profile = new ENMAPMetsHandlers();
		profile.setName("ENMAP-Mets + ABBYY-Xml");
		profile.setOcrRegEx(".*-ABBYY");
		profile.setPageHandler(new ABBYYXMLPageDataHandler());
		profile.setMetsProfileName("ENMAP");
		result.put(profile.getName(), profile);
		names.add(profile.getName());
		profile = new ZippedENMAPMetsHandler();
		profile.setName("Zipped ENMAP-Mets + ABBYY-Xml");
		profile.setOcrRegEx(".*-ABBYY");
		profile.setPageHandler(new ABBYYXMLPageDataHandler());
		result.put(profile.getName(), profile);
		names.add(profile.getName());
		profile = new PlainOCRFolderHandler();
		profile.setPageHandler(new AltoPageHandler());
		result.put(profile.getName(), profile);
		names.add(profile.getName());
		profile = new PlainOCRFolderHandler();
		profile.setName("Images + Abbyy-XML");
		profile.setPageHandler(new ABBYYXMLPageDataHandler());
		result.put(profile.getName(), profile);
		names.add(profile.getName());
		profile = new METSALTOMitIdRefs();
		profile.setPageHandler(new Alto21PageHandler());
		result.put(profile.getName(), profile);
		names.add(profile.getName());
		profile = new TEIHandler();
		profile.setPageHandler(new AltoPageHandler());
		result.put(profile.getName(), profile);
		names.add(profile.getName());
		profile = new CCS_ENMAPMetsHandlers();
		profile.setPageHandler(new Alto14PageHandler());
		result.put(profile.getName(), profile);
		names.add(profile.getName());
		return result;
	}
	
	public String[] getHandlerNames(){
		return names.toArray(new String[0]);
	}
	
	/**
	 * One entry per registered name, in the same order as getHandlerNames, so index i of both
	 * arrays refers to the same handler.
	 */
	public String[] getExtensions(){
		ArrayList<String> extensions = new ArrayList<String>();
		for (String name : names){
			extensions.add(profileHandlers.get(name).getExtension());
		}
		return extensions.toArray(new String[0]);
	}
	
	public String[] getHandlerDocListExtensions(){
		ArrayList<String> extensions = new ArrayList<String>();
		for (String name : names){
			extensions.add(profileHandlers.get(name).getDocListfileExtension());
		}
		return extensions.toArray(new String[0]);
	}
	
	/**
	 * Uses the same isSaveAble filter as getExtensionsSaveAble, so the two arrays stay
	 * index-aligned; the LoadAble pair works the same way.
	 */
	public String[] getHandlerNamesSaveAble(){
		ArrayList<String> result = new ArrayList<String>();
		for (String name : names){
			if (profileHandlers.get(name).isSaveAble()){
				result.add(name);
			}
		}
		
		return result.toArray(new String[0]);
	}
		
	public String[] getExtensionsSaveAble(){
		ArrayList<String> result = new ArrayList<String>();
		for (String name : names){
			if (profileHandlers.get(name).isSaveAble()){
				result.add(profileHandlers.get(name).getExtension());
			}
		}
		
		return result.toArray(new String[0]);

	}
	
	public String[] getHandlerNamesLoadAble(){
		ArrayList<String> result = new ArrayList<String>();
		for (String name : names){
			if (profileHandlers.get(name).isLoadAble()){
				result.add(name);
			}
		}
			
		return result.toArray(new String[0]);
	}
	
	public String[] getExtensionsLoadAble(){
		ArrayList<String> result = new ArrayList<String>();
		for (String name : names){
			if (profileHandlers.get(name).isLoadAble()){
				result.add(profileHandlers.get(name).getExtension());
			}
		}
		
		return result.toArray(new String[0]);

	}
	
}
