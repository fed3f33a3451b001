/*
 * Converts tasks between the task service model (Task, TaskNode, ManHourResource, CostResource)
 * and the string-based ProjectComponent and TaskResource records. convertToTask goes one way: it
 * creates or loads a Task and copies the component's fields onto it, turning blanks into null or
 * zero. The convertToProjectComponent overloads go the other way, turning nulls into blanks,
 * building a TaskResourceSet from the task's resources, listing child ids, replacing values with
 * rolled-up metrics for tasks that have children, and finally flattening the resources into
 * delimited strings. The set builders walk a node tree recursively and number each component as it
 * is added.
 */
package com.melvario.platform.database;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.task.BaseNode;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskNode;
import com.borland.bms.teamfocus.task.TaskUIFormatUtil;
import com.melvario.itimpact.actionhandlers.task.TaskBO;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.util.CommonFunctions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class TaskConverterHelper {
	/**
	 * The component id "newcomponent" makes a fresh task for the project; any other id loads the
	 * stored task, whose fields are then overwritten. Percentage, percentage model and both
	 * adjustment strings must be non-null, because equals is called on them directly; only the two
	 * dates are null-checked.
	 */
	public static Task convertToTask(ProjectComponent pc) {
		Task task = null;
		if (pc.getComponentId().equals("newcomponent")) 
		{
			task = TeamFocusObjectFactory.createTask(pc.getProjectId());
			task.getPrimaryKey().setProjectId(pc.getProjectId());
		}
		else 
		{
			task = ServiceFactory.getInstance().getTaskService().getTaskDetail(pc.getProjectId(), pc.getComponentId());
		}
		
		task.setParentId(pc.getParentId());
		task.setAdvancedIds(StringUtil.emptyToNull(pc.getAdvancedIds()));
		task.setAdvancedRule(pc.getAdvancedRule());
		task.setDescription(StringUtil.emptyToNull(pc.getDescription()));
		task.setDurationModel(pc.getDurationModel());
		task.setExternalId(StringUtil.emptyToNull(pc.getExternalId()));
		task.setLastUpdated(StringUtil.emptyToNull(pc.getLastUpdated()));
		task.setName(pc.getComponentName());
		task.setNotes(StringUtil.emptyToNull(pc.getNotes()));
		task.setOwnerId(StringUtil.emptyToNull(pc.getOwnerId()));
		// A blank percentage clears the value; any other text is parsed into a BigDecimal.
		if (!pc.getPercentage().equals(""))
		{
			task.setPercentage(StringUtil.parseToBigDecimal(pc.getPercentage()));
		}
		else 
		{
			task.setPercentage(null);
		}
		
		// a blank percentage model means manual
		if (pc.getPercentageModel().equals(""))
		{
			task.setPercentageModel(Task.PERCENTAGE_MODEL.Manual);
		}
		else 
		{
			// A non-blank name that matches none of the three names sets nothing, so the task
			// keeps the model it was loaded or created with.
			if (pc.getPercentageModel().equals(Task.PERCENTAGE_MODEL.Computed.name()))
			{
				task.setPercentageModel(Task.PERCENTAGE_MODEL.Computed);
			}
			else if (pc.getPercentageModel().equals(Task.PERCENTAGE_MODEL.Averaged.name()))
			{
				task.setPercentageModel(Task.PERCENTAGE_MODEL.Averaged);
			}
			else if (pc.getPercentageModel().equals(Task.PERCENTAGE_MODEL.Weighted.name()))
			{
				task.setPercentageModel(Task.PERCENTAGE_MODEL.Weighted);
			}
		}
		
		task.setPriorityId(StringUtil.emptyToNull(pc.getPriorityId()));
		task.setProperties(StringUtil.emptyToNull(pc.getProperties()));
		task.setStartDateDependency(StringUtil.emptyToNull(pc.getStartDateDependency()));
		// A blank adjustment is stored as 0; other text goes through Integer.parseInt, which
		// throws NumberFormatException for input such as "2.5".
		if (pc.getStartDateDependencyAdjustment().equals(""))
		{
			task.setStartDateDependencyAdjustment(0);
		}
		else 
		{
			task.setStartDateDependencyAdjustment(Integer.parseInt(pc.getStartDateDependencyAdjustment()));
		}
		task.setStatusId(pc.getStatusId());
		task.setTargetDateDependency(pc.getTargetDateDependency());
		
		if (pc.getTargetDateDependencyAdjustment().equals(""))
		{
			task.setTargetDateDependencyAdjustment(0);
		}
		else 
		{
			task.setTargetDateDependencyAdjustment(Integer.parseInt(pc.getTargetDateDependencyAdjustment()));
		}
		task.setTypeId(StringUtil.emptyToNull(pc.getTypeId()));
		task.setWorkloadDistModel(Task.WORKLOAD_DIST_TYPE.fromWorkloadDistributionModelString(pc.getWorkloadDistModel()));
		
		
		// A null or blank date clears the task's date; otherwise the text is parsed with
		// DateFormatUtil.parseDate.
		if(null != pc.getStartDate() && !pc.getStartDate().equals("") ) {
			task.setStartDate(DateFormatUtil.parseDate(pc.getStartDate()));
		} else {
			task.setStartDate(null);
		}
		if(null != pc.getTargetDate() && !pc.getTargetDate().equals("") ) {
			task.setTargetDate(DateFormatUtil.parseDate(pc.getTargetDate()));
		} else {
			task.setTargetDate(null);
		}
		
		return task;
	}
	
	/**
	 * Works depth-first: each node is added before its children are visited, so task numbers
	 * follow preorder. For root A with children B and C, where B has child D and ids are distinct,
	 * the numbers are A=1, B=2, D=3, C=4.
	 */
	public static void convertToProjectComponentSet(ProjectComponentSet pcs, List<TaskNode> taskNodes) {
		int i=0;
		for (TaskNode taskNode : taskNodes) {
			ProjectComponent pc = convertToProjectComponent(taskNode);
			// The number is the set's size plus one at the moment of adding, so it depends on
			// everything added earlier, including components from previous calls on the same set.
			pc.setTaskNumber(new Integer(pcs.getLocalHashMap().size() + 1).toString());
			BaseNode parent = taskNode.getParent();
			// When the parent node is a TaskNode, the parent id comes from that node's task and
			// replaces the parent id copied from the task itself.
			if(parent!=null && parent instanceof TaskNode) {
				pc.setParentId(((TaskNode)parent).getTask().getTaskId());
            }
			List<TaskNode> childNodes = taskNode.getChildTasks();
			// The child list is set here even when the task has no id, which
			// convertToProjectComponent skips.
			pc.setChildList(extractChildList(childNodes));
			
			pcs.addProjectComponent(pc.getComponentId(), pc);
			convertToProjectComponentSet(pcs, childNodes);
			++i;
		}
	}
	
	/**
	 * A null task gives an empty component. Unlike the TaskNode overload, the children come from a
	 * task service subtree lookup, one service call for each task that has an id. The task's own
	 * percentage is kept, because the metric percentage is not read here.
	 */
	public static ProjectComponent convertToProjectComponent(Task task) {
		ProjectComponent pc = new ProjectComponent();
		if (task == null) return pc;
		pc.setProjectId(task.getProjectId());
		pc.setComponentId(task.getTaskId());
		pc.setProperties(StringUtil.nullToEmpty(task.getProperties()));
		pc.setAdvancedIds(StringUtil.nullToEmpty(task.getAdvancedIds()));
		pc.setAdvancedRule(StringUtil.nullToEmpty(task.getAdvancedRule()));
		pc.setDescription(StringUtil.nullToEmpty(task.getDescription()));
		pc.setDurationModel(StringUtil.nullToEmpty(task.getDurationModel()));
		pc.setDynamicResources("Yes");
		pc.setExternalId(StringUtil.nullToEmpty(task.getExternalId()));
		pc.setLastUpdated(StringUtil.nullToEmpty(task.getLastUpdated()));
		pc.setComponentName(StringUtil.nullToEmpty(task.getName()));
		pc.setNotes(StringUtil.nullToEmpty(task.getNotes()));
		pc.setOwnerId(StringUtil.nullToEmpty(task.getOwnerId()));
		pc.setParentId(StringUtil.nullToEmpty(task.getParentId()));
		// The percentage is formatted to two decimal places, or left blank when null.
		pc.setPercentage((task.getPercentage() == null) ? "" : StringUtil.parseBigDecimal(task.getPercentage(),2));
		// store the percentage model by name; a manual model becomes a blank string
		if (task.getPercentageModel() == Task.PERCENTAGE_MODEL.Computed)
		{
			pc.setPercentageModel(Task.PERCENTAGE_MODEL.Computed.name());
		}
		else if (task.getPercentageModel() == Task.PERCENTAGE_MODEL.Averaged)
		{
			pc.setPercentageModel(Task.PERCENTAGE_MODEL.Averaged.name());
		}
		else if (task.getPercentageModel() == Task.PERCENTAGE_MODEL.Weighted)
		{
			pc.setPercentageModel(Task.PERCENTAGE_MODEL.Weighted.name());
		}
		// A model other than the four checked leaves the component's percentage model at its
		// default.
		if (task.getPercentageModel() == Task.PERCENTAGE_MODEL.Manual)
		{
			pc.setPercentageModel("");
		}
		// Cost, hours and priority id are copied only when a metric exists, so a task without a
		// metric also gets no priority id.
		if (task.getTaskMetric() != null) {
			pc.setPlannedCost(TaskUIFormatUtil.moneyAmountToString(task.getTaskMetric().getPlannedCost()));
			pc.setPlannedManHours((task.getTaskMetric().getPlannedManHours() == null)? "" : StringUtil.parseBigDecimal(task.getTaskMetric().getPlannedManHours(),2));
			pc.setPriorityId(StringUtil.nullToEmpty(task.getPriorityId()));
			pc.setProperties(StringUtil.nullToEmpty(task.getProperties()));
			pc.setSpentCost(TaskUIFormatUtil.moneyAmountToString(task.getTaskMetric().getSpentCost()));
			// This spent-hours value is replaced below by the sum over the man-hour resources.
			pc.setSpentManHours((task.getTaskMetric().getSpentManHours() == null)? "" : StringUtil.parseBigDecimal(task.getTaskMetric().getSpentManHours(),2));
		}
		pc.setStartDateDependency(StringUtil.nullToEmpty(task.getStartDateDependency()));
		
		// force zeroes
		if ((task.getStartDateDependencyAdjustment() != null) && 
			(task.getStartDateDependencyAdjustment().intValue() == 0))
		{
			pc.setStartDateDependencyAdjustment("0");
		}
		else {
			// A null adjustment becomes a blank string, and any other value its decimal text, for
			// example 5 becomes "5".
			pc.setStartDateDependencyAdjustment((task.getStartDateDependencyAdjustment() == null)? "" : task.getStartDateDependencyAdjustment().toString());
		}
		pc.setStatusId(StringUtil.nullToEmpty(task.getStatusId()));
		pc.setTargetDateDependency(StringUtil.nullToEmpty(task.getTargetDateDependency()));
		
		// force zeroes
		if ((task.getTargetDateDependencyAdjustment() != null) &&
			(task.getTargetDateDependencyAdjustment().intValue() == 0))
		{
			pc.setTargetDateDependencyAdjustment("0");
		}
		else {
			pc.setTargetDateDependencyAdjustment((task.getTargetDateDependencyAdjustment() == null)? "" : task.getTargetDateDependencyAdjustment().toString());
		}
		pc.setTypeId(StringUtil.nullToEmpty(task.getTypeId()));
		// A null workload model becomes blank; otherwise it is rendered with
		// formatDistributionModel.
		pc.setWorkloadDistModel((task.getWorkloadDistModel() == null)? "" : Task.WORKLOAD_DIST_TYPE.formatDistributionModel(task.getWorkloadDistModel()));

		pc.setStartDate(TaskUIFormatUtil.dateToString(task.getStartDate()));
		pc.setTargetDate(TaskUIFormatUtil.dateToString(task.getTargetDate()));
		
		// Now populate the resource set attached to this particular project component
		TaskResourceSet trs = new TaskResourceSet();
		// Each man-hour resource is stored under its resource id while its spent hours are summed,
		// and null spent hours are skipped. For example, 2.5, null and 4 give "6.5". The task's
		// resource sets must be non-null to be iterated.
		Set<ManHourResource> mhRS = task.getManHourResources();
		TaskResource tr;
		BigDecimal totalSpentHours = BigDecimal.ZERO;
		for (ManHourResource mh : mhRS) {
			tr = convertManHourToTaskResource(mh);
			trs.addTaskResource(tr.getResourceId(), tr);
			if(mh.getSpentHours() != null) {
				totalSpentHours = totalSpentHours.add(mh.getSpentHours());
			}
		}
		// The sum is written with BigDecimal.toString rather than the two-decimal format used
		// above, so its scale follows the inputs.
		pc.setSpentManHours(totalSpentHours.toString());
		
		// Cost resources go into the same set as the man-hour resources, keyed by resource id.
		Set<CostResource> csTS = task.getCostResources();
		for (CostResource cs : csTS) {
			tr = convertCostResourceToTaskResource(cs);
			trs.addTaskResource(tr.getResourceId(), tr);
		}
		pc.setTaskResourceSet(trs);
		
		// Only a task that has an id gets a child list. Rolled-up metrics run after the resource
		// loop, so for a parent task they overwrite the dates, hours and costs set earlier,
		// including the summed spent hours.
		if(null != task.getTaskId()) {
			TaskNode	stp = ServiceFactory.getInstance().getTaskService().getTaskSubTree(task.getProjectId(), task.getTaskId());
			List<TaskNode> childNodes = stp.getChildTasks();
			pc.setChildList(extractChildList(childNodes));
			
			if(childNodes.size() > 0 ) {
				setRolledUpMetrics(pc);
			}
		}
		
		// The delimited resource strings are built last, from the finished set.
		setResourceStringsFromTaskResourceSet(pc);
		
		return pc;
	}
	
	/**
	 * Produces the same mapping as the Task overload, but reads the children from the node without
	 * a service call. When a metric exists, the metric percentage replaces the task percentage.
	 * The node itself must be non-null.
	 */
	public static ProjectComponent convertToProjectComponent(TaskNode taskNode)
	{
		Task task = taskNode.getTask();
		ProjectComponent pc = new ProjectComponent();
		if (task == null) return pc;
		pc.setProjectId(task.getProjectId());
		pc.setComponentId(task.getTaskId());
		pc.setProperties(StringUtil.nullToEmpty(task.getProperties()));
		pc.setAdvancedIds(StringUtil.nullToEmpty(task.getAdvancedIds()));
		pc.setAdvancedRule(StringUtil.nullToEmpty(task.getAdvancedRule()));
		pc.setDescription(StringUtil.nullToEmpty(task.getDescription()));
		pc.setDurationModel(StringUtil.nullToEmpty(task.getDurationModel()));
		pc.setDynamicResources("Yes");
		pc.setExternalId(StringUtil.nullToEmpty(task.getExternalId()));
		pc.setLastUpdated(StringUtil.nullToEmpty(task.getLastUpdated()));
		pc.setComponentName(StringUtil.nullToEmpty(task.getName()));
		pc.setNotes(StringUtil.nullToEmpty(task.getNotes()));
		pc.setOwnerId(StringUtil.nullToEmpty(task.getOwnerId()));
		pc.setParentId(StringUtil.nullToEmpty(task.getParentId()));
		pc.setPercentage((task.getPercentage() == null) ? "" : StringUtil.parseBigDecimal(task.getPercentage(),2));
		// store the percentage model by name; a manual model becomes a blank string
		if (task.getPercentageModel() == Task.PERCENTAGE_MODEL.Computed)
		{
			pc.setPercentageModel(Task.PERCENTAGE_MODEL.Computed.name());
		}
		else if (task.getPercentageModel() == Task.PERCENTAGE_MODEL.Averaged)
		{
			pc.setPercentageModel(Task.PERCENTAGE_MODEL.Averaged.name());
		}
		else if (task.getPercentageModel() == Task.PERCENTAGE_MODEL.Weighted)
		{
			pc.setPercentageModel(Task.PERCENTAGE_MODEL.Weighted.name());
		}
		if (task.getPercentageModel() == Task.PERCENTAGE_MODEL.Manual)
		{
			pc.setPercentageModel("");
		}
		if (task.getTaskMetric() != null) {
			pc.setPlannedCost(TaskUIFormatUtil.moneyAmountToString(task.getTaskMetric().getPlannedCost()));
			pc.setPlannedManHours((task.getTaskMetric().getPlannedManHours() == null)? "" : StringUtil.parseBigDecimal(task.getTaskMetric().getPlannedManHours(),2));
			pc.setPriorityId(StringUtil.nullToEmpty(task.getPriorityId()));
			pc.setProperties(StringUtil.nullToEmpty(task.getProperties()));
			pc.setSpentCost(TaskUIFormatUtil.moneyAmountToString(task.getTaskMetric().getSpentCost()));
			pc.setSpentManHours((task.getTaskMetric().getSpentManHours() == null)? "" : StringUtil.parseBigDecimal(task.getTaskMetric().getSpentManHours(),2));
			// This overrides the task percentage set a few lines earlier.
			pc.setPercentage((task.getTaskMetric().getPercentage() == null) ? "" : StringUtil.parseBigDecimal(task.getTaskMetric().getPercentage(),2));
		}
		pc.setStartDateDependency(StringUtil.nullToEmpty(task.getStartDateDependency()));
		
		// force zeroes
		if ((task.getStartDateDependencyAdjustment() != null) && 
			(task.getStartDateDependencyAdjustment().intValue() == 0))
		{
			pc.setStartDateDependencyAdjustment("0");
		}
		else {
			pc.setStartDateDependencyAdjustment((task.getStartDateDependencyAdjustment() == null)? "" : task.getStartDateDependencyAdjustment().toString());
		}
		pc.setStatusId(StringUtil.nullToEmpty(task.getStatusId()));
		pc.setTargetDateDependency(StringUtil.nullToEmpty(task.getTargetDateDependency()));
		
		// force zeroes
		if ((task.getTargetDateDependencyAdjustment() != null) &&
			(task.getTargetDateDependencyAdjustment().intValue() == 0))
		{
			pc.setTargetDateDependencyAdjustment("0");
		}
		else {
			pc.setTargetDateDependencyAdjustment((task.getTargetDateDependencyAdjustment() == null)? "" : task.getTargetDateDependencyAdjustment().toString());
		}
		pc.setTypeId(StringUtil.nullToEmpty(task.getTypeId()));
		pc.setWorkloadDistModel((task.getWorkloadDistModel() == null)? "" : Task.WORKLOAD_DIST_TYPE.formatDistributionModel(task.getWorkloadDistModel()));

		pc.setStartDate(TaskUIFormatUtil.dateToString(task.getStartDate()));
		pc.setTargetDate(TaskUIFormatUtil.dateToString(task.getTargetDate()));
		
		// Now populate the resource set attached to this particular project component
		TaskResourceSet trs = new TaskResourceSet();
		Set<ManHourResource> mhRS = task.getManHourResources();
		TaskResource tr;
		BigDecimal totalSpentHours = BigDecimal.ZERO;
		for (ManHourResource mh : mhRS) {
			tr = convertManHourToTaskResource(mh);
			trs.addTaskResource(tr.getResourceId(), tr);
			if(mh.getSpentHours() != null) {
				totalSpentHours = totalSpentHours.add(mh.getSpentHours());
			}
		}
		pc.setSpentManHours(totalSpentHours.toString());
		
		Set<CostResource> csTS = task.getCostResources();
		for (CostResource cs : csTS) {
			tr = convertCostResourceToTaskResource(cs);
			trs.addTaskResource(tr.getResourceId(), tr);
		}
		pc.setTaskResourceSet(trs);
		
		if(null != task.getTaskId()) {
			// Children come from the node already in memory, so the result reflects the tree the
			// caller passed in.
			List<TaskNode> childNodes = taskNode.getChildTasks();
			pc.setChildList(extractChildList(childNodes));
			
			if(childNodes.size() > 0 ) {
				setRolledUpMetrics(pc);
			}
		}
		
		setResourceStringsFromTaskResourceSet(pc);
		
		return pc;
	}
	
	/**
	 * Copies the set into a list and sorts it with taskResourceIdComparator before converting, so
	 * the output order does not depend on the set's iteration order. An empty set gives an empty
	 * list.
	 */
	public static List<TaskResource> convertManHourToTaskResourceList(Set<ManHourResource> mhRS) {
		List<ManHourResource> mList = new ArrayList<ManHourResource>();
		mList.addAll(mhRS);
		Collections.sort(mList, com.borland.bms.teamfocus.task.TaskResource.taskResourceIdComparator);
		List<TaskResource> list = new ArrayList<TaskResource>();
		TaskResource tr;
		for (ManHourResource mh : mList) {
			tr = convertManHourToTaskResource(mh);
			list.add(tr);
		}
		return list;
	}
	
	/**
	 * Produces the cost resources in the same sorted order as the man-hour version.
	 */
	public static List<TaskResource> convertCostResourceToTaskResourceList(Set<CostResource> csTS) {
		List<CostResource> cList = new ArrayList<CostResource>();
		cList.addAll(csTS);
		Collections.sort(cList, com.borland.bms.teamfocus.task.TaskResource.taskResourceIdComparator);
		List<TaskResource> list = new ArrayList<TaskResource>();
		TaskResource tr;
		for (CostResource cs : cList) {
			tr = convertCostResourceToTaskResource(cs);
			list.add(tr);
		}
		return list;
		
	}
	
	/**
	 * Tasks that have a story id or a sprint id are not added, but their children are still
	 * visited, so their descendants without those ids still appear. The parent id comes from the
	 * direct parent node's task even when that parent was itself left out. Every node's task must
	 * be non-null.
	 */
	public static void convertToProjectComponentSetWithoutPlaceHolders(ProjectComponentSet pcs, List<TaskNode> taskNodes) {
		int i=0;
		List<TaskNode> childNodes = null;
		for (TaskNode taskNode : taskNodes) {
			Task task = taskNode.getTask();
			// childNodes is assigned in both branches before the recursion check, so it never
			// carries a previous node's children.
			if( task.getStoryId() == null && task.getSprintId() == null ) {
				ProjectComponent pc = convertToProjectComponent(taskNode);
				pc.setTaskNumber(new Integer(pcs.getLocalHashMap().size() + 1).toString());
				BaseNode parent = taskNode.getParent();
				if(parent!=null && parent instanceof TaskNode && ((TaskNode)parent).getTask() != null ) {
	            	pc.setParentId(((TaskNode)taskNode.getParent()).getTask().getTaskId());
				} 
				childNodes = taskNode.getChildTasks();
				pc.setChildList(extractChildList(childNodes));
				
				pcs.addProjectComponent(pc.getComponentId(), pc);
			} else {
				childNodes=taskNode.getChildTasks();
			}
			// The method recurses only into a non-empty child list.
			if(childNodes != null && (childNodes.size() > 0) ){
				convertToProjectComponentSetWithoutPlaceHolders(pcs, childNodes);
			}
			++i;
		}
	}	
	
	/**
	 * Joins the child task ids with commas in list order, for example ids 7 and 9 give "7,9"; an
	 * empty list gives "". Each child must hold a non-null task.
	 */
	private static String extractChildList(List<TaskNode> childNodes) {
		String childList="";
		for (TaskNode childNode : childNodes) {
			childList += (childList.length() > 0) ? "," : "";
			childList += childNode.getTask().getTaskId();
		}
		return childList;
	}
	
	
	/**
	 * Each Money value is split into an amount string and a currency code. A null cost gives a
	 * blank amount and a blank currency, and the blank currency is later replaced by the base
	 * currency when the cost string is built.
	 */
	private static TaskResource convertCostResourceToTaskResource(CostResource cs) {
		
		TaskResource tr = new TaskResource();
		tr.setTypeId("Cost");
		tr.setName(StringUtil.nullToEmpty(cs.getName()));	
		tr.setComments(StringUtil.nullToEmpty(cs.getComments()));	
		tr.setComponentId(StringUtil.nullToEmpty(cs.getTaskId()));	
		tr.setResourceId(StringUtil.nullToEmpty(cs.getResourceId()));	
		tr.setProjectId(StringUtil.nullToEmpty(cs.getProjectId()));	
		tr.setPlannedValue((cs.getPlannedCost()== null)? "" : cs.getPlannedCost().getAmount().toString());
		tr.setSpentValue((cs.getSpentCost()== null)? "" : cs.getSpentCost().getAmount().toString());
		tr.setRemainingValue((cs.getRemainingCost()== null)? "" : cs.getRemainingCost().getAmount().toString());
 		tr.setBudgetClassId(StringUtil.nullToEmpty(cs.getBudgetClassId()));	
		tr.setCostCenterId(StringUtil.nullToEmpty(cs.getCostCenterId()));
		tr.setCurrencyPC((cs.getPlannedCost() == null)? "" : cs.getPlannedCost().getCurrency().getCurrencyCode());
		tr.setCurrencySC((cs.getSpentCost() == null)? "" : cs.getSpentCost().getCurrency().getCurrencyCode());
		tr.setCurrencyRC((cs.getRemainingCost() == null)? "" : cs.getRemainingCost().getCurrency().getCurrencyCode());
		
		return tr;
	}
	
	/**
	 * Spent and remaining models are stored by their type ids, but the planned model is stored via
	 * toString, which the PPU check below relies on.
	 */
	private static TaskResource convertManHourToTaskResource(ManHourResource mh) {
		
		TaskResource tr = new TaskResource();
		tr.setTypeId("ManHours");
		tr.setName(StringUtil.nullToEmpty(mh.getName()));	
		tr.setComments(StringUtil.nullToEmpty(mh.getComments()));	
		tr.setComponentId(StringUtil.nullToEmpty(mh.getTaskId()));	
		tr.setResourceId(StringUtil.nullToEmpty(mh.getResourceId()));	
		tr.setProjectId(StringUtil.nullToEmpty(mh.getProjectId()));	
		tr.setUserId(StringUtil.nullToEmpty(mh.getUserId()));	
		tr.setStatusId(StringUtil.nullToEmpty(
				(mh.getStatusId()== null)? null :mh.getStatusId().getResourceStatusId()));	
		tr.setSpentModel((mh.getSpentModel()== null)? "" : mh.getSpentModel().getSpentModelTypeId());
		tr.setPlannedModel((mh.getPlannedModel()== null)? "" : mh.getPlannedModel().toString());
		tr.setRemainingModel((mh.getRemainingModel()== null)? "" : mh.getRemainingModel().getRemainingModelTypeId());
		// a PPU planned model carries its value after the prefix; convert it to hours for the user
		if (tr.getPlannedModel().startsWith("PPU"))
		{
			// substring(4) drops the three prefix letters and one more character, so the model
			// string must be at least four characters long. Text that fails to parse leaves
			// plannedHours at 0.0, which is still converted.
			String ppuHours = tr.getPlannedModel().substring(4);
			double plannedHours = 0.0d;
			try { plannedHours = Double.parseDouble(ppuHours); }
			catch (Exception ex) {}
			// The planned value is converted for this user, project and component, then formatted
			// to two decimal places.
			double hoursTask = TaskBO.computeHoursForUser(tr.getUserId(),
					plannedHours,
					tr.getProjectId(),
					tr.getComponentId());
			tr.setPlannedValue(CommonFunctions.formatDoublePrecision(hoursTask, 2));
		}
		else
		{
			// A model without the prefix uses the stored planned hours to two decimals, or a blank
			// when null.
			tr.setPlannedValue((mh.getPlannedHours()== null)? "" : StringUtil.parseBigDecimal(mh.getPlannedHours(),2));
		}
		tr.setSpentValue((mh.getSpentHours()== null)? "" : StringUtil.parseBigDecimal(mh.getSpentHours(),2));
		tr.setRemainingValue((mh.getRemainingHours()== null)? "" : StringUtil.parseBigDecimal(mh.getRemainingHours(),2));
 		tr.setSkillClassId(StringUtil.nullToEmpty(mh.getSkillClassId()));	
		tr.setCostCenterId(StringUtil.nullToEmpty(mh.getCostCenterId()));
		tr.setPercentage(StringUtil.nullToEmpty(mh.getPercentage()));
 		tr.setPlannedManualDistribution(StringUtil.nullToEmpty(mh.getPlannedManualDistribution()));
		return tr;
	}
	
	/**
	 * Looks up six metrics by project and component id and overwrites the start and target dates,
	 * planned and spent hours, and planned and spent cost, so the component id must already be
	 * set.
	 */
	private static void setRolledUpMetrics(ProjectComponent pc) {
		pc.setStartDate(TaskUIFormatUtil.dateToString(
				MetricFactory.getStartDateMetric().getStartDate(pc.getProjectId(), pc.getComponentId())));
		pc.setTargetDate(TaskUIFormatUtil.dateToString(
				MetricFactory.getTargetDateMetric().getTargetDate(pc.getProjectId(), pc.getComponentId())));
		
		pc.setPlannedManHours(TaskUIFormatUtil.decimalToString(
				MetricFactory.getPlannedHoursMetric().getPlannedHours(pc.getProjectId(), pc.getComponentId())));
		pc.setSpentManHours(TaskUIFormatUtil.decimalToString(
				MetricFactory.getSpentHoursMetric().getSpentHours(pc.getProjectId(), pc.getComponentId())));
		
		pc.setPlannedCost(TaskUIFormatUtil.moneyAmountToString(
				MetricFactory.getPlannedCostMetric().getPlannedCost(pc.getProjectId(), pc.getComponentId())));
		pc.setSpentCost(TaskUIFormatUtil.moneyAmountToString(
				MetricFactory.getSpentCostMetric().getSpentCost(pc.getProjectId(), pc.getComponentId())));
	}
	
	/**
	 * When the set is missing or empty, nothing is written and the resource list strings keep
	 * their previous values. Records are comma-separated fields joined with "^", taken in
	 * ResourceId order.
	 */
	private static void setResourceStringsFromTaskResourceSet(ProjectComponent pcdata)
	{
		TaskResourceSet trs = pcdata.getTaskResourceSet();
		TaskResource tr;
		String currencyTag, plannedValue, spentValue;
		
		if (trs != null && trs.getLocalHashMap().size() != 0)
		{
			Vector sortedKeys = trs.sortObjects("ResourceId", true);
			int sortedKeysSize = sortedKeys.size();
			
			StringBuffer sbMH = new StringBuffer();
			StringBuffer sbCost = new StringBuffer();
			
			for (int i=0; i < sortedKeysSize; ++i)
			{
				tr = trs.get(sortedKeys.elementAt(i));
				// A man-hour record has 14 fields: resource, user, status, skill class, planned
				// value, manual distribution, planned model, spent value, spent model, remaining
				// value, remaining model, percentage, cost center and comments.
				if (tr.getTypeId().equals("ManHours"))
				{
					if (sbMH.length() > 0) sbMH.append("^");
					sbMH.append(tr.getResourceId());
					sbMH.append("," + tr.getUserId());
					sbMH.append("," + tr.getStatusId());
					sbMH.append("," + tr.getSkillClassId());
					sbMH.append("," + tr.getPlannedValue());
					sbMH.append("," + tr.getPlannedManualDistribution());
					sbMH.append("," + tr.getPlannedModel());
					sbMH.append("," + tr.getSpentValue());
					sbMH.append("," + tr.getSpentModel());
					sbMH.append("," + tr.getRemainingValue());
					sbMH.append("," + tr.getRemainingModel());
					sbMH.append("," + tr.getPercentage());
					sbMH.append("," + tr.getCostCenterId());
					sbMH.append("," + tr.getComments());
				}
				else if (tr.getTypeId().equals("Cost"))
				{
					// A cost record has 7 fields: resource, name, budget class, planned value,
					// spent value, cost center and comments; remaining cost is not included.
					if (sbCost.length() > 0) sbCost.append("^");

					// prefix each value with its currency tag, defaulting to the base currency
					currencyTag = tr.getCurrencyPC(); 
					// A blank currency falls back to the base currency code, so an amount of 100
					// with no currency becomes the base code followed by "_100".
					if (currencyTag.length() == 0) { currencyTag = Money.getBaseCurrency().getCurrencyCode(); }
					plannedValue = currencyTag + "_" + tr.getPlannedValue();
					
					currencyTag = tr.getCurrencySC();
					if (currencyTag.length() == 0) { currencyTag = Money.getBaseCurrency().getCurrencyCode(); }
					spentValue = currencyTag + "_" + tr.getSpentValue();
					
					sbCost.append(tr.getResourceId());
					sbCost.append("," + tr.getName());
					sbCost.append("," + tr.getBudgetClassId());
					sbCost.append("," + plannedValue);
					sbCost.append("," + spentValue);
					sbCost.append("," + tr.getCostCenterId());
					sbCost.append("," + tr.getComments());
				}
			}
			// Both strings are set even when one of them is empty; resources whose type is neither
			// "ManHours" nor "Cost" are left out of both.
			pcdata.setManHoursResourceList(sbMH.toString());
			pcdata.setCostResourceList(sbCost.toString());
			
			pcdata.setTaskResourceSet(trs);
		}
		else
		{
			return;
		}
	}
}
