/*
 * Looks up task reference data (task types, owners, priorities and statuses) by a name a user
 * typed, and gathers a project's or template's components and the man-hour or cost resources under
 * a task. Each ...ByName lookup trims and lowercases the name, checks an optional map the caller
 * supplies, which is keyed by that normalized name, and then scans a list. Hits are stored back in
 * the map, so a caller resolving many names can reuse one map across calls. The shorter overloads
 * pass no map, and the one-argument forms rebuild the full list on every call. Project IDs
 * starting with "TYPE_" go to the admin manager's task templates and all other IDs go to the
 * project manager; both managers are taken once from SystemManager when the class loads.
 */
package com.melvario.itimpact.actionhandlers;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.melvario.itimpact.actionhandlers.user.UserBO;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.TaskPriority;
import com.melvario.itimpact.data.TaskPrioritySet;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TaskStatus;
import com.melvario.itimpact.data.TaskStatusSet;
import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.database.InvalidParameterPassedException;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * TaskActionHandler:<br>
 * Contains methods which may be used for actions with regards to tasks
 */
public class TaskActionHandler 
{
    
/***
*** Class Variables
***/
    private static TaskActionHandler m_taskActionHandler = null;

    /**
     * Both managers are resolved once when the class is initialized, so SystemManager must already
     * be able to supply them before any member here is first used; every later call shares these
     * instances.
     */
    private static final ProjectViewManager m_projectManager =
        SystemManager.getApplicationManager().getProjectManager();

    private static final ITimpactAdminManager m_itimpactAdminManager =
        SystemManager.getAdministrator().getITimpactAdminManager();

    /**
     * Selector values for the resourceType argument of getTaskManHoursRollup; only MANHOURS is
     * compared there, so any other value, COST included, selects cost resources.
     */
    public static final String MANHOURS = "MANHOURS";
    public static final String COST = "COST";
    

/***
*** Constructors
***/
	private TaskActionHandler() {} 


/***
*** Instance Methods
***/
	public static TaskActionHandler getInstance() 
    {
	    // Lazily creates the single instance on first call; the constructor is private, so this is
	    // the only way to get one, and getProjectComponentSet and getAllProjectTasks need it.
	    if (m_taskActionHandler == null) 
        {
	        m_taskActionHandler = new TaskActionHandler();
	    }
	    return m_taskActionHandler;
    }

    public static List<CustomCategory> getAllTaskTypes()
    {
      // Fetched from the service on every call; callers resolving many names can fetch this list
      // once and pass it to the list-taking getTaskTypeByName overloads.
      return ServiceFactory.getInstance().getCustomCategoryService()
                  .getAllTaskTypeCustomCategories();
    }

    public static CustomCategory getTaskTypeByName(String name, List<CustomCategory>
                                           taskTypeList,
                                           HashMap<String, CustomCategory>
                                           cachedValues)
    {
      // Match the input name to the task type name in the list
      CustomCategory taskType = null;

      // Account for case sensitivity and spaces
      name = name.trim();
      // The trimmed, lowercased name is both the cache key and the comparison value, so "  Bug "
      // and "bug" share one cache entry; a null name throws NullPointerException at the trim
      // above.
      name = name.toLowerCase();

      // Attempt to get the value from the cache first
      if (cachedValues != null)
      {
        // A cache hit skips the scan, so the list is read, and must be non-null, only on a miss.
        taskType = cachedValues.get(name);
      }

      if (taskType == null)
      {
        HTMLCodec codec = HTMLCodec.getInstance();
        for (int i = 0; i < taskTypeList.size(); i++)
        {
          CustomCategory currentTaskType = taskTypeList.get(i);

          // Stored names are HTML-decoded before comparing, so a name held as "A &amp; B" matches
          // the input "a & b".
          String taskTypeName = codec.decode(currentTaskType.getName());

          // Account for case sensitivity and spaces
          taskTypeName = taskTypeName.trim();
          taskTypeName = taskTypeName.toLowerCase();

          // The first entry in list order whose normalized name equals the input wins; later
          // entries with the same name are never returned.
          if (taskTypeName.equals(name))
          {
            taskType = currentTaskType;
            break;
          }
        }
      }

      // Cache the value for faster processing
      if (taskType != null && cachedValues != null && !cachedValues.containsKey(name))
      {
        // Only hits are cached, so a name that matched nothing is scanned for again on every call;
        // the containsKey check leaves an existing entry unchanged.
        cachedValues.put(name, taskType);
      }

      return taskType;
    }

