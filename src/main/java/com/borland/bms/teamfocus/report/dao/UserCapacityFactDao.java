package com.borland.bms.teamfocus.report.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.report.model.UserCapacityFact;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.List;

public interface UserCapacityFactDao extends GenericDAO<UserCapacityFact> {

    /**
     * Returns all capacity facts of one time; findBy(timeId, uId) narrows this to a single user.
     */
    List<UserCapacityFact> findBy(Integer timeId);

    UserCapacityFact findBy(Integer timeId, Integer uId);

    void bulkInsert(String fileName);

    /**
     * Appends one capacity fact to the writer, for later loading with bulkInsert.
     */
    void saveUcf(Writer writer, UserCapacityFact ucf) throws IOException;

    Collection<UserCapacityFact> findByUId(int uId);

}
