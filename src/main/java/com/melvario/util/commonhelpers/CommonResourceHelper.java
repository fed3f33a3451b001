package com.melvario.util.commonhelpers;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionhandlers.task.TaskBO;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.platform.database.helper.LegaTaskHelper;
import com.melvario.util.TempoContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CommonResourceHelper
{
	private static final ProjectViewManager projectManager =
		SystemManager.getApplicationManager().
				getProjectManager();
	private static final UserManager userManager =
		SystemManager.getAdministrator().getUserManager();
	private static final ITimpactAdminManager itimpactAdminManager =
		SystemManager.getAdministrator().getITimpactAdminManager();

	public static TaskResourceSet getTaskResourceSetDynamic(
		ProjectComponent pc, boolean myTasksView)
	{
		// This method will copy the DB TaskResources into a new TaskResourceSet
		// and expand into individual resources with the dynamic
		// resources exploded

		TaskResourceSet trsOrig = pc.getTaskResourceSet();
		// Older data keeps resources only as lists; this rebuilds the set on the component, which
		// may still leave it null.
		if (trsOrig == null)
		{
			// See if we can un-pack it (old way)
			LegaTaskHelper.setTaskResourceSetFromLists(pc);
			trsOrig = pc.getTaskResourceSet();
		}
		boolean isTemplate=false;
		String projectId=pc.getProjectId();
		String currentUserId=TempoContext.getUserId();
		// Template ids carry a "TYPE_" prefix; dynamic resources are not exploded for them.
		if (projectId.startsWith("TYPE_"))
		{
			isTemplate=true;
		}
		TaskResourceSet trsNew=new TaskResourceSet();
		// The loop works on a shallow copy of the set's map, so entries added to trsNew never
		// disturb the iteration. The TaskResource objects themselves are shared, so edits to tr,
		// such as the remaining model below, reach the original set as well.
		TaskResourceSet trsCopy= copyTaskResourceSet(trsOrig);

		Iterator<TaskResource> rIter=trsCopy.getAllIter();
		while(rIter.hasNext())
		{
			TaskResource tr= rIter.next();
			// With myTasksView set, only resources whose user id matches the current user are
			// kept; other entries never reach trsNew.
			if(!myTasksView || (myTasksView && tr.getUserId().equals(currentUserId)))
			{
				if(tr.getTypeId().equals("ManHours") && tr.getRemainingModel().length()==0)
					tr.setRemainingModel("Computed");

				// Non man-hours resources and user ids starting with "2" take this branch; plain
				// man-hours users fall to the final else and are passed through with their values
				// converted.
				if(!tr.getTypeId().equals("ManHours") || tr.getUserId().startsWith("2"))
				{
					if (tr.getUserId().equals("200000000000") ) // Project_Members
					{
						// For templates the dynamic entry is skipped entirely, so it does not
						// appear in the returned set.
						if(!isTemplate)
						{
							// For temps, we don't know the resources, and it does no
							// harm to leave this exploding until later anyway
							java.util.Collection<String> members= new ArrayList<String>(); // always not null
							try
							{
								Project proj=ServiceFactory.getInstance().getProjectService().getProject(projectId,false);
								if(proj!=null)
									members=proj.getProjectMembers();
							}
							catch(Exception e)
							{
								// Task may have trown this project away
							}
							// An empty member list, including one caused by a failed project
							// lookup, leaves no entry for this dynamic resource in the result.
							if (members.size() > 0)
							{
								java.util.Iterator<String> miter = members.iterator();
								 while (miter.hasNext())
								{

									String memberId = miter.next();
									TaskResource trDyn = tr.copyStringAttrs();
									trDyn.setParentResourceId(tr.getResourceId());
									trDyn.setUserId(memberId);
									// The "20" prefix plus the parent id plus the member id keeps
									// each exploded entry's key distinct from the parent and from
									// the cost center expansion, which uses "21". A member listed
									// twice would overwrite its own entry.
									trDyn.setResourceId("20" + trDyn.getResourceId() + trDyn.getUserId());
									// set Planned model from config
									// which defaults to static, but if we have a global override e.g. comp based
									// we might need to recompute
									String plannedModel="";
									String plannedValue="";
									boolean plannedModelSet=false;
									if(tr.getPlannedModel().length()>4)
										plannedModelSet=true;
									if(plannedModelSet)
									{
										plannedModel=tr.getPlannedModel().substring(0,3);
										// Everything after the fourth character is the value; a
										// planned model such as "PPU:8" yields model "PPU" and
										// value "8". The model is only taken as set when more than
										// four characters are present, so the separator position
										// is assumed rather than checked.
										plannedValue=tr.getPlannedModel().substring(4);
									}
									// Any model other than HPU is converted per member through
									// TaskBO.computeHoursForUser; HPU values are copied unchanged.
									// Without a set model the planned value stays whatever
									// copyStringAttrs carried over.
									if(!plannedModel.equals("HPU") && plannedModelSet)
									{
										double value = parseDouble(plannedValue);
										double computedValue = TaskBO.computeHoursForUser(trDyn.getUserId(),value,trDyn.getProjectId(),trDyn.getComponentId());
										trDyn.setPlannedValue(CommonFormatHelper.formatDoublePrecision(computedValue,2));
									}
									else if (plannedModelSet)
										trDyn.setPlannedValue(plannedValue);
									// Spent is fetched per member before the computed models run,
									// so Remaining = Planned - Spent uses that member's own
									// timesheet hours, e.g. planned 10 and spent 12 gives
									// remaining 0, never -2.
									trDyn.setSpentValue(projectManager.getTimesheetSpentManHours(pc,trDyn));

									if(trDyn.getRemainingModel().equals("Computed"))
									{
										double dspentValue=parseDouble(trDyn.getSpentValue());
										double dplannedValue=parseDouble(trDyn.getPlannedValue());
										// Remaining = Planned - Spent
										double computedValue=dplannedValue-dspentValue;
										if(computedValue<0) { computedValue=0; }
										trDyn.setRemainingValue(CommonFormatHelper.formatDoublePrecision(computedValue,2));
									}
									// This runs after the remaining step, so when both models are
									// "Computed" spent is recomputed from the remaining value just
									// set. With planned 10 and spent 4, remaining becomes 6 and
									// spent becomes 10 - 6 = 4 again.
									if(tr.getSpentModel().equals("Computed"))
									{
										double dremainingValue=parseDouble(trDyn.getRemainingValue());
										double dplannedValue=parseDouble(trDyn.getPlannedValue());
										// Spent = Planned - Remaining
										double computedValue=dplannedValue-dremainingValue;
										if(computedValue<0) { computedValue=0; }
										trDyn.setSpentValue(CommonFormatHelper.formatDoublePrecision(computedValue,2));
									}
									trsNew.addTaskResource(trDyn.getResourceId(),trDyn);
								}
							}
						}
					}
					else if(tr.getUserId().equals("200000000001") ) // Cost Center
					{
						if(!isTemplate)
						{
							// For temps, we don't know the resources, and it does no
							// harm to leave this exploding until later anyway
							String costCenterId=tr.getCostCenterId();
							if(costCenterId.length()>0)
							{
								Vector memberIds=userManager.getCostCenterUserList(costCenterId);
								int memberIdsSize=memberIds.size();
								for(int i=0;i<memberIdsSize;i++)
								{
									String memberId=(String)memberIds.elementAt(i);
									TaskResource trDyn = tr.copyStringAttrs();
									trDyn.setParentResourceId(tr.getResourceId());
									trDyn.setUserId(memberId);
									// The "21" prefix keeps cost center expansions apart from
									// project member expansions of the same parent resource.
									trDyn.setResourceId("21" + trDyn.getResourceId() + trDyn.getUserId());
									// set Planned model from config
									// which defaults to static, but if we have a global override e.g. comp based
									// we might need to recompute
									String plannedModel="";
									String plannedValue="";
									boolean plannedModelSet=false;
									if(tr.getPlannedModel().length()>4)
										plannedModelSet=true;
									if(plannedModelSet)
									{
										plannedModel=tr.getPlannedModel().substring(0,3);
										plannedValue=tr.getPlannedModel().substring(4);
									}
									if(!plannedModel.equals("HPU") && plannedModelSet)
									{
										double value = parseDouble(plannedValue);
										double computedValue = TaskBO.computeHoursForUser(trDyn.getUserId(),value,trDyn.getProjectId(),trDyn.getComponentId());
										trDyn.setPlannedValue(CommonFormatHelper.formatDoublePrecision(computedValue,2));
									}
									else if (plannedModelSet)
										trDyn.setPlannedValue(plannedValue);
									trDyn.setSpentValue(projectManager.getTimesheetSpentManHours(pc,trDyn));
									if(trDyn.getRemainingModel().equals("Computed"))
									{
										double dspentValue=parseDouble(trDyn.getSpentValue());
										double dplannedValue=parseDouble(trDyn.getPlannedValue());
										// Remaining = Planned - Spent
										double computedValue=dplannedValue-dspentValue;
										if(computedValue<0) { computedValue=0; }
										trDyn.setRemainingValue(CommonFormatHelper.formatDoublePrecision(computedValue,2));;
									}
									if(tr.getSpentModel().equals("Computed"))
									{
										double dremainingValue=parseDouble(trDyn.getRemainingValue());
										double dplannedValue=parseDouble(trDyn.getPlannedValue());
										// Spent = Planned - Remaining
										double computedValue=dplannedValue-dremainingValue;
										if(computedValue<0) { computedValue=0; }
										trDyn.setSpentValue(CommonFormatHelper.formatDoublePrecision(computedValue,2));;
									}
									trsNew.addTaskResource(trDyn.getResourceId(),trDyn);
								}
							}
						}
					}
					else
					{
						// Only cost resources are kept; other entries are dropped
						if(tr.getTypeId().equals("Cost"))
						{
							trsNew.addTaskResource(tr.getResourceId(),tr);
						}
					}
				}
				else // Given Manhours
				{
					// Set substitutions here
					if(tr.getPlannedModel().startsWith("PPU"))
					{
						// Convert from Prod Points to hours
						String plannedValue=tr.getPlannedModel().substring(4);
						// The text after "PPU:" holds production points; a missing or bad number
						// is treated as 0 hours.
						double value=parseDouble(plannedValue);
						double computedValue=TaskBO.computeHoursForUser(tr.getUserId(),value,tr.getProjectId(),tr.getComponentId());
						tr.setPlannedValue(CommonFormatHelper.formatDoublePrecision(computedValue,2));
					}
					else if(tr.getPlannedModel().startsWith("CPU"))
					{
						// Convert from Completed + Remaining to hours
						double spentValue=parseDouble(tr.getSpentValue());
						double remainingValue=parseDouble(tr.getRemainingValue());
						// For CPU, planned is the sum of completed and remaining, e.g. 3 + 5 gives
						// 8.
						double computedValue=spentValue+remainingValue;
						tr.setPlannedValue(CommonFormatHelper.formatDoublePrecision(computedValue,2));
					}
					if(tr.getRemainingModel().equals("Computed"))
					{
						double spentValue=parseDouble(tr.getSpentValue());
						double plannedValue=parseDouble(tr.getPlannedValue());
						// Remaining = Planned - Spent
						double computedValue=plannedValue-spentValue;
						if(computedValue<0) { computedValue=0; }
						tr.setRemainingValue(CommonFormatHelper.formatDoublePrecision(computedValue,2));
					}
					if(tr.getSpentModel().equals("Computed"))
					{
						double remainingValue=parseDouble(tr.getRemainingValue());
						double plannedValue=parseDouble(tr.getPlannedValue());
						// Spent = Planned - Remaining
						double computedValue=plannedValue-remainingValue;
						if(computedValue<0) { computedValue=0; }
						tr.setSpentValue(CommonFormatHelper.formatDoublePrecision(computedValue,2));
					}
					trsNew.addTaskResource(tr.getResourceId(),tr);
				}
			}
		}
		return trsNew;
	}


	public static void setSkillClassResourceForPCS(ProjectComponentSet pcs, String mode, HashMap skillResourceMap)
	{
		// Assign the user picked for each skill class to the
		// man-hours resources of every task in the set
		if(!mode.equals("All") && !mode.equals("Unassigned"))
		{
			System.out.println("setSkillClassResourceForPCS called with invalid mode");
			return;
		}

		// A null set or an empty map makes this call do nothing.
		if(pcs==null || pcs.getLocalHashMap().size()==0)
			return;
		Iterator<ProjectComponent> iter = pcs.getAllIter();
		while(iter.hasNext())
		{
			ProjectComponent pc=iter.next();
			if( (pc.getManHoursResourceList().length()>0))
				LegaTaskHelper.setTaskResourceSetFromLists(pc);
			TaskResourceSet trs=pc.getTaskResourceSet();
			if(trs==null)
				continue;
			Iterator<TaskResource> tIter=trs.getAllIter();
			while(tIter.hasNext())
			{
				TaskResource tr=tIter.next();
				if(!tr.getTypeId().equals("ManHours"))
				{
					continue;
				}
				String userId=tr.getUserId();
				// Dynamic resources, whose user ids start with "2", are never reassigned here.
				if(userId.startsWith("2"))
					continue;
				// In Unassigned mode only resources with an empty user id are changed.
				if(mode.equals("Unassigned") && userId.length()>0)
				{
					continue;
				}
				String skillClassId=tr.getSkillClassId();
				// Which user did we pick?
				String newUserId=(String)skillResourceMap.get(skillClassId);
				// "_DONTCHANGE_" or an unmapped skill class leaves the resource's current user in
				// place.
				if(newUserId==null || newUserId.equals("_DONTCHANGE_"))
					continue;
				else
				{
					tr.setUserId(newUserId);
					Profile profile = userManager.getProfile(newUserId);
					if (profile != null)
					{
						String costCenterId = profile.getCostCenterId();
						tr.setCostCenterId(costCenterId);
					}
				}
			}
		}
		return;
	}

	public static boolean setResourceAssignmentStatus(ProjectComponent pc,ProjectComponent pcNew, HashMap resourceAssignMap)
	{
		// Take the resources from pc, and push them into pcNew
		// whilst setting the balloon state as determined by the user
		// This will provide defaults, and preserve users entered data
		// pc is generally a dynamic pc used to gather the data
		// pcNew could be db or dyn

		boolean changedStatus=false;

		TaskResourceSet trs_pc=pc.getTaskResourceSet();
		if(trs_pc==null)
			return changedStatus;
		TaskResourceSet trs=pcNew.getTaskResourceSet();
		if(trs==null)
		{
			trs=new TaskResourceSet();
			// When pcNew has no set, pc's set is cloned through XML so the status changes do not
			// alter pc.
			trs.initializeFromXMLString(trs_pc.getXML());
		}
		HashMap assignmentMap=null;
		Iterator<TaskResource> tIter=trs.getAllIter();
		while(tIter.hasNext())
		{
			TaskResource tr=tIter.next();
			if(tr.getTypeId().equals("Cost") || tr.getUserId().length()==0 || tr.getUserId().startsWith("2"))
				continue;
			String status=tr.getStatusId();
			if(status==null || "".equals(status))
				status="000000000003"; // Default is assigned or existing
			// For each status, get the map of resource to update details
			assignmentMap=(HashMap)resourceAssignMap.get(status);
			if(assignmentMap==null)
				continue;
			else
			{
				// See if this will land every resource
				String allStatus=(String)assignmentMap.get("ALL");
				// An "ALL" entry applies to every resource with this status, but a per-user entry
				// checked next overrides it.
				if(allStatus!=null)
				{
					tr.setStatusId(allStatus);
					changedStatus=true;
				}
				// Now try to match a resource
				String targetStatus=(String)assignmentMap.get(tr.getUserId());
				if(targetStatus!=null)
				{
					// Put the map value in the resource balloon state
					tr.setStatusId(targetStatus);
					changedStatus=true;
				}
			}
		}
		// The set is written back to pcNew and its resource strings regenerated only when some
		// status was changed.
		if(changedStatus)
		{
			pcNew.setTaskResourceSet(trs);
			LegaTaskHelper.setResourceStringsFromTaskResourceSet(pcNew);
		}
		return changedStatus;
	}

	public static String getTaskResourceIds(String projectId,String componentId)
	{
		// Return a comma delimited list of the user IDs of the
		// man-hours resources, with dynamic resources expanded,
		// sorted by resource ID
		String uIds="";
		ProjectComponent pc=null;
		if(projectId.startsWith("TYPE_"))
			pc=itimpactAdminManager.getTaskTemplateTaskFromHashMap(projectId.substring(5), componentId);
		else
			pc = projectManager.getProjectComponentFromHashMap("DONTCARE", projectId, componentId);
		if (pc == null)
			return uIds;
		TaskResourceSet trs=getTaskResourceSetDynamic(pc,false);
		if(trs==null ||  trs.getLocalHashMap().size()==0)
		{
			return uIds;
		}
		// Sorting by resource id makes the order of the returned list stable; the overload below
		// follows the set's iteration order instead.
		Vector sortedKeys=trs.sortObjects("ResourceId", true /*Ascending*/);
		int sortedKeysSize=sortedKeys.size();
		boolean someAdded=false;
		for(int i=0;i<sortedKeysSize;i++)
		{
			TaskResource tr= trs.get(sortedKeys.elementAt(i));
			if( tr.getTypeId().equals("ManHours") )
			{
				if(!someAdded)
				{
					uIds+=tr.getUserId();
					someAdded=true;
				}
				else
					uIds+=","+tr.getUserId();
			}
		}
		return uIds;
	}

	public static String getTaskResourceIds(ProjectComponent pc)
	{
		// Return a comma delimited list of the user IDs of the
		// man-hours resources, with dynamic resources expanded
		String resourceIds="";
		TaskResourceSet trs=getTaskResourceSetDynamic(pc,false);
		if(trs!=null && trs.getLocalHashMap().size()>0)
		{
			boolean addedEntry=false;
			Iterator<TaskResource> iter=trs.getAllIter();
			while(iter.hasNext())
			{
				TaskResource tr = iter.next();
				if (tr.getTypeId().equals("ManHours"))
				{
					if(!addedEntry)
					{
						resourceIds = tr.getUserId();
						addedEntry=true;
					}
					else
						resourceIds += "," + tr.getUserId();
				}
			}
		}
		return resourceIds;
	}


	/**
	 * The copy has its own map but shares the TaskResource objects with trs; trs must not be null.
	 */
	public static TaskResourceSet copyTaskResourceSet(TaskResourceSet trs)
	{
		TaskResourceSet trsCopy=new TaskResourceSet();
		HashMap localHashMap=new HashMap();
		trsCopy.setLocalHashMap(localHashMap);
		Iterator<TaskResource> iter=trs.getAllIter();
		while(iter.hasNext())
		{
			TaskResource tr=iter.next();
			trsCopy.addTaskResource(tr.getResourceId(), tr);
		}
		return trsCopy;
	}

	// Utils
	public static Vector<TaskResource> getManHourResourceVector(ProjectComponent pc)
	{
		Vector<TaskResource> trVector = new Vector<TaskResource>();
		if (pc == null)
		{
			return trVector;
		}
		TaskResourceSet trs = pc.getTaskResourceSet();
		if (trs == null)
		{
			return trVector;
		}
		Iterator<TaskResource> iter = trs.getAllIter();
		while (iter.hasNext())
		{
			TaskResource tr = iter.next();
			if (tr.getTypeId().equals("ManHours"))
			{
				trVector.add(tr);
			}
		}
		return trVector;
	}
	public static Vector<TaskResource> getCostResourceVector(ProjectComponent pc)
	{
		Vector<TaskResource> trVector = new Vector<TaskResource>();
		if (pc == null)
		{
			return trVector;
		}
		TaskResourceSet trs = pc.getTaskResourceSet();
		if (trs == null)
		{
			return trVector;
		}
		Iterator<TaskResource> iter = trs.getAllIter();
		while (iter.hasNext())
		{
			TaskResource tr = iter.next();
			if (tr.getTypeId().equals("Cost"))
			{
				trVector.add(tr);
			}
		}
		return trVector;
	}
	/**
	 * Returns 0.0 for any unparsable text, so bad numbers silently count as zero in the
	 * computations above.
	 */
	private static double parseDouble(String s)
	{
		// Returns 0.0 for null, empty or unparsable input
		try
		{
			if(s==null || s.length()==0)
				return 0.0;

			return Double.parseDouble(s);
		}
		catch(Exception e)
		{
			return 0.0;
		}
	}
}
