/*
 * Builds the handler registry from the XML file at ./config/handlerRegister.xml, resolved against
 * the working directory. Each IOHandler entry names a handler class and a page handler class, both
 * created by reflection. Its optional name, ocrRegEx and metsProfileName values override the
 * handler's own defaults. Handlers are stored by name in the inherited profileHandlers map and
 * names list, and getInstance hands out one lazily created shared register.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;
import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.utils.ReflectionUtils;

public class XMLHandlerRegister extends HandlerRegister {

	 private static Logger logger = Logger
			 .getLogger(XMLHandlerRegister.class);

	private static HandlerRegister instance;
	
	
	private static final String PAGE_HANDLER = "pageHandler";
	private static final String METS_PROFILE_NAME = "metsProfileName";
	private static final String OCR_REG_EX = "ocrRegEx";
	private static final String NAME = "name";
	private static final String CLASS_NAME = "class";
	private static final String CONFIG_LOCATION = "./config/handlerRegister.xml";
	
	public XMLHandlerRegister(){
		// names must exist before createProfilesMapFromXml runs, because that method adds to it.
		names = new ArrayList<String>();
		profileHandlers = createProfilesMapFromXml();
	}


	@SuppressWarnings("unchecked")
	private HashMap<String, IOCRDataStructureHandler> createProfilesMapFromXml() {
		HashMap<String, IOCRDataStructureHandler> result = new HashMap<String, IOCRDataStructureHandler>();
		try {
			XMLConfiguration config = new XMLConfiguration(new File(CONFIG_LOCATION));

			List<HierarchicalConfiguration> fields = config.configurationsAt("IOHandler");
			for (HierarchicalConfiguration sub : fields) {

				String className = sub.getString(CLASS_NAME);
				String name = sub.getString(NAME);
				String ocrRegEx = sub.getString(OCR_REG_EX);
				String metsProfileName = sub.getString(METS_PROFILE_NAME);
				String pageHandlerClass = sub.getString(PAGE_HANDLER);

				logger.debug("trying to register IO Handler: " + name);
				IOCRDataStructureHandler profile = (IOCRDataStructureHandler) ReflectionUtils
						.getObjectInstanceByClassName(className);
				// A missing value in the entry leaves the default set by the handler's own
				// constructor.
				if(name!=null){
					profile.setName(name);
				}
				if(ocrRegEx!=null){
					profile.setOcrRegEx(ocrRegEx);
				}
				if(name!=null){
					profile.setName(name);
				}
				if(metsProfileName!=null){
					profile.setMetsProfileName(metsProfileName);
				}
				
				profile.setPageHandler(
						(IOCRPageDataHandler) ReflectionUtils.getObjectInstanceByClassName(pageHandlerClass));
				
				
				// A later entry whose name repeats an earlier one replaces it in the map, while
				// names then holds that name twice.
				result.put(profile.getName(), profile);
				names.add(profile.getName());

				logger.debug("registed IO Handler: " + name);

			}

		} catch (Exception e) {
			logger.error(e);
		}

		return result;
	}

	
	/**
	 * The first call builds the register and reads the config; later calls return that same
	 * object.
	 */
	public static HandlerRegister getInstance() {
		if(instance == null){
			instance = new XMLHandlerRegister();
		}
		return instance;
	}

	}
