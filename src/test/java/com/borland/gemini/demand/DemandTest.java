/*
 * Runs demand requests against a started test server. Setup builds the records a demand needs: a
 * closed status, then an open status that may move to closed, a reviewer association type, a
 * request type, a text question, and a form that ties all of them together. Each test saves
 * demands against those records, and teardown deletes every record, dependents first. Every name
 * carries the run suffix so that records left by other runs cannot match this run's names. A test
 * and the teardown share the demand field: a test that deletes its own demand sets the field to
 * null so teardown skips it.
 */
package com.borland.gemini.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.demand.data.Demand;
import com.borland.gemini.demand.data.DemandArtifact;
import com.borland.gemini.demand.data.DemandAssociation;
import com.borland.gemini.demand.data.DemandAssociationType;
import com.borland.gemini.demand.data.DemandComment;
import com.borland.gemini.demand.data.DemandForm;
import com.borland.gemini.demand.data.DemandQuestion;
import com.borland.gemini.demand.data.DemandRequestType;
import com.borland.gemini.demand.data.DemandStatus;
import com.borland.gemini.demand.model.DemandQuestionResponseType;
import com.borland.gemini.demand.model.QuestionResponse;
import com.borland.gemini.demand.service.impl.DemandRequestTypeServiceImpl;
import com.borland.gemini.init.ServerTestSupport;
import com.melvario.util.TempoContext;

/**
 * Demand requests through the gemini demand services: the admin's statuses, association and
 * request types, a question and a form over them, then a request with its association, comment,
 * artifact and answer.
 */
public class DemandTest {

    /**
     * User id under which every service call runs; it also serves as the demand's submitter and
     * recipient, the association's user and the comment's author.
     */
    private static final String ADMIN = "000000000001";

    /**
     * JUnit makes a new instance for each test method, so each test gets its own suffix: "Dm"
     * followed by System.nanoTime() written in base 36.
     */
    private final String run = "Dm" + Long.toString(System.nanoTime(), 36);
    private GeminiServiceFactory gsf;
    /**
     * Request types are saved and deleted through this directly built implementation, not through
     * the service factory.
     */
    private final DemandRequestTypeServiceImpl requestTypes = new DemandRequestTypeServiceImpl();
    /**
     * The fields below are set by setup and read by teardown; a null field or a null id means that
     * save never happened, and teardown skips it.
     */
    private DemandStatus open;
    private DemandStatus closed;
    private DemandAssociationType reviewer;
    private DemandRequestType requestType;
    private DemandQuestion question;
    private DemandForm form;
    private Demand demand;

    /**
     * The server must be started and the thread's user id set before any service call.
     */
    @Before
    public void defineTheForm() throws Exception {
        ServerTestSupport.start();
        gsf = GeminiServiceFactory.getInstance();
        TempoContext.setUserId(ADMIN);
        // Closed is saved first, with no transitions, because open's transition list needs
        // closed's generated id.
        closed = status("Closed" + run, new String[0]);
        open = status("Open" + run, new String[] { closed.getStatusId() });
        reviewer = new DemandAssociationType();
        reviewer.setName("Reviewer" + run);
        gsf.getDemandAssociationTypeService().saveAssociationType(reviewer);
        requestType = new DemandRequestType();
        requestType.setName("Type" + run);
        requestTypes.saveRequestType(requestType);
        question = new DemandQuestion();
        question.setQuestion("Why" + run);
        question.setResponseTypeId(DemandQuestionResponseType.TEXT);
        gsf.getDemandFormService().saveDemandQuestion(question, null);
        form = new DemandForm();
        form.setName("Form" + run);
        // The id arrays follow the form in this order: request types, statuses, association types,
        // questions; each id exists only because of the saves above.
        gsf.getDemandFormService().saveDemandForm(form, new String[] { requestType.getRequestTypeId() },
                new String[] { open.getStatusId(), closed.getStatusId() }, new String[] { reviewer.getAssociationTypeId() },
                new String[] { question.getQuestionId() });
    }

    /**
     * Saves a status together with the ids of the statuses it may move to, and returns the same
     * object, which now carries the id the save assigned.
     */
    private DemandStatus status(String name, String[] transitions) {
        DemandStatus s = new DemandStatus();
        s.setName(name);
        gsf.getDemandStatusService().saveDemandStatus(s, transitions);
        return s;
    }

