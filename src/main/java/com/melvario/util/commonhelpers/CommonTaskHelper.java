package com.melvario.util.commonhelpers;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.borland.gemini.project.data.LegaDiscussion;
import com.melvario.itimpact.data.LegaDiscussionSet;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ResourceCalendar;
import com.melvario.itimpact.data.ResourceCalendarSet;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TemplateProjectComponent;
import com.melvario.platform.database.helper.LegaDBHelper;
import com.melvario.platform.database.helper.LegaTaskHelper;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** This class contains helper methods used by project tasks.
 */
public class CommonTaskHelper
{
    private static final int DEFAULT_TASK_INCREMENT = 10;
    private static final int DEFAULT_TASK_INCREMENT_THRESHOLD = 1;
    
    private static final ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();
    private static final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
    private static Logger logger = LoggerFactory.getLogger(CommonTaskHelper.class.getName());
    
/**
* Returns true if a given target project has a date dependency on itself anywhere
* in its dependency tree (so it can never be satisfied - i.e. cannot successfully assign this target).
* @param projectId - ID of the original project finding a target for
* @param targetId - ID of the project being considered as a new target
* @return true if the given target project is (or ever reaches) itself
*/
    public static boolean targetHasDateSelfDependency(String projectId, String targetId)
    {
        return targetHasDateSelfDependency(projectId, targetId, new Vector());
    }
    
/**
* Returns true if a given target project has a date dependency on itself anywhere
* in its dependency tree (so it can never be satisfied - i.e. cannot successfully assign this target).
* @param projectId - ID of the original project finding a target for
* @param targetId - ID of the project being considered as a new target
* @param idVector - a vector of project IDs already visited along this path
* @return true if the given target project is (or ever reaches) itself
*/
    public static boolean targetHasDateSelfDependency(String projectId, String targetId, Vector idVector)
    {
        Project target = ServiceFactory.getInstance().getProjectService().getProject(targetId);
        if (target == null) return false;
        return targetHasDateSelfDependency(projectId, target, idVector);
    }

/**
* Returns true if a given target project has a date dependency on itself anywhere
* in its dependency tree (so it can never be satisfied - i.e. cannot successfully assign this target).
* @param projectId - ID of the original project finding a target for
* @param target - the project being considered as a new target
* @param idVector - a vector of project IDs already visited along this path
* @return true if the given target project is (or ever reaches) itself
*/
    public static boolean targetHasDateSelfDependency(String projectId, Project target, Vector idVector)
    {
        if (idVector == null) idVector = new Vector();
        
        // don't allow deeply nested chains - treat a vector over 10 in size as a self dependency
        if (idVector.size() > 10) return true;
        
        if (target.getId().equals(projectId)) return true;
        // Only an override starting with "0" is followed as a project id; any other value ends the
        // chain and counts as no dependency.
        if ((target.getSDOverride() != null) && (target.getSDOverride().startsWith("0")))
        {
            // add to the list to prevent looping
            idVector.add(target.getSDOverride());
            return targetHasDateSelfDependency(projectId, target.getSDOverride(), idVector);
        }
        else return false;
    }
    
/**
* Returns true if a given target project has a date dependency on itself anywhere
* in its dependency tree (so it can never be satisfied - i.e. cannot successfully assign this target).
* @param projectId - ID of the original project finding a target for
* @param targetId - ID of the project being considered as a new target
* @param sdOverride - ID of the new Target to Check
* @param idVector - a vector of project IDs already visited along this path
* @return true if the given target project is (or ever reaches) itself
*/
    public static boolean targetHasDateSelfDependency(String projectId, String targetId, String sdOverride, Vector idVector)
    {
        if (idVector == null) idVector = new Vector();
        
        // don't allow deeply nested chains - treat a vector over 10 in size as a self dependency
        if (idVector.size() > 10) return true;
        
        if (targetId.equals(projectId)) return true;
        // Unlike the Project overload, sdOverride must not be null here, since startsWith is
        // called on it directly.
        if (sdOverride.startsWith("0"))
        {
            // add to the list to prevent looping
            idVector.add(sdOverride);
            return targetHasDateSelfDependency(projectId, sdOverride, idVector);
        }
        else return false;
    }
    
/**
* Tries to fix and correct the dependencies listed in the passed in Project Component Set
* when these particular components were transferred from another project,
* using a map of old to new identifiers generated by the copy operation.
*
* @param pcs - The ProjectComponentSet which needs fixing.
* @param dependencyMap -  HashMap with old identifiers (keys) to new identifiers (values).
* @param srcProjectId - Id to distinguish source project id.
* @param dstProjectId - Id to distinguish destination project id.
*/

    public static void fixDependencyMap(ProjectComponentSet pcs, HashMap dependencyMap, String srcProjectId, String dstProjectId) {
    	fixDependencyMap(pcs, dependencyMap, srcProjectId, dstProjectId, false);
    }
    
/**
* Tries to fix and correct the dependencies listed in the passed in Project Component Set
* when these particular components were transferred from another project,
* using a map of old to new identifiers generated by the copy operation.
*
* @param pcs -The ProjectComponentSet which needs fixing.
* @param dependencyMap -  HashMap with old identifiers (keys) to new identifiers (values)
* @param srcProjectId - Id to distinguish source project id
* @param dstProjectId - Id to distinguish destination project id
* @param targetIsTemplate - if true, advanced dependencies on other projects are dropped
*/

