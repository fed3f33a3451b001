/*
 * Declares lookups of question responses by project, by project and user, and for the latest
 * responses of a project, alongside the generic DAO operations.
 */
package com.borland.bms.ppm.question.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.question.QuestionResponse;

import java.util.Collection;

/**
 * DAO for QuestionResponse
 */
public interface QuestionResponseDao extends GenericDAO<QuestionResponse> {

    public Collection<QuestionResponse> getProjectResponses(String projectId);

    public Collection<QuestionResponse> getProjectResponses(String projectId, String userId);

    public Collection<QuestionResponse> getLatestProjectResponses(String projectId);
}
