/*
 * Creates one project as a new request before all tests, under the admin user set on the context,
 * and deletes it after them. Tests build their own questions, forms, responses, discussions or
 * attachments on it under unique names, and many remove them in finally blocks. Two paths reach
 * the same data: the service factory's form, question, discussion and attachment services, and the
 * system manager's admin and value managers. Several tests write on one path and read on the
 * other, and answerTwiceAndList checks both. Background attachment event handling gets a pause
 * before a project is deleted.
 */
package com.borland.bms.ppm.form;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.ppm.common.PPMObjectFactory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.DeepCopyProjectSetting;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.discussion.Discussion;
import com.borland.bms.ppm.discussion.DiscussionService;
import com.borland.bms.ppm.fileattachment.FileAttachment;
import com.borland.bms.ppm.fileattachment.FileAttachmentService;
import com.borland.bms.ppm.fileattachment.FileVersion;
import com.borland.bms.ppm.question.Question;
import com.borland.bms.ppm.question.QuestionCustomResponse;
import com.borland.bms.ppm.question.QuestionService;
import com.borland.bms.teamfocus.task.Task;
import com.borland.gemini.init.ServerTestSupport;
import com.melvario.itimpact.actionhandlers.FormActionHandler;
import com.melvario.itimpact.actionhandlers.form.FormBO;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.ValueManager;
import com.melvario.itimpact.data.LegaForm;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaResponse;
import com.melvario.itimpact.data.SummaryForm;
import com.melvario.itimpact.data.UserFormExpiry;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Forms, questions and responses, discussions and file attachments, on a project of their own
 * that the project service creates as a new request and deletes.
 */
public class FormServiceTest {

    private static final String ADMIN = "000000000001";
    private static final String ADMIN_ROLE = "000000000002";
    /**
     * Set once in start and shared by every test and helper.
     */
    private static ServiceFactory services;
    /**
     * The project every test works on, created in start and removed in deleteProject.
     */
    private static String projectId;

    @BeforeClass
    public static void start() throws Exception {
        ServerTestSupport.start();
        // Set before the first service call, so the project and everything after it is made under
        // this user.
        TempoContext.setUserId(ADMIN);
        services = ServiceFactory.getInstance();
        Project request = new Project();
        request.setId("newrequest");
        request.setQuestionIds(java.util.Collections.<String>emptyList());
        request.setResponses(java.util.Collections.<String>emptyList());
        // The id returned here, not the one set on the request, is the project the tests use.
        projectId = ServiceFactory.getInstance().getProjectService().saveNewRequest(ADMIN, request);
    }

    @AfterClass
    public static void deleteProject() throws Exception {
        Thread.sleep(1000); // the attachment events are handled in the background
        services.getProjectService().deleteProject(projectId);
    }

    /**
     * The nano-time suffix makes each tag unique. The tests read the question's id afterwards, so
     * the save fills it in on the object passed in.
     */
    private static Question question(String text) {
        Question question = PPMObjectFactory.createQuestion();
        question.setQuestion(text);
        question.setTag(text + System.nanoTime());
        question.setResponseSummaryTypeId("000000000004"); // the newest response is the summary
        services.getQuestionService().saveQuestion(question);
        return question;
    }

    /**
     * Places the questions at positions 0, 1 and so on in argument order, and leaves saving to the
     * caller so tests can set more rules first.
     */
    private static Form form(boolean publish, Question... questions) {
        Form form = PPMObjectFactory.createForm();
        form.setName("Form " + System.nanoTime());
        form.setPublish(publish);
        for (int i = 0; i < questions.length; i++) {
            form.addQuestion(i, questions[i]);
        }
        return form;
    }

    /**
     * Forms map to their form ids, and everything else is cast to a question and mapped to its
     * question id, so any other type throws ClassCastException. For asked and dependent the result
     * is their two ids in that order.
     */
    private static List<String> ids(Collection<?> items) {
        List<String> ids = new ArrayList<String>();
        for (Object item : items) {
            ids.add(item instanceof Form ? ((Form) item).getFormId() : ((Question) item).getQuestionId());
        }
        return ids;
    }

