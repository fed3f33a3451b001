/*
 * Converts a task's resource assignments between their delimited string form and a
 * TaskResourceSet, and rolls task data (costs, hours, labor cost, percent complete, start and
 * target dates) up from subtasks to tasks and from top-level tasks to projects.
 * setTaskResourceSetFromLists parses the strings and setResourceStringsFromTaskResourceSet writes
 * them back; getTaskCoreData calls the parser whenever a task has no resource set yet.
 * totalCoreDataFromTasks sums getTaskCoreData over a project's top-level tasks and its mirrored
 * related projects, while getTaskStartDate and getTaskTargetDate follow dependency chains and call
 * getTaskCoreData for parent tasks. All of these share a caller-supplied Cache that memoizes
 * results per project, component and data item and flags visited dependencies, so a cache reused
 * across passes hands back the earlier values. Project data comes from the shared AppCube and
 * task-template data, whose project ids start with "TYPE_", from the AdminCube.
 */
package com.melvario.platform.database.helper;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.dao.ProjectMgmtOverviewDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.UserCapacity;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.AppCube;
import com.melvario.platform.exception.MelvarioRuntimeException;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.CurrencyUtil;
import com.melvario.util.LocaleInfo;
import com.melvario.util.LocalizedCurrency;
import com.melvario.util.TempoCache;
import com.melvario.util.commonhelpers.CommonTaskHelper;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state: every method is static and works on the two cube references below plus
 * whatever Cache the caller passes in.
 */
public class LegaTaskHelper {
	
	/**
	 * Fetched once while the class initializes and never refreshed, so the administrator must
	 * already be available the first time any method here runs.
	 */
	private static final AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
	/**
	 * Same one-time lookup as adminCube; every project, component and subscription call in this
	 * class goes through this reference.
	 */
	private static final AppCube appCube =  SystemManager.getApplicationManager().getAppCube();     

	/** Logger instance */
	private static Logger logger = LoggerFactory.getLogger(ProjectMgmtOverviewDatabaseDao.class.getName());
	
	
	/**
	 * Delegates with subscribeResources false. The 8- and 9-cell man-hours formats still subscribe
	 * their users to the project because those branches do not test the flag; the longer formats
	 * subscribe nobody in this mode.
	 */
	public static void setTaskResourceSetFromLists(ProjectComponent pcdata) {
	    setTaskResourceSetFromLists(pcdata, false);
	}
	
	
	/**
	 * Rebuilds pcdata's TaskResourceSet from two strings: the man-hours list and the cost list,
	 * each made of records separated by '^' and split into cells by
	 * CommonFunctions.vectorFromList. The number of cells picks the record layout: man-hours
	 * records may have 8, 9, 10, 12, 13 or 14 cells and cost records exactly 7. Records whose id
	 * is "newresource" are held back and given ids from the task resource DAO only after both
	 * lists have been read, so every numbered record has already updated the set's highest id by
	 * then.
	 */
	@SuppressWarnings({ "unchecked" })
	public static void setTaskResourceSetFromLists(ProjectComponent pcdata, boolean subscribeResources) {
		TaskResource tr;
		// A brand-new set replaces whatever set pcdata held, so any resource not present in the
		// two strings is gone after this call.
		TaskResourceSet trs = new TaskResourceSet();
		List<String> mhRList;
		List<String> cells;
		List<String> list;
		Profile profile;
		String taggedValue;
		CustomCategory sc;
		int highestId;
		int newId;
		
		String resLine;
		// Collects the "newresource" records from both lists; they get real ids in the loop at the
		// end of the method.
		Vector<TaskResource> newTRs = new Vector<TaskResource>();
		// An empty or absent list gives no records; records that are empty strings are skipped by
		// the length test below.
		mhRList = CommonFunctions.parseList(pcdata.getManHoursResourceList(), '^');
		for (int i = 0; i < mhRList.size(); i++) {
			resLine = mhRList.get(i);
			if (resLine.length() > 0) {
				cells = CommonFunctions.vectorFromList(resLine);
				
				// Oldest man-hours layout: 0 id, 1 user, 2 skill class, 3 planned, 4 spent, 5
				// spent model, 6 cost center, 7 comments. Fields this layout lacks (status,
				// planned model, remaining, percentage) keep their TaskResource defaults.
				if (cells.size() == 8) {
					tr = new TaskResource();
					tr.setProjectId(pcdata.getProjectId());
					tr.setComponentId(pcdata.getComponentId());
					tr.setTypeId("ManHours");
					
					tr.setResourceId(cells.get(0));
					tr.setUserId(cells.get(1));
					
					// Subscribes any assigned user to the project whatever subscribeResources
					// says; template projects (ids starting "TYPE_") are never subscribed.
					if (tr.getUserId().length() > 0 && !pcdata.getProjectId().startsWith("TYPE_")) 
						appCube.subscribeToProject(tr.getUserId(), pcdata.getProjectId());
						
					tr.setSkillClassId(cells.get(2));
					// If the skill-class lookup finds a category, its full id replaces the raw
					// cell value; otherwise the cell value is kept as is.
					sc = appCube.getTaskResourceSkillClass(tr);
					if (sc != null)
						tr.setSkillClassId(sc.getFullId());
					tr.setPlannedValue(cells.get(3));
					tr.setSpentValue(cells.get(4));
					tr.setSpentModel(cells.get(5));
					tr.setCostCenterId(cells.get(6));
					// Cost-center fallback: when the cell is empty and a user is assigned, the
					// first entry of that user's profile cost-center list is used. A row with no
					// user, or a user whose profile has no cost center, keeps the empty value.
					if (tr.getCostCenterId().length() == 0 && tr.getUserId().length() > 0) {
						profile = adminCube.getProfile(tr.getUserId());
						if (profile != null && profile.getCostCenterId().length() > 0) {
							list = CommonFunctions.vectorFromList(profile.getCostCenterId());
							tr.setCostCenterId(list.get(0));
						}
					}
					tr.setComments(cells.get(7));
					
					// New rows skip the highest-id bookkeeping because their ids do not exist yet.
					if (tr.getResourceId().equals("newresource")) {
						newTRs.add(tr);
					} else {
						trs.addTaskResource(tr.getResourceId(), tr);
						// Keeps the set's highest id at least as large as any numeric resource id.
						// Example: highest 5 and id "7" raises it to 7; an id of "3" leaves 5.
						highestId = (int)trs.getHighestID();
						newId = 1;
						try {
							// A non-numeric id leaves newId at 1, so it can raise the highest id
							// only when that is still 0.
							newId = Integer.parseInt(tr.getResourceId());
						} catch (Exception ignored) {
						}
						if (newId > highestId)
							trs.setHighestID(newId);
					}
				} else if (cells.size() == 9) {
					tr = new TaskResource();
					tr.setProjectId(pcdata.getProjectId());
					tr.setComponentId(pcdata.getComponentId());
					tr.setTypeId("ManHours");
					
					tr.setResourceId(cells.get(0));
					tr.setUserId(cells.get(1));
					// Subscription here matches the 8-cell branch: unconditional apart from the
					// template check.
					if (tr.getUserId().length() > 0 && !pcdata.getProjectId().startsWith("TYPE_")) 
						appCube.subscribeToProject(tr.getUserId(), pcdata.getProjectId());
					tr.setSkillClassId(cells.get(2));
					sc = appCube.getTaskResourceSkillClass(tr);
					if (sc != null)
						tr.setSkillClassId(sc.getFullId());
					tr.setPlannedValue(cells.get(3));
					tr.setSpentValue(cells.get(4));
					tr.setSpentModel(cells.get(5));
					tr.setPercentage(cells.get(6));
					tr.setCostCenterId(cells.get(7));
					if (tr.getCostCenterId().length() == 0 && tr.getUserId().length() > 0) {
						profile = adminCube.getProfile(tr.getUserId());
						if (profile != null && profile.getCostCenterId().length() > 0) {
							list = CommonFunctions.vectorFromList(profile.getCostCenterId());
							tr.setCostCenterId(list.get(0));
						}
					}
					tr.setComments(cells.get(8));
					
					if (tr.getResourceId().equals("newresource")) {
						newTRs.add(tr);
					} else {
						trs.addTaskResource(tr.getResourceId(), tr);
						highestId = (int)trs.getHighestID();
						newId = 1;
						try {
							newId = Integer.parseInt(tr.getResourceId());
						} catch (Exception ignored) {
						}
						if (newId > highestId)
							trs.setHighestID(newId);
					}
				} else if (cells.size() == 10) {
					tr = new TaskResource();
					tr.setProjectId(pcdata.getProjectId());
					tr.setComponentId(pcdata.getComponentId());
					tr.setTypeId("ManHours");
					
					tr.setResourceId(cells.get(0));
					tr.setUserId(cells.get(1));
					tr.setSkillClassId(cells.get(2));
					sc = appCube.getTaskResourceSkillClass(tr);
					if (sc != null)
						tr.setSkillClassId(sc.getFullId());
					tr.setPlannedValue(cells.get(3));
					tr.setPlannedModel(cells.get(4));
					tr.setSpentValue(cells.get(5));
					tr.setSpentModel(cells.get(6));
					tr.setPercentage(cells.get(7));
					tr.setCostCenterId(cells.get(8));
					if (tr.getCostCenterId().length() == 0 && tr.getUserId().length() > 0) {
						profile = adminCube.getProfile(tr.getUserId());
						if (profile != null && profile.getCostCenterId().length() > 0) {
							list = CommonFunctions.vectorFromList(profile.getCostCenterId());
							tr.setCostCenterId(list.get(0));
						}
					}
					tr.setComments(cells.get(9));
										
					// From this layout onward subscription depends on subscribeResources, and in
					// this layout only user ids beginning with "0" are subscribed.
					if (subscribeResources && tr.getUserId().length() > 0 && !pcdata.getProjectId().startsWith("TYPE_")  && tr.getUserId().startsWith("0"))
						appCube.subscribeToProject(tr.getUserId(), pcdata.getProjectId());
					
					if (tr.getResourceId().equals("newresource")) {
						newTRs.add(tr);
					} else {
						trs.addTaskResource(tr.getResourceId(), tr);
						highestId = (int)trs.getHighestID();
						newId = 1;
						try {
							newId = Integer.parseInt(tr.getResourceId());
						} catch (Exception ignored) {
						}
						if (newId > highestId)
							trs.setHighestID(newId);
					}
				} else if (cells.size() == 12) {
					tr = new TaskResource();
					tr.setProjectId(pcdata.getProjectId());
					tr.setComponentId(pcdata.getComponentId());
					tr.setTypeId("ManHours");
					
					tr.setResourceId(cells.get(0));
					tr.setUserId(cells.get(1));
					tr.setSkillClassId(cells.get(2));
					sc = appCube.getTaskResourceSkillClass(tr);
					if (sc != null)
						tr.setSkillClassId(sc.getFullId());
					tr.setPlannedValue(cells.get(3));
					tr.setPlannedModel(cells.get(4));
					tr.setSpentValue(cells.get(5));
					tr.setSpentModel(cells.get(6));
					tr.setRemainingValue(cells.get(7));
					tr.setRemainingModel(cells.get(8));
					tr.setPercentage(cells.get(9));
					tr.setCostCenterId(cells.get(10));
					if (tr.getCostCenterId().length() == 0 && tr.getUserId().length() > 0) {
						profile = adminCube.getProfile(tr.getUserId());
						if (profile != null && profile.getCostCenterId().length() > 0) {
							list = CommonFunctions.vectorFromList(profile.getCostCenterId());
							tr.setCostCenterId(list.get(0));
						}
					}
					tr.setComments(cells.get(11));
					
					// Subscription runs only when requested, a user is set and the project is not
					// a template. User ids beginning with "0" subscribe themselves, while the two
					// fixed ids below expand to a list of users, each of whom is subscribed.
					if (subscribeResources && tr.getUserId().length() > 0 && !pcdata.getProjectId().startsWith("TYPE_")) {
					    if (tr.getUserId().startsWith("0"))
					        appCube.subscribeToProject(tr.getUserId(), pcdata.getProjectId());
					    else if (tr.getUserId().equals("200000000000")) {
					        // For the first fixed id, the project's member list is joined as CSV
					        // and handed to getCostCenterUserList; nothing happens when the
					        // project cannot be found.
					        Project proj = appCube.getProject(tr.getProjectId());
					        if (proj != null) {
					            Vector userIds = appCube.getCostCenterUserList(StringUtil.convertListToCsv(proj.getProjectMembers()));
					            int userIdsSize = userIds.size();
					            for (int u = 0; u < userIdsSize; u++) {
					                appCube.subscribeToProject((String) userIds.get(u), pcdata.getProjectId());
					            }
					        }
					    }
					    else if (tr.getUserId().equals("200000000001")) {
					        // For the second fixed id, the users come from this row's cost center,
					        // which may have been filled from the profile fallback above.
					        Vector userIds = appCube.getCostCenterUserList(tr.getCostCenterId());
					        int userIdsSize = userIds.size();
					        for (int u = 0; u < userIdsSize; u++) {
					            appCube.subscribeToProject((String) userIds.get(u), pcdata.getProjectId());
					        }
					    }
					}
					
					if (tr.getResourceId().equals("newresource")) {
						newTRs.add(tr);
					} else {
						trs.addTaskResource(tr.getResourceId(), tr);
						highestId = (int)trs.getHighestID();
						newId = 1;
						try {
							newId = Integer.parseInt(tr.getResourceId());
						} catch (Exception ignored) {
						}
						if (newId > highestId)
							trs.setHighestID(newId);
					}
				} else if (cells.size() == 13) {
					tr = new TaskResource();
					tr.setProjectId(pcdata.getProjectId());
					tr.setComponentId(pcdata.getComponentId());
					tr.setTypeId("ManHours");
					
					tr.setResourceId(cells.get(0));
					tr.setUserId(cells.get(1));
					tr.setStatusId(cells.get(2));
					tr.setSkillClassId(cells.get(3));
					sc = appCube.getTaskResourceSkillClass(tr);
					if (sc != null)
						tr.setSkillClassId(sc.getFullId());
					tr.setPlannedValue(cells.get(4));
					tr.setPlannedModel(cells.get(5));
					tr.setSpentValue(cells.get(6));
					tr.setSpentModel(cells.get(7));
					tr.setRemainingValue(cells.get(8));
					tr.setRemainingModel(cells.get(9));
					tr.setPercentage(cells.get(10));
					tr.setCostCenterId(cells.get(11));
					if (tr.getCostCenterId().length() == 0 && tr.getUserId().length() > 0) {
						profile = adminCube.getProfile(tr.getUserId());
						if (profile != null && profile.getCostCenterId().length() > 0) {
							list = CommonFunctions.vectorFromList(profile.getCostCenterId());
							tr.setCostCenterId(list.get(0));
						}
					}
					tr.setComments(cells.get(12));
										
					// Same subscription rules as the 12-cell branch.
					if (subscribeResources && tr.getUserId().length() > 0 && !pcdata.getProjectId().startsWith("TYPE_")) {
					    if (tr.getUserId().startsWith("0"))
					        appCube.subscribeToProject(tr.getUserId(), pcdata.getProjectId());
                        else if (tr.getUserId().equals("200000000000")) {
                            Project proj = appCube.getProject(tr.getProjectId());
                            if (proj != null) {
                                Vector userIds = appCube.getCostCenterUserList(StringUtil.convertListToCsv(proj.getProjectMembers()));
                                int userIdsSize = userIds.size();
                                for (int u = 0; u < userIdsSize; u++) {
                                    appCube.subscribeToProject((String) userIds.get(u), pcdata.getProjectId());
                                }
                            }
                        }
                        else if (tr.getUserId().equals("200000000001")) {
                            Vector userIds = appCube.getCostCenterUserList(tr.getCostCenterId());
                            int userIdsSize = userIds.size();
                            for (int u = 0; u < userIdsSize; u++) {
                                appCube.subscribeToProject((String) userIds.get(u), pcdata.getProjectId());
                            }
                        }
                    }
					
					if (tr.getResourceId().equals("newresource")) {
						newTRs.add(tr);
					} else {
						trs.addTaskResource(tr.getResourceId(), tr);
						highestId = (int)trs.getHighestID();
						newId = 1;
						try {
							newId = Integer.parseInt(tr.getResourceId());
						} catch (Exception ignored) {
						}
						if (newId > highestId)
							trs.setHighestID(newId);
					}
				} else if (cells.size() == 14) {
					tr = new TaskResource();
					tr.setProjectId(pcdata.getProjectId());
					tr.setComponentId(pcdata.getComponentId());
					tr.setTypeId("ManHours");
					
					tr.setResourceId(cells.get(0));
					tr.setUserId(cells.get(1));
					tr.setStatusId(cells.get(2));
					tr.setSkillClassId(cells.get(3));
					sc = appCube.getTaskResourceSkillClass(tr);
					if (sc != null)
						tr.setSkillClassId(sc.getFullId());
					tr.setPlannedValue(cells.get(4));
					tr.setPlannedManualDistribution(cells.get(5));
					tr.setPlannedModel(cells.get(6));
					tr.setSpentValue(cells.get(7));
					tr.setSpentModel(cells.get(8));
					tr.setRemainingValue(cells.get(9));
					tr.setRemainingModel(cells.get(10));
					tr.setPercentage(cells.get(11));
					tr.setCostCenterId(cells.get(12));
					if (tr.getCostCenterId().length() == 0 && tr.getUserId().length() > 0) {
						profile = adminCube.getProfile(tr.getUserId());
						if (profile != null && profile.getCostCenterId().length() > 0) {
							list = CommonFunctions.vectorFromList(profile.getCostCenterId());
							tr.setCostCenterId(list.get(0));
						}
					}
					tr.setComments(cells.get(13));
										
					// Same subscription rules as the 12- and 13-cell branches.
					if (subscribeResources && tr.getUserId().length() > 0 && !pcdata.getProjectId().startsWith("TYPE_")) {
		                if (tr.getUserId().startsWith("0"))
						    appCube.subscribeToProject(tr.getUserId(), pcdata.getProjectId());
		                else if (tr.getUserId().equals("200000000000")) {
		                    Project proj = appCube.getProject(tr.getProjectId());
		                    if (proj != null) {
		                        Vector userIds = appCube.getCostCenterUserList(StringUtil.convertListToCsv(proj.getProjectMembers()));
		                        int userIdsSize = userIds.size();
		                        for (int u = 0; u < userIdsSize; u++) {
		                            appCube.subscribeToProject((String) userIds.get(u), pcdata.getProjectId());
		                        }
		                    }
		                }
		                else if (tr.getUserId().equals("200000000001")) {
		                    Vector userIds = appCube.getCostCenterUserList(tr.getCostCenterId());
		                    int userIdsSize = userIds.size();
		                    for (int u = 0; u < userIdsSize; u++) {
		                        appCube.subscribeToProject((String) userIds.get(u), pcdata.getProjectId());
		                    }
		                }
					}
					
					if (tr.getResourceId().equals("newresource")) {
						newTRs.add(tr);
					} else {
						trs.addTaskResource(tr.getResourceId(), tr);
						highestId = (int)trs.getHighestID();
						newId = 1;
						try {
							newId = Integer.parseInt(tr.getResourceId());
						} catch (Exception ignored) {
						}
						if (newId > highestId)
							trs.setHighestID(newId);
					}
				} else {
					// Records with any other cell count are written to standard output and
					// dropped, so they are missing from the rebuilt set.
					System.out.println(CommonFunctions.getDateTime() + ": ERROR: setTaskResourceSetFromLists(Project:" + pcdata.getProjectId() + ", ComponentId:" + pcdata.getComponentId() + "): MH resource line does not contain 8 entries");
					System.out.println(CommonFunctions.getDateTime() + ": ERROR: resLine = " + resLine);
				}
				
				
			}
		}
		List<String> costRList;
		// Cost records share trs and newTRs with the man-hours records, so both kinds draw on one
		// id space and one highest-id counter.
		costRList = CommonFunctions.parseList(pcdata.getCostResourceList(), '^');
		for (int i = 0; i < costRList.size(); i++) {
			resLine = costRList.get(i);
			if (resLine.length() > 0) {
				cells = CommonFunctions.vectorFromList(resLine);
				// Cost layout: 0 id, 1 name, 2 budget class, 3 planned (currency tagged), 4 spent
				// (currency tagged), 5 cost center, 6 comments.
				if (cells.size() == 7) {
					tr = new TaskResource();
					tr.setProjectId(pcdata.getProjectId());
					tr.setComponentId(pcdata.getComponentId());
					tr.setTypeId("Cost");
					tr.setResourceId((cells.get(0)));
					tr.setName(cells.get(1));
					tr.setBudgetClassId(cells.get(2));
					// A tagged amount is read three ways. "_250" has no currency, so the value is
					// "250". "EUR_250.00" gives currency "EUR" from the first three characters and
					// value "250.00" from index 4. A cell with no underscore is taken whole and
					// leaves the currency unset. The code assumes any currency prefix is exactly
					// three characters long.
					taggedValue = cells.get(3);
					if (taggedValue.indexOf('_') != -1) {
						if (taggedValue.startsWith("_"))
							tr.setPlannedValue(taggedValue.substring(1));
						else {
							tr.setPlannedValue(taggedValue.substring(4));
							tr.setCurrencyPC((taggedValue.substring(0, 3)));
						}
					} else
						tr.setPlannedValue(taggedValue);
						
					// Same tag rules for the spent amount, with the currency stored separately
					// from the planned one.
					taggedValue = cells.get(4);
					if (taggedValue.indexOf('_') != -1) {
						if (taggedValue.startsWith("_"))
							tr.setSpentValue(taggedValue.substring(1));
						else {
							tr.setSpentValue(taggedValue.substring(4));
							tr.setCurrencySC( (taggedValue.substring(0, 3)));
						}
					} else
						tr.setSpentValue(taggedValue);
					tr.setCostCenterId(cells.get(5));
					// Cost rows have no user, so the cost-center fallback uses the task owner's
					// profile instead.
					if (tr.getCostCenterId().length() == 0) {
						profile = adminCube.getProfile(pcdata.getOwnerId());
						if (profile != null && profile.getCostCenterId().length() > 0) {
							list = CommonFunctions.vectorFromList(profile.getCostCenterId());
							tr.setCostCenterId(list.get(0));
						}
					}
					tr.setComments(cells.get(6));
					
					if (tr.getResourceId().equals("newresource")) {
						newTRs.add(tr);
					} else {
						trs.addTaskResource(tr.getResourceId(), tr);
						highestId = (int)trs.getHighestID();
						newId = 1;
						try {
							newId = Integer.parseInt(tr.getResourceId());
						} catch (Exception ignored) {
						}
						if (newId > highestId)
							trs.setHighestID(newId);
					}
				} else {
					System.out.println(CommonFunctions.getDateTime() + ": ERROR: setTaskResourceSetFromLists(Project:" + pcdata.getProjectId() + ", ComponentId:" + pcdata.getComponentId() + "): COST resource line does not contain 7 entries");
					System.out.println(CommonFunctions.getDateTime() + ": ERROR: resLine = " + resLine);
				}
			}
		}
		// Deferred rows get DAO-issued ids only now, after every numbered row is in; the
		// highest-id counter is not raised for them.
		for (int n = 0; n < newTRs.size(); n++) {
			tr = newTRs.get(n);
			tr.setResourceId(DatabaseDaoFactory.getInstance().getTaskResourceDao().getNextId());
			trs.addTaskResource(tr.getResourceId(), tr);
		}
  		// Replaces the component's set, which is what getTaskResourceSetDynamic callers later see.
  		pcdata.setTaskResourceSet(trs);
		
		return;
	  }