    public static CustomCategory getTaskTypeByName(String name, List<CustomCategory>
                                           taskTypeList)
    {
      return getTaskTypeByName(name, taskTypeList, null);
    }

    public static CustomCategory getTaskTypeByName(String name)
    {
      List<CustomCategory> taskTypeList = getAllTaskTypes();
      return getTaskTypeByName(name, taskTypeList);
    }

    public static Vector<UserView> getAllTaskOwners(String userId)
    {
      PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
      // initialize must run on the new PolicyCheck before getPermittedTaskOwners is asked for the
      // owners this user may assign.
      policyCheck.initialize(userId);

      Vector<UserView> ownerVector = policyCheck.getPermittedTaskOwners();

      return ownerVector;
    }

    public static UserView getTaskOwnerByName(String name, Vector<UserView>
                                           taskOwnerList,
                                           HashMap<String, UserView>
                                           cachedValues)
    {
      // Match the input name to the task owner name in the list
      UserView userView = null;

      // Account for case sensitivity and spaces
      name = name.trim();
      name = name.toLowerCase();

      // Attempt to get the value from the cache first
      if (cachedValues != null)
      {
        userView = cachedValues.get(name);
      }

      if (userView == null)
      {
        // The match against the list is done by UserBO on the display-name field, using the name
        // already trimmed and lowercased.
        userView = UserBO.getUserByName(name, taskOwnerList, UserBO.DISPLAY_NAME);
      }

      // Cache the value for faster processing
      if (userView != null && cachedValues != null && !cachedValues.containsKey(name))
      {
        cachedValues.put(name, userView);
      }

      return userView;
    }

    public static UserView getTaskOwnerByName(String name, Vector
                                           taskOwnerList)
    {
      return getTaskOwnerByName(name, taskOwnerList, null);
    }

    public static UserView getTaskOwnerByName(String userId, String name)
    {
      // Builds the permitted-owner list for userId on every call, then looks up the name without a
      // cache.
      Vector taskOwnerList = getAllTaskOwners(userId);
      return getTaskOwnerByName(name, taskOwnerList);
    }

    public static Vector<TaskPriority> getAllTaskPriorityValues()
    {
      TaskPrioritySet prioritySet = m_itimpactAdminManager.getTaskPrioritySet();
      // sortObjects returns the set's keys ordered by the PriorityName field; each key then pulls
      // its priority from the set's local map, so the returned vector keeps that order.
      Vector<String> sortedKeys = prioritySet.sortObjects("PriorityName", true);

      // Collect the priorities in the sorted order
      Vector<TaskPriority> priorityVector = new Vector<TaskPriority>();
      for (int i = 0; i < sortedKeys.size(); i++)
      {
        TaskPriority priority = prioritySet.getLocalHashMap().get(sortedKeys.elementAt(i));
        priorityVector.add(priority);
      }

      return priorityVector;
    }

