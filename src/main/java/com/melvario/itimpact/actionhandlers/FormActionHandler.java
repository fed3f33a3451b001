/*
 * Fetches a project's summary forms from the shared value manager and returns them in name order.
 * The form id picks the mode: empty returns every form, a value starting with "FORM_" keeps only
 * forms whose form id equals the rest, and any other value is sent to the value manager as the
 * attribute id with no further filtering.
 */
package com.melvario.itimpact.actionhandlers;

import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.ValueManager;
import com.melvario.itimpact.data.SummaryForm;
import com.melvario.itimpact.data.SummaryFormSet;

import java.util.Vector;

/**
 * This class is the action handlers for questionnaire forms and responses.
 */
public class FormActionHandler {
    
    /** A handle instance of the custom value manager */
    private final static ValueManager m_valueManager = SystemManager.getApplicationManager().getValueManager();
    
    public Vector getSummaryDetail(String userId, 
    		String projectId, 
    		String formId) {
    	Vector sortedObjects = new Vector();
    	
        boolean singleQuestionResponse = false;
        boolean singleFormResponse = false;
        // formId must be non-null. For "FORM_12" the attribute id sent is empty and only forms
        // whose form id is "12" are kept.
        if (formId.length() > 0 && !formId.startsWith("FORM_")) 
        	singleQuestionResponse = true;
        else if (formId.startsWith("FORM_")) {
        	singleFormResponse = true;
        }
        
        String attrId = singleFormResponse?"":formId;
        boolean noHTML = true;
        SummaryFormSet summaryFormSet = 
        m_valueManager.getSummaryFormSet(userId, 
				projectId, 
				attrId,
				noHTML);
        Vector sortedIdList = summaryFormSet.sortObjects(
                                "Name", true);

        // strip the "FORM_" prefix to get the form id to filter on
        formId = singleFormResponse?formId.substring(5):"";
        for (int i=0; i<sortedIdList.size(); i++) {
        	SummaryForm sf = summaryFormSet.getLocalHashMap().get(
        			sortedIdList.elementAt(i));
            // Outside the single-form mode every sorted form is kept.
            if (!singleFormResponse || 
            		formId.equals(sf.getLegaFormId())) {
            	sortedObjects.add(sf);
            }
        }
    	return sortedObjects;
    }

}