    public static void fixDependencyMap(ProjectComponentSet pcs, HashMap dependencyMap, String srcProjectId, String dstProjectId, boolean targetIsTemplate)
    {
    	String oldId = null;
        String newId = null;
        ProjectComponent pcFix = null;
        List<String> idList;
        String fixedList;
        String thisNewId;
        String thisOldId;
        String id;
        
        // Ids are compared on their first 12 characters; advanced dependency ids are a
        // 12-character project part followed by a 12-character component part.
        if (srcProjectId.length() > 12) srcProjectId = srcProjectId.substring(0, 12);
        if (dstProjectId.length() > 12) dstProjectId = dstProjectId.substring(0, 12);

        Iterator iter = dependencyMap.keySet().iterator();
        while (iter.hasNext())
        {
            oldId = (String) iter.next();
            newId = (String) dependencyMap.get(oldId);
            // The set is keyed by the new ids, so entries not copied into pcs are skipped.
            pcFix = pcs.get(newId);
            if (pcFix == null) continue;
            
            // fix the parent
            if (pcFix.getParentId().length() > 0)
            {
                thisNewId = (String) dependencyMap.get(pcFix.getParentId());
                // A parent that was not copied is cleared, turning the task into a top-level task.
                if (thisNewId != null) pcFix.setParentId(thisNewId);
                else pcFix.setParentId("");
            }
            
            // fix the child list
            if (pcFix.getChildList().length() > 0)
            {
                idList = CommonConvertHelper.vectorFromList(pcFix.getChildList());
                fixedList = "";
                for (int i = 0; i < idList.size(); i++)
                {
                    thisOldId = idList.get(i);
                    thisNewId = (String) dependencyMap.get(thisOldId);
                    // Children that were not copied are dropped from the list.
                    if (thisNewId != null)
                    {
                        if (fixedList.length() == 0) fixedList = thisNewId;
                        else fixedList += ("," + thisNewId);
                    }
                }
                pcFix.setChildList(fixedList);
            }
            
            // fix advanced dependencies
            idList = CommonConvertHelper.vectorFromList(pcFix.getAdvancedIds());
            fixedList = "";
            for (int i = 0; i < idList.size(); i++)
            {
                id = idList.get(i);
                boolean goodId = true;
                if (id.startsWith(srcProjectId) == true)
                {
                	goodId = false;
                	// Only a full 24-character id from the source project is remapped, e.g. source
                	// prefix plus component "000000000005" becomes destination prefix plus that
                	// component's new id; anything else from the source is dropped.
                	if (id.length() == 24)
                	{
                        thisOldId = id.substring(12, 24);
                        thisNewId = (String) dependencyMap.get(thisOldId);
                        if (thisNewId != null) 
                        {
                            id = dstProjectId + thisNewId;
                            goodId = true;
                        }
                    }
                }
                else if(targetIsTemplate == true)
                {
                    goodId = false;
                }
                
                if (goodId)
                {
                    if (fixedList.length() == 0) fixedList = id;
                    else fixedList += ("," + id);
                }
            }
            pcFix.setAdvancedIds(fixedList);
            
            // persist to the database
            if (pcFix instanceof TemplateProjectComponent)
            {
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcFix);
            }
            else if (!pcFix.getComponentId().startsWith("9"))
            {
                DatabaseDaoFactory.getInstance().getProjectComponentDao().update(pcFix);
            }
        }
        try
        {
            // Reloads the destination's component set after the updates; any failure here is
            // ignored.
            projectManager.getProjectComponentSet(dstProjectId, new TempoCache());
        }
        catch (Exception e) {}
    }  
    
/** Returns the name of a task/template component in the project given the component ID
 *  @param projectId - the ID of the project this component came from
 *  @param componentId - the component ID of the item to get a name from
 *  @return the component name, or the defunct task term if not found
 */     
    public static String getProjectComponentName(String projectId, String componentId)
    {
        String name = CommonFunctions.getTermFromResourceBundle("TempoCore", "defunct.projecttask");
        ProjectComponent pc = null;
        try
        {
            // Template ids carry a "TYPE_" prefix; the five characters are stripped to get the
            // template id.
            if (projectId.startsWith("TYPE"))
            {
                pc = itimpactAdminManager.getTaskTemplateTaskFromHashMap(projectId.substring(5), componentId);
            }
            else
            {
                pc = projectManager.getProjectComponentFromHashMap("DONTCARE", projectId, componentId);
            }
        }
        catch (Exception e) {}
        if (pc != null) { name = pc.getComponentName(); }
        return name;
    }
         
