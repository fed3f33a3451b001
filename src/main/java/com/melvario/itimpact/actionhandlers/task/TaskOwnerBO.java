/*
 * Lists the users allowed to own tasks. Every user from the user manager, sorted by full name, is
 * kept when a policy check created for that user permits task ownership, or when the user's id
 * appears in an optional keep list. The name and full-name variants post-process that list, and
 * the lookup by name searches it through UserBO. TaskBO's owner methods delegate here.
 */
package com.melvario.itimpact.actionhandlers.task;

import com.borland.bms.common.util.HTMLCodec;
import com.melvario.itimpact.actionhandlers.user.UserBO;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.data.UserViewSet;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.util.CommonFunctions;

import java.util.Vector;

public class TaskOwnerBO
{
    /**
     * Resolved once when the class loads and shared by all static methods.
     */
    protected static UserManager m_userManager = SystemManager.getAdministrator().getUserManager();

    public static Vector getAllTaskOwners()
    {
        return getAllTaskOwners(0);
    }

    public static Vector getAllTaskOwners(String keepList)
    {
        return getAllTaskOwners(0, keepList);
    }

    public static Vector getAllTaskOwners(int format)
    {
        return getAllTaskOwners(format, "");
    }

    /**
     * Each user gets a fresh PolicyCheck initialized with their id. keepList is searched as plain
     * text with indexOf, so an id found anywhere in it, for example inside a comma-separated
     * string, keeps that user even when the policy refuses. Format 0 adds the UserView, 1 the user
     * name and 2 the user id; any other format adds nothing.
     */
    public static Vector getAllTaskOwners(int format, String keepList)
    {
        Vector taskOwnerSet = new Vector();
        boolean inKeepList = false;
        UserViewSet userSet = m_userManager.getUserViewSet();
        Vector sortedKeys = userSet.sortObjects("FullName", true);
        for (int i = 0; i < userSet.getLocalHashMap().size(); i++)
        {
            UserView taskOwner = userSet.getLocalHashMap().get(sortedKeys.elementAt(i));
            String taskOwnerId = taskOwner.getUserId();
            PolicyCheck pc = PolicyCheckFactory.create(taskOwnerId);
            pc.initialize(taskOwnerId);
            inKeepList = keepList.indexOf(taskOwnerId) != -1;
            if (inKeepList || pc.canBeTaskOwner())
                switch (format)
                {
                default:
                    break;

                case 0:
                    taskOwnerSet.add(taskOwner);
                    break;

                case 1:
                    taskOwnerSet.add(taskOwner.getUserName());
                    break;

                case 2:
                    taskOwnerSet.add(taskOwner.getUserId());
                    break;
                }
        }

        return taskOwnerSet;
    }

    /**
     * Eligible owners' user names, HTML-decoded into a new Vector only when unescape is true.
     */
    public static Vector getAllTaskOwnerNames(boolean unescape)
    {
        Vector taskOwner = getAllTaskOwners(1);
        HTMLCodec codec = HTMLCodec.getInstance();
        if (unescape)
        {
            Vector origList = taskOwner;
            taskOwner = new Vector();
            for (int i = 0; i < origList.size(); i++)
                taskOwner.add(codec.decode((String)origList.get(i)));

        }
        return taskOwner;
    }

    public static Vector getAllTaskOwnerNames(boolean unescape, String keepList)
    {
        Vector taskOwner = getAllTaskOwners(1, keepList);
        HTMLCodec codec = HTMLCodec.getInstance();
        if (unescape)
        {
            Vector origList = taskOwner;
            taskOwner = new Vector();
            for (int i = 0; i < origList.size(); i++)
                taskOwner.add(codec.decode((String)origList.get(i)));

        }
        return taskOwner;
    }

    /**
     * Asks for user ids (format 2). With unescape, each id becomes the full name and department
     * text from CommonFunctions, HTML-decoded; without it, the raw ids are returned.
     */
    public static Vector getAllTaskOwnerFullNames(boolean unescape)
    {
        Vector taskOwner = getAllTaskOwners(2);
        HTMLCodec codec = HTMLCodec.getInstance();
        if (unescape)
        {
            Vector origList = taskOwner;
            taskOwner = new Vector();
            for (int i = 0; i < origList.size(); i++)
            {
                String name = CommonFunctions.getFullNameDepartmentForUser((String)origList.get(i));
                taskOwner.add(codec.decode(name));
            }

        }
        return taskOwner;
    }

    /**
     * Same as the overload above, but users found in keepList are included too.
     */
    public static Vector getAllTaskOwnerFullNames(boolean unescape, String keepList)
    {
        Vector taskOwner = getAllTaskOwners(2, keepList);
        HTMLCodec codec = HTMLCodec.getInstance();
        if (unescape)
        {
            Vector origList = taskOwner;
            taskOwner = new Vector();
            for (int i = 0; i < origList.size(); i++)
            {
                String name = CommonFunctions.getFullNameDepartmentForUser((String)origList.get(i));
                taskOwner.add(codec.decode(name));
            }

        }
        return taskOwner;
    }

    public static UserView getTaskOwnerByName(String name)
    {
        Vector taskOwnerList = getAllTaskOwners();
        return getTaskOwnerByName(name, taskOwnerList);
    }

    /**
     * Searches only the given list, matching the name in UserBO.ANY_NAME mode; the one-argument
     * form passes all eligible owners.
     */
    public static UserView getTaskOwnerByName(String name, Vector taskOwnerList)
    {
        return UserBO.getUserByName(name, taskOwnerList, UserBO.ANY_NAME);
    }
}
