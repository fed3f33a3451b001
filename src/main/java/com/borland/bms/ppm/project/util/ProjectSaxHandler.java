package com.borland.bms.ppm.project.util;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.util.CurrencyUtil;
import com.borland.bms.ppm.project.Project;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills one Project from the attributes of "Project" elements; setProject must be called before
 * parsing, since startElement writes to the field without a null check.
 */
public class ProjectSaxHandler extends DefaultHandler {
    public void setProject(Project p) {
        this.project = p;
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    /**
     * Receive notification of the start of an element.
     *
     * <p>Copies the attributes of a "Project" element into the
     * Project instance; all other elements are ignored.</p>
     *
     * @param uri        The Namespace URI, or the empty string if the
     *                   element has no Namespace URI or if Namespace
     *                   processing is not being performed.
     * @param localName  The local name (without prefix), or the
     *                   empty string if Namespace processing is not being
     *                   performed.
     * @param qName      The qualified name (with prefix), or the
     *                   empty string if qualified names are not available.
     * @param attributes The attributes attached to the element.  If
     *                   there are no attributes, it shall be an empty
     *                   Attributes object.
     * @throws org.xml.sax.SAXException Any SAX exception, possibly
     *                                  wrapping another exception.
     * @see org.xml.sax.ContentHandler#startElement
     */
    @Override
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) throws SAXException {

        // Matching is on the qualified name only, so a prefixed element such as "p:Project" is
        // skipped, and every "Project" element in the document writes into the same instance, with
        // later ones overwriting earlier values.
        if (!qName.equals("Project")) return;

        // parse the attributes
        final int attLen = attributes.getLength();

        // Each attribute name is tested against every branch; names are case-sensitive, and an
        // unknown attribute matches nothing and is silently dropped.
        for (int i = 0; i < attLen; i++) {

            if (attributes.getQName(i).equals("Id")) project.setId(attributes.getValue(i));
            if (attributes.getQName(i).equals("Department")) project.setDepartment(attributes.getValue(i));
            if (attributes.getQName(i).equals("Group")) project.setGroup(attributes.getValue(i));
            if (attributes.getQName(i).equals("Type")) project.setType(attributes.getValue(i));
            if (attributes.getQName(i).equals("Status")) project.setStatus(attributes.getValue(i));

            if (attributes.getQName(i).equals("LastDiscussion")) {
                project.setLastDiscussion(attributes.getValue(i));
            }

            if (attributes.getQName(i).equals("RequestorId")) project.setRequestorId(attributes.getValue(i));
            if (attributes.getQName(i).equals("SponsorId")) {

                // A blank SponsorId clears the list to null, while "_NOTSET_" sets whatever
                // csvStringToList returns for an empty string, so the two markers can leave
                // different values behind.
                if (StringUtil.isBlank(attributes.getValue(i))) {
                    project.setProjectSponsors(null);
                } else {
                    project.setProjectSponsors(attributes.getValue(i).equals("_NOTSET_")
                            ? StringUtil.csvStringToList("")
                            : StringUtil.csvStringToList(attributes.getValue(i)));
                }
            }

            if (attributes.getQName(i).equals("SubmittedToId")) {
                if (StringUtil.isBlank(attributes.getValue(i))) {
                    project.setProjectSubmittedTos(null);
                } else {
                    project.setProjectSubmittedTos(attributes.getValue(i).equals("_NOTSET_")
                            ? StringUtil.csvStringToList("")
                            : StringUtil.csvStringToList(attributes.getValue(i)));
                }
            }

            if (attributes.getQName(i).equals("ManagerId")) {
                if (StringUtil.isBlank(attributes.getValue(i))) {
                    project.setProjectManagers(null);
                } else {
                    project.setProjectManagers(attributes.getValue(i).equals("_NOTSET_")
                            ? StringUtil.csvStringToList("")
                            : StringUtil.csvStringToList(attributes.getValue(i)));
                }
            }

            if (attributes.getQName(i).equals("OwnerId")) {
                if (StringUtil.isBlank(attributes.getValue(i))) {
                    project.setProjectOwners(null);
                } else {
                    project.setProjectOwners(attributes.getValue(i).equals("_NOTSET_")
                            ? StringUtil.csvStringToList("")
                            : StringUtil.csvStringToList(attributes.getValue(i)));
                }
            }

            if (attributes.getQName(i).equals("MembersId")) {
                if (StringUtil.isBlank(attributes.getValue(i))) {
                    project.setProjectMembers(null);
                } else {
                    project.setProjectMembers(attributes.getValue(i).equals("_NOTSET_")
                            ? StringUtil.csvStringToList("")
                            : StringUtil.csvStringToList(attributes.getValue(i)));
                }
            }

            // Unlike the other id lists, a "_NOTSET_" recipient list becomes null, the same as a
            // blank value.
            if (attributes.getQName(i).equals("NotificationRecipientList")) {

                if (StringUtil.isBlank(attributes.getValue(i))) {
                    project.setProjectNotificationRecipients(null);
                } else {
                    project.setProjectNotificationRecipients(attributes.getValue(i).equals("_NOTSET_")
                            ? null
                            : StringUtil.csvStringToList(attributes.getValue(i)));
                }
            }

            if (attributes.getQName(i).equals("RequestDate")) {
                // Empty, "Not Set" and "_NOTSET_" all store a null request date; any other text
                // goes to DateFormatUtil.parseDate, whose format rules apply.
                project.setRequestDate(attributes.getValue(i) != null && !attributes.getValue(i).equals("") && !attributes.getValue(i).equals("Not Set") && !attributes.getValue(i).equals("_NOTSET_") ? DateFormatUtil.parseDate(attributes.getValue(i)) : null);
            }

            if (attributes.getQName(i).equals("PlannedCompletionDate")) {
                // "Not Set" and "_NOTSET_" call clearPlannedCompletionDate instead of storing
                // null, while an empty value goes through the setter as null.
                if ("Not Set".equals(attributes.getValue(i)) || "_NOTSET_".equals(attributes.getValue(i))) {
                    project.clearPlannedCompletionDate();
                } else {
                    project.setPlannedCompletionDate(attributes.getValue(i) != null && !attributes.getValue(i).equals("") ? DateFormatUtil.parseDate(attributes.getValue(i)) : null);
                }
            }

            if (attributes.getQName(i).equals("StartDate")) {
                // Same split as the planned completion date: the markers clear the start date, and
                // an empty value sets it to null.
                if ("Not Set".equals(attributes.getValue(i)) || "_NOTSET_".equals(attributes.getValue(i))) {
                    project.clearStartDate();
                } else {
                    project.setStartDate(attributes.getValue(i) != null && !attributes.getValue(i).equals("") ? DateFormatUtil.parseDate(attributes.getValue(i)) : null);
                }
            }

            if (attributes.getQName(i).equals("PlannedCost")) {
                // The currency code is stripped before the number is converted, so a value
                // carrying a code and an amount keeps only the amount; the Money is built without
                // the code.
                project.setPlannedCost(attributes.getValue(i) != null && !attributes.getValue(i).equals("") && !attributes.getValue(i).equals("_NOTSET_") ? new Money(NumberFormatUtil.convertToBigDecimal(CurrencyUtil.stripCurrencyCode(attributes.getValue(i)))) : null);
            }

            if (attributes.getQName(i).equals("SpentCost")) {
                project.setSpentCost(attributes.getValue(i) != null && !attributes.getValue(i).equals("") && !attributes.getValue(i).equals("_NOTSET_") ? new Money(NumberFormatUtil.convertToBigDecimal(CurrencyUtil.stripCurrencyCode(attributes.getValue(i)))) : null);
            }

            if (attributes.getQName(i).equals("PlannedManHours")) {
                // Man-hours are converted directly with no currency stripping; empty or "_NOTSET_"
                // stores null.
                project.setPlannedManHours(attributes.getValue(i) != null && !attributes.getValue(i).equals("") && !attributes.getValue(i).equals("_NOTSET_") ? NumberFormatUtil.convertToBigDecimal(attributes.getValue(i)) : null);
            }

            if (attributes.getQName(i).equals("SpentManHours")) {
                project.setSpentManHours(attributes.getValue(i) != null && !attributes.getValue(i).equals("") && !attributes.getValue(i).equals("_NOTSET_") ? NumberFormatUtil.convertToBigDecimal(attributes.getValue(i)) : null);
            }

            if (attributes.getQName(i).equals("TimesheetModel")) project.setTimesheetModel(attributes.getValue(i));
            if (attributes.getQName(i).equals("TimeStamp")) project.setTimeStamp(attributes.getValue(i));
            if (attributes.getQName(i).equals("BaseLineStartDate")) {
                // Baseline dates treat only empty and "_NOTSET_" as unset; "Not Set" is passed to
                // the date parser.
                project.setBaseLineStartDate(attributes.getValue(i) != null && !attributes.getValue(i).equals("") && !attributes.getValue(i).equals("_NOTSET_") ? DateFormatUtil.parseDate(attributes.getValue(i)) : null);
            }

            if (attributes.getQName(i).equals("BaseLinePlannedCompletionDate")) {
                project.setBaseLinePlannedCompletionDate(attributes.getValue(i) != null && !attributes.getValue(i).equals("") && !attributes.getValue(i).equals("_NOTSET_") ? DateFormatUtil.parseDate(attributes.getValue(i)) : null);
            }

            if (attributes.getQName(i).equals("BaseLinePlannedCost")) {
                project.setBaseLinePlannedCost(attributes.getValue(i) != null && !attributes.getValue(i).equals("") && !attributes.getValue(i).equals("_NOTSET_") ? new Money(NumberFormatUtil.convertToBigDecimal(CurrencyUtil.stripCurrencyCode(attributes.getValue(i)))) : null);
            }

            if (attributes.getQName(i).equals("BaseLinePlannedManHours")) {
                project.setBaseLinePlannedManHours(attributes.getValue(i) != null && !attributes.getValue(i).equals("") && !attributes.getValue(i).equals("_NOTSET_") ? NumberFormatUtil.convertToBigDecimal(attributes.getValue(i)) : null);
            }

            if (attributes.getQName(i).equals("ForcedHealth")) project.setForcedHealth(attributes.getValue(i));
            if (attributes.getQName(i).equals("PCOverride")) project.setPCOverride(attributes.getValue(i));
            if (attributes.getQName(i).equals("SCOverride")) project.setSCOverride(attributes.getValue(i));
            if (attributes.getQName(i).equals("PMOverride")) project.setPMOverride(attributes.getValue(i));
            if (attributes.getQName(i).equals("SMOverride")) project.setSMOverride(attributes.getValue(i));
            if (attributes.getQName(i).equals("CDOverride")) project.setCDOverride(attributes.getValue(i));
            if (attributes.getQName(i).equals("SDOverride")) project.setSDOverride(attributes.getValue(i));
            if (attributes.getQName(i).equals("ExternalId")) project.setExternalId(attributes.getValue(i));
            if (attributes.getQName(i).equals("TDCalendar")) project.setTDCalendar(attributes.getValue(i));
            if (attributes.getQName(i).equals("TSCalendar")) project.setTSCalendar(attributes.getValue(i));
            if (attributes.getQName(i).equals("Currency")) project.setCurrency(attributes.getValue(i));

            // The value is passed to getResourceStatusSet without a blank check, so an empty
            // attribute produces an empty set, never null.
            if (attributes.getQName(i).equals("ResourceRollupStatusList")) {
                //where multiple ids are specified use the getResourceStatusSet method
                project.setResourceRollupStatusList(getResourceStatusSet(attributes.getValue(i)));
            }

            if (attributes.getQName(i).equals("ProcessId")) {
                project.setProcessId(attributes.getValue(i));
            }

            if (attributes.getQName(i).equals("Name")) {
                project.setName(attributes.getValue(i));
            }
            if (attributes.getQName(i).equals("SyncData")) {
                project.setSyncData(attributes.getValue(i));
            }

        }

    }

