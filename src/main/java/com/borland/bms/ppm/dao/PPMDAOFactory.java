/*
 * Holds process-wide static references to the data access objects, each looked up once by bean
 * name from a Spring ApplicationContext. init must run before any getter is used. Every field
 * starts null and each getter just returns its field, so an early call yields null rather than
 * failing. Services such as CoreDataServiceImpl reach their DAO through these getters, for example
 * getCoreDataDao for findAll, findById and makePersistent. Calling init again replaces every
 * reference with what the new context supplies.
 */
package com.borland.bms.ppm.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.discussion.dao.DiscussionDao;
import com.borland.bms.ppm.fileattachment.FileVersion;
import com.borland.bms.ppm.fileattachment.dao.FileAttachmentDao;
import com.borland.bms.ppm.form.dao.FormDao;
import com.borland.bms.ppm.history.dao.ProjectLogDao;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.ppm.project.ProjectManager;
import com.borland.bms.ppm.project.ProjectMember;
import com.borland.bms.ppm.project.ProjectNotificationRecipient;
import com.borland.bms.ppm.project.ProjectOwner;
import com.borland.bms.ppm.project.ProjectSponsor;
import com.borland.bms.ppm.project.ProjectSubmittedTo;
import com.borland.bms.ppm.project.dao.InterDependencyDao;
import com.borland.bms.ppm.project.dao.ProjectCategoryRelationDao;
import com.borland.bms.ppm.project.dao.ProjectDao;
import com.borland.bms.ppm.project.dao.ProjectMetricDao;
import com.borland.bms.ppm.project.dao.ProjectUserTimeStampDao;
import com.borland.bms.ppm.project.dao.SubscribedProjectDao;
import com.borland.bms.ppm.project.dao.UserProjectAlertDao;
import com.borland.bms.ppm.question.QuestionResponseSummary;
import com.borland.bms.ppm.question.TimeBasedResponse;
import com.borland.bms.ppm.question.dao.QuestionDao;
import com.borland.bms.ppm.question.dao.QuestionResponseDao;
import com.borland.bms.ppm.view.dao.MyActiveViewDao;
import com.borland.bms.ppm.view.dao.MyViewDao;
import com.borland.bms.ppm.view.dao.PortletDataDao;
import com.borland.bms.ppm.view.dao.PortletGroupDao;
import com.borland.bms.ppm.view.dao.ViewDao;
import com.borland.bms.ppm.workflow.WorkflowInstruction;

import org.springframework.context.ApplicationContext;

/**
 * Access point to all PPM DAOs.<br>
 * This class is in essence a factory for all DAO objects so should always be initialized with the application context
 * to ensure that the DAO objects are available.
 */
public class PPMDAOFactory {

    /**
     * Like every field here, this stays null until init assigns it from the context.
     */
    private static ProjectDao projectDao;
    private static SubscribedProjectDao subscribedProjectDao;

    private static InterDependencyDao interDependencyDao;
    private static ProjectUserTimeStampDao projectUserTimeStampDao;

    /**
     * These explicit null initializers give the same value a static field has by default.
     */
    private static GenericDAO<ProjectMember> projectMemberDao = null;
    private static GenericDAO<ProjectSubmittedTo> projectSubmittedToDao = null;
    private static GenericDAO<ProjectSponsor> projectSponsorDao = null;
    private static GenericDAO<ProjectOwner> projectOwnerDao = null;
    private static GenericDAO<ProjectManager> projectManagerDao = null;
    private static GenericDAO<WorkflowInstruction> workflowInstructionDao = null;
    private static GenericDAO<ProjectNotificationRecipient> projectNtfcnRcpntDao = null;
    /**
     * Core data records are reached only through the generic interface, so callers get just the
     * methods GenericDAO declares.
     */
    private static GenericDAO<CoreData> coreDataDao = null;
    private static GenericDAO<ProjectCoreMetric> projectCoreMetricDAO = null;
    private static ProjectMetricDao projectMetricDAO = null;
    private static GenericDAO<Computation> computationDAO = null;
    private static QuestionDao questionDAO = null;
    private static QuestionResponseDao questionResponseDAO = null;
    private static GenericDAO<TimeBasedResponse> tbResponseDAO = null;
    private static GenericDAO<QuestionResponseSummary> questionResponseSummaryDAO = null;
    
    private static FileAttachmentDao fileAttachmentDao = null;
    private static GenericDAO<FileVersion> fileVersionDao = null;

    /**
     * These two are typed as their concrete classes, so callers can reach deleteByLegaQuestionId
     * and deleteByColumnId, which are declared on those classes.
     */
    private static SummaryColumnDao summaryColumnDAO = null;
    private static ColumnSelectionColumnDao columnSelectionColumnDAO = null;

    private static FormDao formDao = null;

    private static ProjectLogDao projectLogDAO = null;

    private static ProjectCategoryRelationDao projectCategoryRelationDao = null;

    private static DiscussionDao discussionDao = null;
    private static UserProjectAlertDao userProjectAlertDao = null;

