package com.melvario.platform.database;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.timesheet.TimesheetService;
import com.borland.bms.teamfocus.timesheet.TimesheetStatus;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ProjectConfidentiality;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TimeCell;
import com.melvario.itimpact.data.TimeCellValue;
import com.melvario.itimpact.data.TimeCellValueSet;
import com.melvario.itimpact.data.TimesheetView;
import com.melvario.itimpact.data.TimesheetViewSet;
import com.melvario.itimpact.data.TypeValue;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.database.helper.LegaResourceReportsHelper;
import com.melvario.platform.database.helper.LegaTrackerHelper;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonTaskHelper;
import com.melvario.util.commonhelpers.CommonUserHelper;
import java.sql.Date;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AppCube {

  private AdminCube adminCube = null; // back handle

  // Sharable cubes
  private static ProjectCube projectCube = null;

  /* ===================================================== */
  /* Application Data API */
  /* ===================================================== */

  public void logProjectChange(
      String UserId,
      String ProjectId,
      String AttrName,
      String AttrValue,
      String ChangeComment,
      String TimeStamp) {

    projectCube.logProjectChange(UserId, ProjectId, AttrName, AttrValue, ChangeComment, TimeStamp);
  }

  public void setChangeComment(String projectId, String logId, String logComment) {
    ServiceFactory.getInstance().getProjectLogService().updateProjectLogEntryComment(projectId, logId, logComment);
  }

  /**
   * @param userId
   *          the requesting user
   * @param viewId
   *          the view whose active filter is applied
   * @return the names of the projects passing the filter
   * */
  public List<ProjectName> getFilteredProjectNames(String userId, String viewId) {
    LegaViewFilter lvf = this.adminCube.getActiveViewFilter(userId, viewId);

    // With no active filter, this falls back to filter id "000000000001".
    if (lvf == null) {
      lvf = new LegaViewFilter();
      lvf.setViewFilterId("000000000001");
      lvf.setName("Default");
    }
    return ServiceFactory.getInstance().getProjectService().findAllProjectNames(userId, lvf.getViewFilterId(), (String) null);
  }

  /**
   * @param userId
   * @param projectId
   * @param notificationRecipientList
   *          comma separated list of recipients
   * @param comments
   */
  public void setNotificationRecipients(
      String userId,
      String projectId,
      String notificationRecipientList,
      String comments) {
    boolean change = false;
    Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
    if (proj == null) {
      return;
    }

    Collection<String> nrSet = proj.getProjectNotificationRecipients();
    StringBuilder sb = new StringBuilder();

    Iterator<String> iter = nrSet.iterator();
    while (iter.hasNext()) {
      String nr = iter.next();
      sb.append(nr);
      sb.append(",");
    }
    // The recipients are joined with commas, and the trailing comma is dropped, to compare against
    // the incoming list. A difference in order alone counts as a change.
    String nrString = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    if (!nrString.equals(notificationRecipientList)) {
      change = true;
    }

    if (change) {

      // log change for this attribute that is not a project attribute
      String timestamp = CommonFormatHelper.getDateTime();

      // The split keeps empty entries between commas, and an empty input yields one empty
      // recipient.
      proj.setProjectNotificationRecipients(Arrays.asList(notificationRecipientList.split(",")));
      logProjectChange(
          userId,
          projectId,
          "NotificationRecipients",
          notificationRecipientList,
          comments,
          timestamp);

      proj.setTimeStamp(timestamp);
    }
    // This subscribes the user to the project even when nothing changed.
    LegaTrackerHelper.subscribeToProject(userId, projectId);
  }

  /**
   * @param pId
   *          the project ID
   * @return the requested ProjectConfidentiality object
   * */
  public ProjectConfidentiality getProjectConfidentiality(String pId) {
    ProjectConfidentiality pCon = (ProjectConfidentiality) TempoContext.getContextCache().get("ProjectConfidentiality." + pId);

    if (pCon == null) {
      pCon = DatabaseDaoFactory.getInstance().getProjectConfidentialityDao().getProjectConfidentiality(pId);

      if (pCon == null) {
        pCon = new ProjectConfidentiality();
        pCon.setProjectId(pId);
      }
      // A stored record with an empty project id gets the requested id, so cached entries always
      // carry their id.
      if (pCon.getProjectId().length() == 0) {
        pCon.setProjectId(pId);
      }
      TempoContext.getContextCache().put("ProjectConfidentiality." + pId, pCon);
    }
    return pCon;
  }

  /**
   * @param userId
   * @param projectId
   * @param pCon
   *          the new project confidentiality object
   * @param logComment
   */
  public void setProjectConfidentialityData(
      String userId,
      String projectId,
      ProjectConfidentiality pCon,
      String logComment) {
    boolean conChange = false;
    boolean listChange = false;

    ProjectConfidentiality pConOrig = getProjectConfidentiality(projectId);
    Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
    if (proj == null) {
      return;
    }

    // log change for this attribute that is not a project attribute
    String timestamp = CommonFormatHelper.getDateTime();

    // Each field is logged on its own, with a shared timestamp. The cached original is updated in
    // place, so later getProjectConfidentiality calls in the same context see the new values.
    if (!pConOrig.getConfidentiality().equals(pCon.getConfidentiality())) {
      conChange = true;
      pConOrig.setConfidentiality(pCon.getConfidentiality());
      logProjectChange(userId, projectId, "Confidentiality", pCon.getConfidentiality(), logComment, timestamp);
    }

    if (!pConOrig.getAccessList().equals(pCon.getAccessList())) {
      listChange = true;
      pConOrig.setAccessList(pCon.getAccessList());
      logProjectChange(
          userId,
          projectId,
          "AccessList",
          pCon.getAccessList(),
          logComment,
          timestamp);
    }

    if (conChange || listChange) {
      // The persistent record is written only when a field changed. A missing record is created.
      com.borland.gemini.project.data.ProjectConfidentiality newPCon = GeminiDAOFactory.getProjectConfidentialityDAO().findById(projectId);
      if (newPCon == null) {
        newPCon = new com.borland.gemini.project.data.ProjectConfidentiality();
        newPCon.setProjectId(projectId);
      }

      newPCon.setConfidentiality(pCon.getConfidentiality());
      newPCon.setAccessList(pCon.getAccessList());
      GeminiDAOFactory.getProjectConfidentialityDAO().makePersistent(newPCon);
    }

    if (!timestamp.equals(proj.getTimeStamp())) {
      proj.setTimeStamp(timestamp);
    }
  }

  /**
   * Low level API to support Gemini
   *
   * @param projectId
   *          the project whose confidentiality is set
   * @param pCon
   *          the new project confidentiality object
   * @param logComment
   */
  public void setProjectConfidentiality(
      String projectId,
      com.borland.gemini.project.data.ProjectConfidentiality pCon,
      String logComment) {
    ProjectConfidentiality projCon = new ProjectConfidentiality();
    projCon.setProjectId(pCon.getProjectId());
    projCon.setConfidentiality(pCon.getConfidentiality());
    projCon.setAccessList(pCon.getAccessList());

    String userId = TempoContext.getUserId();

    setProjectConfidentialityData(userId, projectId, projCon, logComment);
  }

  /**
   * @param userId
   *          the user making the change
   * @param projectId
   * @param pCon
   *          the new project confidentiality object
   * @param comments
   */
  public void setProjectConfidentiality(
      String userId,
      String projectId,
      ProjectConfidentiality pCon,
      String comments) {
    setProjectConfidentialityData(userId, projectId, pCon, comments);
    LegaTrackerHelper.subscribeToProject(userId, projectId);
  }

  /**
   * @param projectId
   * @param componentId
   *          the component, either 12 or 24 characters long
   * @return TimeCellValueSet the collection of time cell values
   */
  public TimeCellValueSet getTimeCellValueSet(String projectId, String componentId) {
    // A 24-character id carries a 12-character prefix. Dropping that prefix makes both forms share
    // one cache key and one DAO lookup.
    if (componentId.length() == 24) {
      componentId = componentId.substring(12, 24);
    }
    TimeCellValueSet tcvs = (TimeCellValueSet) TempoContext.getContextCache().get("timeCellValue." + projectId + "." + componentId);

    if (tcvs == null) {
      tcvs = DatabaseDaoFactory.getInstance().getTimeCellValueDao().getTimeCellValueSet(projectId, componentId);
      if (tcvs == null) {
        tcvs = new TimeCellValueSet();
      }
      TempoContext.getContextCache().put("timeCellValue." + projectId + "." + componentId, tcvs);
    }
    return tcvs;
  }

  /**
   * @param projectId
   * @param taskId
   * @return PlannedCellValueSet the collection of planned cell values
   */
  public PlannedCellValueSet getPlannedCellValueSet(String projectId, String taskId) {
    // Unlike time cell values, this result is never put into the context cache, so every call goes
    // to the DAO.
    PlannedCellValueSet pcvs = (PlannedCellValueSet) TempoContext.getContextCache().get("plannedCellValue." + projectId + "." + taskId);

    if (pcvs == null) {
      pcvs = DatabaseDaoFactory.getInstance().getPlannedCellValueDao().getPlannedCellValueSet(projectId, taskId);
      if (pcvs == null) {
        pcvs = new PlannedCellValueSet();
      }
    }
    return pcvs;
  }

  public String getTimesheetStatus(String ownerId, String weekId) {
    String tsStatus = "";
    TimesheetService tssService = ServiceFactory.getInstance().getTimesheetService();
    TimesheetStatus tss = tssService.getTimesheetStatus(ownerId, weekId);
    if ((tss != null) && (tss.getStatus() != null)) {
      tsStatus = tss.getStatus().toString();
    }
    return tsStatus;
  }

  private boolean isApprovedTimeCellValue(TimeCellValue tcv) {
    boolean tsStatus = false;
    TimesheetService tssService = ServiceFactory.getInstance().getTimesheetService();
    tsStatus = tssService.isApproved(tcv.getOwnerId(), DateFormatUtil.parseDate(tcv.getCellId()));
    return tsStatus;
  }

  // Convert the set of tasks to a representation where each row is a task
  // resource and each column represents a day of the week
  public TimesheetViewSet convertProjectComponentSetToTimesheetViewSet(
      String userId,
      ProjectComponentSet pcs,
      String date,
      String ownerId,
      String tsHSNAState,
      String tsHSOteState,
      Cache dCache) {

    // Editing outside the task dates needs the global setting at "On" and the column not hidden.
    // The resource is assumed to exist here, unlike the week-start setting below.
    boolean canEditOutsideTimeEntry = "On".equals(adminCube.getLegaResource("G_OUTSIDE_TIMEENTRY").getValue())
        && !"HIDE".equals(tsHSOteState);

    boolean satSet = false;
    // Setup a check to see if the week starts on Sat. If so, then
    // change the first and last day to be consistent with the Day of the week
    LegaResource lrws = adminCube.getLegaResource("G_TIMESHEET_WEEKSTART");
    if (lrws != null && lrws.getValue().equals("Saturday")) {
      satSet = true;
    }

    TimesheetViewSet gvs = new TimesheetViewSet();

    // Create an encapsulation of the week for this request
    int duration = 7;
    String today = CommonFormatHelper.getDate();

    Date sd = Date.valueOf(date);
    Calendar cal = Calendar.getInstance();
    cal.setFirstDayOfWeek(Calendar.SUNDAY);
    cal.setTime(sd);

    int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK); // Calendar.SUNDAY
    // corresponds to 1

    // If the week starts on Sat. we have to shift the dayOfWeek
    // by one point if that is set in the Admin.
    if (satSet) {
      dayOfWeek++; // Change the 0 point to Sat.
    }
    int dayOfWeekIndex = dayOfWeek - 1;
    // Worked example: a Tuesday gives DAY_OF_WEEK 3, so index 2 with a Sunday start. With satSet
    // it becomes index 3, the fourth column counted from Saturday. A Saturday gives 7, then 8 with
    // satSet, and 8 - 1 = 7 wraps to 0, so Saturday opens the week.
    dayOfWeekIndex %= 7; // Sunday == 0 // Saturday == 0 (satSet)

    Vector dates = new Vector(duration);
    for (int i = 0; i < duration; i++) {
      dates.add("Not Set");
    }
    // Every slot is filled below, so "Not Set" never survives. The requested date sits at its
    // weekday column, and earlier columns count back from it while later ones count forward.
    dates.set(dayOfWeekIndex, date);

    // Back track and add the lower day numbers!
    int indexDelta = dayOfWeekIndex;
    for (int i = 0; i < dayOfWeekIndex; i++) {
      indexDelta = dayOfWeekIndex - i;
      dates.set(i, ComputationMath.dateAdd(date, "" + (-indexDelta)));
    }

    // Add the upper date numbers!
    indexDelta = 1;
    for (int i = dayOfWeekIndex + 1; i < duration; i++) {
      dates.set(i, ComputationMath.dateAdd(date, "" + indexDelta));
      indexDelta++;
    }

    // The week is identified by its first day
    String weekId = (String) dates.elementAt(0);

    // ////////////////// BEGIN - TIMESHEET AUTHORIZATION SETUP //////////////

    // Compute authorization condition once
    boolean editableWindow = false; // editable window condition

    // Check the preferences for timesheet editable weeks
    LegaResource lr = this.adminCube.getLegaResource("G_TIMESHEET_WEEKS");
    LegaResource lrf = this.adminCube.getLegaResource("G_TIMESHEET_FUTURE");
    String editableWeeks = "2"; // Default state
    if (lr != null) {
      editableWeeks = lr.getValue();
    }
    // An empty setting counts as 2 back weeks, like a missing one.
    if (editableWeeks.length() == 0) {
      editableWeeks = "2";
    } // Default state
	
    String futureWeeks = "0";
    if (lrf != null) {
      futureWeeks = lrf.getValue();
    }
    if (futureWeeks.length() == 0) {
      futureWeeks = "0";
    } // Default state

    // A setting of ALL for both past and future makes every week editable.
    if (editableWeeks.equals("ALL") && futureWeeks.equals("ALL")) {
      editableWindow = true;
    } 
	// special case current week type situation
    else if (today.compareTo((String) dates.elementAt(0)) >= 0 && today.compareTo((String) dates.elementAt(duration - 1)) <= 0) {
      editableWindow = true;
    } 
	// back in time
	 else if (today.compareTo((String) dates.elementAt(duration - 1)) > 0) {
		// If all past weeks are editable, this week is editable
		if (editableWeeks.equals("ALL")) {
			editableWindow = true;
		}
		// No back time entries therefore not editable.
		else if (editableWeeks.equals("0")) {
			editableWindow = false;
		}
		// A past week is editable only if it ends within 7 days *
		// the number of editable weeks before the current date.
		else {
			int weeks = 2; // default
			try {
				weeks = Integer.parseInt(editableWeeks);
			} catch (Exception ignore) {
			}
			// Example: with 2 editable weeks and today 2020-03-20, the earliest edge is
			// 2020-03-06. A past week ending on or after that day stays editable. A value that is
			// not a number falls back to 2 weeks.
			String earliestEditableWeek = ComputationMath.dateAdd(today, "-" + (7 * weeks));
			if (earliestEditableWeek.compareTo((String) dates.elementAt(duration - 1)) <= 0) {
				editableWindow = true;
			}
		}
	} 
	// handle future weeks
	else if (today.compareTo((String) dates.elementAt(0)) < 0) {
		// If all future weeks are editable, then this week automatically is editable
		if (futureWeeks.equals("ALL")) {
			editableWindow = true;
		}
		// Future week entries are 0 which means this week is not editable
		else if (futureWeeks.equals("0")) {
			editableWindow = false;
		}
		// This week would be editable only if the server time is within 7 days * 
		// the number of future weeks allowed.
	    else {
			int future = 0;
			try {
    			future = Integer.parseInt(futureWeeks); 
    		} catch (Exception ignore) {
    		}
			// Example: with 1 future week and today 2020-03-20, a week starting on or before
			// 2020-03-27 is editable. A value that is not a number falls back to 0, which makes
			// every future week read-only.
			String latestEditableWeek = ComputationMath.dateAdd(today, "" + (7 * future));
			if (latestEditableWeek.compareTo((String) dates.elementAt(0)) >= 0) {
				editableWindow = true;
			}
		}
 	}

    // Any recorded timesheet status for this owner and week, whatever its value, locks the whole
    // week. An empty string means no status exists.
    String tssValue = getTimesheetStatus(ownerId, weekId);
    if (tssValue.length() != 0) {
      editableWindow = false;
    }

    // ////////////////// END - TIMESHEET AUTHORIZATION SETUP ////////////////

    // Organize the information into a matrix view
    Iterator iter = pcs.getAllIter();
    while (iter.hasNext()) {
      ProjectComponent pc = (ProjectComponent) iter.next();
      Project proj = null;
      TypeValue type = null;

      String name = CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset");
      proj = getProject(pc.getProjectId());
      if (proj != null) {
        name = proj.getName();
      }

      TaskResourceSet rSet = CommonFunctions.getTaskResourceSetDynamic(pc);

      if (rSet != null) {
        Iterator rIter = rSet.getAllIter();
        while (rIter.hasNext()) {
          TaskResource tr = (TaskResource) rIter.next();
          if (!tr.getSpentModel().equals("Timesheet")) // spent model does
          // not allow the user
          // to fill the
          // timesheet
          {
            continue;
          }

          // Task resources with a status id are shown only when that status is "000000000003". An
          // empty status id passes.
          if (tr.getStatusId().length() > 0 && !tr.getStatusId().equals("000000000003"))
          {
            continue;
          }

          // "All" and "_NOTSET_" show rows for every user. Any other value keeps only that owner's
          // rows.
          if (ownerId.equals("All") || ownerId.equals("_NOTSET_") || tr.getUserId().equals(ownerId)) {
            String thisUserId = tr.getUserId();

            TimesheetView gv = new TimesheetView();
            // The row id is the component id followed by the resource id. Later lookups cut this
            // at offset 24, so the component id is assumed to be 24 characters long.
            gv.setResourceId(pc.getComponentId() + tr.getResourceId());

            CustomCategory skillClass = LegaResourceReportsHelper.getTaskResourceSkillClass(tr);
            if (skillClass != null) {
              gv.setSkillClassId(skillClass.getFullId());
            }

            if (StringUtil.isNotBlank(gv.getSkillClassId())) {
              CustomCategory cc = ServiceFactory.getInstance().getCustomCategoryService().getCustomCategory(gv.getSkillClassId());
              if (cc != null) {
                gv.setSkillClassName(cc.getName());
              }
            }

            gv.setComponentId(pc.getComponentId());
            gv.setComponentName(pc.getComponentName());
            gv.setOwnerId(thisUserId);
            gv.setOwnerName(CommonUserHelper.getFullNameDepartmentForUser(thisUserId));
            gv.setProjectId(pc.getProjectId());
            gv.setProjectName(name);

            gv.setStatusId(pc.getStatusId());
            gv.setStatusName(CommonAdminHelper.getTaskStatusName(pc.getStatusId()));

            // Start date is a java.util.Date
            java.util.Date startDate = MetricFactory.getStartDateMetric().getStartDate(pc.getProjectId(), pc.getComponentId().substring(12));
            gv.setStartDate(null != startDate ? DateFormatUtil.dateToString(startDate) : "");

            // Target (End date) is a java.util.Date
            java.util.Date targetDate = MetricFactory.getTargetDateMetric().getTargetDate(pc.getProjectId(), pc.getComponentId().substring(12));
            gv.setTargetDate(null != targetDate ? DateFormatUtil.dateToString(targetDate) : "");

            gv.setPlannedManHours(tr.getPlannedValue());
            gv.setPlannedModel(tr.getPlannedModel());
            gv.setSpentManHours(tr.getSpentValue());
            gv.setRemainingManHours(tr.getRemainingValue());
            gv.setRemainingModel(tr.getRemainingModel());

            Vector cellVector = new Vector(duration);
            gv.setCellVector(cellVector);
            gvs.addTimesheetView(gv.getResourceId(), gv);
          }
        }
      }
    }

    // Set up the start and end dates
    String earliestDate = (String) dates.elementAt(0);
    String latestDate = (String) dates.elementAt(duration - 1);

    gvs.setFirstDate(earliestDate);
    gvs.setLastDate(latestDate);

    boolean hideNA = false;
    if (tsHSNAState.equals("HIDE")) {
      hideNA = true;
    }

    Vector hideIdList = new Vector();

    // optimize and maintain a map to avoid reloading a policy
    HashMap policyCheckMap = new HashMap(17);

    // Iterate over the timesheet views to set the correct time data
    iter = gvs.getAllIter();
    while (iter.hasNext()) {
      TimesheetView gv = (TimesheetView) iter.next();
      Vector cellVector = (Vector) gv.getCellVector();

      // Policies are cached per user and project for this call only. Rows from the same project
      // reuse one initialized PolicyCheck.
      PolicyCheck policyCheck = (PolicyCheck) policyCheckMap.get(userId + gv.getProjectId());

      if (policyCheck == null) {
        policyCheck = PolicyCheckFactory.create(userId);
        policyCheck.initialize(userId, gv.getProjectId());
        policyCheckMap.put(userId + gv.getProjectId(), policyCheck);
      }

      // Compute authorization for editing investment tasks
      boolean canManageInvestmentTasks = policyCheck.canManageInvestmentTasks();
      boolean isOwner = userId.equals(gv.getOwnerId());
      boolean canEditTask = canManageInvestmentTasks || isOwner;

      // Do not allow modification if not assigned yet
      canEditTask = canEditTask && (gv.getOwnerId().length() > 0);

      // Iterate over all the days of the week
      float rVal = 0.0f;
      int magicCount = 0;
      for (int c = 0; c < duration; c++) {
        String thisDate = (String) dates.elementAt(c);
        TimeCell cell = new TimeCell();
        cell.setCellId(thisDate);

        // Retrieve the value from the DB if possible
        TimeCellValueSet tcvs = getTimeCellValueSet(gv.getProjectId(), gv.getComponentId().substring(12));

        TimeCellValue tcv;
        // Resource ids of length 50 whose tail after the first 24 characters starts with "2" key
        // time cells by the 12 characters at offsets 26 to 37 only; every other id keys by
        // everything from offset 24 on. In both cases the key is that part plus the date plus the
        // owner id.
        if (gv.getResourceId().length() == 50 && gv.getResourceId().substring(24).startsWith("2")) {
          String res_id = gv.getResourceId().substring(26, 38);
          tcv = (TimeCellValue) tcvs.get(res_id + thisDate + gv.getOwnerId());
        } else {
          tcv = (TimeCellValue) tcvs.get(gv.getResourceId().substring(24) + thisDate + gv.getOwnerId());
        }

        // so we know if we should check edit permission or not
        boolean thisCellHasData = false;
        if (tcv != null) {
          cell.setValue(tcv.getValue());
          float thisVal = 0.0f;
          try {
            // A value that is not a number still shows in the cell. It adds 0 to the week total
            // and does not count as data.
            thisVal = Float.parseFloat(tcv.getValue());
            thisCellHasData = true;
          } catch (Exception e) {
          }
          rVal += thisVal;
        }

        // Set any formatting or cell flag information in the cell
        // Need to check the component Start and End dates
        // Even if the date has data in it
        boolean hasBothDates = gv.getStartDate().length() > 0 && gv.getTargetDate().length() > 0;
        boolean datesSet = true;

        // An empty start or target date blocks the in-range branch. Otherwise the check is
        // inclusive at both ends.
        if (hasBothDates && thisDate.compareTo(gv.getStartDate()) >= 0 && thisDate.compareTo(gv.getTargetDate()) <= 0) {

          // if we are in the editable window, then set the editable
          // flag
          if (editableWindow && canEditTask) {
            cell.setFlag("Edit");
          } else {
            cell.setFlag("NoEdit");
          }
        } else if (hasBothDates && canEditOutsideTimeEntry) {
          // Outside the task dates the cell is editable only for
          // certain task states
          String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId(gv.getStatusId());
          // Outside the task's dates, only tasks whose effective status is "000000000001" or
          // "000000000002" can be edited, and only when the global outside-entry setting allows
          // it. An existing value elsewhere becomes read-only, and an empty cell gets no flag.
          if ((effectiveStatusId.equals("000000000001") || effectiveStatusId.equals("000000000002")) && editableWindow && canEditTask) {

            cell.setFlag("YEdit");
          } else if (cell.getValue() != null && cell.getValue().length() != 0) {
            cell.setFlag("NoEdit");
          } else {
            cell.setFlag("");
          }
        } else if (thisCellHasData) {
          // If we have a cell with a value and the date range is
          // not set, allow the user to edit the cell
          if (editableWindow && canEditTask) {
            cell.setFlag("OEdit");
          } else {
            cell.setFlag("NoEdit");
          }
        } else {
          cell.setFlag("DatesNotSet");
          datesSet = false;
        }

        cellVector.add(cell);
        // && binds tighter than ||, so a cell counts when it is editable with dates set, or when
        // it holds numeric data.
        if (editableWindow && canEditTask && datesSet || thisCellHasData) {
          magicCount++;
        }
      } // finished iterating over one weeks time

      // When hiding is requested, drop rows that have neither data
      // nor editable cells.
      if (hideNA && (magicCount == 0)) {
        hideIdList.add(gv.getResourceId());
        continue;
      }
      gv.setWeekManHours(CommonFormatHelper.formatDoublePrecision(rVal, 2));
    }

    int hideIdListSize = hideIdList.size();
    for (int i = 0; i < hideIdListSize; i++) {
      String removeId = (String) hideIdList.elementAt(i);
      gvs.removeTimesheetView(removeId);
    }
    return gvs;
  }

   public String updateProjectInfoByUser(
   String userId,
   Project project,
   String description,
   String option,
   String comment)
   throws Exception {
   return updateProjectInfoByUserAPI(userId, project, description, option, comment, "");
   }

}