/**
* This method sets the Duration Method based on Administrator Settings and/or
* overridden by the Project Calendar
* @param projectId
* @return String dmModel
*/
    public static String getDurationModel(String projectId)
    {
    	String dmModel = "";
    	
        LegaResource dmNR = itimpactAdminManager.getLegaResource("G_SYSTEM_DEFAULT_CALENDAR");
        dmModel = dmNR.getValue();
        
        // Default to admin setting for Project Calendar
        Project proj = null;
        try {proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);} catch (Exception e) { proj = null;}
        if (proj != null) 
        {	
        	// An empty value or a built-in seven- or five-day calendar always overrides the system
        	// default.
        	if ((proj.getTDCalendar().length() == 0) || proj.getTDCalendar().equals(ResourceCalendar.SEVEN_DAY.getCalendarId()) || proj.getTDCalendar().equals(ResourceCalendar.FIVE_DAY.getCalendarId()))
            { // overrides the Default Setting.
        		dmModel = proj.getTDCalendar();
            }
            else
            { // Can be custom Project Calendar Set
	            ResourceCalendarSet resCalSet = itimpactAdminManager.getResourceCalendarSet();
	            // A custom calendar is used only if it still exists; otherwise the system default
	            // stays.
	            if (resCalSet.get(proj.getTDCalendar()) != null) dmModel = proj.getTDCalendar(); // Use Project Calendar setting
            }
        } 
    	
    	return dmModel;
    }
/**
* Generates a default task for the given project with a configured number of settings.
* @param userId - the ID of the user who caused this task to be created
* @param projectId - the project ID to create this default task under
* @param componentId - the component ID this task will take
* @param defaultName - the default name of the task to use
* @return the newly created task object
*/
    public static ProjectComponent createNewDefaultTask(String userId, String projectId, String componentId, String defaultName)
    {
        boolean isType = false;
        if (projectId.startsWith("TYPE_")) isType = true;
        
        LegaResource lrNR = itimpactAdminManager.getLegaResource("G_NEWTASK_RESOURCE");
        String nrModel = lrNR.getValue();
        
        String dmModel = getDurationModel(projectId);
        
        LegaResource tpNR = itimpactAdminManager.getLegaResource("G_TASK_PERCENT_METHOD");
        String tpModel = tpNR.getValue();
        LegaResource rpNR = itimpactAdminManager.getLegaResource("G_RESOURCE_PERCENT_COMPUTE");
        String rpModel = rpNR.getValue();

        // Set the Base Start Date model for New Task Method - G_TASK_START_LAG
        LegaResource ntsl = itimpactAdminManager.getLegaResource("G_TASK_START_LAG");        
        String ntslValue = ntsl.getValue(); 
        
        // Time sheet tasks method
        String mhSpentModel = "Manual";
        LegaResource lr = itimpactAdminManager.getLegaResource("G_TIMESHEET_TASKS");
        if (lr != null) mhSpentModel = lr.getValue();
        
        // COMP system tasks method
        // only one of "Remaining", "Planned" or "Spent" becomes Computed
        lr = itimpactAdminManager.getLegaResource("G_COMPUTEDATTR_TASKS");
        boolean oneSpentSet = false;
        String mhRemainingModel = "Manual";
        // The checks are ordered so at most one of Remaining, Planned or Spent becomes Computed.
        if ((lr != null) && (lr.getValue().equals("Remaining")))
        {
            mhRemainingModel = "Computed";
            oneSpentSet = true;
        }
        // Planned defaults to an empty string, unlike Remaining and Spent, which default to
        // "Manual".
        String mhPlannedModel = "";
        if ((oneSpentSet == false) && (lr != null) && (lr.getValue().equals("Planned")))
        {
            mhPlannedModel = "Computed";
            oneSpentSet = true;
        }
        if ((oneSpentSet == false) && (lr != null) && (lr.getValue().equals("Spent")))
        {
            mhSpentModel = "Computed";
            oneSpentSet = true;
        }

        ProjectComponent pc = new ProjectComponent();
        pc.setOwnerId(userId);
        pc.setComponentId(componentId);
        pc.setProjectId(projectId);
        pc.setComponentName(defaultName);
        pc.setStatusId("000000000001");
        pc.setPriorityId("000000000002");
        pc.setDynamicResources("Yes");
        pc.setStartDateDependencyAdjustment(ntslValue);
        pc.setTargetDateDependency("000000000000000000000000_START");
        pc.setTargetDateDependencyAdjustment("0");
        TaskResourceSet trs = new TaskResourceSet();
        pc.setTaskResourceSet(trs);
        if (isType) pc.setTemplateId(projectId.substring(5));
        
        // Template tasks get no start date and no owner assignment.
        if (isType == false)
        {
            pc.setStartDate(CommonFormatHelper.getDate());
            
            // The owner of the task typically gets assigned the task 
            if (nrModel.equals("OWNER"))
            {
                TaskResource tr = new TaskResource();
                tr.setTypeId("ManHours");
                
                // Task Initial Assignment - Resource Name - Owner
                tr.setComments(CommonFunctions.getTermFromResourceBundle(userId, "TempoCore", "default.resource"));
                tr.setUserId(userId);
                tr.setResourceId(DatabaseDaoFactory.getInstance().getTaskResourceDao().getNextId());
                tr.setSpentModel(mhSpentModel);
                tr.setPlannedModel(mhPlannedModel);
                tr.setRemainingModel(mhRemainingModel);
                tr.setPercentage(rpModel);
                trs.addTaskResource(tr.getResourceId(), tr);
            }
        }
        // Duration model from the project calendar or the system default
        pc.setDurationModel(dmModel);
        
        // Override Task Percentage Model
        pc.setPercentageModel(tpModel);
        
        return pc;
    }
    