    private static ViewDao viewDao = null;
    private static MyViewDao myViewDao = null;
    private static MyActiveViewDao myActiveViewDao = null;
    private static PortletGroupDao portletGroupDao = null;
    private static PortletDataDao portletDataDao = null;

    /**
     * Initialize.
     * @param appContext
     */
    public static void init(ApplicationContext appContext) {
        // Each lookup calls ApplicationContext.getBean by name, which throws when no bean has that
        // name, and a bean of another class fails at the cast with ClassCastException. The
        // assignments run in order, so a failure partway leaves the earlier fields set and the
        // later ones still null.
        projectDao = (ProjectDao) appContext.getBean("bmsProjectDAO");
        subscribedProjectDao = (SubscribedProjectDao) appContext.getBean("bmsSubscribedProjectDAO");

        interDependencyDao = (InterDependencyDao) appContext.getBean("bmsInterDependencyDAO");
        projectUserTimeStampDao = (ProjectUserTimeStampDao) appContext.getBean("bmsProjectUserTimeStampDAO");
        
        // These casts to a parameterized GenericDAO are unchecked. Only the raw GenericDAO type is
        // verified at run time, so a bean for another entity type passes here and fails only where
        // its results are used.
        projectMemberDao = (GenericDAO<ProjectMember>) appContext.getBean("bmsProjectMemberDAO");
        workflowInstructionDao = (GenericDAO<WorkflowInstruction>) appContext.getBean("bmsWorkflowInstructionDAO");
        projectSubmittedToDao = (GenericDAO<ProjectSubmittedTo>) appContext.getBean("bmsProjectSubmittedToDAO");
        projectSponsorDao = (GenericDAO<ProjectSponsor>) appContext.getBean("bmsProjectSponsorDAO");
        projectOwnerDao = (GenericDAO<ProjectOwner>) appContext.getBean("bmsProjectOwnerDAO");
        projectManagerDao = (GenericDAO<ProjectManager>) appContext.getBean("bmsProjectManagerDAO");
        // Read by getProjectNotificationRecipientDao, whose name differs from both this field and
        // the bean name.
        projectNtfcnRcpntDao = (GenericDAO<ProjectNotificationRecipient>) appContext.getBean("bmsProjectNtfcnRcpntDAO");
        coreDataDao = (GenericDAO<CoreData>) appContext.getBean("bmsCoreDataDAO");
        projectCoreMetricDAO = (GenericDAO<ProjectCoreMetric>) appContext.getBean("bmsProjectCoreMetricDAO");
        projectMetricDAO = (ProjectMetricDao) appContext.getBean("bmsProjectMetricDAO");
        computationDAO = (GenericDAO<Computation>) appContext.getBean("bmsComputationDAO");
        
        questionDAO = (QuestionDao) appContext.getBean("bmsQuestionDAO");
        
        // The summary DAO is fetched before the response DAOs; the order matters only in deciding
        // which fields stay null if a lookup throws.
        questionResponseSummaryDAO = (GenericDAO<QuestionResponseSummary>) appContext.getBean("bmsQRSummaryDAO");
        questionResponseDAO = (QuestionResponseDao) appContext.getBean("bmsQResponseDAO");
        tbResponseDAO = (GenericDAO<TimeBasedResponse>) appContext.getBean("bmsTBResponseDAO");
        
        // File attachments get a concrete DAO class, while file versions use the generic
        // interface.
        fileAttachmentDao = (FileAttachmentDao) appContext.getBean("bmsFileAttachmentDAO"); 
        fileVersionDao = (GenericDAO<FileVersion>) appContext.getBean("bmsFileVersionDAO");
        
        summaryColumnDAO = (SummaryColumnDao) appContext.getBean("bmsSummaryColumnDAO"); 
        columnSelectionColumnDAO = (ColumnSelectionColumnDao) appContext.getBean("bmsColumnSelectionColumnDAO");

        formDao = (FormDao) appContext.getBean("bmsFormDAO");

        projectLogDAO = (ProjectLogDao) appContext.getBean("bmsProjectLogDAO");

        projectCategoryRelationDao = (ProjectCategoryRelationDao) appContext.getBean("bmsProjectCategoryRelationDAO");

        discussionDao = (DiscussionDao) appContext.getBean("bmsDiscussionDAO");
        
        userProjectAlertDao =(UserProjectAlertDao) appContext.getBean("bmsUserProjectAlertDAO");

        viewDao = (ViewDao) appContext.getBean("bmsViewDAO");
        myViewDao = (MyViewDao) appContext.getBean("bmsMyViewDAO");
        myActiveViewDao = (MyActiveViewDao) appContext.getBean("bmsMyActiveViewDAO");

        // The portlet lookups come last in init, so they are set only if every earlier lookup
        // succeeded.
        portletGroupDao = (PortletGroupDao) appContext.getBean("bmsPortletGroupDAO");
        portletDataDao = (PortletDataDao) appContext.getBean("bmsPortletDataDAO");
    }

    /**
     * The getters do no checking: before init, or after an init that threw before this point, this
     * returns null.
     */
    public static final PortletGroupDao getPortletGroupDao() {
        return portletGroupDao;
    }

