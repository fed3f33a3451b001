/*
 * Contract for DemandComment persistence made up of the GenericDAO operations, a list lookup
 * through findDemandCommentsById, and deletion by demand id.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.DemandComment;

import java.util.List;

public interface DemandCommentDao extends GenericDAO<DemandComment> {

    public List<DemandComment> findDemandCommentsById(String commentId);

    public int deleteByDemandId(String demandId);

}