/**
* Returns the level of hierarchy of a given task in the project (top-level tasks
* have hierarchy level of 0). 
*/
    public static int getTaskHierarchyDepth(ProjectComponentSet pcstemp, ProjectComponent pcTask)
    {
        int depth = 0;
        if (pcstemp != null)
        {
            // A parent id missing from the set is cleared on the task, which repairs the link and
            // ends the count there.
            while (pcTask.getParentId().length() > 0)
            {
                ProjectComponent pcTemp = pcTask;
                pcTask = pcstemp.get(pcTask.getParentId());
                if (pcTask == null) 
                {
                    pcTemp.setParentId("");
                    return depth;
                }
                depth++;
            }
        }
        return depth;
    }
    
/**
* This method returns a vector of all children of a given project component.
* In most cases, this can speed things up considerably if the entire set of 
* data doesn't need to be traversed.
*/
    public static Vector getProjectComponentChildrenVector(ProjectComponentSet pcs, ProjectComponent pc)
    {
        Vector children = new Vector();
        loadProjectComponentChildrenVector(pcs, pc, children);
        return children;
    }  
    
/**
* This method removes child IDs from the child list whose task is missing
* or no longer names this component as its parent.
*/
    public static void cleanUpChildList(ProjectComponentSet pcs, ProjectComponent pc)
    {
        if ((pcs == null) || (pc == null)) return;
        if (pc.getChildList().length() > 0)
        {
            HashMap childMap = CommonConvertHelper.hashMapFromList(pc.getChildList());
            HashMap newMap = new HashMap(7);
            String childId;
            Iterator iter = childMap.values().iterator();
            while (iter.hasNext())
            {
                childId = (String) iter.next();
                ProjectComponent pcChild = pcs.get(childId);
                // Children missing from the set, or that now name another parent, are dropped; the
                // map also removes duplicate ids.
                if (pcChild == null) continue;
                if (pcChild.getParentId().equals(pc.getComponentId())) newMap.put(childId, childId);
            }
            pc.setChildList(CommonConvertHelper.listFromHashMap(newMap));
        }
    }
    
    public static void loadProjectComponentChildrenVector(ProjectComponentSet pcs, ProjectComponent pc, Vector children)
    {
        // A fresh vector made here is not visible to the caller, so callers must pass their own
        // vector to get results.
        if (children == null) children = new Vector();
        if ((pcs == null) || (pc == null)) 
        {
            return;
        }
        
        List<String> childList = CommonConvertHelper.vectorFromList(pc.getChildList());
        for (int i = 0, childListSize = childList.size(); i < childListSize; i++)
        {
            String childId = childList.get(i);
            ProjectComponent pcTemp = pcs.get(childId);
            if (pcTemp != null)
            {
                children.add(pcTemp);
                // Descendants are collected depth-first, each child followed by its whole subtree.
                loadProjectComponentChildrenVector(pcs, pcTemp, children);
            }
        }
    }  
    
/**
* Returns the level of hierarchy of a given task in the project (top-level tasks
* have hierarchy level of 0).
 
* @param pcs - ProjectComponentSet (cached)
* @param componentId - Id of the Task / Component to determine its level
 */
    public static int getTaskHierarchyDepth(ProjectComponentSet pcs, String componentId)
    {
        int depth = 0;
        if (pcs != null)
        {
            ProjectComponent pc = pcs.get(componentId);
            if (pc != null) return getTaskHierarchyDepth(pcs, pc);
        }
        return depth;
    }
    
    