    @Test
    public void aFormAsksItsDependentQuestionOnceTheAnswerItDependsOnIsGiven() {
        FormService forms = services.getFormService();
        QuestionService questions = services.getQuestionService();
        Question asked = question("Asked");
        Question dependent = question("Dependent");
        Form form = form(true, asked, dependent);
        // The entry reads dependent question, question depended on, answer. The checks below show
        // the effect: after "no" only asked applies, and after "yes" both do.
        form.setQuestionDependencyList(dependent.getQuestionId() + "," + asked.getQuestionId() + ",yes");
        forms.saveForm(form);
        try {
            assertEquals(ids(List.of(asked, dependent)), ids(questions.getAllQuestions(form.getFormId())));
            assertEquals(List.of(form.getFormId()), ids(forms.getAllForms(dependent.getQuestionId())));
            assertTrue(ids(forms.getApplicableForms(projectId, ADMIN)).contains(form.getFormId()));

            questions.saveProjectQuestionResponse(projectId, asked.getQuestionId(), ADMIN, "no");
            assertEquals(List.of(asked.getQuestionId()), ids(forms.getApplicableQuestions(projectId, form.getFormId())));
            questions.saveProjectQuestionResponse(projectId, asked.getQuestionId(), ADMIN, "yes");
            // Two saves for the same question and user leave one response, because the second
            // replaces the first.
            assertEquals(1, questions.getProjectResponses(projectId, ADMIN).size());
            assertEquals(ids(List.of(asked, dependent)), ids(forms.getApplicableQuestions(projectId, form.getFormId())));
            assertEquals(0, questions.getNumberOfQuestionAttachments(projectId, asked.getQuestionId()));
        } finally {
            forms.removeForm(form.getFormId());
            questions.removeQuestion(asked.getQuestionId());
            questions.removeQuestion(dependent.getQuestionId());
        }
    }

    @Test
    public void aFormOfTwoQuestionsAnsweredTwiceListsThemAndTheirResponsesOnBothPaths() throws Exception {
        // Runs the same checks as the service-path half below, but with questions and form made
        // through the admin manager.
        ITimpactAdminManager admin = SystemManager.getAdministrator().getITimpactAdminManager();
        String[] ids = new String[2];
        for (int i = 0; i < ids.length; i++) {
            LegaQuestion question = new LegaQuestion();
            question.setQuestion("Legacy " + i);
            question.setTag("Legacy" + i + System.nanoTime());
            question.setLegaSummaryTypeId("000000000004");
            ids[i] = admin.setLegaQuestion(question, ADMIN);
        }
        LegaForm legaForm = new LegaForm();
        legaForm.setName("Legacy " + System.nanoTime());
        // The form lists the second question first, so answerTwiceAndList must see ids[1] before
        // ids[0]. This shows that reads follow the form's list, not the order of creation.
        legaForm.setQuestionList(ids[1] + "," + ids[0]);
        legaForm.setPublish("Y");
        admin.setLegaForm(legaForm);
        try {
            answerTwiceAndList(false, legaForm.getLegaFormId(), ids[1], ids[0]);
        } finally {
            admin.removeLegaForm(legaForm.getLegaFormId());
            admin.removeLegaQuestion(ids[0]);
            admin.removeLegaQuestion(ids[1]);
        }
        // the cube holds the forms and questions again when the services save theirs
        assertEquals(null, admin.getLegaForm(legaForm.getLegaFormId()));
        // After removal, the admin manager returns null for both the form and the question.
        assertEquals(null, admin.getLegaQuestion(ids[0]));

        FormService forms = services.getFormService();
        Question first = question("First");
        Question second = question("Second");
        Form form = form(true, first, second);
        forms.saveForm(form);
        try {
            answerTwiceAndList(true, form.getFormId(), first.getQuestionId(), second.getQuestionId());
            // A response set through the value manager is read back through the question service,
            // so both paths see one store.
            SystemManager.getApplicationManager().getValueManager().setLegaResponse(projectId, first.getQuestionId(), ADMIN, "three");
            assertEquals("three", services.getQuestionService().getQuestionResponse(projectId, first.getQuestionId(), ADMIN).getResponse());
        } finally {
            forms.removeForm(form.getFormId());
            admin.removeLegaQuestion(first.getQuestionId()); // with its responses
            admin.removeLegaQuestion(second.getQuestionId());
        }
        // A form saved by the form service is gone for the admin manager too once the service
        // removes it.
        assertEquals(null, admin.getLegaForm(form.getFormId()));
    }

