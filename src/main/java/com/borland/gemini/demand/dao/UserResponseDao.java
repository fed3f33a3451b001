/*
 * Contract for UserResponse persistence. It combines the GenericDAO operations with int-returning
 * deletions by demand id, demand question id or user id.
 */
package com.borland.gemini.demand.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.demand.data.UserResponse;

public interface UserResponseDao extends GenericDAO<UserResponse> {

    public int deleteByDemandId(String demandId);

    public int deleteByQuestionId(String demandQuestionId);

    public int deleteByUserId(String userId);

}
