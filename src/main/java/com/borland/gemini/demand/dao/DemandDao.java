/*
 * Contract for Demand persistence. Beyond GenericDAO, it declares list queries over tracked
 * demands filtered by user, by submitted-to or submitted-by, by status, or by whether closed
 * demands are included. It also declares duplicate and dependency lookups by project and demand,
 * long counts by request type and status, and a bulk update for when demands move between
 * projects.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.Demand;

import java.util.List;

public interface DemandDao extends GenericDAO<Demand> {
    
    public List<Demand> findDependencyDemands(String projectId, String demandId);

    public List<Demand> findAllTrackedDemands(String userId, boolean includeClosed);

    public List<Demand> findTrackedDemandsByStatus(String userId, String statusId);

    public List<Demand> findSubmittedToTrackedDemands(String userId, boolean includeClosed);

    public List<Demand> findSubmittedByTrackedDemands(String userId, boolean includeClosed);

    public List<Demand> findSubmittedToAndStatusTrackedDemands(String userId, String statusId);

    public List<Demand> findSubmittedByAndStatusTrackedDemands(String userId, String statusId);

    /**
     * There are two overloads: this one is scoped by project id alone, and the next also takes a
     * demand id.
     */
    public List<Demand> findNonDuplicateDemands(String projectId);
    
    public List<Demand> findNonDuplicateDemands(String projectId, String demandId);

    public List<Demand> findDuplicateDemands(String demandId);
    
    public long getDemandRequestCountBy(String requestTypeId);
    
    public long getDemandStatusCountBy(String statusId);
    
    public List<String> findDuplicateSubmitterIds(String demandId);
    
    /**
     * Takes four String ids and returns void, so callers get no count of the demands it changed.
     */
    public void updateDemandForProjectChange(String appId,String newAppId,String srcAppId,String userId);
}
