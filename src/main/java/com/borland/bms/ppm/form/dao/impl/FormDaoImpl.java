/*
 * Implements FormDao on the generic DAO base class. Each applicability query loads the candidate
 * forms and the project, then passes them to FormDaoApplicabilityFilter, which does all filtering
 * in memory. Plain lookups go straight to the base class finders or to a named query.
 */
package com.borland.bms.ppm.form.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.form.Form;
import com.borland.bms.ppm.form.dao.FormDao;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.question.Question;
import com.borland.bms.ppm.question.QuestionResponse;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FormDaoImpl extends GenericDAOImpl<Form> implements FormDao {

    public FormDaoImpl() {
    	super(Form.class);
    }

    public Collection<Form> getAllForms() {
        return findAll();
    }

    public Collection<Form> getAllForms(String questionId) {
        // The query text is defined elsewhere; only the parameter name questionId has to match it.
        return getSession(false).getNamedQuery("findFormsByQuestion")
                .setString("questionId", questionId).list();
    }

    public Collection<Form> getApplicableForms(String typeId, String statusId,
            List<String> roleIds,
            Map<CoreData.CORE_DATA_TYPE, Boolean> coreDataInUse) {
        // Loads every form, including unpublished and project-edit forms; the filter drops those.
        Collection<Form> allForms = findAll();
        return FormDaoApplicabilityFilter.getApplicableForms(allForms, typeId, statusId, roleIds, coreDataInUse);
    }

    public Collection<Form> getApplicableForms(String projectId,
            String userId,
            String actionId,
            String typeId,
            String departmentId,
            String groupId,
            String statusId,
            Map<CoreData.CORE_DATA_TYPE, Boolean> coreDataInUse) {
        Collection<Form> allForms = findAll();
        // projectId must name an existing project, because the filter reads the project's ID for
        // custom-category lookups.
        Project project = PPMDAOFactory.getProjectDao().findById(projectId);
        return FormDaoApplicabilityFilter.getApplicableForms(allForms, project, userId, actionId, typeId, departmentId, groupId, statusId, coreDataInUse);
    }

    public Collection<Question> getApplicableQuestions(String projectId, String formId, Collection<QuestionResponse> responseSet) {
        Project project = PPMDAOFactory.getProjectDao().findById(projectId);
        // The form must exist, because the filter reads its dependency list and questions
        // directly.
        Form form = findById(formId);
        return FormDaoApplicabilityFilter.getApplicableQuestions(project, form, responseSet);
    }

    public Collection<Form> getProjectEditForms() {
        // Matches projectEdit stored as "Y", whether or not the form is published.
        return findBy("projectEdit", "Y");
    }

    public Collection<Form> getApplicableProjectEditForms(String projectId, String userId, String actionId, String typeId,
                                                          String departmentId, String groupId, String statusId,
                                                          List<String> roleIds,
                                                          Map<CoreData.CORE_DATA_TYPE, Boolean> coreDataInUse) {
        // Restricting to projectEdit and publish both "Y" is needed here because
        // getApplicableProjectEditForms never checks the projectEdit flag itself.
        Collection<Form> allForms = findBy(new String[]{"projectEdit", "publish"}, new String[]{"Y", "Y"});
        Project project = PPMDAOFactory.getProjectDao().findById(projectId);
        return FormDaoApplicabilityFilter.getApplicableProjectEditForms(allForms, project, userId, actionId,
                typeId, departmentId, groupId, statusId, roleIds, coreDataInUse);
    }
}
