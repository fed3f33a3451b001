package com.melvario.platform.database.helper;

import com.borland.bms.ppm.common.ServiceFactory;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.borland.bms.teamfocus.task.ComponentState;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TemplateProjectComponent;
import com.melvario.itimpact.data.TemplateProjectComponentSet;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.AppCube;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonTaskHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/*=======================================================================
AdminTemplateHelper.java
=========================================================================
Provides helper functions for task templates
=======================================================================*/

public class AdminTemplateHelper{
    /**
     * Both cubes are taken once, when the class loads, and are shared by all calls.
     */
    private static final AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
    private static final AppCube appCube = SystemManager.getApplicationManager().getAppCube();

    /**
     * Copies every task of tempPCS into the set right after pc's subtree, renumbering the
     * following tasks and giving the copies new ids. A null task or set makes the call do nothing.
     */
    public static void insertTaskSetBelow(ProjectComponent pc, String sourceId, String templateId,
                                          ProjectComponentSet pcs, ProjectComponentSet tempPCS, String mode) {

        if (pc == null || pcs == null || tempPCS == null) return;

        Vector sortedKeys = tempPCS.sortObjects("_NUM_TaskNumber", true);
        int i, sortedKeysSize = sortedKeys.size();
        int thisNumber = 0;
        try {
            thisNumber = Integer.parseInt(pc.getTaskNumber());
        } catch (Exception e) {}

        // Determine how many children
        Vector childrenVector = CommonTaskHelper.getProjectComponentChildrenVector(pcs, pc);
        // The inserted block starts right after this task and all its children. For example, task
        // 4 with 2 children makes the first new task number 7.
        thisNumber = thisNumber + 1 + childrenVector.size();

        // Update all entries below this number (proactively create a position for the new task)
        int currentNumber;
        Iterator<ProjectComponent> iter = pcs.getAllIter();
        while (iter.hasNext()) {
            ProjectComponent pcOther = iter.next();
            currentNumber = 0;
            try {
                currentNumber = Integer.parseInt(pcOther.getTaskNumber());
            } catch (Exception e) {}
            if (currentNumber >= thisNumber) {
                // Every task at or after the insertion point is shifted by the size of the whole
                // source set, which opens a gap exactly large enough for the new tasks.
                pcOther.setTaskNumber("" + (currentNumber + sortedKeysSize));
            }
            // This runs for every task, including unchanged ones.
            DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcOther);
        }

        //create a hashmap of needed parents (temp ids for new parents)
        ProjectComponent pcParent = pcs.get(pc.getParentId());
        HashMap dependencyMap = new HashMap();
        int thisIndex;
        Vector topLevelTasks = new Vector();
        for (i=0;i<sortedKeysSize;i++) {
            ProjectComponent tempPC = tempPCS.get(sortedKeys.elementAt(i));
            ProjectComponent pcNew = tempPC.copyStringAttrs();
            // In COPY mode the source set contains the task being copied. Its copy gets a "_COPY"
            // name and no parent, so it is re-parented under the original's parent like any other
            // top-level task.
            if (tempPC.getComponentId().equals(pc.getComponentId()) && mode.equals("COPY")) {
                pcNew.setComponentName(pc.getComponentName() + "_COPY");
                pcNew.setParentId("");
            }
            thisIndex = thisNumber+i;
            pcNew.setComponentId(DatabaseDaoFactory.getInstance().getProjectComponentDao().getNextId());
            pcNew.setTemplateId(templateId);
            pcNew.setProjectId("TYPE_" + templateId);
            pcNew.setTaskNumber(thisIndex +"");
            // The parentless copies are only collected here. Their parent link is set again after
            // fixDependencyMap has run, and that is when it is saved.
            if (pcNew.getParentId().length() == 0 && pcParent != null) {
                //means no parent, must assign a new parent after saving above
                topLevelTasks.add(pcNew);
            }
            // The map goes from old component id to new component id, and fixDependencyMap uses it
            // to re-point dependencies among the copied tasks.
            dependencyMap.put(tempPC.getComponentId(), pcNew.getComponentId());
            if (pcNew.getParentId().length()==0 && pcParent!=null)
                CommonTaskHelper.makeNewParentNoSave(pcs, pcNew, pcParent);
            pcs.addProjectComponent(pcNew.getComponentId(), pcNew);
            DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().insert(pcNew);
        }

        //now copy dependencies with dependencyMap
        CommonTaskHelper.fixDependencyMap(pcs, dependencyMap, sourceId, templateId);

