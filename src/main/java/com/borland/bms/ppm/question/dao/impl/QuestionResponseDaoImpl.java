package com.borland.bms.ppm.question.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.question.QuestionResponse;
import com.borland.bms.ppm.question.dao.QuestionResponseDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * DAO for QuestionResponse.
 */
public class QuestionResponseDaoImpl extends GenericDAOImpl<QuestionResponse> implements QuestionResponseDao {

    /**
     * Constructor
     */
    public QuestionResponseDaoImpl() {
        // Binds the generic DAO operations to the QuestionResponse entity class.
        super(QuestionResponse.class);
    }

    /**
     * Get all QuestionResponses for a particular project.
     *
     * @param projectId
     */
    @SuppressWarnings("unchecked")
    public Collection<QuestionResponse> getProjectResponses(String projectId) {
        // Matches on the projectId part of the composite key.
        return findBy("primaryKey.projectId", projectId);
    }

    /**
     * Get all QuestionResponses for a particular project and user.
     *
     * @param projectId
     * @param userId
     */
    @SuppressWarnings("unchecked")
    public Collection<QuestionResponse> getProjectResponses(String projectId, String userId) {
        // Property names and values pair up by position and must stay aligned.
        return findBy(new String[] {"primaryKey.projectId", "primaryKey.userId"}, new String[] {projectId, userId});
    }

    /**
     * Find the latest question responses for a project.  This method will use the named query "findLatestQuestionResponses".
     *
     * @param projectId
     * @return List of QuestionResponse
     */
    public Collection<QuestionResponse> getLatestProjectResponses(String projectId) {
        // The named query decides which responses count as latest and in what order they arrive.
        List<QuestionResponse> result = getSession(false).getNamedQuery("findLatestQuestionResponses")
                .setString("projectId", projectId).list();

        // the query may return more than one QuestionResponse for each question,
        // so only the first one per question is kept
        List<QuestionResponse> filteredResult = new ArrayList<QuestionResponse>();
        // Tracks which question ids are already kept, so duplicates can be skipped.
        Set<String> questionIds = new HashSet<String>();

        // Keeps the query order, so whichever row the query returns first for a question wins; a
        // later row for the same question is dropped.
        for (QuestionResponse qr : result) {
            if (questionIds.contains(qr.getQuestionId())) {
                continue;
            } else {
                questionIds.add(qr.getQuestionId());
                filteredResult.add(qr);
            }
        }
        return filteredResult;
    }
}
