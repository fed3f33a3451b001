/*
 * Reads task resource data and runs named update statements through the current session for a
 * given skill class, cost center or budget class. Each count method returns the query's single
 * result as an int, and each remove method returns the row count that executeUpdate reports.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.TaskResourceDao;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.gemini.common.dao.GeminiIdGenerator;

import java.util.Date;
import java.util.List;

/**
 * Implementation of TaskResourceDao
 *
 */
public class TaskResourceDaoImpl extends GenericDAOImpl<TaskResource> implements TaskResourceDao {

    /**
     * One generator instance per DAO, used only by getNextId.
     */
    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    /**
     * Constructor
     */
    public TaskResourceDaoImpl() {
        super( TaskResource.class );
    }

    /**
     * Generates the next task resource id.
     *
     * @return the next id
     */
    public String getNextId() {
        // Passes the current session and the TaskResource class to the generator, which produces
        // the returned id.
        return idGenerator.generate( getSession( false ), TaskResource.class );
    }


    /**
     * Gets the man-hours resources for the given user and date.
     *
     * @param userId id of the user
     * @param date   date
     * @return list of resources that match the condition
     */
    public List<TaskResource> getResourceByUserIdAndDate( String userId, Date date ) {
        // The date is bound as the text DateFormatUtil.dateToString produces, so the query
        // compares against that string form rather than a date value.
        List<TaskResource> tList = getSession( false ).getNamedQuery( "manHoursResourceByUserIdAndDate" )
                .setString( "userId", userId ).setString( "date", DateFormatUtil.dateToString( date ) ).list();
        return tList;
    }


    /**
     * {@inheritDoc}
     */
    public int getSkillClassCount( String skillClassId ) {
        // The single result is cast to Integer and unboxed into the int return value.
        return (Integer) getSession( false ).getNamedQuery( "countResourceSkillClass" ).setParameter( "skillClassId", skillClassId ).uniqueResult();
    }


    /**
     * {@inheritDoc}
     */
    public int removeSkillClass( String skillClassId ) {
        // Returns the affected row count, so zero means no row referenced the skill class.
        return getSession( false ).getNamedQuery( "removeResourceSkillClass" ).setString( "skillClassId", skillClassId ).executeUpdate();
    }

    /**
     * {@inheritDoc}
     */
    public int getCostCenterCount( String costCenterId ) {
        return (Integer) getSession( false ).getNamedQuery( "countResourceCostCenter" ).setParameter( "costCenterId", costCenterId ).uniqueResult();
    }


    /**
     * {@inheritDoc}
     */
    public int removeCostCenter( String costCenterId ) {
        return getSession( false ).getNamedQuery( "removeResourceCostCenter" ).setString( "costCenterId", costCenterId ).executeUpdate();
    }

    /**
     * {@inheritDoc}
     */
    public int getBudgetClassCount( String budgetClassId ) {
        return (Integer) getSession( false ).getNamedQuery( "countResourceBudgetClass" ).setParameter( "budgetClassId", budgetClassId ).uniqueResult();
    }

    /**
     * {@inheritDoc}
     */
    public int removeBudgetClass( String budgetClassId ) {
        return getSession( false ).getNamedQuery( "removeResourceBudgetClass" ).setString( "budgetClassId", budgetClassId ).executeUpdate();
    }

}
