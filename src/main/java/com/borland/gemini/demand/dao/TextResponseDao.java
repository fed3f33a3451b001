/*
 * Contract for TextResponse persistence. It adds three int-returning deletions, keyed by demand
 * id, demand question id or user id.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.TextResponse;

public interface TextResponseDao extends GenericDAO<TextResponse> {

    public int deleteByDemandId(String demandId);

    public int deleteByQuestionId(String demandQuestionId);

    public int deleteByUserId(String userId);

}
