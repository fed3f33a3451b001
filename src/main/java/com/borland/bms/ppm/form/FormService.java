/*
 * Declares lookups of forms (all forms, by id, by question, for a new request given a type id and
 * role ids, for a project and user, and project-edit forms) plus applicable questions, saving, and
 * removal by object or by id.
 */
package com.borland.bms.ppm.form;

import com.borland.bms.ppm.question.Question;

import java.util.Collection;
import java.util.List;

public interface FormService {

    Collection<Form> getAllForms();
    Collection<Form> getAllForms(String questionId);
    Collection<Form> getNewRequestApplicableForms(String typeId, List<String> roleIds);
    Collection<Form> getApplicableForms(String projectId, String userId);
    Collection<Question> getApplicableQuestions(String projectId, String formId);
    Form getForm(String formId);
    void saveForm(Form form);
    void removeForm(Form form);
    void removeForm(String formId);
    Collection<Form> getProjectEditForms();
    Collection<Form> getApplicableProjectEditForms(String projectId, String userId, List<String> roleIds);

}
