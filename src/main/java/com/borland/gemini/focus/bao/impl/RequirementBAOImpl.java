/*
 * Looks up, removes and saves requirements. Removal and save are delegated to a SCRUMServiceHelper
 * held by the object, followed by a flush. Saves always log their elapsed time at debug level,
 * while lookups log it only for synced requirements that carry an XLink URI.
 */
package com.borland.gemini.focus.bao.impl;

import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.focus.bao.RequirementBAO;
import com.borland.gemini.focus.model.Backlog;
import com.borland.gemini.focus.model.ProjectRequirementAssoc;
import com.borland.gemini.focus.model.Requirement;
import com.borland.gemini.focus.service.impl.SCRUMServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @class com.borland.gemini.focus.bao.impl.RequirementBAOImpl
 * 
 *        The implementation of RequirementBAO.
 */
public class RequirementBAOImpl implements RequirementBAO
{

    /**
     * Created per instance and shared by removeRequirement and saveRequirement.
     */
    SCRUMServiceHelper         scrumServiceHelper = new SCRUMServiceHelper();

    private static Logger      logger             = LoggerFactory.getLogger(RequirementBAOImpl.class
                                                          .getName());


	/**
     * Find the requirement with the specified requirementId.
     */
    @Override
    public Requirement findRequirement(String requirementId,boolean synced) throws Exception
    {
        // Timing starts before validation, so the measured time includes the argument check.
        long before = System.currentTimeMillis();
        if ((requirementId == null) || (requirementId.length() == 0))
        {
            throw new IllegalArgumentException("Invalid backlog identifier.");
        }

        GenericDAO<Requirement> reqDao = GeminiDAOFactory.getRequirementDAO();
        Requirement req = reqDao.findById(requirementId);
        // Both branches return the same object. synced only decides whether the lookup time is
        // logged, which happens when the requirement exists and has an XLink URI.
        if(req != null && req.getXLinkURI() != null && synced) {
        	long after = System.currentTimeMillis();
        	logger.debug("findRequirement took " + (after - before));
        	return req;
        } else {
        	return req;
        }
    }


    /**
     * Remove the specified requirement from the database.
     */
    @Override
    public void removeRequirement(String backlogId, String reqIdToRemove)
    {
        GenericDAO<Backlog> backlogDao = GeminiDAOFactory.getBacklogDAO();
        GenericDAO<Requirement> reqDao = GeminiDAOFactory.getRequirementDAO();
        GenericDAO<ProjectRequirementAssoc> prDao = GeminiDAOFactory
                .getProjectRequirementAssocDAO();
        // The helper takes a list, so the single id is wrapped in a one-element list; neither id
        // is checked here.
        List<String> reqIdToRemoveList = new ArrayList<String>();
        reqIdToRemoveList.add(reqIdToRemove);

        scrumServiceHelper.removeRequirements(backlogDao, reqDao, prDao, backlogId,
                reqIdToRemoveList);
        // Only the requirement DAO is flushed after removal.
        reqDao.flush();
    }


    /**
     * Save the given requirement. If the requirement exists in the backlog, then it is updated.
     * Else, it is added to the backlog.
     */
    @Override
    public void saveRequirement(String backlogId, Requirement requirement) throws Exception
    {
        long before = System.currentTimeMillis();
        if (requirement == null)
        {
            // requirement is always null at this point, so the message reads "Invalid
            // requirement(null)".
            throw new IllegalArgumentException("Invalid requirement(" + requirement + ")");
        }
        GenericDAO<Requirement> reqDao = GeminiDAOFactory.getRequirementDAO();
        GenericDAO<Backlog> backlogDao = GeminiDAOFactory.getBacklogDAO();

        scrumServiceHelper.saveRequirement(backlogDao, reqDao, backlogId, requirement);
        // backlogId goes to the helper unchecked, and afterwards the backlog DAO is flushed rather
        // than the requirement DAO.
        backlogDao.flush();
        long after = System.currentTimeMillis();
        logger.debug("saveRequirement took " + (after - before));
    }

}
