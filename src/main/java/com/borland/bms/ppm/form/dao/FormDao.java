/*
 * Declares the data-access contract for forms. It covers plain lookups of forms and queries that
 * narrow forms, or a form's questions, to those that apply to a project, user, action and set of
 * enabled core-data kinds.
 */
package com.borland.bms.ppm.form.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.form.Form;
import com.borland.bms.ppm.question.Question;
import com.borland.bms.ppm.question.QuestionResponse;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface FormDao extends GenericDAO<Form> {
    /**
     * When this is passed as the action, status, type, group or department ID, the applicability
     * filter skips that check.
     */
    public static final String DONTCARE = "DONTCARE";

    /**
     * @return a collection containing all forms.
     */
    public abstract Collection<Form> getAllForms();

    /**
     * @param questionId the question ID
     * @return a collection containing all forms with the given question
     */
    public abstract Collection<Form> getAllForms(String questionId);

    /**
     * Filters only by type, status and roles. coreDataInUse must contain a TYPE entry, because its
     * Boolean value is unboxed.
     */
    public abstract Collection<Form> getApplicableForms(
            String typeId, String statusId, List<String> roleIds,
            Map<CoreData.CORE_DATA_TYPE, Boolean> coreDataInUse);

    /**
     * Also checks the project, the user's relationships, the required action, department, group
     * and custom categories. Project-edit forms are excluded.
     */
    public abstract Collection<Form> getApplicableForms(String projectId, String userId, String actionId, String typeId,
                                                        String departmentId, String groupId, String statusId, Map<CoreData.CORE_DATA_TYPE, Boolean> coreDataInUse);

    /**
     * Returns the form's questions whose dependency conditions are met by the given responses or
     * by stored summaries.
     */
    public abstract Collection<Question> getApplicableQuestions(String projectId, String formId, Collection<QuestionResponse> responseSet);

    /**
     * Matches on the projectEdit flag only, so unpublished forms are included.
     */
    public abstract Collection<Form> getProjectEditForms();

    /**
     * Returns only published project-edit forms that share a role with roleIds and pass the full
     * applicability checks.
     */
    public abstract Collection<Form> getApplicableProjectEditForms(
            String projectId, String userId, String actionId, String typeId, String departmentId, String groupId,
                String statusId, List<String> roleIds, Map<CoreData.CORE_DATA_TYPE, Boolean> coreDataInUse);
}
