/*
 * Hands out domain objects for projects, questions, attachments, teams, forms and project logs by
 * looking up named beans in a Spring ApplicationContext kept in one static field. init must run
 * before any create method; until then that field is null and every create call fails with a
 * NullPointerException. Most methods just look up a bean and cast it, while a few also stamp
 * identifying ids onto the object before returning it. Whether each call yields a fresh object or
 * a shared one depends on the scope each bean has in the context configuration, not on this class.
 */
package com.borland.bms.ppm.common;

import com.borland.bms.platform.user.Team;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.fileattachment.FileAttachment;
import com.borland.bms.ppm.fileattachment.FileVersion;
import com.borland.bms.ppm.form.Form;
import com.borland.bms.ppm.history.ProjectLog;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectManager;
import com.borland.bms.ppm.project.ProjectMember;
import com.borland.bms.ppm.project.ProjectNotificationRecipient;
import com.borland.bms.ppm.project.ProjectOwner;
import com.borland.bms.ppm.project.ProjectSponsor;
import com.borland.bms.ppm.project.ProjectSubmittedTo;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.bms.ppm.question.Question;
import com.borland.bms.ppm.question.QuestionResponse;
import com.borland.bms.ppm.question.QuestionResponseSummary;
import com.borland.bms.ppm.question.TimeBasedResponse;

import org.springframework.context.ApplicationContext;

public class PPMObjectFactory {

    /**
     * Shared by all create methods; set only through init, and a later init call replaces the
     * context for every caller.
     */
    private static ApplicationContext appContext;

    /**
     * Must be called once the Spring context is available, before any object is requested.
     */
    public static void init(ApplicationContext appContext) {
        PPMObjectFactory.appContext = appContext;
    }

    /**
     * Each create method casts the bean, so a bean registered under this name with another type
     * fails here with ClassCastException.
     */
    public static Project createProject() {
        return (Project) appContext.getBean("projectObjectTarget");
    }

    public static ProjectManager createProjectManager() {
        return (ProjectManager) appContext.getBean("projectManagerObjectTarget");
    }

    public static ProjectMember createProjectMember() {
        return (ProjectMember) appContext.getBean("projectMemberObjectTarget");
    }

    public static ProjectNotificationRecipient createProjectNotificationRecipient() {
        return (ProjectNotificationRecipient) appContext.getBean("projectNotificationRecipientObjectTarget");
    }

    public static ProjectOwner createProjectOwner() {
        return (ProjectOwner) appContext.getBean("projectOwnerObjectTarget");
    }

    public static ProjectSponsor createProjectSponsor() {
        return (ProjectSponsor) appContext.getBean("projectSponsorObjectTarget");
    }

    public static ProjectSubmittedTo createProjectSubmittedTo() {
        return (ProjectSubmittedTo) appContext.getBean("projectSubmittedToObjectTarget");
    }

    public static SubscribedProject createSubscribedProject() {
        return (SubscribedProject) appContext.getBean("subscribedProjectObjectTarget");
    }

    public static InterDependency createInterDependency() {
        return (InterDependency) appContext.getBean("interDependencyObjectTarget");
    }

    public static Question createQuestion() {
        return (Question) appContext.getBean("questionObjectTarget");
    }

    /**
     * Sets the project and question ids on the looked-up bean before returning it, so callers get
     * a summary already tied to that pair.
     */
    public static QuestionResponseSummary createQuestionResponseSummary(String projectId, String questionId) {
        QuestionResponseSummary qrSummary =(QuestionResponseSummary) appContext.getBean("questionResponseSummaryObjectTarget");
        qrSummary.setProjectId(projectId);
        qrSummary.setQuestionId(questionId);
        return qrSummary;
    }

    /**
     * Stamps project, question and user ids, the three values that tie a response to its context.
     */
    public static QuestionResponse createQuestionResponse(String projectId, String questionId, String userId) {
        QuestionResponse qresponse = (QuestionResponse) appContext.getBean("questionResponseObjectTarget");
        qresponse.setProjectId(projectId);
        qresponse.setQuestionId(questionId);
        qresponse.setUserId(userId);
        return qresponse;
    }

    /**
     * Only the question id is set; any other identifying data is left to the caller.
     */
    public static TimeBasedResponse createTimeBasedResponse(String questionId) {
        TimeBasedResponse tbresponse = (TimeBasedResponse) appContext.getBean("timeBasedResponseObjectTarget");
        tbresponse.setQuestionId(questionId);
        return tbresponse;
    }

    public static FileAttachment createFileAttachment() {
        return (FileAttachment) appContext.getBean("fileAttachmentObjectTarget");
    }

    public static Team createTeam() {
        return (Team) appContext.getBean("teamObjectTarget");
    }

    public static FileVersion createFileVersion() {
        return (FileVersion) appContext.getBean("fileVersionObjectTarget");
    }

    public static Form createForm() {
        return (Form) appContext.getBean("formObjectTarget");
    }

    /**
     * Besides the project id, assigns a log id taken from the project-log DAO at creation time.
     */
    public static ProjectLog createProjectLog(String projectId) {
        ProjectLog projectLog = (ProjectLog) appContext.getBean("projectLogObjectTarget");
        projectLog.setProjectId(projectId);
        // Each call asks the DAO for a new id, so every log object created here carries its own id
        // before it is saved.
        projectLog.setLogId(PPMDAOFactory.getProjectLogDao().getNextId());
        return projectLog;
    }
}