    public static final PortletDataDao getPortletDataDao() {
        return portletDataDao;
    }

    public static final ViewDao getViewDao() {
        return viewDao;
    }

    public static final MyActiveViewDao getMyActiveViewDao() {
        return myActiveViewDao;
    }

    public static final MyViewDao getMyViewDao() {
        return myViewDao;
    }

    /**
     * Returns the reference set by the most recent init; a caller that keeps it still holds the
     * older bean after a later init.
     */
    public static final ProjectDao getProjectDao() {
        return projectDao;
    }

    public static final SubscribedProjectDao getSubscribedProjectDao() {
        return subscribedProjectDao;
    }

    public static final InterDependencyDao getInterDependencyDao() {
        return interDependencyDao;
    }

    public static final ProjectUserTimeStampDao getProjectUserTimeStampDao() {
        return projectUserTimeStampDao;
    }

    /**
     * The generic getters give the interface view of beans whose concrete class the context
     * decides.
     */
    public static final GenericDAO<ProjectMember> getProjectMemberDao() {
        return projectMemberDao;
    }

    public static final GenericDAO<ProjectSubmittedTo> getProjectSubmittedToDao() {
        return projectSubmittedToDao;
    }

    public static final GenericDAO<ProjectOwner> getProjectOwnerDao() {
        return projectOwnerDao;
    }

    public static final GenericDAO<ProjectSponsor> getProjectSponsorDao() {
        return projectSponsorDao;
    }

    public static final GenericDAO<ProjectManager> getProjectManagerDao() {
        return projectManagerDao;
    }

    public static final GenericDAO<ProjectNotificationRecipient> getProjectNotificationRecipientDao() {
        return projectNtfcnRcpntDao;
    }

    public static final GenericDAO<WorkflowInstruction> getWorkflowInstructionDao() {
        return workflowInstructionDao;
    }

    /**
     * CoreDataServiceImpl calls findAll, findById and makePersistent on this result, so a null
     * here surfaces there as a NullPointerException.
     */
    public static final GenericDAO<CoreData> getCoreDataDao() {
        return coreDataDao;
    }
    /**
     * There are two separate metric DAOs: this one returns the generic bean from
     * bmsProjectCoreMetricDAO, and the next returns the ProjectMetricDao bean.
     */
    public static final GenericDAO<ProjectCoreMetric> getProjectCoreMetricDao() {
        return projectCoreMetricDAO;
    }
    public static final ProjectMetricDao getProjectMetricDao() {
        return projectMetricDAO;
    }

    public static final GenericDAO<Computation> getComputationDao() {
        return computationDAO;
    }
    public static final QuestionDao getQuestionDao() {
        return questionDAO;
    }
    public static final QuestionResponseDao getQuestionResponseDao() {
        return questionResponseDAO;
    }
    
    /**
     * Returns the bean loaded from bmsTBResponseDAO, under a method name that differs from both
     * the field and the bean name.
     */
    public static final GenericDAO<TimeBasedResponse> getTimeBasedResponseDao() {
        return tbResponseDAO;
    }  
    /**
     * Returns the bean loaded from bmsQRSummaryDAO.
     */
    public static final GenericDAO<QuestionResponseSummary> getQuestionResponseSummaryDao() {
        return questionResponseSummaryDAO;
    }
    /**
     * Returns the bean loaded from bmsFileAttachmentDAO; its concrete type gives callers that
     * class's own methods beyond GenericDAO.
     */
    public static FileAttachmentDao getFileAttachmentDao() {
		return fileAttachmentDao;
	}
    /**
     * Gives access to deleteByLegaQuestionId, which deletes SummaryColumn rows by
     * primaryKey.legaQuestionId and returns the number deleted, zero when none match.
     */
    public static final SummaryColumnDao getSummaryColumnDao() {
        return summaryColumnDAO;
    }

    public static final GenericDAO<FileVersion> getFileVersionDao() {
        return fileVersionDao;
    }

    /**
     * Gives access to deleteByColumnId, which runs a native SQL delete on T_ColumnSelectionColumn
     * and returns how many rows it removed.
     */
    public static final ColumnSelectionColumnDao getColumnSelectionColumnDao() {
        return columnSelectionColumnDAO;
    }

    public static final FormDao getFormDao() {
        return formDao;
    }

    /**
     * Returns the bean loaded from bmsProjectLogDAO, which is assigned before the category
     * relation lookup.
     */
    public static final ProjectLogDao getProjectLogDao() {
        return projectLogDAO;
    }

    public static final DiscussionDao getDiscussionDao() {
        return discussionDao;
    }
    /**
     * Assigned in init between the discussion and view lookups, so it stays null if the discussion
     * lookup throws.
     */
    public static final UserProjectAlertDao getUserProjectAlertDao(){
    	return userProjectAlertDao;
    }

    /**
     * The field is set partway through init, right after the project log lookup, even though its
     * getter is listed last; the order of the getters has no effect.
     */
    public static final ProjectCategoryRelationDao getProjectCategoryRelationDao() {
        return projectCategoryRelationDao;
    }
}