/**
* Returns a vector of project task names, going up through the hierarchical
* tree.  The unusual behavior of this is that the top item in the tree will be
* index 0 and the furthest down will have the largest index.  This vector
* generally represents a tree path, and it may be modified as such.
*/
    public static Vector getTaskHierarchyNameVector(String projectId, String taskId)
    {
        Vector nameVector = new Vector();
        ProjectComponentSet pcs = null;
        if (projectId.startsWith("TYPE_"))
            pcs = itimpactAdminManager.getTaskTemplatePCSFromHashMap(projectId.substring(5));
        else
            pcs = projectManager.getProjectComponentSetFromHashMap(projectId);
            
        if (pcs != null)
        {
            ProjectComponent opc = pcs.get(taskId);
            if (opc == null) return nameVector;
            
            String parentId = opc.getParentId();
            ProjectComponent pc = pcs.get(parentId);
            while (pc != null)
            {
                // Inserting at index 0 puts the topmost ancestor first; the task's own name is not
                // included.
                nameVector.add(0, pc.getComponentName());
                pc = pcs.get(pc.getParentId());
            }
        }
        return nameVector;
    }

    public static boolean isEligibleDescendent(ProjectComponentSet pcs, ProjectComponent child, ProjectComponent newParent, boolean newTask)
    {
        if ((pcs != null) && (child != null) && (newParent != null)) return true;
        return true;
    }
    
    public static boolean determineEligibilytRecursively(ProjectComponentSet pcs,
        ProjectComponent pc)
    {
        if (pcs == null) return true;
        if (pc == null) return true;
        
        if (pc.getParentId() == null) return true;
        
        return determineEligibilytRecursively(pcs, pcs.getLocalHashMap().get(pc.getParentId()));
    }
    
    public static void makeNewParentNoSave(ProjectComponentSet pcs, ProjectComponent child, ProjectComponent newParent)
    {
        if ((pcs == null) || (child == null) || (newParent == null)) return;
        
        // update the new parent to know about this new child
        HashMap childMap = CommonConvertHelper.hashMapFromList(newParent.getChildList());
        childMap.put(child.getComponentId(), child.getComponentId());
        newParent.setChildList(CommonConvertHelper.listFromHashMap(childMap));
        newParent.setStartDateDependency("");
        newParent.setTargetDateDependency("");
        // The new parent loses its start and target date dependencies and is saved through the
        // template component DAO.
        DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(newParent);
        
        // remove the old parent's idea of this child
        if (child.getParentId().equals(newParent.getComponentId()) == false)
        {
            ProjectComponent oldParent = pcs.get(child.getParentId());
            if (oldParent != null)
            {
                childMap = CommonConvertHelper.hashMapFromList(oldParent.getChildList());
                childMap.remove(child.getComponentId());
                oldParent.setChildList(CommonConvertHelper.listFromHashMap(childMap));
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(oldParent);
            }
        }
        
        // now that that's done, notify the new child of this change if necessary
        child.setParentId(newParent.getComponentId());
        if (child.getStartDateDependency().equals("ADVANCED"))
        {
            List<String> depIdList = CommonConvertHelper.vectorFromList(child.getAdvancedIds());
            int depIdListSize = depIdList.size();
            Vector newList = new Vector();
            boolean depChanged = false;
            for (int d = 0; d < depIdListSize; d++)
            {
                String dId = depIdList.get(d);
                String dCompId = "";
                // An id shorter than 24 characters leaves the component part empty, so it never
                // matches the parent.
                try { dCompId = dId.substring(12, 24);} catch (Exception e) {}
                // An advanced dependency on the new parent is removed; if none remain, the start
                // date dependency is cleared.
                if (dCompId.equals(child.getParentId()))
                {
                    depChanged = true;
                }
                else
                {
                    newList.add(dId);
                }
            }
            if (depChanged == true)
            {
                if (newList.size() == 0) child.setStartDateDependency("");
                else child.setAdvancedIds(CommonConvertHelper.listFromVector(newList));
            }
        }
    }
    
    public static Vector getAllChildrenIds(ProjectComponentSet pcs, ProjectComponent pc)
    {
        Vector childList = new Vector();
        
        if (pc != null)
        {
            List<String> childIds = CommonConvertHelper.vectorFromList(pc.getChildList());
            int childIdsSize = childIds.size();
            String childId;
            for (int i = 0; i < childIdsSize; i++)
            {
                childId = childIds.get(i);
                childList.add(childId);
                // The child may be absent from the set; a null child simply adds no further ids.
                ProjectComponent pcChild = pcs.get(childId);
                
                // recurse until all children are gone through
                Vector subList = getAllChildrenIds(pcs, pcChild);
                int subListSize = subList.size();
                for (int s = 0; s < subListSize; s++)
                {
                    childList.add(subList.elementAt(s));
                }
            }
        }
        
        return childList;
    }
    
    public static Vector getTrimmedComponentIdListForBatchChange(String projectId, ProjectComponentSet pcs, String componentId)
    {
        ProjectComponentSet tmpTaskSet = new ProjectComponentSet();

        // check each of these selected ids, and remove the ones where a parent is also in the task list
        List<String> allCompIds = CommonConvertHelper.vectorFromList(componentId);
        int allCompIdsSize = allCompIds.size();
        for (int c = 0; c < allCompIdsSize; c++)
        {
            String bId = allCompIds.get(c);
            ProjectComponent bComp = pcs.get(bId);
            if (bComp == null) continue;
            
            boolean parentAlsoSelected = false;
            for (int d = 0; d < allCompIdsSize; d++)
            {
                String dId = allCompIds.get(d);
                // A task is left out when any other selected task lies in its parent path, so a
                // batch change touches each subtree once.
                if (projectManager.taskInParentPath(projectId, bId, dId) == true)
                {
                    parentAlsoSelected = true;
                    break;
                }
            }
            if (parentAlsoSelected == false) tmpTaskSet.addProjectComponent(bId, bComp);
        }
        
        Vector trimmedList = tmpTaskSet.sortObjects("_NUM_TaskNumber", true);
        return trimmedList;
    }
    
    public static boolean isOwnerOfParentTask(String userId, ProjectComponentSet pcs, String parentId)
    {
        if (pcs == null) return false;
        ProjectComponent parent = pcs.get(parentId);
        if (parent != null)
        {
            if (parent.getOwnerId().equals(userId)) return true;
            // Ownership is inherited: owning any ancestor counts as owning the task.
            if (parent.getParentId().length() > 0) return isOwnerOfParentTask(userId, pcs, parent.getParentId());
            return false;
        }
        return false;
    }
    
    public static String getTaskDiscussionEntry(String projectId, String componentId)
    {
        String disc = "";
        LegaDiscussionSet lDiscSet = projectManager.getLegaDiscussionSet(projectId, componentId);
        if ((lDiscSet == null) || (lDiscSet.getLocalHashMap().size() == 0)) return disc;
        // Sorted by LogId descending, so element 0 is the entry with the highest log id.
        Vector sortedKeys = lDiscSet.sortObjects("LogId", false);
        LegaDiscussion lDisc = lDiscSet.getLocalHashMap().get(sortedKeys.elementAt(0));
        return lDisc.getComment();
    }

    
