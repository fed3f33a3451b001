/*
 * Builds the task sets the task UI shows, either for one project or for a project with the tasks
 * of each project it mirrors rolled in. getProjectTasks loads hierarchy nodes from the task
 * service and converts them into a ProjectComponentSet. getProjectComponentSetMirrorRollup starts
 * from that set. For each mirrored project it then adds a synthetic parent component that carries
 * rolled-up metrics, and re-keys, renumbers and reparents that project's tasks beneath it.
 * getFilteredProjectTasks picks the converter that omits placeholders for agile projects.
 */
package com.borland.bms.teamfocus.task;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.platform.database.TaskConverterHelper;
import com.melvario.util.StringHelper;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskUIHelper
{
   // called to retrieve task hierarchy

   public static ProjectComponentSet getProjectTasks(String projectId)
   {
      List<TaskNode> taskNodes = ServiceFactory.getInstance().getTaskService().getTaskHierarchyNodes(projectId);
      ProjectComponentSet pcs = new ProjectComponentSet();
      TaskConverterHelper.convertToProjectComponentSet(pcs, taskNodes);
      return pcs;
   }

   /**
    * Task numbers continue after the main project's components. For example, with 10 local
    * components the first mirror parent becomes task 11 and a mirrored task numbered 3 becomes 14.
    * The next mirror then starts after 11 plus that project's component count.
    */
   public static ProjectComponentSet getProjectComponentSetMirrorRollup(String projectID)
   {
      //Pull the main project task set first
      ProjectComponentSet pcs = getProjectTasks(projectID);

      // now pull all mirrors to this project if any
      List<String> projectIds = getMirrorInterDependencyIdVector(projectID);
      // With no mirrored projects the plain task set is returned unchanged.
      if (projectIds.size() <= 0) {
         return pcs;
      }
      List<ProjectComponent> topLevelTasks = new ArrayList<ProjectComponent>();
      int lastTaskNumber = pcs.getLocalHashMap().size();
      // Synthetic parent ids count upward from the highest id already in the set.
      long nextId = pcs.getHighestID();

      // Loop through each project get it's tasks and add them as top -level tasks
      for (String sourceId : projectIds) {
         // Get the project to determine the name -- only use top level tasks as children of the task we are adding
         Project targetProject = ServiceFactory.getInstance().getProjectService().getProject(sourceId);
         // Create the parent task that represents the mirrored project
         ProjectComponent pcParent = new ProjectComponent();
         lastTaskNumber++;
         String s = ++nextId + "";
         // Left-pads the counter with zeros to ten characters after the prefix "99"; for example,
         // nextId 42 gives "99" + "00000000" + "42".
         pcParent.setComponentId("99" + StringHelper.repeatedString("0", (10 - s.length())) + s);
         pcParent.setProjectId(projectID);
         pcParent.setExternalId(sourceId);
         pcParent.setSyncData(sourceId + "000000000000");
         pcParent.setTypeName("External " + CommonAdminHelper.getDisplayLabel("Project"));
         pcParent.setComponentName(targetProject.getName());
         pcParent.setTaskNumber("" + lastTaskNumber);
         pcs.addProjectComponent(pcParent.getComponentId(), pcParent);

         // Get list of tasks for the project we are mirroring
         HashMap dependencyMap = new HashMap();
         ProjectComponentSet sourceTasks = getProjectTasks(sourceId);
         // Each source task is removed under its original id, rewritten so its id and parent id
         // start with "9", and re-added under the new id, so parent links inside the mirrored
         // project stay consistent with each other.
         for (ProjectComponent pc : sourceTasks.getLocalHashMap().values()) {
            pcs.removeProjectComponent(pc.getComponentId());
            if (pc.getParentId() == null || "".equals(pc.getParentId())) {
               topLevelTasks.add(pc);
            }

            pc.setStartDateDependency("");
            pc.setStartDateDependencyAdjustment("0");
            // Start dependencies are always cleared. The target dependency survives only when it
            // is exactly this value with a zero adjustment, and both adjustments are reset to "0".
            if (!("000000000000000000000000_START".equals(pc.getTargetDateDependency())
                  && "0".equals(pc.getTargetDateDependencyAdjustment().trim()))) {
               pc.setTargetDateDependency("");
            }
            pc.setTargetDateDependencyAdjustment("0");
            pc.setAdvancedIds("");
            pc.setComponentId("9" + pc.getComponentId().substring(1));
            if (pc.getParentId() != null && pc.getParentId().length() > 0) {
               pc.setParentId("9" + pc.getParentId().substring(1));
            }

            pc.setExternalId(sourceId);
            pc.setProjectId(projectID);
            dependencyMap.put(pc.getComponentId(), pc.getComponentId());

            // fill in the sync data when it is missing
            if (pc.getSyncData().length() == 0) {
               pc.setSyncData(sourceId + pc.getComponentId());
            }
            // Integer.parseInt throws NumberFormatException if a source task number is not an
            // integer.
            pc.setTaskNumber("" + (lastTaskNumber + Integer.parseInt(pc.getTaskNumber())));
            pcs.addProjectComponent(pc.getComponentId(), pc);
         }

         // add the rolled-up values to the project component
         setProjectRolledUpMetrics(pcParent, sourceId);
         // Runs after all of this project's tasks have their new ids, so the parent's child list
         // holds the prefixed ids. Clearing the list afterwards keeps one project's top-level
         // tasks from landing under the next parent.
         setupParentChild(pcParent, topLevelTasks);
         topLevelTasks.clear();
         lastTaskNumber += sourceTasks.getLocalHashMap().size();
      }
      return pcs;
   }

   /**
    * Joins the children's component ids with commas into the parent's child list and points each
    * child at the parent; two children give "id1,id2", and no children give an empty list.
    */
   private static void setupParentChild(ProjectComponent parent, List<ProjectComponent> children)
   {
      // set the children list and each child parent id
      String childList = "";
      String parentId = parent.getComponentId();
      for (ProjectComponent child : children) {
         childList += (childList.length() > 0 ? "," : "");
         childList += child.getComponentId();
         child.setParentId(parentId);
      }

      // set the parent
      parent.setChildList(childList);

   }

   /**
    * Collects the target ids of "MirrorTasks" inter-dependencies and skips any that point back at
    * the project itself. The HashSet drops duplicates, so the returned list holds each target
    * once, in no fixed order.
    */
   private static List<String> getMirrorInterDependencyIdVector(String projectId)
   {

      List<InterDependency> idSet = ServiceFactory.getInstance().getProjectService().findInterDependencies(projectId);
      Set<String> projectIds = new HashSet<String>();
      for (InterDependency iDep : idSet) {
         if (StringUtil.equals(iDep.getTypeId(), "MirrorTasks") && !StringUtil.equals(iDep.getTargetId(), projectId)) {
            projectIds.add(iDep.getTargetId());
         }
      }

      List<String> projectIdList = new ArrayList<String>();
      projectIdList.addAll(projectIds);

      return projectIdList;
   }

   /**
    * Fills the synthetic parent with the mirrored project's start and target dates, planned and
    * spent hours, and planned and spent cost from the metric factories. Each value is formatted as
    * text that is empty when the metric is null.
    */
   private static void setProjectRolledUpMetrics(ProjectComponent pc, String projectId)
   {

      pc.setStartDate(TaskUIFormatUtil.dateToString(MetricFactory.getStartDateMetric().getStartDate(projectId)));
      pc.setTargetDate(TaskUIFormatUtil.dateToString(MetricFactory.getTargetDateMetric().getTargetDate(projectId)));
      pc.setPlannedManHours(TaskUIFormatUtil.decimalToString(MetricFactory.getPlannedHoursMetric().getPlannedHours(projectId)));
      pc.setSpentManHours(TaskUIFormatUtil.decimalToString(MetricFactory.getSpentHoursMetric().getSpentHours(projectId)));
      pc.setPlannedCost(TaskUIFormatUtil.moneyAmountToString(MetricFactory.getPlannedCostMetric().getPlannedCost(projectId)));
      pc.setSpentCost(TaskUIFormatUtil.moneyAmountToString(MetricFactory.getSpentCostMetric().getSpentCost(projectId)));
   }

   /**
    * Loads the project to choose the converter; agile projects use the variant without
    * placeholders, and others take the same path as getProjectTasks.
    */
   public static ProjectComponentSet getFilteredProjectTasks(String projectId)
   {
      Project project = ServiceFactory.getInstance().getProjectService().getProject(projectId);
      if (project.isAgile()) {
         return getAgileProjectTasks(projectId);
      } else {
         return getProjectTasks(projectId);
      }
   }

   public static ProjectComponentSet getAgileProjectTasks(String projectId)
   {
      List<TaskNode> taskNodes = ServiceFactory.getInstance().getTaskService().getTaskHierarchyNodes(projectId);
      ProjectComponentSet pcs = new ProjectComponentSet();
      TaskConverterHelper.convertToProjectComponentSetWithoutPlaceHolders(pcs, taskNodes);
      return pcs;
   }

}
