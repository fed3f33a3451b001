/*
 * Replaces $-prefixed core data names inside a string with their localized labels. One regex built
 * from AllCoreData when the class loads finds the names. getLabel then looks up each match in the
 * locale's properties from ResourceBundleHandler.
 */
package com.melvario.itimpact.helper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ProcessCoreData {
	
	/**
	 * Alternatives in the regex are tried in this order and the first that matches wins, so each
	 * longer name must come before any name that is its prefix. With Department first,
	 * "$Departments" would match only "$Department" and leave a trailing s.
	 */
	private static String[] AllCoreData = new String[] {			
			"BudgetClass",
            "BusinessObjective",
			"ClosedTasks",
			"CompletionDate",
			"Confidentiality",
			"CostCenter",
			"Cost",
			"Departments",
			"Department",
			"F_ProjectHealth",
			"Groups",
			"Group",
			"Id",
			"InterDependency",
			"ManagerId",
			"ManHours",
			"MembersId",
			"MyPoints",
			"NotificationRecipients",
			"OpenTasks",
			"OwnerId",
			"PlannedCost",
			"PlannedLaborCost",
			"PlannedManHours",
			"Portfolio",
			"Process",
			"ProfileCurrency",
			"ProgressCurrency",
			"ProjectDescription",
			"ProjectDiscussion",
			"ProjectHealth",
			"ProjectReport",
			"ProjectTasks",
			"ProjectTask",
			"Projects",
			"Project",
			"RemainingCost",
			"RemainingLaborCost",
			"RemainingManHours",
			"Reports",
			"RequestDate",
			"RequestorId",
			"SkillClass",
			"SpentCost",
			"SpentLaborCost",
			"SpentManHours",
			"SponsorId",
			"StartDate",
			"Statuses",
			"Status",
			"SubmittedToId",
			"TaskType",
			"TimeStamp",
			"TotalTasks",
			"Tracking",
			"TypeIcon",
			"Types",
			"Type",
			"WBS",
			"UCF1",
			"UCF2",
			"UCF3",
			"UCF4",
			"UCF5",
			"UCF6",
			"format_currencyCode",
			"format_currency",
			"format_dateTime",
			"format_date",
			"format_number",
			"format_time"	
	};
	
	// Maps old id-style core data names to their plain names.
	private static final Map<String, String> OldIds;
	static {
		Map<String, String> myMap = new HashMap<String, String>();
	    myMap.put("ManagerId", "Manager");
	    myMap.put("MembersId", "Members");
	    myMap.put("OwnerId", "Owner");
	    myMap.put("RequestorId", "Requestor");
	    myMap.put("SponsorId", "Sponsor");
	    myMap.put("SubmittedToId", "SubmittedTo");
	    // Wrapped read-only, so a put on OldIds throws UnsupportedOperationException.
	    OldIds = Collections.unmodifiableMap(myMap);
	}
	
    /**
     * There is no word boundary after the name, so "$Costs" becomes the Cost label followed by
     * "s".
     */
    private static String patternString = "\\$(" + StringUtils.join(AllCoreData, "|") + ")";
    private static Pattern pattern = Pattern.compile(patternString);
    
    /**
     * Every name found must have an entry in the locale's properties. quoteReplacement keeps $ and
     * \ in a label literal. Example: "Owner is $OwnerId" becomes "Owner is " plus the OwnerId
     * property, while "$Foo" and text with no $ come back unchanged.
     */
    public static String getLabel(String s, Locale locale) {
    	Properties coreDataProperties = ResourceBundleHandler.getProperties(locale);

    	Matcher matcher = pattern.matcher(s);
    	StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(coreDataProperties.getProperty(matcher.group(1))));
        }
        matcher.appendTail(sb);
        
        return sb.toString();
    }
	
}