    @Test
    public void aRequestIsSavedWithItsAnswerCommentAssociationAndArtifactThenTrackedAndDeleted() throws Exception {
        // Checks the setup before any demand exists: open's first transition leads to closed, and
        // the form lists the question and the request type.
        assertEquals(closed.getStatusId(), gsf.getDemandStatusService().findDemandStatusTransitionsById(open.getStatusId()).get(0).getToStatusId());
        assertEquals(question.getQuestionId(), gsf.getDemandFormService().findAllQuestionsByFormId(form.getFormId()).iterator().next().getQuestionId());
        assertEquals(requestType.getRequestTypeId(), gsf.getDemandFormService().findAllRequestTypesByFormId(form.getFormId()).get(0).getRequestTypeId());

        demand = new Demand();
        demand.setName("Request" + run);
        demand.setRequestTypeId(requestType.getRequestTypeId());
        demand.setStatusId(open.getStatusId());
        demand.setSubmittedById(ADMIN);
        demand.setSubmittedToId(ADMIN);
        demand.setRequestTime(new Date());
        DemandAssociation association = new DemandAssociation();
        association.setAssociationTypeId(reviewer.getAssociationTypeId());
        association.setUserId(ADMIN);
        DemandComment comment = new DemandComment();
        comment.setCommentTitle("Note" + run);
        comment.setComment("first");
        comment.setUserId(ADMIN);
        comment.setTimeStamp(new Date());
        DemandArtifact artifact = new DemandArtifact();
        artifact.setName("Spec" + run);
        artifact.setTypeId("000000000001");
        // Saves the demand with one association, one comment, one artifact and one answer
        // ("because" to the form's question), each wrapped in its own ArrayList; after the save
        // the demand object holds its generated id.
        gsf.getDemandService().saveDemand(ADMIN, demand, new ArrayList<DemandAssociation>(Arrays.asList(association)),
                new ArrayList<DemandComment>(Arrays.asList(comment)), new ArrayList<DemandArtifact>(Arrays.asList(artifact)),
                new ArrayList<QuestionResponse>(Arrays.asList(new QuestionResponse(question.getQuestionId(), "because"))));

        // Reads each part back by the demand id: the name, the comment title, the artifact name,
        // one association and one form response.
        String id = demand.getDemandId();
        assertEquals("Request" + run, gsf.getDemandService().findDemandById(id).getName());
        assertEquals("Note" + run, gsf.getDemandService().findDemandCommentsById(id).get(0).getCommentTitle());
        assertEquals("Spec" + run, gsf.getDemandService().findDemandArtifactsByDemand(id).get(0).getName());
        assertEquals(1, gsf.getDemandService().findDemandAssociationsByDemand(id).size());
        assertEquals(1, gsf.getDemandFormService().findAllResponsesByDemand(id).size());
        // Other demands submitted by ADMIN in the open status may also come back, so the loop only
        // requires this demand to be among them.
        boolean tracked = false;
        for (Demand d : gsf.getDemandService().findSubmittedByAndStatusTrackedDemands(ADMIN, open.getStatusId())) {
            tracked |= id.equals(d.getDemandId());
        }
        assertTrue(tracked);

        // After the delete, a lookup gives null; clearing the field stops teardown from deleting
        // the demand a second time.
        gsf.getDemandService().deleteDemand(id);
        assertNull(gsf.getDemandService().findDemandById(id));
        demand = null;
    }

    @Test
    public void deletingTheOriginalOfADuplicateLeavesTheDuplicateWithoutOriginal() throws Exception {
        // The original is saved with empty child lists, so it has no associations, comments,
        // artifacts or answers.
        Demand original = new Demand();
        original.setName("Original" + run);
        original.setRequestTypeId(requestType.getRequestTypeId());
        original.setStatusId(open.getStatusId());
        gsf.getDemandService().saveDemand(ADMIN, original, new ArrayList<DemandAssociation>(), new ArrayList<DemandComment>(),
                new ArrayList<DemandArtifact>(), new ArrayList<QuestionResponse>());
        demand = new Demand();
        demand.setName("Duplicate" + run);
        demand.setRequestTypeId(requestType.getRequestTypeId());
        // the status under which a demand is kept as the duplicate of another
        demand.setStatusId("000000000000");
        // The extra last argument links the new demand to the original's id, and
        // findOriginalDemandId returns that id.
        gsf.getDemandService().saveDemand(ADMIN, demand, new ArrayList<DemandAssociation>(), new ArrayList<DemandComment>(),
                new ArrayList<DemandArtifact>(), new ArrayList<QuestionResponse>(), original.getDemandId());
        assertEquals(original.getDemandId(), gsf.getDemandService().findOriginalDemandId(demand.getDemandId()));

        // Once the original is deleted, the link reads back as the empty string rather than null.
        // The duplicate stays in the demand field, so teardown deletes it.
        gsf.getDemandService().deleteDemand(original.getDemandId());
        assertEquals("", gsf.getDemandService().findOriginalDemandId(demand.getDemandId()));
    }

    /**
     * Sets the user id again before deleting. Each step is guarded, so a setup that failed partway
     * still removes whatever it had saved; the form goes before the question, request type,
     * association type and statuses it references.
     */
    @After
    public void removeTheForm() throws Exception {
        TempoContext.setUserId(ADMIN);
        // Besides null, an empty id also counts as never saved.
        if (demand != null && demand.getDemandId() != null && demand.getDemandId().length() > 0) {
            gsf.getDemandService().deleteDemand(demand.getDemandId());
        }
        if (form != null && form.getFormId() != null) {
            gsf.getDemandFormService().deleteDemandForm(form.getFormId());
        }
        if (question != null && question.getQuestionId() != null) {
            gsf.getDemandFormService().deleteDemandQuestion(question.getQuestionId());
        }
        if (requestType != null && requestType.getRequestTypeId() != null) {
            requestTypes.deleteRequestType(requestType.getRequestTypeId());
        }
        if (reviewer != null && reviewer.getAssociationTypeId() != null) {
            gsf.getDemandAssociationTypeService().deleteAssociationType(reviewer.getAssociationTypeId());
        }
        // Open is deleted before closed, since open's transition points at closed.
        for (DemandStatus s : new DemandStatus[] { open, closed }) {
            if (s != null && s.getStatusId() != null) {
                gsf.getDemandStatusService().deleteDemandStatus(s.getStatusId());
            }
        }
    }
}