    public static TaskPriority getTaskPriorityByName(String name, Vector<TaskPriority>
                                                     taskPriorityList, 
                                                     HashMap<String, TaskPriority> 
                                                     cachedValues) 
    {
      // Match the input name to the task priority name in the list
      TaskPriority taskPriority = null;

      // Account for case sensitivity and spaces
      name = name.trim();
      name = name.toLowerCase();

      // Attempt to get the value from the cache first
      if (cachedValues != null)
      {
        taskPriority = cachedValues.get(name);
      }

      if (taskPriority == null)
      {
        HTMLCodec codec = HTMLCodec.getInstance();
        for (int i = 0; i < taskPriorityList.size(); i++) 
        {
          TaskPriority currentPriority = taskPriorityList.get(i);
          String priorityName = codec.decode(currentPriority.getPriorityName());

          // Account for case sensitivity and spaces
          priorityName = priorityName.trim();
          priorityName = priorityName.toLowerCase();

          // A priority matches either by its decoded name or, ignoring case, by the name
          // CommonFunctions derives from its priority ID, so callers may pass either form; the
          // first match in list order is used.
          if (priorityName.equals(name) || 
              name.equalsIgnoreCase(CommonFunctions.getTaskPriorityName(currentPriority.getPriorityId()))) 
          { 
            // Also matches the name derived from the priority id
            taskPriority = currentPriority;
            break;
          }
        }
      }

      // Cache the value for faster processing
      if (taskPriority != null && cachedValues != null && !cachedValues.containsKey(name))
      {
        cachedValues.put(name, taskPriority);
      }

      return taskPriority;
    }

    public static TaskPriority getTaskPriorityByName(String name, Vector
                                                     taskPriorityList)
    {
      return getTaskPriorityByName(name, taskPriorityList, null);
    }

    public static TaskPriority getTaskPriorityByName(String name)
    {
      Vector priorityList = getAllTaskPriorityValues();
      return getTaskPriorityByName(name, priorityList);
    }

    public static Vector<TaskStatus> getAllTaskStatusValues()
    {
      TaskStatusSet statusSet = m_itimpactAdminManager.getTaskStatusSet();
      // Same sorted-key pattern as getAllTaskPriorityValues, ordered by StatusName.
      Vector<String> sortedKeys = statusSet.sortObjects("StatusName", true);

      // Collect the statuses in the sorted order
      Vector<TaskStatus> statusVector = new Vector<TaskStatus>();
      for (int i = 0; i < sortedKeys.size(); i++)
      {
        TaskStatus status = statusSet.getLocalHashMap().get(sortedKeys.elementAt(i));
        statusVector.add(status);
      }

      return statusVector;
    }

    public static TaskStatus getTaskStatusByName(String name, Vector
                                                 taskStatusList, HashMap
                                                 cachedValues)
    {
      // Match the input name to the task status name in the list
      TaskStatus taskStatus = null;

      // Account for case sensitivity and spaces
      name = name.trim();
      name = name.toLowerCase();

      // Attempt to get the value from the cache first
      if (cachedValues != null)
      {
        // The map is untyped here, so entries are cast to TaskStatus; any other type stored under
        // this key raises ClassCastException.
        taskStatus = (TaskStatus)cachedValues.get(name);
      }

      if (taskStatus == null)
      {
        HTMLCodec codec = HTMLCodec.getInstance();
        for (int i = 0; i < taskStatusList.size(); i++)
        {
          TaskStatus currentStatus = (TaskStatus)taskStatusList.get(i);

          String statusName = codec.decode(currentStatus.getStatusName());

          // Account for case sensitivity and spaces
          statusName = statusName.trim();
          statusName = statusName.toLowerCase();

          // As with priorities, a status matches by its decoded name or by the name
          // CommonFunctions derives from its status ID, ignoring case.
          if (statusName.equals(name) ||
              name.equalsIgnoreCase(CommonFunctions.getTaskStatusName(currentStatus.getStatusId())))
          {
            // Also matches the name derived from the status id
            taskStatus = currentStatus;
            break;
          }
        }
      }

      // Cache the value for faster processing
      if (taskStatus != null && cachedValues != null && !cachedValues.containsKey(name))
      {
        cachedValues.put(name, taskStatus);
      }

      return taskStatus;
    }

    public static TaskStatus getTaskStatusByName(String name, Vector
                                                 taskStatusList)
    {
      return getTaskStatusByName(name, taskStatusList, null);
    }