/**
* Given a reference to the entire ProjectComponentSet for this project,
* update data for the given ProjectComponent.
*/
    public static void setLatestTaskData(ProjectComponentSet pcs, String userId, ProjectComponent pc, Cache dCache)
    {
        if (pc == null) return;

        // Template tasks take their values from the task helper and skip metrics, properties and
        // child cleanup.
        if (pc.getProjectId().startsWith("TYPE_"))
        {
            pc.setStartDate(LegaTaskHelper.getTaskStartDate(pc, dCache));
            pc.setTargetDate(LegaTaskHelper.getTaskTargetDate(pc, dCache));
            pc.setPlannedCost(LegaTaskHelper.getTaskCoreData(pc, userId, "PlannedCost", false, dCache));
            pc.setSpentCost(LegaTaskHelper.getTaskCoreData(pc, userId, "SpentCost", false, dCache));
            pc.setPlannedManHours(LegaTaskHelper.getTaskCoreData(pc, "PlannedManHours", dCache));
            pc.setSpentManHours(LegaTaskHelper.getTaskCoreData(pc, "SpentManHours", dCache));
            return;
        }

        if (pc.getTaskResourceSet() == null) LegaTaskHelper.setTaskResourceSetFromLists(pc, true);
        
        TaskMetric tm = projectManager.getTaskMetric(pc.getProjectId(), pc.getComponentId());
        if (tm != null)
        {
            Date sd = MetricFactory.getStartDateMetric().getStartDate(pc.getProjectId(), pc.getComponentId());
            pc.setStartDate(null != sd ? DateFormatUtil.dateToString(sd) : "");
            Date cd =  MetricFactory.getTargetDateMetric().getTargetDate(pc.getProjectId(), pc.getComponentId());
            pc.setTargetDate(null != cd ? DateFormatUtil.dateToString(cd) : "");
            Money pcm = MetricFactory.getPlannedCostMetric().getPlannedCost(pc.getProjectId(), pc.getComponentId());
            pc.setPlannedCost(null != pcm ? NumberFormatUtil.decimalNumber(pcm.getAmount().doubleValue(), false) : "0.00");
            Money scm =  MetricFactory.getSpentCostMetric().getSpentCost(pc.getProjectId(), pc.getComponentId());
            pc.setSpentCost(null != scm ? NumberFormatUtil.decimalNumber(scm.getAmount().doubleValue(), false) : "0.00");
            pc.setPlannedManHours(tm.getPlannedManHours() == null ? "" : tm.getPlannedManHours().toString());
            pc.setSpentManHours(tm.getSpentManHours() == null ? "" : tm.getSpentManHours().toString());
        }
        
        String noLoadTaskProperties = (String) dCache.get("NoLoadTaskProperties");
        boolean loadProperties = true;
        // Properties load unless the cache flag NoLoadTaskProperties is "Yes".
        if ((noLoadTaskProperties != null) && (noLoadTaskProperties.equals("Yes"))) loadProperties = false;
        if ((loadProperties == true) && (tm != null)) pc.setProperties("C");

        String noLoadTaskPercentage = (String) dCache.get("NoLoadTaskPercentage");
        boolean loadPercentage = true;
        // The percentage loads unless the cache flag NoLoadTaskPercentage is "Yes".
        if ((noLoadTaskPercentage != null) && (noLoadTaskPercentage.equals("Yes"))) loadPercentage = false;
        if ((loadPercentage == true) && (tm != null)) pc.setPercentage(tm.getPercentage() == null ? "" : tm.getPercentage().toString());

        if (pc.getChildList().length() > 0)
            cleanUpChildList(pcs, pc);
            
    }
        
