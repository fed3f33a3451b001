/*
 * Applies one set of batch edits, given as form strings, to each task in a list, saves the changed
 * tasks in one call, then optionally copies the tasks to another project, runs a subtree save
 * command, and marks the project viewed for the user. In every field an empty string means "leave
 * as is", and "_NOTSET_" means clear the value. Two public helpers rewrite the task's man-hour
 * resources, one for skill-class user assignment and one for assignment status, and each reports
 * whether it changed anything so the caller knows to save the task.
 */
package com.borland.bms.teamfocus.wbs;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.service.GeminiServiceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class BatchSettingsSaveHelper {

    /**
     * Every String parameter must be non-null, because each one has .length() called on it. Tasks
     * that getTaskDetail cannot find are skipped without error.
     */
    public static void processBatchTaskSave(String userId, String projectId, List<String> taskIdList, String tasksToIgnore, String typeId, String priorityId, String ownerId,
            String statusId, String startDate, String completionDate, String completionDateModel, String percentCompleteModel, String percentComplete, String copyToProjectId,
            String copyToTemplateId, String skillClassIdList, String resourceIdList, String unassignSkillClassIdList, String unassignResourceIdList, String subTaskMode,
            HashMap<String, HashMap<String, String>> resourceAssignMap, String duration) {

        List<Task> tasksToBeSaved = new ArrayList<Task>();
        
        // Becomes true once any found task sees a non-empty completionDateModel, and is passed to
        // the single saveTasks call for the whole batch.
        boolean isBatchCompletionModel = false;
        for (String taskId : taskIdList) {

            // get full details
            Task task = ServiceFactory.getInstance().getTaskService().getTaskDetail(projectId, taskId);
            // Set when the start date is cleared under a non-levelled model; the start date is
            // then left alone and the model change further down is skipped for this task.
            boolean startDateNotSetWithFrontLoad = false;
            boolean taskChanged = false;

            if (null != task) {

                // task type
                if (typeId.length() > 0) {
                    task.setTypeId(typeId.equals("_NOTSET_") ? "" : typeId);
                    taskChanged = true;
                }

                // priority
                if (priorityId.length() > 0) {
                    task.setPriorityId(priorityId);
                    taskChanged = true;
                }

                // owner
                if (ownerId.length() > 0) {
                    task.setOwnerId(ownerId.equals("_NOTSET_") ? "" : ownerId);
                    taskChanged = true;
                }

                // status
                if (statusId.length() > 0) {
                    task.setStatusId(statusId);
                    taskChanged = true;
                }

                // start date
                if (startDate.length() > 0) {
                    String startDateString = (startDate.equals("_NOTSET_")) ? "" : startDate;

                    // Example: startDate "_NOTSET_" with model "FRONT_AVAIL" gives "" with a
                    // non-LEVELLED model, so only the flag is set. With model "" or "LEVELLED",
                    // the start dependency is cleared and startDateString goes to
                    // DateFormatUtil.parseDate.
                    if ((startDateString.equals("")) && (completionDateModel.length() > 0)
                            && (!completionDateModel.equals("LEVELLED"))) {
                        startDateNotSetWithFrontLoad = true;
                    } else {
                        task.setStartDateDependency("");
                        task.setStartDate(DateFormatUtil.parseDate(startDateString));
                        taskChanged = true;
                    }
                }

                // completion date
                if (completionDate.length() > 0) {
                    // A completion date is applied only when the model resolves to LEVELLED;
                    // otherwise completionDate is ignored. The target-date dependency and its
                    // adjustment are cleared first so the explicit date stands alone.
                    if (Task.WORKLOAD_DIST_TYPE.LEVELLED.equals(Task.WORKLOAD_DIST_TYPE.fromWorkloadDistributionModelString(completionDateModel))) {
                        task.setTargetDateDependency("");
                        task.setTargetDateDependencyAdjustment(0);

                        // if it is "_NOTSET_", that means set to null
                        if ("_NOTSET_".equals(completionDate)) {
                            task.setTargetDate(null);
                        } else {
                            task.setTargetDate(DateFormatUtil.parseDate(completionDate));
                        }
                        taskChanged = true;
                    }
                }

                // Any non-empty model marks the task changed even if nothing differs, so every
                // found task is saved whenever a model is chosen.
                if (completionDateModel.length() > 0) {
                    taskChanged = true;
                    isBatchCompletionModel = true;
                }

                // "_NOTSET_" becomes "", which clears the duration dependency like a cleared
                // completion date.
                if (duration.length() > 0) {
                    String durationString = (duration.equals("_NOTSET_")) ? "" : duration;
                    if (durationString.length() > 0) {
                        // Runs after the completion-date block, so a duration replaces any
                        // dependency cleared there. Integer.parseInt throws NumberFormatException
                        // on non-numeric text, which ends the whole batch before anything is
                        // saved; "5" gives an adjustment of 5.
                        task.setTargetDateDependency("000000000000000000000000_START");
                        task.setTargetDateDependencyAdjustment(Integer.parseInt(durationString));
                    } else {
                        task.setTargetDateDependency("");
                        task.setTargetDateDependencyAdjustment(0);
                    }
                    taskChanged = true;
                }

                // completion date model
                if (completionDateModel.length() > 0 && !startDateNotSetWithFrontLoad) {
                    // If the front-loading (greedy) model is chosen, remove the selected task
                    // from tasksToIgnore
                    if (completionDateModel.contains("FRONT_AVAIL") && tasksToIgnore.startsWith(taskId)) {
                        // Remove taskId from tasksToIgnore, length of the fixed part of tasksToIgnore
                        // is 12
                        tasksToIgnore = tasksToIgnore.substring(12);
                        if (tasksToIgnore.startsWith(",")) {
                            tasksToIgnore = tasksToIgnore.substring(1);
                        }
                    }
                    // The model is written only when it differs from the task's current one.
                    if (!task.getWorkloadDistModel().equals(Task.WORKLOAD_DIST_TYPE.fromWorkloadDistributionModelString(completionDateModel))) {
                        task.setWorkloadDistModel(Task.WORKLOAD_DIST_TYPE.fromWorkloadDistributionModelString(completionDateModel));
                        taskChanged = true;
                    }
                }

                // completion percent
                if (percentCompleteModel.length() > 0) {
                    // "Manually" maps to the constant name "Manual"; any other value must match a
                    // PERCENTAGE_MODEL constant exactly, or valueOf throws
                    // IllegalArgumentException. percentComplete is applied only together with a
                    // model.
                    String value = (percentCompleteModel.equals("Manually")) ? "Manual" : percentCompleteModel;
                    task.setPercentageModel(Task.PERCENTAGE_MODEL.valueOf(value));
                    if (percentComplete.length() > 0) {
                        task.setPercentage(percentComplete.equals("_NOTSET_") ? null : StringUtil.parseToBigDecimal(percentComplete));
                    }
                    taskChanged = true;
                }
                
                // resource assignment status
                if (resourceAssignMap.size() > 0) {
                    // The helper is called before the || so it runs even when taskChanged is
                    // already true.
                    taskChanged = setResourceAssignmentStatus(task, resourceAssignMap) || taskChanged;
                }

                // skill class resources
                if (skillClassIdList.length() > 0 || resourceIdList.length() > 0 || unassignSkillClassIdList.length() > 0 || unassignResourceIdList.length() > 0) {
                    HashMap<String, String> skillClassIdMap = new HashMap<String, String>();

                    List<String> tmpSkillClassIdList = new ArrayList<String>();
                    List<String> tmpResourceIdList = new ArrayList<String>();

                    // The assign lists take precedence: if both assign and unassign skill lists
                    // are given, only the assign pair is used. If only resourceIdList or
                    // unassignResourceIdList is non-empty, both lists stay empty and nothing
                    // changes.
                    String mode = "All";

                    if (skillClassIdList.length() > 0) {
                        tmpSkillClassIdList = StringUtil.csvStringToList(skillClassIdList, ',');
                        tmpResourceIdList = StringUtil.csvStringToList(resourceIdList, ',');
                    } else if (unassignSkillClassIdList.length() > 0) {
                        tmpSkillClassIdList = StringUtil.csvStringToList(unassignSkillClassIdList, ',');
                        tmpResourceIdList = StringUtil.csvStringToList(unassignResourceIdList, ',');
                        mode = "Unassigned";
                    }

                    // The lists are paired by position. Skills "A,B" with resources "u1,_NOTSET_"
                    // give A→u1 and B→"", which clears B's user. When the sizes differ the map
                    // stays empty and the helper makes no change.
                    if (tmpSkillClassIdList.size() != tmpResourceIdList.size()) {
                        System.err.println("The size of the skill class id list did not match the size of the resource id list.");
                    } else {
                        for (int i = 0; i < tmpSkillClassIdList.size(); i++) {
                            String skillClassId = tmpSkillClassIdList.get(i);
                            String userID = tmpResourceIdList.get(i);
                            userID = userID.equals("_NOTSET_") ? "" : userID;
                            skillClassIdMap.put(skillClassId, userID);
                        }
                    }
                    
                    taskChanged = setSkillClassResourceForTask(task, mode, skillClassIdMap) || taskChanged;
                }
            } // endif null != task

            // if the task changed, add it to the task list
            if (taskChanged) {
                tasksToBeSaved.add(task);
            }
        } // end foreach taskID

        // if any of the tasks changed, save them all
        if (tasksToBeSaved.size() > 0) {
            // Only changed tasks are saved, and all of them go in one service call.
            ServiceFactory.getInstance().getTaskService().saveTasks(tasksToBeSaved, false, isBatchCompletionModel);
        }

        // try to copy the task to another project
        if (copyToProjectId.length() > 0) {
            // The copy uses the full taskIdList, not just the changed tasks, and runs after the
            // save.
            ServiceFactory.getInstance().getTaskService().copyTaskToDifferentProject(taskIdList, projectId, copyToProjectId);
        }
        
        // save as subtree
        if (subTaskMode.length() > 0) {
            try {
                // subTaskMode must name a TASK_SAVE_MODE constant, or valueOf throws
                // IllegalArgumentException. That is caught below, as are command failures, and
                // only printed, so the project is still marked viewed.
                ServiceCommand command = SaveTaskCommandFactory.createCommand(Task.TASK_SAVE_MODE.valueOf(subTaskMode), null, projectId, null, taskIdList);        
                GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(command);
            } catch (UnsupportedOperationException usoe) {
                usoe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }            
        }
        
     // update the project viewed time for the particular user
        GeminiServiceFactory.getInstance().getUserService().markProjectViewed(userId, projectId);
        
    }
    
    /**
     * Accepts only "All" or "Unassigned"; any other mode, or a null task, returns false without
     * touching resources.
     */
    public static boolean setSkillClassResourceForTask(Task task, String mode, HashMap<String, String> skillResourceMap) {

        boolean hasChanged = false;
        if (!mode.equals("All") && !mode.equals("Unassigned")) {
            System.out.println("setSkillClassResourceForPCS called with invalid mode");
            return hasChanged;
        }

        if (task == null) {
            return hasChanged;
        }

        Collection<ManHourResource> resources = task.getManHourResources();
        for (ManHourResource res : resources) {
            String userId = res.getUserId();

            // A resource qualifies when its user id is blank or does not start with "2". In
            // "Unassigned" mode it must also have a blank user id. Example: in Unassigned mode
            // "1x" is skipped and null is processed; in All mode both are processed.
            if ((StringUtil.isBlank(userId) || !userId.startsWith("2")) && !(mode.equals("Unassigned") && !StringUtil.isBlank(userId))) {
                String skillClassId = res.getSkillClassId();
                String newUserId = skillResourceMap.get(skillClassId);
                // A skill class missing from the map, or mapped to "_DONTCHANGE_", leaves the
                // resource as is. A blank value removes the user. Any other value assigns that
                // user and copies the profile's cost center when a profile is found.
                if ((newUserId != null) && (!newUserId.equals("_DONTCHANGE_"))) {
                    if (StringUtil.isBlank(newUserId)) {
                        res.setUserId(null);
                    } else {
                        res.setUserId(newUserId);
                        // update the cost center ID too
                        UserProfile profile = ServiceFactory.getInstance().getUserService().getUserProfile(newUserId);
                        if (profile != null) {
                            String costCenterId = profile.getCostCenterId();
                            res.setCostCenterId(costCenterId);
                        }
                    }
                    hasChanged = true;
                }
            }
        }
        return hasChanged;
    }
    
    /**
     * Rules are keyed first by the resource's current status id and then by "ALL" or by user id.
     * Returns true if any status was set, even to the same value.
     */
    public static boolean setResourceAssignmentStatus(Task task, HashMap<String, HashMap<String, String>> resourceAssignMap) {
        boolean changedStatus = false;
        
        Collection<ManHourResource> resources = task.getManHourResources();
        HashMap<String, String> assignmentMap = null;
        
        //loop through each resource in man hour resources
        
        for (ManHourResource res : resources) {            
            String userId = res.getUserId();
            // Uses the same user-id exclusion as setSkillClassResourceForTask, except that only a
            // null id, not a blank one, counts as missing here.
            if ((userId == null) || (!userId.startsWith("2"))) {
                
                String status = (res.getStatusId() != null) ? res.getStatusId().getResourceStatusId() : "";
                if (status == null || "".equals(status)) {
                    status = "000000000003"; // proposed
                }
                
                // retrieve the map for a specific status
                assignmentMap = resourceAssignMap.get(status);
                
                if (assignmentMap == null) {
                    continue;
                }
                
                // retrieve an overriding status from the "ALL" rules, if it exists
                // there can only be one status per local user
                String allStatus = assignmentMap.get("ALL");                    
                // Example: rules {S: {"ALL": X, "u1": Y}}. A resource with status S is set to X,
                // and u1's resource is then set to Y, because the per-user lookup runs second.
                if (allStatus != null) {
                    res.setStatusId(Project.RESOURCE_STATUS.fromResourceStatusId(allStatus));
                    changedStatus = true;
                }
                
                // retrieve if a target status exists
                String targetStatus = assignmentMap.get(res.getUserId());
                if (targetStatus != null) {
                    res.setStatusId(Project.RESOURCE_STATUS.fromResourceStatusId(targetStatus));
                    changedStatus = true;
                }                
            }            
        }        
        return changedStatus;        
    }

}
