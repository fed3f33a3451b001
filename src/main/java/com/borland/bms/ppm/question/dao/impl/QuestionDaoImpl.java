/*
 * Loads questions through the Hibernate session that the generic DAO provides, and reads and
 * writes a question's custom responses with plain JDBC through an injected JdbcTemplate. Question
 * lookups use named queries or an ordered criteria query. Saving custom responses first reloads
 * the stored set with getCustomResponses. It then compares that set with the caller's list to
 * decide which rows to insert, update or delete. Both JDBC methods need setJdbcTemplate to have
 * been called first; otherwise the null template fails inside their try blocks and surfaces as a
 * DatabaseException.
 */
package com.borland.bms.ppm.question.dao.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.question.Question;
import com.borland.bms.ppm.question.QuestionCustomResponse;
import com.borland.bms.ppm.question.dao.QuestionDao;
import com.melvario.platform.exception.DatabaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

    /**
     * GenericDAO impl for Question.
     */
    public class QuestionDaoImpl extends GenericDAOImpl<Question> implements QuestionDao {

        /**
         * Used by both JDBC methods; it stays null until setJdbcTemplate is called.
         */
        public JdbcTemplate jdbcTemplate = null;
        /**
         * @see com.borland.bms.ppm.question.dao.QuestionDao#findQuestions(String)
         */
        public List<Question> findQuestions(String formId) {
            // Special handling for unassociated questions
            if ("notAssociated".equals(formId)) {
                // The literal "notAssociated" is caught before any binding, so it is never passed
                // as a parameter to the by-form query.
                return getSession(false).getNamedQuery("findQuestionsNotAssociatedToForm").list();
            }
            // Questions on the given form
            return getSession(false).getNamedQuery("findQuestionsByForm")
                    .setString("formId", formId).list();
        }
   
    	public void setJdbcTemplate(JdbcTemplate jdbcTemplate)
	    {
	        this.jdbcTemplate = jdbcTemplate;
	  	}

	    public QuestionDaoImpl()
	    {
	        super(Question.class);
	    }

        public List<Question> findAll()
        {
            Criteria crit = createCriteria();
            // Overrides the generic findAll so questions come back sorted by their tag property in
            // ascending order.
            crit.addOrder(Order.asc("tag"));
            return crit.list();
        }


        /**
         * Save the custom responses for the question
         * 
         * @param questionId
         * @param customResponses
         */
        public void saveCustomResponses(String questionId, List<QuestionCustomResponse> customResponses)
	    {
	        try
	        {
                // The stored rows are reloaded from the database, so the comparison below is made
                // against what is currently persisted rather than against anything the caller
                // holds.
                List<QuestionCustomResponse> origCustomResponses = getCustomResponses(questionId);
	            
	            // Responses without an id are inserted, known ones updated, missing ones deleted
	            String insertSql = "insert into T_LegaCustomResponse (C_LegaCustomResponseId, C_Response, C_Score, C_Icon, C_LegaQuestionId) values (?,?,?,?,?)";
	            String updateSql = "update T_LegaCustomResponse set C_Response = ?, C_Score = ?, C_Icon = ? where C_LegaQuestionId = ? and C_LegaCustomResponseId = ? ";
	            String deleteSql = "delete from T_LegaCustomResponse where C_LegaQuestionId = ? and C_LegaCustomResponseId = ? ";

                Map<String, QuestionCustomResponse> origMap = new HashMap<String, QuestionCustomResponse>();
                Set<QuestionCustomResponse> deleted = new HashSet<QuestionCustomResponse>();

                long nextId = 0L;
                // Find deleted
	            for (QuestionCustomResponse qcr : origCustomResponses)
                {
                    // Membership is decided by QuestionCustomResponse.equals; a stored response
                    // that is not found in the caller's list is scheduled for deletion.
                    if (!customResponses.contains(qcr))
                    {
                        deleted.add(qcr);
                    }
                    origMap.put(qcr.getResponseId(), qcr);
                    // New ids continue after the highest stored one. For example, stored ids
                    // converting to 3 and 7 leave nextId at 8 after the increment below; with no
                    // stored rows it becomes 1.
                    long longId = StringUtil.stringToId(qcr.getResponseId());
                    if (longId > nextId)
                    {
                        nextId = longId;
                    }
                }
                nextId++;
                // Find inserted and updated
                for (QuestionCustomResponse qcr : customResponses)
                {
                    // A null response id marks a new entry and takes the next generated id, so two
                    // new entries after stored ids 3 and 7 receive the ids built from 8 and 9.
                    if (qcr.getResponseId() == null)
                    {
                        jdbcTemplate.update(insertSql, new String[] {StringUtil.idToString(nextId),
                                qcr.getResponse(), qcr.getScore(), qcr.getIcon(), questionId});
                        nextId++;
                    }
                    else if ( origMap.containsKey(qcr.getResponseId()) )
                    {
                        // Known ids are updated in place; an id that is neither null nor among the
                        // stored ones matches neither branch, and nothing is written for it.
                        jdbcTemplate.update(updateSql, new String[] {qcr.getResponse(), qcr.getScore(), qcr.getIcon(),
                                questionId, qcr.getResponseId()});
                    }
                }

                // delete QuestionCustomResponse
                for (QuestionCustomResponse cr : deleted ) {
                    // Deletes run after the inserts and updates, and they match on both the
                    // question id and the response id, so only this question's rows are removed.
                    jdbcTemplate.update(deleteSql, new String[] {questionId, cr.getResponseId()});
                }
            }
            catch (Exception e)
            {
                // Any failure, including a null customResponses list, is logged and rethrown
                // wrapped; this method issues no rollback itself, so statements that ran before
                // the failure are not reverted here.
                logger.error("saveCustomResponses", e);
                throw new com.melvario.platform.exception.DatabaseException(e);
            }
        }

        /**
         * Load all QuestionCustomResponses for the question
         * @param questionId
         */
        public List<QuestionCustomResponse> getCustomResponses(String questionId)
        {
            List<QuestionCustomResponse> result = new ArrayList<QuestionCustomResponse>();
            // Rows are sorted by response text, not by id, and each column maps by position onto a
            // fresh QuestionCustomResponse.
            String sql = "select C_LegaCustomResponseId, C_Response, C_Score, C_Icon from T_LegaCustomResponse where C_LegaQuestionId = ? order by C_Response";

            try
            {
                SqlRowSet rs = jdbcTemplate.queryForRowSet(sql, new String[] {questionId});
                while (rs.next())
                {
                    QuestionCustomResponse qcr = new QuestionCustomResponse();
                    qcr.setResponseId(rs.getString(1));
                    qcr.setResponse(rs.getString(2));
                    qcr.setScore(rs.getString(3));
                    qcr.setIcon(rs.getString(4));

                    result.add(qcr);
                }

            }
            catch (Exception e)
            {
                // The SQL text is used as the log message, so the log shows which statement
                // failed.
                logger.error(sql, e);
                throw new com.melvario.platform.exception.DatabaseException(e);
            }
            // A question with no rows yields an empty list, not null.
            return result;

        }

    }