    @Test
    public void aFormWithOneStaleAnswerBeforeAFreshOneIsListedAsExpiredInYellow() throws Exception {
        ITimpactAdminManager admin = SystemManager.getAdministrator().getITimpactAdminManager();
        ValueManager values = SystemManager.getApplicationManager().getValueManager();
        String[] ids = new String[2];
        for (int i = 0; i < ids.length; i++) {
            LegaQuestion question = new LegaQuestion();
            question.setQuestion("Aged " + i);
            question.setTag("Aged" + i + System.nanoTime());
            question.setLegaSummaryTypeId("000000000004");
            ids[i] = admin.setLegaQuestion(question, ADMIN);
            values.setLegaResponse(projectId, ids[i], ADMIN, "answer");
        }
        LegaForm legaForm = new LegaForm();
        legaForm.setName("Aged " + System.nanoTime());
        legaForm.setQuestionList(ids[0] + "," + ids[1]);
        // With yellow at 30 days and red at 60, a 45-day-old response lies between the two, while
        // the second, fresh response is below both.
        legaForm.setYellowValue("30");
        legaForm.setRedValue("60");
        legaForm.setPublish("Y");
        admin.setLegaForm(legaForm);
        try {
            // the first question was answered 45 days ago: yellow, while the second is green
            LegaResponse stale = DatabaseDaoFactory.getInstance().getLegaResponseDao().getLegaResponseSet(projectId)
                    .getLocalHashMap().get(ids[0] + ADMIN);
            // LocalDate prints as yyyy-MM-dd, ten characters. This replaces the date part of the
            // stored timestamp with one 45 days back and keeps the rest, the time, as it was.
            stale.setTimeStamp(LocalDate.now().minusDays(45) + stale.getTimeStamp().substring(10));
            DatabaseDaoFactory.getInstance().getLegaResponseDao().update(stale);
            TempoContext.setUserId(ADMIN); // the next request

            Project project = services.getProjectService().getProject(projectId);
            // Concatenates the age of each expiry entry for this form, so "2" requires exactly one
            // entry with age 2; a second entry would add characters.
            String ages = "";
            for (Object o : values.getProjectThresholdView(ADMIN, project, new TempoCache()).getUserFormExpiryVector()) {
                UserFormExpiry expired = (UserFormExpiry) o;
                if (expired.getLegaFormId().equals(legaForm.getLegaFormId())) {
                    ages += expired.getAge();
                }
            }
            assertEquals("2", ages);
        } finally {
            admin.removeLegaForm(legaForm.getLegaFormId());
            admin.removeLegaQuestion(ids[0]);
            admin.removeLegaQuestion(ids[1]);
        }
    }

    /** Answers each question twice, through the question service or the value manager, then reads the form on both paths. */
    private static void answerTwiceAndList(boolean throughServices, String formId, String... questionIds) throws Exception {
        ValueManager values = SystemManager.getApplicationManager().getValueManager();
        // Every question gets "one" before any gets "two", so "two" is the response both paths
        // must return at the end.
        for (String answer : new String[] {"one", "two"}) {
            for (String questionId : questionIds) {
                if (throughServices) {
                    services.getQuestionService().saveProjectQuestionResponse(projectId, questionId, ADMIN, answer);
                } else {
                    values.setLegaResponse(projectId, questionId, ADMIN, answer);
                }
            }
        }
        TempoContext.setUserId(ADMIN); // the next request
        // The expected order is the order the caller passed, which is the form's question order.
        List<String> expected = List.of(questionIds);
        assertEquals(expected, ids(services.getQuestionService().getAllQuestions(formId)));
        assertEquals(expected, ids(services.getFormService().getApplicableQuestions(projectId, formId)));
        // This path returns the ids themselves, so it is compared without the ids helper.
        assertEquals(expected, FormBO.getAllApplicableQuestions(ADMIN, projectId, formId, new TempoCache()));
        for (String questionId : questionIds) {
            assertEquals("two", services.getQuestionService().getQuestionResponse(projectId, questionId, ADMIN).getResponse());
            assertEquals("two", values.getLegaResponse(projectId, questionId, ADMIN, new TempoCache()));
        }
    }

