package com.melvario.itimpact.actionhandlers.status;

import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.StatusValueSet;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * The Status Business Object class.
 */
public class StatusBO
{
    ///Instance of the it impact administrator
    private static final ITimpactAdminManager m_adminManager = SystemManager.getAdministrator().getITimpactAdminManager();

    // constant variable that holds the statusvalue
    private static final String STATUS_NAME = "StatusValue";

    /**
     * Finds a status by its id
     * @return the status with the given id, null if not found
     */
    public static StatusValue getStatusById(String statusId)
    {
        // Lookup is a linear scan with an exact, case-sensitive id match.
        StatusValue status = null;
        StatusValueSet statusset = m_adminManager.getStatusValueSet();
        Map map = statusset.getLocalHashMap();
        // Holds the map lock while iterating so the status set is not changed during the scan.
        synchronized(map)
        {
            Iterator iter = statusset.getAllIter();
            while (iter.hasNext())
            {
                StatusValue currentStatusValue = (StatusValue)iter.next();
                // A status whose id is null would throw here; a null statusId simply never
                // matches.
                if(currentStatusValue.getStatusId().equals(statusId))
                {
                    status = currentStatusValue;
                    break;
                }
            }
            return status;
        }
    }

    /**
     * Get the list of all statuses sorted by status value
     *
     * @return vector object that holds the status ids, status values, or status objects
     */
    public static Vector getAllStatus(int format)
    {
        Vector statusList = new Vector();

        StatusValueSet statusset = m_adminManager.getStatusValueSet();

        // code to sort statuses by the status value
        Vector sortedKeys = statusset.sortObjects(STATUS_NAME, true);
        // The loop runs over the map size, so sortedKeys must hold at least that many keys.
        for(int i = 0; i < statusset.getLocalHashMap().size(); i++)
        {
            StatusValue status = statusset.getLocalHashMap().get(sortedKeys.elementAt(i));
            // Format 0 adds StatusValue objects, 1 their display values, 2 their ids; any other
            // value leaves the list empty.
            switch(format)
            {
                case 0:
                {
                    statusList.add(status);
                    break;
                }
                case 1: statusList.add(status.getStatusValue());
                    break;
                case 2: statusList.add(status.getStatusId());
                    break;
            }
        }
        return statusList;
    }

    /**
      * retrieves all of the statuses sorted by status value
      * @return List statuses objects
      */
    public static Vector getAllStatus()
    {
        return getAllStatus(0);
    }

    /**
     * Will return the permitted status values for the given user and project id.
     */
    public static Vector getPermittedStatusValues(String userId, String projectId, int format)
    {
        Vector statusList = new Vector();
        // The policy check must be initialized with the user and project before it can report
        // permitted statuses.
        PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
        policyCheck.initialize(userId,projectId);
        Vector permittedStatusValues = policyCheck.getPermittedStatusValues();
        // Keeps the order the policy check returns; the same format codes as getAllStatus apply.
        for(int i = 0; i < permittedStatusValues.size(); ++i)
        {
            StatusValue status = (StatusValue) permittedStatusValues.get(i);
            switch(format)
            {
                case 0: statusList.add(status);
                    break;
                case 1: statusList.add(status.getStatusValue());
                    break;
                case 2: statusList.add(status.getStatusId());
                    break;
            }
        }
        return statusList;
    }

    /**
     * Search the list of permitted status ids and return true if the element is there
     * @param permittedStatusIds the list of the status ids
     * @param statusId the element to be searched
     * @return true if status id is found in the list of status ids
     */
    public static boolean isPermittedStatusId(Vector permittedStatusIds, String statusId)
    {
        // Uses equals on each element, so the vector must hold id strings, as format 2 produces,
        // not StatusValue objects.
        return (permittedStatusIds.indexOf(statusId) != -1);
    }
}