    /**
     * extract the list of resource status ids from the xml data
     *
     * @param data comma separated resource status ids
     * @return the resource statuses for the non-blank ids
     */
    private Set<Project.RESOURCE_STATUS> getResourceStatusSet(String data) {
        // Returns a set, so repeated ids collapse to one status; blank entries are skipped.
        Set<Project.RESOURCE_STATUS> result = new HashSet<>();

        // String.split drops trailing empty strings, so an input of only commas (for example ",,")
        // gives length 0 and reaches the else branch.
        if (data.split(",").length > 0) {
            //the xml data contains one or more resource status ids
            List<String> status = StringUtil.csvStringToList(data);

            for (String s : status) {
                if (StringUtil.isNotBlank(s)) {
                    result.add(Project.RESOURCE_STATUS.fromResourceStatusId(s));
                }
            }
        } else {
            // Reached for inputs such as ",,"; the whole string is handed to fromResourceStatusId
            // as one id.
            result.add(Project.RESOURCE_STATUS.fromResourceStatusId(data));
        }

        return result;
    }

    /**
     * Receive notification of the end of an element.
     *
     * <p>By default, do nothing.  Application writers may override this
     * method in a subclass to take specific actions at the end of
     * each element (such as finalising a tree node or writing
     * output to a file).</p>
     *
     * @param uri       The Namespace URI, or the empty string if the
     *                  element has no Namespace URI or if Namespace
     *                  processing is not being performed.
     * @param localName The local name (without prefix), or the
     *                  empty string if Namespace processing is not being
     *                  performed.
     * @param qName     The qualified name (with prefix), or the
     *                  empty string if qualified names are not available.
     * @throws org.xml.sax.SAXException Any SAX exception, possibly
     *                                  wrapping another exception.
     * @see org.xml.sax.ContentHandler#endElement
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

    }

    /**
     * Element text is ignored; all data comes from attributes.
     */
    @Override
    public void characters(char[] ch,
                           int start,
                           int length) {
    }


    /**
     * the Project instance that receives the data parsed
     * by this handler.
     */
    Project project = null;


}