/**
 * This method copies all the ProjectComponent objects of a ProjectComponentSet into a new set.
 * The ProjectComponent objects themselves are shared, not copied.
 * @param pcs - the set to copy
 * @return the new ProjectComponentSet
 */
    public static ProjectComponentSet copyProjectComponentSet(ProjectComponentSet pcs)
    {
    	ProjectComponentSet pcsCopy = new ProjectComponentSet();
    	HashMap<String, ProjectComponent> localHashMap=new HashMap<String, ProjectComponent>(); /* Id/ProjectComponent pairs */
    	pcsCopy.setLocalHashMap(localHashMap);
    	Iterator<ProjectComponent> iter = pcs.getAllIter(); /* Gets an iterator for the Components */
    	ProjectComponent pc;
    	while (iter.hasNext()) /* iterate through the Components */
        {
    		pc = iter.next();
    		pcsCopy.addProjectComponent(pc.getComponentId(), pc);
        }  
    	return pcsCopy;
    }
    
    /**
     * Adds pcNew to the pcs ProjectComponentSet directly after currentPC in task number order.
     * If there is no room between currentPC and the next task, the following tasks are
     * renumbered in ascending order.
     * 
     * @param pcs - ProjectComponentSet for which the task number ordering has to be checked/changed.
     */

        public static final void addSubProjectComponentBelowAndReorderIfNecessary(ProjectComponent pcNew,
                                                                                  ProjectComponentSet pcs,
                                                                                  ProjectComponent currentPC,
                                                                                  boolean incrementByOne) 
        {
            int currentTaskNumber = 0;
            try {
                String currentTaskNumberString = currentPC.getTaskNumber();
                currentTaskNumber = Integer.parseInt(currentTaskNumberString);
            } 
            catch (NumberFormatException nfe) {
                String msg = "Invalid Task number found for task Id = " + currentPC.getComponentId();
                logger.error(msg);
                throw new RuntimeException(msg, nfe);
            }
            // incrementByOne forces steps of 1; otherwise the configured increment is used.
            int TASK_INCREMENT = incrementByOne ? 1 : getTaskNumberIncrement();
            int newTaskNumber = -1;
    
            // The ids are sorted numerically by task number, so the order follows the numbers and
            // not string comparison ("100" after "20").
            Vector<String> orderedComponentIds = pcs.sortObjects("_NUM_TaskNumber", true);
            int indexOfCurrentPC = orderedComponentIds.indexOf(currentPC.getComponentId());
            // currentPC must already be in the set; otherwise there is no position to insert
            // after.
            if (indexOfCurrentPC == -1) {
                throw new RuntimeException("Unable to find the ProjectComponent in cache..!" + " (Id=" +
                                           currentPC.getComponentId() + ")");
            }
    
            // Are we at the last task in the list?
            if (orderedComponentIds.lastElement().equals(currentPC.getComponentId())) {
                // Appending after the last task needs no renumbering, e.g. 40 plus an increment of
                // 10 gives 50.
                newTaskNumber = currentTaskNumber + TASK_INCREMENT;
                processNewTask(pcNew, pcs, newTaskNumber);
            }
            else {
    
                newTaskNumber = getNextTaskNumberWithinThreshold(pcs, currentTaskNumber, orderedComponentIds,
                                                  indexOfCurrentPC);
                
                if (newTaskNumber != -1) {
                    processNewTask(pcNew, pcs, newTaskNumber);
                }
                else {
                    // Assign the newTaskNumber to the pcNew
                    newTaskNumber = currentTaskNumber + TASK_INCREMENT;                
                    processNewTask(pcNew, pcs, newTaskNumber);
        
                    // Re-number the rest of the project components
                    reNumberProjectComponents(pcs, orderedComponentIds, newTaskNumber, indexOfCurrentPC + 1, -1, incrementByOne, true);
                }
            }
    
        }

        private static void processNewTask(ProjectComponent pcNew, ProjectComponentSet pcs, int newTaskNumber) {
            pcNew.setTaskNumber(Integer.toString(newTaskNumber));
            LegaDBHelper.persistProjectComponentODBC(pcNew);
            pcs.addProjectComponent(pcNew.getComponentId(), pcNew);
        }
    
        public static final void reNumberProjectComponents(ProjectComponentSet pcs,
                                                           List<String> orderedComponentIds,
                                                           int startTaskNumber,
                                                           int startIndex,
                                                           int endIndex,
                                                           boolean incrementByOne,
                                                           boolean persist) 
        {
            // The configured increment is read even when incrementByOne is set, but it is only
            // applied when incrementByOne is false.
            int TASK_INCREMENT = getTaskNumberIncrement();
            int componentSize = orderedComponentIds.size();
            if (componentSize == 0) return;
    
            int taskNumber = startTaskNumber;
    
            // A start number of -1 means "continue from the number stored on the task at
            // startIndex"; that task is then renumbered too, one step higher.
            if (startTaskNumber == -1) {
                String compId = orderedComponentIds.get(startIndex);
                ProjectComponent pc = pcs.get(compId);
                if (pc == null) {
                    throw new RuntimeException("Cannot find task number, " + compId + " in the Cache");
                }
    
                try {
                    taskNumber = Integer.parseInt(pc.getTaskNumber());
                }
                catch (NumberFormatException nfe) {
                    throw new RuntimeException("Invalid task number, " + pc.getComponentId());
                }
            }
    
            // An end index of -1 means renumber through the last entry; the range is inclusive.
            if (endIndex == -1) {
                endIndex = componentSize - 1;
            }
    
            for (int currentIndex = startIndex; currentIndex <= endIndex; currentIndex++) {
                ProjectComponent currentPC = pcs.get(orderedComponentIds.get(currentIndex));
    
                if (incrementByOne) {
                    // Each task gets the previous number plus one step, e.g. start 20 with step 10
                    // gives 30, 40, 50 to the following tasks.
                    taskNumber++;
                }
                else {
                    taskNumber += TASK_INCREMENT;
                }
                currentPC.setTaskNumber(Integer.toString(taskNumber));
                
                // With persist false, only the in-memory objects change and the caller must save
                // them.
                if(persist) {
                    LegaDBHelper.persistProjectComponentODBC(currentPC);
                }
            }
        }

        private static int getNextTaskNumberWithinThreshold(ProjectComponentSet pcs,
                                                            int currentTaskNumber,
                                                            Vector<String> orderedComponentIds,
                                                            int indexOfCurrentPC) 
        {
            int threshold = LegatoConfig.getTaskNumberIncrementThreshold();
            // The caller has already handled the last task in the list, so index plus one is
            // always in range here.
            String nextPCId = orderedComponentIds.elementAt(indexOfCurrentPC + 1);
            
            // Throws NumberFormatException on a non-numeric task number, and fails if the next id
            // is no longer in the set.
            int nextTaskNumberInOrderedList = Integer.parseInt(pcs.get(nextPCId).getTaskNumber());
            int delta = nextTaskNumberInOrderedList - currentTaskNumber;
            // Only a gap wider than the threshold gets a midpoint; otherwise -1 tells the caller
            // to renumber every following task.
            if (delta > threshold) {
                // The midpoint rounds down, e.g. current 10 and next 20 give 15; with the default
                // threshold of 1, numbers 10 and 12 give 11, while 10 and 11 give -1 because no
                // whole number fits between them.
                return (nextTaskNumberInOrderedList + currentTaskNumber) / 2;
            }
            else {
                return -1;
            }
        }

        private static int getTaskNumberIncrement() {
            return LegatoConfig.getTaskNumberIncrement();
        }
        
