package com.borland.gemini.focus.util;

import com.borland.gemini.focus.export.Product;
import com.borland.gemini.focus.export.Story;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers for writing the story export XML, either as one JAXB marshal or with hand-written
 * enclosing elements and one marshal per story.
 */
public class XmlDefinitionFileUtil {
    
    /**
     * String identifying what the namespace mapper is named in Glassfish
     * implementation.
     */
    private static final String NAMESPACE_PREFIX_MAPPER =
        "com.sun.xml.bind.namespacePrefixMapper";

    private static Logger logger =
        LoggerFactory.getLogger(XmlDefinitionFileUtil.class.getName());
	
	/**
	 * Holds only static methods, so it is never instantiated.
	 */
	private XmlDefinitionFileUtil() { }

	/**
     * Checks that the specified XML file exists.
     * 
     * @param defFile file to check
     * @return true if the file exists, false otherwise.
     */
	public static boolean validateFile(File defFile) {
		// Any exception from the existence check is logged and reported as a missing file rather
		// than thrown to the caller.
		try {
			if (defFile.exists()) {
	             return true;
	        } else {
	            logger.warn("Unable to find Model XML file [" +
	                            defFile.getPath() + "]");
	             return false;
	        }
		} catch (Exception e) {
            logger.warn("Unable to find Model XML file [" + defFile.getPath() + "]");
            return false;
		}
	}