	  // set task resources from TaskResourceSet object
	  public static void setResourceStringsFromTaskResourceSet(ProjectComponent pcdata) {
		// Inverse of setTaskResourceSetFromLists. An empty or missing set returns at once and
		// leaves both strings untouched.
		TaskResourceSet trs = pcdata.getTaskResourceSet();
		if (trs == null || trs.getLocalHashMap().size() == 0) return;
		
		TaskResource tr;
		String mhLine = "";
		String costLine = "";
 		String plannedValue;
 		String spentValue;
 		String currencyTag;
		// Sorting by resource id gives a stable record order, so serializing the same set twice
		// produces the same strings.
		Vector sortedKeys = trs.sortObjects("ResourceId", true);
		int sortedKeysSize = sortedKeys.size();
		StringBuffer sbMH = new StringBuffer();
		StringBuffer sbCost = new StringBuffer();
		
		for (int i = 0; i < sortedKeysSize; i++) {
			tr = trs.get(sortedKeys.get(i));
			// Man-hours rows are always written in the 14-cell layout, whatever layout they were
			// read from, so older strings are upgraded on their next save.
			if (tr.getTypeId().equals("ManHours")) {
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
			} else if (tr.getTypeId().equals("Cost")) {
				if (sbCost.length() > 0) sbCost.append("^");
				// Cost amounts are always written with a currency tag; an empty currency becomes
				// the base currency code. Example: planned "100" with no currency and a base
				// currency of USD is written as "USD_100".
				currencyTag = tr.getCurrencyPC();
				if (currencyTag.length() == 0) currencyTag = Money.getBaseCurrency().getCurrencyCode();
				plannedValue = currencyTag + "_" + tr.getPlannedValue();
				currencyTag = tr.getCurrencySC();
				if (currencyTag.length() == 0) currencyTag = Money.getBaseCurrency().getCurrencyCode();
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
    	// Both strings are overwritten; resources whose type is neither "ManHours" nor "Cost" are
    	// not written to either.
    	pcdata.setManHoursResourceList(sbMH.toString());
    	pcdata.setCostResourceList(sbCost.toString());
  		pcdata.setTaskResourceSet(trs);
		
		return;
	  }

	
	  //  Calculate totals of the data from the tasks related to the project
	public static String totalCoreDataFromTasks(Project proj, LegaQuestion coreData, Cache dCache) {
		// Uses "DONTCARE" as the user, which makes getTaskCoreData report cost in the project's
		// currency instead of a user's locale currency.
		return totalCoreDataFromTasks(proj, "DONTCARE", coreData, dCache);
	}
	  
	//  Calculate totals of the data from the tasks related to the project
	public static String totalCoreDataFromTasks(String projId, String userId, LegaQuestion coreData, Cache dCache) {
        // A project id that the project service cannot resolve yields null, and the overload below
        // then returns "".
        return totalCoreDataFromTasks(ServiceFactory.getInstance().getProjectService().getProject(projId), userId, coreData, dCache);
    }
 
 
	//  Calculate totals of the data from the tasks related to the project
	public static String totalCoreDataFromTasks(Project proj, String userId, LegaQuestion coreData, Cache dCache) {
		// Project-level rollup of one data item. Only top-level tasks (hierarchy depth 0) are
		// summed, because getTaskCoreData on a parent already includes all its descendants and
		// summing the subtasks as well would count them twice. Values from mirrored related
		// projects are then added. Numeric items come back with two decimals; StartDate gives the
		// earliest date, CompletionDate the latest, and any other item "".
		double valueTotal = 0;
        String valueDate = "", externalData, thisDate;
        boolean isNum = false;
        ProjectComponent pc;
        double taskValue;
        double thisValue;
        Project externalProj;
        Iterator iter, iter1;
        Vector projectIds;
        int projectIdsSize;

		// Null inputs give "" instead of a total.
		if (proj == null || coreData == null) return "";
		String projId = proj.getId();
		
        // accumulate project task data into this number
        ProjectComponentSet tasks = null;
        // Tasks are loaded only for project ids beginning with "0"; any other id gets an empty
        // set, so its own contribution is zero and only related projects can add to it.
        if (projId.startsWith("0"))
            tasks = appCube.getProjectComponentSetFromHashMap(projId);
        if (tasks == null) tasks = new ProjectComponentSet();
        // startsWith makes any item whose id begins with "PlannedCost" a planned-cost total; the
        // other items below need an exact match.
        if (coreData.getLegaQuestionId().startsWith("PlannedCost")) {
            // these datum are cost data
            isNum = true;
            
            // this will return cost data for the project components related to this cost data item
        	
        	ProjectComponentSet tasksCopy = CommonTaskHelper.copyProjectComponentSet(tasks);
            // Iterates a copy of the set, while the depth test still measures each task against
            // the original set.
            iter = tasksCopy.getAllIter();
            while (iter.hasNext()) {
            	pc = (ProjectComponent)iter.next();
            	// skip subtasks
            	if (CommonFunctions.getTaskHierarchyDepth(tasks, pc) > 0) continue;
                // Passing userId sets the currency of the result; a value tagged as "EUR_12.50"
                // (underscore at index 3) is reduced to "12.50" before parsing.
                String val = getTaskCoreData(pc, userId, "PlannedCost", false, dCache);
                if (val.indexOf("_") == 3)
                    val = val.substring(4);
                // The class's parseDouble turns empty or unparseable text into 0, so a bad task
                // value adds nothing rather than failing the total.
                taskValue = parseDouble(val);
                valueTotal += taskValue;
            }
            
            // copy over any values from related projects
            projectIds = appCube.getMirrorInterDependencyIdVector(projId);
            projectIdsSize = projectIds.size();
            for (int i = 0; i < projectIdsSize; i++) {
                String externalId = (String) projectIds.get(i);
                externalProj = ServiceFactory.getInstance().getProjectService().getProject(externalId);
                if (externalProj != null) {
                    externalData = totalCoreDataFromTasks(externalProj, coreData, dCache);
                  	thisValue = parseDouble(externalData);
                  	valueTotal += thisValue;
                }
            }
        } else if (coreData.getLegaQuestionId().equals("SpentCost")) {
            isNum = true;
            
            ProjectComponentSet tasksCopy = CommonTaskHelper.copyProjectComponentSet(tasks);
            iter = tasksCopy.getAllIter();
            while (iter.hasNext()) {
            	pc = (ProjectComponent)iter.next();
            	// skip subtasks
            	if (CommonFunctions.getTaskHierarchyDepth(tasks, pc) > 0) continue;
                taskValue = parseDouble(getTaskCoreData(pc, userId, "SpentCost", false, dCache));
                valueTotal += taskValue;
            }
            
            // copy over any values from related projects
            projectIds = appCube.getMirrorInterDependencyIdVector(projId);
            projectIdsSize = projectIds.size();
            for (int i = 0; i < projectIdsSize; i++) {
                String externalId = (String) projectIds.get(i);
                externalProj = ServiceFactory.getInstance().getProjectService().getProject(externalId);
                if (externalProj != null) {
                    externalData = totalCoreDataFromTasks(externalProj, coreData, dCache);
                  	thisValue = parseDouble(externalData);
                  	valueTotal += thisValue;
                }
            }
        } else if (coreData.getLegaQuestionId().equals("PlannedManHours")) {
            isNum = true;
            
            ProjectComponentSet tasksCopy = CommonTaskHelper.copyProjectComponentSet(tasks);
            Iterator loopIter = tasksCopy.getAllIter();
            while (loopIter.hasNext()) {
            	pc = (ProjectComponent)loopIter.next();
            	// skip subtasks
            	if (CommonFunctions.getTaskHierarchyDepth(tasks, pc) > 0) continue;
                taskValue = 0;
                
                try {
                    // This overload fixes the user to "DONTCARE" and myTasks to false.
                    taskValue = Double.parseDouble(getTaskCoreData(pc, "PlannedManHours", dCache));
                    valueTotal += taskValue;
                }
                catch (NumberFormatException e) {
    				logger.error("Tasks:", e);
                	throw new MelvarioRuntimeException("Tasks:", e);
                }
            }
            
            // copy over any values from related projects
            projectIds = appCube.getMirrorInterDependencyIdVector(projId);
            projectIdsSize = projectIds.size();
            for (int i = 0; i < projectIdsSize; i++) {
                String externalId = (String) projectIds.get(i);
                ProjectComponentSet externalTasks = null;
                // This guard tests the current project's id; when it begins with "0", the related
                // project's task set is loaded from the cube, otherwise the related project
                // contributes nothing.
                if (proj.getId().startsWith("0"))
                    externalTasks = appCube.getProjectComponentSetFromHashMap(externalId);
                if (externalTasks == null) externalTasks = new ProjectComponentSet();
                
                ProjectComponentSet externalTasksCopy = CommonTaskHelper.copyProjectComponentSet(externalTasks);
                iter1 = externalTasksCopy.getAllIter();
                while (iter1.hasNext()) {
	            	pc = (ProjectComponent)iter1.next();
	            	// skip subtasks
	            	if (CommonFunctions.getTaskHierarchyDepth(externalTasks, pc) > 0) continue;
					// The current project's rollup statuses are handed to getTaskCoreData through
					// a fresh cache under ROLLUP_STATUS_LIST, which that method prefers over the
					// related task's own project list. Hours of related tasks are thus filtered by
					// this project's statuses.
					String statusRollupList = getStatusRollupList(proj);
					// A fresh cache per related task means nothing is memoized between those tasks
					// and nothing computed for them lands in dCache.
					Cache dCacheFake = new TempoCache();
					dCacheFake.put("ROLLUP_STATUS_LIST", statusRollupList);

					
                	taskValue = 0;
                    
                    try {
                        taskValue = Double.parseDouble(getTaskCoreData(pc, "PlannedManHours", dCacheFake));
                        valueTotal += taskValue;
                    }
                    catch (NumberFormatException e) {
                      	logger.error("Tasks:", e);
                    	throw new MelvarioRuntimeException("Tasks:", e);
                    }
                }
            }
        } else if (coreData.getLegaQuestionId().equals("SpentManHours")) {
            isNum = true;
            
            ProjectComponentSet tasksCopy = CommonTaskHelper.copyProjectComponentSet(tasks);
            Iterator loopIter = tasksCopy.getAllIter();
            while (loopIter.hasNext()) {
            	pc = (ProjectComponent)loopIter.next();
            	// skip subtasks
            	if (CommonFunctions.getTaskHierarchyDepth(tasks, pc) > 0) continue;
                taskValue = 0;
                
                try {
                    taskValue = Double.parseDouble(getTaskCoreData(pc, "SpentManHours", dCache));
                    valueTotal += taskValue;
                }
                catch (NumberFormatException e) {
    				logger.error("Tasks:", e);
                	throw new MelvarioRuntimeException("Tasks:", e);
                }
            }
            
            // copy over any values from related projects
            projectIds = appCube.getMirrorInterDependencyIdVector(projId);
            projectIdsSize = projectIds.size();
            for (int i = 0; i < projectIdsSize; i++) {
                String externalId = (String) projectIds.get(i);
                ProjectComponentSet externalTasks = null;
                if (proj.getId().startsWith("0"))
                    externalTasks = appCube.getProjectComponentSetFromHashMap(externalId);
                if (externalTasks == null) externalTasks = new ProjectComponentSet();
                
                ProjectComponentSet externalTasksCopy = CommonTaskHelper.copyProjectComponentSet(externalTasks);
                iter1 = externalTasksCopy.getAllIter();
                while (iter1.hasNext()) {
	            	pc = (ProjectComponent)iter1.next();
	            	// skip subtasks
	            	if (CommonFunctions.getTaskHierarchyDepth(externalTasks, pc) > 0) continue;
					String statusRollupList = getStatusRollupList(proj);
					Cache dCacheFake = new TempoCache();
					dCacheFake.put("ROLLUP_STATUS_LIST", statusRollupList);

					
                	taskValue = 0;
                    
                    try {
                        taskValue = Double.parseDouble(getTaskCoreData(pc, "SpentManHours", dCacheFake));
                        valueTotal += taskValue;
                    }
                    catch (NumberFormatException e) {
                      	logger.error("Tasks:", e);
                    	throw new MelvarioRuntimeException("Tasks:", e);
                    }
                }
            }
        } else if (coreData.getLegaQuestionId().equals("RemainingManHours")) {
            isNum = true;
            
            ProjectComponentSet tasksCopy = CommonTaskHelper.copyProjectComponentSet(tasks);
            Iterator loopIter = tasksCopy.getAllIter();
            while (loopIter.hasNext()) {
            	pc = (ProjectComponent)loopIter.next();
            	// skip subtasks
            	if (CommonFunctions.getTaskHierarchyDepth(tasks, pc) > 0) continue;
                taskValue = 0;
                
                try {
                    taskValue = Double.parseDouble(getTaskCoreData(pc, "RemainingManHours", dCache));
                    valueTotal += taskValue;
                }
                catch (NumberFormatException e) {
    				logger.error("Tasks:", e);
                	throw new MelvarioRuntimeException("Tasks:", e);
                }
            }
            
            // copy over any values from related projects
            projectIds = appCube.getMirrorInterDependencyIdVector(projId);
            projectIdsSize = projectIds.size();
            for (int i = 0; i < projectIdsSize; i++) {
                String externalId = (String) projectIds.get(i);
                ProjectComponentSet externalTasks = null;
                if (proj.getId().startsWith("0"))
                    externalTasks = appCube.getProjectComponentSetFromHashMap(externalId);
                if (externalTasks == null) externalTasks = new ProjectComponentSet();
                
                ProjectComponentSet externalTasksCopy = CommonTaskHelper.copyProjectComponentSet(externalTasks);
                iter1 = externalTasksCopy.getAllIter();
                while (iter1.hasNext()) {
                	pc = (ProjectComponent)iter1.next();
                	// skip subtasks
                	if (CommonFunctions.getTaskHierarchyDepth(externalTasks, pc) > 0) continue;
					String statusRollupList = getStatusRollupList(proj);
					Cache dCacheFake = new TempoCache();
					dCacheFake.put("ROLLUP_STATUS_LIST", statusRollupList);

					
	            	taskValue = 0;
	                
	                try {
	                    taskValue = Double.parseDouble(getTaskCoreData(pc, "RemainingManHours", dCacheFake));
	                    valueTotal += taskValue;
	                }
	                catch (NumberFormatException e) {
	                  	logger.error("Tasks:", e);
	                	throw new MelvarioRuntimeException("Tasks:", e);
	                }
                }
            }
        } else if (coreData.getLegaQuestionId().equals("PlannedLaborCost") || coreData.getLegaQuestionId().equals("SpentLaborCost") || coreData.getLegaQuestionId().equals("RemainingLaborCost")) {
            isNum = true;
            
            ProjectComponentSet tasksCopy = CommonTaskHelper.copyProjectComponentSet(tasks);
            Iterator loopIter = tasksCopy.getAllIter();
            while (loopIter.hasNext()) {
            	pc = (ProjectComponent)loopIter.next();
            	// skip subtasks
            	if (CommonFunctions.getTaskHierarchyDepth(tasks, pc) > 0) continue;
                taskValue = 0;
                
                try {
                    // Each top-level task's labor cost already includes its descendants and comes
                    // back in the project currency because the user is "DONTCARE".
                    taskValue = Double.parseDouble(getTaskCoreData(pc, coreData.getLegaQuestionId(), dCache));
                    valueTotal += taskValue;
                }
                catch (NumberFormatException e) {
    				logger.error("Tasks:", e);
                	throw new MelvarioRuntimeException("Tasks:", e);
                }
            }
            
            // copy over any values from related projects
            projectIds = appCube.getMirrorInterDependencyIdVector(projId);
            projectIdsSize = projectIds.size();
            for (int i = 0; i < projectIdsSize; i++) {
                String externalId = (String) projectIds.get(i);
                ProjectComponentSet externalTasks = null;
                if (proj.getId().startsWith("0"))
                    externalTasks = appCube.getProjectComponentSetFromHashMap(externalId);
                if (externalTasks == null) externalTasks = new ProjectComponentSet();
                
                ProjectComponentSet externalTasksCopy = CommonTaskHelper.copyProjectComponentSet(externalTasks);
                iter1 = externalTasksCopy.getAllIter();
                while (iter1.hasNext()) {
	            	pc = (ProjectComponent)iter1.next();
	            	// skip subtasks
	            	if (CommonFunctions.getTaskHierarchyDepth(externalTasks, pc) > 0) continue;
					String statusRollupList = getStatusRollupList(proj);
					Cache dCacheFake = new TempoCache();
					dCacheFake.put("ROLLUP_STATUS_LIST", statusRollupList);

					
                	taskValue = 0;
                    
                    try {
                        taskValue = Double.parseDouble(getTaskCoreData(pc, coreData.getLegaQuestionId(), dCacheFake));
                        valueTotal += taskValue;
                    }
                    catch (NumberFormatException e) {
                      	logger.error("Tasks:", e);
                    	throw new MelvarioRuntimeException("Tasks:", e);
                    }
                }
            }
        } else if (coreData.getLegaQuestionId().equals("StartDate")) {
        	ProjectComponentSet tasksCopy = CommonTaskHelper.copyProjectComponentSet(tasks);
            iter = tasksCopy.getAllIter();
            while (iter.hasNext()) {
            	pc = (ProjectComponent)iter.next();
            	// skip subtasks
            	if (CommonFunctions.getTaskHierarchyDepth(tasks, pc) > 0) continue;
                // getTaskStartDate resolves dependencies and parent rollups, so this is the
                // computed start date, not necessarily the stored one.
                thisDate = getTaskStartDate(pc, dCache);
                if (thisDate.length() > 0) {
                    if (valueDate.length() == 0)
                        valueDate = thisDate;
                    else {
                        if (valueDate.compareTo(thisDate) > 0)
                            valueDate = thisDate;
                    }
                }
            }
            
            // copy over any values from related projects
            projectIds = appCube.getMirrorInterDependencyIdVector(projId);
            projectIdsSize = projectIds.size();
            for (int i = 0; i < projectIdsSize; i++) {
                String externalId = (String) projectIds.get(i);
                externalProj = ServiceFactory.getInstance().getProjectService().getProject(externalId);
                if (externalProj != null) {
	                  // A related project's earliest start can move this project's start earlier
	                  // but never later.
	                  thisDate = totalCoreDataFromTasks(externalProj, coreData, dCache);
	                  if (thisDate.length() > 0) {
	                      if (valueDate.length() == 0)
	                          valueDate = thisDate;
	                      else {
	                          if (valueDate.compareTo(thisDate) > 0)
	                              valueDate = thisDate;
	                      }
	                  }
                }
            }
        } else if (coreData.getLegaQuestionId().equals("CompletionDate")) {
        	ProjectComponentSet tasksCopy = CommonTaskHelper.copyProjectComponentSet(tasks);
            iter = tasksCopy.getAllIter();
            while (iter.hasNext()) {
            	pc = (ProjectComponent)iter.next();
            	// skip subtasks
            	if (CommonFunctions.getTaskHierarchyDepth(tasks, pc) > 0) continue;
                // getTaskTargetDate follows the task's target dependency chain before the date is
                // compared.
                thisDate = getTaskTargetDate(pc, dCache);
                if (thisDate.length() > 0) {
                    if (valueDate.length() == 0)
                        valueDate = thisDate;
                    else {
                        if (valueDate.compareTo(thisDate) < 0)
                            valueDate = thisDate;
                    }
                }
            }
            
            // copy over any values from related projects
            projectIds = appCube.getMirrorInterDependencyIdVector(projId);
            projectIdsSize = projectIds.size();
            for (int i = 0; i < projectIdsSize; i++) {
                String externalId = (String) projectIds.get(i);
				externalProj = ServiceFactory.getInstance().getProjectService().getProject(externalId);
				if (externalProj != null) {
                  thisDate = totalCoreDataFromTasks(externalProj, coreData, dCache);
                  if (thisDate.length() > 0) {
                      if (valueDate.length() == 0)
                          valueDate = thisDate;
                      else {
                          if (valueDate.compareTo(thisDate) < 0)
                              valueDate = thisDate;
                      }
                  }
                }
            }
        }
        
        // return data for the selected cost data question
        if (isNum)
            return CommonFunctions.formatDoublePrecision(valueTotal, 2);
        else
            return valueDate;
    }
	
	/**
	 * Joins the project's resource rollup status ids with commas and drops the trailing comma;
	 * statuses A and B give "A,B", and an empty set gives "". The order is whatever the Set
	 * iterates in.
	 */
	private static String getStatusRollupList(Project proj)
	{
		Set<Project.RESOURCE_STATUS> statuses = proj.getResourceRollupStatusList();
		StringBuilder sb = new StringBuilder();
		for (Project.RESOURCE_STATUS rs : statuses)
		{
			sb.append(rs.getResourceStatusId()).append(",");
		}
		String statusRollupList = sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "";
		return statusRollupList;
	}
	
	
	// when doing task roll-ups, the program has to take into account all of the task data
	@SuppressWarnings("unchecked")
	public static void loadChildrenComponentSet(ProjectComponent pc, ProjectComponentSet leafTaskSet) {
		// Adds every descendant of pc (children, grandchildren and so on, not only leaves) to
		// leafTaskSet, keyed by component id, depth first. It looks up the set itself, from the
		// template cache for "TYPE_" ids and from the project cache otherwise, and returns quietly
		// when any input or the set is null.
		ArrayList childTaskIdArray;
		int childTaskIdArraySize;
		String childId;
		ProjectComponent pcChild;
		
		if (leafTaskSet == null) return;
		if (pc == null) return;
		// cycle through children of this task
		childTaskIdArray = CommonFunctions.arrayListFromList(pc.getChildList());
		childTaskIdArraySize = childTaskIdArray.size();
        if (childTaskIdArraySize == 0) return;
		ProjectComponentSet pcs = null;
		// Strips the five-character "TYPE_" prefix to get the template id the admin cube is keyed
		// by.
		if (pc.getProjectId().startsWith("TYPE_"))
		    pcs = adminCube.getTaskTemplatePCSFromHashMap(pc.getProjectId().substring(5));
		else
		    pcs = appCube.getProjectComponentSetFromHashMap(pc.getProjectId());
		if (pcs == null) return;
		
		for (int i=0 ; i<childTaskIdArraySize ; i++) {
			childId = (String)childTaskIdArray.get(i);
			pcChild = pcs.get(childId);
			if (pcChild != null) {
				// Keyed insertion means a descendant reached twice is stored only once.
				leafTaskSet.addProjectComponent(pcChild.getComponentId(), pcChild);
				
				// gather data for child's children
				if (pcChild.getChildList().length() > 0)
					loadChildrenComponentSet(pcChild, leafTaskSet);
			}
		}		
	}

	// when doing task roll-ups, the program has to take into account all of the task data
	@SuppressWarnings("unchecked")
	public static void loadChildrenComponentList(ProjectComponent pc, ArrayList leafTaskList, ProjectComponentSet pcs) {
		// List version of loadChildrenComponentSet that uses the caller's set. Descendants are
		// appended in pre-order: each child, then its own descendants, then the next child.
		// Example: if A has children B and C and B has child D, the list gets B, D, C. pc itself
		// is never added, and child ids missing from pcs are skipped along with their subtrees.
		if (leafTaskList == null) return;
		if (pcs == null) return;
		if (pc == null) return;
		
		// cycle through children of this task
		ArrayList childTaskIdArray = CommonFunctions.arrayListFromList(pc.getChildList());
		int childTaskIdArraySize = childTaskIdArray.size();
        if (childTaskIdArraySize == 0) return;
		for (int i=0 ; i<childTaskIdArraySize ; i++) {
			String childId = (String)childTaskIdArray.get(i);
			ProjectComponent pcChild = pcs.get(childId);
			if (pcChild != null) {
				leafTaskList.add(pcChild);
				
				// gather data for child's children
				if (pcChild.getChildList().length() > 0)
					loadChildrenComponentList(pcChild, leafTaskList, pcs);
			}
		}		
	}

	
	/**
	 * Plain containment test: no critical-path check and no cache.
	 */
	public static boolean taskInParentPath(String projectId, String childId, String parentId) {
	    return taskInParentPath(projectId, childId, parentId, false, null);
	}

	/**
	 * Routes the critical-path loop test through the public hasDateDependencyLoop entry.
	 */
	public static boolean taskInParentPath(String projectId, String childId, String parentId, boolean isForCriticalPath, Cache dCache) {
	    return taskInParentPath(projectId, childId, parentId, isForCriticalPath, dCache, false);
	}
	
	// check if a candidate task id belongs to the parent list of a task
	public static boolean taskInParentPath(String projectId, String childId, String parentId, boolean isForCriticalPath, Cache dCache, boolean internalLoop) {
        // Returns true when childId lies somewhere below parentId in the task tree: first
        // parentId's own child list is tested, then the search recurses into each child as the new
        // parent. In critical-path mode an earlier check can decide the answer through a
        // date-dependency loop test instead.
        ProjectComponentSet pcs = null;
        if (projectId.startsWith("TYPE_"))
            pcs = adminCube.getTaskTemplatePCSFromHashMap(projectId.substring(5));
        else
            pcs = appCube.getProjectComponentSetFromHashMap(projectId);
        // Unknown project or template gives false, as do unknown child or parent ids below.
        if (pcs == null) return false;
            
        ProjectComponent pcChild = pcs.get(childId);
		ProjectComponent pcParent = pcs.get(parentId);
		
		if (pcChild == null || pcParent == null)
			return false;
		
		// if the task has no parent, it cannot be a subtask
		if (pcChild.getParentId().length() == 0)
			return false;
		// if the task has no children, it cannot be a parent
		if (pcParent.getChildList().length() == 0)
			return false;
		
		// see if the parent has the originating task as a child
		// if so, then potentially there is a critical path loop introduced
		if (isForCriticalPath && pcParent.getChildList().indexOf(childId) != -1) {
    		List<String> childList = CommonFunctions.vectorFromList(pcParent.getChildList());
            int childListSize = childList.size();
    		for (int i = 0; i < childListSize; i++) {
    			String otherChildId = childList.get(i);
    			// look only at other tasks on this list
    			if (!otherChildId.equals(childId)) {
    				ProjectComponent otherChild = pcs.get(otherChildId);
    				if (otherChild != null && otherChild.getTargetDate().equals(pcParent.getTargetDate())) {
    	                if (internalLoop)
    	                    return hasDateDependencyLoopInternal(otherChild.getProjectId(), otherChild.getComponentId(), "_TARGET", 
    	                            pcChild.getProjectId(), pcChild.getComponentId(), "_TARGET", dCache, true);
    	                else
    	                    return hasDateDependencyLoop(otherChild.getProjectId(), otherChild.getComponentId(), "_TARGET", 
                            pcChild.getProjectId(), pcChild.getComponentId(), "_TARGET", dCache, true);
    				}
    			}
    		}
		}

		// check if originating task is in parent's child list
		if (pcParent.getChildList().indexOf(childId) != -1)
			return true;
		
		// see if any of the parent's children are the originating task, or a parent of the originating task
		List<String> childList = CommonFunctions.vectorFromList(pcParent.getChildList());
		int childListSize = childList.size();
		for (int i = 0; i < childListSize; i++) {
			String potentialId = childList.get(i);
			// recurse down through each childs parents
			if (taskInParentPath(projectId, childId, potentialId, isForCriticalPath, dCache, internalLoop)) {
			    return true;
			}
		}
		
		return false;
	}
	
    //  Calculate totals of the data from the tasks related to this task
    public static String getTaskCoreData(ProjectComponent pc, String coreData, Cache dCache) {
        // Uses the "DONTCARE" user (project currency) and includes all resources (myTasks false).
        return getTaskCoreData(pc, "DONTCARE", coreData, false, dCache);
    }
    
    //  Calculate totals of the data from the tasks related to this task
    public static String getTaskCoreData(ProjectComponent pc, String coreData, boolean myTasks, Cache dCache) {
        // Same as the overload above but lets the caller restrict resources via myTasks.
        return getTaskCoreData(pc, "DONTCARE", coreData, myTasks, dCache);
    }
    
    
    //  Calculate totals of the data from the tasks related to this task
    @SuppressWarnings({ "unchecked" })
    public static String getTaskCoreData(ProjectComponent pc, String userId, String coreData, boolean myTasks, Cache dCache) {
		// Computes one data item for a task by combining its own resources with those of all its
		// descendants, and caches the result in dCache under projectId + componentId + coreData.
		// Cost items are converted to a target currency, man-hour items are filtered by rollup
		// status, labor costs multiply hours by a rate, "Percentage" follows the task's percentage
		// model, "Properties" reports whether the task is critical, and StartDate/TargetDate take
		// the earliest or latest descendant date. Numeric results are formatted to two decimals.
		double valueTotal = 0;
       String valueDate = "";
        boolean isNum = false;
        double taskValue = 0;
        double laborRate = 0;
        String lrCurrency = null;
        String skillCurrency = CurrencyUtil.DEFAULT_CURRENCY;
		boolean laborOverride = false;
		String val = null;
		Iterator iter;

		if (pc == null || coreData == null) return "";
		
		// The cache key holds neither userId nor myTasks, so a second call for the same task and
		// item returns the first result whatever those arguments are. dCache must not be null.
		String value = (String)dCache.get(pc.getProjectId() + pc.getComponentId() + coreData);
		if (value != null)
			return value;
		
		// Target currency: for a project task, the project currency when the user is "DONTCARE",
		// otherwise the user's locale currency, and nothing when the project is missing. For a
		// template task, the currency of the G_DEFAULT_LOCALE resource (or "en_US") for
		// "DONTCARE", otherwise the user's. Anything still null falls back to the base currency.
		Project proj = ServiceFactory.getInstance().getProjectService().getProject(pc.getProjectId());
		String projectCode = null;
		if (!pc.getProjectId().startsWith("TYPE_")) {
			if (proj != null) {
			    if (userId.equals("DONTCARE"))
			        projectCode = LocalizedCurrency.getProjectCurrency(proj.getId());
			    else
			        projectCode = LocaleInfo.getCurrencyCode(userId);
			}
		} else {
			if (userId.equals("DONTCARE")) {
				String defaultLocale = "en_US";
				LegaResource lrLocale = adminCube.getLegaResource("G_DEFAULT_LOCALE");
				if (lrLocale != null && lrLocale.getValue().length() > 0) defaultLocale = lrLocale.getValue();
				
        		Currency thisProjCurrency = LocalizedCurrency.getCurrency(defaultLocale);
            	if (thisProjCurrency != null) projectCode = thisProjCurrency.getCurrencyCode();
			} else
		        projectCode = LocaleInfo.getCurrencyCode(userId);
		}
		// assign to system currency if none found
		if (projectCode == null) 
			projectCode = Money.getBaseCurrency().getCurrencyCode();


		// reduce the number of task resource objects deserialized
		ArrayList leafTaskList = (ArrayList)dCache.get(pc.getProjectId() + pc.getComponentId() + "LEAFTASKLIST");
		// The descendant list is cached per task under "LEAFTASKLIST", and the project's task set
		// under the project id with "PCS", so repeated calls in one pass skip the tree walk. Tree
		// changes made after the first call are not seen through the same cache.
		if (leafTaskList == null) {
	    	ProjectComponentSet pcs = (ProjectComponentSet)dCache.get(pc.getProjectId(), "PCS");
	    	if (pcs == null) {
			    if (pc.getProjectId().startsWith("TYPE_"))
			        pcs = adminCube.getTaskTemplatePCSFromHashMap(pc.getProjectId().substring(5));
			    else
			        pcs = appCube.getProjectComponentSetFromHashMap(pc.getProjectId());
			    dCache.put(pc.getProjectId(), "PCS", pcs);
	    	}
	    	
		    // Starts empty; a task with no children keeps it empty, which makes hasChildren false.
		    leafTaskList = new ArrayList(17);
			LegaTaskHelper.loadChildrenComponentList(pc, leafTaskList, pcs);
			dCache.put(pc.getProjectId() + pc.getComponentId() + "LEAFTASKLIST", leafTaskList);
		}
		
		ProjectComponent task;
		TaskResourceSet trs;
		TaskResource tr;
		int leafTaskListSize = leafTaskList.size();
		boolean hasChildren = leafTaskListSize > 0;
		// Planned cost: "Cost" rows of every descendant, then of pc itself, are summed. A row's
		// currency is its own planned currency, else the project's currency; when it matches the
		// target the value is used as is, otherwise it is converted. Example: target EUR and a row
		// of USD 100 is converted from "USD_100". If the project is missing, the row currency
		// stays "" and the conversion is asked for "_" plus the value.
		if (coreData.startsWith("PlannedCost")) {
            // these datum are cost data
            isNum = true;
            
            // this will return cost data for the project components related to this cost data item
            String convertedValue;
            String trCurrencyCode;
        	for (int i = 0; i < leafTaskListSize; i++) {
            	task = (ProjectComponent)leafTaskList.get(i);
            	trs = CommonFunctions.getTaskResourceSetDynamic(task);
            	// A task whose resource set has not been built yet is parsed from its strings
            	// (without the subscription flag) and fetched again.
            	if (trs == null) {
					LegaTaskHelper.setTaskResourceSetFromLists(task);
	            	trs = CommonFunctions.getTaskResourceSetDynamic(task);
				}
            	iter = trs.getAllIter();
            	while (iter.hasNext()) {
            		tr = (TaskResource)iter.next();
                	if (!tr.getTypeId().equals("Cost")) continue;
                	// different rate currency and project currency
                	// need to use rate currency and convert it to the project currency
                	convertedValue = "0";
                	trCurrencyCode = "";
                	if (proj != null)
            			trCurrencyCode = tr.getCurrencyPC().length() > 0? tr.getCurrencyPC(): proj.getCurrency();
                	if (projectCode.equals(trCurrencyCode))
                		convertedValue = tr.getPlannedValue();
                	else 
                		convertedValue = LocalizedCurrency.convertCurrencyByCode(projectCode, trCurrencyCode + "_" + tr.getPlannedValue());
                	taskValue = parseDouble(convertedValue);
                    valueTotal += taskValue;
                }
            }
            // pc's own resources are added after its descendants', so a parent's total equals its
            // own cost plus the whole subtree's.
            trs = CommonFunctions.getTaskResourceSetDynamic(pc);
            if (trs == null) {
    			LegaTaskHelper.setTaskResourceSetFromLists(pc);
            	trs = CommonFunctions.getTaskResourceSetDynamic(pc);
    		}
        	iter = trs.getAllIter();
        	while (iter.hasNext()) {
        		tr = (TaskResource)iter.next();
            	if (!tr.getTypeId().equals("Cost")) continue;
            	// different rate currency and project currency
            	// need to use rate currency and convert it to the project currency
            	convertedValue = "0";
            	trCurrencyCode = "";
            	if (proj != null)
        			trCurrencyCode = tr.getCurrencyPC().length() > 0? tr.getCurrencyPC(): proj.getCurrency();
            	if (projectCode.equals(trCurrencyCode))
            		convertedValue = tr.getPlannedValue();
            	else 
            		convertedValue = LocalizedCurrency.convertCurrencyByCode(projectCode, trCurrencyCode + "_" + tr.getPlannedValue());
            	taskValue = parseDouble(convertedValue);
                valueTotal += taskValue;
            }
        } else if (coreData.startsWith("SpentCost")) {
            isNum = true;
            
            // this will return cost data for the project components related to this cost data item
            String convertedValue;
        	for (int i = 0; i < leafTaskListSize; i++) {
            	task = (ProjectComponent)leafTaskList.get(i);
            	trs = CommonFunctions.getTaskResourceSetDynamic(task);
            	if (trs == null) {
					LegaTaskHelper.setTaskResourceSetFromLists(task);
	            	trs = CommonFunctions.getTaskResourceSetDynamic(task);
				}
            	iter = trs.getAllIter();
            	while (iter.hasNext()) {
            		tr = (TaskResource)iter.next();
                	if (!tr.getTypeId().equals("Cost")) continue;
                	// different rate currency and project currency
                	// need to use rate currency and convert it to the project currency
                	convertedValue = "0";
                	if (tr.getCurrencySC().length() == 0 || projectCode.equals(tr.getCurrencySC()))
                		convertedValue = tr.getSpentValue();
                	else 
                		convertedValue = LocalizedCurrency.convertCurrencyByCode(projectCode, tr.getCurrencySC() + "_" + tr.getSpentValue());
                	taskValue = parseDouble(convertedValue);
                    valueTotal += taskValue;
                }
            }
            trs = CommonFunctions.getTaskResourceSetDynamic(pc);
            if (trs == null) {
    			LegaTaskHelper.setTaskResourceSetFromLists(pc);
            	trs = CommonFunctions.getTaskResourceSetDynamic(pc);
    		}
        	iter = trs.getAllIter();
        	while (iter.hasNext()) {
        		tr = (TaskResource)iter.next();
            	if (!tr.getTypeId().equals("Cost")) continue;
            	// different rate currency and project currency
            	// need to use rate currency and convert it to the project currency
            	convertedValue = "0";
            	if (tr.getCurrencySC().length() == 0 || projectCode.equals(tr.getCurrencySC()))
            		convertedValue = tr.getSpentValue();
            	else 
            		convertedValue = LocalizedCurrency.convertCurrencyByCode(projectCode, tr.getCurrencySC() + "_" + tr.getSpentValue());
            	taskValue = parseDouble(convertedValue);
                valueTotal += taskValue;
            }
        } else if (coreData.equals("PlannedManHours")) {
            isNum = true;
        	String statusRollupList = "";
        	if (proj != null)
        		statusRollupList = StringUtil.convertListToCsv(Project.convertToStringList(proj.getResourceRollupStatusList()));
        	String passedInRollupList = (String)dCache.get("ROLLUP_STATUS_LIST");
        	if (passedInRollupList != null)
        		statusRollupList = passedInRollupList;
        	
        	for (int i = 0; i < leafTaskListSize; i++) {
            	task = (ProjectComponent)leafTaskList.get(i);
            	// myTasks is passed on, so the dynamic resource set can be narrowed before
            	// summing.
            	trs = CommonFunctions.getTaskResourceSetDynamic(task, myTasks);
            	if (trs == null) {
					LegaTaskHelper.setTaskResourceSetFromLists(task);
	            	trs = CommonFunctions.getTaskResourceSetDynamic(task, myTasks);
				}
            	iter = trs.getAllIter();
            	while (iter.hasNext()) {
            		tr = (TaskResource)iter.next();
                	if (!tr.getTypeId().equals("ManHours")) continue;
                	if (!addChildTaskHours(statusRollupList, tr)) continue;	
                    taskValue = parseDouble(tr.getPlannedValue());
                    valueTotal += taskValue;
                }
            }
            
            trs = CommonFunctions.getTaskResourceSetDynamic(pc, myTasks);
            if (trs == null) {
    			LegaTaskHelper.setTaskResourceSetFromLists(pc);
    			trs = CommonFunctions.getTaskResourceSetDynamic(pc, myTasks);
    		}
        	iter = trs.getAllIter();
        	while (iter.hasNext()) {
        		tr = (TaskResource)iter.next();
				if (!tr.getTypeId().equals("ManHours")) continue;
            	if (!addChildTaskHours(statusRollupList, tr)) continue;	
                    taskValue = parseDouble(tr.getPlannedValue());
                    valueTotal += taskValue;
				}
        } else if (coreData.equals("SpentManHours")) {
            isNum = true;
        	String statusRollupList = "";
        	if (proj != null)
        		statusRollupList = StringUtil.convertListToCsv(Project.convertToStringList(proj.getResourceRollupStatusList()));
        	String passedInRollupList = (String)dCache.get("ROLLUP_STATUS_LIST");
        	if (passedInRollupList != null)
        		statusRollupList = passedInRollupList;
        	
        	for (int i = 0; i < leafTaskListSize; i++) {
            	task = (ProjectComponent)leafTaskList.get(i);
            	trs = CommonFunctions.getTaskResourceSetDynamic(task, myTasks);
            	if (trs == null) {
					LegaTaskHelper.setTaskResourceSetFromLists(task);
	            	trs = CommonFunctions.getTaskResourceSetDynamic(task, myTasks);
				}
            	iter = trs.getAllIter();
            	while (iter.hasNext()) {
            		tr = (TaskResource)iter.next();
					if (!tr.getTypeId().equals("ManHours")) continue;
                	if (!addChildTaskHours(statusRollupList, tr)) continue;	
                    taskValue = parseDouble(tr.getSpentValue());
                    valueTotal += taskValue;
                }
            }
            
            trs = CommonFunctions.getTaskResourceSetDynamic(pc, myTasks);
            if (trs == null) {
    			LegaTaskHelper.setTaskResourceSetFromLists(pc);
    			trs = CommonFunctions.getTaskResourceSetDynamic(pc, myTasks);
    		}
        	iter = trs.getAllIter();
        	while (iter.hasNext()) {
        		tr = (TaskResource)iter.next();
					if (!tr.getTypeId().equals("ManHours")) continue;
                	if (!addChildTaskHours(statusRollupList, tr)) continue;
                    taskValue = parseDouble(tr.getSpentValue());
                    valueTotal += taskValue;
				}
        } else if (coreData.equals("RemainingManHours")) {
            isNum = true;
        	String statusRollupList = "";
        	if (proj != null)
        		statusRollupList = StringUtil.convertListToCsv(Project.convertToStringList(proj.getResourceRollupStatusList()));
        	String passedInRollupList = (String)dCache.get("ROLLUP_STATUS_LIST");
        	if (passedInRollupList != null)
        		statusRollupList = passedInRollupList;
        	
        	for (int i = 0; i < leafTaskListSize; i++) {
            	task = (ProjectComponent)leafTaskList.get(i);
            	trs = CommonFunctions.getTaskResourceSetDynamic(task);
            	if (trs == null) {
					LegaTaskHelper.setTaskResourceSetFromLists(task);
	            	trs = CommonFunctions.getTaskResourceSetDynamic(task);
				}
            	iter = trs.getAllIter();
            	while (iter.hasNext()) {
            		tr = (TaskResource)iter.next();
					if (!tr.getTypeId().equals("ManHours")) continue;
                	if (!addChildTaskHours(statusRollupList, tr)) continue;
                    taskValue = 0;
                    try {
                        taskValue = Double.parseDouble(tr.getRemainingValue());
                    }
                    catch (Exception ignored) {
                    }
                    valueTotal += taskValue;
                }
            }
            
            trs = CommonFunctions.getTaskResourceSetDynamic(pc);
            if (trs == null) {
    			LegaTaskHelper.setTaskResourceSetFromLists(pc);
    			trs = CommonFunctions.getTaskResourceSetDynamic(pc);
    		}
        	iter = trs.getAllIter();
        	while (iter.hasNext()) {
        		tr = (TaskResource)iter.next();
					if (!tr.getTypeId().equals("ManHours")) continue;
                	if (!addChildTaskHours(statusRollupList, tr)) continue;
                    taskValue = parseDouble(tr.getRemainingValue());
                    valueTotal += taskValue;
				}
        } else if (coreData.equals("PlannedLaborCost") || coreData.equals("SpentLaborCost") || coreData.equals("RemainingLaborCost")) {
            isNum = true;
        	String statusRollupList = "";
        	if (proj != null)
        		statusRollupList = StringUtil.convertListToCsv(Project.convertToStringList(proj.getResourceRollupStatusList()));
        	String passedInRollupList = (String)dCache.get("ROLLUP_STATUS_LIST");
        	if (passedInRollupList != null)
        		statusRollupList = passedInRollupList;
        	
        	
        	for (int i = 0; i < leafTaskListSize; i++) {
            	task = (ProjectComponent)leafTaskList.get(i);
            	trs = CommonFunctions.getTaskResourceSetDynamic(task);
            	if (trs == null) {
					LegaTaskHelper.setTaskResourceSetFromLists(task);
	            	trs = CommonFunctions.getTaskResourceSetDynamic(task);
				}
            	iter = trs.getAllIter();
            	while (iter.hasNext()) {
            		tr = (TaskResource)iter.next();
					if (!tr.getTypeId().equals("ManHours")) continue;
                	if (!addChildTaskHours(statusRollupList, tr)) continue;
                    
                    // Cleared per row so one user's override does not apply to the next row.
                    laborOverride = false;
                    taskValue = 0;
                    if (coreData.equals("PlannedLaborCost"))
                        taskValue = parseDouble(tr.getPlannedValue());
                    else if (coreData.equals("SpentLaborCost"))
                        taskValue = parseDouble(tr.getSpentValue());
                    else if (coreData.equals("RemainingLaborCost"))
                        taskValue = parseDouble(tr.getRemainingValue());
                    
                    double skillRate = 0;
                    // If reading the profile's labor-rate currency throws, the exception is caught
                    // before laborOverride is set, so the skill-class rate is used for that row.
                    Profile uProfile = adminCube.getProfile(tr.getUserId());
                    UserCapacity uc = CommonFunctions.getCurrentUserSchedule(tr.getUserId());
                    
                    // convert the user labor rate into the user rate
                    if (uc != null) {
                        val = uc.getLaborRate();
                        if (val != null && val.length() > 0) {
                            try {
                                // The rate is either a plain number or a three-letter tagged value
                                // such as "USD_40", whose number starts at index 4.
                                laborRate = val.indexOf("_") == -1 ? Double.parseDouble(val):
                                                                  Double.parseDouble(val.substring(4));
                                lrCurrency = uProfile.getCurrencyLR();
                                laborOverride = true;
                            }
                            catch (Exception e) {
                                System.out.println("Error converting labor rate 4" + uc.getLaborRate() + ": " + e.getMessage());
                            }
                        }
                    }
                    
                    // get actual skill rate in original currency
                    CustomCategory thisSkillCat = LegaManagementHelper.adminCube.getCustomCategory(tr.getSkillClassId());
                    // ok - currency is stored in value mode field
                    skillCurrency = thisSkillCat != null ? thisSkillCat.getValueMode() : CurrencyUtil.DEFAULT_CURRENCY;

                    // With an override, the parsed labor rate and the profile currency replace the
                    // skill-class values chosen above.
                    if (laborOverride) {
                        skillRate = laborRate;
                        skillCurrency = lrCurrency;
                    } else {
                    	if (thisSkillCat != null) {
	          	       		val = thisSkillCat.getCurrencyAmount().toString();
	                        try {
	                            if (val.length() > 0)
	                                skillRate = val.indexOf("_") == -1 ? Double.parseDouble(val):
	                                                                        Double.parseDouble(val.substring(4));
	                            else
	                                skillRate = 0;
	                        }
	                        catch (Exception e) {
	                            System.out.println("Error converting skill rate 1" + thisSkillCat.getCurrencyAmount() + ": " + e.getMessage());
	                        }
                    	}
                    }

                    // convert skill rate into new currency
                    String skillRateS = LocalizedCurrency.convertCurrencyByCode(projectCode, skillCurrency + "_" + skillRate);
                    // The rate is rebuilt as "currency_rate" and converted to the target currency;
                    // a conversion result that does not parse gives a rate of 0 and adds nothing.
                    skillRate = parseDouble(skillRateS);
                    
                    // Hours times converted rate; a row with no skill class and no override keeps
                    // a rate of 0.
                    taskValue *= skillRate;
                    valueTotal += taskValue;
                }
            }
            
            // pc's own rows use the same rate rules as its descendants' rows.
            trs = CommonFunctions.getTaskResourceSetDynamic(pc);
            if (trs == null) {
    			LegaTaskHelper.setTaskResourceSetFromLists(pc);
            	trs = CommonFunctions.getTaskResourceSetDynamic(pc);
    		}
        	iter = trs.getAllIter();
        	while (iter.hasNext()) {
        		tr = (TaskResource)iter.next();
				if (!tr.getTypeId().equals("ManHours")) continue;
            	if (!addChildTaskHours(statusRollupList, tr)) continue;
                taskValue = 0;
                
                laborOverride = false;
                if (coreData.equals("PlannedLaborCost"))
                    taskValue = parseDouble(tr.getPlannedValue());
                else if (coreData.equals("SpentLaborCost"))
                    taskValue = parseDouble(tr.getSpentValue());
                else if (coreData.equals("RemainingLaborCost"))
                    taskValue = parseDouble(tr.getRemainingValue());
                
      			double skillRate = 0;
                Profile uProfile = adminCube.getProfile(tr.getUserId());
                UserCapacity uc = CommonFunctions.getCurrentUserSchedule(tr.getUserId());
                
                // convert the user labor rate into the user rate
                if (uc != null) {
                    val = uc.getLaborRate();
                    if (val != null && val.length() > 0) {
                        try {
                            laborRate = val.indexOf("_") == -1 ? Double.parseDouble(val):
                                                              Double.parseDouble(val.substring(4));
                            lrCurrency = uProfile.getCurrencyLR();
                            laborOverride = true;
                        }
                        catch (Exception e) {
                            System.out.println("Error converting labor rate 4" + uc.getLaborRate() + ": " + e.getMessage());
                        }
                    }
                }
                
                // get actual skill rate in original currency
                CustomCategory thisSkillCat = LegaManagementHelper.adminCube.getCustomCategory(tr.getSkillClassId());
                // ok - currency is stored in value mode field
                skillCurrency = thisSkillCat != null ? thisSkillCat.getValueMode() : CurrencyUtil.DEFAULT_CURRENCY;

                if (laborOverride) {
                    skillRate = laborRate;
                    skillCurrency = lrCurrency;
                } else {
                	if (thisSkillCat != null) {
          	       		val = thisSkillCat.getCurrencyAmount().toString();
                        try {
                            if (val.length() > 0)
                                skillRate = val.indexOf("_") == -1 ? Double.parseDouble(val):
                                                                        Double.parseDouble(val.substring(4));
                            else
                                skillRate = 0;
                        }
                        catch (Exception e) {
                            System.out.println("Error converting skill rate 1" + thisSkillCat.getCurrencyAmount() + ": " + e.getMessage());
                        }
                	}
                }

                // convert skill rate into new currency
                String skillRateS = LocalizedCurrency.convertCurrencyByCode(projectCode, skillCurrency + "_" + skillRate);
                skillRate = parseDouble(skillRateS);
                
                taskValue *= skillRate;
                valueTotal += taskValue;
            }
        } else if (coreData.equals("Percentage")) {
            // Computed: spent over planned hours for the whole subtree, capped at 100. Example:
            // planned 40 and spent 10 give 25.00; planned 0 with spent 5 gives 100; both zero give
            // 0.
            if (pc.getPercentageModel().equals("Computed")) {
                isNum = true;
                
                // These recursive calls share dCache, so the hour totals are also memoized for
                // later callers.
                String pmhS = getTaskCoreData(pc, "PlannedManHours", myTasks, dCache);
                String smhS = getTaskCoreData(pc, "SpentManHours", myTasks, dCache);
                // Both totals are formatted, such as "0.00", so they are compared as numbers.
                if (parseDouble(pmhS) == 0 && parseDouble(smhS) == 0)
                    valueTotal = 0;
                else {
                    double pmh = parseDouble(pmhS);
                    double smh = parseDouble(smhS);
                    if (pmh > 0)
                        valueTotal = smh / pmh * 100;
                    else valueTotal = 100;
                    if (valueTotal > 100) valueTotal = 100;
                }
            } else if (pc.getPercentageModel().equals("Averaged")) {
                isNum = true;
                
                int numResources = 0;
            	for (int i = 0; i < leafTaskListSize; i++) {
                	task = (ProjectComponent)leafTaskList.get(i);
                	trs = CommonFunctions.getTaskResourceSetDynamic(task, myTasks);
                	if (trs == null) {
    					LegaTaskHelper.setTaskResourceSetFromLists(task);
		            	trs = CommonFunctions.getTaskResourceSetDynamic(task, myTasks);
					}
                	iter = trs.getAllIter();
                	while (iter.hasNext()) {
                		tr = (TaskResource)iter.next();
						if (!tr.getTypeId().equals("ManHours")) continue;

						numResources++;
                        double percentageComplete = 0;
						{
	                        double pmh = parseDouble(tr.getPlannedValue());
	                        double smh = parseDouble(tr.getSpentValue());
	                        if (tr.getPercentage().equals("Computed")) {
	                            if (pmh > 0)
	                                percentageComplete = smh / pmh * 100;
	                            else percentageComplete = 100;
	                            if (percentageComplete > 100) percentageComplete = 100;
	                        } else
	                            percentageComplete = parseDouble(tr.getPercentage());
	                        valueTotal += percentageComplete;
						}
                    }
                }
                
    			trs = CommonFunctions.getTaskResourceSetDynamic(pc, myTasks);
            	if (trs == null) {
					LegaTaskHelper.setTaskResourceSetFromLists(pc);
	            	trs = CommonFunctions.getTaskResourceSetDynamic(pc, myTasks);
				}
            	iter = trs.getAllIter();
            	while (iter.hasNext()) {
            		tr = (TaskResource)iter.next();
					if (!tr.getTypeId().equals("ManHours")) continue;
					
					numResources++;
                    double percentageComplete = 0;
					{
                        double pmh = parseDouble(tr.getPlannedValue());
                        double smh = parseDouble(tr.getSpentValue());
                        if (tr.getPercentage().equals("Computed")) {
                            if (pmh > 0)
                                percentageComplete = smh / pmh * 100;
                            else {
                              	// Only pc's own rows with zero planned hours depend on myTasks:
                              	// they score 0 for myTasks and 100 otherwise, while descendant
                              	// rows always score 100.
                              	if (!myTasks)
                              		percentageComplete = 100;
                              	else
                              		percentageComplete = 0;
                            }
                            if (percentageComplete > 100) percentageComplete = 100;
                        } else
                            percentageComplete = parseDouble(tr.getPercentage());
                        valueTotal += percentageComplete;
					}
                }
                // With no man-hours rows at all the result stays 0 rather than dividing by zero.
                if (numResources > 0)
                    valueTotal /= numResources;
            } else if (pc.getPercentageModel().equals("Weighted")) {
                isNum = true;
                
                double weightedTopTotal = 0;
                double weightedBottomTotal = 0;
            	for (int i = 0; i < leafTaskListSize; i++) {
                	task = (ProjectComponent)leafTaskList.get(i);
                	trs = CommonFunctions.getTaskResourceSetDynamic(task, myTasks);
                	if (trs == null) {
    					LegaTaskHelper.setTaskResourceSetFromLists(task);
		            	trs = CommonFunctions.getTaskResourceSetDynamic(task, myTasks);
					}
                	iter = trs.getAllIter();
                	while (iter.hasNext()) {
                		tr = (TaskResource)iter.next();
						if (!tr.getTypeId().equals("ManHours")) continue;
	                    {
	                    	double percentageComplete = 0;
	                        double pmh = parseDouble(tr.getPlannedValue());
	                        double smh = parseDouble(tr.getSpentValue());
	                        if (tr.getPercentage().equals("Computed")) {
	                            if (pmh > 0)
	                                percentageComplete = smh / pmh * 100;
	                            else percentageComplete = 100;
	                            if (percentageComplete > 100) percentageComplete = 100;
	                        } else
	                            percentageComplete = parseDouble(tr.getPercentage());
	                        weightedTopTotal += percentageComplete / 100 * pmh;
	                        weightedBottomTotal += pmh;
	                    }
	                }
                }
                
                trs = CommonFunctions.getTaskResourceSetDynamic(pc, myTasks);
            	if (trs == null) {
					LegaTaskHelper.setTaskResourceSetFromLists(pc);
	            	trs = CommonFunctions.getTaskResourceSetDynamic(pc, myTasks);
				}
            	iter = trs.getAllIter();
            	while (iter.hasNext()) {
            		tr = (TaskResource)iter.next();
					if (!tr.getTypeId().equals("ManHours")) continue;
					
                    {
                    	double percentageComplete = 0;
                        double pmh = parseDouble(tr.getPlannedValue());
                        double smh = parseDouble(tr.getSpentValue());
                        if (tr.getPercentage().equals("Computed")) {
                            if (pmh > 0)
                                percentageComplete = smh / pmh * 100;
                            else percentageComplete = 100;
                            if (percentageComplete > 100) percentageComplete = 100;
                        } else
                            percentageComplete = parseDouble(tr.getPercentage());
                        weightedTopTotal += percentageComplete / 100 * pmh;
                        weightedBottomTotal += pmh;
                    }
                }
                
                if (weightedBottomTotal != 0)
                    valueTotal = weightedTopTotal / weightedBottomTotal * 100;
            } else {
                isNum = false;
                valueDate = pc.getPercentage();
            }
        } else if (coreData.equals("Properties")) {
    		String ltd = "";
	    	ProjectComponentSet pcs = (ProjectComponentSet)dCache.get(pc.getProjectId(), "PCS");
	    	ProjectComponent otherTask;

    		ProjectComponentSet tasksCopy = CommonTaskHelper.copyProjectComponentSet(pcs);
            iter = tasksCopy.getAllIter();
    		while (iter.hasNext()) {
    			otherTask = (ProjectComponent)iter.next();
	            String td = getTaskTargetDate(otherTask, dCache);
	            if (td.length() > 0) {
	                if (ltd.length() == 0)
	                    ltd = td;
	                else {
	                    if (ltd.compareTo(td) < 0)
	                        ltd = td;
	                }
	            }
    		}

	    	String thisTD = getTaskTargetDate(pc, dCache);
            // A task that itself holds the latest target date is critical without any dependency
            // search.
            if (thisTD.equals(ltd))
            	return "C";
            
    		iter = tasksCopy.getAllIter();
            while (iter.hasNext()) {
            	otherTask = (ProjectComponent)iter.next();
	            String td = getTaskTargetDate(otherTask, dCache);
	            // Any task sharing the latest target date that is reachable through date
	            // dependencies from pc makes pc critical as well.
	            if (td.equals(ltd) && LegaTaskHelper.hasDateDependencyLoop(pc.getProjectId(), pc.getComponentId(), "_TARGET", otherTask.getProjectId(), otherTask.getComponentId(), "_TARGET", dCache, true))
	            	return "C";
	        }
    		return "";
    	} else {
            // these are date data
            if (coreData.equals("StartDate")) {
                // A task without descendants returns its stored start date directly, without
                // caching; a parent takes the earliest non-empty resolved start of all its
                // descendants, not only its direct children.
                if (!hasChildren) return pc.getStartDate();
                
            	for (int i = 0 ; i < leafTaskListSize ; i++) {
	            	task = (ProjectComponent)leafTaskList.get(i);
	                String thisDate = getTaskStartDate(task, dCache);
	                if (thisDate.length() > 0) {
	                    if (valueDate.length() == 0)
	                        valueDate = thisDate;
	                    else {
	                        if (valueDate.compareTo(thisDate) > 0)
	                            valueDate = thisDate;
	                    }
	                }
                }
            } else if (coreData.equals("TargetDate")) {
                // For the FRONT_AVAIL and FRONT_TOTAL distribution models the task's own target
                // date seeds the maximum, so descendants can move it later but never earlier.
                if (pc.getWorkloadDistModel().equals("FRONT_AVAIL") || 
                    pc.getWorkloadDistModel().equals("FRONT_TOTAL"))
                    valueDate = pc.getTargetDate();
                
                // Childless tasks return their stored target date uncached; parents take the
                // latest non-empty resolved target date of their descendants.
                if (!hasChildren) return pc.getTargetDate();
                
            	for (int i = 0 ; i < leafTaskListSize ; i++) {
	            	task = (ProjectComponent)leafTaskList.get(i);
	                String thisDate = getTaskTargetDate(task, dCache);
	                if (thisDate.length() > 0) {
	                    if (valueDate.length() == 0)
	                        valueDate = thisDate;
	                    else {
	                        if (valueDate.compareTo(thisDate) < 0)
	                            valueDate = thisDate;
	                    }
	                }
                }
            } 
        }
        
        // return data for the selected cost data question
        if (isNum) {
        	// Numeric items are cached already formatted, so cache hits return the same
        	// two-decimal text as a fresh computation.
        	String valueSTotal = CommonFunctions.formatDoublePrecision(valueTotal, 2);
        	dCache.put(pc.getProjectId() + pc.getComponentId() + coreData, valueSTotal);
        	return valueSTotal;
        } else {
        	// Date items, stored percentages and unknown items (which give "") are cached the same
        	// way.
        	dCache.put(pc.getProjectId() + pc.getComponentId() + coreData, valueDate);
        	return valueDate;
        }
    }
    
    /**
     * True when any id in the comma-separated project status list also appears among the
     * resource's comma-separated status ids. An empty project list or an empty resource status
     * falls back to "000000000003", so when both are empty they match. Example: project "A,B" and
     * resource "B" give true; project "A" and resource "C" give false.
     */
    private static boolean addChildTaskHours(String projStatSet, TaskResource tr)
	{
    	if (projStatSet == null || projStatSet.length() == 0)
    		projStatSet = "000000000003";
    	String taskStat = tr.getStatusId();
    	if (projStatSet == null || taskStat.length() == 0)
    		taskStat = "000000000003";
    	
    	String[] projStats = projStatSet.split(",");
    	String[] taskStats = taskStat.split(",");
    	boolean found = false;
    	for (int i = 0; i < projStats.length && !found; i++)
    	{
    		for (int j = 0; j < taskStats.length && !found; j++)
    		{
    			if (projStats[i].equals(taskStats[j]))
    				found = true;
    		}
    	}
    	return found;
	}

	/**
	 * Entry point for plain dependency edits: critical-path mode off.
	 */
	public static boolean hasDateDependencyLoop(String srcProjectId, String srcComponentId, String srcDateInstance, String dstProjectId, String dstComponentId, String dstDateInstance, Cache dCache) {
	    return hasDateDependencyLoopInternal(srcProjectId, srcComponentId, srcDateInstance, dstProjectId, dstComponentId, dstDateInstance, dCache, false);
	}

	/**
	 * Same entry point with the critical-path mode chosen by the caller; both overloads end in the
	 * private method.
	 */
	public static boolean hasDateDependencyLoop(String srcProjectId, String srcComponentId, String srcDateInstance, String dstProjectId, String dstComponentId, String dstDateInstance, Cache dCache, boolean isForCriticalPath) {
	    return hasDateDependencyLoopInternal(srcProjectId, srcComponentId, srcDateInstance, dstProjectId, dstComponentId, dstDateInstance, dCache, isForCriticalPath);
    }
    
    // check if adding a specific dependency will generate a loop
    // srcpId,srccId = the task you are setting the depdendence FROM
    // dstpId,dstcId = the task you are setting the depdendence TO
    // true means TOO like a loop!!
    private static boolean hasDateDependencyLoopInternal(
            String srcProjectId, 
            String srcComponentId, 
            String srcDateInstance, 
            String dstProjectId, 
            String dstComponentId, 
            String dstDateInstance,
            Cache dCache, 
            boolean isForCriticalPath) {
		// Returns true when a dependency from the source date instance to the destination would
		// close a loop: the two are the same task and date instance, or the source lies under the
		// destination in the task tree, or following the destination's own dependencies reaches
		// the source. A mix of project and template ids is also reported as a loop.
		if (srcProjectId.equals(dstProjectId) && srcComponentId.equals(dstComponentId) && srcDateInstance.equals(dstDateInstance))
			return true;
		
		// look at source and destination projects and components
        ProjectComponent srcPC = null;
		ProjectComponent dstPC = null;
		boolean isType = false;
		// Only two project ids (both starting "0") or two template ids (both "TYPE_") are
		// compared; any other combination returns true, so the dependency is refused.
		if (srcProjectId.startsWith("0") && dstProjectId.startsWith("0")) {
			srcPC = appCube.getProjectComponentFromHashMap("DONTCARE", srcProjectId, srcComponentId);
			dstPC = appCube.getProjectComponentFromHashMap("DONTCARE", dstProjectId, dstComponentId);
		} else if (srcProjectId.startsWith("TYPE_") && dstProjectId.startsWith("TYPE_")) {
			srcPC = adminCube.getTaskTemplateTaskFromHashMap(srcProjectId.substring(5), srcComponentId);
			dstPC = adminCube.getTaskTemplateTaskFromHashMap(dstProjectId.substring(5), dstComponentId);
			isType = true;
		} else return true;
		
		// check parent path for loop
		if (taskInParentPath(srcProjectId, srcComponentId, dstComponentId, isForCriticalPath, dCache, true))
			return true;

		
		// Missing components are replaced by empty ones so the getters below can still be called.
		if (srcPC == null) srcPC = new ProjectComponent();
		if (dstPC == null) dstPC = new ProjectComponent();
		
		// use the destination task dates and follow those trails to see if there is a loop
		String depId = "";
		// "_TARGET" follows the destination's target-date dependency; any other instance follows
		// its start-date dependency.
		if (dstDateInstance.equals("_TARGET"))
			depId = dstPC.getTargetDateDependency();
		else
			depId = dstPC.getStartDateDependency();

		// A manual or absent dependency on a task without children ends the chain: no loop.
		if ((depId.length() == 0 || depId.equals("MANUAL")) && dstPC.getChildList().length() == 0)
			return false;
		else if (depId.equals("ADVANCED")) {
			// Advanced dependencies list 24-character entries, 12 for the project id and 12 for
			// the component id; for templates the project part gets "TYPE_" put back in front. For
			// project tasks, an entry pointing at the destination itself is skipped, and every
			// other entry is checked recursively as a target-date dependency.
			String idList = dstPC.getAdvancedIds();
			List<String> idVector = CommonFunctions.vectorFromList(idList);
			
	        String thisId, pId, cId;
	        for (int l = 0; l < idVector.size(); l++) {
	        	thisId = idVector.get(l);
	        	if (thisId.length() == 24) {
	                pId = thisId.substring(0, 12);
	                cId = thisId.substring(12, 24);
	        
	                // skip references to the task itself
	                if (isType) pId = "TYPE_" + pId;
	                if ((isType || !pId.equals(dstProjectId) || !cId.equals(dstComponentId)) &&
                         (!isType || !pId.equals(dstProjectId.substring(5)) || !cId.equals(dstComponentId)) &&
                         hasDateDependencyLoopInternal(srcProjectId, srcComponentId, srcDateInstance, pId, cId, "_TARGET", dCache, isForCriticalPath)) {
                	return true;
	                }
	        	}
	        }
		} else {
			// see if destination task has children
			if (dstPC.getChildList().length() > 0) {
				String idList = dstPC.getChildList();
				List<String> idVector = CommonFunctions.vectorFromList(idList);
				int idVectorSize = idVector.size();
				
				//  look into the children of this task and see if they loop
	            String thisTD;
	            String ltd = "";
	            String pId, cId;
		        String thisId;
                for (int l = 0; l < idVector.size(); l++) {
                    thisId = idVector.get(l);
                    if (thisId.length() == 12) {
                        pId = dstProjectId;
                        cId = thisId;
                        
                        // Calculate the largest date 
                        thisTD = getTaskTargetDate(pId, cId, dCache);
                        // First pass finds the latest child target date as the string maximum.
                        if (ltd.length() == 0)
                            ltd = thisTD;
                        else {
                            if (ltd.compareTo(thisTD) < 0)
                                ltd = thisTD;
                        }
                    }
                }
                
                //  Loop through the child tasks again
                for (int l = 0; l < idVector.size(); l++) {
                    thisId = idVector.get(l);
                    if (thisId.length() == 12) {
                        pId = dstProjectId;
                        cId = thisId;
                        
                        thisTD = getTaskTargetDate(pId, cId, dCache);
                        // Second pass follows only the children that hold that latest date, since
                        // they are the ones that set the parent's target date.
                        if (thisTD.equals(ltd) && hasDateDependencyLoopInternal(srcProjectId, srcComponentId, srcDateInstance, pId, cId, "_TARGET", dCache, isForCriticalPath))
                        	return true;
                    }
                }
			} else {
				// A single dependency id is 12 characters of project id, 12 of component id and a
				// date-instance suffix such as "_TARGET". A project or component part of
				// "000000000000" means the destination's own.
				String newdstProjectId = depId.substring(0, 12);
				if (newdstProjectId.equals("000000000000")) newdstProjectId = dstPC.getProjectId();
				String newdstComponentId = depId.substring(12, 24);
				if (newdstComponentId.equals("000000000000")) newdstComponentId = dstPC.getComponentId();
				String newdstDateInstance = depId.substring(24);
				
				// Recursion continues along the chain with the same source; the chain ends at a
				// manual task or a task without children, or comes back to the source.
				if (hasDateDependencyLoopInternal(srcProjectId, srcComponentId, srcDateInstance, newdstProjectId, newdstComponentId, newdstDateInstance, dCache, isForCriticalPath))
		           	return true;
			}
		}
			
		return false;

    }
    
    
    /**
     * Looks the task up in the template or project cache; an unknown task gives "".
     */
    public static String getTaskStartDate(String projectId, String componentId, Cache dCache) {
    	String date = "";
    	ProjectComponent pc = null;
    	if (projectId.startsWith("TYPE_"))
    	    pc = adminCube.getTaskTemplateTaskFromHashMap(projectId.substring(5), componentId);
    	else
    	    pc = appCube.getProjectComponentFromHashMap("DONTCARE", projectId, componentId);
    	if (pc != null) {
    		date = getTaskStartDate(pc, dCache);
    	}
    	
    	return date;
    }
    
    /**
     * Resolves a task's start date and caches it under the project id (without "TYPE_") +
     * component id + "StartDate". Parents take the rollup of their descendants and store it back
     * into pc. Tasks with no or manual dependency keep their stored date. ADVANCED combines
     * several referenced tasks, and any other dependency follows one referenced date plus an
     * offset, with a visited flag in dCache to stop loops.
     */
    public static String getTaskStartDate(ProjectComponent pc, Cache dCache) {
    	if (pc == null) return "";
    	
		boolean isType = false;
		String eProjectId = pc.getProjectId();
		String thisProjectId = pc.getProjectId();
		if (eProjectId.startsWith("TYPE_")) {
			thisProjectId = eProjectId.substring(5);
			isType = true;
		}
		
		String cachedDate = (String)dCache.get(thisProjectId + pc.getComponentId() + "StartDate");
		// A cache hit returns at once, which also ends recursion once a date in a chain has been
		// resolved.
		if (cachedDate != null) return cachedDate;
		
    	String dependencyDate = "";
		String dependencyId = pc.getStartDateDependency();
		// A parent's start date always comes from its descendants, whatever dependency it has.
		if (pc.getChildList().length() > 0) {
		    // rollup date for this task
			dependencyDate = getTaskCoreData(pc, "StartDate", dCache);
			// set task date: this assures that the CPM recalculation will have the most up to date dates
			pc.setStartDate(dependencyDate);
		} else if ((dependencyId.length() == 0) || (dependencyId.equals("MANUAL")))
			dependencyDate = pc.getStartDate();
		else if (dependencyId.equals("ADVANCED")) {
            // Used below to skip advanced entries that point back at this task.
            String dstProjectId = pc.getProjectId();
            String dstComponentId = pc.getComponentId();
            
            // ok to assume that the dependencyId is still ADVANCED
            String idList = pc.getAdvancedIds();
            dependencyId = idList;
            List<String> idVector = CommonFunctions.vectorFromList(idList);
            
            String thisId, pId, cId;
            String tempCompletionDate, tempStartDate;
            String advDate = "";
            // Combines the referenced tasks by the advanced rule. The first non-empty reference
            // gives the start date under EARLIEST_ST or LATEST_START and the completion date
            // otherwise. Each later reference keeps the earliest completion under EARLIEST, the
            // earliest start under EARLIEST_ST, the latest start under LATEST_START, and the
            // latest completion under any other rule.
            for (int l = 0; l < idVector.size(); l++) {
            	thisId = idVector.get(l);
                // Entries that are not exactly 24 characters are ignored.
                if (thisId.length() == 24) {
                	pId = thisId.substring(0, 12); //projId
                	cId = thisId.substring(12, 24); //taskId
            
                    // skip references to the task itself
                    if ((isType || !pId.equals(dstProjectId) || !cId.equals(dstComponentId)) &&
                         (!isType || !pId.equals(dstProjectId.substring(5)) || !cId.equals(dstComponentId))) {
                        Project thisProj = ServiceFactory.getInstance().getProjectService().getProject(pId);
                        // A reference to a project that cannot be found is skipped, except for
                        // templates, which skip the project lookup check.
                        if (thisProj != null || isType) {
        	                // accessing core data item
        	                if (cId.equals("XXXXXXXXXXXX")) {
        	                    // When the component part is "XXXXXXXXXXXX" the reference is to
        	                    // the project as a whole, so its CompletionDate and StartDate come
        	                    // from LegaManagementHelper.getCoreData instead of a task.
        	                    tempCompletionDate = LegaManagementHelper.getCoreData("DONTCARE", pId, "CompletionDate", dCache);
        	                    
        	                    if (advDate.length() == 0) {
        	                        if (pc.getAdvancedRule().equals("EARLIEST_ST") || pc.getAdvancedRule().equals("LATEST_START")) {
        	                            advDate = LegaManagementHelper.getCoreData("DONTCARE", pId, "StartDate", dCache);
        	                        } else {
        	                            if (tempCompletionDate.length() > 0)
        	                                advDate = tempCompletionDate;
        	                        }
        	                    } else {
        	                        if (pc.getAdvancedRule().equals("EARLIEST")) {
        	                            if (tempCompletionDate.length() > 0 && tempCompletionDate.compareTo(advDate) < 0)
        	                                advDate = tempCompletionDate;
        	                        } else if (pc.getAdvancedRule().equals("EARLIEST_ST")) {
        	                            tempStartDate = LegaManagementHelper.getCoreData("DONTCARE", pId, "StartDate", dCache);
        	                            
        	                            if (tempStartDate.compareTo(advDate) < 0) {
        	                                advDate = tempStartDate;
        	                            }
        	                        } else if (pc.getAdvancedRule().equals("LATEST_START")) {
        	                            tempStartDate = LegaManagementHelper.getCoreData("DONTCARE", pId, "StartDate", dCache);
        	                            
        	                            if (tempStartDate.compareTo(advDate) > 0) {
        	                                advDate = tempStartDate;
        	                            }
        	                        } else {
        	                            if (tempCompletionDate.length() > 0 && tempCompletionDate.compareTo(advDate) > 0)
        	                                advDate = tempCompletionDate;
        	                        }
        	                    }
        	                }
        	                else {
        	                      // For a task reference the completion date is read from the
        	                      // cache under the entry plus "_TARGET" when present, and
        	                      // computed otherwise. For templates the template's own "TYPE_"
        	                      // id replaces the project part so the lookup goes to the
        	                      // template cache.
        	                      String dId = thisId+"_TARGET";
        	                      tempCompletionDate = (String)dCache.get(dId);
        	                      if(tempCompletionDate == null) {
            	                    if ( isType)
                                        pId = dstProjectId;
            	                    tempCompletionDate = getTaskTargetDate(pId, cId, dCache);
        	                      }
        	                    
        	                    if (advDate.length() == 0) {
        	                        if (pc.getAdvancedRule().equals("EARLIEST_ST") || pc.getAdvancedRule().equals("LATEST_START")) 
        	                            advDate = getTaskStartDate(pId, cId, dCache);
        	                        else {
        	                            if (tempCompletionDate.length() > 0)
        	                                advDate = tempCompletionDate;
        	                        }
        	                    } else {
        	                        if (pc.getAdvancedRule().equals("EARLIEST")) {
        	                            if (tempCompletionDate.length() > 0 && tempCompletionDate.compareTo(advDate) < 0)
        	                                advDate = tempCompletionDate;
        	                        } else if (pc.getAdvancedRule().equals("EARLIEST_ST")) {
        	                            tempStartDate = getTaskStartDate(pId, cId, dCache);
        	                            
        	                            if (tempStartDate.compareTo(advDate) < 0) {
        	                                advDate = tempStartDate;
        	                            }
        	                        } else if (pc.getAdvancedRule().equals("LATEST_START")) {
        	                            tempStartDate = getTaskStartDate(pId, cId, dCache);
        	                            
        	                            if (tempStartDate.compareTo(advDate) > 0) {
        	                                advDate = tempStartDate;
        	                            }
        	                        } else {
        	                            if (tempCompletionDate.length() > 0 && tempCompletionDate.compareTo(advDate) > 0)
        	                                advDate = tempCompletionDate;
        	                        }
        	                    }
        	              }
                        }
                    }
                }
            }
            
            // set the completion date to be the advanced dependency
            if (advDate.length() > 0) {
            	// The combined date is moved by the start adjustment in workdays under the task's
            	// duration model; when no reference produced a date, the start date stays "".
            	dependencyDate = CommonFunctions.dateAddWorkdays(advDate, pc.getStartDateDependencyAdjustment(), pc.getDurationModel());
            } 
		} else {
			// Single dependency: the first 12 characters name the project and the next 12 the
			// component; the rest of the id is the date instance.
			String projectId = dependencyId.substring(0, 12);
			String componentId = dependencyId.substring(12, 24);
			
			
			// fix project id and component id for local tasks
			if (projectId.equals("000000000000")) {
				// An all-zero project part is taken as the task's own project, with the "TYPE_"
				// prefix removed for templates.
				projectId = pc.getProjectId();
				if (isType)
					projectId = projectId.substring(5);
			}
			if (componentId.equals("000000000000")) {
    			componentId = pc.getComponentId();
    			// An all-zero component part is taken as the task's own component; a 24-character
    			// own id is cut to its last 12 characters.
    			if (componentId.length() == 24)
    				componentId = componentId.substring(12);
			}

			// Normalized id used both as the loop-guard key and for the START/TARGET suffix tests.
			dependencyId = projectId + componentId + dependencyId.substring(24);
			// protect against loops: use the cache to flag if this is a repeat of a loop
			String visited = (String)dCache.get(dependencyId+"Visited");
			if (visited != null) {
				String date = (String)dCache.get(dependencyId);
				if (date == null) {
				    System.out.println("getTaskStartDate dependency chain has loop - reset to last value: dependencyId = " + dependencyId);
				    dependencyDate = pc.getStartDate();
				} else {
				    dependencyDate = CommonFunctions.dateAdd(date, pc.getStartDateDependencyAdjustment());
				}
			} else { 
    			dCache.put(dependencyId+"Visited", "");
        		// On project tasks, a dependency on the "XXXXXXXXXXXX" component takes the
        		// project-level StartDate only for START dependencies on a project whose
        		// start-date override is "ProjectLevel", starts with "0", or is empty while the
        		// core StartDate question's summary type is "ProjectLevel". In every other case
        		// the date stays "" before the adjustment.
        		if (componentId.equals("XXXXXXXXXXXX") && !isType) {
        			LegaQuestion coreSD = adminCube.getCoreData("StartDate");		
				    Project project = appCube.getProject(projectId);
				    // only need to worry about mirror start date override dependency
    			    if (dependencyId.endsWith("START") && project != null && project.getSDOverride() != null) {   
    			        if (project.getSDOverride().equals("ProjectLevel")  
    			                || project.getSDOverride().startsWith("0")
             		    		|| (coreSD.getLegaSummaryTypeId().equals("ProjectLevel") && project.getSDOverride().length() == 0)) {
		    			               dependencyDate = LegaManagementHelper.getCoreData("DONTCARE", projectId, "StartDate", dCache);
	             	    }
	    			 }
    		    } else if (componentId.equals("RRRRRRRRRRRR") && isType) {
    		    	// On templates, "RRRRRRRRRRRR" means today's date from
    		    	// CommonFunctions.getDate.
    		    	dependencyDate = CommonFunctions.getDate();
		        } else {
		        	// The referenced task is looked up in this task's own project (eProjectId,
		        	// "TYPE_" prefix included), so the project part parsed above is not used for
		        	// the lookup.
		        	if (dependencyId.endsWith("START"))
		        		dependencyDate = getTaskStartDate(eProjectId, componentId, dCache);
		        	else
		        		dependencyDate = getTaskTargetDate(eProjectId, componentId, dCache);
		        }
	           	// Unlike the advanced branch, the offset here goes through CommonFunctions.dateAdd
	           	// rather than a workday addition.
	           	dependencyDate = CommonFunctions.dateAdd(dependencyDate, pc.getStartDateDependencyAdjustment());
		    }
		}
		// Caching the result is what later calls and loop repeats find at the top of this method.
		dCache.put(thisProjectId + pc.getComponentId() + "StartDate", dependencyDate);
    	return dependencyDate;
    }
    
    /**
     * Same lookup as the id-based start-date method, ending in the target-date resolver.
     */
    public static String getTaskTargetDate(String projectId, String componentId, Cache dCache) {
    	String date = "";
    	ProjectComponent pc = null;
    	if (projectId.startsWith("TYPE_"))
    	    pc = adminCube.getTaskTemplateTaskFromHashMap(projectId.substring(5), componentId);
    	else
    	    pc = appCube.getProjectComponentFromHashMap("DONTCARE", projectId, componentId);
    	if (pc != null) {
    		date = getTaskTargetDate(pc, dCache);
    	}
    	
    	return date;
    }
    
    /**
     * Resolves a task's target date the same way getTaskStartDate resolves a start date, cached
     * under "TargetDate". There is no ADVANCED branch, empty results fall back to the task's own
     * dates, and a non-zero offset is reduced by one before being added as workdays.
     */
    public static String getTaskTargetDate(ProjectComponent pc, Cache dCache) {
    	if (pc == null) return "";
    	
		String dependencyId;
		String date;
    	boolean isType = false;
    	String eProjectId = pc.getProjectId();
    	String thisProjectId = pc.getProjectId();
    	if (eProjectId.startsWith("TYPE_")) {
    		thisProjectId = eProjectId.substring(5);
    		isType = true;
    	}
    	
    	String cachedDate = (String)dCache.get(thisProjectId + pc.getComponentId() + "TargetDate");
    	if (cachedDate != null) return cachedDate;
    	
    	String dependencyDate = "";
		dependencyId = pc.getTargetDateDependency();
		// Parents take the latest descendant target date and store it back into pc.
		if (pc.getChildList().length() > 0) {
		    // rollup date for this task
			dependencyDate = getTaskCoreData(pc, "TargetDate", dCache);
			// set task date: this assures that the CPM recalculation will have the most up to date dates
			pc.setTargetDate(dependencyDate);
		} else if ((dependencyId.length() == 0) || (dependencyId.equals("MANUAL")))
			dependencyDate = pc.getTargetDate();
		else {
			// Ids shorter than 10 characters are reported to standard output before parsing
			// continues.
			if (dependencyId.length() < 10) System.out.println("bad dependencyid: " + dependencyId);
			String projectId = dependencyId.substring(0, 12);
			String componentId = dependencyId.substring(12, 24);
			
			// fix project id and component id for local tasks
			if (projectId.equals("000000000000")) {
				projectId = pc.getProjectId();
				if (isType)
					projectId = projectId.substring(5);
			}
			if (componentId.equals("000000000000")) {
    			componentId = pc.getComponentId();
    			if (componentId.length() == 24)
    				componentId = componentId.substring(12);
			}

			// Rebuilt with the task's own ids in place of all-zero parts, as in getTaskStartDate.
			dependencyId = projectId + componentId + dependencyId.substring(24);
			// protect against loops: use the cache to flag if this is a repeat of a loop
			String visited = (String)dCache.get(dependencyId + "Visited");
			// A repeat visit takes a date cached under the normalized id when there is one.
			// Otherwise it falls back to the stored target date, and only if that is empty follows
			// the dependency once more, using the stored start or target date when that also
			// yields nothing.
			if (visited != null) {
				date = (String)dCache.get(dependencyId);
				if (date == null) {
				    // reset to last known value
				    dependencyDate = pc.getTargetDate();
					if ("".equals(dependencyDate)) {
			    		if (dependencyId.endsWith("START")) {
			    			dependencyDate = getTaskStartDate(eProjectId, componentId, dCache);
							if ("".equals(dependencyDate)) {
								dependencyDate = pc.getStartDate();
							}
						} else {
							dependencyDate = getTaskTargetDate(eProjectId, componentId, dCache);
							if ("".equals(dependencyDate)) {
								dependencyDate = pc.getTargetDate();
							}
						}
						// Offset rule shared by every path here: an empty offset counts as "0",
						// and a non-zero offset N becomes N minus 1 before the workday addition;
						// "3" adds 2 workdays and "0" adds none.
						String addDays = pc.getTargetDateDependencyAdjustment();
						if (addDays.length() == 0) addDays = "0";
						if (!addDays.equals("0")) {
				        	// dates need to be adjusted
				        	addDays = CommonFunctions.addNumStrings(addDays, "-1");
				        }
					   	dependencyDate = ComputationMath.dateAddWorkdays(dependencyDate, addDays, pc.getDurationModel());
					}
				} else {
			        // use the date, and calculate the dependency for it
					// need to adjust for duration and dependency
					String addDays = pc.getTargetDateDependencyAdjustment();
					if (addDays.length() == 0) addDays = "0";
					if (!addDays.equals("0")) {
			        	// dates need to be adjusted
			        	addDays = CommonFunctions.addNumStrings(addDays, "-1");
			        }
				   	// A cached date from an earlier resolution gets the same offset as a fresh
				   	// one.
				   	dependencyDate = ComputationMath.dateAddWorkdays(date, addDays, pc.getDurationModel());
				}
			} else { 
    			// First visit sets the flag before recursing, so a chain that comes back to this
    			// dependency takes the repeat-visit path instead of looping.
    			dCache.put(dependencyId + "Visited", "");
    			
		        // use the date, and calculate the dependency for it
    			if (dependencyId.endsWith("START")) {
	    			// An empty referenced date falls back to this task's own stored start or
	    			// target date before the offset is applied.
	    			dependencyDate = getTaskStartDate(eProjectId, componentId, dCache);
					if ("".equals(dependencyDate)) {
						dependencyDate = pc.getStartDate();
					}
				} else {
					dependencyDate = getTaskTargetDate(eProjectId, componentId, dCache);
					if ("".equals(dependencyDate)) {
						dependencyDate = pc.getTargetDate();
					}
				}
				
		        String addDays = pc.getTargetDateDependencyAdjustment();
		        if (addDays.length() == 0) addDays = "0";
		        if (!addDays.equals("0")) {
		        	// dates need to be adjusted
		        	addDays = CommonFunctions.addNumStrings(addDays, "-1");
		        }
			   	// Offset N becomes N minus 1 workdays under the task's duration model; "0" leaves
			   	// the date unchanged.
			   	dependencyDate = ComputationMath.dateAddWorkdays(dependencyDate, addDays, pc.getDurationModel());
			}
		}
    	// Stores the resolved date even when it is "", so later calls do not repeat the work.
    	dCache.put(thisProjectId + pc.getComponentId() + "TargetDate", dependencyDate);
    	return dependencyDate;
    }
    
    /**
     * Lenient number parsing used by the rollups: null, empty or unparseable text gives 0.
     * Examples: "12.5" gives 12.5, "abc" gives 0, and a tagged "USD_5" also gives 0, which is why
     * callers strip currency tags first.
     */
    private static double parseDouble(String s) {
    	if (s == null || s.length() == 0)
    		return 0;
    	
    	try {
    		return Double.parseDouble(s);
    	} catch (Exception ignored) {
    		return 0;
    	}
    }
}