/**
* Returns the currency amount of the task status category if it is set and not zero,
* otherwise the status ID itself. Results are cached in the context cache.
 */
        public static String equivalentTaskStatusId(String statusId)
        {
            String key = "equivalentTaskStatusId" + statusId;
            // Results are cached per status id in the context cache, so later category changes are
            // not seen while that cache lives.
            String s = (String) TempoContext.getContextCache().get(key);
            if (s != null) return s;
            CustomCategory taskStatusCat = itimpactAdminManager.getCustomCategory("TaskStatus|" + statusId);
            
            if (taskStatusCat == null)
                s = statusId;
            else
                if ((taskStatusCat.getCurrencyAmount() == null) || (taskStatusCat.getCurrencyAmount().isZero() == true))
                    s = statusId;
                else
                    s = taskStatusCat.getCurrencyAmount().getAmount().toString();
            
            TempoContext.getContextCache().put(key, s);
            return s;
        }
        
                /**
                 * Method will check if the Task ID Prefix is "On" and if so add the task Id in front of the
                 * task name.
                 * 
                 * @param pc
                 * @return String taskName
                 */
                public static String taskNameWithIdIfApplicable(ProjectComponent pc) {
                    String taskName = pc.getComponentName();
                    
                    // if turned on Prepend Task ID to name
                    LegaResource ipValue = itimpactAdminManager.getLegaResource("G_TASK_ID_PREFIX");
                    if (ipValue != null) {
                        String ipModel = ipValue.getValue();
                        if (ipModel.equals("On")) {
                            taskName = "(" + CommonFormatHelper.formatId(pc.getComponentId()) + ") " + taskName;
                        }
                    }
                
                    return taskName;
                }
                
		public static int getHighestTaskNumber(Map<String, ProjectComponent> pcs)
		{
			// An empty or null map gives 0, so a first task numbered from it starts above 0.
			if (pcs == null || pcs.isEmpty()) {return 0; };
			
			Collection<ProjectComponent> comps = pcs.values();
			int highestTaskNumber = 0;
			for (ProjectComponent comp : comps) {
				String taskNumberStr = comp.getTaskNumber();
				int taskNumber = 0;
				try {
					taskNumber = Integer.parseInt(taskNumberStr);
				}
				catch (NumberFormatException nfe) {
					String msg = "Invalid task number for task id = " + (taskNumberStr == null ? "null" : taskNumberStr);
					logger.warn(msg);
					throw new RuntimeException(msg, nfe);
				}
	
				if (taskNumber > highestTaskNumber) {
					highestTaskNumber = taskNumber;
				}
			}
			return highestTaskNumber;
		}
}  // CommonTaskHelper
