/*
 * Exports a backlog's stories as XML by building a JAXB object tree and handing it to
 * XmlDefinitionFileUtil for marshalling. exportStoriesByBacklog picks the backlog's uncommitted
 * requirements and passes them to exportStories. exportStories builds Product, then Project,
 * Backlog and StorySet, and has populateData turn each requirement into a Story through addStory.
 * It then writes the tree to the Writer with either the chunked or the in-memory marshaller,
 * depending on how many stories there are.
 */
package com.borland.gemini.focus.export;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.gemini.focus.model.Requirement;
import com.borland.gemini.focus.model.RequirementRank;
import com.borland.gemini.focus.util.EnumValueUtil;
import com.borland.gemini.focus.util.XmlDefinitionFileUtil;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;

import java.io.Writer;
import java.text.MessageFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportStoriesXML {
    private final static Logger logger = LoggerFactory.getLogger(ExportStoriesXML.class.getName());

    /**
     * All members are static, so no instance is ever needed.
     */
    private ExportStoriesXML() {
        // prevent any outsiders from accidentally creating an object of this class.
    }
    
    public static void exportStoriesByBacklog(Writer output, String userid, String projectId, com.borland.gemini.focus.model.Backlog backlog) throws Exception {
        logger.debug("Exporting stories for Backlog [" + backlog.getId() + "]");
		// A HashSet keeps no backlog rank order, so the exported story order is unspecified.
		Set<Requirement> reqSet = new HashSet<Requirement>();
		if (null != backlog) {
			for (RequirementRank rr : backlog.getAllRequirementRanks()) {
				Requirement r = rr.getRequirement();
				//only add uncommitted stories to the exported set
				if (!r.isCommitted()) {
								reqSet.add(r);
				}
			}

		}
		// The backlog is passed on so that its id and name fill the Backlog element.
		exportStories(output, reqSet, userid, projectId, backlog);
		
	}

    /**
     * Any failure while building or writing the tree is logged and rethrown as a plain Exception
     * that keeps the original as its cause.
     */
    public static void exportStories(Writer output, Set<Requirement> reqSet, String userid, String projectid, com.borland.gemini.focus.model.Backlog backlog)
            throws Exception {
        long numberOfStories = 0;
        try {

            com.borland.gemini.focus.export.Product modelPackage = new com.borland.gemini.focus.export.Product();

            // The generation timestamp is built from the calendar for the exporting user's
            // LocaleInfo locale.
            modelPackage.setGeneratedtimestamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar(LocaleInfo.getLocal(userid))));
            modelPackage.setGeneratedby(SystemManager.getAdministrator().getAdminCube().getUser(userid).getUserName());
            // The product id is the fixed string "BMS".
            modelPackage.setId("BMS");
            modelPackage.setVersion(SystemManager.getAdministrator().getAdminCube().getTempoVersion());

            // construct project element
    		com.borland.gemini.focus.export.Project expProject = new com.borland.gemini.focus.export.Project();
            expProject.setId(projectid);
            // The stored project name is HTML-decoded so that the XML holds plain text.
            expProject.setName(HTMLCodec.getInstance().decode(CommonFunctions.getProjectName(projectid)));

            modelPackage.setProject(expProject);

            // construct backlog element
            com.borland.gemini.focus.export.Backlog expBacklog = new com.borland.gemini.focus.export.Backlog();
            expBacklog.setId(backlog.getId());
            expBacklog.setName(backlog.getName());

            // set project/backlog hierarchy level
            expProject.setBacklog(expBacklog);

            // construct storyset element
            com.borland.gemini.focus.export.StorySet expStorySet = new com.borland.gemini.focus.export.StorySet();
            expBacklog.setStorySet(expStorySet);

    		populateData(reqSet, expStorySet);

            HashMap<String, Object> marshalProps = new HashMap<String, Object>();
            // Pairs the BMS namespace declared in package-info with stories.xsd as its schema
            // location.
            marshalProps.put(Marshaller.JAXB_SCHEMA_LOCATION, "http://www.borland.com/BMS stories.xsd");

            // Counted once here and reused by the success log and by the error log in the catch.
            numberOfStories = expStorySet.getStory().size();
            int maxinmemory = 250;
            try {
                // A missing property uses the default of 250, and a non-numeric value falls back
                // to 250 as well.
                maxinmemory = Integer.parseInt(System.getProperty("export.stories.xml.maxinmemory", "250"));
            } catch (NumberFormatException nfe) {
                logger.debug("Invalid integer from property: export.stories.xml.maxinmemory");
                maxinmemory = 250;
            }
            // The test is strictly greater, so with the default 250 stories still marshal in
            // memory and 251 switch to chunked output.
            if (numberOfStories > maxinmemory) {
                XmlDefinitionFileUtil.marshalFileChunked(output, modelPackage, marshalProps);
            } else {
                XmlDefinitionFileUtil.marshalFile(output, modelPackage, marshalProps);
            }

            logger.debug("Completed export of " + numberOfStories + " stories");
        } catch (Exception e) {
            String mesg = MessageFormat.format("Unable to export stories", new Object[]{e});
            logger.error("Unexpected failure during export of " + numberOfStories + " stories", e);
            throw new Exception(mesg, e);
        }
    }
    
    /**
     * Stories are appended in the set's iteration order.
     */
    private static void populateData(Set<Requirement> reqSet, com.borland.gemini.focus.export.StorySet modelPackage) throws DatatypeConfigurationException {
        for (Requirement r : reqSet) {
            addStory(r, modelPackage);
        }
    }

    /**
     * Empty strings replace null text fields, while null numbers and a null date stay null for the
     * nillable elements; the result is always true.
     */
    private static boolean addStory(Requirement req, com.borland.gemini.focus.export.StorySet storySet) throws DatatypeConfigurationException {
        boolean isAdded = false;

        com.borland.gemini.focus.export.Story story = new com.borland.gemini.focus.export.Story();

        story.setId(req.getId());
        story.setName(req.getName());
        // Rich text turns each br tag (such as <br>, <BR/> or <br />) into a carriage return, then
        // strips the remaining tags and decodes entities, so "a<br/>b" becomes "a\rb"; plain text
        // is copied unchanged.
        story.setDescription(req.getDescription() == null ? "" : req.isDescRichText() ? HTMLCodec.decodeCharacterEntity(HTMLCodec.getInnerText(req.getDescription().replaceAll("\\<[Bb][Rr][\\s/]*\\>", "\r"))) : req.getDescription());
        story.setNotes(req.getNotes() == null ? "" : req.isNotesRichText() ? HTMLCodec.decodeCharacterEntity(HTMLCodec.getInnerText(req.getNotes().replaceAll("\\<[Bb][Rr][\\s/]*\\>", "\r"))) : req.getNotes());
        if (req.getLastModifcationDate() != null) {
            GregorianCalendar updatedTimeCal = new GregorianCalendar();
            updatedTimeCal.setTime(req.getLastModifcationDate());
            story.setModifieddatetime(DatatypeFactory.newInstance().newXMLGregorianCalendar(updatedTimeCal));
        } else {
            // modifieddatetime is nillable, so a null date is written as an xsi:nil element rather
            // than being left out.
            story.setModifieddatetime(null);
        }
        // Non-null status and confidence values are mapped to their exported text by
        // EnumValueUtil.
        story.setStatus(req.getStatus() == null ? "" : EnumValueUtil.getStoryStatusValue(req.getStatus()));
        story.setConfidence(req.getConfidence() == null ? "" : EnumValueUtil.getStoryConfidenceValue(req.getConfidence()));
        story.setCategory(req.getCategory() == null ? "" : req.getCategory());
        story.setSize(req.getSize() == null ? null : Integer.valueOf(req.getSize().intValue()));
        story.setSubmittedby(req.getSubmittedby() == null ? "" : req.getSubmittedby());
        story.setAcceptedby(req.getAcceptedby() == null ? "" : req.getAcceptedby());
        story.setBusinessvalue(req.getBusinessvalue() == null ? null : Long.valueOf(req.getBusinessvalue().longValue()));
        story.setExternalreference(req.getExternalref() == null ? "" : req.getExternalref());
        story.setAcceptancecriteria(req.getAcceptancecriteria() == null ? "" : req.isAccCritRichText() ? HTMLCodec.decodeCharacterEntity(HTMLCodec.getInnerText(req.getAcceptancecriteria().replaceAll("\\<[Bb][Rr][\\s/]*\\>", "\r"))) : req.getAcceptancecriteria());

        // getStory creates the list on first use, so adding works on a new StorySet.
        storySet.getStory().add(story);
        isAdded = true;

        return isAdded;
    }
}
