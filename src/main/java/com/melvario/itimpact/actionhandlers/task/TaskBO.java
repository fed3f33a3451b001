/*
 * Static helpers for task screens. The lookup methods list task types, priorities, task statuses,
 * resource statuses and owners as objects, names or ids, and the name variants can HTML-decode
 * those names. getAllTaskResourceStatuses groups a project's assigned users by resource status.
 * The hour methods derive planned, spent and remaining values from model strings and raw text
 * inputs. isTaskOwner and isTaskResource load a component through the shared managers to check a
 * user's rights.
 */
package com.melvario.itimpact.actionhandlers.task;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CCategoryUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionhandlers.SystemActionHandler;
import com.melvario.itimpact.actionhandlers.user.UserBO;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.CCategory;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ResourceCalendar;
import com.melvario.itimpact.data.ResourceStatus;
import com.melvario.itimpact.data.ResourceStatusSet;
import com.melvario.itimpact.data.TaskPriority;
import com.melvario.itimpact.data.TaskPrioritySet;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TaskStatus;
import com.melvario.itimpact.data.TaskStatusSet;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.itimpact.data.UserView;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoCache;
import com.melvario.util.commonhelpers.CommonConvertHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TaskBO
{
    /**
     * Both manager references are fetched from SystemManager once, when the class loads, and every
     * static method here reads lookup sets and project components through them.
     */
    private static final ITimpactAdminManager m_adminManager = SystemManager.getAdministrator().getITimpactAdminManager();
    private static final ProjectViewManager m_projectManager = SystemManager.getApplicationManager().getProjectManager();
    public static final String STATUS_NEW_TASK_ID = "000000000001";

    public static Vector getAllTaskTypes()
    {
        return getAllTaskTypes(0);
    }

    /**
     * Builds the list from the TaskType custom category set, converting each entry to a CCategory.
     * Format 0 adds the CCategory itself, 1 its name and 2 its full id, while any other format
     * leaves the list empty. Entries keep the order the category set returns.
     */
    public static Vector getAllTaskTypes(int format)
    {
        Vector taskTypeSet = new Vector();
        m_adminManager.getCustomCategory("TaskType");
        List customCategoryList = m_adminManager.getCustomCategoryFullSet("TaskType");
        for (Iterator listIter = customCategoryList.iterator(); listIter.hasNext();)
        {
            CustomCategory customCategory = (CustomCategory)listIter.next();
            CCategory cc = CCategoryUtil.convertToCCategory(customCategory);
            switch (format)
            {
                case 0:
                    taskTypeSet.add(cc);
                    break;

                case 1:
                    taskTypeSet.add(cc.getName());
                    break;

                case 2:
                    taskTypeSet.add(cc.getFullId());
                    break;
            }
        }

        return taskTypeSet;
    }

    /**
     * Takes the names from getAllTaskTypes(1). When unescape is true it copies them into a fresh
     * Vector with HTML entities decoded; otherwise it returns the names as stored. The priority,
     * status and owner name methods below follow the same pattern.
     */
    public static Vector getAllTaskTypeNames(boolean unescape)
    {
        Vector taskTypeNames = getAllTaskTypes(1);
        HTMLCodec codec = HTMLCodec.getInstance();
        if (unescape)
        {
            Vector origList = taskTypeNames;
            taskTypeNames = new Vector();
            for (int i = 0; i < origList.size(); i++)
            {
                taskTypeNames.add(codec.decode((String)origList.get(i)));
            }

        }
        return taskTypeNames;
    }

    /**
     * Sorts the priority set's keys ascending by PriorityName and resolves each key through the
     * set's local map, so the result is in name order. Format selects object (0), name (1) or id
     * (2), and other values yield an empty list.
     */
    public static Vector getAllTaskPriorities(int format)
    {
        TaskPrioritySet prioritySet = m_adminManager.getTaskPrioritySet();
        Vector sortedKeys = prioritySet.sortObjects("PriorityName", true);
        Vector priorityVector = new Vector();
        for (int i = 0; i < sortedKeys.size(); i++)
        {
            TaskPriority priority = prioritySet.getLocalHashMap().get(sortedKeys.elementAt(i));
            switch (format)
            {
                case 0:
                    priorityVector.add(priority);
                    break;

                case 1:
                    priorityVector.add(priority.getPriorityName());
                    break;

                case 2:
                    priorityVector.add(priority.getPriorityId());
                    break;
            }
        }

        return priorityVector;
    }

    public static Vector getAllTaskPriorities()
    {
        return getAllTaskPriorities(0);
    }

    public static Vector getAllTaskPriorityNames(boolean unescape)
    {
        Vector taskPriorities = getAllTaskPriorities(1);
        HTMLCodec codec = HTMLCodec.getInstance();
        if (unescape)
        {
            Vector origList = taskPriorities;
            taskPriorities = new Vector();
            for (int i = 0; i < origList.size(); i++)
                taskPriorities.add(codec.decode((String)origList.get(i)));

        }
        return taskPriorities;
    }

    /**
     * Same shape as getAllTaskPriorities, but over the task status set sorted ascending by
     * StatusName.
     */
    public static Vector getAllTaskStatus(int format)
    {
        TaskStatusSet statusSet = m_adminManager.getTaskStatusSet();
        Vector sortedKeys = statusSet.sortObjects("StatusName", true);
        Vector statusVector = new Vector();
        for (int i = 0; i < sortedKeys.size(); i++)
        {
            TaskStatus taskStatus = statusSet.getLocalHashMap().get(sortedKeys.elementAt(i));
            switch (format)
            {
                case 0:
                    statusVector.add(taskStatus);
                    break;

                case 1:
                    statusVector.add(taskStatus.getStatusName());
                    break;

                case 2:
                    statusVector.add(taskStatus.getStatusId());
                    break;
            }
        }

        return statusVector;
    }

    public static Vector getAllTaskStatus()
    {
        return getAllTaskStatus(0);
    }

    public static Vector getAllTaskStatusNames(boolean unescape)
    {
        Vector taskStatus = getAllTaskStatus(1);
        HTMLCodec codec = HTMLCodec.getInstance();
        if (unescape)
        {
            Vector origList = taskStatus;
            taskStatus = new Vector();
            for (int i = 0; i < origList.size(); i++)
            {
                taskStatus.add(codec.decode((String)origList.get(i)));
            }

        }
        return taskStatus;
    }

    public static Vector getAllTaskOwners()
    {
        return TaskOwnerBO.getAllTaskOwners();
    }

    /**
     * Owner lists come from TaskOwnerBO, which keeps only users whose policy allows task
     * ownership.
     */
    public static Vector getAllTaskOwners(int format)
    {
        return TaskOwnerBO.getAllTaskOwners(format);
    }

    public static Vector getAllTaskOwnerNames(boolean unescape)
    {
        return TaskOwnerBO.getAllTaskOwnerNames(unescape);
    }

    public static Vector getAllTaskOwnerFullNames(boolean unescape)
    {
        return TaskOwnerBO.getAllTaskOwnerFullNames(unescape);
    }

    public static Vector getAllResourceStatus(String sortAttr)
    {
        return getAllResourceStatus(0, sortAttr);
    }
    /**
     * Without a format or sort column, resource statuses come back as objects ordered by StatusId.
     */
    public static Vector getAllResourceStatus()
    {
        return getAllResourceStatus(0,"StatusId");
    }

    public static Vector getAllResourceStatus(int format)
    {
        return getAllResourceStatus(format, "StatusId");
    }

    /**
     * sortColumn is passed straight to sortObjects as the attribute to sort ascending on; format
     * picks object, name or id as elsewhere in this class, and other values give an empty list.
     */
    public static Vector getAllResourceStatus(int format, String sortColumn)
    {
        ResourceStatusSet rss = m_adminManager.getResourceStatusSet();
        Vector sortedKeys = rss.sortObjects(sortColumn, true);
        Vector statusVector = new Vector();
        for (int i = 0; i < sortedKeys.size(); i++)
        {
            ResourceStatus resourceStatus = rss.getLocalHashMap().get(sortedKeys.elementAt(i));
            switch (format)
            {
                case 0:
                    statusVector.add(resourceStatus);
                    break;

                case 1:
                    statusVector.add(resourceStatus.getStatusName());
                    break;

                case 2:
                    statusVector.add(resourceStatus.getStatusId());
                    break;
            }
        }

        return statusVector;
    }

    /**
     * Defaults to format 0, so each status maps to a list of UserView objects.
     */
    public static HashMap getAllTaskResourceStatuses(String projectId)
    {
        return getAllTaskResourceStatuses(projectId, 0);
    }

    /**
     * Looks up the project's component set by id and groups its resources through the overload
     * below.
     */
    public static HashMap getAllTaskResourceStatuses(String projectId, int format)
    {
        ProjectComponentSet pcs = m_projectManager.getProjectComponentSetFromHashMap(projectId);
        return getAllTaskResourceStatuses(pcs, format);
    }

    /**
     * Maps each status id to the distinct user ids holding that status on any component of the
     * set. A user appears at most once per status but may appear under several statuses. For
     * example, one user assigned with status S on two tasks yields S mapped to a single-entry
     * list.
     */
    public static HashMap getAllTaskResourceStatuses(ProjectComponentSet pcs, int format)
    {
        HashMap resourceStatusMap = new HashMap();
        ProjectComponent pc;
        TaskResourceSet trs;
        for (Iterator iter = pcs.getAllIter(); iter.hasNext();)
        {
            pc = (ProjectComponent)iter.next();
            ArrayList resourceList = null;
            trs = pc.getTaskResourceSet();
            TaskResource tr;
            for (Iterator taskIter = trs.getAllIter(); taskIter.hasNext();)
            {
                tr = (TaskResource)taskIter.next();
                String userId = tr.getUserId();
                // Resources of type Cost, those with an empty user id and those whose id begins
                // with "2" are not collected here.
                if (tr.getTypeId().equals("Cost"))
                    continue;
                if (userId.length() == 0)
                    continue;
                if (userId.startsWith("2"))
                    continue;
                String status = tr.getStatusId();
                // A null or empty status is filed under the literal status id 000000000003.
                if (status == null || "".equals(status))
                    status = "000000000003";
                resourceList = (ArrayList)resourceStatusMap.get(status);
                if (resourceList == null)
                {
                    resourceList = new ArrayList();
                    resourceStatusMap.put(status, resourceList);
                }
                if (!resourceList.contains(userId))
                    resourceList.add(userId);
            }

        }

        // Format 2 returns the raw user ids. Otherwise each id is replaced in place: format 0 puts
        // the UserView and format 1 the user name, while any other format leaves the ids
        // untouched.
        if (format != 2)
        {
            String key;
            for (Iterator iter1 = resourceStatusMap.keySet().iterator(); iter1.hasNext();)
            {
                key = (String)iter1.next();
                ArrayList resourceList = (ArrayList)resourceStatusMap.get(key);
                for (int i = 0; i < resourceList.size(); i++)
                {
                    String userId = (String)resourceList.get(i);
                    UserView userView = UserBO.getUserById(userId);
                    switch (format)
                    {
                        case 0:
                            resourceList.set(i, userView);
                            break;

                        case 1:
                            resourceList.set(i, userView.getUserName());
                            break;
                    }
                }

            }

        }
        return resourceStatusMap;
    }

    /**
     * A resource belongs to the user only when its user id matches and its type is ManHours; Cost
     * or other types never match.
     */
    public static boolean isUserTaskResource(String userId, TaskResource tr)
    {
        boolean isUserNamedResource = false;
        isUserNamedResource = tr.getUserId().equals(userId) && tr.getTypeId().equals("ManHours");
        return isUserNamedResource;
    }

    /**
     * For a regular project, returns percentage of the hours available between the task's start
     * and target dates. For a blank user id, that is daily capacity from an 8-hour base on the
     * calendar of the task's duration model; otherwise it is the user's own capacity over those
     * dates. For instance, 80 available hours at percentage 50 gives 40.0. Template ids and tasks
     * lacking either date give 0.0.
     */
    public static double computeHoursForUser(String userId, double percentage, String projectId, String componentId)
    {
        ProjectComponent task = null;
        if (isTemplate(projectId))
        {
            // strip the template prefix to get the template id
            projectId = projectId.substring(5);
            task = m_adminManager.getTaskTemplateTaskFromHashMap(projectId, componentId);
            return 0.0D;
        }
        task = m_projectManager.getProjectComponentFromHashMap(userId, projectId, componentId);
        ResourceCalendar resCal;
        if (task != null && !StringUtil.isBlank(task.getStartDate()) && !StringUtil.isBlank(task.getTargetDate()))
        {
            if (StringUtil.isBlank(userId))
            {
                TimeBasedResponseCell cell = new TimeBasedResponseCell();
                cell.setFirstDate(task.getStartDate());
                cell.setLastDate(task.getTargetDate());
                String initHours = "8";
                // An unknown duration model falls back to the five-day calendar.
                resCal = SystemManager.getAdministrator().getAdminCube().getResourceCalendar(task.getDurationModel());
                if (resCal == null)
                    resCal = ResourceCalendar.FIVE_DAY;
                return Double.parseDouble(CommonConvertHelper.getDailyCapacity(initHours, cell, resCal)) * (percentage / 100D);
            } else
            {
                return Double.parseDouble(CommonFunctions.getUserCapacityOverDate(userId, task.getStartDate(), task.getTargetDate())) * (percentage / 100D);
            }
        } else
        {
            return 0.0D;
        }
    }

    /**
     * Template ids are recognized by the TYPE prefix; null counts as not a template.
     */
    public static boolean isTemplate(String id)
    {
        boolean result = false;
        if (id != null)
            result = id.startsWith("TYPE");
        return result;
    }

    /**
     * Numeric strings that fail to parse count as 0. The first three characters of plannedModel
     * pick the mode, defaulting to HPU when the string is shorter. type selects who is planned
     * for: the literal 200000000000 means the project's members, 200000000001 the users of
     * costCenterId, and anything else a single user id. The result is formatted with precision 2.
     */
    public static String getComputedPlannedHours(String projectId, String taskId, String type, String plannedModel, String smanualValue, String sspentValue, String sremainingValue, String costCenterId)
    {
        double manualValue = 0.0D;
        try
        {
            manualValue = Double.parseDouble(smanualValue);
        }
        catch (Exception exception) { }
        double spentValue = 0.0D;
        try
        {
            spentValue = Double.parseDouble(sspentValue);
        }
        catch (Exception exception) { }
        double remainingValue = 0.0D;
        try
        {
            remainingValue = Double.parseDouble(sremainingValue);
        }
        catch (Exception exception) { }
        String mode = "HPU";
        if (plannedModel.length() >= 3)
            mode = plannedModel.substring(0, 3);
        double computedValue = 0.0D;
        if (type.equals("200000000000"))
        {
            // The project is only fetched for non-template ids, and any lookup failure leaves it
            // null, so the planned value stays 0.
            Project project = null;
            try
            {
                if (!isTemplate(projectId))
                    project = ServiceFactory.getInstance().getProjectService().getProject(projectId);
            }
            catch (Exception exception) { }
            if (project != null)
            {
                Collection membersList = project.getProjectMembers();
                // In HPU and TPU modes manualValue is hours per user, so 10 hours with 3 members
                // gives 30. In other modes it is a percentage passed to computeHoursForUser for
                // each member, and the results are summed.
                if (mode.equals("HPU") || mode.equals("TPU"))
                {
                    computedValue = manualValue * membersList.size();
                } else
                {
                    computedValue = 0.0D;
                    Iterator memberIter = membersList.iterator();
                    for (int i = 0; i < membersList.size(); i++)
                    {
                        String userId = (String)memberIter.next();
                        computedValue += computeHoursForUser(userId, manualValue, projectId, taskId);
                    }

                }
            }
        } else
        if (type.equals("200000000001"))
        {
            // Cost-center users follow the same two rules as project members, counted from the
            // returned UserView list.
            Vector userList = SystemActionHandler.getAllUsersWithCostCenter(costCenterId);
            if (mode.equals("HPU") || mode.equals("TPU"))
            {
                computedValue = manualValue * userList.size();
            } else
            {
                computedValue = 0.0D;
                for (int i = 0; i < userList.size(); i++)
                {
                    String userId = ((UserView)userList.get(i)).getUserId();
                    computedValue += computeHoursForUser(userId, manualValue, projectId, taskId);
                }

            }
        } else
        {
            // For a single user, CPU mode adds remaining and spent, so remaining 12 plus spent 8
            // gives 20. HPU and TPU take manualValue as it is, and other modes compute that
            // percentage of the user's capacity.
            String userId = type;
            if (mode.equals("HPU") || mode.equals("TPU"))
                computedValue = manualValue;
            else
            if (mode.equals("CPU"))
                computedValue = remainingValue + spentValue;
            else
                computedValue = computeHoursForUser(userId, manualValue, projectId, taskId);
        }
        String strComputedValue = CommonFunctions.formatDoublePrecision(computedValue, 2);
        return strComputedValue;
    }

    /**
     * An empty, Manual or Timesheet model returns smanualValue unchanged and unparsed. Any other
     * model derives spent as planned minus remaining, clamped at zero: planned 40 with remaining
     * 15 gives 25, and remaining 50 gives 0.
     */
    public static String getComputedSpentHours(String spentModel, String smanualValue, String splannedValue, String sremainingValue)
    {
        double maunalValue = 0.0D;
        try
        {
            maunalValue = Double.parseDouble(smanualValue);
        }
        catch (Exception exception) { }
        double plannedValue = 0.0D;
        try
        {
            plannedValue = Double.parseDouble(splannedValue);
        }
        catch (Exception exception) { }
        double remainingValue = 0.0D;
        try
        {
            remainingValue = Double.parseDouble(sremainingValue);
        }
        catch (Exception exception) { }
        if (spentModel.length() == 0 || spentModel.equals("Manual") || spentModel.equals("Timesheet"))
        {
            return smanualValue;
        } else
        {
            double computedValue = plannedValue - remainingValue;
            if (computedValue < 0.0D)
                computedValue = 0.0D;
            String strComputedValue = CommonFunctions.formatDoublePrecision(computedValue, 2);
            return strComputedValue;
        }
    }

    /**
     * An empty or Manual model returns smanualValue as given, before anything is parsed. Otherwise
     * remaining is planned minus spent, floored at zero and formatted with precision 2, with
     * unparseable inputs read as 0.
     */
    public static String getComputedRemainingHours(String remainingModel, String smanualValue, String splannedValue, String sspentValue)
    {
        if (remainingModel.length() == 0 || remainingModel.equals("Manual"))
            return smanualValue;
        double maunalValue = 0.0D;
        try
        {
            maunalValue = Double.parseDouble(smanualValue);
        }
        catch (Exception exception) { }
        double plannedValue = 0.0D;
        try
        {
            plannedValue = Double.parseDouble(splannedValue);
        }
        catch (Exception exception) { }
        double spentValue = 0.0D;
        try
        {
            spentValue = Double.parseDouble(sspentValue);
        }
        catch (Exception exception) { }
        double computedValue = plannedValue - spentValue;
        if (computedValue < 0.0D)
            computedValue = 0.0D;
        String strComputedValue = CommonFunctions.formatDoublePrecision(computedValue, 2);
        return strComputedValue;
    }

    /**
     * Because && binds tighter than ||, the component is loaded when the task id is set and is not
     * the newcomponent marker, or whenever the project is a template. A null or new task id on a
     * regular project counts as owned. Otherwise the user owns the task if they are its owner or,
     * per CommonFunctions, the owner of its parent task.
     */
    public static boolean isTaskOwner(String projectId, String taskId, String userId, Cache dCache)
    {
        boolean isTaskOwner = false;
        boolean isTemplate = isTemplate(projectId);
        if (taskId != null && !taskId.equals("newcomponent") || isTemplate)
        {
            ProjectComponent pc = new ProjectComponent();
            ProjectComponentSet pcs;
            if (isTemplate(projectId))
            {
                // Template ids lose their first five characters before the template component set
                // and task are looked up.
                String templateId = projectId.substring(5);
                pcs = m_adminManager.getTaskTemplatePCSFromHashMap(templateId);
                pc = m_adminManager.getTaskTemplateTask(templateId, taskId, userId);
            } else
            {
                pcs = m_projectManager.getProjectComponentSetFromHashMap(projectId);
                pc = m_projectManager.getProjectComponent(userId, projectId, taskId, dCache);
            }
            isTaskOwner = userId.equals(pc.getOwnerId()) || CommonFunctions.isOwnerOfParentTask(userId, pcs, pc.getParentId());
        } else
        {
            isTaskOwner = true;
        }
        return isTaskOwner;
    }

    /**
     * Applies the same new-task rule as isTaskOwner, then reports whether any resource of the
     * component is a ManHours assignment for the user; a null resource set means false.
     */
    public static boolean isTaskResource(String projectId, String taskId, String userId, Cache dCache)
    {
        boolean isTaskResource = false;
        boolean isTemplate = isTemplate(projectId);
        if (taskId != null && !taskId.equals("newcomponent") || isTemplate)
        {
            ProjectComponent pc = new ProjectComponent();
            pc = m_projectManager.getProjectComponent(userId, projectId, taskId, dCache);
            TaskResourceSet trSet = CommonFunctions.getTaskResourceSetDynamic(pc);
            if (trSet != null)
            {
                TaskResource tr;
                for (Iterator rIter = trSet.getAllIter(); rIter.hasNext();)
                {
                    tr = (TaskResource)rIter.next();
                    if (isUserTaskResource(userId, tr))
                    {
                        isTaskResource = true;
                        break;
                    }
                }

            }
        } else
        {
            isTaskResource = true;
        }
        return isTaskResource;
    }

    /**
     * Convenience overload that passes a newly created TempoCache on each call.
     */
    public static boolean isTaskOwner(String projectId, String taskId, String userId)
    {
        return isTaskOwner(projectId, taskId, userId, new TempoCache());
    }

	/**
	 * Matches only the newcomponent marker that isTaskOwner and isTaskResource always grant.
	 */
	public static boolean isNewTask(String taskId) {
		return StringUtil.equals(taskId, "newcomponent");
	}
}