        //assign parents
        boolean updatedParent = false;
        int t, topLevelTasksSize = topLevelTasks.size();
        for (t=0;t<topLevelTasksSize;t++) {
            ProjectComponent pcNew = (ProjectComponent)topLevelTasks.elementAt(t);
            CommonTaskHelper.makeNewParentNoSave(pcs, pcNew, pcParent);
            DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcNew);
        }
    }

    /**
     * Changes a template's task order or hierarchy according to mode. All changes are saved
     * through the template DAO. Modes that cannot apply to the given task return without a change.
     */
    public static void taskOrderChangeTemplate(String userId, String templateId, String componentId,
                    String mode, String sourceId) {

        if (templateId.length() == 0) return;
        TemplateProjectComponentSet pcs = adminCube.getTaskTemplatePCS(templateId);
        if (pcs == null)
            return;	

        boolean batchMode = true;
        // Batch modes work on a whole list or source set, so they run without a valid target task.
        // All other modes need pc to exist and carry a task number of at least 1.
        if (!mode.equals("TEMPLATE_IMPORT") && !mode.equals("BATCHCOPY_TASKS") &&
        	!mode.equals("SUBTASK_BATCH_INDENT") && !mode.equals("SUBTASK_BATCH_OUTDENT"))
        	batchMode = false;
        
        //get task data
        int thisNumber = 0;
        // The highest existing task number is the lower bound for MOVE_DOWN / MOVE_BOTTOM and the
        // upper limit for MOVE_DIRECT.
        int lastNumber = CommonTaskHelper.getHighestTaskNumber(pcs.getLocalHashMap());
        TemplateProjectComponent pc = (TemplateProjectComponent)pcs.getLocalHashMap().get(componentId);
        if (pc == null && !batchMode) return;
        if (!batchMode) try {
            thisNumber = Integer.parseInt(pc.getTaskNumber());
        } catch (Exception e) {}
        if (thisNumber == 0 && !batchMode)
            return;

        if (mode.equals("CREATE_ABOVE")) {
            TemplateProjectComponent pcNew = new TemplateProjectComponent();
            ProjectHelper.copyProjectComponent(CommonTaskHelper.createNewDefaultTask(
                                                            userId, "TYPE_" + templateId,
                                                            DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().getNextId(), "New%20" +
                                                        CommonAdminHelper.getDisplayLabel("ProjectTask")), pcNew);
            pcNew.setTemplateId(templateId);
            pcNew.setTaskNumber(thisNumber + "");
            //except if special case of 1st item, must assign new parent
            TemplateProjectComponent parent = null;

            // Update all entries below this number
            int currentNumber;
            Iterator<ProjectComponent> iter = pcs.getAllIter();
            while (iter.hasNext()) {
                TemplateProjectComponent pcOther = (TemplateProjectComponent)iter.next();
                currentNumber = 0;
                try {
                    currentNumber = Integer.parseInt(pcOther.getTaskNumber());
                } catch (Exception e) {}
                // The task currently sitting at this number gets shifted down. Its parent becomes
                // the new task's parent, so the new task joins that task's level.
                if (currentNumber >= thisNumber) {
                    if (currentNumber == thisNumber)
                        parent = (TemplateProjectComponent)pcs.get(pcOther.getParentId());
                    pcOther.setTaskNumber((currentNumber + 1) +"");
                    DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcOther);
                }
            }
            pcs.addProjectComponent(pcNew.getComponentId(), pcNew);
            if (parent != null)
                CommonTaskHelper.makeNewParentNoSave(pcs, pcNew, parent);
            DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().insert(pcNew);
        }
        else if (mode.equals("CREATE_BELOW")) {
            TemplateProjectComponent pcNew = new TemplateProjectComponent();
            ProjectHelper.copyProjectComponent(CommonTaskHelper.createNewDefaultTask(
                                                            userId, "TYPE_" + templateId, DatabaseDaoFactory.getInstance()
                                                        .getTemplateProjectComponentDao().getNextId(), "New%20" +
                                                        CommonAdminHelper.getDisplayLabel("ProjectTask")), pcNew);
            pcNew.setTemplateId(templateId);
            // Determine how many children

            Vector children = CommonTaskHelper.getProjectComponentChildrenVector(pcs, pc);
            int i, numChildren = children.size();

            //Assign new parent if any
            int thisIndex = thisNumber + 1 + numChildren;
            // Update all entries below this number (proactively create a position for the new task)
            pcNew.setTaskNumber(thisIndex +"");
            TemplateProjectComponent parent;
            parent = (TemplateProjectComponent)pcs.get(pc.getParentId());
            if (parent != null)
                CommonTaskHelper.makeNewParentNoSave(pcs, pcNew, parent);

            //get sorted keys
            int sortedKeysSize, currentNumber;
            Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);
            sortedKeysSize = sortedKeys.size();
            TemplateProjectComponent pcOther;
            // Task numbers are assumed to be 1-based and contiguous, so sorted index k holds task
            // k+1. Starting at thisIndex-1 shifts every task from the new position onward by one.
            for (i=thisIndex-1;i<(sortedKeysSize);i++) {
                pcOther = (TemplateProjectComponent)pcs.get(sortedKeys.elementAt(i));
                currentNumber = 0;
                try {
                    currentNumber = Integer.parseInt(pcOther.getTaskNumber());
                } catch (Exception e) {}
                pcOther.setTaskNumber((currentNumber + 1)+"");
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcOther);
            }
            pcs.addProjectComponent(pcNew.getComponentId(), pcNew);
            DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().insert(pcNew);
        }
        else if (mode.equals("SUBTASK_BELOW")) {
            TemplateProjectComponent pcNew = new TemplateProjectComponent();
            ProjectHelper.copyProjectComponent(CommonTaskHelper.createNewDefaultTask(
                                                            userId, "TYPE_" + templateId, DatabaseDaoFactory.getInstance()
                                                        .getTemplateProjectComponentDao().getNextId(), "New%20" +
                                                        CommonAdminHelper.getDisplayLabel("ProjectTask")), pcNew);
            pcNew.setTemplateId(templateId);
            // A new subtask always becomes the first child, directly after its parent. Every task
            // from sorted index thisNumber on (old number thisNumber+1 onward) moves down one.
            pcNew.setTaskNumber((thisNumber + 1)+"");
            //Assign new parent - this task
            CommonTaskHelper.makeNewParentNoSave(pcs, pcNew, pc);
            // The parent is stored as expanded so that the newly created child shows up right
            // away.
            ComponentState state = adminCube.getComponentState(userId, pc.getProjectId(), pc.getComponentId());
            state.setExpanded("Yes"); // expand on initial create
            adminCube.setComponentState(userId, state);
            // Update all entries below this number (proactively create a position for the new task)
            //get sorted keys
            int i, sortedKeysSize, currentNumber;
            Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);
            sortedKeysSize = sortedKeys.size();
            TemplateProjectComponent pcOther;
            for (i=thisNumber;i<(sortedKeysSize);i++) {
                pcOther = (TemplateProjectComponent)pcs.get(sortedKeys.elementAt(i));
                currentNumber = 0;
                try {
                    currentNumber = Integer.parseInt(pcOther.getTaskNumber());
                } catch (Exception e) {}
                pcOther.setTaskNumber((currentNumber + 1) +"");
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcOther);
            }
            pcs.addProjectComponent(pcNew.getComponentId(), pcNew);
            DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().insert(pcNew);
        }
        else if (mode.equals("SUBTASK_INDENT")) { //assign to a new parent - make sure item above is at same level or lower
            if (thisNumber<=0) return;
            //get parent of item above
            ProjectComponent pcParent = null, pcTemp;
            boolean foundParent = false;
            int parentLevel=0;
            int childLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pc);
            int currentNumber;
            Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);
            int i, sortedKeysSize = sortedKeys.size();
            // Index thisNumber-2 is the task directly above, because tasks are 1-based. The scan
            // goes upward, stops at the first task at a shallower level, and picks the nearest
            // same-level task as the new parent.
            int startIndex = thisNumber - 2;
            for (i=startIndex;i>=0;i--) {
                pcTemp = pcs.get(sortedKeys.elementAt(i));
                currentNumber = 0;
                try {
                    currentNumber = Integer.parseInt(pcTemp.getTaskNumber());
                } catch (Exception e) {}
                parentLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pcTemp);
                if (parentLevel < childLevel) //parent above, done
                    break;
                if (currentNumber < thisNumber && childLevel == parentLevel) {
                    // The task's current parent cannot be picked again as the new parent.
                    if (!pc.getParentId().equals(pcTemp.getComponentId())) {
                        foundParent = true;
                        pcParent = pcTemp;
                        break;
                    }
                }
            }
            if (foundParent) {
                CommonTaskHelper.makeNewParentNoSave(pcs, pc, pcParent);
                ComponentState state = adminCube.getComponentState(userId, pcParent.getProjectId(), pcParent.getComponentId());
                state.setExpanded("Yes"); // expand the new parent
                adminCube.setComponentState(userId, state);
                pcs.addProjectComponent(pc.getComponentId(), pc);
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pc);
            }
        }
        else if (mode.equals("SUBTASK_OUTDENT")) { //assign to a new parent - if any -
            //grandparent, or no parent
            if (pc==null) return;
            TemplateProjectComponent pcParent = (TemplateProjectComponent) pcs.get(pc.getParentId());
            if (thisNumber<=0 || pcParent == null) return;
            // childMap is taken before any re-parenting, so it lists the old parent's children as
            // they were, including this task.
            HashMap childMap = CommonConvertHelper.hashMapFromList(pcParent.getChildList());
            TemplateProjectComponent grandParent = (TemplateProjectComponent)pcs.get(pcParent.getParentId());
            if (grandParent != null) {
                CommonTaskHelper.makeNewParentNoSave(pcs, pc, grandParent);
            }
            else { //no parent, strip out parent link
                childMap.remove(pc.getComponentId());
                pcParent.setChildList(CommonConvertHelper.listFromHashMap(childMap));
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcParent);
                pc.setParentId("");
            }
            Vector relatedSaveVector = new Vector();
            // This branch is taken only when the old parent had no children at all. In the
            // grandparent branch, this task is never removed from childMap.
            if (childMap.size() == 0) { //set parent expanded state to "NO"
                ComponentState state = adminCube.getComponentState(userId, pcParent.getProjectId(), pcParent.getComponentId());
                state.setExpanded("No");
                adminCube.setComponentState(userId, state);
            }
            else { //add any siblings of this item to the new item
                Iterator iter = childMap.values().iterator();
                int siblingNumber;
                while (iter.hasNext()) {
                    String sibId = (String) iter.next();
                    TemplateProjectComponent sibling = (TemplateProjectComponent)pcs.get(sibId);
                    if (sibling != null) {
                        siblingNumber = 0;
                        try {
                            siblingNumber = Integer.parseInt(sibling.getTaskNumber());
                        } catch (Exception e) {}
                        //siblings need to become children of this new parent
                        if (siblingNumber > thisNumber) {
                            CommonTaskHelper.makeNewParentNoSave(pcs, sibling, pc);
                            relatedSaveVector.add(sibling);
                        }
                    }
                }
                if (relatedSaveVector.size() > 0) {
                    ComponentState state = adminCube.getComponentState(userId, pc.getProjectId(), pc.getComponentId());
                    state.setExpanded("Yes"); // expand to show the adopted siblings
                    adminCube.setComponentState(userId, state);
                }
            }
            pcs.addProjectComponent(pc.getComponentId(), pc);
            DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pc);
        }
        else if (mode.equals("SUBTASK_BATCH_INDENT")) {
        	// Each trimmed id is run through the single-task mode by recursion, so each step reads
        	// the numbers the previous step saved.
        	Vector trimmedList = CommonTaskHelper.getTrimmedComponentIdListForBatchChange(
        				templateId, pcs, componentId);
        	int t, trimmedListSize = trimmedList.size();
        	for (t=0;t<trimmedListSize;t++) {
        		String thisId = (String)trimmedList.elementAt(t);
        		taskOrderChangeTemplate(userId, templateId, thisId, "SUBTASK_INDENT", "");
        	}
        }
        else if (mode.equals("SUBTASK_BATCH_OUTDENT")) {
        	Vector trimmedList = CommonTaskHelper.getTrimmedComponentIdListForBatchChange(
        				templateId, pcs, componentId);
        	int t, trimmedListSize = trimmedList.size();
        	for (t=0;t<trimmedListSize;t++) {
        		String thisId = (String)trimmedList.elementAt(t);
        		taskOrderChangeTemplate(userId, templateId, thisId, "SUBTASK_OUTDENT", "");
        	}
        }
        else if (mode.equals("TEMPLATE_ABOVE")) {
            if (pc == null) return;
            if (sourceId.length() == 0 || sourceId.equals(templateId))
                return; //blank or self
            TemplateProjectComponentSet tempPCS = adminCube.getTaskTemplatePCS(sourceId);

            // Handle total task list
            //get keys
            Vector sortedKeys = tempPCS.sortObjects("_NUM_TaskNumber", true);
            int i, sortedKeysSize = sortedKeys.size();

            //first update all numbers in this set
            int currentNumber;
            Iterator<ProjectComponent> iter = pcs.getAllIter();
            while (iter.hasNext()) {
                TemplateProjectComponent pcOther = (TemplateProjectComponent)iter.next();
                currentNumber = 0;
                try {
                    currentNumber = Integer.parseInt(pcOther.getTaskNumber());
                } catch (Exception e) {}
                if (currentNumber >= thisNumber) {
                    pcOther.setTaskNumber((currentNumber+sortedKeysSize)+"");
                    DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcOther);
                }
            }

            //create a hashmap of needed parents (temp ids for new parents)
            HashMap dependencyMap = new HashMap();
            int thisIndex;
            Vector topLevelTasks = new Vector();
            // As in insertTaskSetBelow, parentless copies are attached to the target task's parent
            // after the dependencies are fixed. Here the block goes in at the target's own number,
            // so the target and everything after it move down.
            TemplateProjectComponent pcParent = (TemplateProjectComponent)pcs.get(pc.getParentId());

            //now create new items
            //temp set of the new items
            TemplateProjectComponentSet templateSet = new TemplateProjectComponentSet();

            for (i=0;i<sortedKeysSize;i++) {
                TemplateProjectComponent tempPC = (TemplateProjectComponent)tempPCS.get(sortedKeys.elementAt(i));
                //for sub-table copy may need to check for parent relationship and set that instead
                TemplateProjectComponent pcNew = tempPC.copyStringAttrs();
                thisIndex = thisNumber+i;
                pcNew.setComponentId(DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().getNextId());
                pcNew.setTemplateId(templateId);
                pcNew.setProjectId("TYPE_" + templateId);
                pcNew.setTaskNumber(thisIndex +"");
                if (pcNew.getParentId().length() == 0 && pcParent != null)
                    //means no parent, must assign a new parent after saving above
                    topLevelTasks.add(pcNew);
                //create a hashmap of needed parents (temp ids for new parents)
                dependencyMap.put(tempPC.getComponentId(), pcNew.getComponentId());
                pcs.addProjectComponent(pcNew.getComponentId(), pcNew);
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().insert(pcNew);
                templateSet.addTemplateProjectComponent(pcNew.getComponentId(), pcNew);
            }
            //now copy dependencies with dependencyMap
            CommonTaskHelper.fixDependencyMap(pcs, dependencyMap, sourceId, templateId);
            boolean updatedParent = false;
            int t, topLevelTasksSize = topLevelTasks.size();
            for (t=0;t<topLevelTasksSize;t++) {
                TemplateProjectComponent pcNew = (TemplateProjectComponent)topLevelTasks.elementAt(t);
                CommonTaskHelper.makeNewParentNoSave(pcs, pcNew, pcParent);
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcNew);
            }

        }
        else if (mode.equals("TEMPLATE_BELOW")) {
            if (pc == null) return;
            if (sourceId.length() == 0 || sourceId.equals(templateId))
                return; //blank or self
            TemplateProjectComponentSet tempPCS = adminCube.getTaskTemplatePCS(sourceId);
            //now create new items
            insertTaskSetBelow(pc, sourceId, templateId, pcs, tempPCS, "");
        }
        else if (mode.equals("COPY_TASK")) {
            //when copying you don't care about sourceId
            if (pc == null) return;
            ProjectComponentSet pcsTemplate = new ProjectComponentSet();
            LegaTaskHelper.loadChildrenComponentSet(pc, pcsTemplate);
            pcsTemplate.addProjectComponent(pc.getComponentId(), pc);
            insertTaskSetBelow(pc, templateId, templateId, pcs, pcsTemplate, "COPY");
        }
        else if (mode.equals("TEMPLATE_IMPORT")) {
            if (sourceId.length() == 0 || sourceId.equals(templateId))
                return; //blank or self

            //copy tasks from the source template into this template

            //get temp set
            TemplateProjectComponentSet tempPCS = adminCube.getTaskTemplatePCS(sourceId);

            //get all sorted keys
            Vector sortedKeys = tempPCS.sortObjects("_NUM_TaskNumber", true);
            int i, sortedKeysSize = sortedKeys.size();
            //new tasks are appended after the existing ones
            thisNumber = pcs.getLocalHashMap().size() + 1;
            HashMap dependencyMap = new HashMap();
            for (i=0;i<sortedKeysSize;i++) {
                TemplateProjectComponent tempPC = (TemplateProjectComponent)tempPCS.get(sortedKeys.elementAt(i));
                TemplateProjectComponent pcNew = tempPC.copyStringAttrs();
                pcNew.setComponentId(DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().getNextId());
                pcNew.setTemplateId(templateId);
                pcNew.setProjectId("TYPE_" + templateId);
                //map old component ids to the new ones
                dependencyMap.put(tempPC.getComponentId(), pcNew.getComponentId());
                int thisIndex = thisNumber+i;
                pcNew.setTaskNumber(thisIndex +"");
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().insert(pcNew);
                pcs.addProjectComponent(pcNew.getComponentId(), pcNew);
            }
            //now copy dependencies with dependencyMap
            CommonTaskHelper.fixDependencyMap(pcs, dependencyMap, sourceId, templateId);
        }
        else if (mode.equals("BATCHCOPY_TASKS")) {

            // The first 12 characters of the id (after any "TYPE_" prefix) name the source project
            // or template. Anything from index 13 on is a list of component ids, so exactly 12
            // characters means copy every task.
            if (sourceId.length() == 0 || sourceId.length() < 12)
                return; //length must be 12 or more

            //decode source - determine if it is a template or project
            boolean srcIsTemplate = false;
            if (sourceId.startsWith("TYPE_")) {
                srcIsTemplate = true;
                // "TYPE_" is 5 characters, so stripping it leaves the bare 12-character template
                // id. This mirrors the "TYPE_" + templateId project ids given to template tasks.
                sourceId = sourceId.substring(5);
            }
            //get the desired project/template
            String srcId = sourceId.substring(0, 12);
            if (sourceId.equals(templateId)) return; // self
            boolean allTasks = false;
            if (sourceId.length() == 12) allTasks = true;

            ProjectComponentSet tempPCS = null;
            if (allTasks) {
                if (srcIsTemplate)
                	tempPCS = adminCube.getTaskTemplatePCS(srcId);
                else
                	tempPCS = appCube.getProjectComponentSet(srcId);
            }
            else { //only some tasks desired
                tempPCS = new ProjectComponentSet();
                // 12 id characters, one separator and at least one 12-character component id make
                // 25. A shorter string cannot name any task, so it copies nothing.
                if (sourceId.length() < 25) return;
                String compIds = sourceId.substring(13);
                List compIdList = CommonConvertHelper.vectorFromList(compIds);
                int s, compIdListSize = compIdList.size();
                //get data
          		ProjectComponentSet sourcePCS = adminCube.getTaskTemplatePCS(srcId);
          		if (sourcePCS == null) return;
                for (s=0;s<compIdListSize;s++) {
                    String thisCompId = (String)compIdList.get(s);
                	//find a matching pc and add it (first or single match only)
                	ProjectComponent pcTemp = null;
                	try {
	                	if (srcIsTemplate)
	                		pcTemp = adminCube.getTaskTemplateTaskFromHashMap(srcId, thisCompId);
	                	else
	                		pcTemp = appCube.getProjectComponentFromHashMap("", srcId, thisCompId);
                	} catch (Exception e) {}
            		if (pcTemp != null) tempPCS.addProjectComponent(pcTemp.getComponentId(), pcTemp);
                }
            }
            //get all sorted keys
            Vector sortedKeys = tempPCS.sortObjects("_NUM_TaskNumber", true);
            int i, sortedKeysSize = sortedKeys.size();
            //new tasks are appended after the existing ones
            thisNumber = pcs.getLocalHashMap().size() + 1;
            HashMap dependencyMap = new HashMap();

            for (i=0;i<sortedKeysSize;i++) {
                ProjectComponent tempPC = tempPCS.get(sortedKeys.elementAt(i));
                TemplateProjectComponent pcNew = new TemplateProjectComponent();
                ProjectHelper.copyProjectComponent(tempPC, pcNew);

                pcNew.setComponentId(DatabaseDaoFactory.getInstance().getProjectComponentDao().getNextId());
                pcNew.setTemplateId(templateId);
                pcNew.setProjectId("TYPE_" + templateId);
                dependencyMap.put(tempPC.getComponentId(), pcNew.getComponentId());
                int thisIndex = thisNumber+i;
                pcNew.setTaskNumber(thisIndex +"");
                
                // Update resource lists
                String resourceList = pcNew.getManHoursResourceList();
                if (null != resourceList) {
                	// Task resources in a template use "HPU" where the copied task used "TPU". The
                	// same textual replacement is applied to each resource's planned model below.
                	resourceList = resourceList.replaceAll("TPU", "HPU");
                	pcNew.setManHoursResourceList(resourceList);
                }
                
                //update resources
                if (tempPC.getTaskResourceSet() == null)
                    LegaTaskHelper.setTaskResourceSetFromLists(tempPC);
                TaskResourceSet trSet = tempPC.getTaskResourceSet();

                Iterator<TaskResource> iter = trSet.getAllIter();
                
                while (iter.hasNext()) {
                	TaskResource tr = iter.next();
                	
                	if (!srcIsTemplate) {
	                	//erase spent parts
	                    tr.setSpentValue("0");
	                }
                	// replace TPUs
                	tr.setPlannedModel(tr.getPlannedModel().replaceAll("TPU", "HPU")); // Change cost model too
                }
                // Copy set back into task
                pcNew.setTaskResourceSet(trSet);
	            // The resource strings are rebuilt from the edited resource set so the stored
	            // strings match the resources saved with the task.
	            LegaTaskHelper.setResourceStringsFromTaskResourceSet(pcNew);

                pcs.addProjectComponent(pcNew.getComponentId(), pcNew);
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().insert(pcNew);
                
            	// Copy any attachments
            	String tempProjectId = (srcIsTemplate? null : srcId);
                ServiceFactory.getInstance().getFileAttachmentService().copyFileAttachmentsByComponent(tempPC.getComponentId(),
                												pcNew.getProjectId(), pcNew.getComponentId());
            }	
            //now copy dependencies with dependencyMap
            boolean targetIsTemplate = true;
            CommonTaskHelper.fixDependencyMap(pcs, dependencyMap, srcId, templateId, targetIsTemplate);
        }
        else if (mode.startsWith("MOVE_DIRECT")) {
            //decode # after the mode prefix
            int newNumber = 0;
            try {
                // Everything after the 11-character "MOVE_DIRECT" prefix is the target task
                // number, e.g. "MOVE_DIRECT7" gives 7. A non-numeric suffix leaves 0, which the
                // range check below then rejects.
                newNumber = Integer.parseInt(mode.substring(11));
            } catch (Exception e) {}
            // The target must lie between 1 and the highest task number and must differ from the
            // current number. Anything else leaves the tasks unchanged.
            if (newNumber > lastNumber || newNumber < 1 || newNumber == thisNumber)
                return;
            boolean moveDown = (newNumber > thisNumber);

            // get peer level and reference to any peer either above or below
            ProjectComponent pcPeer = null;
            boolean foundPeer = false;

            if (!moveDown) {
                int currentNumber, deltaSteps;
                int thisLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pc);
                // Get ascending list of keys
                Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);
                // Grab the item above
                int i, sortedKeysSize = sortedKeys.size();
                int startIndex = thisNumber - 2;
                for (i=startIndex;i>=0;i--) {
                    pcPeer = pcs.get(sortedKeys.elementAt(i));
                    if (pcPeer != null) {
                        currentNumber = 0;
                        try {
                            currentNumber = Integer.parseInt(pcPeer.getTaskNumber());
                        } catch (Exception e) {}
                        // Moving up is allowed only when the task at the target number sits at the
                        // same depth and is not this task's own parent.
                        if (currentNumber == newNumber) {
                            //do not hook up into itself or parent
                            if (pc.getParentId().equals(pcPeer.getComponentId()))
                                break;
                            int peerLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pcPeer);
                            if (peerLevel == thisLevel) {
                                foundPeer = true;
                                break;
                            }
                        }
                    }
                }
                deltaSteps = (thisNumber-newNumber);
                // Only do the following if the destination is valid
                if (foundPeer) {
                    Vector pcChildren = CommonTaskHelper.getProjectComponentChildrenVector(pcs, pc);
                    //move children of this task up as well
                    currentNumber = 0;
                    try {
                        currentNumber = Integer.parseInt(pcPeer.getTaskNumber());
                    } catch (Exception e) {}
                    //everything between currentNumber and thisNumber moves
                    //DOWN by the # of children and 1
                    int upDelta = deltaSteps;
                    // This task and its children move up by the full distance. The tasks from
                    // newNumber to thisNumber-1 then move down by 1 + the number of children to
                    // fill the gap. For example, task 5 with 1 child moving to 2 becomes 2 and its
                    // child 3, while old tasks 2-4 become 4-6.
                    pc.setTaskNumber((thisNumber-upDelta)+"");
                    DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pc);
                    for (i=0;i<pcChildren.size();i++) {
                        ProjectComponent pcChild = (ProjectComponent)pcChildren.elementAt(i);
                        int oldNumber = 0;
                        try {
                            oldNumber = Integer.parseInt(pcChild.getTaskNumber());
                        } catch (Exception e) {}
                        pcChild.setTaskNumber((oldNumber-upDelta)+"");
                        DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcChild);
                    }
                    //now we need to renumber the things between current and thisNumber -1
                    int downDelta = 1 + pcChildren.size();

                    ProjectComponent pcTemp;
                    int lastAffectedNumber = thisNumber - 1;
                    startIndex = newNumber-1;
                    for (i=startIndex;i<lastAffectedNumber;i++) {
                        pcTemp = pcs.get(sortedKeys.elementAt(i));
                        if (pcTemp != null) {
                            int oldNumber = 0;
                            try {
                                oldNumber = Integer.parseInt(pcTemp.getTaskNumber());
                            } catch (Exception e) {}
                            pcTemp.setTaskNumber((oldNumber+downDelta)+""); // move down
                        }
                        DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcTemp);
                    }
                }
            }
            else { //moving down
                int currentNumber, deltaSteps;
                int thisLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pc);
                // Get ascending list of keys
                Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);
                // Grab the item below us at the new number
                ProjectComponent pcTemp;
                int i, sortedKeysSize = sortedKeys.size();
                int startIndex = thisNumber;
                for (i=startIndex;i<sortedKeysSize;i++) {
                    pcTemp = pcs.get(sortedKeys.elementAt(i));
                    if (pcTemp != null) {
                        currentNumber = 0;
                        try {
                            currentNumber = Integer.parseInt(pcTemp.getTaskNumber());
                        } catch (Exception e) {}
                        if (currentNumber == newNumber) {
                            int peerLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pcTemp);
                            if (peerLevel < thisLevel)
                                break;
                            //only a sibling (same parent) is a valid peer
                            if (pc.getParentId().equals(pcTemp.getParentId())) {
                                pcPeer = pcTemp; // set to peer (sibling) item stop with "Found" TRUE
                                foundPeer = true;
                                break;
                            }
                        }
                    }
                }
                Vector pcChildren = CommonTaskHelper.getProjectComponentChildrenVector(pcs, pc);
                // The task's last descendant lands at newNumber. For example, task 3 with 2
                // children moving to 8 has delta (8-3)-2-1=2, so the task becomes 5 and its
                // children 6-7.
                deltaSteps = (newNumber - thisNumber) - pcChildren.size()-1;
                if (foundPeer) {
                    //move children of this task down as well
                    currentNumber = 0;
                    try {
                        currentNumber = Integer.parseInt(pcPeer.getTaskNumber());
                    } catch (Exception e) {}
                    //everything between thisNumber and currentNumber moves
                    //UP by the # of children and 1
                    int downDelta = deltaSteps;
                    pc.setTaskNumber((thisNumber+downDelta)+"");
                    DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pc);
                    for (i=0;i<pcChildren.size();i++) {
                        ProjectComponent pcChild = (ProjectComponent)pcChildren.elementAt(i);
                        int oldNumber = 0;
                        try {
                            oldNumber = Integer.parseInt(pcChild.getTaskNumber());
                        } catch (Exception e) {}
                        pcChild.setTaskNumber((oldNumber+downDelta)+"");
                        DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcChild);
                    }
                    //now we need to renumber the things between current and thisNumber +numChildren +1
                    int upDelta = 1 + pcChildren.size();
                    startIndex = thisNumber+ pcChildren.size();
                    for (i=startIndex;i<newNumber-1;i++) {
                        pcTemp = pcs.get(sortedKeys.elementAt(i));
                        if (pcTemp != null) {
                            int oldNumber = 0;
                            try {
                                oldNumber = Integer.parseInt(pcTemp.getTaskNumber());
                            } catch (Exception e) {}
                            // Sorted indices from thisNumber+children on already start past this
                            // subtree, so this skip is never taken in the shown loop.
                            if (oldNumber >= thisNumber && oldNumber <= thisNumber+(pcChildren.size()))
                                continue; // these were already moved
                            pcTemp.setTaskNumber((oldNumber-upDelta)+"");
                            DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcTemp);
                        }
                    }
                }
            }
        }
        else if (mode.equals("MOVE_UP")) {
            //Check if any point above this (past parent) at SAME level exists
            if (thisNumber < 2) return; //can't go top
            // get peer level and reference to it if it exists
            ProjectComponent pcPeer = null;
            int currentNumber, thisLevel;
            boolean foundPeer = false;
            thisLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pc);
            // Get ascending list of keys
            Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);
            int i, sortedKeysSize = sortedKeys.size();
            // Grab the previous item
            int startIndex = thisNumber - 2;
            // The scan stops at this task's own parent, so a task never moves above its parent.
            // The first same-depth task found is the peer to swap with.
            for (i=startIndex;i>=0;i--) { //first will be 2nd in list or next task up
                pcPeer = pcs.get(sortedKeys.elementAt(i));
                if (pcPeer != null) {
                    //Check for siblings of the parent nearer than the parent
                    if (pc.getParentId().equals(pcPeer.getComponentId()))
                        break;
                    //only parent out if not back at same level
                    int peerLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pcPeer);
                    if (peerLevel == thisLevel) {
                        foundPeer = true;
                        break; //stop with "Found" TRUE
                    }
                }
            }
            if (foundPeer) {
                currentNumber = 0;
                try {
                    currentNumber = Integer.parseInt(pcPeer.getTaskNumber());
                } catch (Exception e) {}

                //now determine children
                Vector pcChildren = CommonTaskHelper.getProjectComponentChildrenVector(pcs, pc);
                //the peer moves down past this task and its children
                int downDelta = 1 + pcChildren.size();
                //this task moves up past the peer and its children
                int upDelta = 1;
                Vector peerChildren = CommonTaskHelper.getProjectComponentChildrenVector(pcs, pcPeer);
                // The two subtrees swap places. For example, peer 2 with 1 child and task 4 with 2
                // children: the task moves up by 2 to 2, and the peer moves down by 3 to 5.
                upDelta += peerChildren.size();
                //need to update our #
                //up by upDelta
                pc.setTaskNumber((thisNumber-upDelta)+"");
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pc);
                for (i=0;i<pcChildren.size();i++) {
                    ProjectComponent pcChild = (ProjectComponent)pcChildren.elementAt(i);
                    int oldNumber = 0;
                    try {
                        oldNumber = Integer.parseInt(pcChild.getTaskNumber());
                    } catch (Exception e) {}
                    pcChild.setTaskNumber((oldNumber-upDelta)+"");
                    DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcChild);
                }
                //need to update other task #
                //down by downDelta
                pcPeer.setTaskNumber((currentNumber+downDelta)+"");
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcPeer);
                for (i=0;i<peerChildren.size();i++) {
                    ProjectComponent pcChild = (ProjectComponent)peerChildren.elementAt(i);
                    int oldNumber = 0;
                    try {
                        oldNumber = Integer.parseInt(pcChild.getTaskNumber());
                    } catch (Exception e) {}
                    pcChild.setTaskNumber((oldNumber+downDelta)+"");
                    DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcChild);
                }
            }
        }
        else if (mode.equals("MOVE_DOWN")) {
            //Check if any point below this at SAME level exists
            if (thisNumber == lastNumber) return; //can't go any lower
            // get peer level and reference to it if it exists
            ProjectComponent pcPeer = null;
            int currentNumber, thisLevel;
            boolean foundPeer = false;
            thisLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pc);
            // Get ascending list of keys
            Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);
            int i, sortedKeysSize = sortedKeys.size();
            // Grab the next item
            ProjectComponent pcTemp;
            int startIndex = thisNumber;
            // The scan stops once the depth rises above this task's depth (the subtree has been
            // left). The first task with the same parent is the sibling to swap with.
            for (i=startIndex;i<sortedKeysSize;i++) {
                pcTemp = pcs.get(sortedKeys.elementAt(i));
                if (pcTemp != null) {
                    int peerLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pcTemp);
                    if (peerLevel < thisLevel) //no valid child found
                        break;
                    if (pc.getParentId().equals(pcTemp.getParentId())) {
                        pcPeer = pcTemp;
                        foundPeer = true;
                        break; //stop with "Found" TRUE
                    }
                }
            }
            if (foundPeer) {
                currentNumber = 0;
                try {
                    currentNumber = Integer.parseInt(pcPeer.getTaskNumber());
                } catch (Exception e) {}
                //now determine children
                Vector pcChildren = CommonTaskHelper.getProjectComponentChildrenVector(pcs, pc);
                //the peer moves up past this task and its children
                int upDelta = 1 + pcChildren.size();
                //this task moves down past the peer and its children
                int downDelta = 1;
                Vector peerChildren = CommonTaskHelper.getProjectComponentChildrenVector(pcs, pcPeer);
                downDelta += peerChildren.size();
                //need to update our #
                //down by downDelta
                pc.setTaskNumber((thisNumber+downDelta)+"");
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pc);
                for (i=0;i<pcChildren.size();i++) {
                    ProjectComponent pcChild = (ProjectComponent)pcChildren.elementAt(i);
                    int oldNumber = 0;
                    try {
                        oldNumber = Integer.parseInt(pcChild.getTaskNumber());
                    } catch (Exception e) {}
                    pcChild.setTaskNumber((oldNumber+downDelta)+"");
                    DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcChild);
                }
                //need to update other task #
                //up by upDelta
                pcPeer.setTaskNumber((currentNumber-upDelta)+"");
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcPeer);
                for (i=0;i<peerChildren.size();i++) {
                    ProjectComponent pcChild = (ProjectComponent)peerChildren.elementAt(i);
                    int oldNumber = 0;
                    try {
                        oldNumber = Integer.parseInt(pcChild.getTaskNumber());
                    } catch (Exception e) {}
                    pcChild.setTaskNumber((oldNumber-upDelta)+"");
                    DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcChild);
                }
            }
        }
        else if (mode.equals("MOVE_TOP")) {
            //Check if any point above this (past parent) at SAME level exists
            if (thisNumber < 2) return; //can't go top
            // get peer level and top peer if it exists
            ProjectComponent pcPeer = null;
            int currentNumber, thisLevel;
            boolean foundPeer = false;
            thisLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pc);
            // Get ascending list of keys
            Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);
            int i, sortedKeysSize = sortedKeys.size();
            // Grab the previous item
            int startIndex = thisNumber - 2;
            for (i=startIndex;i>=0;i--) { //first will be 2nd in list or next task up
                ProjectComponent pcTemp = pcs.get(sortedKeys.elementAt(i));
                if (pcTemp != null) {
                    //Check for siblings of the parent nearer than the parent
                    if (pc.getParentId().equals(pcTemp.getComponentId()))
                        break;
                    int peerLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pcTemp);
                    if (peerLevel == thisLevel) {
                        foundPeer = true;
                        // The scan keeps going so that pcPeer ends as the topmost same-level task
                        // below the parent, and this task takes that peer's number.
                        pcPeer = pcTemp; //continue to search for a lower # sib at same level
                    }
                }
            }
            if (foundPeer) { //at top!
                currentNumber = 0; //current number is new number
                try {
                    currentNumber = Integer.parseInt(pcPeer.getTaskNumber());
                } catch (Exception e) {}
                //how much are we moving up? it's a positive number in this context
                int upDelta = thisNumber - currentNumber;

                //now determine children (and calc down delta)
                Vector pcChildren = CommonTaskHelper.getProjectComponentChildrenVector(pcs, pc);
                //items above move down past this task and its children
                int downDelta = 1 + pcChildren.size(); //add 1 for us
                //need to update our #
                //up by upDelta
                pc.setTaskNumber((currentNumber)+"");
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pc);
                for (i=0;i<pcChildren.size();i++) {
                    ProjectComponent pcChild = (ProjectComponent)pcChildren.elementAt(i);
                    int oldNumber = 0;
                    try {
                        oldNumber = Integer.parseInt(pcChild.getTaskNumber());
                    } catch (Exception e) {}
                    pcChild.setTaskNumber((oldNumber-upDelta)+"");
                    DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcChild);
                }

                //need to update other tasks at this level # &
                //down by downDelta
                int oldNumber;
                ProjectComponent pcTemp;
                startIndex = currentNumber - 1;
                // Sorted indices currentNumber-1 through thisNumber-2 are the tasks previously
                // numbered currentNumber through thisNumber-1. Each moves down by the size of this
                // task's subtree.
                for (i=startIndex;i<thisNumber-1;i++) {
                    pcTemp = pcs.get(sortedKeys.elementAt(i));
                    oldNumber = 0;
                    try {
                        oldNumber = Integer.parseInt(pcTemp.getTaskNumber());
                    } catch (Exception e) {}
                    pcTemp.setTaskNumber((oldNumber+downDelta)+"");
                    DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcTemp);
                }
            }
        }
        else if (mode.equals("MOVE_BOTTOM")) {
            //Check if any point below this at SAME level exists
            if (thisNumber == lastNumber) return; //can't go any lower
            // get peer level and reference to peer if it exists
            ProjectComponent pcPeer = null;
            int currentNumber, thisLevel;
            boolean foundPeer = false;
            thisLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pc);
            // Get ascending list of keys
            Vector sortedKeys = pcs.sortObjects("_NUM_TaskNumber", true);
            int i, sortedKeysSize = sortedKeys.size();
            // Grab the last sibling below us before the level drops
            int startIndex = thisNumber;
            ProjectComponent pcTemp;
            for (i=startIndex;i<sortedKeysSize;i++) {
                pcTemp = pcs.get(sortedKeys.elementAt(i));
                if (pcTemp != null) {
                    int peerLevel = CommonTaskHelper.getTaskHierarchyDepth(pcs, pcTemp);
                    if (peerLevel < thisLevel) //no valid peer left
                        break;
                    if (pc.getParentId().equals(pcTemp.getParentId())) {
                        foundPeer = true;
                        // The last same-parent task found before the depth rises is the bottom
                        // sibling. Its subtree decides where this task lands.
                        pcPeer = pcTemp; //continue to search for next peer (lower level)
                    }
                }
            }
            if (foundPeer) {
                currentNumber = 0; //current number is new number
                try {
                    currentNumber = Integer.parseInt(pcPeer.getTaskNumber());
                } catch (Exception e) {}
                //need to find the highest/last child of this peer (if any)
                Vector peerChildren = CommonTaskHelper.getProjectComponentChildrenVector(pcs, pcPeer);
                // currentNumber becomes the number of the last task in the bottom sibling's
                // subtree, and this task's subtree is placed to end there.
                currentNumber += peerChildren.size(); //mark this number and we will move parent below this

                //get children of this one
                Vector pcChildren = CommonTaskHelper.getProjectComponentChildrenVector(pcs, pc);

                //calculate deltas
                //other items move UP by upDelta
                int upDelta = 1 + pcChildren.size();
                //this task and its children move down by downDelta
                int downDelta = currentNumber - thisNumber - pcChildren.size();

                //need to update our #
                //down by downDelta
                pc.setTaskNumber((thisNumber+downDelta)+"");
                DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pc);
                for (i=0;i<pcChildren.size();i++) {
                    ProjectComponent pcChild = (ProjectComponent)pcChildren.elementAt(i);
                    int oldNumber = 0;
                    try {
                        oldNumber = Integer.parseInt(pcChild.getTaskNumber());
                    } catch (Exception e) {}
                    pcChild.setTaskNumber((oldNumber+downDelta)+"");
                    DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcChild);
                }

                //other tasks @ this # level up by upDelta
                int oldNumber;
                // This starts at the sorted index just after this task's subtree and runs through
                // the old currentNumber, so only the tasks that were between the subtree and the
                // bottom sibling's end are shifted up.
                startIndex = thisNumber + upDelta - 1;
                for (i=startIndex;i<currentNumber;i++) {
                    pcTemp = pcs.get(sortedKeys.elementAt(i));
                    oldNumber = 0;
                    try {
                        oldNumber = Integer.parseInt(pcTemp.getTaskNumber());
                    } catch (Exception e) {}
                    pcTemp.setTaskNumber((oldNumber-upDelta)+"");
                    DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().update(pcTemp);
                }
            }
        }
    }
}