    public static TaskStatus getTaskStatusByName(String name)
    {
      Vector statusList = getAllTaskStatusValues();
      return getTaskStatusByName(name, statusList);
    }

    public ProjectComponentSet getProjectComponentSet(String projectID)
    {
      // Get the relevant project's/template's component set components
      ProjectComponentSet pcs = null;
      // IDs with the "TYPE_" prefix name a task template rather than a project; substring(5) drops
      // the five-character prefix, so "TYPE_42" looks up template "42".
      if (projectID.startsWith("TYPE_"))
      {
        String templateId = projectID.substring(5);
        pcs = m_itimpactAdminManager.getTaskTemplatePCS(templateId);
      }
      else
      {
        try
        {
          pcs = m_projectManager.getProjectComponentSet(projectID);
        }
        catch (InvalidParameterPassedException ippe)
        {
          // The failure is only printed; pcs stays null and the method returns null, which callers
          // must handle.
          System.err.println(ippe.getMessage());
        }
      }

      return pcs;
    }

    public Vector getAllProjectTasks(String projectID)
    {
      // Get a list of the project's/template's tasks
      Vector tasks = new Vector();
      ProjectComponentSet pcs = getProjectComponentSet(projectID);
      // A null set, from a template miss or from the caught exception, gives an empty vector
      // rather than null.
      if (pcs != null)
      {
        Iterator<ProjectComponent> iter = pcs.getAllIter();
        while (iter.hasNext())
        {
          tasks.add(iter.next());
        }
      }

      return tasks;
    }

    public static Vector getTaskManHoursRollup(ProjectComponent task, 
                                               java.lang.String resourceType)
    {
      Vector subTaskResourceList = new Vector();

      ProjectComponentSet pcs = null;
      // Same "TYPE_" routing as getProjectComponentSet, but it uses the FromHashMap lookups and
      // catches no exceptions.
      if(task.getProjectId().startsWith("TYPE_") )
      {
        pcs = m_itimpactAdminManager.getTaskTemplatePCSFromHashMap(task.getProjectId().substring(5));
      }
      else
      {
        pcs = m_projectManager.getProjectComponentSetFromHashMap(task.getProjectId());
      }

      // Add all child (leaf) tasks of the current task into the list
      ArrayList leafTaskList = new ArrayList(17);
      // loadChildrenComponentList fills leafTaskList with the components under task found in pcs;
      // the initial capacity of 17 only sizes the list, which grows as needed.
      m_projectManager.loadChildrenComponentList(task, leafTaskList, pcs);

      // Now iterate through the child tasks collecting resources of the requested type
      int leafTaskListSize = leafTaskList.size();
      for(int i = 0; i < leafTaskListSize; i++)
      {
        ProjectComponent pcChild = (ProjectComponent)leafTaskList.get(i);
        TaskResourceSet childTRS = pcChild.getTaskResourceSet();
        if (childTRS != null)
        {
          Map map = childTRS.getLocalHashMap();
          // Iteration holds the lock on the resource set's local map, so other code that also
          // synchronizes on that map cannot change it during the loop.
          synchronized(map)
          {
            Iterator<TaskResource> citer = childTRS.getAllIter();
            while (citer.hasNext())
            {
              TaskResource childTR = citer.next();
              // resourceType is compared with the MANHOURS constant, but each resource's type ID
              // is compared with "ManHours" or "Cost"; a null resourceType throws
              // NullPointerException here.
              if(resourceType.equals(MANHOURS))
              {
                if(childTR.getTypeId().equals("ManHours"))
                {
                  subTaskResourceList.add(childTR);
                }
              }
              else
              {
                if(childTR.getTypeId().equals("Cost"))
                {
                  subTaskResourceList.add(childTR);
                }
              }
            }
          }
        }
      }

      // Holds every matching resource from every child in child order, and is empty when no child
      // has a resource of the requested type.
      return subTaskResourceList;
    }
}
