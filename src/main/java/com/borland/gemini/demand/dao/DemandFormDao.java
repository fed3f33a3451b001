/*
 * Contract for DemandForm persistence. Beyond the GenericDAO operations, it adds lookups of form
 * ids, a map of per-form question counts, and summaries of the enabled forms for an organization.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandForm;
import com.borland.gemini.demand.model.FormQuestionsCount;

import java.util.List;
import java.util.Map;

public interface DemandFormDao extends GenericDAO<DemandForm> {

    public Map<String,FormQuestionsCount> getAllQuestionsCount();

    /**
     * Returns ids rather than forms. Products and components arrive as String arrays, while every
     * other filter is a single String.
     */
    public List<String> findApplicableFormIds(String formTypeId, String requestTypeId, String responseTypeId, String[] products, String[] components, String owner, String source);

    public List<String> getAllFormsWithNoFilters();

    public List<DemandForm> getAllEnabledFormSummarys(int organizationId);
  
}
