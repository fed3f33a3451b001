/*
 * Contract for MultipleChoiceResponse persistence. It adds deletions by demand, question or user
 * id and a batch lookup by a list of response ids.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.MultipleChoiceResponse;

import java.util.List;
import java.util.Map;

public interface MultipleChoiceResponseDao extends GenericDAO<MultipleChoiceResponse> {

    public int deleteByDemandId(String demandId);

    public int deleteByQuestionId(String demandQuestionId);

    public int deleteByUserId(String userId);

    /**
     * Answers a whole list of ids in one call and returns a String-keyed map instead of a list.
     */
    public Map<String, MultipleChoiceResponse> findByResponseIds(List<String> responseIds);

}
