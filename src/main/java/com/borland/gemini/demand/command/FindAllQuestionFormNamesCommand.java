/*
 * Builds a map from each question id to the names of the forms that contain that question. execute
 * first indexes all forms by id, then walks every form-question link and appends the linked form's
 * name to that question's list.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandForm;
import com.borland.gemini.demand.data.DemandFormQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class maps each question id to the names of the forms using it.
 */
public class FindAllQuestionFormNamesCommand extends BaseCommand {
    private Map<String, List<String>> questionFormNamesMap = null;
    
    public Map<String, List<String>> getQuestionFormNamesMap() {
        return questionFormNamesMap;
    }
    
    @SuppressWarnings("unchecked")
    public void execute() {
        List<DemandForm> formList = GeminiDAOFactory.getDemandFormDAO().findAll();
        Map<String, DemandForm> formMap = new HashMap<String, DemandForm>();
        for (DemandForm form : formList)
            formMap.put(form.getFormId(), form);

        questionFormNamesMap = new HashMap<String, List<String>>();
        List<DemandFormQuestion> formQuestionList = GeminiDAOFactory.getDemandFormQuestionDAO().findAll();
        for (DemandFormQuestion formQuestion : formQuestionList) {
            // A question's list is created on its first link; for example, links (q1,f1) and
            // (q1,f2) give q1 mapped to the names of f1 and f2.
            List<String> formNames = questionFormNamesMap.get(formQuestion.getQuestionId());
            if (formNames == null) {
                formNames = new ArrayList<String>();
                questionFormNamesMap.put(formQuestion.getQuestionId(), formNames);
            }
            // Names are added in link order, so a question linked twice to one form lists that
            // name twice.
            formNames.add(formMap.get(formQuestion.getFormId()).getName());
        }
    }
}
