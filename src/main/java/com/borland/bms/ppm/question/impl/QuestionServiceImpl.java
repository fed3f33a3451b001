/*
 * Exposes question, response, attachment-count, time-based-response and custom-response operations
 * by validating arguments and then delegating to DAOs fetched from PPMDAOFactory on each call. The
 * class keeps no state of its own. Each method that saves or removes a question or its custom
 * responses first writes through the DAO and then calls invalidateQuestion for that question id on
 * the admin manager obtained from SystemManager. Time-based cell lists are built by
 * TimeBasedResponseHelper, which is chosen by the name of the interval type.
 */
package com.borland.bms.ppm.question.impl;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.fileattachment.dao.FileAttachmentDao;
import com.borland.bms.ppm.question.Question;
import com.borland.bms.ppm.question.QuestionCustomResponse;
import com.borland.bms.ppm.question.QuestionResponse;
import com.borland.bms.ppm.question.QuestionResponseSummary;
import com.borland.bms.ppm.question.QuestionService;
import com.borland.bms.ppm.question.TimeBasedResponse;
import com.borland.bms.ppm.question.TimeBasedResponseCell;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Implementation of QuestionService interface.
 */
public final class QuestionServiceImpl implements QuestionService {

    /**
     * @see com.borland.bms.ppm.question.QuestionService#getAllQuestions()
     */
    public List<Question> getAllQuestions() {
        return PPMDAOFactory.getQuestionDao().findAll();
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#getAllQuestions(String)
     */
    public List<Question> getAllQuestions(String formId) {
        // A formId of "notAssociated" passes through unchanged and selects questions that belong
        // to no form.
        return PPMDAOFactory.getQuestionDao().findQuestions(formId);
    }


    /**
     * @see com.borland.bms.ppm.question.QuestionService#getQuestion(String)
     */
    public Question getQuestion(String id) {
        // Null and empty ids are rejected before any DAO call.
        if (id == null || id.length() == 0) {
            throw new IllegalArgumentException("Invalid LegaQuestion Id");
        }
        return PPMDAOFactory.getQuestionDao().findById(id);
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#saveQuestion(Question)
     */
    public void saveQuestion(Question question) {
        if (question == null) {
            throw new IllegalArgumentException("Invalid question object");
        }
        PPMDAOFactory.getQuestionDao().makePersistent(question);
        // Invalidation happens only after makePersistent returns; if persisting throws, the
        // invalidation is skipped.
        SystemManager.getAdministrator().getITimpactAdminManager().invalidateQuestion(question.getQuestionId());
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#removeQuestion(String)
     */
    public void removeQuestion(String questionId) {
        // Only null is checked here; an empty id is still rejected, because getQuestion below
        // throws IllegalArgumentException for it.
        if (questionId == null) {
            throw new IllegalArgumentException("Invalid question id");
        }
        PPMDAOFactory.getQuestionDao().delete(getQuestion(questionId));
        SystemManager.getAdministrator().getITimpactAdminManager().invalidateQuestion(questionId);
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#removeQuestion(Question)
     */
    public void removeQuestion(Question question) {
        if (question == null) {
            throw new IllegalArgumentException("Invalid question object");
        }
        PPMDAOFactory.getQuestionDao().delete(question);
        SystemManager.getAdministrator().getITimpactAdminManager().invalidateQuestion(question.getQuestionId());
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#saveProjectQuestionResponse(String, String, String, String)
     */
    public void saveProjectQuestionResponse(String projectId, String questionId, String userId, String response) {
        QuestionResponse.PrimaryKey pk = new QuestionResponse.PrimaryKey(projectId, questionId, userId);
        // A response is keyed by project, question and user together, so each user keeps a
        // separate response to the same question on the same project.
        QuestionResponse qr = PPMDAOFactory.getQuestionResponseDao().findById(pk);

        // If there isn't an existing response, make a new one
        if (qr == null) {
            qr = new QuestionResponse();
            qr.setPrimaryKey(pk);
        }

        qr.setResponse(response);
        // The timestamp is refreshed on every save, whether the response was just created or
        // already existed.
        qr.setTimeStamp(CommonFunctions.getDateTime());
        PPMDAOFactory.getQuestionResponseDao().makePersistent(qr);
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#getProjectResponses(String)
     */
    public Collection<QuestionResponse> getProjectResponses(String projectId) {
        if (projectId == null) {
            throw new IllegalArgumentException("Invalid project Id");
        }
        return PPMDAOFactory.getQuestionResponseDao().getProjectResponses(projectId);
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#getProjectResponses(String, String)
     */
    public Collection<QuestionResponse> getProjectResponses(String projectId, String userId) {
        // Only the project id is validated; the user id goes to the DAO unchecked.
        if (projectId == null) {
            throw new IllegalArgumentException("Invalid project Id");
        }
        return PPMDAOFactory.getQuestionResponseDao().getProjectResponses(projectId, userId);
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#getLatestProjectResponses(String)
     */
    public Collection<QuestionResponse> getLatestProjectResponses(String projectId) {
        if (projectId == null) {
            throw new IllegalArgumentException("Invalid project Id");
        }
        return PPMDAOFactory.getQuestionResponseDao().getLatestProjectResponses(projectId);
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#getQuestionResponse(String, String, String)
     */
    public QuestionResponse getQuestionResponse(String projectId, String questionId, String userId) {
        // Only the project id is checked; the question id and user id go into the key as given.
        if (projectId == null) {
            throw new IllegalArgumentException("Invalid project Id");
        }
        return PPMDAOFactory.getQuestionResponseDao().findById(new QuestionResponse.PrimaryKey(projectId, questionId, userId));
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#getQuestionResponseSummary(String, String)
     */
    public QuestionResponseSummary getQuestionResponseSummary(String projectId, String questionId) {
        // Summaries are keyed by project and question only, with no user component.
        if ((projectId == null) || (questionId == null)) {
            throw new IllegalArgumentException("Invalid project Id or question Id");
        }
        return PPMDAOFactory.getQuestionResponseSummaryDao().findById(new QuestionResponseSummary.PrimaryKey(projectId, questionId));
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#getNumberOfQuestionAttachments(String, String)
     */
    public int getNumberOfQuestionAttachments(String projectId, String questionId) {
        // Empty strings must be rejected as well as null, because substring(1) below throws
        // StringIndexOutOfBoundsException on an empty id.
        if ((projectId == null) || ("".equals(projectId)) || (questionId == null) || ("".equals(questionId))) {
            throw new IllegalArgumentException("Invalid project Id or question Id");
        }

        FileAttachmentDao faDao = PPMDAOFactory.getFileAttachmentDao();
        // The first character of the question id is replaced with "Q", so "X42" becomes "Q42", and
        // a one-character id becomes just "Q".
        String questId = "Q" + questionId.substring(1);
        // The two property names are paired in order with the two values as equality filters, so
        // only attachments matching both this project and this component id are counted.
        List<Object> list = faDao.getAggregate("ROWCOUNT", null, new String[] {"projectId", "componentId"}, new String[] {projectId, questId});

        if ((list != null) && (!list.isEmpty())) {
            // The first aggregate value is taken as the row count (a Long from Hibernate's
            // rowCount); when no value comes back, 0 is returned.
            return ((Number) list.get(0)).intValue();
        }
        // Reached when the aggregate list is null or empty.
        return 0;
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#getTimeBasedResponse(String) 
     */
    public TimeBasedResponse getTimeBasedResponse(String questionId) {
    	// Null and empty question ids are both rejected; the id is then used directly as the
    	// time-based response's key.
    	if (questionId == null || "".equals(questionId)) {
    		throw new IllegalArgumentException("Invalid question Id");
    	}

    	// Load TBRs from database
        GenericDAO<TimeBasedResponse> tbrDao = PPMDAOFactory.getTimeBasedResponseDao();
        return tbrDao.findById(questionId);
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#getCleanTBRCellList(java.util.Date, java.util.Date, String, int)
     */
    public List<TimeBasedResponseCell> getCleanTBRCellList(Date firstDate, Date lastDate, String intervalType, int cells) {

	    // End condition: if neither last date nor number of cells set, return an empty list
	    if (lastDate == null && cells < 1) {
	    	// This check runs before validation, so a call with no lastDate and fewer than one
	    	// cell returns an empty list even when firstDate or intervalType is missing.
	    	return new ArrayList<TimeBasedResponseCell>();
	    }

	    // Validate Parameters
	    if ((firstDate == null) || (intervalType == null || "".equals(intervalType))) {
	    	// Reached only when a lastDate is given or at least one cell is requested; both
	    	// firstDate and a non-empty interval type are then required.
	    	throw new IllegalArgumentException(
	    			"Invalid params: firstDate: " + firstDate + ", intervalType: " + intervalType
	    	);
	    }

	    // Placeholder for the identifier of the active resource
	    String resourceMode = "dummyResource";

	    // Updates the cell list, making it display only relevant cells
	    if ("Daily".equals(intervalType)) {
	    	// The same fixed resourceMode value goes to every helper, and interval names are
	    	// matched case-sensitively, so "daily" falls through to the exception.
	    	return TimeBasedResponseHelper.getDailyTBRCellList(firstDate, lastDate, cells, resourceMode);
	    } else if ("Weekly".equals(intervalType)) {
	    	return TimeBasedResponseHelper.getWeeklyTBRCellList(firstDate, lastDate, cells, resourceMode);
	    } else if ("Monthly".equals(intervalType)) {
	    	return TimeBasedResponseHelper.getMonthlyTBRCellList(firstDate, lastDate, cells, resourceMode);
	    } else if ("Quarterly".equals(intervalType)) {
	    	return TimeBasedResponseHelper.getQuarterlyTBRCellList(firstDate, lastDate, cells, resourceMode);
	    } else if ("Yearly".equals(intervalType)) {
	    	return TimeBasedResponseHelper.getYearlyTBRCellList(firstDate, lastDate, cells, resourceMode);
	    } else {
            // Any interval name other than the five listed ones is rejected here.
            throw new IllegalArgumentException("Invalid interval type - " + intervalType);
        }
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#getCustomResponses(String)
     */
    public List<QuestionCustomResponse> getCustomResponses(String questionId) {
        return PPMDAOFactory.getQuestionDao().getCustomResponses(questionId);
    }

    /**
     * @see com.borland.bms.ppm.question.QuestionService#saveCustomResponses(String,List)
     */
    public void saveCustomResponses(String questionId, List<QuestionCustomResponse> customResponses) {
        PPMDAOFactory.getQuestionDao().saveCustomResponses(questionId, customResponses);
        // As with saving a question, the invalidation follows the DAO write and is skipped if the
        // write throws a DatabaseException.
        SystemManager.getAdministrator().getITimpactAdminManager().invalidateQuestion(questionId);
    }


}