    @Test
    public void unpublishedProjectEditActionBoundAndRoleBoundFormsApplyOnlyWhereTheirRulesAllow() {
        FormService forms = services.getFormService();
        // These forms have no questions and differ in one rule each: unpublished, project edit, a
        // required list, or a role.
        Form unpublished = form(false);
        Form projectEdit = form(true);
        projectEdit.setProjectEdit(true);
        Form otherAction = form(true);
        // As the assertions below show, this required list keeps the form out of both the
        // applicable list and the project-edit list.
        otherAction.setRequiredList("000000000099");
        Form adminOnly = form(true);
        adminOnly.addRole(services.getRoleService().getRole(ADMIN_ROLE));
        List<Form> all = List.of(unpublished, projectEdit, otherAction, adminOnly);
        for (Form form : all) {
            forms.saveForm(form);
        }
        try {
            // Of the four, only the role-bound form is applicable here; the project-edit form
            // appears only in the project-edit list.
            List<String> applicable = ids(forms.getApplicableForms(projectId, ADMIN));
            assertFalse(applicable.contains(unpublished.getFormId()));
            assertFalse(applicable.contains(projectEdit.getFormId()));
            assertFalse(applicable.contains(otherAction.getFormId()));
            assertTrue(applicable.contains(adminOnly.getFormId()));

            List<String> editForms = ids(forms.getApplicableProjectEditForms(projectId, ADMIN, List.of(ADMIN_ROLE)));
            assertTrue(editForms.contains(projectEdit.getFormId()));
            assertFalse(editForms.contains(unpublished.getFormId()) || editForms.contains(otherAction.getFormId()));

            // With a null project, the new-request list filters by the roles given: the admin role
            // finds the form and another role id does not.
            assertTrue(ids(forms.getNewRequestApplicableForms(null, List.of(ADMIN_ROLE))).contains(adminOnly.getFormId()));
            assertFalse(ids(forms.getNewRequestApplicableForms(null, List.of("000000000999"))).contains(adminOnly.getFormId()));
        } finally {
            for (Form form : all) {
                // Uses the overload that takes the form itself rather than its id.
                forms.removeForm(form);
            }
        }
        // Only IllegalArgumentException passes. A call that returns raises the AssertionError,
        // which the catch does not swallow, and any other exception fails the test.
        try {
            forms.getApplicableForms("999999999999", ADMIN);
            throw new AssertionError("an unknown project has no forms");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void customResponsesAreAddedRenamedAndDroppedAsTheListSays() {
        QuestionService questions = services.getQuestionService();
        Question question = question("Choice");
        try {
            List<QuestionCustomResponse> list = new ArrayList<QuestionCustomResponse>();
            // Saved as B then A. The first entry read back is A, so reads do not keep the save
            // order; its response id is checked as well.
            for (String text : new String[] {"B", "A"}) {
                QuestionCustomResponse response = new QuestionCustomResponse();
                response.setResponse(text);
                list.add(response);
            }
            questions.saveCustomResponses(question.getQuestionId(), list);
            List<QuestionCustomResponse> saved = questions.getCustomResponses(question.getQuestionId());
            assertEquals("A", saved.get(0).getResponse());
            assertEquals("000000000002", saved.get(0).getResponseId());

            // Saving a list that holds only the renamed entry renames A to C and drops B, leaving
            // one response.
            saved.get(0).setResponse("C");
            questions.saveCustomResponses(question.getQuestionId(), new ArrayList<QuestionCustomResponse>(List.of(saved.get(0))));
            saved = questions.getCustomResponses(question.getQuestionId());
            assertEquals(1, saved.size());
            assertEquals("C", saved.get(0).getResponse());
        } finally {
            // An empty list drops every custom response before the question is removed.
            questions.saveCustomResponses(question.getQuestionId(), new ArrayList<QuestionCustomResponse>());
            questions.removeQuestion(question.getQuestionId());
        }
        assertTrue(questions.getCustomResponses(question.getQuestionId()).isEmpty());
    }

    @Test
    public void projectDiscussionsLeaveOutThoseOfTasks() {
        DiscussionService discussions = services.getDiscussionService();
        // One discussion has no task and one is on a task, logged a day later.
        String[][] entries = {{null, "2024-01-01 10:00:00"}, {"000000000777", "2024-01-02 10:00:00"}};
        for (String[] entry : entries) {
            Discussion discussion = new Discussion();
            discussion.setProjectId(projectId);
            discussion.setTaskId(entry[0]);
            discussion.setLogTime(entry[1]);
            discussion.setUserId(ADMIN);
            discussion.setComment("on " + entry[0]);
            discussions.saveDiscussion(discussion);
        }
        // The comment shows which entry came back: "on null" is the one without a task, because
        // string concatenation prints a null task id as null.
        assertEquals("on null", discussions.getProjectDiscussions(projectId).iterator().next().getComment());
        assertEquals(1, discussions.getProjectDiscussions(projectId).size());
        assertEquals("on 000000000777", discussions.getTaskDiscussions(projectId, "000000000777").iterator().next().getComment());
        // The full list starts with the task discussion, the later-logged of the two.
        assertEquals("on 000000000777", discussions.getAllProjectDiscussions(projectId).iterator().next().getComment());
    }

    @Test
    public void anAttachmentIsCheckedOutReplacedRolledBackAndPurgedWithItsFiles() throws Exception {
        FileAttachmentService attachments = services.getFileAttachmentService();
        File upload = File.createTempFile("upload", ".txt");
        Files.writeString(upload.toPath(), "first");
        FileAttachment attachment = PPMObjectFactory.createFileAttachment();
        attachment.setProjectId(projectId);
        attachment.setFileName("first.txt");
        // After the add, the temporary upload is gone, and the content is stored under the
        // repository path joined with the attachment's file path.
        attachments.addFileAttachment(attachment, upload, false, true);
        String fileId = attachment.getFileId();
        String repository = LegatoConfig.getInstance().getRepositoryPath();
        File firstFile = new File(repository + attachment.getFilePath());
        assertEquals("first", Files.readString(firstFile.toPath()));
        assertFalse(upload.exists());
        assertEquals(1, attachments.getFileAttachmentCount(projectId));

        attachments.checkOut(projectId, null, fileId, ADMIN);
        // Check-out stores the user as the lock id, and undoing it leaves an empty string rather
        // than null.
        assertEquals(ADMIN, attachments.getFileAttachment(projectId, null, fileId).getLockId());
        attachments.undoCheckOut(projectId, null, fileId, ADMIN);
        assertEquals("", attachments.getFileAttachment(projectId, null, fileId).getLockId());

        FileAttachment replaced = attachments.getFileAttachment(projectId, null, fileId);
        replaced.setFileName("second.txt");
        // Replacing with new content and a new name keeps the first file as a version, which gives
        // two versions.
        attachments.replaceFileAttachment(replaced, "second");
        replaced = attachments.getFileAttachment(projectId, null, fileId);
        assertEquals(2, replaced.getVersions().size());
        String firstVersion = null;
        // Finds the version to roll back to by its file name.
        for (FileVersion version : replaced.getVersions()) {
            if (version.getFileName().equals("first.txt")) {
                firstVersion = version.getVersionId();
            }
        }
        FileAttachment rolledBack = attachments.rollbackFileAttachment(projectId, null, fileId, firstVersion);
        assertEquals("first.txt", rolledBack.getFileName());
        File current = new File(repository + rolledBack.getFilePath());
        assertEquals("first", Files.readString(current.toPath()));

        // The first add moved the upload away, so writing it again recreates it for the second
        // attachment.
        Files.writeString(upload.toPath(), "other");
        FileAttachment second = PPMObjectFactory.createFileAttachment();
        second.setProjectId(projectId);
        second.setFileName("other.txt");
        // Five is the length of "other". The checks below show that the single version carries
        // this size, the attachment's version id and its path.
        second.setFileSize("5");
        attachments.addFileAttachment(second, upload, false, true);
        FileVersion secondVersion = attachments.getFileAttachment(projectId, null, second.getFileId()).getVersions().iterator().next();
        assertEquals(second.getVersionId(), secondVersion.getVersionId());
        assertEquals(second.getFilePath(), secondVersion.getFilePath());
        assertEquals("5", secondVersion.getFileSize());

        attachments.purgeFileAttachment(projectId, null, fileId);
        attachments.purgeFileAttachment(projectId, null, second.getFileId());
        assertTrue(attachments.getFileAttachments(projectId).isEmpty());
        // Purging removes the stored files as well as the records, including the file the rollback
        // restored.
        assertFalse(firstFile.exists() || current.exists());
    }

    /** A project copied with its tasks and their documents brings the content of each document along. */
    @Test
    public void aProjectCopiedWithItsTasksAndDocumentsKeepsTheirContent() throws Exception {
        // saveTaskSynch returns the saved tasks, and the first one is this task with its id filled
        // in.
        Task task = services.getTaskService().getDefaultTask(projectId, ADMIN);
        task.setName("Documented");
        task = services.getTaskService().saveTaskSynch(task).get(0);
        File upload = File.createTempFile("upload", ".txt");
        Files.writeString(upload.toPath(), "plan");
        FileAttachment attachment = PPMObjectFactory.createFileAttachment();
        attachment.setProjectId(projectId);
        // The component id ties the document to the task, so copying the tasks with their
        // documents takes it along.
        attachment.setComponentId(task.getTaskId());
        attachment.setFileName("plan.txt");
        services.getFileAttachmentService().addFileAttachment(attachment, upload, false, true);

        DeepCopyProjectSetting setting = new DeepCopyProjectSetting();
        setting.setProjectId(projectId);
        setting.setProjectName("Documented copy");
        setting.setProjectStartDate(DateFormatUtil.dateToString(new Date()));
        setting.setIncludeTasks(true);
        setting.setIncludeDocuments(true);
        // The finally block deletes this copy.
        String copyId = services.getTaskService().deepCopyProjectWithTasks(projectId, setting).getId();
        try {
            List<FileAttachment> copied = services.getFileAttachmentService().getAllFileAttachmentsNameOrder(copyId);
            assertEquals(1, copied.size());
            File copiedFile = new File(LegatoConfig.getInstance().getRepositoryPath() + copied.get(0).getFilePath());
            // The copied attachment's path must lead to a file holding the original content.
            assertEquals("plan", Files.readString(copiedFile.toPath()));
        } finally {
            Thread.sleep(1000); // the attachment events are handled in the background
            services.getProjectService().deleteProject(copyId);
        }
    }

    @Test
    public void theSummaryOfAFormOrOfOneQuestionComesFromTheFormsOfTheAdministration() throws Exception {
        ITimpactAdminManager admin = SystemManager.getAdministrator().getITimpactAdminManager();
        LegaQuestion question = new LegaQuestion();
        question.setQuestion("Summarised");
        question.setTag("Summarised" + System.nanoTime());
        question.setLegaResponseTypeId("000000000001");
        question.setLegaSummaryTypeId("000000000004");
        String questionId = admin.setLegaQuestion(question, ADMIN);
        LegaForm form = new LegaForm();
        form.setName("Summary " + System.nanoTime());
        form.setQuestionList(questionId);
        form.setPublish("Y");
        admin.setLegaForm(form);
        try {
            // the legacy save, as the project batch handler and the importer make it
            SystemManager.getApplicationManager().getValueManager().setLegaResponse(projectId, questionId, ADMIN, "Given");
            // Because of the summary type chosen above, the summary value equals the answer just
            // saved.
            assertEquals("Given", SystemManager.getApplicationManager().getValueManager().getLegaSummaryValue(projectId, questionId));
            // The FORM_ prefix asks for a form's summary, which holds one summary form containing
            // the question. A bare question id asks for that question's summary, and an unknown
            // form id gives an empty vector.
            Vector<?> summary = new FormActionHandler().getSummaryDetail(ADMIN, projectId, "FORM_" + form.getLegaFormId());
            assertEquals(1, summary.size());
            SummaryForm summaryForm = (SummaryForm) summary.get(0);
            assertEquals(form.getLegaFormId(), summaryForm.getLegaFormId());
            assertEquals(questionId, summaryForm.getSummaryQuestionVector().get(0).getLegaQuestionId());
            assertEquals(1, new FormActionHandler().getSummaryDetail(ADMIN, projectId, questionId).size());
            assertTrue(new FormActionHandler().getSummaryDetail(ADMIN, projectId, "FORM_999999999999").isEmpty());
        } finally {
            admin.removeLegaForm(form.getLegaFormId());
            admin.removeLegaQuestion(questionId);
        }
    }
}
