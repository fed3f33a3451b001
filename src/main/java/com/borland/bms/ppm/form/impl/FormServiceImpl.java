package com.borland.bms.ppm.form.impl;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.coredata.CoreData.CORE_DATA_TYPE;
import com.borland.bms.ppm.coredata.CoreDataService;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.form.Form;
import com.borland.bms.ppm.form.FormService;
import com.borland.bms.ppm.form.dao.FormDao;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.question.Question;
import com.borland.bms.ppm.question.QuestionResponse;
import com.melvario.itimpact.actionmanager.SystemManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service over the form DAO. Each method checks its arguments or gathers project and core-data
 * context, then hands the work to the DAO; no filtering is done here.
 */
public class FormServiceImpl implements FormService {
    /**
     * Get list of all available Forms.
     *
     * @return list of Form objects ({@link java.util.Collection})
     */
    @Override
    public Collection<Form> getAllForms() {
        return (PPMDAOFactory.getFormDao().findAll());
    }

    @Override
    public Collection<Form> getAllForms(String questionId) {
        return (PPMDAOFactory.getFormDao().getAllForms(questionId));
    }

    /**
     * Get list of all PROJECT_EDIT Forms.
     *
     * @return list of Form objects ({@link java.util.Collection})
     */
    @Override
    public Collection<Form> getProjectEditForms() {
        return (PPMDAOFactory.getFormDao().getProjectEditForms());
    }

    /**
     * Get applicable forms for projectId in PROJECT_EDIT action for user with userId. Also checks core data used parameter on TYPE, DEPARTMENT and GROUP.
     *
     * @param projectId id of project
     * @param userId    id of user
     * @param roleIds   ids of roles
     * @return list of Form objects ({@link java.util.Collection})
     */
    @Override
    public Collection<Form> getApplicableProjectEditForms(String projectId, String userId, List<String> roleIds) {
        // Null and empty ids are rejected before any lookup, with the same message as an unknown
        // id. Callers cannot tell the two cases apart.
        if (projectId == null || "".equals(projectId)) {
            throw new IllegalArgumentException("Invalid project id");
        }
        Project project = PPMDAOFactory.getProjectDao().findById(projectId);
        if (project == null) {
            throw new IllegalArgumentException("Invalid project id");
        }
        // This action id is passed to the DAO unchanged; whatever filtering it implies happens
        // there.
        String actionId = FormDao.DONTCARE;
        String typeId = project.getType();
        String departmentId = project.getDepartment();
        String groupId = project.getGroup();
        String statusId = project.getStatus();
        // Tells the DAO which of TYPE, DEPARTMENT and GROUP are in use. An entry is true when that
        // core data is not marked unused. All three keys are always filled, so the DAO never meets
        // a missing key.
        Map<CORE_DATA_TYPE, Boolean> coreDataInUse = new HashMap<CoreData.CORE_DATA_TYPE, Boolean>();
        CoreDataService cdService = ServiceFactory.getInstance().getCoreDataService();
        // The returned CoreData is dereferenced without a check, so a null return ends in
        // NullPointerException.
        CoreData cdType = cdService.getCoreData(CoreData.CORE_DATA_TYPE.TYPE);
        CoreData cdDept = cdService.getCoreData(CoreData.CORE_DATA_TYPE.DEPARTMENT);
        CoreData cdGroup = cdService.getCoreData(CoreData.CORE_DATA_TYPE.GROUP);
        coreDataInUse.put(CORE_DATA_TYPE.TYPE, !cdType.isNotUsed());
        coreDataInUse.put(CORE_DATA_TYPE.DEPARTMENT, !cdDept.isNotUsed());
        coreDataInUse.put(CORE_DATA_TYPE.GROUP, !cdGroup.isNotUsed());
        return (PPMDAOFactory.getFormDao().getApplicableProjectEditForms(projectId, userId, actionId, typeId, departmentId, groupId, statusId, roleIds, coreDataInUse));
    }

    /**
     * Gets Forms applicable for the given roles and project type id in NEW_REQUEST acion. Also checks core data used parameter on TYPE, DEPARTMENT and GROUP.
     *
     * @param typeId  id of project type
     * @param roleIds ids of roles
     * @return list of Form objects ({@link java.util.Collection})
     */
    @Override
    public Collection<Form> getNewRequestApplicableForms(String typeId, List<String> roleIds) {
        // Same in-use map as in getApplicableProjectEditForms. typeId is not checked here, so null
        // is handed straight to the DAO.
        Map<CORE_DATA_TYPE, Boolean> coreDataInUse = new HashMap<CoreData.CORE_DATA_TYPE, Boolean>();
        CoreDataService cdService = ServiceFactory.getInstance().getCoreDataService();
        CoreData cdType = cdService.getCoreData(CoreData.CORE_DATA_TYPE.TYPE);
        CoreData cdDept = cdService.getCoreData(CoreData.CORE_DATA_TYPE.DEPARTMENT);
        CoreData cdGroup = cdService.getCoreData(CoreData.CORE_DATA_TYPE.GROUP);
        coreDataInUse.put(CORE_DATA_TYPE.TYPE, !cdType.isNotUsed());
        coreDataInUse.put(CORE_DATA_TYPE.DEPARTMENT, !cdDept.isNotUsed());
        coreDataInUse.put(CORE_DATA_TYPE.GROUP, !cdGroup.isNotUsed());
        // No project is read for a new request; forms are matched against the status a new request
        // starts in.
        String newRequestStatusId = "000000000001";
        return (PPMDAOFactory.getFormDao().getApplicableForms(typeId, newRequestStatusId, roleIds, coreDataInUse));
    }