	/**
	 * Marshals the product from the JAXB model.
	 * 
	 * @param writer
	 *            to marshal to
	 * @param jaxbModelPackage
	 *            product to marshal
	 * @param marshalProps
	 * @return true if successful, false otherwise
	 * @throws JAXBException
	 */
	@SuppressWarnings("unused")
	public static boolean marshalFile(Writer writer, Product jaxbModelPackage,
                HashMap<String,Object> marshalProps)
                throws JAXBException {
                    // Every failure path rethrows, so a caller that returns normally always sees
                    // true.
                    boolean result = true;
		try {
			// create a JAXBContext capable of handling classes generated
			// into
			// the model package
                    	JAXBContext ctx =
                    	    JAXBContext.newInstance("com.borland.gemini.focus.export");

			// create a Marshaller
                        Marshaller marshaller = ctx.createMarshaller();

                        // Applying any background properties
        		if (marshalProps != null) {
        			// Caller properties go in first, so the fixed settings set below override any
        			// key they share.
        			for (Map.Entry<String, Object> entry : marshalProps.entrySet()) {
        				marshaller.setProperty(entry.getKey(), entry.getValue());
        			}
        			
        			marshalProps.put(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        		}

                        // Setting JAXB Constants
                        marshaller.setProperty(NAMESPACE_PREFIX_MAPPER, new
                            NamespacePrefixMapperImpl());
                        // The escape handler is set through its property name, which only the
                        // Glassfish JAXB implementation recognises.
                        marshaller.setProperty(
                            "com.sun.xml.bind.characterEscapeHandler", new
                            UTF8CharacterEscapeHandler());
                        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                        
                        // Marshal the entire project structure.
                        marshaller.marshal(jaxbModelPackage, writer);

		} catch (JAXBException jaxbe) {
                        result = false;
			String mesg =
			    "Unable to export stories: " + jaxbe.getMessage();
			logger.warn(mesg);

		    // The failure is logged here and still rethrown, so callers must handle the exception
		    // as well as the return value.
		    throw jaxbe;
		}

		return result;
	}
	
	/**
	 * Marshals the product from the JAXB model, writing the enclosing
	 * elements by hand and marshalling the stories one at a time.
	 * 
	 * @param writer
	 *            to marshal to
	 * @param jaxbModelPackage
	 *            product to marshal
	 * @param marshalProps
	 * @return true if successful, false otherwise
	 * @throws JAXBException
	 */
	@SuppressWarnings("unused")
	public static boolean marshalFileChunked(Writer writer, Product jaxbModelPackage,
                HashMap<String,Object> marshalProps)
                throws JAXBException, IOException {
                    // Both catch blocks rethrow, so a normal return is always true.
                    boolean result = true;
		try {
        		// Do the elements manually so we aren't running out of memory.
		    writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
		    // The root and wrapper elements are written by hand, so only one Story at a time is
		    // held as marshalled output. Their prefixes and namespaces must match what the prefix
		    // mapper produces for the fragments, or the document is inconsistent.
		    writer.write("<bms:Product id=\"" + escapeXMLAttr(jaxbModelPackage.getId()) + "\" version=\"" + escapeXMLAttr(jaxbModelPackage.getVersion()) +
		        "\" generatedtimestamp=\"" + jaxbModelPackage.getGeneratedtimestamp().toXMLFormat() +
		        "\" generatedby=\"" + escapeXMLAttr(jaxbModelPackage.getGeneratedby()) + 
		        "\" xsi:schemaLocation=\"http://www.borland.com/BMS stories.xsd\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
		        + " xmlns:bms=\"http://www.borland.com/BMS\">\n");
		    writer.write("<bms:Project id=\"" + jaxbModelPackage.getProject().getId() + "\">\n");
		    writer.write("<bms:name>" + escapeXMLElement(jaxbModelPackage.getProject().getName()) + "</bms:name>\n");
		    writer.write("<bms:Backlog id=\"" + jaxbModelPackage.getProject().getBacklog().getId() + "\">\n");
		    writer.write("<bms:name>" + escapeXMLElement(jaxbModelPackage.getProject().getBacklog().getName()) + "</bms:name>\n");
                    // Everything after this tag is produced by JAXB, one fragment per story.
                    writer.write("<bms:StorySet>\n");
                   // create a JAXBContext capable of handling classes generated
                   // into
                   // the model package
                   JAXBContext ctx =
                       JAXBContext.newInstance("com.borland.gemini.focus.export");

                   // create a Marshaller
                   Marshaller marshaller = ctx.createMarshaller();

                   // Applying any background properties
       		if (marshalProps != null) {
       			// Caller properties are applied before the fixed settings, which then override any
       			// key they share.
       			for (Map.Entry<String, Object> entry : marshalProps.entrySet()) {
       				marshaller.setProperty(entry.getKey(), entry.getValue());
       			}
       			
       			marshalProps.put(Marshaller.JAXB_ENCODING, "UTF-8");
       			marshalProps.put(Marshaller.JAXB_FORMATTED_OUTPUT, true);
       		}

                   // Setting JAXB Constants
                   marshaller.setProperty(NAMESPACE_PREFIX_MAPPER, new
                       NamespacePrefixMapperImpl());
                   // Matches the UTF-8 encoding declared in the hand-written XML header above.
                   marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
                   marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                   // Fragment mode stops JAXB from writing its own XML declaration before each
                   // story, which would break the document written above.
                   marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
                   // Marshal each story as a separate fragment.
                   for (Story s:jaxbModelPackage.getProject().getBacklog().getStorySet().getStory()) {
                       marshaller.marshal(s, writer);
                   }
                   // These closing tags must stay in reverse order of the opening tags written
                   // above.
                   writer.write("</bms:StorySet>");
                   writer.write("</bms:Backlog>");
                   writer.write("</bms:Project>");
                   writer.write("</bms:Product>");


		} catch (JAXBException jaxbe) {
                        result = false;
			String mesg =
			    "Unable to export stories: " + jaxbe.getMessage();
			logger.warn(mesg);

		    throw jaxbe;
		} catch (IOException ioe) {
		    result = false;
                        String mesg =
                            "Unable to export stories: " + ioe.getMessage();
                        logger.warn(mesg);

                    throw ioe;

		}

		return result;
	}

	/**
	 * The ampersand must be replaced first, or the '&' in the entities added later would be
	 * escaped a second time. For example, "a<b" becomes "a&lt;b", not "a&amp;lt;b". Quotes are
	 * escaped because the value is placed inside a double-quoted attribute.
	 */
	private static String escapeXMLAttr(String str) {
	    str = str.replaceAll("&", "&amp;");
	    str = str.replaceAll(">", "&gt;");
	    str = str.replaceAll("<", "&lt;");
	    str = str.replaceAll("'", "&apos;");
	    str = str.replaceAll("\"", "&quot;");
	    return str;
	}

	/**
	 * Only &, > and < are escaped, because element text does not need quotes escaped. The
	 * ampersand goes first for the same reason as in escapeXMLAttr.
	 */
	private static String escapeXMLElement(String str) {
	    str = str.replaceAll("&", "&amp;");
	    str = str.replaceAll(">", "&gt;");
	    str = str.replaceAll("<", "&lt;");
	    return str;
	}
}
