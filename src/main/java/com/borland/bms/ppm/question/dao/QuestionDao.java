package com.borland.bms.ppm.question.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.question.Question;
import com.borland.bms.ppm.question.QuestionCustomResponse;

import java.util.List;

/**
 * GenericDAO for Question.
 */
public interface QuestionDao extends GenericDAO<Question> {

    /**
     * Load all Question for a particular form.  If the formId is "notAssociated", return all questions that are
     * not associated to any form.
     *
     * @param formId The form id.
     * @return All Questions on this form.
     */
    public List<Question> findQuestions(String formId);

    /**
     * Save the customResponses for the question
     *
     * @param questionId
     * @param customResponses
     */
    public void saveCustomResponses(String questionId, List<QuestionCustomResponse> customResponses);

    /**
     * Load all questionCustomResponses for the question
     *
     * @param questionId
     */
    public List<QuestionCustomResponse> getCustomResponses(String questionId);
}