    /**
     * Gets Forms applicable for user with userId and current project project id, type, department, group and status.
     *
     * @param projectId id of project
     * @param userId    id of user
     * @return list of Form objects ({@link java.util.Collection})
     */
    @Override
    public Collection<Form> getApplicableForms(String projectId, String userId) {
        // Same validation as getApplicableProjectEditForms: null, empty and unknown ids all throw
        // IllegalArgumentException.
        if (projectId == null || "".equals(projectId)) {
            throw new IllegalArgumentException("Invalid project id");
        }
        Project project = PPMDAOFactory.getProjectDao().findById(projectId);
        if (project == null) {
            throw new IllegalArgumentException("Invalid project id");
        }
        // A fixed action id, unlike the "DONTCARE" value used for project edit.
        String actionId = "000000000002";
        String typeId = project.getType();
        String departmentId = project.getDepartment();
        String groupId = project.getGroup();
        String statusId = project.getStatus();
        Map<CORE_DATA_TYPE, Boolean> coreDataInUse = new HashMap<CoreData.CORE_DATA_TYPE, Boolean>();
        CoreDataService cdService = ServiceFactory.getInstance().getCoreDataService();
        CoreData cdType = cdService.getCoreData(CoreData.CORE_DATA_TYPE.TYPE);
        CoreData cdDept = cdService.getCoreData(CoreData.CORE_DATA_TYPE.DEPARTMENT);
        CoreData cdGroup = cdService.getCoreData(CoreData.CORE_DATA_TYPE.GROUP);
        coreDataInUse.put(CORE_DATA_TYPE.TYPE, !cdType.isNotUsed());
        coreDataInUse.put(CORE_DATA_TYPE.DEPARTMENT, !cdDept.isNotUsed());
        coreDataInUse.put(CORE_DATA_TYPE.GROUP, !cdGroup.isNotUsed());
        return (PPMDAOFactory.getFormDao().getApplicableForms(projectId, userId, actionId, typeId, departmentId, groupId, statusId, coreDataInUse));
    }

    /**
     * Get questions applicable for form for current project, using the project's responses.
     *
     * @param projectId id of project
     * @param formId    id of form
     * @return list of Question objects ({@link java.util.Collection})
     */
    @Override
    public Collection<Question> getApplicableQuestions(String projectId, String formId) {
        // Only null is rejected here; empty ids still reach the question service and the DAO.
        if (projectId == null || formId == null) {
            throw new IllegalArgumentException("Invalid project id or form id");
        }
        // Responses are loaded first because the DAO receives them to decide which questions
        // apply.
        Collection<QuestionResponse> responseSet = ServiceFactory.getInstance().getQuestionService().getProjectResponses(projectId);
        return (PPMDAOFactory.getFormDao().getApplicableQuestions(projectId, formId, responseSet));
    }

    /**
     * Gets a Form object by its id
     *
     * @param id the primary key identifier for the desired Form
     * @return the corresponding Form object, or null if not found
     */
    @Override
    public Form getForm(String id) {
        // Null throws, but an unknown id returns null, as the javadoc states.
        if (id == null) {
            throw new IllegalArgumentException("Invalid form id");
        }
        return (PPMDAOFactory.getFormDao().findById(id));
    }

    /**
     * Saves a Form object
     *
     * @param form Form object to be saved
     */
    @Override
    public void saveForm(Form form) {
        if (form == null) {
            throw new IllegalArgumentException("Invalid form");
        }
        PPMDAOFactory.getFormDao().makePersistent(form);
        SystemManager.getAdministrator().getITimpactAdminManager().invalidateForm(form.getFormId());
    }

    /**
     * Removes a Form object by its id
     *
     * @param formId the primary key identifier for the desired Form
     */
    @Override
    public void removeForm(String formId) {
        // A null id throws in getForm. An unknown id yields null, which removeForm(Form) then
        // rejects, so removing a missing form fails instead of doing nothing.
        Form r = getForm(formId);

        removeForm(r);
    }

    /**
     * Removes a form object.
     *
     * @param form Form object that is to be removed
     */
    @Override
    public void removeForm(Form form) {
        if (form == null) {
            throw new IllegalArgumentException("Invalid form");
        }
        PPMDAOFactory.getFormDao().delete(form);
        SystemManager.getAdministrator().getITimpactAdminManager().invalidateForm(form.getFormId());
    }

}
