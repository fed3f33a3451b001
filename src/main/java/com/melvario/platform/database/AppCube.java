package com.melvario.platform.database;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.BuildInfo;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.event.ProjectDependencyChangedEvent;
import com.borland.bms.teamfocus.computation.impl.ComputationEngine;
import com.borland.bms.teamfocus.metric.GenericProjectMetric;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.report.etl.ResourceReportETL;
import com.borland.gemini.focus.config.TempUtil;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.dao.ProjectMgmtOverviewDatabaseDao;
import com.melvario.itimpact.data.BusinessObjectiveSet;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaSummary;
import com.melvario.itimpact.data.LegaSummarySet;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.ProjectCategoryRelation;
import com.melvario.itimpact.data.ProjectCategoryRelationSet;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TempoData;
import com.melvario.platform.database.helper.LegaManagementHelper;
import com.melvario.platform.database.helper.LegaProfileHelper;
import com.melvario.platform.database.helper.LegaResourceReportsHelper;
import com.melvario.platform.database.helper.LegaTaskHelper;
import com.melvario.platform.notification.NotificationManager;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.CurrencyUtil;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.LRUMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.platform.util.UserProfileFormatUtil;
import com.borland.bms.ppm.common.PPMObjectFactory;
import com.borland.bms.ppm.computation.exceptions.ComputationDataException;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.fileattachment.FileAttachment;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.bms.ppm.project.event.ProjectChangedEvent;
import com.borland.bms.ppm.project.event.ProjectCreatedEvent;
import com.borland.bms.ppm.project.event.ProjectDeletedEvent;
import com.borland.bms.teamfocus.release.Release;
import com.borland.bms.teamfocus.task.SaveTaskCommand;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskUIFormatUtil;
import com.borland.bms.teamfocus.task.event.TaskChangedEvent;
import com.borland.bms.teamfocus.timesheet.TimesheetService;
import com.borland.bms.teamfocus.timesheet.TimesheetStatus;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.event.TeamFocusEventHandler;
import com.melvario.itimpact.data.BusinessAlignmentViewSet;
import com.melvario.itimpact.data.BusinessFocusViewSet;
import com.melvario.itimpact.data.BusinessObjective;
import com.melvario.itimpact.data.BusinessObjectiveView;
import com.melvario.itimpact.data.BusinessObjectiveViewSet;
import com.melvario.itimpact.data.BusinessValueGraphViewSet;
import com.melvario.itimpact.data.ColumnSelection;
import com.borland.bms.teamfocus.task.ComponentState;
import com.melvario.itimpact.data.GanttCell;
import com.melvario.itimpact.data.GanttView;
import com.melvario.itimpact.data.GanttViewSet;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.LegaComputation;
import com.melvario.itimpact.data.LegaCustomResponse;
import com.borland.gemini.project.data.LegaDiscussion;
import com.melvario.itimpact.data.LegaDiscussionSet;
import com.melvario.itimpact.data.LegaFilterAxes;
import com.melvario.itimpact.data.LegaForm;
import com.melvario.itimpact.data.LegaFormSet;
import com.melvario.itimpact.data.LegaQuestionSet;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.LegaResponse;
import com.melvario.itimpact.data.LegaResponseSet;
import com.melvario.itimpact.data.MatchImpactTemplate;
import com.melvario.itimpact.data.MyProjectViewSet;
import com.melvario.itimpact.data.PlannedCellValue;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.itimpact.data.PortfolioMetric;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectConfidentiality;
import com.melvario.itimpact.data.ProjectThresholdView;
import com.melvario.itimpact.data.ProjectView;
import com.melvario.itimpact.data.ProjectViewSet;
import com.melvario.itimpact.data.ResourceCalendar;
import com.melvario.itimpact.data.ResourceFilter;
import com.melvario.itimpact.data.SummaryForm;
import com.melvario.itimpact.data.SummaryFormSet;
import com.melvario.itimpact.data.SummaryQuestion;
import com.melvario.itimpact.data.TaskTemplate;
import com.melvario.itimpact.data.TemplateProjectComponent;
import com.melvario.itimpact.data.TimeBasedResponse;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.itimpact.data.TimeBasedResponseCellSet;
import com.melvario.itimpact.data.TimeCell;
import com.melvario.itimpact.data.TimeCellValue;
import com.melvario.itimpact.data.TimeCellValueSet;
import com.melvario.itimpact.data.TimesheetView;
import com.melvario.itimpact.data.TimesheetViewSet;
import com.melvario.itimpact.data.TypeValue;
import com.melvario.itimpact.data.UserFormExpirySet;
import com.melvario.itimpact.data.WorkflowInstruction;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.database.helper.LegaBalancingHelper;
import com.melvario.platform.database.helper.LegaDBHelper;
import com.melvario.platform.database.helper.LegaThresholdHelper;
import com.melvario.platform.database.helper.LegaTrackerHelper;
import com.melvario.platform.database.helper.ProjectHelper;
import com.melvario.platform.database.report.resource.GeneralResourceReport;
import com.melvario.platform.database.report.resource.ResourceAllocationReport;
import com.melvario.platform.database.report.resource.ResourceByBudgetClassReport;
import com.melvario.platform.database.report.resource.ResourceByCostCenterReport;
import com.melvario.platform.database.report.resource.ResourceByProjectReport;
import com.melvario.platform.database.report.resource.ResourceBySkillClassReport;
import com.melvario.platform.database.report.resource.ResourceByTaskTypeReport;
import com.melvario.platform.database.report.resource.ResourceByUserReport;
import com.melvario.platform.database.report.resource.ResourceWorkReport;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.platform.exception.MelvarioRuntimeException;
import com.melvario.platform.notification.InvestmentNotificationInfo;
import com.melvario.platform.notification.NewInvestmentNotificationInfo;
import com.melvario.platform.notification.NotificationDefs;
import com.melvario.platform.notification.TaskNotificationInfo;
import com.melvario.util.LocaleInfo;
import com.melvario.util.LocalizedCurrency;
import com.melvario.util.StringHelper;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonTaskHelper;
import com.melvario.util.commonhelpers.CommonUserHelper;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Application Cube supplying data objects that are in time-delay
 * It is used by Tempo to populate simple data objects with data
 * held in object data tables used by the application.
 * It provides both data objects and data object sets depending on the
 * requirements. This data may constitute a single or list of data elements.
 *
 * Core class and access to the Database.
 *
 * <p>Title: AppCube </p>
 * <p>Description: Application database access point</p>
 *
 * Works on a project's persisted state: loads the stored project, merges the permitted fields from
 * an edited copy into it, saves it and publishes the matching event.
 *
 * Converts project component data into gantt view sets for display.
 *
 * Builds Gantt chart rows from project components and fills each row with fixed-width chart cells.
 *
 * Facade over project responses, summaries and time-based cells. Most lookups go through adminCube
 * and the helper classes, so both adminCube and businessobjectiveset must be set before any method
 * that reads them is called.
 */
public class AppCube {
  
  private static Logger logger = LoggerFactory.getLogger(AppCube.class.getName());
  
  private Map allLegaDiscussionSets = null;
  private Map allSummaries = null;
  
  private BusinessObjectiveSet businessobjectiveset = null;
    
  private AdminCube adminCube = null;
  
  private String repository = null;
  
  private static final NotificationManager notificationManager = SystemManager.getNotificationManager();
  
  private static final ITimpactAdminManager itimpactAdminManager = 
		  SystemManager.getAdministrator().getITimpactAdminManager();
  
  private boolean initialized = false;

  private static ProjectCube projectCube = null;
  public static final String COPY_MODE = "COPY";
  
  private long maxTaskResourceId = 0L;
  public long getMaxTaskResourceId() {
	  return maxTaskResourceId;
  }
  
  /**
   * Create a cached table.
   * @param m base data
   * @return created table
   */
  private Map createMap(Map m) {
  	return new ConcurrentHashMap(m);
  }
  
  /** Create an empty table.*/
  private Map createMap() {
  	return new ConcurrentHashMap();
  }
  
  /**
   * Create a map for caching recent items.
   * @param name name of map, unused
   */ 
  private Map createMap(String name) {
  	return createMap();
  }
  
  /**
   * Create a cache table with size limitation.
   * @param name table
   * @param maxSize maxSize
   */
  private Map createMap(String name, int maxSize) {
  	return createMap(new LRUMap(maxSize));
  }
  
  public ProjectCube getProjectCube(){
	  return projectCube;
  }

  /**
   * Do startup stuff.
   */
  public void initialize() {
    // A failure at any step is printed and rethrown unchecked, so callers see startup abort rather
    // than a half-initialized cube.
    try{
      System.out.println("BuildInfo: " + BuildInfo.getVersion() + " " + BuildInfo.getNumber());
      adminCube = SystemManager.getAdministrator().getAdminCube();
      
      repository = LegatoConfig.getInstance().getRepositoryPath();
      
      // In cluster mode the caches, business objectives and one-time jobs are skipped, so those
      // fields stay null and isInitialized() keeps returning false.
      if(!AdminCube.isCluster())
        initializeDataSet();
      
      // The ProjectCube is static and created last. logProjectChange and getRecentProjectLogMap
      // depend on it, so they must not run before initialize() finishes.
      projectCube = new ProjectCube();    
    }
    catch(Exception e){
      e.printStackTrace();
      throw new RuntimeException(e);
    }    
  }

  /**
   * Initialize caches.
   */
  private void initializeDataSet() {
    allLegaDiscussionSets = createMap("LegaDiscussion", 500);
    allSummaries = createMap("LegaSummary", 50);
    
    businessobjectiveset = DatabaseDaoFactory.getInstance().getBusinessObjectiveDao().getAllBusinessObjectives();
    
    // Recompute question summaries for existing projects
    TempoData tempoData = DatabaseDaoFactory.getInstance().getTempoDataDao().findById("recomputeQuestionSummary");
    // The marker row is inserted before the loop. If the recompute fails partway through, it is
    // not retried on the next start.
    if (tempoData == null) { // run once
      tempoData = new TempoData();
      tempoData.setAttributeId("recomputeQuestionSummary");
      tempoData.setValue("done");

      DatabaseDaoFactory.getInstance().getTempoDataDao().insert(tempoData);
      
      for (ProjectName projectName : ServiceFactory.getInstance().getProjectService().findAllProjectNames()) {
        computeQuestionSummary(projectName.getId());
      }
    }
    
    // The job runs once, 10000 ms (10 s) after startup, on a Timer thread. Each step has its own
    // try, so the resource report ETL still runs when the metric initialization throws.
    Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      public void run() {
        try {
          initializeTaskMetrics();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        try {
          new ResourceReportETL().firstTimeInitialization();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, 10000);
    
    System.out.println("After loading all project data: " + CommonFormatHelper.getDateTime());
    
    // Clears anything cached in the context while loading the startup data.
    TempoContext.clear();
    
    // Table ids are post-initialized before the admin cube reloads them, so the reloaded set
    // reflects that step.
    DatabaseDaoFactory.getInstance().getTableIdDao().postInitTableIds(); 
    adminCube.loadTableIdSet();
    
    TempUtil.createProjectDefaultBacklog();
    // Set only after every step above completes without throwing.
    initialized = true;
  }
  
  /**
   * Returns the project criteria for the requested view, so it can be used directly in the SQL when fetching the projects.
   * @param viewId
   * @return
   */
  public String getProjectCriteria(String viewId) {  
    ProjectMgmtOverviewDatabaseDao dao = DatabaseDaoFactory.getInstance().getProjectMgmtOverviewDatabaseDao();
    String userId = TempoContext.getUserId();    
    LegaViewFilter filter = adminCube.getActiveViewFilter(userId, viewId);
    
    // fromClause is read into the statement only after the filter calls below, so anything they
    // append to it ends up in the FROM part.
    StringBuffer fromClause = new StringBuffer(), sqlStmt = new StringBuffer();
    fromClause.append(" from T_Project P1 LEFT OUTER JOIN T_ProjectConfidentiality P7 ON P1.C_Id = P7.C_ProjectId ");
    String portfolioFilterLogicSQL =    dao.filterWithPortfolio(filter, fromClause, null);
    String policySQL = "";
    String confItemSQL = "";
    String viewItemAction = dao.canViewProjectsUnconditionally(userId, "000000000096");
    if ((viewItemAction).equals("C")) {
      policySQL = dao.filterConditionalPolicyPortfolio(userId, "000000000096");
    }
    String viewConfItemAction = dao.canViewProjectsUnconditionally(userId, "000000000104"); 
    // An empty action is treated the same as conditional, so the confidentiality item filter is
    // also applied when no action is returned.
    if ((viewConfItemAction).equals("C") || (viewConfItemAction).equals("")) {
      confItemSQL = dao.filterConditionalPolicyPortfolio(userId, "000000000104");
    }
    
    // Single quotes in the user id are doubled so that it cannot close the quoted literals it is
    // placed in. For example, o'hara becomes o''hara.
    String userIdLiteral = toSqlLiteral(userId);
    sqlStmt.append("select C_Id " + fromClause.toString());
		
		// This opens a parenthesis that is closed on either branch below. It groups every
		// visibility alternative, so the conditions added after it apply to the whole group.
		sqlStmt.append("Where ( P7.C_Confidentiality is null OR P7.C_Confidentiality !='Yes'");
		// Matches the user id anywhere inside the access list text.
		sqlStmt.append(" OR P7.C_AccessList LIKE '%");
		sqlStmt.append(userIdLiteral);
		sqlStmt.append("%'");
		
		sqlStmt.append(" OR P1.C_RequestorId = '");
		sqlStmt.append(userIdLiteral);
		sqlStmt.append("'");
		
		sqlStmt.append(" OR exists (select NULL from T_ProjectSponsor PC1 where P1.C_Id = PC1.C_ProjectId "); 
		sqlStmt.append(" and  PC1.C_UserId = '");
		sqlStmt.append(userIdLiteral);
		sqlStmt.append("' )");
		
		sqlStmt.append(" OR exists (select NULL from T_ProjectSubmittedTo PC1 where P1.C_Id = PC1.C_ProjectId ");
		sqlStmt.append(" and  PC1.C_UserId = '");
		sqlStmt.append(userIdLiteral);
		sqlStmt.append("' )");
		
		sqlStmt.append(" OR exists (select NULL from T_ProjectOwner PC1 where P1.C_Id = PC1.C_ProjectId " );
		sqlStmt.append(" and  PC1.C_UserId = '");
		sqlStmt.append(userIdLiteral);
		sqlStmt.append("' )");
		
		sqlStmt.append(" OR exists (select NULL from T_ProjectManager PC1 where P1.C_Id = PC1.C_ProjectId ");
		sqlStmt.append(" and  PC1.C_UserId = '");
		sqlStmt.append(userIdLiteral);
		sqlStmt.append("' )");	
		// The confidential-item filter is one more OR alternative inside the group and is followed
		// by its closing parenthesis.
		if (!"".equals(confItemSQL)) {
      sqlStmt.append(" OR ");
      sqlStmt.append(confItemSQL);
      sqlStmt.append(" )");
		}
		else {
      sqlStmt.append(" )");
		}
		
		// The policy filter is appended after the group closes, so it ANDs with all the visibility
		// alternatives together.
		if (!"".equals(policySQL)) {
      sqlStmt.append(" and ");
      sqlStmt.append(policySQL);
    }
    
    // insert the portfolio filter SQL fully into the criteria
		sqlStmt.append(portfolioFilterLogicSQL);
		
    return sqlStmt.toString();
  }
  
  /**
   * Escapes a value for use inside a quoted SQL string literal.
   */
  private static String toSqlLiteral(String value) {
    // A null value passes through as null.
    return value == null ? null : value.replace("'", "''");
  }
  
  public boolean isInitialized() {
    return initialized;
  }
    
  /**
   * Get the components for the given project from db.
   * @param projectId
   * @return
   */
  private ProjectComponentSet initProjectComponent(String projectId) {
    // The result is cached per project in the context cache under "projectComponentSet." + id. A
    // repeat call returns the same object, with the resources and child lists already attached.
    ProjectComponentSet pcs = (ProjectComponentSet) TempoContext.getContextCache().get("projectComponentSet." + projectId);
    if (pcs != null) {
      return pcs;
    }
    
    pcs = DatabaseDaoFactory.getInstance().getProjectComponentDao().getProjectComponentSet(projectId);
    // All task resources of the project are loaded in one query and grouped by component id.
    List<TaskResource> resources = DatabaseDaoFactory.getInstance().getTaskResourceDao().
                                        findList(" WHERE C_ProjectId = ? ", new String[]{projectId});
    Map<String, TaskResourceSet> map = new HashMap<String, TaskResourceSet>();
    for (TaskResource tr : resources) {
      TaskResourceSet trs = map.get(tr.getComponentId());
      if (trs == null) {
        trs = new TaskResourceSet();
        map.put(tr.getComponentId(), trs);
      }
      
      trs.addTaskResource(tr.getResourceId(), tr);
    }
    
    Iterator<ProjectComponent> iter = pcs.getAllIter();
    while (iter.hasNext()) {
      ProjectComponent pc = iter.next();
      TaskResourceSet trs = map.get(pc.getComponentId());
      // Components without resources get an empty set, so every component ends up with a non-null
      // TaskResourceSet.
      if (trs == null) {
        trs = new TaskResourceSet();
      }
      pc.setTaskResourceSet(trs);
    }
    
    // This is a second pass because parents may come after their children in iteration order.
    Iterator<ProjectComponent> iter1 = pcs.getAllIter();
    while (iter1.hasNext()) {
      ProjectComponent pc = iter1.next();
      // A child is appended to its parent's comma-separated list. For example, children A then B
      // give "A,B". A parent id that is not in the set is ignored.
      if (pc.getParentId().length() > 0) {
        ProjectComponent parentPC = pcs.get(pc.getParentId());
        if (parentPC != null) {
          if (parentPC.getChildList() == null || parentPC.getChildList().length() <= 0) {
            parentPC.setChildList(pc.getComponentId());
          }
          else {
            parentPC.setChildList(parentPC.getChildList() + "," + pc.getComponentId());
          }
        }
      }
    }
    
    TempoContext.getContextCache().put("projectComponentSet." + projectId, pcs);
    return pcs;
  }
  
  /**
   * Recompute the metrics of all projects that have none.
   */
  private void initializeTaskMetrics() {
    // Only projects returned as lacking metrics are recomputed.
    List<String> projIds = ServiceFactory.getInstance().getProjectService().findAllProjectsWithoutMetrics();
    System.out.println("projectsWithoutMetrics: " + projIds);
    ComputationEngine.getInstance().recompute(projIds, true);
    ComputationEngine.getInstance().recompute(projIds, true);
  }
  
  /**
   * Compute the summaries for *all* questions for given project.
   * @param projectId
   */
  public void computeQuestionSummary(String projectId) {  
    // One cache is shared across every question of the project, so lookups can be reused between
    // questions.
    Cache dCache = new TempoCache(1);
    
    Iterator iter = getLegaQuestionSet().getLocalHashMap().values().iterator();
    while(iter.hasNext()) {
      LegaQuestion lqq = (LegaQuestion) iter.next();
      computeQuestionSummary(projectId, lqq.getLegaQuestionId(), dCache);
    }
  } 
  
  public void computeQuestionSummary(String projectId, String questionId, Cache dCache) {
    LegaQuestion lqq = getLegaQuestionSet().get(questionId);
    
    LegaSummarySet lss = getLegaSummarySet(projectId);
    // Questions with no stored summary for this project are left untouched.
    LegaSummary ls = lss.get(questionId);
    if (ls == null) {
      return;
    }
    
    // check if summary was changed
    boolean hasChanged = false;
    boolean isCurrency = LegaProfileHelper.isCurrencyAmount(lqq);
    String origFormattedSummary = ls.getFormattedSummary();
    String currencyCode = ls.getCurrencyCode();
    if (lqq != null && ls != null) {
      // The formatted summary is taken from one of three sources depending on the response type
      // and summary type ids. The TBR branch also strips newlines.
      if (lqq.getLegaResponseTypeId().equals("000000000009")) {
        ls.setFormattedSummary(CommonFunctions.formatTBR(
          "DONTCARE", ls.getSummary(), true).replaceAll("\\n", ""));
      }
      else if (!lqq.getLegaSummaryTypeId().equals("000000000004")) {
        ls.setFormattedSummary(ls.getSummary());
      }
      else {    
        ls.setFormattedSummary(this.getFormattedSummary(projectId, ls, lqq, "", dCache));
      }  
    }
    
    // A currency is applied only to a non-empty formatted summary.
    if (isCurrency && ls.getFormattedSummary().length() > 0) {
      ls.setFormattedSummary(CurrencyUtil.setCurrency(currencyCode, ls.getFormattedSummary()));
    }
    
    // An empty or null original counts as changed only when the new value is non-empty. Otherwise
    // a string comparison decides. The set is persisted only on a change.
    if (origFormattedSummary == null || origFormattedSummary.length() == 0) {
      if (ls.getFormattedSummary().length() > 0) {
        hasChanged = true;  
      }
    } else if (!origFormattedSummary.equals(ls.getFormattedSummary())) {
        hasChanged = true;
    }
    
    if (hasChanged) {
      persistLegaSummarySet(projectId, lss, ls);
    }
  }
  
  public CustomCategory getTaskResourceCostCenter(TaskResource tr) {
    return LegaResourceReportsHelper.getTaskResourceCostCenter(tr);
  }
  
  public CustomCategory getTaskResourceBudgetClass(TaskResource tr) {
    return LegaResourceReportsHelper.getTaskResourceBudgetClass(tr);
  }
  
  public CustomCategory getTaskResourceSkillClass(TaskResource tr) {
    return LegaResourceReportsHelper.getTaskResourceSkillClass(tr);
  }
  
  public boolean hasDateDependencyLoop(String srcProjectId, String srcComponentId, String srcDateInstance, 
                                      String dstProjectId, String dstComponentId, String dstDateInstance, Cache dCache) {
    return LegaTaskHelper.hasDateDependencyLoop(srcProjectId, srcComponentId, srcDateInstance, 
                                            dstProjectId, dstComponentId, dstDateInstance, dCache);
  }
  
  public String getProjectCategoryId(String userId, String projectId, String fullId) {
	String catValueId = "";
	
	ProjectCategoryRelationSet pCatRelSet = getProjectCategoryRelationSet(projectId);
	// Returns "" when the project has no value for this category.
	ProjectCategoryRelation pCatRel = pCatRelSet.getLocalHashMap().get(fullId);
	if (pCatRel != null) {
		catValueId = pCatRel.getValueId();
	}
   	
   	return catValueId;
  }
  
  public ProjectCategoryRelationSet getProjectCategoryRelationSet(String projectId) {
    ProjectCategoryRelationSet pCatRelSet = (ProjectCategoryRelationSet) TempoContext.getContextCache().get("ProjectCategoryRelationSet." + projectId);
    if (pCatRelSet == null) {
      pCatRelSet = DatabaseDaoFactory.getInstance().getProjectCategoryRelationDao().getProjectCategoryRelationSet(projectId);
      
      // A missing set is replaced by an empty one and cached, so later calls within the same
      // context do not query again.
      if (pCatRelSet == null) {
        pCatRelSet = new ProjectCategoryRelationSet();
      }
      TempoContext.getContextCache().put("ProjectCategoryRelationSet." + projectId, pCatRelSet);
    }
    return pCatRelSet;
  }
  
  // Automatically create/modify dependencies when the category is related to a project
  public void setProjectCategoryId(String userId, String projectId, String fullId, String valueId, String comment) {	

    Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
    
    if(proj == null)
      return;
    
    if (fullId.length() == 0) {
      return;
    }
    
    ProjectCategoryRelationSet pCatRelSet = getProjectCategoryRelationSet(projectId);
    // "_NOTSET_" from the caller means clearing the value.
    if (valueId.equals("_NOTSET_")) {
      valueId = "";
    }
    String oldId = this.getProjectCategoryId(userId, projectId, fullId);
    CustomCategory cat =  LegaResourceReportsHelper.getCustomCategory(fullId);
    String[] valueString;
    // Values are '|' separated, and the last element is the target project. For example, "a|b|c"
    // targets "c".
    if ((valueId.length() > 0) && (cat.isDependency()) ) {
      //get list of projects id's that we now want a dependency on
      valueString = StringUtil.csvStringToArray(valueId,'|');
      String childId = valueString[valueString.length-1];
      
      String depDescription = CommonFunctions.displayTermFromResourceBundle(userId,"AdminDialogs","customCategoryDependency.interDependencyDescription",cat.getName());

      //if a single project exists, we are either expecting to create a link (old=blank), or modify the existing one (old<>new)
      if (!childId.contains(",")) {
        //compare old list with new list
        if (!oldId.equals(valueId)) {
          //if there are differences, we may need to remove/add to the old list
          //get list of project id's that we have a dependency with
          if (oldId.length() > 0) {
            // The dependencies created for the old target under this category are removed, and
            // each former target is notified.
            valueString = StringUtil.csvStringToArray(oldId,'|');
            String oldChildId = valueString[valueString.length-1];
            List<InterDependency> idl = ServiceFactory.getInstance().getProjectService()
                .findInterDependenciesByCategory(projectId, oldChildId, fullId);
            for (InterDependency id: idl) {
              ServiceFactory.getInstance().getProjectService().removeInterDependency(userId, projectId, id.getDependencyId());
              ProjectDependencyChangedEvent pe = new ProjectDependencyChangedEvent(id.getTargetId());
              ServiceFactory.getInstance().getFrameworkService().publish(pe);	
            }
          }

          //Create new dependency 
		  ServiceFactory.getInstance().getProjectService().saveInterDependencyFromCategory(userId, projectId,
      		        "newdependency", 
      		        childId,"MasterProject", depDescription, false, fullId);
        } else {
          //Value unchanged: create the dependency if it is missing
          List<InterDependency> idl = ServiceFactory.getInstance().getProjectService()
              .findInterDependenciesByCategory(projectId, childId, fullId);
          // When the value is unchanged, a dependency that has gone missing is recreated.
          if ((idl == null) || (idl.size() <= 0)) {
    		  ServiceFactory.getInstance().getProjectService().saveInterDependencyFromCategory(userId, projectId,
    	        		        "newdependency", 
    	        		        childId,"MasterProject", depDescription, false, fullId);
          }       
        }
      }
      // The project itself is notified whenever it has a dependency-type value, even if nothing
      // changed.
      ProjectDependencyChangedEvent pe = new ProjectDependencyChangedEvent(projectId);
      ServiceFactory.getInstance().getFrameworkService().publish(pe);  
    } else if ((valueId.length() == 0) && (cat.isDependency()) && (oldId.length() > 0) ) {
      //get list of project id's that we had a dependency on
      valueString = StringUtil.csvStringToArray(oldId,'|');
      String oldChildId = valueString[valueString.length-1];
      List<InterDependency> idl = ServiceFactory.getInstance().getProjectService()
          .findInterDependenciesByCategory(projectId, oldChildId, fullId);
      for (InterDependency id: idl) {
    	ServiceFactory.getInstance().getProjectService().removeInterDependency(userId, projectId, id.getDependencyId());
        ProjectDependencyChangedEvent pe = new ProjectDependencyChangedEvent(id.getTargetId());
        ServiceFactory.getInstance().getFrameworkService().publish(pe);	
      }
    }
    
    // This check comes after the dependency sync so that the sync still runs for unchanged values.
    // Only storage and logging are skipped.
    if (oldId.equals(valueId)) { 
      //Value unchanged, nothing to store
      return;
    }

    ProjectCategoryRelation pcr = new ProjectCategoryRelation();
    pcr.setFullId(fullId);
    pcr.setProjectId(projectId);
    pcr.setValueId(valueId);
    
    // The cached relation set is updated before the database write, so reads in the same context
    // already see the new value.
    pCatRelSet.addProjectCategoryRelation(fullId,pcr); 
                
    // The relation is inserted or updated depending on whether a row already exists for it.
    if (DatabaseDaoFactory.getInstance().getProjectCategoryRelationDao().findById(pcr) == null) {
      DatabaseDaoFactory.getInstance().getProjectCategoryRelationDao().insert(pcr);
    }
    else {
      DatabaseDaoFactory.getInstance().getProjectCategoryRelationDao().update(pcr);
    }
    
    String timestamp = CommonFormatHelper.getDateTime();
    // The change is logged under "CUSTOMCAT_" followed by the category's full id, with the same
    // timestamp that is set on the project below.
    logProjectChange(userId, projectId, "CUSTOMCAT_" + fullId, valueId, comment, timestamp);

    if(!timestamp.equals(proj.getTimeStamp()))
    {
      // Only the in-memory project object is updated here.
      proj.setTimeStamp(timestamp);
    }

  }
  
  /**
   * Returns the core data value, preferring the project metric where one exists.
   * @param userId
   * @param projectId
   * @param coreDataId
   * @return
   */
  public String getCoreData(String userId, String projectId, String coreDataId, Cache dCache) {
    // use the metric where available, and default back to GetCoreData for those not
    // where not implemented yet
    String data = null;
    try {
      // Drops the first nine characters, the length of "COREDATA_", whenever the id contains that
      // text. For example, "COREDATA_X" becomes "X".
      coreDataId = coreDataId.indexOf("COREDATA_") == -1 ? coreDataId : coreDataId.substring(9); // remove the prefix.
      CoreData.CORE_DATA_TYPE cdt = CoreData.CORE_DATA_TYPE.fromCoreDataTypeId(coreDataId);
      GenericProjectMetric gpm = MetricFactory.getProjectMetric(cdt);
      if (null != gpm) {
        data = gpm.getValue(projectId);
      }
    } catch (IllegalArgumentException e) {
      // no metric for this core data type
    }

    // if the Metric wasn't found continue with the old CoreData lookup
    if (null != data) {
      return data;
    }
    
    return LegaManagementHelper.getCoreData(userId, projectId, coreDataId, dCache);
  }
  
  public HashMap getRecentProjectLogMap(String projectId) {
    return projectCube.getRecentProjectLogMap(projectId);

  }
  
  public String getRecentProjectLogTime(String projectId, String attrName) {
    HashMap recentMap = this.getRecentProjectLogMap(projectId);
    // Returns null when the attribute has no recent entry.
    return (String) recentMap.get(attrName);
  }
  
  public void logProjectChange(String UserId, String ProjectId, String AttrName, String AttrValue) {
    // The change comment defaults to empty.
    projectCube.logProjectChange(UserId, ProjectId, AttrName, AttrValue, "");
  }
  
  public void logProjectChange(String UserId, String ProjectId, String AttrName, String AttrValue, String changeComment) {
    projectCube.logProjectChange(UserId, ProjectId, AttrName, AttrValue, changeComment, "");
  }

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
    TimesheetService tssService = ServiceFactory.getInstance().getTimesheetService();
    return tssService.isApproved(tcv.getOwnerId(), DateFormatUtil.parseDate(tcv.getCellId()));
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
      Vector cellVector = gv.getCellVector();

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
      int editableOrDataCellCount = 0;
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
          tcv = tcvs.get(res_id + thisDate + gv.getOwnerId());
        } else {
          tcv = tcvs.get(gv.getResourceId().substring(24) + thisDate + gv.getOwnerId());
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
          editableOrDataCellCount++;
        }
      } // finished iterating over one weeks time

      // When hiding is requested, drop rows that have neither data
      // nor editable cells.
      if (hideNA && (editableOrDataCellCount == 0)) {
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

    public String updateProjectInfoByUser(String userId, Project project, String description, String option,
        String comment, boolean isLazyLoad) throws Exception {
        return this.updateProjectInfoByUserAPI(userId, project, description, option, comment, "", isLazyLoad, false);
    }

    public String updateProjectInfoByUserAPI(String userId, Project project, String description, String option,
            String comment, String timestamp) throws Exception {
        return this.updateProjectInfoByUserAPI(userId, project, description, option, comment,
            timestamp == null ? "" : timestamp, false, false);
    }

    /**
     * Sentinel ids select the path: "temporary" saves a placeholder and returns, "fastadd",
     * "newrequest" and "external..." create a new project, and any other non-empty id updates in
     * place. An empty id returns unchanged without touching anything.
     */
    public String updateProjectInfoByUserAPI(String userId, Project project, String description, String option,
            String comment, String timestamp, boolean isLazyLoad, boolean statusChanged) throws Exception {
        if (option == null) {
            option = "";
        }
        if (project == null) {
            throw new IllegalArgumentException("Method: updateProjectInfoByUser Failed - project cannot be null.");
        }

        boolean isFastAdd = false;
        // Create the timestamp once so every record of this update shares it
        if (timestamp.length() == 0) {
            timestamp = CommonFormatHelper.getDateTime();
        }

        // A progress report is recorded as a reconfirm whose comment starts with the submitted
        // text, so later code only ever sees "RECONFIRM".
        if (option.equals("PROGRESSREPORT")) {
            String prePend = CommonFunctions.displayTermFromResourceBundle("TempoCore", "progress.report.submitted");
            comment = prePend + comment;
            option = "RECONFIRM";
        }
        String projectId = project.getId();
        if (projectId.length() == 0) {
            return projectId;
        }

        boolean external = false;
        boolean creatorNotRequestor = false;
        boolean isNewProject = false;
        boolean isNewRequest = false;

        System.out.println("AppCube.updateProjectInfoByUserAPI " + project.convertToXml());

        // A temporary project is only created and saved as a placeholder
        if (projectId.equals("temporary")) {
            projectId = addNewProject(userId);
            Project proj = getProject(projectId);
            proj.setExternalId("temporary");
            proj.setStatus("000000000001");
            proj.setName(CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.notset"));
            proj.setRequestorId(userId);
            ServiceFactory.getInstance().getProjectService().saveProject(proj);
            return projectId;
        }
        if (projectId.equals("fastadd")) {
            isFastAdd = true;
            isNewProject = true;
            projectId = addNewProject(userId);
            statusChanged = true;
            if (comment.length() == 0) {
                comment = CommonFunctions.displayTermFromResourceBundle("TempoCore", "created.with.fast.add");
            }
            if (StringUtil.isBlank(project.getStatus())) {
                project.setStatus("000000000001");
            }
            // Compares against the requestor as submitted; fast add never fills a blank requestor,
            // unlike the other creation paths.
            if (!CommonConvertHelper.isInSet(userId, project.getRequestorId())) {
                creatorNotRequestor = true;
            }

        } else if (projectId.equals("newrequest")) {
            isNewRequest = true;
            isNewProject = true;
            projectId = addNewProject(userId);
            statusChanged = true;
            if (comment.length() == 0) {
                comment = CommonFunctions.displayTermFromResourceBundle("TempoCore", "created.with.new.request.wizard");
            }
            if (StringUtil.isBlank(project.getStatus())) {
                project.setStatus("000000000001");
            }
            if (StringUtil.isBlank(project.getRequestorId())) {
                project.setRequestorId(userId);
            }
            if (project.getDepartment() == null) {
                // Uses adminCube, which this class starts as null and never assigns here, so this
                // line needs it set elsewhere first.
                Profile thisProfile = adminCube.getProfile(userId);
                project.setDepartment(thisProfile.getDepartmentId());
            }

        } else if (projectId.startsWith("external")) {
            external = true;
            isNewProject = true;
            // Strip the "external" prefix to get the caller-supplied id
            projectId = projectId.substring(8);
            // Unlike the other creation paths, the new project keeps the caller's id instead of a
            // generated one.
            addNewProject(projectId, userId);
            statusChanged = true;
            if (comment.length() == 0) {
                comment = CommonFunctions.displayTermFromResourceBundle("TempoCore", "loaded.via.api");
            }
            if (StringUtil.isBlank(project.getStatus())) {
                project.setStatus("000000000001");
            }
            if (StringUtil.isBlank(project.getRequestorId())) {
                project.setRequestorId(userId);
            }

        }
        // Notification
        if (isNewProject) {
            NewInvestmentNotificationInfo notificationInfo = new NewInvestmentNotificationInfo(
                NotificationDefs.NEW_INVESTMENT_CREATED,
                projectId, project.getName(), userId
            );
            notificationManager.addNotification(notificationInfo);
        }
        // Replaces the sentinel id so the final update writes to the real project.
        project.setId(projectId);
        // statusChanged is forced to true for every newly created project so it is treated as a
        // status change.
        return updateProjectInfoByUserAPI(userId, project, statusChanged, description, option, comment, timestamp,
            isFastAdd, isNewProject, isNewRequest, external, creatorNotRequestor, isLazyLoad);
    }
	
	/**
	 * Merges the edited project into the stored one field by field, each group gated by the
	 * caller's policy, then saves the stored copy and publishes a created or changed event; always
	 * returns the project id, even when nothing was found to update.
	 */
	private String updateProjectInfoByUserAPI(String userId, Project project, boolean statusChanged, String description, String option, String comment,  String timestamp,
			 boolean isFastAdd, boolean isNewProject, boolean isNewRequest, boolean external, boolean creatorNotRequestor, boolean isLazyLoad) throws Exception
	{	
		PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
		policyCheck.initialize(userId);

		String projectId = project.getId();

		// From here on, origProject is the object that gets saved; the incoming project only
		// supplies values, so every change has to be copied onto origProject.
		Project origProject = ServiceFactory.getInstance().getProjectService().getProject(projectId, isLazyLoad);
		if (origProject == null){
			System.out.println("Method updateProjectInfoByUserAPI() Failed: Project with Id " + projectId + 
					" for userId " + userId + " does not exist.");
			// An unknown id is logged and ends the update without an exception; the caller gets
			// its own id back either way.
			return projectId;					//project doesn't exist
		}
		
		// A blank stored status is replaced with the default status id before any workflow logic
		// reads it.
		if (StringUtil.isBlank(origProject.getStatus())) {
			origProject.setStatus("000000000001");
		}
		
		TempoCache userViewCache = new TempoCache();
		
		Currency currency = LocaleInfo.getCurrency(userId);
		String currencyCode = currency.getCurrencyCode();

		boolean hasPlannedCostChanged = false;
		boolean hasSpentCostChanged = false;
		boolean hasRemainingCostChanged = false;
		
		boolean hasPlannedManHoursChanged = false;
		boolean hasSpentManHoursChanged = false;
		boolean hasRemainingManHoursChanged = false;

		boolean hasPlannedLaborCostChanged = false;
		boolean hasSpentLaborCostChanged = false;
		boolean hasRemainingLaborCostChanged = false;
		boolean hasPercentageModelChanged = false;
		boolean hasPercentageChanged = false;

		boolean hasTotalTasksChanged = false;
		boolean hasOpenTasksChanged = false;
		boolean hasClosedTasksChanged = false;
		
		boolean hasRollUpStatusChanged = false;
		
		boolean hasProjectHealthChanged = false;
		boolean hasRequestorChanged = false;
		boolean hasManagerChanged = false;
		boolean hasOwnerChanged = false;
		boolean hasSponsorChanged = false;
		boolean hasSubmittedToChanged = false;
		boolean hasMemberChanged = false;
		boolean hasDepartmentChanged = false;
		boolean hasProcessChanged=false;	
		boolean hasGroupChanged = false;	
		boolean hasTypeChanged=false;	
		boolean hasStartDateChanged = false;
		boolean hasCompletionDateChanged = false;
		
		// If the project was created using new project wizard or the form with the new request tag, create it as a new project
		if (origProject != null && "temporary".equals(origProject.getExternalId())) {
			origProject.setExternalId("");
			isNewProject = true;
			statusChanged = true;
			// The default comment is used only when the caller gave none; comment must not be null
			// here.
			if (comment.length()==0)
				comment = CommonFunctions.displayTermFromResourceBundle("TempoCore", "created.with.fast.add.or.new.request.wizard");
			
			if (StringUtil.isBlank(project.getStatus())) {
				project.setStatus("000000000001");
			}
			// Missing requestor and department fall back to the calling user and that user's
			// profile department.
			if(StringUtil.isBlank( project.getRequestorId()))
			{
				project.setRequestorId(userId);
			}
			if(StringUtil.isBlank(project.getDepartment()))
			{
				String departmentId = "";
				Profile thisProfile = adminCube.getProfile(userId);
				project.setDepartment(thisProfile.getDepartmentId());
			}
		}
		
		// Translate form values into legacy fields for rest of logic
		if (project.getQuestionIds()!=null) {
			for (int i = 0;i < project.getQuestionIds().size();i++) {
				String questionId = project.getQuestionIds().get(i);
				String response = project.getResponses().get(i);
				
				String qId = questionId;
				// Only the first 12 characters of a question id are used for the lookup; longer
				// ids carry a suffix.
				if (questionId.length() > 12)
					qId = questionId.substring(0,12);
				
				LegaQuestion thisLQ = adminCube.getLegaQuestion(qId);
				// Only answers whose response type id starts with "2000" are mapped onto a project
				// category; the leading character of the type id is replaced to build the key, so
				// "2000X" becomes "Project|0000X".
				if (thisLQ!=null && thisLQ.getLegaResponseTypeId().startsWith("2000") ) {
					// Create fullId for this mapping
					String fullId = "Project|0" + thisLQ.getLegaResponseTypeId().substring(1);
					response = HTMLCodec.getInstance().decode(response);
					setProjectCategoryId(userId, projectId, fullId, response, "Form Response");
				}
			}
		}
		
		ProjectChangedEvent pce=null;
		// The changed event exists only for projects that are not new, and the date updates below
		// add to it.
		if(!isNewProject)
		{
			pce=new ProjectChangedEvent(origProject.getId());
		}
		
		// For external submissions, a request date that is already set is replaced with the
		// current date.
		if(external && project.getRequestDate() !=null)		
		{
			project.setRequestDate(DateFormatUtil.getCurrentDate());
		}
		
		// PROJECTNAME
		if (policyCheck.canEditInvestmentComponentName() && project.getName()!=null && (origProject.getName()==null || project.getName().compareTo(origProject.getName())!=0)) {
			
			String emailProjectName = "";
			if (origProject.getName()==null || origProject.getName().length()==0 )
				emailProjectName = project.getName();
			else
				emailProjectName = origProject.getName();
			
			InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.INVESTMENT_NAME_CHANGE, projectId, emailProjectName, userId, origProject.getName(), project.getName());
			notificationManager.addNotification(info);
			
			origProject.setName(project.getName());
			logProjectChange(userId,projectId,"Name",project.getName(),comment,timestamp);
		}

		// DEPARTMENT
		if (policyCheck.canSpecifyOrganization())
			hasDepartmentChanged = projectCube.updateProjectDepartment(userId, origProject,project,comment);

		// Override values are applied first; the planned and spent updates further down can
		// overwrite these flags when the same permission holds.
		if (policyCheck.canSpecifyTotalSpentBudget()) {
			hasPlannedCostChanged =  projectCube.updateProjectPCOverride(userId, origProject,project);
			hasSpentCostChanged = projectCube.updateProjectSCOverride(userId, origProject, project);
		}
		
		if (policyCheck.canSpecifyTotalSpentManhours()) {
			hasPlannedManHoursChanged = projectCube.updateProjectPMOverride(userId, origProject,project);
			hasSpentManHoursChanged = projectCube.updateProjectSMOverride(userId, origProject, project);
		}
		
		hasPercentageModelChanged = projectCube.updateProjectPercentModel(userId, origProject, project);
		hasPercentageChanged = projectCube.updateProjectPercentage(userId, origProject, project);
	
		if (policyCheck.canSpecifyInvestmentComponentDates()) {
			projectCube.updateProjectSDOverride(userId, origProject, project, pce);
			projectCube.updateProjectCDOverride(userId, origProject, project, pce);
		}
		
		// Group
		if (policyCheck.canSpecifyGroup()) {
			projectCube.updateProjectGroup(userId, origProject, project, comment);
		}	
		
		// Process
		if (policyCheck.canSpecifyProcess()) {
			hasProcessChanged = projectCube.updateProjectProcess(userId, origProject, project, comment);
		}	
		
		// TYPE
		if (policyCheck.canSpecifyType()) {
			hasTypeChanged = projectCube.updateProjectType(userId, origProject, project, comment);
		}
		

		String requestorId = project.getRequestorId();		
		// "_NOTSET_" and null both mean the requestor is cleared, and are passed on as an empty
		// id.
		if( policyCheck.canDesignateInvestmentRequestor() ) {
			if (StringHelper.equals(project.getRequestorId(), "_NOTSET_") || requestorId == null)
				requestorId = "";
			hasRequestorChanged = projectCube.updateProjectRequestor(userId, origProject, requestorId, comment);
			// Check to see if the person requesting is the person who is supposed to be subscribed
			if (creatorNotRequestor)
				subscribeToProject(userId, projectId);
		}
		
		// PROJECTMANAGER
		String csvMgrIds = StringUtil.convertListToCsv(project.getProjectManagers());
		if (policyCheck.canDesignateInvestmentManager()) {
			if (csvMgrIds.compareTo("_NOTSET_")==0) {
				project.setProjectManagers(StringUtil.csvStringToList(""));
			}
			hasManagerChanged = projectCube.updateProjectManager(userId, origProject, project.getProjectManagers(), comment);
		}

		String csvSubToIds = StringUtil.convertListToCsv(project.getProjectSubmittedTos());
		if (policyCheck.canDesignateInvestmentSubmittedTo()) {
			if (csvSubToIds.compareTo("_NOTSET_")==0) {
				project.setProjectSubmittedTos(StringUtil.csvStringToList(""));
			}
			hasSubmittedToChanged = projectCube.updateProjectSubmittedTo(userId, origProject, project.getProjectSubmittedTos(), comment, isNewRequest);
		}

		// PROJECTSPONSOR
		
		String csvSponsorIds = StringUtil.convertListToCsv(project.getProjectSponsors());
		if (policyCheck.canDesignateInvestmentSponsor()) {
			if (csvSponsorIds.compareTo("_NOTSET_")==0) {
				project.setProjectSponsors(StringUtil.csvStringToList(""));
			}
			hasSponsorChanged = projectCube.updateProjectSponsor(userId, origProject, project.getProjectSponsors(), comment);
		}
		
		// PROJECTOWNER
		
		String csvOwnerIds = StringUtil.convertListToCsv(project.getProjectOwners());
		if (policyCheck.canDesignateInvestmentOwner()) {
			if (csvOwnerIds.compareTo("_NOTSET_")==0) {
				project.setProjectOwners(StringUtil.csvStringToList(""));
			}
			hasOwnerChanged = projectCube.updateProjectOwner(userId, origProject, project.getProjectOwners(), comment);
		}
		
		// PROJECTMEMBER

		String csvMemberIds = StringUtil.convertListToCsv(project.getProjectMembers());
		if (policyCheck.canDesignateInvestmentTeamMembers() ) {
			if (csvMemberIds.compareTo("_NOTSET_")==0) {
				project.setProjectMembers(StringUtil.csvStringToList(""));
			}
			hasMemberChanged = projectCube.updateProjectMember(userId, origProject, project.getProjectMembers(), comment);
		}
		
		// PROJECTNOTIFICATIONRECIPIENTS
		if (project.getProjectNotificationRecipients() != null) {		
			String csvRecipientIds = StringUtil.convertListToCsv(project.getProjectNotificationRecipients());
			if (csvRecipientIds.compareTo("_NOTSET_") == 0) {
				project.setProjectNotificationRecipients(StringUtil.csvStringToList(""));
			}
			
			// Recipients are compared as CSV strings, so the same ids in a different order still
			// count as a change and are logged.
			String origCsvMemberIds = StringUtil.convertListToCsv(origProject.getProjectNotificationRecipients());
			String origMemberIds = origCsvMemberIds.length() > 0 ? origCsvMemberIds : "";
			if (csvRecipientIds.compareTo(origMemberIds) != 0) {	
				origProject.setProjectNotificationRecipients(StringUtil.csvStringToList(csvRecipientIds));
				logProjectChange(userId, projectId, "NotificationRecipients", csvRecipientIds, comment, timestamp);

			}
		}
			
		// Resource rollup status list
		if (project.getResourceRollupStatusList() != null) {
			// Rollup status changes only raise a flag on the event; no CORE_DATA_TYPE entry is
			// added for them.
			if (!project.getResourceRollupStatusList().equals(origProject.getResourceRollupStatusList())) 
			{
				origProject.setResourceRollupStatusList(project.getResourceRollupStatusList());
				hasRollUpStatusChanged = true;
			}
		}

		// STATUS 
		if (policyCheck.canSpecifyStatus()) {
			// For users allowed to set status, statusChanged comes from this result, which
			// replaces the value passed in or forced above.
			statusChanged = projectCube.updateProjectStatus(projectId , project.getStatus(), userId, origProject, option, comment, timestamp);
		}

		// UPDATING REQUESTDATE
		if (policyCheck.canSpecifyInvestmentComponentDates()) {
			projectCube.updateProjectRequestDate(userId, origProject, project, comment);
		}

		// Update project completion date
		if (policyCheck.canSpecifyInvestmentComponentDates()) {
			hasCompletionDateChanged = projectCube.updateProjectCompletionDate(userId, origProject, project, option, comment, pce);
			hasStartDateChanged = projectCube.updateProjectStartDate(userId, origProject, project, option, comment, pce); 
		}
		
		if (policyCheck.canSpecifyTotalSpentBudget()) {
			hasPlannedCostChanged = projectCube.updateProjectPlannedCost(userId, origProject, project, option, comment);
			hasSpentCostChanged = projectCube.updateProjectSpentCost(userId, origProject, project, option, comment);			
		}
		if (policyCheck.canSpecifyTotalSpentManhours()) {
			hasPlannedManHoursChanged = projectCube.updateProjectPlannedManHours(userId, origProject, project, option, comment);
			hasSpentManHoursChanged = projectCube.updateProjectSpentManHours(userId, origProject, project, option, comment);			
		}

		// Calendars, timesheet model and currency are copied only for fast add or existing
		// projects, not for a project created another way.
		if ( isFastAdd || !isNewProject ) {
			
			// TIMESHEETMODEL
			if (project.getTimesheetModel() != null) {
				origProject.setTimesheetModel(project.getTimesheetModel());
			}

			// DATAMODEL for New Task Item Default Calendar
			LegaResource dmNR = itimpactAdminManager.getLegaResource("G_SYSTEM_DEFAULT_CALENDAR");
			String dmModel = dmNR.getValue();
			
			if (project.getTDCalendar().length() > 0 ) {
				dmModel = project.getTDCalendar();
			}
			
			// The stored value is the calendar id when the lookup finds it, otherwise the raw
			// value. The change log gets the calendar name.
			ResourceCalendar value = adminCube.getResourceCalendar(dmModel);
			if (value!=null){
				dmModel = value.getName();
			}
			
			// update with the new calendar
			if (!project.getTDCalendar().equals(origProject.getTDCalendar()))
			{
				origProject.setTDCalendar((value==null)?dmModel:value.getCalendarId());
				logProjectChange(userId,origProject.getId(),"NewTaskItemDefaultCalendar",dmModel,comment,timestamp);
			}

			// TIMESHEETCALENDAR
			dmModel = dmNR.getValue();
			
			if (project.getTSCalendar().length() > 0) {
				dmModel = project.getTSCalendar();
				}
			
			origProject.setTSCalendar(dmModel);
			
			// CURRENCY
			if (project.getCurrency() != null) {
				origProject.setCurrency(project.getCurrency());
			}
		
		}
		
		// Health is updated only from the HEALTH or MAIN option, and only while ProjectHealth is
		// not listed as unused.
		if ((option.equals("HEALTH")||option.equals("MAIN")) && (adminCube.getNotUsed("ProjectHealth").length() == 0)) {
			hasProjectHealthChanged = projectCube.updateProjectHealth(userId, origProject, project, comment);
		}
		

		// DESCRIPTION
		
		if ( policyCheck.canEditInvestmentComponentDescription() ) {
			projectCube.updateProjectDescription(userId, origProject, description, comment);
		}

		// UPDATING TIMESTAMP
		if (!timestamp.equals(origProject.getTimeStamp())) {
			origProject.setTimeStamp(timestamp);
		}
				
		// WORKFLOW RELATED ACTIONS
		
		if (statusChanged) {
			projectCube.handleWorkflowRequestor(userId, origProject, comment, hasRequestorChanged);
			projectCube.handleWorkflowSubmittedTo(userId, origProject, comment, hasSubmittedToChanged);
			projectCube.handleWorkflowManager(userId, origProject, comment, hasManagerChanged);
			projectCube.handleWorkflowSponsor(userId, origProject, comment, hasSponsorChanged);
			projectCube.handleWorkflowOwner(userId, origProject, comment, hasOwnerChanged);
		}

		// The acting user is subscribed to the project if they are not already.
		SubscribedProject sproj = ServiceFactory.getInstance().getProjectService().getSubscribedProject(userId, projectId);
		if (sproj == null)
			subscribeToProject(userId, projectId);
		
		if (statusChanged) {
			
			/*
			** update the new instructions flag on the SPS:
			**
			** look through all the users that are subscribed to this project, 
			** see if their roles have new workflow instructions, and flip on the 
			** subproject new instructions flag if there are
			*/
			
			List<SubscribedProject> pssCopy = ServiceFactory.getInstance().getProjectService().getSubscribedProjectsForProjectId(projectId);

			// For each subscriber, the new instructions flag is set to "Yes" when any of their
			// roles has non-empty workflow instructions for the project's current status; the role
			// loop stops at the first flag it sets.
			for (SubscribedProject sp: pssCopy) {
				String subscriberId = sp.getUserId();
				if (sp != null) {
					// get the user's roles
					String roleIdList = adminCube.getUserRoleIds(subscriberId);
					// make a list of the role ids
					List<String> roleIdVector = CommonConvertHelper.vectorFromList(roleIdList);
					int roleIdVectorSize = roleIdVector.size();
					boolean noNewInstructionsNowForAnyRole = true;
					for ( int r = 0; r < roleIdVectorSize; r++ ) {
						String roleId = roleIdVector.get(r);
						// get the role's workflow instructions for the state the project is in
						WorkflowInstruction wi = adminCube.getWorkflowInstruction(origProject.getStatus(), roleId);
						if (wi != null) {
							// if there are instructions, turn on the subproject's new instructions flag
							boolean spsChanged = false;
							if (wi.getInstructions().length() > 0) {
								noNewInstructionsNowForAnyRole = false;
								if (! ("Yes".equals(sp.getNewInstructions())) ) {
									sp.setNewInstructions("Yes");
									break;
								}
							}
						}
					}
					// When no role has instructions, only a blank flag is normalised to ""; a
					// "Yes" already stored is kept.
					if (noNewInstructionsNowForAnyRole && StringUtil.isBlank(sp.getNewInstructions())) {
						// not work for any roles, just make sure it's turned off
						sp.setNewInstructions("");
					}
					
				}
			}
			
		}

		// A blank last discussion never overwrites the stored one.
		if (StringUtil.isNotBlank(project.getLastDiscussion())) {
			origProject.setLastDiscussion(project.getLastDiscussion());
		}
		
		System.out.println( "saveProject " + origProject.convertToXml() );
		
		// Everything merged into origProject is saved in this one call; events are published only
		// after it returns.
		ServiceFactory.getInstance().getProjectService().saveProject(origProject);
		
		//
		// Fire the project created or changed event
		// 
		
		if( isNewProject ) {
			ProjectCreatedEvent pe = new  ProjectCreatedEvent( projectId );
			pe.setTypeId( project.getType() );
			ServiceFactory.getInstance().getFrameworkService().publish(pe);
			
		} else {
			if ( hasPlannedCostChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PLANNED_COST );
			}
			if(hasSpentCostChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.SPENT_COST);
			}
			if(hasRemainingCostChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.REMAINING_COST);
			}
			if(hasPlannedManHoursChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS);
			}
			if(hasSpentManHoursChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.SPENT_MAN_HOURS);
			}
			if(hasRemainingManHoursChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.REMAINING_MAN_HOURS);
			}
			if(hasPlannedLaborCostChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PLANNED_LABOR_COST);
			}
			if(hasSpentLaborCostChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.SPENT_LABOR_COST);
			}
			if(hasRemainingLaborCostChanged  || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.REMAINING_LABOR_COST);
			}
			if(hasPercentageModelChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PROJECT_PERCENT);
			}
			if( hasTotalTasksChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.TOTAL_TASKS);	
			}
			if(hasOpenTasksChanged || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.OPEN_TASKS);	
			}
			if(hasClosedTasksChanged  || isNewProject) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.CLOSED_TASKS);	
			}
			if(hasRollUpStatusChanged ) {
				pce.setRollUpStatusChanged(true);;
			}
			if(hasProjectHealthChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PROJECT_HEALTH );
			}
			if(hasManagerChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.MANAGER_ID );
			}
			if(hasRequestorChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.REQUESTOR_ID );
			}
			if(hasOwnerChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.OWNER_ID );
			}
			if(hasSponsorChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.SPONSOR_ID );
			}
			if(hasSubmittedToChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.SUBMITTED_TO_ID );
			}
			if(hasMemberChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.MEMBERS_ID );
			}
			if(hasDepartmentChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.DEPARTMENT);
			}
			if(hasProcessChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PROCESS);
			}
			if(hasGroupChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.GROUP);
			}
			if(hasTypeChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.TYPE);
			}
			if(statusChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.STATUS);
			}
			if(hasStartDateChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.START_DATE);
			}
			if(hasCompletionDateChanged ) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.COMPLETION_DATE);
			}
			
			// The changed event is published only when some field changed; in that case health and
			// both currency types are always added as well, so listeners recompute them.
			if( pce.getAllChangedData().size() > 0) {
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PROJECT_HEALTH );
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PROFILE_CURRENCY );
				pce.addProjectChangedData( CoreData.CORE_DATA_TYPE.PROGRESS_CURRENCY );
				
				ServiceFactory.getInstance().getFrameworkService().publish(pce);
			}
		}
		
		
		// Agile projects get a default release, and projects that are neither team nor release get
		// a default backlog, on every update and not just on creation.
		if(origProject.isAgile()) {
			
			ServiceFactory.getInstance().getTeamFocusService().addDefaultRelease(userId, projectId);
		}
		
		if( !origProject.isTeam() && !origProject.isRelease() ) {
			
			ServiceFactory.getInstance().getBacklogService().addDefaultBacklog(userId, projectId );
		}
		
		return projectId;
	}

    /** Add passed-in customer Questions/Responses to the passed DB entry */
    public void setProjectCategories(String userId, String projectId, List<String> questionIds, List<String> responses) {
        if ((questionIds == null) || (responses == null))
            return;
        // Responses are paired with questions by index, so both lists must be in the same order
        // and responses must be at least as long as questionIds.
        for(int i = 0; i < questionIds.size(); i++) {
            String questionId = questionIds.get(i);
            String response = responses.get(i);
            String qId = questionId;
            // Only the first 12 characters of a question id are used for the lookup, so longer ids
            // sharing a 12-character prefix resolve to the same question.
            if(questionId.length() > 12)
                qId = questionId.substring(0,12);
            LegaQuestion thisLQ = adminCube.getLegaQuestion(qId);
            // Only questions whose response type id starts with "2000" are stored. Others are
            // skipped without any error.
            if((thisLQ != null) && (thisLQ.getLegaResponseTypeId().startsWith("2000"))) { // This is a CustomField
                // Drops the first character of the response type id and prefixes "Project|0". For
                // example, a type id of "2000X" becomes "Project|0000X".
                String fullId = "Project|0" + thisLQ.getLegaResponseTypeId().substring(1);
                // Responses arrive HTML-encoded and are stored decoded.
                response = HTMLCodec.getInstance().decode(response);
                setProjectCategoryId(userId, projectId, fullId, response, "Form Response");
            }
        }
     }



    private String getUserDeptName(String origMgrIds) {
        // An empty manager id string yields null and skips the user service lookup. A null
        // argument is not accepted.
        return (origMgrIds.length() == 0) ? null :
            UserProfileFormatUtil.usernameDepartment(ServiceFactory.getInstance().getUserService().getUserDepartment(origMgrIds));
    }

    /**
     * Legacy: Loads data for a project with the given project id.
     * @param projectId  Project ID
     * @return Project   The Project Corresponding to the Given Id.
     */
    public Project getProject(String projectId) {
    	// A null id returns null without calling the project service.
    	if (projectId == null) return null;
        return ServiceFactory.getInstance().getProjectService().getProject(projectId);
    }

    /**
     * Deletes the project with the given id.
     * @param projectId String The project id
     */
    public void deleteProject(String projectId)
            throws ProjectDoesNotExistException {
        if (projectId == null)
            throw new IllegalArgumentException("Method: deleteProject Failed. " +
                    "Invalid Parameter Passed.");

        Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
        if (proj == null) {
            throw new ProjectDoesNotExistException("Method: deleteProject Failed. Project " + projectId + " does not exist.");
        }
        
        // A release can be deleted only when the team-focus handler allows its master project to
        // change. Otherwise the error message is a localized term for the current user.
        if (Project.ProjectType.isRelease(proj.getType())) {
        	boolean canChangeMasterProject = TeamFocusEventHandler.canChangeMasterProject(projectId);
        	if (!canChangeMasterProject) {
        		throw new IllegalArgumentException(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "ProjectDialogs", "deleterelease.hassprints"));
        	}
        }

        // Make sure we're not deleting any masters with releases
        List<Release> releases = ServiceFactory.getInstance().getTeamFocusService().getReleasesByProject(projectId);
        // Any release under the project blocks deletion. This check runs before any files move or
        // records are removed.
        if (releases.size() > 0) {
            throw new IllegalArgumentException("There are still releases under this project. Please delete all the releases first before deleting the project.");
        }

        // Team-focus cleanup runs before the directory move and the database delete.
        TeamFocusEventHandler.onProjectDeletion(projectId, null);

		String projsubd = CommonConvertHelper.getSubDirName(proj.getId());
		File deleteddir = new File(repository + "/Project/Deleted");
		// mkdir's result is ignored. If the Deleted directory already exists, this does nothing.
		deleteddir.mkdir();

		// Move the project directory into the Deleted directory
		File projdir = new File(repository + "/Project/" + projsubd + "/" + proj.getId());
		File deletedprojdir = new File(repository + "/Project/Deleted/" + proj.getId());
		// renameTo's boolean result is ignored, so a failed move does not stop the deletion.
		projdir.renameTo(deletedprojdir);

        // Dependency targets are collected before the project is deleted, so the published event
        // can still name the dependent projects.
        List<InterDependency> idl = ServiceFactory.getInstance().getProjectService().findInterDependencies(projectId);
        List<String> dependentProjectIds = new ArrayList<String>();
        for(InterDependency interDep: idl) {
            dependentProjectIds.add(interDep.getTargetId());
        }
        ServiceFactory.getInstance().getProjectService().deleteProject(projectId);
        ProjectDeletedEvent pde = new ProjectDeletedEvent(projectId, dependentProjectIds);
        // The event is published only after the database delete has returned.
        ServiceFactory.getInstance().getFrameworkService().publish(pde);

		// Update Caches
		allSummaries.remove(projectId);
    }

    /** Creates a new project with default settings and returns its id.
     *  @param userId     User Id
     */
    public String addNewProject(String userId) {
        Project proj = new Project();
        proj.setRequestDate(new java.util.Date());
        // The default rollup list is a comma-separated string that currently holds a single status
        // id.
        String[] defaultRollupStatusList = "000000000003".split(",");
        Set<Project.RESOURCE_STATUS> statuses = new HashSet<Project.RESOURCE_STATUS>();
        for(String rs: defaultRollupStatusList) {
            statuses.add(Project.RESOURCE_STATUS.fromResourceStatusId(rs));         
        }
        proj.setResourceRollupStatusList(statuses); 
        proj.setDescription("");

        // Default Rollup/Override Variables 
        CoreData core = ServiceFactory.getInstance().getCoreDataService().getCoreData(CoreData.CORE_DATA_TYPE.PLANNED_COST);
        // Each override is set only when that core data type is configured. Otherwise the Project
        // default stays in place.
        if(core != null) proj.setPCOverride(core.getSummaryTypeId());
        core = ServiceFactory.getInstance().getCoreDataService().getCoreData(CoreData.CORE_DATA_TYPE.SPENT_COST);
        if(core != null) proj.setSCOverride(core.getSummaryTypeId());
        core = ServiceFactory.getInstance().getCoreDataService().getCoreData(CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS);
        if(core != null) proj.setPMOverride(core.getSummaryTypeId());
        core = ServiceFactory.getInstance().getCoreDataService().getCoreData(CoreData.CORE_DATA_TYPE.SPENT_MAN_HOURS);
        if(core != null) proj.setSMOverride(core.getSummaryTypeId());
        core = ServiceFactory.getInstance().getCoreDataService().getCoreData(CoreData.CORE_DATA_TYPE.START_DATE);
        if(core != null) proj.setSDOverride(core.getSummaryTypeId());
        core = ServiceFactory.getInstance().getCoreDataService().getCoreData(CoreData.CORE_DATA_TYPE.COMPLETION_DATE);
        if(core != null) proj.setCDOverride(core.getSummaryTypeId());

        // Set Default Settings for Timesheet Info
        String value = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_UNAPPROVED_HOURS);
        if(value != null) proj.setTimesheetModel(value);
        value = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_SYSTEM_DEFAULT_CALENDAR);
        if(value != null) proj.setTDCalendar(value);
        // The same system default calendar is applied to both TD and TS calendars.
        value = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_SYSTEM_DEFAULT_CALENDAR);
        if(value != null) proj.setTSCalendar(value);
        value = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_DEFAULT_ALMPROCESS);
        if(value != null) proj.setProcessId(value);

        proj.setCurrency(LocaleInfo.getDefaultCurrencyCode());

        // Store Project in Database
        ServiceFactory.getInstance().getProjectService().saveProject(proj);

        // Flush pending project changes
        PPMDAOFactory.getProjectDao().flush();        

        // The id is read after saveProject, so it is whatever id the save has assigned.
        return proj.getId();
    }

    /** Called to add blank Project ODBC entry for the sole reason of associating a project with Task Discussions.
     *  This is important to keep the Project Data Model static. I.E. Only PC's for future items, Discs to handle 
     *  associating Task Comments to Projects.
     *  @param projectId  Project Id
     *  @param userId     UserID entering the Task Discussion
     */
    public void addNewProject(String projectId, String userId) {
        try {
	        Project proj = new Project();
	        // The caller supplies the id, and only the description and process id are set. No
	        // rollup, override or calendar defaults are applied here.
	        proj.setId(projectId);
	        proj.setDescription("");
	        String value = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_DEFAULT_ALMPROCESS);
	        if(value != null) proj.setProcessId(value);
	        ServiceFactory.getInstance().getProjectService().saveProject(proj);
        } catch (NumberFormatException e) {
        	logger.error("addNewProject:", e);
        	throw new MelvarioRuntimeException("addNewProject:", e);
        }
    }



    public String handleNewRequest(String xmlProject, String description)
            throws Exception {
        if (xmlProject == null)
            throw new IllegalArgumentException("Method: handleNewRequest Failed. " +
                    "Invalid Parameter Passed.");

        Project proj = Project.convertXmlToProject(xmlProject);
        // The id is fixed to "newrequest" so that updateProjectInfoByUser treats this as a new
        // request.
        proj.setId("newrequest");

        // Set department from the requestor's profile
        UserProfile profile = ServiceFactory.getInstance().getUserService().getUserProfile(proj.getRequestorId());
        // Department is left as parsed from the XML when the requestor has no profile.
        if(profile != null)
            proj.setDepartment(profile.getDepartmentId());

        return updateProjectInfoByUser(proj.getRequestorId(), proj, description, "", "");
    }

    /**
     * Persist the project object
     */
    public void persistProject(Project proj) {
        LegaDBHelper.persistProjectODBC(proj);
    }

    /**
     * Get the LegaDiscussionSet object from database
     * @param projectId Project ID
     * @return LegaDiscussionSet
     */
    public LegaDiscussionSet getLegaDiscussionSetFromODBC(String projectId) {
        LegaDiscussionSet ldSet = DatabaseDaoFactory.getInstance().getLegaDiscussionDao().getLegaDiscussionSet(projectId);
        // Every set read from the database is tagged with release "4.3".
        ldSet.setRelease("4.3");
        return ldSet;
    }

    public void invalidateDiscussion(String projectId, String componentId) {
        // The key is projectId + componentId, matching the component-level keys used by
        // getLegaDiscussionSet and addLegaDiscussion.
        allLegaDiscussionSets.remove(projectId + componentId);
    }

    public LegaDiscussionSet getLegaDiscussionSet(String projectId, boolean includeTasks) {
        // The project-level set is cached under the bare project id, while component sets use
        // projectId + componentId, so both kinds share one map.
        LegaDiscussionSet ldSet = (LegaDiscussionSet)allLegaDiscussionSets.get(projectId);
        if (ldSet == null) {
            ldSet = getLegaDiscussionSetFromODBC(projectId);
            allLegaDiscussionSets.put(projectId, ldSet);
        }
        // Without tasks the cached set itself is returned, so callers that change it change the
        // cache.
        if(!includeTasks)
            return ldSet;

        // Build a roll up set of project and tasks
        LegaDiscussionSet ldRollupSet = new LegaDiscussionSet();
        Iterator dIter = ldSet.getAllIter();
        while (dIter.hasNext()) {
            LegaDiscussion ld = (LegaDiscussion)dIter.next();
            ldRollupSet.addLegaDiscussion(ld.getLogId(), ld);
        }        

        // Looping through any components that might have discussion Entries
        Map hasLegaDiscussionMap = DatabaseDaoFactory.getInstance().getLegaDiscussionDao().getHasLegaDiscussionMap(projectId);
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
        Iterator<ProjectComponent> iter = pcs.getAllIter();
        while (iter.hasNext()) {
            ProjectComponent pc = iter.next();
            LegaDiscussionSet pcLegaDiscussionSet = (LegaDiscussionSet)allLegaDiscussionSets.get(projectId + pc.getComponentId());
            if (pcLegaDiscussionSet == null) {          
                // A component with no entry in the has-discussion map gets an empty set and is
                // cached, which saves a database call per component without discussions.
                if (hasLegaDiscussionMap.get(pc.getComponentId()) == null)
                    pcLegaDiscussionSet = new LegaDiscussionSet(); // We can use blank set since non exists
                else
                    pcLegaDiscussionSet = getLegaDiscussionSetFromODBC(projectId, pc.getComponentId());
                allLegaDiscussionSets.put(projectId + pc.getComponentId(), pcLegaDiscussionSet);
            }

            // Add Discussions one by one
            Iterator dIter1 = pcLegaDiscussionSet.getAllIter();
            while (dIter1.hasNext()) {
                LegaDiscussion ld = (LegaDiscussion)dIter1.next();
                // Each discussion's log id gets the component id prefixed, so entries from
                // different components, or from the project itself, do not collide in the rollup
                // set. This changes the cached object in place, so a second rollup call prefixes
                // the same entry again.
                ld.setLogId(pc.getComponentId() + ld.getLogId());
                ldRollupSet.addLegaDiscussion(ld.getLogId(), ld);
            }
        }
        return ldRollupSet;
    }

    /**
     * Add Discussion Entry to Project
     */
    public void addLegaDiscussion(String projectId, LegaDiscussion ldisc) {
        // Loads the project-level set into the cache first, so the new entry is added to the
        // cached copy as well as stored.
        LegaDiscussionSet ldSet = getLegaDiscussionSet(projectId, false);
        String logId = DatabaseDaoFactory.getInstance().getLegaDiscussionDao().getNextId();
        ldisc.setLogId(logId);
        ldisc.setProjectId(projectId);
        // An empty component id marks a project-level discussion.
        ldisc.setComponentId("");
        ldSet.addLegaDiscussion(logId, ldisc);
        allLegaDiscussionSets.put(projectId, ldSet);
        CommonConvertHelper.getSubDirName(projectId);
        Project proj = getProject(projectId);

        // Store the latest discussion on the project and the discussion entry
        HTMLCodec codec = HTMLCodec.getInstance();
        // The summary is cut on the decoded text so that the 100-character limit never splits an
        // HTML entity. It is encoded again afterwards.
        String latestDiscussion = codec.decode(ldisc.getComment());
        if(latestDiscussion.length() > 100)
            latestDiscussion = latestDiscussion.substring(0, 100);
        latestDiscussion = codec.encode(latestDiscussion);
        // proj comes from getProject, so a missing project fails here even though the notification
        // below allows for null.
        proj.setLastDiscussion(latestDiscussion);
        // An existing row with the same id is updated. Otherwise the entry is inserted.
        if (DatabaseDaoFactory.getInstance().getLegaDiscussionDao().findById(ldisc) == null)
            DatabaseDaoFactory.getInstance().getLegaDiscussionDao().insert(ldisc);
        else
            DatabaseDaoFactory.getInstance().getLegaDiscussionDao().update(ldisc);
        persistProject(proj); // Persist changes

        // Log the project change
        logProjectChange(ldisc.getUserId(), projectId,
            CommonFunctions.displayTermFromResourceBundle(TempoContext.getUserId(), "ProjectDialogs", "changelog.discussionentry"),
            CommonFunctions.displayTermFromResourceBundle(TempoContext.getUserId(), "ProjectDialogs", "changelog.seecomments"), ldisc.getComment(), CommonFormatHelper.getDateTime());
        GeminiServiceFactory.getInstance().getUserService().markProjectViewed(ldisc.getUserId(), projectId);

        // Add Notification for addition to Project Discussion
		String projectName = proj == null ? "" : proj.getName();
		InvestmentNotificationInfo info = 
			new InvestmentNotificationInfo(NotificationDefs.INVESTMENT_DISCUSSION_CHANGE, 
					projectId, projectName, ldisc.getUserId(), "",
					ldisc.getComment());
		notificationManager.addNotification(info);
    }

    /** Get the LegaDiscussionSet object from the given projectId/componentId */
    public LegaDiscussionSet getLegaDiscussionSetFromODBC(String projectId, String componentId) {
        LegaDiscussionSet ldSet = DatabaseDaoFactory.getInstance().getLegaDiscussionDao().getLegaDiscussionSet(projectId, componentId);
        ldSet.setRelease("4.3");
        return ldSet;
    }

    /**
     * Retrieve the LegaDiscussionSet object from cache with the given key, if retrieve fails, get
     * it from the database
     * @param projectId  Project Id
     * @param componentId Component Id
     * @return LegaDiscussionSet The LegaDiscussionSet Object
     */
    public LegaDiscussionSet getLegaDiscussionSet(String projectId, String componentId) {
        LegaDiscussionSet ldSet = (LegaDiscussionSet)allLegaDiscussionSets.get(projectId + componentId);
        if (ldSet == null) {
            ldSet = getLegaDiscussionSetFromODBC(projectId, componentId);
            allLegaDiscussionSets.put(projectId + componentId, ldSet);
        }
        return ldSet;
    }

    public void addLegaDiscussion(String projectId, String componentId, LegaDiscussion ldisc) {
    	// validate the component id
    	ProjectComponent pc = getProjectComponentFromHashMap(ldisc.getUserId(), projectId, componentId);
    	// A component that cannot be found causes the call to return without saving, logging or
    	// notifying.
    	if (pc == null) return;

        LegaDiscussionSet ldSet = getLegaDiscussionSet(projectId, componentId);
        String logId = DatabaseDaoFactory.getInstance().getLegaDiscussionDao().getNextId();
        ldisc.setLogId(logId);
        ldisc.setProjectId(projectId);
        ldisc.setComponentId(componentId);
        ldSet.addLegaDiscussion(logId, ldisc);
        // The component set is cached under projectId + componentId, which is the same key
        // getLegaDiscussionSet and invalidateDiscussion use.
        allLegaDiscussionSets.put(projectId + componentId, ldSet);
        CommonConvertHelper.getSubDirName(projectId);

        if (DatabaseDaoFactory.getInstance().getLegaDiscussionDao().findById(ldisc) == null)
            DatabaseDaoFactory.getInstance().getLegaDiscussionDao().insert(ldisc);
        else
            DatabaseDaoFactory.getInstance().getLegaDiscussionDao().update(ldisc);
        logProjectChange(ldisc.getUserId(), projectId, CommonAdminHelper.getDisplayLabel("ProjectTask") + ": " + pc.getComponentName(), "Discussion Entry",
        		ldisc.getComment(), CommonFormatHelper.getDateTime());
        GeminiServiceFactory.getInstance().getUserService().markProjectViewed(ldisc.getUserId(), projectId);

        // Add Notification for addition to Component Discussion
		Project proj = getProject(projectId);
		String name = proj == null ? "" : proj.getName();
		InvestmentNotificationInfo info = 
			new InvestmentNotificationInfo(NotificationDefs.TASK_DISCUSSION_ADDED, 
					projectId, name, ldisc.getUserId(), "",
					CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + CommonAdminHelper.getDisplayLabel("ProjectDiscussion") + " Entry");
		// Make sure task name is available to notification sub-module
		info.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(pc));
		notificationManager.addNotification(info);
    }

    public void setTaskResourceSetFromLists(ProjectComponent pcdata) {
        LegaTaskHelper.setTaskResourceSetFromLists(pcdata);
    }


    public String setProjectComponent(String userId, ProjectComponent pc) throws Exception {
        // Use a new cache for this call
        return setProjectComponent(userId, pc, "", new TempoCache());
    }

    public String setProjectComponent(String userId, ProjectComponent pcdata, String taskCreateMode) throws Exception {
        // Use a new cache for this call
        return setProjectComponent(userId, pcdata, taskCreateMode, new TempoCache());
    }

    public String setProjectComponent(String userId, ProjectComponent pcdata, String taskCreateMode, Cache dCache) throws Exception {
        // No tasks to ignore
        return setProjectComponent(userId, pcdata, taskCreateMode, dCache, null);
    }
    
    public String setProjectComponent(String p_userId, ProjectComponent p_projectComponent,
                                      String p_taskCreateMode, Cache p_displayCache, String p_tasksToIgnore)
    throws Exception {
        PlannedCellValueSet pcvs = null;
        if (p_projectComponent == null) {
            return "";
        }

        String projectId = p_projectComponent.getProjectId();

        // Task metric for this component
        TaskMetric tm = getTaskMetric(projectId, p_projectComponent.getComponentId());

        Project proj = getProject(projectId);
        if (proj == null) {
            return "";
        } // If no project exists for the id, just return an empty String

        ProjectComponentSet pcs = this.getProjectComponentSetFromHashMap(projectId);

        Currency currency = LocaleInfo.getCurrency(p_userId);
        String currencyCode = currency.getCurrencyCode();

        /* Set the project code in this cache object, for possible later use. */
        String projectCode = null;
        // Project ids beginning with TYPE_ use the default currency code. All other ids use the
        // project's own currency. The result is stored in the display cache under the project id.
        if (!p_projectComponent.getProjectId().startsWith("TYPE_")) {
            projectCode = LocalizedCurrency.getProjectCurrency(proj.getId());
        }
        else {
            projectCode = LocaleInfo.getDefaultCurrencyCode();
        }
        p_displayCache.put(p_projectComponent.getProjectId(), "ProjectCode", projectCode);

        //Get the default Spent Manhours Model
        String defaultSpentModel = "";
        LegaResource defResSpentModel = adminCube.getLegaResource("G_TIMESHEET_TASKS");
        if (null != defResSpentModel) {
            defaultSpentModel = defResSpentModel.getValue();
        } // if


        //Check for the Cloning of a task
        String cloneId = "";
        // A component id of "CLONE_" plus an id copies that existing task and its subtasks below
        // itself, and returns without saving the incoming component. If the source id is not in
        // the set, processing continues as a normal save using the CLONE_ id.
        if (p_projectComponent.getComponentId().startsWith("CLONE_")) {
            cloneId = p_projectComponent.getComponentId().substring(6);
            ProjectComponent clonePC = pcs.get(cloneId);
            if (null != clonePC) {
                //Get the SubTasks
                ProjectComponentSet pcsTemplate = new ProjectComponentSet();
                this.loadChildrenComponentSet(clonePC, pcsTemplate);
                pcsTemplate.addProjectComponent(clonePC.getComponentId(), clonePC);
                this.insertTaskSetBelow(clonePC, p_userId, projectId, projectId, pcs, pcsTemplate, "COPY");
                return clonePC.getComponentId();
            } // if
        } // if

        //Check which metrics are taken from the task level
        boolean resourceModelSD = false;
        if ("TaskLevel".equals(proj.getSDOverride())) {
            resourceModelSD = true;
        }
        else {
            LegaQuestion cdata = adminCube.getCoreData("StartDate");
            if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals("TaskLevel"))
                && (StringUtil.isBlank(proj.getSDOverride()))) {
                resourceModelSD = true;
            }
        }
        boolean resourceModelCD = false;
        if ("TaskLevel".equals(proj.getCDOverride())) {
            resourceModelCD = true;
        }
        else {
            LegaQuestion cdata = adminCube.getCoreData("CompletionDate");
            if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals("TaskLevel"))
                && (StringUtil.isBlank(proj.getCDOverride()))) {
                resourceModelCD = true;
            }
        }
        boolean resourceModelPM = false;
        if ("TaskLevel".equals(proj.getPMOverride())) {
            resourceModelPM = true;
        }
        else {
            LegaQuestion cdata = adminCube.getCoreData("PlannedManHours");
            if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals("TaskLevel"))
                && (StringUtil.isBlank(proj.getPMOverride()))) {
                resourceModelPM = true;
            }
        }
        boolean resourceModelSM = false;
        if ("TaskLevel".equals(proj.getSMOverride())) {
            resourceModelSM = true;
        }
        else {
            LegaQuestion cdata = adminCube.getCoreData("SpentManHours");
            if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals("TaskLevel"))
                && (StringUtil.isBlank(proj.getSMOverride()))) {
                resourceModelSM = true;
            }
        }
        boolean resourceModelPC = false;
        if ("TaskLevel".equals(proj.getPCOverride())) {
            resourceModelPC = true;
        }
        else {
            LegaQuestion cdata = adminCube.getCoreData("PlannedCost");
            if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals("TaskLevel"))
                && (StringUtil.isBlank(proj.getPCOverride()))) {
                resourceModelPC = true;
            }
        }
        boolean resourceModelSC = false;
        if ("TaskLevel".equals(proj.getSCOverride())) {
            resourceModelSC = true;
        }
        else {
            LegaQuestion cdata = adminCube.getCoreData("SpentCost");
            if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals("TaskLevel"))
                && (StringUtil.isBlank(proj.getSCOverride()))) {
                resourceModelSC = true;
            }
        }
        // Task metric values are captured as strings before anything is saved. They are compared
        // with the values read again after frontloading to decide which metric changes get logged.
        // When there is no task metric, both sides are "" and nothing is reported.
        String taskOrigPM = "";
        if (tm != null) {
            taskOrigPM = tm.getPlannedManHours() == null ? "" : tm.getPlannedManHours().toString();
        }
        String taskOrigSM = "";
        if (tm != null) {
            taskOrigSM = tm.getSpentManHours() == null ? "" : tm.getSpentManHours().toString();
        }
        String taskOrigPC = "";
        if (tm != null) {
            taskOrigPC = tm.getPlannedCost() == null ? "" : tm.getPlannedCost().toString();
        }
        String taskOrigSC = "";
        if (tm != null) {
            taskOrigSC = tm.getSpentCost() == null ? "" : tm.getSpentCost().toString();
        }
        // Project-level values are read before the save only for metrics rolled up from tasks. The
        // matching nval* values are computed after frontloading, and a project-level change is
        // reported only when the two strings differ.
        String origSD = "";
        String nvalSD = "";
        if (resourceModelSD) {
            java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(projectId);
            origSD = sd != null ? DateFormatUtil.dateToString(sd) : "";
        }
        String origCD = "";
        String nvalCD = "";
        if (resourceModelCD) {
            java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(projectId);
            origCD = cd != null ? DateFormatUtil.dateToString(cd) : "";
        }
        String origPM = "";
        String nvalPM = "";
        if (resourceModelPM) {
            BigDecimal pmh = MetricFactory.getPlannedHoursMetric().getPlannedHours(projectId);
            origPM = pmh != null ? NumberFormatUtil.decimalNumber(pmh.doubleValue(), false) : "";
        }
        String origSM = "";
        String nvalSM = "";
        if (resourceModelSM) {
            BigDecimal smh = MetricFactory.getSpentHoursMetric().getSpentHours(projectId);
            origSM = smh != null ? NumberFormatUtil.decimalNumber(smh.doubleValue(), false) : "";
        }
        String origPC = "";
        String nvalPC = "";
        if (resourceModelPC) {
            Money pcm = MetricFactory.getPlannedCostMetric().getPlannedCost(projectId);
            origPC = pcm != null ? NumberFormatUtil.decimalNumber(pcm.getAmount().doubleValue(), false) : "";
        }
        String origSC = "";
        String nvalSC = "";
        if (resourceModelSC) {
            Money scm = MetricFactory.getSpentCostMetric().getSpentCost(projectId);
            origSC = scm != null ? NumberFormatUtil.decimalNumber(scm.getAmount().doubleValue(), false) : "";
        }

        /* Check if the component doesn't have a name. The user will edit. */
        if (p_projectComponent.getComponentName().compareTo("") == 0) {
            p_projectComponent.setComponentName("New " + CommonAdminHelper.getDisplayLabel("ProjectTask"));
        }


        ProjectComponent pcorig;
        boolean isInsert = false;
        boolean newtask = false;
        boolean newName = false;
        boolean newDescription = false;
        boolean newOwner = false;
        boolean newStatus = false;
        boolean newPriority = false;
        boolean newType = false;
        boolean newPercentageComplete = false;
        boolean newNote = false;
        boolean newSD = false;
        boolean newCD = false;
        boolean newPM = false;
        boolean newSM = false;
        boolean newPC = false;
        boolean newSC = false;

    	// The literal "newcomponent" asks for a fresh id from the DAO. newtask then suppresses
    	// clearing a previous owner's marker and enables the "Added" log entry.
    	if (p_projectComponent.getComponentId().equals("newcomponent")) {
    		p_projectComponent.setComponentId(DatabaseDaoFactory.getInstance().getProjectComponentDao().getNextId());
            newtask = true;
        }

        /* Don't allow a blank task number */
        if (StringUtil.isBlank(p_projectComponent.getTaskNumber())) {
            // A blank task number gets one more than the highest number already in the project.
            // For example, with tasks 1, 2 and 7, it becomes 8. This is done before the original
            // is looked up, so the number is part of what gets stored.
            int highestNumber = CommonTaskHelper.getHighestTaskNumber(pcs.getLocalHashMap());
            p_projectComponent.setTaskNumber("" + (highestNumber+1));
        } // if

            /* Don't allow a blank status */
        if (StringUtil.isBlank(p_projectComponent.getStatusId())) {
        	// A blank status defaults to 000000000001.
        	p_projectComponent.setStatusId("000000000001");
        } // if

        /* Get the orig component data. */
        pcorig = pcs.getLocalHashMap().get(p_projectComponent.getComponentId());
        // No cached original means this is an insert. An empty ProjectComponent stands in as the
        // original, so every comparison below sees the fields as changed. A numeric id above the
        // set's highest id raises that counter. A non-numeric id leaves pid at 0, and the counter
        // is kept as it was.
        if (pcorig == null) {
            pcorig = new ProjectComponent();
            int pid = 0;
            try {
                pid = Integer.parseInt(p_projectComponent.getComponentId());
            }
            catch (Exception xe) {
            }
            if (pid > pcs.getHighestID()) {
                pcs.setHighestID(pid);
            }
            isInsert = true;
        }

        // The display cache is cleared here. That drops the ProjectCode entry stored earlier in
        // this method before it is refilled with the latest task data.
        p_displayCache.clear();
        CommonFunctions.setLatestTaskData(pcs, p_userId, p_projectComponent, p_displayCache);

        // The incoming component replaces the original in the cached set and is written to the
        // database before resources are processed. pcorig keeps the old object for all later
        // comparisons.
        pcs.addProjectComponent(p_projectComponent.getComponentId(), p_projectComponent);
    	if (isInsert) {
    		DatabaseDaoFactory.getInstance().getProjectComponentDao().insert(p_projectComponent);
    	} else {
    		DatabaseDaoFactory.getInstance().getProjectComponentDao().update(p_projectComponent);
    	}
        
        TaskResourceSet trsOrig = pcorig.getTaskResourceSet();
        if (trsOrig == null) {
            trsOrig = new TaskResourceSet();
        }

        // Remember the highest resource id of the original set
        long origHighestResourceId = 0;
        origHighestResourceId = trsOrig.getHighestID();

        boolean hasChanged = false;
        boolean taskDateTreading = false;
        // The resource work below runs only when the man-hours list, the cost list or the resource
        // set differs from the original, or when the dates tread. A save that touches only name or
        // notes skips it.
        if (!p_projectComponent.getManHoursResourceList().equals(pcorig.getManHoursResourceList()) ||
        	!p_projectComponent.getCostResourceList().equals(pcorig.getCostResourceList()) ||
        	!p_projectComponent.getTaskResourceSet().equals(pcorig.getTaskResourceSet())) {
            hasChanged = true;
        }

        java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
        String startDate = sd != null ? DateFormatUtil.dateToString(sd) : "";
        java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
        String targetDate = cd != null ? DateFormatUtil.dateToString(cd) : "";
        // If Date treading is present
        if ((startDate.compareTo(pcorig.getStartDate()) > 0)
                || (targetDate.compareTo(pcorig.getTargetDate()) < 0)) {
            taskDateTreading = true;
            hasChanged = true;
        }
        if (hasChanged) {
            TaskResourceSet trs = p_projectComponent.getTaskResourceSet();

            // Carry the original highest resource id over to the new set
            if (null != trs && trs.getHighestID() < origHighestResourceId) {
                trs.setHighestID(origHighestResourceId);
            }

            // With no create mode (an interactive save), resources are processed even when the set
            // is empty, so that removed resources get deleted. In batch or create modes, an empty
            // set is left untouched.
            if ((p_taskCreateMode.length() == 0) || (trs.getLocalHashMap().size() > 0)) {
                boolean taskResourceHasChanged = false;
                TaskResource tr, trOrig;
                for (Iterator<TaskResource> iter = trs.getAllIter(); iter.hasNext(); ) {

                    tr = iter.next();
                    String typeId = tr.getTypeId();
                    // The literal "newresource" marks a resource that has not been saved yet. Only
                    // such resources receive the default spent model below.
                    boolean newResource = tr.getResourceId().equals("newresource");

                    if (taskDateTreading != true) {
                        if (typeId.equals("ManHours")) {
                            if ((tr.getPlannedModel().length() > 0)
                                && (tr.getPlannedModel().substring(0, 3).equals("TPU"))) {
                                //Set values values
                                String PMD = tr.getPlannedManualDistribution();
                                // The manual distribution is a '|'-separated string. Element 0 is
                                // the date the distribution originally started on, and daily hour
                                // values begin at index 3. Elements 1 and 2 are never read here. A
                                // string with no '|' yields one element, so the whole
                                // redistribution is skipped.
                                String vals[] = PMD.split("\\|");
                                if (vals.length > 1) {
                                    if (pcvs == null) pcvs = new PlannedCellValueSet();

                                    java.util.Date rd = MetricFactory.getStartDateMetric().getStartDate(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
                                    String runningDate = rd != null ? DateFormatUtil.dateToString(rd) : "";

                                    if (runningDate.length() > 0) {
                                        String origStartDate = runningDate;
                                        origStartDate = vals[0];
                                        // Index 3 is where the first daily value sits when the
                                        // task still starts on the original distribution date. For
                                        // example, with vals = [d0, x, y, 8, 8, 4], the value 8
                                        // belongs to d0.
                                        int i = 3;
                                        // handle case where new start date is later than orig start date
                                        if (runningDate.compareTo(origStartDate) > 0) {
                                            // When the task now starts later than the distribution
                                            // did, skip one value per day between the two dates.
                                            // The values that fell before the new start are
                                            // dropped, and the rest keep their calendar dates. For
                                            // example, if the original start is three days before
                                            // the new start, i begins at 6. The loop advances one
                                            // day at a time until the dates are exactly equal. It
                                            // relies on both being in the same string date format.
                                            for (String date = origStartDate; date.compareTo(runningDate) != 0; date = CommonFunctions.dateAdd(date, "1")) {
                                                i++;
                                            }
                                        }


                                        double totalHours = 0;
                                        while ((i < vals.length))
                                        {
                                            String v = vals[i];

                                            /* If a date in the new range preceded the original start date, we will ignore it */
                                            if (runningDate.compareTo(origStartDate) >= 0) {
                                                // Blank entries are days with no planned hours. They
                                                // still consume a date and an index, but no cell is
                                                // created for them.
                                                if (!"".equals(v)) {
                                                    PlannedCellValue pcv = new PlannedCellValue();
                                                    //Set owner
                                                    pcv.setOwnerId(tr.getUserId());
                                                    //Set Component ID
                                                    pcv.setComponentId(tr.getComponentId());
                                                    //Set Project ID
                                                    pcv.setProjectId(p_projectComponent.getProjectId());
                                                    //Set Cell ID
                                                    pcv.setCellId(runningDate);
                                                    //Set Resource ID
                                                    pcv.setResourceId(tr.getResourceId());
                                                    //Set Value
                                                    pcv.setValue(v);
                                                    //Add to Planned Cell Set
                                                    pcvs.addPlannedCellValue(pcv.getResourceId() + runningDate + pcv.getOwnerId(), pcv);
                                                    totalHours = totalHours + StringHelper.parseDouble(pcv.getValue());
                                                }
                                                i++;
                                            }
                                            runningDate = CommonFunctions.dateAdd(runningDate, "1");
                                        }
                                        String plannedValue = tr.getPlannedValue();
                                        // If the per-day values no longer add up to the stored
                                        // planned value (for example, days were dropped because
                                        // the start moved later), the resource's total and its
                                        // TPU_ model are rewritten to the new sum. The sum is
                                        // formatted to two decimals: 8 + 8 + 4 becomes "20.00". A
                                        // blank planned value is left alone.
                                        if (!plannedValue.equals("") && totalHours != StringHelper.parseDouble(plannedValue)) {
                                            tr.setPlannedValue(CommonFunctions.formatDoublePrecision(totalHours, 2));
                                            tr.setPlannedModel("TPU_" + CommonFunctions.formatDoublePrecision(totalHours, 2));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // When the dates were squeezed (the start moved later or the end earlier
                        // than the stored task dates), any manual distribution is discarded. The
                        // resource falls back to an HPU_ model built from its planned value. A
                        // fresh, empty planned cell set is passed on to frontloading in place of
                        // the old per-day values.
                        tr.setPlannedModel("HPU_" + tr.getPlannedValue());
                        tr.setPlannedManualDistribution("");
                        // This replaces any cells gathered for earlier resources in the same loop.
                        // After this point the set passed to frontloadTask holds nothing from this
                        // save.
                        pcvs = new PlannedCellValueSet();
                    }


                    //Add the default Spent Hours Model
                    if (typeId.equals("ManHours")) {
                        //Do nothing
                    }
                    else {
                        if ((newResource) && (tr.getSpentModel().length() == 0)) {
                            tr.setSpentModel(defaultSpentModel);
                        } // if
                    }
                    
                    // For timesheet-driven resources, the spent value is recomputed from the
                    // original task's timesheet data rather than taken from the incoming request.
                    if (tr.getSpentModel().equals("Timesheet")) {
                        tr.setSpentValue(getTimesheetSpentManHours(pcorig, tr));
                    }
                    //Change the Currency code for the TaskResource
                    trOrig = trsOrig.get(tr.getResourceId());
                    // A cost resource that did not exist before is stamped with the saving user's
                    // locale currency for all three currency fields. Existing cost resources keep
                    // their currencies even if the user's locale differs.
                    if (typeId.equals("Cost") && trOrig == null) {
                        tr.setCurrencyPC(currencyCode);
                        tr.setCurrencySC(currencyCode);
                        tr.setCurrencyRC(currencyCode);
                    }
                    //If the TaskResource differs
                    if ((trOrig == null) || !(tr.toString().equals(trOrig.toString()))) {
                        taskResourceHasChanged = true;
                    }
                }
                
                // A second, whole-set comparison catches removals. A resource that was only
                // deleted leaves the loop above with nothing to flag.
                if (trsOrig == null || !trsOrig.equals(trs)) {
                    taskResourceHasChanged = true;
                }
                
                /* Don't do anything if nothing has changed. */
                if (taskResourceHasChanged) {
                	/* Store the Resource Data. */
                    LegaDBHelper.persistTaskResourceSetODBC(projectId, p_projectComponent.getComponentId(), trs);

                    /* Delete tasks resources that are no longer in the set. */
                    TaskResource oTR;
                    // Runs only after the new set is persisted. Every original resource missing
                    // from the new set loses its team members and cost centre, its own row, and
                    // its timesheet cells. Removal goes through the values iterator, so the cells
                    // are dropped from the cached time cell set as well.
                    Iterator<TaskResource> trIter = trsOrig.getAllIter();
                    while (trIter.hasNext()) {
                        oTR = trIter.next();
                        if (trs.getLocalHashMap().containsKey(oTR.getResourceId()) == false) {
                            this.deleteAllTeamMembersAndCostCenter(oTR);
                            DatabaseDaoFactory.getInstance().getTaskResourceDao().delete(oTR);
                            //Remove Timesheet Values, if resource is removed
                            TimeCellValueSet tcvs = getTimeCellValueSet(oTR.getProjectId(), oTR.getComponentId());
                            TimeCellValue tcv;
                            for (Iterator<TimeCellValue> tcvIter = tcvs.getLocalHashMap().values().iterator(); tcvIter.hasNext(); ) {
                                tcv = tcvIter.next();
                                if (tcv.getResourceId().equals(oTR.getResourceId())) {
                                    tcvIter.remove();
                                }
                            }
                        }
                    }
                }
            }
            // Rebuilds the component's resource summary strings from the final resource set. This
            // must run after the resource edits above and before the component is saved again
            // below.
            LegaTaskHelper.setResourceStringsFromTaskResourceSet(p_projectComponent);

            // This is a change that requires a notification to be sent
            TaskResourceSet newResourceSet = p_projectComponent.getTaskResourceSet();
            TaskResourceSet origResourceSet = pcorig.getTaskResourceSet();

            // Loop thru and find out which userIds have been added
            HashMap userIdsNotifiedHM = new HashMap();
            if (newResourceSet != null) {
                for (Iterator<TaskResource> trsIter = newResourceSet.getAllIter(); trsIter.hasNext(); ) {
                    TaskResource tr = trsIter.next();

                    // Only man hours resources with status 000000000003
                    if (!tr.getTypeId().equals("ManHours") || !tr.getStatusId().equals("000000000003")) {
                        continue;
                    }

                    String thisUserId = tr.getUserId();
                    String thisStatusId = tr.getStatusId();

                    // For each user make sure they don't have an existing equivalent
                    boolean userNeedsNotification = true;
                    if (origResourceSet != null) {
                        for (Iterator<TaskResource> trsOrigIter = origResourceSet.getAllIter(); trsOrigIter.hasNext(); ) {
                            TaskResource trOrig = trsOrigIter.next();

                            // Only man hours resources
                            if (!trOrig.getTypeId().equals("ManHours")) {
                                continue;
                            }

                            // See if this is an existing user
                            if (trOrig.getUserId().equals(thisUserId)) {
                                // An original resource with an empty status is treated as having
                                // status 000000000003. This changes the original object in place,
                                // so an older record without a status does not look like a new
                                // assignment.
                                if (trOrig.getStatusId().length() == 0) {
                                    trOrig.setStatusId("000000000003");
                                }

                                // thisStatusId is always 000000000003 at this point, so the first
                                // test never holds. In effect, the user is not notified again when
                                // an original man-hours resource for the same user already had
                                // that status.
                                if (!"000000000003".equals(thisStatusId) || trOrig.getStatusId().equals(thisStatusId)) {
                                    userNeedsNotification = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (userNeedsNotification) {
                        // The change log and the "resource added" notification are only written
                        // for interactive saves. The status notification and the subscription
                        // below are sent in every mode.
                        if (p_taskCreateMode.length() == 0) {
                            logProjectChange(p_userId, proj.getId(),
                                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Resource Added: " + p_projectComponent.getComponentName(),
                                             CommonUserHelper.getFullNameDepartmentForUser(thisUserId),
                                             "", "");

                            // Send a message to the notification manager
                            InvestmentNotificationInfo taskInfo =
                                    new InvestmentNotificationInfo(NotificationDefs.TASK_ADD_RESOURCE_CHANGE,
                                                                   proj.getId(), proj.getName(),
                                                                   p_userId,
                                                                   "Not Set", CommonUserHelper.getFullNameDepartmentForUser(thisUserId));
                            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
                            notificationManager.addNotification(taskInfo);
                        }

                        // Notify about the task resource status
                        if ("000000000003".equals(tr.getStatusId())) {
                            InvestmentNotificationInfo taskInfo =
                                    new InvestmentNotificationInfo(NotificationDefs.TASK_ASSIGNMENT_STATUS_CHANGE,
                                                                   proj.getId(), proj.getName(),
                                                                   p_userId, "Not Set", CommonAdminHelper.getTaskResourceStatusName(tr.getStatusId()));
                            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
                            notificationManager.addNotification(taskInfo);
                        }
                        // Check to see if we haven't notified this userId before
                        if (!userIdsNotifiedHM.containsKey(thisUserId)) {
                            userIdsNotifiedHM.put(thisUserId, thisUserId);

                            // Subscribe the user and send an assignment notification
                            if (!thisUserId.startsWith("2")) {
                                subscribeToProject(thisUserId, projectId);
                                TaskNotificationInfo alertInfo =
                                        new TaskNotificationInfo(NotificationDefs.DESIGNATED_TASK_OWNER_ALERT,
                                                                 proj.getId(), proj.getName(),
                                                                 CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent), p_userId, thisUserId,
                                                                 CommonUserHelper.getFullNameDepartmentForUser(""),
                                                                 CommonUserHelper.getFullNameDepartmentForUser(thisUserId));
                                alertInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
                                notificationManager.addNotification(alertInfo);
                            }
                        }
                    }
                }
            }

            // Loop thru and find out which userIds have been removed
            if (origResourceSet != null) {
                for (Iterator<TaskResource> trsIter = origResourceSet.getAllIter(); trsIter.hasNext(); ) {
                    TaskResource tr = trsIter.next();

                    // Only man hours resources
                    if (!tr.getTypeId().equals("ManHours")) {
                        continue;
                    }

                    String thisUserId = tr.getUserId();

                    // For each user in orig set make sure they don't have an equivalent new
                    boolean resourceIsDeleted = true;
                    // A user counts as removed only when no man-hours resource in the new set
                    // belongs to them. A change of status alone never produces a "deleted" entry.
                    if (newResourceSet != null) {
                        for (Iterator<TaskResource> trsOrigIter = newResourceSet.getAllIter(); trsOrigIter.hasNext(); ) {
                            TaskResource trNew = trsOrigIter.next();
                            // Only man hours resources
                            if (!trNew.getTypeId().equals("ManHours")) {
                                continue;
                            }

                            // See if this is an existing user - test equivalence.
                            if (trNew.getUserId().equals(thisUserId)) {
                                resourceIsDeleted = false;
                                break;
                            }
                        }
                    }

                    if (resourceIsDeleted) {
                        if (p_taskCreateMode.length() == 0) {
                            logProjectChange(p_userId, proj.getId(),
                                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Resource Deleted: " + p_projectComponent.getComponentName(),
                                             CommonUserHelper.getFullNameDepartmentForUser(thisUserId),
                                             "", "");

                            // Send a message to the notification manager
                            InvestmentNotificationInfo taskInfo =
                                    new InvestmentNotificationInfo(NotificationDefs.TASK_REMOVE_RESOURCE_CHANGE,
                                                                   proj.getId(), proj.getName(),
                                                                   p_userId,
                                                                   CommonUserHelper.getFullNameDepartmentForUser(thisUserId), "");
                            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
                            notificationManager.addNotification(taskInfo);
                        }
                    }
                }
            }
        }


        /* Compare the original and new versions of the component. */
        if (pcorig.getComponentName().compareTo(p_projectComponent.getComponentName()) != 0) {
            newName = true;
        }

        if (!pcorig.getNotes().equals(p_projectComponent.getNotes())) {
            newNote = true;
        }

        if (pcorig.getDescription().compareTo(p_projectComponent.getDescription()) != 0) {
            newDescription = true;
        }

        BigDecimal percentage = MetricFactory.getPercentageCompletionMetric().getPercentageCompletion(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
        // The percentage always comes from the completion metric, not from the request. A missing
        // metric stores "0.00". This means a change made only through the request never shows up
        // as a percentage change.
        p_projectComponent.setPercentage(percentage != null ? NumberFormatUtil.decimalNumber(percentage.doubleValue(), false) : "0.00");
        if (!pcorig.getPercentage().equals(p_projectComponent.getPercentage())) {
            newPercentageComplete = true;
        }
        
        if (pcorig.getOwnerId().compareTo(p_projectComponent.getOwnerId()) != 0) {
            newOwner = true;
            // Saving a task you assign to yourself does not mark it as new for you. For an
            // existing task, the previous owner's marker is cleared. A new task has no previous
            // owner to clear.
            if (!p_userId.equals(p_projectComponent.getOwnerId())) {
                setNewTaskId(p_projectComponent.getOwnerId(), projectId, p_projectComponent.getComponentId());
            }

            if (!newtask) {
                // Clear the element id from the original task owner
                if (pcorig.getOwnerId().length() > 0) {
                    clearNewTaskId(pcorig.getOwnerId(), projectId, p_projectComponent.getComponentId());
                }
            }
        }

        if (pcorig.getPriorityId().compareTo(p_projectComponent.getPriorityId()) != 0) {
            newPriority = true;
        }

        if (pcorig.getStatusId().compareTo(p_projectComponent.getStatusId()) != 0) {
            newStatus = true;
        }

        if (pcorig.getTypeId().compareTo(p_projectComponent.getTypeId()) != 0) {
            newType = true;
        }

        // Dates and costs are overwritten from the metrics only when a task metric exists.
        // Otherwise the request's values are kept. Missing dates become "" and missing costs
        // become "0.00".
        if (tm != null) {
            java.util.Date sDate = MetricFactory.getStartDateMetric().getStartDate(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
            p_projectComponent.setStartDate(sDate != null ? DateFormatUtil.dateToString(sDate) : "");
            java.util.Date cDate = MetricFactory.getTargetDateMetric().getTargetDate(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
            p_projectComponent.setTargetDate(cDate != null ? DateFormatUtil.dateToString(cDate) : "");
            Money pcm = MetricFactory.getPlannedCostMetric().getPlannedCost(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
            p_projectComponent.setPlannedCost(pcm != null ? NumberFormatUtil.decimalNumber(pcm.getAmount().doubleValue(), false) : "0.00");
            Money scm = MetricFactory.getSpentCostMetric().getSpentCost(p_projectComponent.getProjectId(), p_projectComponent.getComponentId());
            p_projectComponent.setSpentCost(scm != null ? NumberFormatUtil.decimalNumber(scm.getAmount().doubleValue(), false) : "0.00");
            
        }
        if (pcorig.getStartDate().compareTo(p_projectComponent.getStartDate()) != 0) {
            newSD = true;
        }
        if (pcorig.getTargetDate().compareTo(p_projectComponent.getTargetDate()) != 0) {
            newCD = true;
        }

        // handle case where ProjectTask has Frontloading set to something
        // and both the original task start date and the new task start date
        // are blank.
        if ((pcorig.getStartDate().compareTo(p_projectComponent.getStartDate()) == 0) &&
            (p_projectComponent.getStartDate().length() == 0)) {
            if (p_projectComponent.getWorkloadDistModel().startsWith("FRONT")) {
                p_projectComponent.setWorkloadDistModel("");
            }
        }
        // If the start date was removed while both the old and new models are FRONT*, the original
        // start date is restored, so frontloading keeps its anchor.
        if (pcorig.getStartDate().compareTo(p_projectComponent.getStartDate()) != 0) {
            if ((p_projectComponent.getStartDate().length() == 0) &&
                (p_projectComponent.getWorkloadDistModel().startsWith("FRONT")) &&
                (pcorig.getWorkloadDistModel().startsWith("FRONT"))) {
                p_projectComponent.setStartDate(pcorig.getStartDate());
            }
        }

        /* Save a 'LastUpdated' date of now. */
        p_projectComponent.setLastUpdated(CommonFormatHelper.getDate());

        // Only these create modes (none, Excel import, MPP import, batch change) store the final
        // state. In other modes the row stays as written earlier in the method. On a database
        // failure, the cached set is put back as it was: an inserted component is removed, and an
        // updated one is replaced by its original. The exception is then rethrown. The earlier
        // insert or update and the resource writes are not undone here.
        p_projectComponent.setDynamicResources("Yes");
        if ((p_taskCreateMode.length() == 0) || p_taskCreateMode.equals("TASK_BATCH_IMPORT_EXCEL") ||
            p_taskCreateMode.equals("TASK_BATCH_IMPORT_MPP") || p_taskCreateMode.equals("BATCHCHANGE_TASKS")) {
            try {
            	DatabaseDaoFactory.getInstance().getProjectComponentDao().update(p_projectComponent);
            } catch (DatabaseException dbe) {
                if (isInsert) {
                    pcs.removeProjectComponent(p_projectComponent.getComponentId());
                }
                else {
                    pcs.addProjectComponent(pcorig.getComponentId(), pcorig);
                }
                throw dbe;
            }
        } // if

        // Updates the project's in-memory timestamp to the time of this save.
        proj.setTimeStamp(CommonFormatHelper.getDateTime());

        /* Update the task interdependencies from the 'Advanced' start date dependency list. */
        if ((pcorig.getStartDateDependency().equals("ADVANCED")) ||
            (p_projectComponent.getStartDateDependency().equals("ADVANCED"))) {
            /* If the dependency became ADVANCED, create the dependencies of the new list;
            * if it is no longer ADVANCED, remove those of the original list; otherwise
            * add and remove the differences. */

            if ((p_projectComponent.getStartDateDependency().equals("ADVANCED")) &&
                (!pcorig.getStartDateDependency().equals("ADVANCED"))) {

                List<String> idList = CommonConvertHelper.vectorFromList(p_projectComponent.getAdvancedIds());
                int idListSize = idList.size();
                HashMap<String, String> idMap = new HashMap<String, String>();

                for (int i=0; i<idListSize; i++) {
                    String id = idList.get(i);
                    if (id.startsWith("000000000000")) continue;
                    if (id.startsWith(projectId)) continue;
                    if (id.length() < 24) continue;
                    String depId = id.substring(0,12);
                    if (!idMap.containsKey(depId)) {
                        idMap.put(depId, depId);
                        ServiceFactory.getInstance().getProjectService().saveInterDependency(p_userId, projectId, "newdependency", depId, "TaskDependency", CommonFunctions.displayTermFromResourceBundle("TempoCore", "set.task.date.dependency"), true);
                    }
                }
            }
            else if ((!p_projectComponent.getStartDateDependency().equals("ADVANCED")) &&
                     (pcorig.getStartDateDependency().equals("ADVANCED"))) {

                List<String> idList = CommonConvertHelper.vectorFromList(pcorig.getAdvancedIds());
                int idListSize = idList.size();
                HashMap<String, String> idMap = new HashMap<String, String>();

                for (int i=0; i<idListSize; i++) {
                    String id = idList.get(i);
                    if (id.startsWith("000000000000")) continue;
                    if (id.startsWith(projectId)) continue;
                    if (id.length() < 24) continue;
                    String depId = id.substring(0,12);
                    if (!idMap.containsKey(depId)) {
                        idMap.put(depId, depId);
                        InterDependency dependency = ServiceFactory.getInstance().getProjectService().findInterDependencyByType(projectId, depId, "TaskDependency");
                        if (dependency != null) {
                            ServiceFactory.getInstance().getProjectService().removeInterDependency(p_userId, projectId, dependency.getDependencyId());
                        }
                    }
                }
            }
            else {
                // Loop thru the original list and compare to new list. Remove those
                // that no longer exist. Add those that did not previously exist.
                // Compare dependencies by checking the dependency id only.

                // Create a map of the orig dependencies
                List<String> origList = CommonConvertHelper.vectorFromList(pcorig.getAdvancedIds());
                List<String> newList = CommonConvertHelper.vectorFromList(p_projectComponent.getAdvancedIds());
                HashMap<String, String> origDepMap = new HashMap<String, String>();
                HashMap<String, String> newDepMap = new HashMap<String, String>();
                HashMap delMap = new HashMap();
                int idListSize = origList.size();
                for (int i=0; i<idListSize; i++) {
                    String id = origList.get(i);
                    if (id.startsWith("000000000000")) continue;
                    if (id.startsWith(projectId)) continue;
                    if (id.length() < 24) continue;
                    String depId = id.substring(0,12);
                    origDepMap.put(depId, depId);
                }
                idListSize = newList.size();
                for (int i=0; i<idListSize; i++) {
                    String id = newList.get(i);
                    if (id.startsWith("000000000000")) continue;
                    if (id.startsWith(projectId)) continue;
                    if (id.length() < 24) continue;
                    String depId = id.substring(0,12);
                    newDepMap.put(depId, depId);
                }

                // Identify changes. Make list of deletes and list of inserts
                for (Iterator iter = origDepMap.values().iterator(); iter.hasNext();) {
                    String thisId = (String) iter.next();
                    if (newDepMap.containsKey(thisId)) {
                        // Already exists, nothing to insert
                        newDepMap.remove(thisId);
                    }
                    else {
                        // If no longer exists, need to be deleted
                        delMap.put(thisId, thisId);
                    }
                }

                // Save the remaining new dependencies
                for (Iterator iter = newDepMap.values().iterator(); iter.hasNext();) {
                    String depId = (String) iter.next();
                    ServiceFactory.getInstance().getProjectService().saveInterDependency(p_userId, projectId, "newdependency", depId, "TaskDependency", CommonFunctions.displayTermFromResourceBundle("TempoCore", "set.task.date.dependency"), true);
                }

                // Remove all obsolete dependencies
                for (Iterator iter = delMap.values().iterator(); iter.hasNext();) {
                    String depId = (String) iter.next();
                    InterDependency dependency = ServiceFactory.getInstance().getProjectService().findInterDependencyByType(projectId, depId, "TaskDependency");
                    if (dependency != null) {
                        ServiceFactory.getInstance().getProjectService().removeInterDependency(p_userId, projectId, dependency.getDependencyId());
                    }
                }

            }
        }


        //Frontload the task
        this.frontloadTask(p_userId, proj.getId(), p_projectComponent.getComponentId(), p_projectComponent.getWorkloadDistModel(), true, p_tasksToIgnore, pcvs);
        // Publish a TaskChangedEvent
        TaskChangedEvent tce = new TaskChangedEvent(TempoContext.getUserId());
        tce.setTask(ServiceFactory.getInstance().getTaskService().getTaskDetail(p_projectComponent.getProjectId(), p_projectComponent.getComponentId()));
        ServiceFactory.getInstance().getFrameworkService().publish(tce);

        // The task metric is read again after frontloading, so these values are compared with what
        // frontloading actually produced, not with the request.
        String nSM = "";
        if (tm != null) {
            nSM = tm.getSpentManHours() == null ? "" : tm.getSpentManHours().toString();
        }
        if (!taskOrigSM.equals(nSM)) {
            newSM = true;
        }

        String nPM = "";
        if (tm != null) {
            nPM = tm.getPlannedManHours() == null ? "" : tm.getPlannedManHours().toString();
        }
        if (!taskOrigPM.equals(nPM)) {
            newPM = true;
        }

        String nPC = "";
        if (tm != null) {
            nPC = tm.getPlannedCost() == null ? "" : tm.getPlannedCost().toString();
        }
        if (!taskOrigPC.equals(nPC)) {
            newPC = true;
        }

        String nSC = "";
        if (tm != null) {
            nSC = tm.getSpentCost() == null ? "" : tm.getSpentCost().toString();
        }
        if (!taskOrigSC.equals(nSC)) {
            newSC = true;
        }


        // Imports log one "Import/Sync" entry per task instead of an "Added" entry. "Added" is
        // logged only for interactive saves of new tasks.
        if (p_taskCreateMode.equals("TASK_BATCH_IMPORT_EXCEL")) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Import/Sync", p_projectComponent.getComponentName(), "From Excel File", "");
        }
        else if (p_taskCreateMode.equals("TASK_BATCH_IMPORT_MPP")) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Import/Sync", p_projectComponent.getComponentName(), "From MS Project File", "");
        }
        else if (newtask && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Added", p_projectComponent.getComponentName(), "", "");
        }

        // All field-level log entries and notifications below apply only to interactive saves.
        // Batch and create modes record nothing per field.
        if (newName && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Name", p_projectComponent.getComponentName(), "", "");
            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(NotificationDefs.TASK_NAME_CHANGE,
                                                   proj.getId(), proj.getName(),
                                                   p_userId, pcorig.getComponentName(), p_projectComponent.getComponentName());
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
        }

        if (newDescription && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Description: " + p_projectComponent.getComponentName(),
                             CommonFunctions.chopEscapedString(p_projectComponent.getDescription(), 30), "", "");
            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(NotificationDefs.TASK_DESCRIPTION_CHANGE,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonFunctions.chopEscapedString(pcorig.getDescription(), 30),
                                                   CommonFunctions.chopEscapedString(p_projectComponent.getDescription(), 30));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
        }

        if (newNote && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Note: " + p_projectComponent.getComponentName(),
                             p_projectComponent.getNotes(), "", "");
            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(NotificationDefs.TASK_NOTE_CHANGE,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonFunctions.chopEscapedString(pcorig.getNotes(), 30),
                                                   CommonFunctions.chopEscapedString(p_projectComponent.getNotes(), 30));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
        }


        if (newPercentageComplete && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Percentage Completion: " + p_projectComponent.getComponentName(),
                             p_projectComponent.getPercentage(), "", "");

            // An empty percentage is shown as "Not Set" on either side of the notification.
            String newPercValue = p_projectComponent.getPercentage().length() == 0 ? "Not Set" : p_projectComponent.getPercentage();
            String origPercValue = pcorig.getPercentage().length() == 0 ? "Not Set" : pcorig.getPercentage();

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(NotificationDefs.TASK_PERCENTAGE_COMPLETE_CHANGE,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   origPercValue, newPercValue);
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
        }

        if (newOwner && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Owner: " + p_projectComponent.getComponentName(),
                             CommonUserHelper.getFullNameDepartmentForUser(p_projectComponent.getOwnerId()), "", "");

            String taskOwner = p_projectComponent.getOwnerId();
            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(NotificationDefs.TASK_OWNER_CHANGE,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonUserHelper.getFullNameDepartmentForUser(pcorig.getOwnerId()),
                                                   CommonUserHelper.getFullNameDepartmentForUser(p_projectComponent.getOwnerId()));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);

            // The new owner is marked through the tracker helper, and the previous owner's marker
            // is cleared. This repeats the marker update made earlier, this time through
            // LegaTrackerHelper.
            if (!p_userId.equals(taskOwner)) {
                LegaTrackerHelper.setNewTaskId(taskOwner, projectId, p_projectComponent.getComponentId());
            }

            LegaTrackerHelper.clearNewTaskId(pcorig.getOwnerId(), projectId, p_projectComponent.getComponentId());
        }

        if (newPriority && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Priority: " + p_projectComponent.getComponentName(),
                             CommonFunctions.getTaskPriorityName(p_projectComponent.getPriorityId()), "", "");
        }

        if (newStatus && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Status: " + p_projectComponent.getComponentName(),
                             CommonAdminHelper.getTaskStatusName(p_projectComponent.getStatusId()), "", "");

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(NotificationDefs.TASK_STATUS_CHANGE,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonAdminHelper.getTaskStatusName(pcorig.getStatusId()),
                                                   CommonAdminHelper.getTaskStatusName(p_projectComponent.getStatusId()));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
        }

        if (newType && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " Type: " + p_projectComponent.getComponentName(),
                             CommonFunctions.getTaskTypeName(p_projectComponent.getTypeId()), "", "");

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(NotificationDefs.TASK_TYPE_CHANGE,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonFunctions.getTaskTypeName(pcorig.getTypeId()),
                                                   CommonFunctions.getTaskTypeName(p_projectComponent.getTypeId()));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
        }

        //Labels for the metric change entries
        String labelSD = "Start Date";
        String labelCD = "Completion Date";
        String labelPM = "Total " + CommonFormatHelper.getDisplayReadyLabel("ManHours");
        // A label is used when the matching NotUsed setting is empty. Otherwise it falls back to
        // "Total"/"Spent" plus the generic hours or cost label.
        if (CommonAdminHelper.getNotUsed("PlannedManHours").length() == 0) {
            labelPM = CommonFormatHelper.getDisplayReadyLabel("PlannedManHours");
        }
        String labelSM = "Spent " + CommonFormatHelper.getDisplayReadyLabel("ManHours");
        if (CommonAdminHelper.getNotUsed("SpentManHours").length() == 0) {
            labelSM = CommonFormatHelper.getDisplayReadyLabel("SpentManHours");
        }
        String labelPC = "Total " + CommonFormatHelper.getDisplayReadyLabel("Cost");
        if (CommonAdminHelper.getNotUsed("PlannedCost").length() == 0) {
            labelPC = CommonFormatHelper.getDisplayReadyLabel("PlannedCost");
        }
        String labelSC = "Spent " + CommonFormatHelper.getDisplayReadyLabel("Cost");
        if (CommonAdminHelper.getNotUsed("SpentCost").length() == 0) {
            labelSC = CommonFormatHelper.getDisplayReadyLabel("SpentCost");
        }


        if (newSD && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + labelSD + ": " + p_projectComponent.getComponentName(),
                             CommonFormatHelper.formatDate(p_userId, p_projectComponent.getStartDate()), "", "");

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(NotificationDefs.TASK_START_DATE_CHANGE,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonFormatHelper.formatDate(p_userId, pcorig.getStartDate()),
                                                   CommonFormatHelper.formatDate(p_userId, p_projectComponent.getStartDate()));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
            // When start dates roll up from tasks, the project start is recomputed after this
            // save. A separate project-level log entry and notification are sent, but only if the
            // project value actually moved. The notification is sent under user 000000000001.
            if (resourceModelSD) {
                java.util.Date startD = MetricFactory.getStartDateMetric().getStartDate(projectId);
                nvalSD = startD != null ? DateFormatUtil.dateToString(startD) : "";
                if (!nvalSD.equals(origSD)) {
                    logProjectChange(p_userId, proj.getId(), "StartDate", nvalSD,
                                     CommonAdminHelper.getDisplayLabel("ProjectTask") + " Change", "");

                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.DATE_CHANGE, proj.getId(), proj.getName(), "000000000001", origSD, nvalSD);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("StartDate"));
                    notificationManager.addNotification(info);
                }

            }
        }
        if (newCD && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + labelCD + ": " + p_projectComponent.getComponentName(),
                             CommonFormatHelper.formatDate(p_userId, p_projectComponent.getTargetDate()), "", "");
            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(NotificationDefs.TASK_COMPLETION_DATE_CHANGE,
                                                   proj.getId(), proj.getName(),
                                                   p_userId,
                                                   CommonFormatHelper.formatDate(p_userId, pcorig.getTargetDate()),
                                                   CommonFormatHelper.formatDate(p_userId, p_projectComponent.getTargetDate()));
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
            if (resourceModelCD) {
                java.util.Date td = MetricFactory.getTargetDateMetric().getTargetDate(projectId);
                nvalCD = td != null ? DateFormatUtil.dateToString(td) : "";
                if (!nvalCD.equals(origCD)) {
                    logProjectChange(p_userId, proj.getId(), "PlannedCompletionDate", nvalCD,
                                     CommonAdminHelper.getDisplayLabel("ProjectTask") + " Change", "");
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.DATE_CHANGE, proj.getId(), proj.getName(), "000000000001", origCD, nvalCD);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("CompletionDate"));
                    notificationManager.addNotification(info);
                }
            }
        }

        if (newPM && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + labelPM + ": " + p_projectComponent.getComponentName(),
                             p_projectComponent.getPlannedManHours(), "", "");

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(NotificationDefs.TASK_PLANNED_HOURS_CHANGE,
                                                   proj.getId(), proj.getName(),
                                                   p_userId, taskOrigPM, nPM);
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);

            if (resourceModelPM) {
                BigDecimal pmh = MetricFactory.getPlannedHoursMetric().getPlannedHours(projectId);
                nvalPM = pmh != null ? NumberFormatUtil.decimalNumber(pmh.doubleValue(), false) : "";
                if (!nvalPM.equals(origPM)) {
                    logProjectChange(p_userId, proj.getId(), "PlannedManHours", nvalPM,
                                     CommonAdminHelper.getDisplayLabel("ProjectTask") + " Change", "");
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.MAN_HOUR_CHANGE, proj.getId(), proj.getName(), "000000000001", origPM, nvalPM);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("PlannedManHours"));
                    notificationManager.addNotification(info);
                }
            }
        }

        if (newSM && (p_taskCreateMode.length() == 0)) {
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + labelSM + ": " + p_projectComponent.getComponentName(),
                             p_projectComponent.getSpentManHours(), "", "");

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(NotificationDefs.TASK_SPENT_HOURS_CHANGE,
                                                   proj.getId(), proj.getName(),
                                                   p_userId, taskOrigSM, nSM);
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
            if (resourceModelSM) {
                BigDecimal smh = MetricFactory.getSpentHoursMetric().getSpentHours(projectId);
                nvalSM = smh != null ? NumberFormatUtil.decimalNumber(smh.doubleValue(), false) : "";
                if (!nvalSM.equals(origSM)) {
                    logProjectChange(p_userId, proj.getId(), "SpentManHours", nvalSM,
                                     CommonAdminHelper.getDisplayLabel("ProjectTask") + " Change", "");
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(
                            NotificationDefs.MAN_HOUR_CHANGE, proj.getId(), proj.getName(),
                            "000000000001", origSM, nvalSM);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("SpentManHours"));
                    notificationManager.addNotification(info);

                }
            }
        }


        // Cost log values are converted from the user's currency to the project currency and
        // prefixed with the project currency code. The amount is passed as "<user code>_<amount>".
        String pCC = LocalizedCurrency.getProjectCurrency(proj.getId());
        if (newPC && (p_taskCreateMode.length() == 0)) {
            String taskPlannedCost = pCC + "_" + LocalizedCurrency.convertCurrencyByCode(pCC, LocaleInfo.getCurrencyCode(p_userId) + "_" + p_projectComponent.getPlannedCost());
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + labelPC + ": " + p_projectComponent.getComponentName(),
                             taskPlannedCost, "", "");

            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(NotificationDefs.TASK_PLANNED_COST_CHANGE,
                                                   proj.getId(), proj.getName(),
                                                   p_userId, taskOrigPC, nPC);
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);

            if (resourceModelPC) {
                Money pcMetric = MetricFactory.getPlannedCostMetric().getPlannedCost(projectId);
                nvalPC = pcMetric != null ? NumberFormatUtil.decimalNumber(pcMetric.getAmount().doubleValue(), false) : "";
                if (!nvalPC.equals(origPC)) {
                    logProjectChange(p_userId, proj.getId(), "PlannedCost", nvalPC,
                                     CommonAdminHelper.getDisplayLabel("ProjectTask") + " Change", "");
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.BUDGET_CHANGE, proj.getId(), proj.getName(), "000000000001", origPC, nvalPC);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("PlannedCost"));
                    notificationManager.addNotification(info);
                }
            }
        }

        if (newSC && (p_taskCreateMode.length() == 0)) {
            String taskSpentCost = pCC + "_" + LocalizedCurrency.convertCurrencyByCode(pCC, LocaleInfo.getCurrencyCode(p_userId) + "_" + p_projectComponent.getSpentCost());
            logProjectChange(p_userId, proj.getId(),
                             CommonAdminHelper.getDisplayLabel("ProjectTask") + " " + labelSC + ": " + p_projectComponent.getComponentName(),
                             taskSpentCost, "", "");
            // Send a message to the notification manager
            InvestmentNotificationInfo taskInfo =
                    new InvestmentNotificationInfo(NotificationDefs.TASK_SPENT_COST_CHANGE,
                                                   proj.getId(), proj.getName(),
                                                   p_userId, taskOrigSC, nSC);
            taskInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(taskInfo);
            if (resourceModelSC) {
                Money scMetric = MetricFactory.getSpentCostMetric().getSpentCost(projectId);
                nvalSC = scMetric != null ? NumberFormatUtil.decimalNumber(scMetric.getAmount().doubleValue(), false) : "";
                if (!nvalSC.equals(origSC)) {
                    logProjectChange(p_userId, proj.getId(), "SpentCost", nvalSC,
                                     CommonAdminHelper.getDisplayLabel("ProjectTask") + " Change", "");
                    InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.BUDGET_CHANGE, proj.getId(), proj.getName(), "000000000001", origSC, nvalSC);
                    info.setNotificationType(CommonAdminHelper.getDisplayLabel("SpentCost"));
                    notificationManager.addNotification(info);
                }
            }
        }

        // A new owner is subscribed and alerted in every create mode, including imports. Only the
        // log entry and investment notification above are limited to interactive saves.
        if (newOwner) {
            // Send a notification to the newly assigned userId
            subscribeToProject(p_projectComponent.getOwnerId(), projectId);
            TaskNotificationInfo alertInfo =
                    new TaskNotificationInfo(NotificationDefs.DESIGNATED_TASK_OWNER_ALERT,
                                             proj.getId(), proj.getName(),
                                             p_projectComponent.getComponentName(), p_userId, p_projectComponent.getOwnerId(),
                                             CommonUserHelper.getFullNameDepartmentForUser(pcorig.getOwnerId()),
                                             CommonUserHelper.getFullNameDepartmentForUser(p_projectComponent.getOwnerId()));
            alertInfo.setNotificationType(CommonTaskHelper.taskNameWithIdIfApplicable(p_projectComponent));
            notificationManager.addNotification(alertInfo);
        }


        // The id may have been newly assigned above, so callers should use this return value
        // rather than the id they passed in.
        return p_projectComponent.getComponentId();

    }

    public void loadChildrenComponentSet(ProjectComponent pc, ProjectComponentSet leafTaskSet) {
        LegaTaskHelper.loadChildrenComponentSet(pc, leafTaskSet);
    }

    public void loadChildrenComponentList(ProjectComponent pc, ArrayList leafTaskList, ProjectComponentSet pcs) {
        LegaTaskHelper.loadChildrenComponentList(pc, leafTaskList, pcs);
    }

    public ProjectComponent getProjectComponent(String userId, String projectId, String componentId, Cache dCache) {
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
        ProjectComponent pc = pcs.getLocalHashMap().get(componentId);
        // The new-task marker is cleared only when the reader owns the task.
        if (pc != null && userId.equals(pc.getOwnerId()))
            LegaTrackerHelper.clearNewTaskId(userId, projectId, componentId);

        if (pc != null)
            CommonFunctions.setLatestTaskData(pcs, userId, pc, dCache);

        // An owner id that is not a known user is blanked on the returned object, and that object
        // is the one held in the set.
        if (pc != null && !adminCube.getUserSet().getLocalHashMap().containsKey(pc.getOwnerId()))
            pc.setOwnerId("");

        return pc;
    }

    public ProjectComponent getProjectComponentFromHashMap(String userId, String projectId, String componentId) {
        // A null project or component id gives null without touching the set.
        if (projectId != null && componentId != null) {
            ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
            return pcs.getLocalHashMap().get(componentId);
        } else {
            return null;
        }
    }

    public TaskMetric getTaskMetric(String projectId, String componentId) {
        return ServiceFactory.getInstance().getTaskService().getTaskMetric(projectId, componentId);
    }

    private String insertTaskSetBelow
            (ProjectComponent pc, String userId, String sourceId, String projectId, ProjectComponentSet pcs,
                    ProjectComponentSet tempPCS, String mode)
            throws Exception {
        String newComponentId = "";
        if (pcs == null || tempPCS == null)
            return newComponentId;

        Project proj = getProject(projectId);
        if (proj == null)
            return newComponentId;

        Cache dCache = new TempoCache();

        // Source tasks are taken in ascending task-number order, so the copies keep the source's
        // relative order and the i-th copy gets number thisNumber + i.
        Vector sortedKeys = tempPCS.sortObjects("_NUM_TaskNumber", true);
        int sortedKeysSize = sortedKeys.size();

        int thisNumber = 0;
        if (pc != null) {
            try {
                thisNumber = Integer.parseInt(pc.getTaskNumber());
            } catch (NumberFormatException e) {
                logger.debug("Cannot parse the integer from [" + pc.getTaskNumber() + "]");
            }
        }

        Vector childrenVector = new Vector();
        if (pc != null)
            childrenVector = CommonFunctions.getProjectComponentChildrenVector(pcs, pc);
        // The new set goes after pc and all of its children. For example, if pc is task 5 with 3
        // children, the first inserted task becomes 9. With no pc, numbering starts at 1.
        thisNumber = thisNumber + 1 + childrenVector.size();

        // Shift the existing tasks down to make room for the inserted set
        Iterator iter = pcs.getAllIter();
        while (iter.hasNext()) {
            ProjectComponent pcOther = (ProjectComponent) iter.next();
            int currentNumber = 0;
            try {
                currentNumber = Integer.parseInt(pcOther.getTaskNumber());
            } catch (Exception e) {
            }

            // Every task at or after the insertion point moves down by the size of the set. For
            // example, inserting 4 tasks at 9 turns task 9 into 13. Numbers that cannot be parsed
            // count as 0, so those tasks are not moved.
            if (currentNumber >= thisNumber)
                pcOther.setTaskNumber("" + (currentNumber + sortedKeysSize));
        }

        ProjectComponent pcParent = null;
        if (pc != null)
            pcParent = pcs.get(pc.getParentId());

        ProjectComponent tempPC;
        ProjectComponent pcNew;
        HashMap dependencyMap = new HashMap();
        List<ProjectComponent> topLevelTasks = new ArrayList<>();
        List<ProjectComponent> saveTheseTasks = new ArrayList<>();

        List<FileAttachment> fileAttachmentList = new ArrayList<>();
        for (int i = 0; i < sortedKeysSize; i++) {
            tempPC = tempPCS.get(sortedKeys.elementAt(i));
            pcNew = null;
            if (tempPC instanceof TemplateProjectComponent) {
                pcNew = new ProjectComponent();
                ProjectHelper.copyTemplateProjectComponent((TemplateProjectComponent) tempPC, pcNew);

            } else
                pcNew = tempPC.copyStringAttrs();

            // Only in COPY mode, and only for the copy of pc itself: it gets a "_COPY" name
            // suffix, loses its parent and has its spent hours cleared.
            if (pc != null && tempPC.getComponentId().equals(pc.getComponentId()) && "COPY".equals(mode)) {
                pcNew.setComponentName(pc.getComponentName() + "_COPY");
                pcNew.setParentId("");
                pcNew.setSpentManHours("");
            }
            int thisIndex = thisNumber + i;

            // Every copy gets a fresh id. The method returns the id of the last copy, or "" when
            // nothing is inserted.
            pcNew.setComponentId(DatabaseDaoFactory.getInstance().getProjectComponentDao().getNextId());
            newComponentId = pcNew.getComponentId();

            pcNew.setProjectId(projectId);
            pcNew.setTaskNumber("" + thisIndex);
            // Copies with no parent of their own are hung under pc's parent. They are remembered
            // here so the parent link can be set again and saved after dependencies are remapped.
            if (pcNew.getParentId().length() == 0 && pcParent != null)
                topLevelTasks.add(pcNew);

            // This maps old component ids to new ones. It is used to remap dependencies and, in
            // COPY mode, to find each copy's copied parent.
            dependencyMap.put(tempPC.getComponentId(), pcNew.getComponentId());

            // This start-date dependency value is swapped for another marker, and the start date
            // becomes the project's request date, or "" when the project has none.
            if ("000000000000RRRRRRRRRRRR_START".equals(pcNew.getStartDateDependency()))
            {
                pcNew.setStartDateDependency("000000000000XXXXXXXXXXXX_START");
                pcNew.setStartDate(proj.getRequestDate() == null ? "" : DateFormatUtil.dateToString(proj.getRequestDate()));
            }

            if (pcNew.getParentId().length() == 0 && pcParent != null)
                CommonFunctions.makeNewParentNoSave(pcs, pcNew, pcParent);
            pcs.addProjectComponent(pcNew.getComponentId(), pcNew);
            saveTheseTasks.add(pcNew);

            LegaTaskHelper.setTaskResourceSetFromLists(pcNew);

            if (sourceId != null) {
                // Attachments are only copied when a source is given. They are gathered for every
                // copied task and attached during the save loop below.
                List<FileAttachment> templateFAList = ServiceFactory.getInstance().getFileAttachmentService().getTemplateFileAttachmentsNameOrder(sourceId, tempPC.getComponentId());
                for (FileAttachment fileAttachment : templateFAList) {

                    FileAttachment faCopy = PPMObjectFactory.createFileAttachment();
                    faCopy.setProjectId(pcNew.getProjectId());
                    faCopy.setComponentId(pcNew.getComponentId());
                    faCopy.setVersionId(fileAttachment.getVersionId());
                    faCopy.setFileName(fileAttachment.getFileName());
                    faCopy.setFileId(null);
                    faCopy.setFileSize(fileAttachment.getFileSize());
                    faCopy.setFilePath(fileAttachment.getFilePath());
                    fileAttachmentList.add(faCopy);
                }
            }

        }

        // In COPY mode dependencies are not remapped to the new ids.
        if (!"COPY".equals(mode))
            CommonFunctions.fixDependencyMap(pcs, dependencyMap, sourceId, projectId);

        boolean updatedParent = false;
        // Each reparented top-level copy is inserted if it has no row yet and updated otherwise.
        for (ProjectComponent pcNewParent : topLevelTasks) {
            CommonFunctions.makeNewParentNoSave(pcs, pcNewParent, pcParent);
            updatedParent = true;
            if (DatabaseDaoFactory.getInstance().getProjectComponentDao().findById(pcNewParent.getProjectId(), pcNewParent.getComponentId()) == null)
                DatabaseDaoFactory.getInstance().getProjectComponentDao().insert(pcNewParent);
            else
                DatabaseDaoFactory.getInstance().getProjectComponentDao().update(pcNewParent);
        }

        for (ProjectComponent pcNew2 : saveTheseTasks) {
            CommonFunctions.setLatestTaskData(pcs, userId, pcNew2, dCache);

            // If a copy's original parent was copied too, the copy is moved under the parent's
            // copy, and that parent is saved straight away.
            if ("COPY".equals(mode)) {
                 String orginalParentId = pcNew2.getParentId();
                 if (orginalParentId!=null && !"".equals(orginalParentId)) {
                     String newParentId = (String) dependencyMap.get(orginalParentId);
                     if (newParentId!=null && !"".equals(newParentId)) {
                         ProjectComponent pcNewParent = pcs.get(newParentId);
                         CommonFunctions.makeNewParentNoSave(pcs, pcNew2, pcNewParent);
                         updateParent(userId, pcs, dCache, pcNewParent);
                     }
                 }
             }

            // Each copy is saved through SaveTaskCommand together with its man-hour and cost
            // resource lists.
            Task task = TaskConverterHelper.convertToTask( pcNew2 );
            SaveTaskCommand command = new SaveTaskCommand(task, pcNew2.getManHoursResourceList(), pcNew2.getCostResourceList());
            command.execute();

            for (FileAttachment fileAttachment : fileAttachmentList) {
                fileAttachment.setComponentId(task.getPrimaryKey().getTaskId());

                File fileCopy = new File(LegatoConfig.getInstance().getRepositoryPath() + fileAttachment.getFilePath());
                ServiceFactory.getInstance().getFileAttachmentService().addFileAttachment(fileAttachment, fileCopy, true, false);
            }

        }

        // pc's parent is refreshed and saved once, after all children are saved, so its rolled-up
        // data includes them.
        if (updatedParent)
            updateParent(userId, pcs, dCache, pcParent);
        return newComponentId;
    }

    /**
     * This refreshes the parent's derived data and then writes it, choosing insert or update by
     * whether the row already exists.
     */
    private void updateParent(String userId, ProjectComponentSet pcs, Cache dCache, ProjectComponent pcParent) {
        CommonFunctions.setLatestTaskData(pcs, userId, pcParent, dCache);
        if (DatabaseDaoFactory.getInstance().getProjectComponentDao().findById(pcParent.getProjectId(), pcParent.getComponentId()) == null)
            DatabaseDaoFactory.getInstance().getProjectComponentDao().insert(pcParent);
        else
            DatabaseDaoFactory.getInstance().getProjectComponentDao().update(pcParent);
    }

    public void taskOrderChange
            (String userId, String projectId, String componentId, String mode, String sourceId)
            throws Exception {
        taskOrderChange(userId, projectId, componentId, mode, sourceId, "");
    }

    public void taskOrderChange
            (String userId, String projectId, String componentId, String mode, String sourceId, String saveMode)
            throws Exception {
        Project proj = getProject(projectId);
        if (proj == null)
            return;


        // Only the three batch modes may run without a valid component.
        boolean batchMode = true;
        if (!mode.equals("BATCHCOPY_TASKS") && !mode.equals("SUBTASK_BATCH_INDENT") && !mode.equals("SUBTASK_BATCH_OUTDENT"))
            batchMode = false;

        Cache dCache = new TempoCache();
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
        if (pcs == null) {
            return;
        }


        int thisNumber = 0;

        ProjectComponent pc = pcs.getLocalHashMap().get(componentId);
        // Outside batch mode the component must exist and have a non-zero task number, or nothing
        // happens.
        if (pc == null && !batchMode)
            return;

        if (!batchMode) {
            try {
                thisNumber = Integer.parseInt(pc.getTaskNumber());
            } catch (NumberFormatException e) {
            }
        }

        if (thisNumber == 0 && !batchMode)
            return;

        pcs.sortObjects("_NUM_TaskNumber", true);
        if (mode.equals("BATCHCOPY_TASKS")) {
            // sourceId must hold at least the 12-character source id.
            if (sourceId.length() == 0 || sourceId.length() < 12)
                return;

            // sourceId holds the 12 character source id, prefixed with "TYPE_" for a template,
            // optionally followed by a separator and the list of component ids to copy
            boolean srcIsTemplate = false;
            // A "TYPE_" prefix marks a template source and is stripped before the id is read.
            if (sourceId.startsWith("TYPE_")) {
                srcIsTemplate = true;
                sourceId = sourceId.substring(5);
            }
            String srcId = sourceId.substring(0, 12);
            boolean allTasks = false;
            // A bare 12-character id means every task of the source is copied.
            if (sourceId.length() == 12)
                allTasks = true;

            ProjectComponentSet tempPCS = null;
            if (allTasks) {
                if (srcIsTemplate)
                    tempPCS = adminCube.getTaskTemplatePCS(srcId);
                else
                    tempPCS = getProjectComponentSet(srcId, userId, dCache);
            } else {
                tempPCS = new ProjectComponentSet();
                // A partial list needs at least one component id after the source id and its
                // one-character separator: 12 + 1 + 12 = 25 characters. Shorter input copies
                // nothing.
                if (sourceId.length() < 25)
                    return;

                String compIds = sourceId.substring(13);
                List<String> compIdList = CommonConvertHelper.vectorFromList(compIds);
                int compIdListSize = compIdList.size();
                // Ids that cannot be found, or whose lookup throws, are skipped quietly.
                for (int i = 0; i < compIdListSize; i++) {
                    String thisCompId = compIdList.get(i);
                    ProjectComponent pcTemp = null;
                    try {
                        if (srcIsTemplate)
                            pcTemp = adminCube.getTaskTemplateTaskFromHashMap(srcId, thisCompId);
                        else
                            pcTemp = getProjectComponentFromHashMap(userId, srcId, thisCompId);
                    } catch (Exception e) {
                    }
                    if (pcTemp != null)
                        tempPCS.addProjectComponent(pcTemp.getComponentId(), pcTemp);
                }
            }

            Vector sortedKeys = tempPCS.sortObjects("_NUM_TaskNumber", true);
            int sortedKeysSize = sortedKeys.size();
            // Batch copies are appended after the existing tasks. With 40 tasks present, the
            // copies become 41, 42 and so on.
            thisNumber = pcs.getLocalHashMap().size() + 1;

            HashMap dependencyMap = new HashMap();
            for (int i = 0; i < sortedKeysSize; i++) {
                ProjectComponent tempPC = tempPCS.get(sortedKeys.elementAt(i));
                ProjectComponent pcNew = null;
                if (tempPC instanceof TemplateProjectComponent) {
                    pcNew = new ProjectComponent();
                    ProjectHelper.copyTemplateProjectComponent((TemplateProjectComponent) tempPC, pcNew);
                } else
                    pcNew = tempPC.copyStringAttrs();

                int thisIndex = thisNumber + i;

                pcNew.setComponentId(DatabaseDaoFactory.getInstance().getProjectComponentDao().getNextId());
                pcNew.setProjectId(projectId);
                pcNew.setTaskNumber("" + thisIndex);

                dependencyMap.put(tempPC.getComponentId(), pcNew.getComponentId());

                // Unlike insertTaskSetBelow, here this dependency is cleared instead of replaced,
                // and the start date still comes from the project's request date.
                if ("000000000000RRRRRRRRRRRR_START".equals(pcNew.getStartDateDependency()))
                {
                    pcNew.setStartDateDependency("");
                    pcNew.setStartDate(proj.getRequestDate() == null ? "" : DateFormatUtil.dateToString(proj.getRequestDate()));
                }

                pcs.addProjectComponent(pcNew.getComponentId(), pcNew);
                LegaTaskHelper.setTaskResourceSetFromLists(pcNew);
                // Each copy is saved immediately. Its resources are then re-pointed at the new
                // project and component and inserted or updated one by one.
                LegaDBHelper.persistProjectComponentODBC(pcNew);

                TaskResourceSet trs = pcNew.getTaskResourceSet();
                Iterator<TaskResource> tIter = trs.getAllIter();
                while (tIter.hasNext()) {
                    TaskResource ttr = tIter.next();
                    ttr.setProjectId(projectId);
                    ttr.setComponentId(pcNew.getComponentId());
                    if (DatabaseDaoFactory.getInstance().getTaskResourceDao().findById(ttr) == null)
                        DatabaseDaoFactory.getInstance().getTaskResourceDao().insert(ttr);
                    else
                        DatabaseDaoFactory.getInstance().getTaskResourceDao().update(ttr);
                }
            }

            // Dependencies are remapped against the bare source id, without the "TYPE_" prefix.
            CommonFunctions.fixDependencyMap(pcs, dependencyMap, srcId, projectId);
        }

        // These steps run for every mode, including non-batch modes that changed nothing above.
        proj.setTimeStamp(CommonFormatHelper.getDateTime());
        SubscribedProject sp = ServiceFactory.getInstance().getProjectService().getSubscribedProject(userId, projectId);
        if (sp == null)
            subscribeToProject(userId, projectId);

        // With "DEFERXMLSAVE" the project is not marked as viewed for the user.
        if (!"DEFERXMLSAVE".equals(saveMode))
            GeminiServiceFactory.getInstance().getUserService().markProjectViewed(userId, projectId);

        // A change event covering all core data types is always published for the project.
        ProjectChangedEvent pce = new ProjectChangedEvent(projectId);
        pce.addProjectChangedData(MetricFactory.getAllCoreDataTypes());
        ServiceFactory.getInstance().getFrameworkService().publish(pce);
    }

    public String addSubtaskBelow(String projectId, String componentId, String parentComponentId) {
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
        ProjectComponent pc = pcs.getLocalHashMap().get(componentId);
        return addSubtaskBelow(pc, parentComponentId, false);
    }

    public String addSubtaskBelow(ProjectComponent pcNew, String componentId, boolean incrementByOne) {
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(pcNew.getProjectId());
        if (pcs == null) {
            return null;
        }


        ProjectComponent pc = pcs.getLocalHashMap().get(componentId);

        // "newcomponent" is a placeholder id that is swapped for a real one before the task is
        // attached.
        if (pcNew.getComponentId().equals("newcomponent")) {
            pcNew.setComponentId(DatabaseDaoFactory.getInstance().getProjectComponentDao().getNextId());
        }

        CommonFunctions.makeNewParentNoSave(pcs, pcNew, pc);
        // The parent is expanded for the current user so the new subtask is visible.
        ComponentState state = adminCube.getComponentState(TempoContext.getUserId(), pc.getProjectId(), pc.getComponentId());
        state.setExpanded("Yes");
        adminCube.setComponentState(TempoContext.getUserId(), state, "");

        CommonTaskHelper.addSubProjectComponentBelowAndReorderIfNecessary(pcNew, pcs, pc, incrementByOne);
        // Only the parent is persisted here.
        LegaDBHelper.persistProjectComponentODBC(pc);
        return pcNew.getComponentId();
    }

    public String frontloadTask(String userId, String projectId, String componentId,
                                 String mode, boolean persistFlag,
                                 String tasksToIgnore, PlannedCellValueSet pcvs) {
        Project proj = getProject(projectId);
        // "N/A" is returned when the project or its component set cannot be found.
        if (proj == null)
            return "N/A";

        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
        if (pcs == null) {
            return "N/A";
        }
        ProjectComponent pc = pcs.getLocalHashMap().get(componentId);

        return frontloadTask(pc, mode, persistFlag, tasksToIgnore, pcvs);
    }

    public static boolean taskResourceIsRejected(TaskResource tr) {
        // The status id is matched as a substring, not by equality.
        return (tr.getStatusId().indexOf("000000000004") != -1);
    }
    private String frontloadTask
            (ProjectComponent pc, String frontLoadType,
             Boolean persist, String tasksToIgnore) {
        return frontloadTask(pc, frontLoadType, persist, tasksToIgnore, new PlannedCellValueSet());
    }

    private String frontloadTask(ProjectComponent pc, String frontLoadType, Boolean persist, String tasksToIgnore, PlannedCellValueSet pcvs) {

        TempoCache dCache = new TempoCache();

        java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(pc.getProjectId(), pc.getComponentId());
        String startDateMetric = (null != sd) ? DateFormatUtil.dateToString(sd) : "";

        java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(pc.getProjectId(), pc.getComponentId());
        String targetDateMetric = (null != cd) ? DateFormatUtil.dateToString(cd) : "";

        String estimatedTargetDate = targetDateMetric;
        String estimatedStartDate = null;
        boolean gotValidStartDate = false;

        LegaResource tasdNR = itimpactAdminManager.getLegaResource("G_TASK_ADJUST_START_DATE");
        boolean isAdjustStartDate = (tasdNR.getValue()).equals("On");

        // LEVELLED, an empty type, or a component with children keeps the component's own target
        // date and skips scheduling; the start date counts as valid so persisting can still
        // happen.
        if (frontLoadType.equals("LEVELLED") ||
            ((frontLoadType.length() == 0) || (pc.getChildList().length() > 0))) {
            estimatedTargetDate = pc.getTargetDate();
            gotValidStartDate = true;
        }
        else {

            LegaTaskHelper.setTaskResourceSetFromLists(pc);
            TaskResourceSet trs = pc.getTaskResourceSet();
            if (pcvs == null) {
                pcvs = new PlannedCellValueSet();
            }

            boolean useCache = false;
            // An empty incoming set means no planned values were supplied, so each TPU cell is
            // read from the stored values and copied into pcvs, which then carries them on to
            // persistFrontload.
            if (pcvs.getLocalHashMap().isEmpty()) {
                useCache = true;
            }

            String tpuDate = startDateMetric;
            //Doing some basic TPU scheduling
            Iterator iter = trs.getLocalHashMap().keySet().iterator();
            while (iter.hasNext()) {
                String currentTaskResource = (String) iter.next();
                String runningDate = startDateMetric;
                String estimatedStartDateTaskResource = null;
                // Without a start-date metric no values are planned and gotValidStartDate stays
                // false, so nothing is persisted for this component.
                if (runningDate.length() > 0) {
                    gotValidStartDate = true;
                    TaskResource tr = trs.getLocalHashMap().get(currentTaskResource);
                    if (tr.getTypeId().equals("ManHours") && (tr.getPlannedValue().length() > 0) && (tr.getUserId().length() > 0) && !taskResourceIsRejected(tr)) {
                        String currentUser = tr.getUserId();
                        if (tr.getPlannedModel().startsWith("TPU")) {
                            // TPU tasks are only scanned, never written: the latest date with a
                            // non-zero planned value between the start and target metrics pushes
                            // the estimated target date out.
                            for (String date = runningDate, targetDate = targetDateMetric; (date.compareTo(targetDate) <= 0); date = CommonFunctions.dateAdd(date, "1")) {
                                if (useCache) {
                                    PlannedCellValueSet valSet = this.getPlannedCellValueSet(pc.getProjectId(), pc.getComponentId());
                                    PlannedCellValue pcv = valSet.get(tr.getResourceId() + date + currentUser);
                                    if (null != pcv) {
                                        if (!pcv.getValue().equals("")) {
                                            pcvs.addPlannedCellValue((pcv.getResourceId() + pcv.getCellId() + pcv.getOwnerId()), pcv);
                                            if ((StringHelper.parseDouble(pcv.getValue()) != 0) && (date.compareTo(tpuDate) > 0)) {
                                                tpuDate = date;
                                            }
                                        }
                                    }
                                }
                                else {
                                    PlannedCellValue pcv = pcvs.get(tr.getResourceId() + date + currentUser);
                                    if (null != pcv) {
                                        if (!pcv.getValue().equals("") && (StringHelper.parseDouble(pcv.getValue()) != 0) && (date.compareTo(tpuDate) > 0)) {
                                            tpuDate = date;
                                        }
                                    }
                                }
                            }
                        }

                        double totalManHours = StringHelper.parseDouble(tr.getPlannedValue());
                        double runningManHours = 0;
                        int zeroManHourCount = 0;
                        double remainingManHours;
                        // Fills one day at a time from the start metric until the planned hours
                        // are covered; 50 consecutive zero-capacity days in a row end the loop so
                        // a user with no capacity cannot spin forever.
                        while ((runningManHours < totalManHours) && (zeroManHourCount < 50) && (!tr.getPlannedModel().startsWith("TPU"))) {
                            PlannedCellValue pcv = new PlannedCellValue();
                            pcv.setOwnerId(currentUser);
                            pcv.setComponentId(tr.getComponentId());
                            pcv.setProjectId(pc.getProjectId());
                            pcv.setCellId(runningDate);
                            pcv.setResourceId(tr.getResourceId());
                            // FRONT_TOTAL fills against the user's whole daily capacity; any other
                            // type fills against capacity left after other work, excluding
                            // tasksToIgnore and reusing dCache across days.
                            double currentDaysCapacity = (frontLoadType.contains("FRONT_TOTAL")) ?
                                    LegaManagementHelper.getUserCapacityForDate(currentUser, runningDate) :
                                    LegaManagementHelper.getUserAvailableCapacityForDate(currentUser, runningDate, pc, tasksToIgnore, dCache);
                            // The first day with positive rounded capacity becomes this resource's
                            // candidate start date when start-date adjustment is on.
                            if (isAdjustStartDate && (StringHelper.parseDouble(CommonFunctions.simpleDecimalNumber(TempoContext.getUserId(), "" + currentDaysCapacity)) > 0) && (estimatedStartDateTaskResource == null)){
                                estimatedStartDateTaskResource = runningDate;
                            }
                            if (currentDaysCapacity < 0) {
                                currentDaysCapacity = 0;
                            }
                            runningManHours += currentDaysCapacity;
                            remainingManHours = runningManHours - totalManHours;
                            // Trims the last day so the total matches exactly. Example: 20 planned
                            // hours at 8 per day gives 8, 8, then 24 - 20 = 4 over, so the third
                            // day stores 8 - 4 = 4.
                            if ((0 < remainingManHours) && (remainingManHours < currentDaysCapacity)) {
                                currentDaysCapacity -= remainingManHours;
                            }
                            pcv.setValue(Double.toString(currentDaysCapacity));
                            pcvs.addPlannedCellValue(pcv.getResourceId() + runningDate + currentUser, pcv);
                            // Any day with capacity resets the run of empty days, so only
                            // consecutive zero days count toward the 50-day cutoff.
                            zeroManHourCount = (currentDaysCapacity != 0) ? 0 : zeroManHourCount + 1;
                            // The date only advances while hours remain, so runningDate ends on
                            // the last day actually used and feeds the target date below.
                            if (runningManHours < totalManHours) {
                                runningDate = CommonFunctions.dateAdd(runningDate, "1");
                            }
                        }
                        // Keeps the earliest candidate start across resources; the first resource
                        // seeds it even when its own candidate is null.
                        if (isAdjustStartDate && (estimatedStartDate == null)) {
                            estimatedStartDate = estimatedStartDateTaskResource;
                        }
                        else if (isAdjustStartDate && (estimatedStartDateTaskResource != null) && (estimatedStartDate.compareTo(estimatedStartDateTaskResource) > 0)) {
                            estimatedStartDate = estimatedStartDateTaskResource;
                        }
                    }
                }
                // The target date only moves later: it becomes the latest end day of any resource,
                // compared as date strings.
                if (runningDate.length() > 0) {
                    if (estimatedTargetDate.compareTo(runningDate) <= 0) {
                        estimatedTargetDate = runningDate;
                    }
                }
            }
            if ((null != tpuDate) && (tpuDate.compareTo(estimatedTargetDate) > 0)) {
                estimatedTargetDate = tpuDate;
            }

        }

        // Falls back to the component's stored start when adjustment is off or no resource found
        // capacity.
        if (estimatedStartDate == null) {
            estimatedStartDate = pc.getStartDate();
        }

        //Recalculate the duration from the estimated dates
        boolean reCalculateDuration = true;
        // Duration is left alone when dates or type are missing, when nothing moved past the start
        // with a zero adjustment, or for COMPLETION and LEVELLED types.
        if ((0 == estimatedStartDate.length()) || (0 == pc.getTargetDate().length()) || (0 == frontLoadType.length()) || (((startDateMetric.equals(estimatedTargetDate)) && pc.getTargetDateDependencyAdjustment().equals("0"))) || (frontLoadType.contains("COMPLETION")) || (frontLoadType.equals("LEVELLED"))) {
            reCalculateDuration = false;
        }
        if (reCalculateDuration) {
            // The plus one counts both end days. Example: start and target on the same work day
            // gives a duration of 1.
            String calcDuration = "" + (1 + ComputationMath.numberOfWorkDaysInt(estimatedStartDate, estimatedTargetDate, pc.getDurationModel()));
            pc.setTargetDateDependency("000000000000000000000000_START");
            pc.setTargetDateDependencyAdjustment(calcDuration);
        }

        // Nothing is written unless persist is set and a valid start date was found, so a
        // component without a start metric is computed but not stored.
        if (persist && gotValidStartDate) {
            persistFrontload(pc, pcvs, frontLoadType, estimatedStartDate, estimatedTargetDate);
        }

        return estimatedTargetDate;
    }

    /**
     * Stores the front loaded planned cell values and updates the project component's
     * workload model, dependency and dates where they changed.
     */
    private void persistFrontload(ProjectComponent pc, PlannedCellValueSet newPcvs, String frontLoadType, String estimatedStartDate, String estimatedTargetDate) {
        if (newPcvs == null) {
            return;
        }

        // Splits the new values against the stored ones by resource, cell and owner key: unknown
        // keys are inserted, changed values updated, equal values left alone.
        PlannedCellValueSet insertPcvs = new PlannedCellValueSet();
        PlannedCellValueSet updatePcvs = new PlannedCellValueSet();
        PlannedCellValueSet oldPcvs = this.getPlannedCellValueSet(pc.getProjectId(), pc.getComponentId());
        Iterator citer = newPcvs.getAllIter();
        while (citer.hasNext()) {
            PlannedCellValue newPcv = (PlannedCellValue) citer.next();
            String pcvKey = newPcv.getResourceId() + newPcv.getCellId() + newPcv.getOwnerId();

            PlannedCellValue oldPcv = oldPcvs.get(pcvKey);
            if (oldPcv == null) {
                insertPcvs.addPlannedCellValue(pcvKey, newPcv);
            }
            else {
                if (!oldPcv.getValue().equals(newPcv.getValue())) {
                    updatePcvs.addPlannedCellValue(pcvKey, newPcv);
                }
            }
            // Every matched key is removed, so what is left in oldPcvs are stored cells no longer
            // planned, and those are deleted next.
            oldPcvs.removePlannedCellValue(pcvKey);
        }

        // Deletes come before inserts, so the stored cells end up as exactly the new set.
        DatabaseDaoFactory.getInstance().getPlannedCellValueDao().delete(oldPcvs);
        DatabaseDaoFactory.getInstance().getPlannedCellValueDao().insert(insertPcvs);

        citer = updatePcvs.getAllIter();
        while (citer.hasNext()) {
            PlannedCellValue pcv = (PlannedCellValue) citer.next();
            DatabaseDaoFactory.getInstance().getPlannedCellValueDao().update(pcv);
        }

        boolean hasProjectComponentChanged = false;

        if (frontLoadType.contains("FRONT_TOTAL")) {
            if (!"FRONT_TOTAL".equals(pc.getWorkloadDistModel())) {
                pc.setWorkloadDistModel("FRONT_TOTAL");
                hasProjectComponentChanged = true;
            }
            // Any front-load type without DURATION drops the target-date dependency so the
            // computed dates stand on their own.
            if (!frontLoadType.contains("DURATION") && !"".equals(pc.getTargetDateDependency())) {
                pc.setTargetDateDependency("");
                hasProjectComponentChanged = true;
            }
        }
        else if (frontLoadType.contains("FRONT_AVAIL")) {
            if (!"FRONT_AVAIL".equals(pc.getWorkloadDistModel())) {
                pc.setWorkloadDistModel("FRONT_AVAIL");
                hasProjectComponentChanged = true;
            }
            if (!frontLoadType.contains("DURATION") && !"".equals(pc.getTargetDateDependency())) {
                pc.setTargetDateDependency("");
                hasProjectComponentChanged = true;
            }

        }
        else {
            if (!"".equals(pc.getWorkloadDistModel())) {
                pc.setWorkloadDistModel("");
                hasProjectComponentChanged = true;
            }
            // Other types keep only the start-based dependency written by the duration
            // recalculation.
            if (!(pc.getTargetDateDependency().equals("000000000000000000000000_START")) && !"".equals(pc.getTargetDateDependency())) {
                pc.setTargetDateDependency("");
                hasProjectComponentChanged = true;
            }
        }
        if (!estimatedStartDate.equals(pc.getStartDate())) {
            pc.setStartDate(estimatedStartDate);
            hasProjectComponentChanged = true;
        }
        if (!estimatedTargetDate.equals(pc.getTargetDate())) {
            pc.setTargetDate(estimatedTargetDate);
            hasProjectComponentChanged = true;
        }
        // The component is written once, and only when a model, dependency or date actually
        // changed.
        if (hasProjectComponentChanged) {
            LegaDBHelper.persistProjectComponentODBC(pc);
        }
    }


    /**
     * Passes an empty string as the last argument.
     */
    public void removeProjectComponent(String userId, String projectId, String componentId) throws InvalidParameterPassedException {
        removeProjectComponent(userId, projectId, componentId, "");
    }

    /**
     * Remove a project component - if the current component has children, then remove them all too
     * @param userId
     * @param projectId
     * @param componentId
     * @param deleteMode
     * @throws InvalidParameterPassedException if projectId or componentId is null
     */
    public void removeProjectComponent( String userId, String projectId, String componentId, String deleteMode )
              throws InvalidParameterPassedException
    {
        if ((projectId == null ) || (componentId == null)) {
        	throw new InvalidParameterPassedException( "Method: removeProjectComponent failed. Invalid parameter passed." );
        }

        Project proj = getProject( projectId );
        // A missing project or component ends the call quietly with no deletes and no
        // notifications; only null ids raise an exception.
        if (proj == null) return;

        // Get the project's component set
        new TempoCache();
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap( projectId );
        // The lookup goes through the local hash map, the same map the later removals edit, so the
        // component and its descendants are found and dropped in one consistent view.
        ProjectComponent pc = pcs.getLocalHashMap().get( componentId );  // Use local hashmap access!!
        if (pc == null) return;
        
        // Notify TeamFocus of the task deletion
		TeamFocusEventHandler.onTaskDeletion(componentId);
        
        // Determine which metrics are summarized at task level
    	boolean resourceModelSD = false;
    	// Each of the six flags follows the same rule: a project override of "TaskLevel" wins
    	// outright, otherwise the admin core data summary type decides. Only flagged metrics are
    	// captured and compared below.
    	if ("TaskLevel".equals(proj.getSDOverride())) {
    		resourceModelSD = true;
    	}
    	else {
        	LegaQuestion cdata = adminCube.getCoreData( "StartDate" );
        	if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals( "TaskLevel" ))) {
        		// The global TaskLevel setting applies only when the project override is empty;
        		// any other non-empty override leaves the flag false. A null override from the
        		// project would throw here, since only the first check uses a null-safe equals.
        		if (proj.getSDOverride().length() == 0) resourceModelSD = true;
        	}
    	}
    	boolean resourceModelCD = false;
    	if ("TaskLevel".equals(proj.getCDOverride())) {
    		resourceModelCD = true;
    	}
    	else {
        	LegaQuestion cdata = adminCube.getCoreData( "CompletionDate" );
        	if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals( "TaskLevel" ))) {
        		if (proj.getCDOverride().length() == 0) resourceModelCD = true;
        	}
    	}
    	boolean resourceModelPM = false;
    	if ("TaskLevel".equals(proj.getPMOverride())) {
    		resourceModelPM = true;
    	}
    	else {
        	LegaQuestion cdata = adminCube.getCoreData( "PlannedManHours" );
        	if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals( "TaskLevel" ))) {
        		if (proj.getPMOverride().length() == 0) resourceModelPM = true;
        	}
    	}
    	boolean resourceModelSM = false;
    	if ("TaskLevel".equals(proj.getSMOverride())) {
    		resourceModelSM = true;
    	}
    	else {
        	LegaQuestion cdata = adminCube.getCoreData( "SpentManHours" );
        	if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals( "TaskLevel" ))) {
        		if (proj.getSMOverride().length() == 0) resourceModelSM = true;
        	}
    	}
    	boolean resourceModelPC = false;
    	if ("TaskLevel".equals(proj.getPCOverride())) {
    		resourceModelPC = true;
    	}
    	else {
        	LegaQuestion cdata = adminCube.getCoreData( "PlannedCost" );
        	if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals( "TaskLevel" ))) {
        		if (proj.getPCOverride().length() == 0) resourceModelPC = true;
        	}
    	}
    	boolean resourceModelSC = false;
    	if ("TaskLevel".equals(proj.getSCOverride())) {
    		resourceModelSC = true;
    	}
    	else {
        	LegaQuestion cdata = adminCube.getCoreData( "SpentCost" );
        	if ((cdata != null) && (cdata.getLegaSummaryTypeId().equals( "TaskLevel" ))) {
        		if (proj.getSCOverride().length() == 0) resourceModelSC = true;
        	}
    	}

    	// Snag the current metric values before the removal
        String origSD = "";
        String nvalSD = "";
    	if (resourceModelSD) {
    		// Metric values are read before any row is deleted so they can be compared with the
    		// values read again after the removal; moving this capture below the deletes would
    		// make every comparison equal and suppress the notifications.
    		java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(projectId);
    		origSD = (sd != null) ? DateFormatUtil.dateToString(sd) : "";
    	}
        String origCD = "";
        String nvalCD = "";
    	if (resourceModelCD) {
    		java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(projectId);
    		origCD = (cd != null) ? DateFormatUtil.dateToString(cd) : "";
    	}
        String origPM = "";
        String nvalPM = "";
    	if (resourceModelPM) {
    		BigDecimal pmh = MetricFactory.getPlannedHoursMetric().getPlannedHours(projectId);
    		origPM = (pmh != null) ? NumberFormatUtil.decimalNumber(pmh.doubleValue(), false ) : "";
    	}
        String origSM = "";
        String nvalSM = "";
    	if (resourceModelSM) {
    		BigDecimal smh = MetricFactory.getSpentHoursMetric().getSpentHours(projectId);
    		origSM = (smh != null) ? NumberFormatUtil.decimalNumber(smh.doubleValue(), false ) : "";
    	}
        String origPC = "";
        String nvalPC = "";
    	if (resourceModelPC) {
    		Money pcm = MetricFactory.getPlannedCostMetric().getPlannedCost( projectId );
    		origPC = (pcm != null) ? NumberFormatUtil.decimalNumber(pcm.getAmount().doubleValue(), false ) : "";
    	}
        String origSC = "";
        String nvalSC = "";
    	if (resourceModelSC) {
    		Money scm = MetricFactory.getSpentCostMetric().getSpentCost( projectId );
    		origSC = (scm != null) ? NumberFormatUtil.decimalNumber(scm.getAmount().doubleValue(), false ) : "";
    	}
        
        // Remove from the parent's child list
        if ( pc.getParentId().length() > 0)
        {
            // The parent's child list is rebuilt without this id and saved, so the parent no
            // longer points at a component that is about to be deleted.
            ProjectComponent pcParent = pcs.get( pc.getParentId() );
            if ( pcParent != null )
            {
                HashMap childMap = CommonFunctions.hashMapFromList( pcParent.getChildList() );
                childMap.remove( componentId );
                pcParent.setChildList( CommonFunctions.listFromHashMap( childMap ) );
                DatabaseDaoFactory.getInstance().getProjectComponentDao().update( pcParent );
            }
        }

        // Obtain the ids of all descendants and delete them
        Vector childList = CommonFunctions.getAllChildrenIds(pcs, pc);
        int childListSize = childList.size();
        for (int c = 0; c < childListSize; c++)
        {
            String cId = (String) childList.elementAt(c);
            ProjectComponent pChild = pcs.get( cId );
            if ( pChild != null )
            {
                // A descendant id missing from the set is skipped for the database delete but
                // still removed from the local map.
                DatabaseDaoFactory.getInstance().getProjectComponentDao().delete( pChild.getProjectId(), pChild.getComponentId() );
            }
            
            // Remove child from the local hashmap
            pcs.getLocalHashMap().remove( cId );
        }
        
        // Finally remove the node
        pcs.getLocalHashMap().remove( componentId );
        // The node itself is deleted only after all of its descendants.
        DatabaseDaoFactory.getInstance().getProjectComponentDao().delete( pc.getProjectId(), pc.getComponentId() );
        
        // Clear any new task tracking
        LegaTrackerHelper.clearNewTaskId( pc.getOwnerId(), projectId, componentId );

        // Log the deletion in the project change log
        logProjectChange( userId, projectId, CommonAdminHelper.getDisplayLabel("ProjectTask") + " Deleted: " + pc.getComponentName(), "", "" );
        	
        // Snag the display String names
        String labelSD = "Start Date";
        String labelCD = "Completion Date";
        String labelPM = "Total " + CommonFormatHelper.getDisplayReadyLabel( "ManHours" );
        // The result of this call is discarded, so labelPM keeps its "Total" form; the same holds
        // for labelSM below. None of the six labels is used later in this method.
        if (CommonAdminHelper.getNotUsed("PlannedManHours").length() == 0) CommonFormatHelper.getDisplayReadyLabel( "PlannedManHours" );
        String labelSM = "Spent " + CommonFormatHelper.getDisplayReadyLabel( "ManHours" );
        if (CommonAdminHelper.getNotUsed("SpentManHours").length() == 0) CommonFormatHelper.getDisplayReadyLabel( "SpentManHours" );
        String labelPC = "Total " + CommonFormatHelper.getDisplayReadyLabel( "Cost" );
        if (CommonAdminHelper.getNotUsed("PlannedCost").length() == 0) labelPC = CommonFormatHelper.getDisplayReadyLabel( "PlannedCost" );
        String labelSC = "Spent " + CommonFormatHelper.getDisplayReadyLabel( "Cost" );
        if (CommonAdminHelper.getNotUsed("SpentCost").length() == 0) labelSC = CommonFormatHelper.getDisplayReadyLabel( "SpentCost" );

        // Create notification for StartDate changes (only if summarized at task level)
        if (resourceModelSD) {
        	// Read the new value after the removal
        	java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(projectId);
        	// Values are compared as formatted strings, so a change that does not alter the
        	// formatted text raises no notification. A value that becomes null turns into an empty
        	// string and still counts as a change.
        	nvalSD = (sd != null) ? DateFormatUtil.dateToString(sd) : "";
        	if (!nvalSD.equals(origSD)) {
        		// Dates use notification code 10, hours use 9 and costs use 8; the type label set
        		// next names the specific metric.
        		InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.DATE_CHANGE, proj.getId(), proj.getName(), userId, origSD, nvalSD);
        		info.setNotificationType( CommonAdminHelper.getDisplayLabel("StartDate") );
        		notificationManager.addNotification( info );
        	}
        }

        // Create notification for CompletionDate changes (only if summarized at task level)
        if (resourceModelCD) {
        	// Read the new value after the removal
        	java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(projectId);
        	nvalCD = (cd != null) ? DateFormatUtil.dateToString(cd) : "";
        	if (!nvalCD.equals(origCD)) {
        		InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.DATE_CHANGE, proj.getId(), proj.getName(), userId, origCD, nvalCD);
        		info.setNotificationType( CommonAdminHelper.getDisplayLabel("CompletionDate") );
        		notificationManager.addNotification( info );
        	}
        }

        // Create notification for PlannedManHour changes (only if summarized at task level)
        if (resourceModelPM) {
        	// Read the new value after the removal
        	BigDecimal pmh = MetricFactory.getPlannedHoursMetric().getPlannedHours(projectId);
        	nvalPM = (pmh != null) ? NumberFormatUtil.decimalNumber(pmh.doubleValue(), false) : "";
        	if (!nvalPM.equals(origPM)) {
        		InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.MAN_HOUR_CHANGE, proj.getId(), proj.getName(), userId, origPM, nvalPM);
        		info.setNotificationType( CommonAdminHelper.getDisplayLabel("PlannedManHours") );
        		notificationManager.addNotification( info );
        	}
        }

        // Create notification for SpentManHour changes (only if summarized at task level)
        if (resourceModelSM) {
        	// Read the new value after the removal
        	BigDecimal smh = MetricFactory.getSpentHoursMetric().getSpentHours(projectId);
        	nvalSM = (smh != null) ? NumberFormatUtil.decimalNumber(smh.doubleValue(), false) : "";
        	if (!nvalSM.equals(origSM)) {
        		InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.MAN_HOUR_CHANGE, proj.getId(), proj.getName(), userId, origSM, nvalSM);
        		info.setNotificationType( CommonAdminHelper.getDisplayLabel("SpentManHours") );
        		notificationManager.addNotification( info );
        	}
        }
        
        // Create notification for PlannedCost changes (only if summarized at task level)
        if (resourceModelPC) {
        	// Read the new value after the removal
        	Money pcm = MetricFactory.getPlannedCostMetric().getPlannedCost( projectId );
        	nvalPC = (pcm != null) ? NumberFormatUtil.decimalNumber(pcm.getAmount().doubleValue(), false) : "";
        	if (!nvalPC.equals(origPC)) {
        		InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.BUDGET_CHANGE, proj.getId(), proj.getName(), userId, origPC, nvalPC);
        		info.setNotificationType( CommonAdminHelper.getDisplayLabel("PlannedCost") );
        		notificationManager.addNotification( info );
        	}
        }

        // Create notification for SpentCost changes (only if summarized at task level)
        if (resourceModelSC) {
        	// Read the new value after the removal
        	Money scm = MetricFactory.getSpentCostMetric().getSpentCost( projectId );
        	nvalSC = (scm != null) ? NumberFormatUtil.decimalNumber(scm.getAmount().doubleValue(), false) : "";
        	if (!nvalSC.equals(origSC)) {
        		InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.BUDGET_CHANGE, proj.getId(), proj.getName(), userId, origSC, nvalSC);
        		info.setNotificationType( CommonAdminHelper.getDisplayLabel("SpentCost") );
        		notificationManager.addNotification( info );
        	}
        }

        // ***Remove any resourcing rows tied to this task (cascade delete) ***
        DatabaseDaoFactory.getInstance().getTimeCellValueDao().remove( projectId, componentId );
        DatabaseDaoFactory.getInstance().getPlannedCellValueDao().remove( projectId, componentId );
        DatabaseDaoFactory.getInstance().getRemainingCellValueDao().remove( projectId, componentId );
        DatabaseDaoFactory.getInstance().getTaskResourceDao().delete(projectId, componentId);
    }

	// Small wrapper to get taskInParentPath
	public boolean taskInParentPath( String projectId, String childId, String parentId )
	{
		return LegaTaskHelper.taskInParentPath( projectId, childId, parentId );
	}
	
	// Small wrapper to get mirror projectIds
 	public Vector getMirrorInterDependencyIdVector( String projectId )
	{
		// Only MirrorTasks dependencies are kept, and a target equal to the project itself or a
		// null target is left out. Duplicate targets are added as often as they occur.
		List<InterDependency> idSet = ServiceFactory.getInstance().getProjectService().findInterDependencies( projectId );
		Vector projectIds = new Vector();
		for( InterDependency iDep : idSet )
		{
			if ( "MirrorTasks".equals( iDep.getTypeId() ) )
			{
				if ( ((iDep.getTargetId() != null) && (!iDep.getTargetId().equals( projectId ))) )
				{
					projectIds.add( iDep.getTargetId() );
				}
			}
		}
		return projectIds;
	}

 	public ProjectComponentSet getProjectComponentSetMirrorRollup( String projectID )
 	{
 		// Set the list based on the statusRollup
 		Project currentProject = getProject( projectID );
 		// The project's resource rollup status list is turned into a comma-separated string and
 		// passed with an empty second argument. A missing project throws here, since the result of
 		// getProject is used without a null check.
 		String statusRollupList = StringUtil.convertListToCsv(Project.convertToStringList(currentProject.getResourceRollupStatusList()));
        return getProjectComponentSetMirrorRollup( projectID, "", statusRollupList );
 	}
 	
 	public String getTaskCoreData( ProjectComponent pc, String coreData, Cache dCache )
 	{
 		return LegaTaskHelper.getTaskCoreData( pc, coreData, dCache );
 	}

    public ProjectComponentSet getProjectComponentSet(String projectId) {
        Cache dCache = new TempoCache();
		return getProjectComponentSet(projectId,"DONTCARE",dCache);
    }

    public ProjectComponentSet getProjectComponentSet(String projectId, String userId, Cache dCache) {
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
		Iterator<ProjectComponent> iter = pcs.getAllIter();
		while (iter.hasNext()) {
			ProjectComponent pc = iter.next();
			// This changes the cached set itself, so callers that read the same project share the
			// refreshed task data.
			CommonFunctions.setLatestTaskData(pcs,userId,pc,dCache);
		}
        return pcs;
    }

    public ProjectComponentSet getProjectComponentSet(String userId, String viewId, String projectId) {
        Cache dCache = new TempoCache();
		return getProjectComponentSet(userId, viewId, projectId, dCache);
	}

    public ProjectComponentSet getProjectComponentSet(String userId, String viewId, String projectId, Cache dCache) {
        ProjectComponentSet pcs = getProjectComponentSetNoDateLoad(userId, viewId, projectId);

		Iterator<ProjectComponent> iter = pcs.getAllIter();
		while (iter.hasNext()) {
			ProjectComponent pc = iter.next();
			// Components whose project ID starts with "TYPE_" get their dates and figures from
			// LegaTaskHelper; all others come from the task metric. A missing metric or a missing
			// field becomes an empty string.
			if (pc.getProjectId().startsWith("TYPE_")) {
				pc.setStartDate(LegaTaskHelper.getTaskStartDate(pc, dCache));
				pc.setTargetDate(LegaTaskHelper.getTaskTargetDate(pc, dCache));
				pc.setPlannedCost(LegaTaskHelper.getTaskCoreData(pc, userId, "PlannedCost", false, dCache));
				pc.setSpentCost(LegaTaskHelper.getTaskCoreData(pc, userId, "SpentCost", false, dCache));
				pc.setPlannedManHours(LegaTaskHelper.getTaskCoreData(pc, "PlannedManHours", dCache));
				pc.setSpentManHours(LegaTaskHelper.getTaskCoreData(pc, "SpentManHours", dCache));
				pc.setPercentage(LegaTaskHelper.getTaskCoreData(pc, "Percentage", dCache));
			} else {
				TaskMetric tm = getTaskMetric(pc.getProjectId(), pc.getComponentId());
				pc.setStartDate(tm == null ? "" : (tm.getTaskStartDate()==null ? "" : DateFormatUtil.dateToString(tm
						.getTaskStartDate())));
				pc.setTargetDate(tm == null ? "" : (tm.getTaskTargetDate()==null ? "" : DateFormatUtil.dateToString(tm
						.getTaskTargetDate())));
				pc.setPlannedCost(tm == null ? "" : (tm.getPlannedCost() == null ? "" : tm.getPlannedCost().toString()));
				pc.setSpentCost(tm == null ? "" : (tm.getSpentCost() == null ? "" : tm.getSpentCost().toString()));
				pc.setPlannedManHours(tm == null ? "" : (tm.getPlannedManHours() == null ? "" : StringUtil.parseBigDecimal(
						tm.getPlannedManHours(), 2)));
				pc.setSpentManHours(tm == null ? "" : (tm.getSpentManHours() == null ? "" : StringUtil.parseBigDecimal(tm.getSpentManHours(), 2)));
				pc.setPercentage(tm == null ? "" : (tm.getPercentage() == null ? "" : StringUtil.parseBigDecimal(tm.getPercentage(), 2)));
			}
		}
       
        return pcs;
    }

	/**
	 * Retrieve the spent manhours from the project timesheet for a specific resource
	 * using the project component id and resource Teamfocus userId
	 * 
	 * @param pc - the project component (task)
	 * @param tr - one taskresource for component (for single user)
	 * @return String - sum of hours for user and task, formatted with two decimals
	 */
	public String getTimesheetSpentManHours(ProjectComponent pc, TaskResource tr) {
		if (pc != null && tr != null) {
			TimeCellValueSet tcvs = getTimeCellValueSet(pc.getProjectId(), pc.getComponentId());
			Project proj = ServiceFactory.getInstance().getProjectService().getProject(pc.getProjectId());
			if (proj == null) {
				// An unknown project reports zero hours rather than failing.
				return("0");
			}
			boolean approvedTimeOnly = false;
			// Under the "Approved" timesheet model, only approved time cells are added to the sum.
			if ("Approved".equals(proj.getTimesheetModel())) {
				approvedTimeOnly = true;
			}
			double sum = 0;  // number of spent hours
			double thisVal = 0;
			boolean applicable = false; // user/date value in list
			Iterator iter = tcvs.getAllIter();
			while (iter.hasNext()) {
				TimeCellValue tcv = (TimeCellValue)iter.next();
				if (approvedTimeOnly) {
					tcv.getCellId();
					if (!isApprovedTimeCellValue(tcv)) {
						continue;
					}
				}
				applicable = false;
				// Check for resource id from resource ID list if possible
				if (tr.getResourceId().length() == 26 && tr.getResourceId().startsWith("2")) {
					String res_id = tr.getResourceId().substring(2,14);
					if (tcv.getResourceId().equals(res_id)) { // test role user id - retained from old resource
						if (tr.getUserId().equals(tcv.getOwnerId())) {
							applicable = true;
						}
					} else {	// test cross for resources that have changed
						if (tr.getUserId().equals(tcv.getOwnerId()) && tcv.getResourceId().equals(res_id)) {
							applicable = true;
						}
					}
				} else {
					if (tcv.getResourceId().equals(tr.getResourceId())) {
						applicable = true;
					}
				}
				// Fallback for user IDs starting with "2": a plain match on resource ID counts
				// even if the owner differs.
				if (!applicable && tr.getUserId().startsWith("2") && tcv.getResourceId().equals(tr.getResourceId()) ) {
					// Final try to match to old format resource user
					applicable = true;
				}
				if (!applicable) {
					continue;
				}
				// Each value is parsed through StringHelper, so blank or non-numeric cells go
				// through its parse rules before the sum; the result is given to two decimals.
				thisVal = StringHelper.parseDouble(tcv.getValue());
				sum += thisVal;
			}
            return(CommonFormatHelper.formatDoublePrecision(sum,2));
		}
		return "0";
	}

    public ProjectComponentSet getProjectComponentSetFromHashMap(String projectId) {
        // The component set is cached per project under "projectComponent." plus the ID. An empty
        // set is cached too, so a project with no components is not loaded again.
        ProjectComponentSet pcs = (ProjectComponentSet) TempoContext.getContextCache().get("projectComponent." + projectId);
        if (pcs == null) {
            pcs = initProjectComponent(projectId);
            if (pcs == null) {
                pcs = new ProjectComponentSet();
            }
            TempoContext.getContextCache().put("projectComponent."+projectId, pcs);
        }
        return pcs;
    }

    public ProjectComponentSet getProjectComponentSetNoDateLoad(String userId, String viewId, String projectId) {
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
        
        // Filter "000000000001" means all tasks. It is also used when no sort is stored or the
        // stored filter ID is empty.
        String taskFilterId = "000000000001";
        LegaSort legaSort = adminCube.getLegaSort(userId,viewId);
        if (legaSort != null) {
            taskFilterId = legaSort.getTaskFilterId();
            
        }
        if (taskFilterId.length() == 0) {
            taskFilterId = "000000000001";
        }
        ProjectComponentSet pcsNew = new ProjectComponentSet();
        new TempoCache();

        Iterator<ProjectComponent> iter = pcs.getAllIter();
        while (iter.hasNext()) {
            ProjectComponent pc = iter.next();
            // Filters compare the equivalent status, where "000000000001" is active,
            // "000000000002" pending, "000000000003" complete and "000000000004" cancelled.
            String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId(pc.getStatusId());
            if (!taskFilterId.equals("000000000001")) {  // All Tasks
                if (taskFilterId.equals("000000000002")) {
                    // Not complete
                    if (!effectiveStatusId.equals("000000000001")) {
                        continue;
                    }
                } else
                if (taskFilterId.equals("000000000009")) {
                    // Active & Pending
                    if (!effectiveStatusId.equals("000000000001") &&
                        !effectiveStatusId.equals("000000000002")) {
                        continue;
                    }
                } else
                if (taskFilterId.equals("000000000003")) {
                    // Ready to start
                    boolean keepThis = false;
                    if (effectiveStatusId.equals("000000000002")) {  // Pending
                        keepThis = true;
                    } else
                    if (effectiveStatusId.equals("000000000001")) {  // Active
                        // Active tasks with no start date pass the ready-to-start filter.
                        // Otherwise dates are reloaded from the metrics, and a task passes if it
                        // starts within 30 days from today, including past start dates.
                        if (pc.getStartDate().length() == 0) {
                            keepThis = true;
                        } else {                            
                            java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(pc.getProjectId(),pc.getComponentId());
                            String startDate = null != sd ? DateFormatUtil.dateToString(sd) : "";
                            java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(pc.getProjectId(),pc.getComponentId());
                            String targetDate = null != cd ? DateFormatUtil.dateToString(cd) : "";
                            pc.setStartDate(startDate);
                            pc.setTargetDate(targetDate);

                            String today = CommonFormatHelper.getDate();
                            if (today.compareTo(pc.getStartDate()) >= 0) {
                                keepThis = true;
                            } else {
                                String futureDate = ComputationMath.dateAdd(today, "30");
                                if (futureDate.compareTo(pc.getStartDate()) >= 0) {
                                    keepThis = true;
                                }
                            }
                        }
                    }
                    if (!keepThis) {
                        continue;
                    } 
                } else
                if (taskFilterId.equals("000000000004")) {
                    // Pending
                    if (!effectiveStatusId.equals("000000000002")) {
                        continue;
                    }
                } else
                if (taskFilterId.equals("000000000005")) {
                    // Expired
                    // This boolean logic needs some cleanup - the only thing that should be
                    // required here is to determine if either or both are true and then go on.
                    // Prior conditional setting is somewhat duplicative.
                    boolean expiredStart = false;
                    boolean expiredTarget = false;                            
                    java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(pc.getProjectId(),pc.getComponentId());
                    String startDate = null != sd ? DateFormatUtil.dateToString(sd) : "";
                    java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(pc.getProjectId(),pc.getComponentId());
                    String targetDate = null != cd ? DateFormatUtil.dateToString(cd) : "";
                    pc.setStartDate(startDate);
                    pc.setTargetDate(targetDate);
                    String today = CommonFormatHelper.getDate();
                    // Expired means an active task whose start date has passed, or an active or
                    // pending task whose target date has passed. Empty dates never count as
                    // expired.
                    if ((effectiveStatusId.equals("000000000001") && pc.getStartDate().length() > 0 && pc.getStartDate().compareTo(today) < 0)) {
                        expiredStart = true;
                    }
                    if (((effectiveStatusId.equals("000000000001") || effectiveStatusId.equals("000000000002"))&& pc.getTargetDate().length() > 0 && pc.getTargetDate().compareTo(today) < 0)) {
                        expiredTarget = true;
                    }
                    if (expiredStart || expiredTarget) {
                    } else {
                        continue;
                    }
                } else
                if (taskFilterId.equals("000000000006")) {
                    // Updated in the last 14 days
                    String lastUpdated = pc.getLastUpdated();
                    if (lastUpdated.length() == 0) {
                        continue;
                    }

                    String today = CommonFormatHelper.getDate();
                    // Tasks with no last-updated date are dropped.
                    String fourteenDaysBack = ComputationMath.dateAdd(today,"-14");
                    if (fourteenDaysBack.compareTo(lastUpdated)>0) {
                        continue;
                    }
                } else
                if (taskFilterId.equals("000000000007")) {
                    // Complete
                    if (!effectiveStatusId.equals("000000000003")) {
                        continue;
                    }
                } else
                if (taskFilterId.equals("000000000008")) {
                    // Cancelled
                    if (!effectiveStatusId.equals("000000000004")) {
                        continue;
                    }
                } else
                if (taskFilterId.equals("0000000000010")) {
                    // Last week activity
                    String today = CommonFormatHelper.getDate();
                    String pastDate7 = ComputationMath.dateAdd(today, "-7");
                    boolean keepThis = false;
                    // Keeps tasks whose target date is from 7 days ago through today, both ends
                    // included.
                    if (pc.getTargetDate().length() > 0 &&
                            today.compareTo(pc.getTargetDate()) >= 0 &&
                            pc.getTargetDate().compareTo(pastDate7) >= 0) {
                        keepThis = true;
                    }

                    if (!keepThis) {
                        continue;
                    } 
                } else
                if (taskFilterId.equals("0000000000011")) {
                    // Next week activity
                    String today = CommonFormatHelper.getDate();
                    String futureDate7 = ComputationMath.dateAdd(today, "7");
                    boolean keepThis = false;
                    // Keeps tasks whose target date is from today through 7 days ahead, both ends
                    // included.
                    if (pc.getTargetDate().length() > 0 &&
                            today.compareTo(pc.getTargetDate()) <= 0 &&
                            futureDate7.compareTo(pc.getTargetDate()) >= 0) {
                        keepThis = true;
                    }
                    if (!keepThis) {
                        continue;
                    } 
                }
            }
            // The filtered set holds the same component objects as the cache, so later setters on
            // them also change the cached set.
            pcsNew.addProjectComponent(pc.getComponentId(),pc);
        }
        
        return pcsNew;
    }
    
    // runningIDs holds the projects already being rolled up on this path; a project
    // found there again yields an empty set, which stops circular interdependencies.
    public ProjectComponentSet getProjectComponentSetMirrorRollup(
            String projectID, String runningIDs, String statusRollupList) {
        // A plain substring test, so an ID contained in a longer ID on the path also counts as
        // already visited and yields an empty set.
        if (runningIDs.indexOf(projectID) != -1) {
            return new ProjectComponentSet();
        }
        if (runningIDs.length() == 0) {
            runningIDs = projectID;
        } else {
            runningIDs += "," + projectID;
        }
        ProjectComponentSet pcs = getProjectComponentSet(projectID);

        Vector projectIds = getMirrorInterDependencyIdVector(projectID);
        // Task numbers for mirrored tasks continue after the local task count, so a project with
        // 12 tasks numbers its first parent 13 and that parent's first task 14.
        int lastTaskNumber = pcs.getLocalHashMap().size()+0;
        int projectIdsSize = projectIds.size();
        if (projectIdsSize > 0) {
            ProjectComponentSet pcsNew = new ProjectComponentSet();
            Iterator<ProjectComponent> iter = pcs.getAllIter();
            while (iter.hasNext()) {
                ProjectComponent pc = iter.next();
                ProjectComponent pcNew = pc.copyStringAttrs();
                LegaTaskHelper.setTaskResourceSetFromLists(pcNew,false);
                pcsNew.addProjectComponent(pcNew.getComponentId(), pcNew);
            }
            // nextId starts at the highest local ID and is incremented before each use, so the
            // parent IDs from successive source projects stay distinct.
            long nextId = pcs.getHighestID();
            for (int i=0; i < projectIdsSize; i++) {
                String sourceId = (String) projectIds.elementAt(i);
                Project targetProject = null;
                try {
                    // A lookup failure only leaves the parent's name empty; the roll-up for this
                    // source project still goes on.
                    targetProject = getProject(sourceId);
                } catch (Exception me) {
                    targetProject = null;
                }
                ProjectComponentSet pcsRollup = getProjectComponentSetMirrorRollup(sourceId,runningIDs,statusRollupList);
                // Source projects that are empty or already on the running path add no parent
                // task.
                if (pcsRollup == null ||
                   pcsRollup.getLocalHashMap().size()==0) {
                    continue;
                }
                ProjectComponent pcParent = new ProjectComponent();
                String s;
                lastTaskNumber++;
                s = (++nextId) + "";
                // The parent ID is "99" plus the next number above the highest existing ID,
                // zero-padded to ten digits; nextId 57 gives "990000000058". It assumes the number
                // has at most ten digits, since a longer one makes the repeat count negative.
                pcParent.setComponentId("99" + StringHelper.repeatedString("0", 10 - s.length()) + s);
                pcParent.setProjectId(projectID);
                pcParent.setExternalId(sourceId);
                // Fills the twelve-digit component part with zeros so the parent's sync data is
                // never null.
                pcParent.setSyncData(sourceId + "000000000000"); // must not be null
                pcParent.setTypeName("External " + CommonAdminHelper.getDisplayLabel("Project"));
                pcParent.setComponentName(targetProject != null ? targetProject.getName() : "");
                pcParent.setTaskNumber(lastTaskNumber + "");

                pcsNew.addProjectComponent(pcParent.getComponentId(), pcParent);

                HashMap dependencyMap = new HashMap();
                Vector topLevelTasks = new Vector();
                // Tasks are walked in ascending numeric task-number order, so mirrored tasks keep
                // the source project's ordering when renumbered.
                Vector sortedKeys = pcsRollup.sortObjects("_NUM_TaskNumber", true);
                int sortedKeysSize = sortedKeys.size();

                double rollPMH = 0;
                double rollSMH = 0;
                double rollPC = 0;
                double rollSC = 0;
                String rollStartDate = "";
                String rollTargetDate = "";

                for (int j = 0; j < sortedKeysSize; j++) {
                    ProjectComponent pc = pcsRollup.getLocalHashMap().get(sortedKeys.elementAt(j));
                    ProjectComponent pcNew = pc.copyStringAttrs();
                    if (pcNew.getParentId().length() == 0) {
                        topLevelTasks.add(pcNew);
                    }

                    // Handle the overall roll-up
                    // The else test is to prevent null fields from blowing up the display
                    if (pcNew.getParentId().length() == 0) {
                        Cache dCacheFake = new TempoCache();
                        dCacheFake.put("ROLLUP_STATUS_LIST",statusRollupList);
						String testPMH = "";
						BigDecimal pmh = MetricFactory.getPlannedHoursMetric().getPlannedHours(pcNew.getProjectId(),pcNew.getComponentId());
						testPMH = null != pmh ? NumberFormatUtil.decimalNumber(pmh.doubleValue(),false) : "";
                        pcNew.setPlannedManHours(testPMH);
                        double thisPMH = 0;
                        try {
                            if (testPMH.length() > 0) {
                                thisPMH = StringHelper.parseDouble(testPMH);
                            } else {
                                thisPMH = StringHelper.parseDouble(pcNew.getPlannedManHours());
                            }
                        } catch (Exception se) { }
                        rollPMH += thisPMH;

						String testSMH = "";
						// Spent hours are read from the planned-hours metric here, the same as the
						// planned hours above. rollSMH therefore sums planned values.
						BigDecimal smh = MetricFactory.getPlannedHoursMetric().getPlannedHours(pcNew.getProjectId(),pcNew.getComponentId());
						testSMH = null != smh ? NumberFormatUtil.decimalNumber(smh.doubleValue(),false) : "";
                        pcNew.setSpentManHours(testSMH);
                        double thisSMH = 0;
                        try {
                            if (testSMH.length() > 0) {
                                thisSMH = StringHelper.parseDouble(testSMH);
                            } else {
                                thisSMH = StringHelper.parseDouble(pcNew.getSpentManHours());
                            }
                        } catch (Exception se) { }
                        rollSMH += thisSMH;

                        double thisPC = StringHelper.parseDouble(pcNew.getPlannedCost());
                        rollPC += thisPC;
                        double thisSC = StringHelper.parseDouble(pcNew.getSpentCost());
                        rollSC += thisSC;
                        
                        // Keeps the earliest non-empty start date. Comparing strings works only
                        // when the date format sorts lexically, such as year-month-day.
                        if (pcNew.getStartDate().length() > 0 &&
                            (rollStartDate.length() == 0 ||
                            rollStartDate.compareTo(pcNew.getStartDate()) > 0)) {
                            rollStartDate = pcNew.getStartDate();
                        }
                        // Keeps the latest non-empty target date, under the same string-ordering
                        // assumption as the start date.
                        if (pcNew.getTargetDate().length() > 0 &&
                            (rollTargetDate.length() == 0 ||
                            rollTargetDate.compareTo(pcNew.getTargetDate()) < 0)) {
                            rollTargetDate = pcNew.getTargetDate();
                        }
                    }

                    pcNew.setStartDateDependency("");
                    pcNew.setStartDateDependencyAdjustment("0");
					// A target dependency is kept only when it is exactly the "_START" marker with
					// adjustment "0"; every other external dependency is cleared because it would
					// point into the source project.
					if (!"000000000000000000000000_START".equals(pcNew.getTargetDateDependency()) ||
					    !"0".equals(pcNew.getTargetDateDependencyAdjustment().trim())) {
					    pcNew.setTargetDateDependency("");
					}
                    pcNew.setTargetDateDependencyAdjustment("0");
                    pcNew.setAdvancedIds(""); // external dependencies with advanced format - for now just clear

                    lastTaskNumber++;
                    // Mirrored tasks keep the source ID with its first character replaced by "9",
                    // so "000000000123" becomes "900000000123". Two source projects with IDs that
                    // differ only in that first character would collide in pcsNew.
                    pcNew.setComponentId("9" + pc.getComponentId().substring(1));
                    pcNew.setExternalId(sourceId);
                    pcNew.setProjectId(projectID);
                    // Maps each source component ID to its mirrored ID so fixDependencyMap can
                    // rewrite dependencies within the mirrored tasks. It must be filled before
                    // fixDependencyMap runs for this source project.
                    dependencyMap.put(pc.getComponentId(), pcNew.getComponentId());
                    if (pcNew.getSyncData().length() == 0) {
                        pcNew.setSyncData(sourceId + pc.getComponentId());
                    }
                    pcNew.setTaskNumber(lastTaskNumber + "");
                    pcNew.setOwnerName(CommonUserHelper
                        .getFullNameDepartmentForUser(pc.getOwnerId()));
                    pcNew
                        .setPriorityName(CommonFunctions.getTaskPriorityName(pc.getPriorityId()));
                    pcNew.setStatusName(CommonAdminHelper.getTaskStatusName(pc.getStatusId()));
                    if (StringUtil.isNotBlank(pc.getTypeId())) {
                        CustomCategory cc = ServiceFactory.getInstance().getCustomCategoryService()
                            .getCustomCategory(pc.getTypeId());
                        if (cc != null) {
                            pcNew.setTypeName(cc.getName());
                        }
                    }
                    pcsNew.addProjectComponent(pcNew.getComponentId(), pcNew);
                }
                
                // Set the roll up on the external project's parent task
                pcParent.setStartDate(rollStartDate);
                pcParent.setTargetDate(rollTargetDate);
                pcParent.setPlannedManHours(CommonFormatHelper.formatDoublePrecision(rollPMH, 2));
                pcParent.setSpentManHours(CommonFormatHelper.formatDoublePrecision(rollSMH, 2));
                pcParent.setPlannedCost(CommonFormatHelper.formatDoublePrecision(rollPC, 2));
                pcParent.setSpentCost(CommonFormatHelper.formatDoublePrecision(rollSC, 2));
 

                // Runs after every task of this source project has been added, so every entry in
                // dependencyMap has its target present in pcsNew.
                CommonFunctions.fixDependencyMap(pcsNew, dependencyMap, sourceId, projectID);

                int topLevelTasksSize = topLevelTasks.size();
                for (int t = 0; t < topLevelTasksSize; t++) {
                    ProjectComponent pcNew = (ProjectComponent) topLevelTasks.elementAt(t);
                    // Top-level tasks are re-parented only after the dependency fix-up, placing
                    // each one under the synthetic external-project parent.
                    CommonFunctions.makeNewParentNoSave(pcsNew, pcNew, pcParent);
                }
            }
            pcs = pcsNew;
        }
        return pcs;
    }

    // ================================  TASK - GANTT  =================================

    // Methods to convert DataCube to GanttViewSet
    public GanttViewSet convertProjectComponentSetToGanttSet(ProjectComponentSet pcs, String userId, Cache dCache)
    {
        // The cast selects the overload that takes a ColumnSelection. A null selection means no
        // column list is built, and the gantt cells are always computed.
        return convertProjectComponentSetToGanttSet(pcs, null, userId, dCache);
    }
    public GanttViewSet convertProjectComponentSetToGanttSet(GanttViewSet gvs, String userId, Cache dCache)
    {
       return convertProjectComponentSetToGanttSet(gvs, null, userId, dCache);
    }
    // Heavy duty task transformation method
    public GanttViewSet convertProjectComponentSetToGanttSet(ProjectComponentSet pcs, ColumnSelection colSel, String userId, Cache dCache)
    {    	
    	
		// The "ExecutionProfileExpiredTasksView" view adds a leading project column to the
		// hardcoded column lists.
		String viewId = (String)dCache.get("VIEWID");
		boolean isTasksView = false;
		if (viewId !=null && viewId.equals("ExecutionProfileExpiredTasksView") )
			isTasksView = true;
		
    	// Calculate chart column widths
    	List<String> colIdList = new ArrayList<String>();
    	boolean useColSel = false;
    	if (colSel != null)
    	{
    		useColSel = true;
	    	// Selection "000000000000", or a selection with no columns, falls back to the default
	    	// column list.
	    	if (colSel.getSelectionId().equals("000000000000") || colSel.getColumnIdList().length() == 0)
	    	{
	    		// Use hardcoded default column list
			   colIdList = new Vector<String>();
			   // Without braces, this if guards only the next add. The remaining columns are added
			   // for every view.
			   if(isTasksView)
			   colIdList.add("COREDATA_ProjectTaskProject");
			   colIdList.add("COREDATA_ProjectTaskNumber");
		       colIdList.add("COREDATA_ProjectTask");			       
			   colIdList.add("COREDATA_ProjectTaskPlannedManHours");			       
			   colIdList.add("COREDATA_ProjectTaskPlannedCost");	   
		       colIdList.add("COREDATA_ProjectTaskStart");
		       colIdList.add("COREDATA_ProjectTaskCompletion");
		       colIdList.add("COREDATA_ProjectTaskGantt");     		       
	    	}
	    	else if (colSel.getSelectionId().equals("000000001000"))
	    	{
	    		// Use hardcoded column list
	    		colIdList = new Vector<String>();
	    		if(isTasksView)
	    		colIdList.add("COREDATA_ProjectTaskProject");
	    		colIdList.add("COREDATA_ProjectTaskNumber");
	    		colIdList.add("COREDATA_ProjectTask");
	    		colIdList.add("COREDATA_ProjectTaskStatus");
	    		colIdList.add("COREDATA_ProjectTaskOwner");
	    		colIdList.add("COREDATA_ProjectTaskPriority");
	    		colIdList.add("COREDATA_ProjectTaskType"); 		
	    		colIdList.add("COREDATA_ProjectTaskStart");
	    		colIdList.add("COREDATA_ProjectTaskCompletion");       
	    	}
	    	else if (colSel.getSelectionId().equals("000000001001"))
	    	{
	    		// Use hardcoded column list
	    		if(isTasksView)
	    		colIdList.add("COREDATA_ProjectTaskProject");
	    		colIdList.add("COREDATA_ProjectTaskNumber");
	    		colIdList.add("COREDATA_ProjectProperties");
	    		colIdList.add("COREDATA_ProjectTask");
	    		colIdList.add("COREDATA_ProjectTaskDescription");
	    		colIdList.add("COREDATA_ProjectTaskStatus");
	    		colIdList.add("COREDATA_ProjectTaskOwner");
	    		colIdList.add("COREDATA_ProjectTaskResources");
	    		colIdList.add("COREDATA_ProjectTaskPriority");
	    		colIdList.add("COREDATA_ProjectTaskType"); 
	    		colIdList.add("COREDATA_ProjectTaskPlannedManHours");
	    		colIdList.add("COREDATA_ProjectTaskSpentManHours");
	    		colIdList.add("COREDATA_ProjectTaskRemainingManHours");
	    		colIdList.add("COREDATA_ProjectTaskPercentage");
	    		colIdList.add("COREDATA_ProjectTaskPlannedCost");
	    		colIdList.add("COREDATA_ProjectTaskSpentCost");
	    		colIdList.add("COREDATA_ProjectTaskDiscussion");
	    		colIdList.add("COREDATA_ProjectTaskStart");
	    		colIdList.add("COREDATA_ProjectTaskCompletion");
	    		colIdList.add("COREDATA_ProjectTaskGantt");     		
	    	}
	    	else
	    	{
	    		// Use selection column list
	    		colIdList = CommonConvertHelper.vectorFromList(colSel.getColumnIdList());
	    	}    	
    	}
    	
    	// Views are keyed by gantt view id. The cell pass below iterates this set, not pcs.
    	GanttViewSet gvs = new GanttViewSet();
    	
    	// Set default gantt chart resolution
    	int resolution = 50;
    	
    	// Track earliest & latest task dates
    	String earliestDate = "";
    	String latestDate = "";

       // Map of discussion info
       Map masterHasLegaDiscussionMap = new HashMap();

        // Map of agile-related info
        Set<String> agileProjectSet = new HashSet<String>();
        Map<String, Map> agileProjectSprintMap = new HashMap<String, Map>();
        Map<String, Map> agileProjectStoryMap = new HashMap<String, Map>();

    	// Process each component
    	Iterator<ProjectComponent> iter = pcs.getAllIter();
    	while (iter.hasNext())
    	{
    		ProjectComponent pc = iter.next();

    		// Not across projects
    		GanttView gv = getGanttView(pc, pc.getTaskResourceSet(), colIdList, userId, false, dCache);
    		
    		// Track earliest & latest task dates
    		if (gv.getStartDate().length() > 0 && (earliestDate.length() == 0 || earliestDate.compareTo(gv.getStartDate()) > 0))
    			earliestDate = gv.getStartDate();
    		if (gv.getTargetDate().length() > 0 && (latestDate.length() == 0 || latestDate.compareTo(gv.getTargetDate()) < 0))
    			latestDate = gv.getTargetDate();

            String projectId = pc.getProjectId();
            // Template projects, whose ids start with "TYPE_", skip the agile checks and the
            // discussion lookup.
            boolean isTemplate = projectId.startsWith("TYPE_");
            if (!isTemplate) {
                // Determine is this is an agile project
                String actualProjectId = projectId.startsWith("99") ? pc.getExternalId() : projectId;
                // agileProjectSet holds only agile projects. A non-agile project is therefore
                // looked up again for each of its components.
                if (!agileProjectSet.contains(actualProjectId)) {
                    Project proj = ServiceFactory.getInstance().getProjectService().getProject(actualProjectId);
                    if (Project.Process.isAgile(proj.getProcessId())) {
                        agileProjectSet.add(actualProjectId);
                        Map<String, String> sprintMap = ServiceFactory.getInstance().getAgileTaskService().getSprintTasks(actualProjectId);
                        Map<String, String> storyMap = ServiceFactory.getInstance().getAgileTaskService().getStoryTasks(actualProjectId);
                        agileProjectSprintMap.put(actualProjectId, sprintMap);
                        agileProjectStoryMap.put(actualProjectId, storyMap);
                    }
                }

                // Check if we need to override the task
                if (agileProjectSet.contains(actualProjectId)) {
                    // The first two characters of the component id are replaced with "00" to build
                    // the sprint and story map keys. Keys are tried under both the project id and
                    // the external id.
                    String strippComponentId = "00" + pc.getComponentId().substring(2);
                    String pcId1 = pc.getProjectId() + strippComponentId;
                    String pcId2 = pc.getExternalId() + strippComponentId;
                    // Check if sprint task
                    Map sprintMap = agileProjectSprintMap.get(actualProjectId);
                    Map storyMap = agileProjectStoryMap.get(actualProjectId);
                    boolean isSprintTask = sprintMap.get(pcId1) != null || sprintMap.get(pcId2) != null;
                    boolean isStoryTask = storyMap.get(pcId1) != null || storyMap.get(pcId2) != null;
                    gv.setisSprintTask(isSprintTask);
                    gv.setisStoryTask(isStoryTask);

                    // Check for override
                    if (isSprintTask || isStoryTask) {
                        if (isStoryTask) {
                            gv.setDescription("");
                        }
                        gv.setOwnerId("");
                        gv.setStatusId("");
                        gv.setStatusName("");
                        gv.setOwnerId("");
                        gv.setOwnerName("");
                        if (isStoryTask)
                            gv.setResourceUserIds("");
                        gv.setPriorityId("");
                        gv.setPriorityName("");
                        gv.setTypeName("");
                        gv.setLatestDiscussion("");
                    }
                }
            }

            if (colIdList.contains("COREDATA_ProjectTaskDiscussion") &&
                      !pc.getProjectId().startsWith("TYPE_")) {

                // The discussion presence map is fetched once per project id and reused for that
                // project's other components within this call.
                Map hasLegaDiscussionMap = (Map)masterHasLegaDiscussionMap.get(pc.getProjectId());
                if (hasLegaDiscussionMap == null) {
                    hasLegaDiscussionMap = DatabaseDaoFactory.getInstance().getLegaDiscussionDao().getHasLegaDiscussionMap(pc.getProjectId());
                    masterHasLegaDiscussionMap.put(pc.getProjectId(), hasLegaDiscussionMap);
                }
                // The discussion entry is fetched only for components that appear in the presence
                // map. Other components get an empty discussion.
                if (hasLegaDiscussionMap.get(pc.getComponentId()) == null) {
                    gv.setLatestDiscussion("");
                }
                else {
                    gv.setLatestDiscussion(CommonFunctions.getTaskDiscussionEntry(pc.getProjectId(), pc.getComponentId()));
                }
            }

            // Create Gantt cell vector
    		Vector cellVector = new Vector(resolution);
    		gv.setCellVector(cellVector);
    		
    		// Add gantt view to set
    		gvs.addGanttView(gv.getId(), gv);
    	}
    	
    	// Track earliest & latest task dates
    	gvs.setFirstDate(earliestDate);
    	gvs.setLastDate(latestDate);
    	// Calculate gantt chart settings (earliestDate & latestDate & resolution)
    	// Default to 30 days if no latest date
    	if (earliestDate.length() > 0 && latestDate.length() == 0)
    		latestDate = ComputationMath.dateAdd(earliestDate, "30");
    	// Without a column selection, the gantt cells are always filled. With one, they are filled
    	// only when the gantt column is selected. Both paths need at least one dated task.
    	if ((!useColSel || colIdList.indexOf("COREDATA_ProjectTaskGantt") != -1) && earliestDate.length() > 0 && latestDate.length() > 0)
    	{
    		int duration = CommonFunctions.numberOfDaysInt(earliestDate, latestDate);
    		// Each of the resolution cells covers this many days. Start, end and today positions
    		// all divide by it, truncating toward zero.
    		float cellSize = (float) duration / (float) resolution;
    		
    		// Establish today cell location
    		String today = CommonFormatHelper.getDate();
    		int todayCellDays = CommonFunctions.numberOfDaysInt(earliestDate, today);
    		// Worked example: with 100 days between the earliest and latest dates and resolution
    		// 50, cellSize is 2.0. If today is 37 days after earliestDate, it falls in cell 18. If
    		// today is before earliestDate or beyond the chart, todayCell lies outside 0..49 and
    		// no cell gets "T".
    		int todayCell = (int) (todayCellDays / cellSize);
    		
    		// Now fill in gantt chart cells for each component
    		Iterator viewIter = gvs.getAllIter();
    		while (viewIter.hasNext())
    		{
    			GanttView gv = (GanttView) viewIter.next();
    			
    			// Get percentage of task completion
    			double taskPercentageComplete = StringHelper.parseDouble(gv.getPercentage());
    			
    			// Get pointer to cell vector
    			Vector cellVector = gv.getCellVector();
    			
    			// determine the start cell and end cell
    			int startCell = 0;
    			int lastCell = 0;
    			boolean startCellSet = false;
    			boolean lastCellSet = false;
    			boolean hasDates = false;
    			if (gv.getStartDate().length() > 0)
    			{
    				int startCellDays = CommonFunctions.numberOfDaysInt(earliestDate, gv.getStartDate());
    				startCell = (int) (startCellDays / cellSize);
    				startCellSet = true;
    			}
    			if (gv.getTargetDate().length() > 0)
    			{
    				int lastCellDays = CommonFunctions.numberOfDaysInt(earliestDate, gv.getTargetDate());
    				lastCell = (int) (lastCellDays / cellSize);
    				lastCellSet = true;
    			}
    			// If only one date is set, start and end collapse to the same cell, so the task
    			// draws as a single "SE" cell.
    			if (startCellSet && !lastCellSet) 
    				lastCell = startCell;
    			else if (!startCellSet && lastCellSet) 
    				startCell = lastCell;
    			
    			// at least one of our dates is set
    			hasDates = startCellSet || lastCellSet;

    			// next, populate the vector with 2% cells
    			GanttCell lastGanttCell = null;
    			// init values; the tooltip carries over between cells
    			String cell = "";
    			String cellType = "";
    			String toolTip = "";
    			for (int c = 0; c < resolution; c++)
    			{
    				// generate the proper cell icon
    				cell = "";
    				cellType = "";
    				
    				// if we are today, we get a T
    				if (c == todayCell) 
    				    cell = "T";

    				// If we have date boundries
    				if (hasDates)
    				{
    				    // if we are a milestone
    				    if (gv.getTargetDateDependency().equals("000000000000000000000000_START") && gv.getTargetDateDependencyAdjustment().trim().equals("0")) 
    	                {
    				        cellType = "MS";
    				        String milestoneLabel = CommonFunctions.getTermFromResourceBundle(userId, "ProjectDialogs", "componentslist.milestonedate");
    				        String milestoneDate = CommonFunctions.formatDate(userId, gv.getStartDate());
    				        toolTip = CommonFunctions.getTermFromResourceBundle(userId, "ProjectDialogs", "componentslist.ganttmilestonetooltip", milestoneLabel, milestoneDate);
    	                }
    				    // When the target date equals the latest date, lastCell works out to
    				    // resolution and falls outside the loop. For example, with 100 days,
    				    // cellSize is 2.0 and 100 / 2.0 = 50, but c only reaches 49. The second
    				    // clause draws the end marker on the final cell in that case.
    				    if (c == startCell && startCellSet && (c == lastCell || (c == (lastCell - 1) && c == (resolution - 1)))) 
    				    {
    				        cell = "SE";
    				        if (!cellType.equals("MS")) 
    				        {
    				            // Single cell -- concatenate starting and ending tooltip
    				            toolTip = getGanttCellDateTooltip(userId, gv.getProjectId(), gv.getId(), "StartDate", gv.getStartDate(), gv.getStartDateDependency());
        				        toolTip += ", ";
        				        toolTip += getGanttCellDateTooltip(userId, gv.getProjectId(), gv.getId(), "CompletionDate", gv.getTargetDate(), gv.getTargetDateDependency());
    				        }
    				    }
    				    else if (c == startCell && startCellSet) 
    				    {
    				        cell ="S";
    				        if (!cellType.equals("MS")) 
    				        {
    				            toolTip = getGanttCellDateTooltip(userId, gv.getProjectId(), gv.getId(), "StartDate", gv.getStartDate(), gv.getStartDateDependency());
    				        }
    				    }
    				    else if (c == lastCell || (c == (lastCell - 1) && c == (resolution - 1))) 
    				    {
    				        cell = "E";
    				        if (!cellType.equals("MS")) 
    				        {
   				            toolTip = getGanttCellDateTooltip(userId, gv.getProjectId(), gv.getId(), "CompletionDate", gv.getTargetDate(), gv.getTargetDateDependency());
    				        }
    				    }
    				    // general middle cell
    				    else if (c > startCell && c < lastCell) 
    				    {
    				        // Don't overwrite "Today" cell
    				        if (c != todayCell)
    				        {
    				            boolean completedCell = false;
    	                        // determine if we are in the completed % range
        				            if (lastCell > startCell) 
        				            {
        				            	// at least a one cell range
        				                double range = (lastCell - startCell);
        				                // This is the cell's position as a percent of the task
        				                // span. For example, with startCell 10, lastCell 20 and c
        				                // = 15, the value is 50. The cell is marked completed when
        				                // the task percentage is at least 50.
        				                double thisLocation = (100 * (c - startCell)) / range;
        				                if (thisLocation <= taskPercentageComplete) 
        				                {
        				                    completedCell = true;
        				                }
        				            }
        				        
        				        // Pick the cell code from the task's effective status
        				        String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId(gv.getStatusId());
        		                if (effectiveStatusId.equals("000000000001"))
        		                {
        		                    if (completedCell) cell = "NC";
        		                    else cell = "N";
        		                }
        		                else if (effectiveStatusId.equals("000000000002"))
        		                {
        		                    if (completedCell) cell = "IC";
        		                    else cell = "I";
        		                }
        		                else if (effectiveStatusId.equals("000000000003"))
        		                {
        		                    if (completedCell) cell = "CC";
        		                    else cell = "C";
        		                }    		                
        		                else if (effectiveStatusId.equals("000000000004"))
        		                {
        		                    if (completedCell) cell = "YC";
        		                    else cell = "Y";
        		                } 
        		                else 
        		                {
        		                    if (completedCell) cell = "CC";
        		                    else cell = "C";
        		                }
    				        }
    				    }
    				}
    				
    				// if there is a previous cell, and it is the same as the current cell, concatenate to increase perc.
    				if (cellVector.size() > 0)
    				{
    					lastGanttCell = (GanttCell) cellVector.lastElement();
    				}
    				// Adjacent cells with the same value merge into one wider cell. Only the value
    				// is compared, so the merged cell keeps the type and tooltip of the first cell
    				// in the run.
    				if (lastGanttCell != null && lastGanttCell.getValue().equals(cell))
    				{
    					int percentage = 0;
    					try {
    						percentage = Integer.parseInt(lastGanttCell.getPercentage());  
    					} catch (Exception ex2) {
    						// ignore
    					}
    					// Every loop cell is worth 2 percent because resolution is 50 and 50 × 2 =
    					// 100. If resolution changes, this step and the "2" below must change to
    					// 100 / resolution.
    					percentage += 2;
    					lastGanttCell.setPercentage("" + percentage);
    				}
    				else
    				{
    					// make a new gantt cell for the default 2%
    	                GanttCell newGanttCell = new GanttCell();
    	                newGanttCell.setValue(cell);
    	                newGanttCell.setPercentage("2");
    	                newGanttCell.setType(cellType);
    	                newGanttCell.setTooltip(toolTip);
    	                
    	                // Add the new cell to the vector
    	                cellVector.add(newGanttCell);
    				}
    			} // for (int c = 0; etc.
    		} // while ... gvs.getAllIter ...
    	} // if earliestDate > zero
    	return gvs;	    	
    }


    /**
     * This overload supplies a new TempoCache, so nothing cached in a caller's cache is visible to
     * this call.
     */
    public GanttView getGanttView(ProjectComponent pc, TaskResourceSet trs, Vector colIdList, String userId, boolean acrossProjects) {
        return getGanttView(pc, trs, colIdList, userId, acrossProjects, new TempoCache());
    }
	
	/**
	 * Turns one project component into a GanttView row, using the template name or project name as
	 * a fallback and filling hour and cost figures only for the selected columns.
	 */
	public GanttView getGanttView( ProjectComponent pc, TaskResourceSet trs, List<String> colIdList,
		    String userId, boolean acrossProjects, Cache dCache )
	{
		Project proj = null;
		TaskTemplate type = null;
		String name = "Not Set";
		// A project id with the "TYPE_" prefix refers to a task template, not a project.
		// substring(5) strips exactly that five-character prefix.
		if( pc.getProjectId().startsWith( "TYPE_" ))
		{
			type = adminCube.getTaskTemplate( pc.getProjectId().substring( 5 ));
			if( type != null )
				name = type.getName();
		}
		else
		{
			proj = getProject( pc.getProjectId() );
			if( proj != null )
				name = proj.getName();
		}
		GanttView gv = new GanttView();
		// Across projects, component ids alone could collide, so the project id is prefixed to
		// keep row ids unique.
		if( acrossProjects )
			gv.setId( pc.getProjectId() + pc.getComponentId() );
		else
			gv.setId( pc.getComponentId() );
		gv.setName( pc.getComponentName() );
		if( colIdList.indexOf( "COREDATA_ProjectTaskDescription" ) != -1 )
			gv.setDescription( pc.getDescription() );
		gv.setTaskNumber( pc.getTaskNumber() );
		gv.setSyncData( pc.getSyncData());
		gv.setParentId( pc.getParentId() );
		gv.setChildList( pc.getChildList() );
		gv.setStatusName( CommonAdminHelper.getTaskStatusName( pc.getStatusId()));
		gv.setPriorityName( CommonFunctions.getTaskPriorityName( pc.getPriorityId()));
		gv.setOwnerName( CommonUserHelper.getFullNameDepartmentForUser( pc.getOwnerId()));
		gv.setPriorityId( pc.getPriorityId());
		gv.setOwnerId( pc.getOwnerId());
		gv.setTypeId( pc.getTypeId() );
       	if( StringUtil.isNotBlank( pc.getTypeId() ))
	    {
        	CustomCategory cc = ServiceFactory.getInstance().getCustomCategoryService()
        	        .getCustomCategory( pc.getTypeId() );
        	if( cc != null )
        		gv.setTypeName( cc.getName() );
	    }
		gv.setStartDate( pc.getStartDate());
		gv.setStartDateDependency( pc.getStartDateDependency());
		gv.setStartDateDependencyAdjustment( pc.getStartDateDependencyAdjustment());
		gv.setTargetDate( pc.getTargetDate());
		gv.setTargetDateDependency( pc.getTargetDateDependency());
		gv.setTargetDateDependencyAdjustment( pc.getTargetDateDependencyAdjustment());
		gv.setAdvancedIds( pc.getAdvancedIds());
		gv.setPercentage( pc.getPercentage());
		gv.setPercentageModel( pc.getPercentageModel());
		gv.setProperties( "C" );
		gv.setUserId( pc.getOwnerId());
		gv.setProjectId( pc.getProjectId());
		gv.setStatusId( pc.getStatusId());
		gv.setDescription( pc.getDescription());
		String resourceIds = "";
		String skillClassIds = "";
		String costCenterIds = "";
		TaskResourceSet thisTRS = null;
		// A resource set passed in takes precedence over the one held by the component.
		if( trs != null )
			thisTRS = trs;
		else
			thisTRS = pc.getTaskResourceSet();
		if( thisTRS != null )
		{
			Iterator<TaskResource> rIter = thisTRS.getAllIter();
			while( rIter.hasNext())
			{
				TaskResource thisTR = rIter.next();
				// Only "ManHours" resources are listed. Other resource types are skipped entirely.
				if( ! thisTR.getTypeId().equals( "ManHours" ))
					continue;
				if( resourceIds.length() == 0 )
					resourceIds = thisTR.getUserId();
				else
					resourceIds += "," + thisTR.getUserId();
				// Empty skill class and cost center ids are skipped, so these comma lists can be
				// shorter than the user list and do not line up with it by position.
				if( thisTR.getSkillClassId().length() > 0 )
				{
					if( skillClassIds.length() == 0 )
						skillClassIds = thisTR.getSkillClassId();
					else
						skillClassIds += "," + thisTR.getSkillClassId();
				}
				if( thisTR.getCostCenterId().length() > 0 )
				{
					if( costCenterIds.length() == 0 )
						costCenterIds = thisTR.getCostCenterId();
					else
						costCenterIds += "," + thisTR.getCostCenterId();
				}
			}
		}
		gv.setResourceUserIds( resourceIds );
		gv.setResourceSkillClassIds( skillClassIds );
		gv.setResourceCostCenterIds( costCenterIds );
		// Figures come from one of three sources: template core data, project metrics for
		// component ids starting with "99", or task metrics otherwise.
		if( pc.getProjectId().startsWith( "TYPE_" ))
		{ // Template task
			if( colIdList.contains( "COREDATA_ProjectTaskPlannedManHours" ))
				gv.setTotalHours( LegaTaskHelper.getTaskCoreData( pc, "PlannedManHours", dCache ));
			if( colIdList.contains( "COREDATA_ProjectTaskSpentManHours" ))
				gv.setSpentHours( LegaTaskHelper.getTaskCoreData( pc, "SpentManHours", dCache ));
			if( colIdList.contains( "COREDATA_ProjectTaskRemainingManHours" ))
				gv.setRemainingHours( LegaTaskHelper.getTaskCoreData( pc, "RemainingManHours", dCache ));
            String userCurrencyCode = LocaleInfo.getCurrencyCode( userId );
			if( colIdList.contains( "COREDATA_ProjectTaskPlannedCost" ))
				gv.setTotalMoney( userCurrencyCode + "_" + LegaTaskHelper.getTaskCoreData( pc, "PlannedCost",  dCache ));
			if( colIdList.contains( "COREDATA_ProjectTaskSpentCost" ))
			    gv.setSpentMoney( userCurrencyCode + "_" + LegaTaskHelper.getTaskCoreData( pc, "SpentCost",  dCache ));
		}
		else if( pc.getComponentId().startsWith( "99" ))
		{
			if( colIdList.contains( "COREDATA_ProjectTaskPlannedManHours" ))
				gv.setTotalHours( MetricFactory.getProjectMetric( CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS ).getValue( pc.getExternalId() ));
			if( colIdList.contains( "COREDATA_ProjectTaskSpentManHours" ))
				gv.setSpentHours( MetricFactory.getProjectMetric( CoreData.CORE_DATA_TYPE.SPENT_MAN_HOURS ).getValue( pc.getExternalId() ));
			if( colIdList.contains( "COREDATA_ProjectTaskRemainingManHours" ))
				gv.setRemainingHours( MetricFactory.getProjectMetric( CoreData.CORE_DATA_TYPE.REMAINING_MAN_HOURS ).getValue( pc.getExternalId() ));
            LocaleInfo.getCurrencyCode( userId );
			if( colIdList.contains( "COREDATA_ProjectTaskPlannedCost" ))
				gv.setTotalMoney( MetricFactory.getProjectMetric( CoreData.CORE_DATA_TYPE.PLANNED_COST ).getValue( pc.getExternalId()));
			if( colIdList.contains( "COREDATA_ProjectTaskSpentCost" ))
			    gv.setSpentMoney( MetricFactory.getProjectMetric( CoreData.CORE_DATA_TYPE.SPENT_COST ).getValue( pc.getExternalId()));
		}
		else
		{
			TaskMetric tm = null;
			// This check must stay after the "99" check, because "99..." ids also start with "9".
			if( pc.getComponentId().startsWith( "9" ))
			{
				// replaceFirst only changes the leading '9', so "9123" becomes "0123" before the
				// lookup.
				String componentId = pc.getComponentId().replaceFirst( "9", "0" );
				tm = getTaskMetric( pc.getExternalId(), componentId );
			}
			else
			{
				String projectId = pc.getProjectId();
				if( pc.getProjectId() != null && pc.getProjectId().length() > 12 )
					projectId = pc.getProjectId().substring( 0, 11 );
				String taskId = pc.getComponentId();
				// In a long component id, characters 12 to 23 hold the task id. Shorter ids are
				// used as they are.
				if( pc.getComponentId() != null && pc.getComponentId().length() >= 24 )
					taskId = pc.getComponentId().substring( 12, 24 );
				tm = getTaskMetric( projectId, taskId );
			}
			if( tm != null )
			{
				// Null metrics become empty strings rather than "null".
				gv.setTotalHours( tm.getPlannedManHours() == null ? "" : tm.getPlannedManHours().toString());
				gv.setSpentHours( tm.getSpentManHours() == null ? "" : tm.getSpentManHours().toString());
				gv.setRemainingHours( tm.getRemainingManHours() == null ? "" : tm.getRemainingManHours().toString());
                LocaleInfo.getCurrencyCode( userId );
				gv.setTotalMoney( TaskUIFormatUtil.moneyAmountToString( tm.getPlannedCost()));
			    gv.setSpentMoney( TaskUIFormatUtil.moneyAmountToString( tm.getSpentCost()));
			}
		}
		// The component's own project name wins. The template or project name looked up above is
		// only used when it is empty.
		if( pc.getProjectName().length() > 0 )
			gv.setProjectName( pc.getProjectName());
		else
			gv.setProjectName( name );
		return gv;
	}
	
	/**
	 * Works out the column list and the overall date range for the set, then builds chart cells
	 * when the Gantt column is shown.
	 */
	public GanttViewSet convertProjectComponentSetToGanttSet( GanttViewSet gvs,
	        ColumnSelection colSel, String userId, Cache dCache )
	{
	    String viewId = (String) dCache.get( "VIEWID" );
	    boolean isTasksView = false;
	    // The expired-tasks view adds a leading project column to every preset.
	    if( viewId != null && viewId.equals("ExecutionProfileExpiredTasksView") )
	        isTasksView = true;
	    
	    List<String> colIdList = new ArrayList<String>();
		boolean useColSel = false;
		if( colSel != null )
		{
			useColSel = true;
			// Selection id "000000000000" or an empty column list means the default column preset.
			if( colSel.getSelectionId().equals( "000000000000" )
	    	 || colSel.getColumnIdList().length() == 0 )
			{ // Includes defaults
				colIdList = new Vector<String>();
				if( isTasksView )
				    colIdList.add( "COREDATA_ProjectTaskProject");
				colIdList.add( "COREDATA_ProjectTaskNumber");
				colIdList.add( "COREDATA_ProjectTask");
				colIdList.add( "COREDATA_ProjectTaskPlannedManHours");
				colIdList.add( "COREDATA_ProjectTaskPlannedCost");
				colIdList.add( "COREDATA_ProjectTaskStart");
				colIdList.add( "COREDATA_ProjectTaskCompletion");
				colIdList.add( "COREDATA_ProjectTaskGantt");
			}
			else if( colSel.getSelectionId().equals( "000000001000" ))
			{
				colIdList = new Vector<String>();
                if( isTasksView )
                    colIdList.add( "COREDATA_ProjectTaskProject");
                colIdList.add( "COREDATA_ProjectTaskNumber");
				colIdList.add( "COREDATA_ProjectTask");
				colIdList.add( "COREDATA_ProjectTaskStatus");
				colIdList.add( "COREDATA_ProjectTaskOwner");
				colIdList.add( "COREDATA_ProjectTaskPriority");
				colIdList.add( "COREDATA_ProjectTaskType" );
				colIdList.add( "COREDATA_ProjectTaskStart");
				colIdList.add( "COREDATA_ProjectTaskCompletion");
			}
			else if( colSel.getSelectionId().equals( "000000001001" ))
			{
                if( isTasksView )
                    colIdList.add( "COREDATA_ProjectTaskProject");
				colIdList.add( "COREDATA_ProjectTaskNumber");
				colIdList.add( "COREDATA_ProjectProperties");
				colIdList.add( "COREDATA_ProjectTask");
				colIdList.add( "COREDATA_ProjectTaskDescription");
				colIdList.add( "COREDATA_ProjectTaskStatus");
				colIdList.add( "COREDATA_ProjectTaskOwner");
				colIdList.add( "COREDATA_ProjectTaskResources");
				colIdList.add( "COREDATA_ProjectTaskPriority");
				colIdList.add( "COREDATA_ProjectTaskType" );
				colIdList.add( "COREDATA_ProjectTaskPlannedManHours");
				colIdList.add( "COREDATA_ProjectTaskSpentManHours" );
				colIdList.add( "COREDATA_ProjectTaskRemainingManHours");
				colIdList.add( "COREDATA_ProjectTaskPercentage");
				colIdList.add( "COREDATA_ProjectTaskPlannedCost");
				colIdList.add( "COREDATA_ProjectTaskSpentCost" );
				colIdList.add( "COREDATA_ProjectTaskDiscussion");
				colIdList.add( "COREDATA_ProjectTaskStart");
				colIdList.add( "COREDATA_ProjectTaskCompletion");
				colIdList.add( "COREDATA_ProjectTaskGantt");
			}
			else
			{ // List
				// Any other selection id uses the user's stored column list.
				colIdList = CommonConvertHelper.vectorFromList( colSel.getColumnIdList());
			}
		}
		String earliestDate = "";
		String latestDate = "";
		Iterator iter = gvs.getAllIter();
		while( iter.hasNext())
		{
			GanttView gv = (GanttView) iter.next();
			if( gv.getStartDate().length() > 0 )
			{
				// Dates are compared as strings, so this min/max is correct only if the date
				// format sorts lexically, such as year-month-day. Empty dates are ignored.
				if( earliestDate.length() == 0 || earliestDate.compareTo( gv.getStartDate()) > 0 )
					earliestDate = gv.getStartDate();
			}
			if( gv.getTargetDate().length() > 0 )
			{
				if( latestDate.length() == 0 || latestDate.compareTo( gv.getTargetDate()) < 0 )
					latestDate = gv.getTargetDate();
			}
		}
		// The range is stored before any later adjustment. populateGanttView reads it back from
		// the set.
		gvs.setFirstDate( earliestDate );
		gvs.setLastDate( latestDate );
		if( earliestDate.length() > 0 && latestDate.length() == 0 )
		{
			latestDate = ComputationMath.dateAdd( earliestDate, "30" );
		}
		// With no column selection, cells are always built. Otherwise they are built only when the
		// Gantt column is selected.
		if( ! useColSel || colIdList.indexOf( "COREDATA_ProjectTaskGantt" ) != -1 )
			populateGanttView( userId, gvs );
        return gvs;
	}
	
	/**
	 * Splits the set's date range into 50 equal cells and gives every row a run-length list of
	 * GanttCells, where each cell is 2% of the chart width.
	 */
	public void populateGanttView( String userId, GanttViewSet gvs )
	{
		String earliestDate = gvs.getFirstDate();
		String latestDate = gvs.getLastDate();
		int resolution = 50;
		// If either bound is empty, no cells are built and existing cell vectors stay untouched.
		if( earliestDate.length() > 0 && latestDate.length() > 0 )
		{
			int duration = CommonFunctions.numberOfDaysInt( earliestDate, latestDate );
			// cellSize is the number of days per cell. Example: 100 days / 50 = 2.0, so a start 37
			// days after the first date falls in cell (int)(37 / 2.0) = 18.
			float cellSize = ((float) duration / (float) resolution);
			String today = CommonFormatHelper.getDate();
			int todayCellDays = CommonFunctions.numberOfDaysInt( earliestDate, today );
			// todayCell can be negative or 50 or more when today lies outside the range. In that
			// case no cell gets the "T" marker.
			int todayCell = (int) (todayCellDays / cellSize );
			Iterator iter = gvs.getAllIter();
			while( iter.hasNext())
			{
				GanttView gv = (GanttView) iter.next();
				// A fresh vector per row keeps repeated calls from appending to old cells.
				gv.setCellVector( new Vector() );
				double taskPercentageComplete = StringHelper.parseDouble( gv.getPercentage());
				Vector cellVector = gv.getCellVector();
				int startCell = 0;
				int lastCell = 0;
				boolean startCellSet = false;
				boolean lastCellSet = false;
				boolean hasDates = false;
				if( gv.getStartDate().length() > 0 )
				{
					int startCellDays = CommonFunctions.numberOfDaysInt( earliestDate, gv.getStartDate() );
					startCell = (int) (startCellDays / cellSize );
					startCellSet = true;
				}
				if( gv.getTargetDate().length() > 0 )
				{
					int lastCellDays = CommonFunctions.numberOfDaysInt( earliestDate, gv.getTargetDate() );
					lastCell = (int) (lastCellDays / cellSize );
					lastCellSet = true;
				}
				// A row with only one date is drawn as a single-cell bar at that date.
				if( startCellSet && ! lastCellSet )
				{
					lastCell = startCell;
				}
				else if( ! startCellSet && lastCellSet )
				{
					startCell = lastCell;
				}
				hasDates = startCellSet || lastCellSet;
				// Determine what to populate grid *types* and *tooltips* with
				GanttCell lastGanttCell = null;
				String cell = "";
				String cellType = "";
				String toolTip = "";
				for( int c = 0; c < resolution; c++ )
				{
				    // Value and type reset for every cell. The tooltip is not reset, so a cell
				    // keeps the last tooltip that was set.
				    cell = "";  // default
				    cellType = "";
				    // Today
					if( c == todayCell )
						cell = "T";
					if( hasDates )
					{
					    // case for milestone tasks
					    if( gv.getTargetDateDependency().equals( "000000000000000000000000_START" )
					        && gv.getTargetDateDependencyAdjustment().trim().equals( "0" ))
					    {
					        cellType = "MS";
	                        String milestoneLabel = CommonFunctions.getTermFromResourceBundle( userId, 
	                            "ProjectDialogs", "componentslist.milestonedate" );
	                        String milestoneDate =  CommonFunctions.formatDate( userId, gv.getStartDate() );
	                        toolTip = CommonFunctions.getTermFromResourceBundle( userId, 
	                            "ProjectDialogs", "componentslist.ganttmilestonetooltip", milestoneLabel, milestoneDate );
					    }
					    // case for starting tasks...
						if( c == startCell && startCellSet && ( c == lastCell || ( c == (lastCell-1) && ( c == resolution-1 ))))
						{
							cell = "SE";
				            if( ! cellType.equals( "MS" ) )
				            {
	     				        toolTip = this.getGanttCellDateTooltip( userId, gv.getProjectId(), 
	     				                  gv.getId(), "StartDate", gv.getStartDate(),  gv.getStartDateDependency() );
	                            toolTip += ", ";
	     				        toolTip += this.getGanttCellDateTooltip( userId, gv.getProjectId(), 
	     				                  gv.getId(), "CompletionDate", gv.getTargetDate(), gv.getTargetDateDependency() );
				            }
						}
						else if( c == startCell && startCellSet )
						{
							cell = "S";
				            if( ! cellType.equals( "MS" ) )
		     			        toolTip = this.getGanttCellDateTooltip( userId, gv.getProjectId(),
		     			                  gv.getId(), "StartDate", gv.getStartDate(),  gv.getStartDateDependency() );
						}
						else if( c == lastCell || ( c == (lastCell-1) && ( c == resolution-1 )))
						{
							cell = "E";
				            if( ! cellType.equals( "MS" ) )
				 			    toolTip = this.getGanttCellDateTooltip( userId, gv.getProjectId(), 
				 			              gv.getId(), "CompletionDate", gv.getTargetDate(), gv.getTargetDateDependency() );
						}
						// intermediate cells: lookup status value and calculate completion percentage
						else if( c > startCell && c < lastCell && c != todayCell )
						{
							boolean completedCell = false;
							if( lastCell > startCell )
							{
								double range = lastCell - startCell;
								// Position across the bar as a percent. Example: start 10, last
								// 20, c = 15 gives (15 - 10) * 100 / 10 = 50. The cell is drawn as
								// completed when this is at or below the task percentage.
								double thisLocation = (c - startCell) * 100 / range;
								if( thisLocation <= taskPercentageComplete )
									completedCell = true;
							}
							// Status ids are mapped to their equivalent built-in status before
							// choosing the letter pair.
							String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId( gv.getStatusId());
							if( effectiveStatusId.equals( "000000000001" ))
							{
							    if( completedCell )
							        cell = "NC";
							    else
							        cell = "N";
							}
							else if( effectiveStatusId.equals( "000000000002" ))
							{
							    if( completedCell )
							        cell = "IC";
							    else
								    cell = "I";
							}
							else if( effectiveStatusId.equals( "000000000003" ))
							{
							    if( completedCell )
							        cell = "CC";
							    else
								    cell = "C";
							}
							else if( effectiveStatusId.equals( "000000000004" ))
							{
                                if( completedCell )
                                    cell = "YC";
                                else
                                    cell = "Y";
							}
							else
							{ // unknown status renders like the completed one
                                if( completedCell )
                                    cell = "CC";
                                else
                                    cell = "C";
							}
						}
					}
					// extend the previous cell when the value repeats, otherwise add a new one
					if( cellVector.size() > 0 )
						lastGanttCell = (GanttCell) cellVector.lastElement();
					// Consecutive equal values merge into one cell whose width grows by 2% per
					// column, so a row's percentages sum to 100. A merged cell keeps the type and
					// tooltip of its first column.
					if( lastGanttCell != null && lastGanttCell.getValue().equals( cell ))
					{
						int percentage = 0;
						try
						{
							// A non-numeric width is treated as 0 before adding 2.
							percentage = Integer.parseInt( lastGanttCell.getPercentage());
						}
						catch( Exception e )
						{
							// Ignore if not integer
						}
						percentage = percentage + 2;
						lastGanttCell.setPercentage( "" + percentage );
					}
					else
					{
						GanttCell newGanttCell = new GanttCell();
						newGanttCell.setValue( cell );
						newGanttCell.setPercentage( "2" );
						newGanttCell.setType( cellType );
						newGanttCell.setTooltip( toolTip );
						cellVector.add( newGanttCell );
					}
				}
			}
		}
	}

    public String getGanttCellDateTooltip(String userId,String projectId,String taskId,String datelabel,String datestring,String dateDependency) { 
      String dateLabel = CommonFunctions.getDisplayReadyLabel(datelabel);
      String date = CommonFunctions.formatDate(userId,datestring);
      String dependency = CommonFunctions.displayReady(CommonFunctions.getDependencyName(projectId,taskId,dateDependency));
      
      return CommonFunctions.getTermFromResourceBundle(userId,"ProjectDialogs","componentslist.ganttdatetooltip",dateLabel,date,dependency);
  }

  /**
   * get the project description
   *
   * @param projectId
   * @throws ProjectDoesNotExistException
   */
  public String getProjectDescription(String projectId) throws ProjectDoesNotExistException {
    // A null id is rejected before the project service is asked; an unknown project gives an empty
    // description rather than an exception.
    if (projectId == null) {
        throw new IllegalArgumentException("Method: getProjectDescription Failed. Invalid Parameter Passed.");
    }

    Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
    if (proj == null) {
        return "";
    } else {
        return proj.getDescription();
    }
  }

  /**
   * set the project description
   *
   * @param projectId
   * @throws InvalidParameterPassedException
   * @throws ProjectDoesNotExistException
   */
  public void setProjectDescription(String projectId, String description) throws InvalidParameterPassedException, ProjectDoesNotExistException {
    if (projectId == null) {
        throw new InvalidParameterPassedException("Method: getProjectDescription Failed. Invalid Parameter Passed.");
    }

    // An unknown project id makes getProject return null here, and setDescription then throws
    // NullPointerException.
    Project project = ServiceFactory.getInstance().getProjectService().getProject(projectId);
    project.setDescription(description);
  }

    /**
     * The new objective always gets the next id from the set, whatever id the XML carried; it is
     * put in the in-memory map before being inserted in the database. A null XML string is
     * ignored.
     */
    public void addBusinessObjective(String xmlBusinessObjective) {
        if (xmlBusinessObjective == null) return;

        // Add the Business Objective ...
        BusinessObjective bo = new BusinessObjective();
        bo.initializeFromXMLString(xmlBusinessObjective);

        // Assign Id's here ...
        bo.setObjectiveId(businessobjectiveset.getNextID());

        // Add to hashmap ...
        businessobjectiveset.getLocalHashMap().put(bo.getObjectiveId(),bo);

        // Store to the database ...
        DatabaseDaoFactory.getInstance().getBusinessObjectiveDao().insert(bo);
    }
    
    /**
     * Updates only objectives already in the in-memory map, keyed by the id from the XML; unknown
     * ids are ignored without error, and the database is not touched.
     */
    public void updateBusinessObjective(String xmlBusinessObjective) {
        if (xmlBusinessObjective == null) return;

        // Add the Business Objective ...
        BusinessObjective bodata = new BusinessObjective();
        bodata.initializeFromXMLString(xmlBusinessObjective);

        // Make sure it exists already ...
        if (!businessobjectiveset.getLocalHashMap().containsKey(bodata.getObjectiveId()))
            return;

        // Add to hashmap ...
        businessobjectiveset.addBusinessObjective(bodata.getObjectiveId(),bodata);

        // Store to the database ...
        DatabaseDaoFactory.getInstance().getBusinessObjectiveDao().update(bodata);
    }
    
    public BusinessObjectiveSet getBusinessObjectiveSet() {
        return businessobjectiveset;
    }

    /**
     * Builds a fresh view per objective, copying its fields and adding the owner's department and
     * full name; the list label is the objective name.
     */
    public BusinessObjectiveViewSet getBusinessObjectiveViewSet() {
        BusinessObjectiveViewSet bovset = new BusinessObjectiveViewSet();

        Iterator iter = businessobjectiveset.getLocalHashMap().values().iterator();
        while (iter.hasNext()) {
            BusinessObjectiveView bov = new BusinessObjectiveView();

            BusinessObjective bo = (BusinessObjective)iter.next();
            bov.setObjectiveId(bo.getObjectiveId());
            bov.setName(bo.getName());
            bov.setDescription(bo.getDescription());
            bov.setValue(bo.getValue());
            bov.setUserId(bo.getUserId());
            bov.setDepartmentName(CommonFunctions.getDepartmentNameForUser(bo.getUserId()));
            bov.setFullName(CommonFunctions.getFullNameForUser(bo.getUserId()));
            bov.setListItem(bov.getName());

            bovset.getLocalHashMap().put(bov.getObjectiveId(),bov);
        }

        return bovset;
    }

    public BusinessObjective getBusinessObjective(String objectiveId) {
        return businessobjectiveset.getLocalHashMap().get(objectiveId);
    }

    /**
     * Splits the list string into ids and deletes each in turn, from memory and from the database.
     */
    public void deleteBusinessObjectiveList(String objectiveIdList) {
        List<String> objectiveIds = CommonConvertHelper.vectorFromList(objectiveIdList);
        for (int i=0;i<objectiveIds.size();i++) {
            String objectiveId = objectiveIds.get(i);
            deleteBusinessObjective(objectiveId);
        }
    }

    /**
     * Removes from the in-memory map first and then deletes in the database, whether or not the id
     * was present in the map.
     */
    public void deleteBusinessObjective(String objectiveId) {
        businessobjectiveset.getLocalHashMap().remove(objectiveId);
        DatabaseDaoFactory.getInstance().getBusinessObjectiveDao().delete(objectiveId);
    }

    public boolean isSubscribedToProject(String UserId,String ProjectId) {
        return LegaTrackerHelper.isSubscribedToProject(UserId,ProjectId);
    }

    public void subscribeToProject(String UserId,String ProjectId) {
        LegaTrackerHelper.subscribeToProject(UserId,ProjectId);
    }

    public void setNewTaskId(String userId,String projectId,String taskId) {
        LegaTrackerHelper.setNewTaskId(userId,projectId,taskId);
    }

    public void clearNewTaskId(String userId,String projectId,String taskId) {
        LegaTrackerHelper.clearNewTaskId(userId,projectId,taskId);
    }

    public String unsubscribeMessage(String UserId,String ProjectId) {
        return LegaTrackerHelper.unsubscribeMessage(UserId, ProjectId);
    }

   /**
    * Unsubscribe the user from the project tracker.
    *
    * @param UserId
    * @param ProjectId
    */
    public String unsubscribeFromProject(String UserId,String ProjectId) {
       return LegaTrackerHelper.unsubscribeFromProject(UserId, ProjectId);
    }
    
  /**
   * Uses the "DONTCARE" view id to get the user's project names without a particular view; each
   * entry carries only id and name.
   */
  public ProjectViewSet getProjectViewSet(String userId) {
      List<ProjectName> filteredSet  = getFilteredProjectNames(userId,"DONTCARE");

      ProjectViewSet pvset = new ProjectViewSet();

      for (ProjectName proj : filteredSet) {
        ProjectView pv = new ProjectView();
        pv.setId(proj.getId());
        pv.setName(proj.getName());

        pvset.addProjectView(pv.getId(),pv);
      }

      return pvset;
    }

    /**
     * The cache argument is not used; the result depends only on the user and view id.
     */
    public ProjectViewSet getProjectViewSet(String userId,String viewId,Cache dCache) {
      List<ProjectName> filteredSet  = getFilteredProjectNames(userId,viewId);

      ProjectViewSet pvset = new ProjectViewSet();

      for (ProjectName proj : filteredSet) {
        ProjectView pv = new ProjectView();
        pv.setId(proj.getId());
        pv.setName(proj.getName());

        pvset.addProjectView(pv.getId(),pv);
      }

      return pvset;
    }

   public Vector getProjectFormCurrency(String projectId,String formId,Cache dCache) {
      return LegaThresholdHelper.getProjectFormCurrency(projectId,formId,dCache);
    }

   public Vector getExpiredProjectThresholdViewVector(String userId,Cache dCache) {
      return LegaThresholdHelper.getExpiredProjectThresholdViewVector(userId,dCache);
   }

   public ProjectThresholdView getProjectThresholdView(String userId,Project project,Cache dCache) {
       return LegaThresholdHelper.getProjectThresholdView(userId, project, dCache);
    }

  public UserFormExpirySet getUserFormExpirySet(String userId,Project project,Cache dCache) {
      return LegaThresholdHelper.getUserFormExpirySet(userId, project, dCache);
    }

    public UserFormExpirySet getUserFormExpirySet(String userId,Project project,String oneQuestionId,Cache dCache) {
        return LegaThresholdHelper.getUserFormExpirySet(userId, project,oneQuestionId,dCache);
     }

    /**
     * Returns the count as a string, for example "3" for three subscriptions.
     */
    public String getNumTrackedProjects(String userId) {
        List<SubscribedProject> sps = ServiceFactory.getInstance().getProjectService().getSubscribedProjects(userId);
        return "" + sps.size();
    }

    /**
     * Only the six listed attribute names change an override; any other name, or a project that
     * does not exist, leaves everything unchanged. A null attrib throws NullPointerException once
     * the project is found.
     */
    public void setProjectResourceModel(String userId,String projectId,String attrib,String model) {
        Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
        if (proj != null) {
            if (attrib.equals("PlannedCost")) {
                proj.setPCOverride(model);
            }
            else if (attrib.equals("SpentCost")) {
                proj.setSCOverride(model);
            }
            else if (attrib.equals("PlannedManHours")) {
                proj.setPMOverride(model);
            }
            else if (attrib.equals("SpentManHours")) {
                proj.setSMOverride(model);
            }
            else if (attrib.equals("StartDate")) {
                proj.setSDOverride(model);
            }
            else if (attrib.equals("CompletionDate")) {
                proj.setCDOverride(model);
            }
        }
    }

    public void clearInstructions(String userId,String projectId) {
        // Clearing sets the instructions to an empty string; a user not subscribed to the project
        // is ignored.
        SubscribedProject sp = ServiceFactory.getInstance().getProjectService().getSubscribedProject(userId,projectId);
        if (sp != null) {
          sp.setNewInstructions("");
        }
    }

    public void markViewedProject(String userId,String projectId) {
        GeminiServiceFactory.getInstance().getUserService().markProjectViewed(userId, projectId);
    }

    public void viewedChanges(String userId,String projectIds) {
        LegaTrackerHelper.viewedChanges(userId,projectIds);
    }

    public MyProjectViewSet getMyProjectViewSet(String userId) {
        return LegaTrackerHelper.getMyProjectViewSet(userId);
    }

    public GeneralTableView getPortfolioMetricsTable(String viewName,String userId,int startIndex,int pageSize) {
        return LegaManagementHelper.getPortfolioMetricsTable(viewName,userId,startIndex,pageSize);
    }

    /**
     * Picks the report type by category id; any unlisted category, including null-free unknown
     * values, goes to the general resource report. A null categoryId throws NullPointerException
     * at the first comparison. Only the work and project reports receive the category id; the
     * others are passed null.
     */
    public GeneralTableView getITManagementResourceView(String userId,String categoryId,String costId,String intervalId,int startIndex,int pageSize,Cache dCache) {
        if (categoryId.equals("WorkReport")) {
          ResourceWorkReport report = new ResourceWorkReport();
          return report.getResourceWorkReport(userId,categoryId,costId,intervalId,startIndex,pageSize,dCache);
        }
        else if (categoryId.equals("Project")) {
           ResourceByProjectReport report = new ResourceByProjectReport();
           return report.getReport(userId, categoryId, costId, intervalId, startIndex, pageSize, dCache);
        }
        else if (categoryId.equals("SkillClass")) {
           ResourceBySkillClassReport report = new ResourceBySkillClassReport();
           return report.getReport(userId, null, costId, intervalId, startIndex, pageSize, dCache);
        }
        else if (categoryId.equals("TaskType")) {
           ResourceByTaskTypeReport report = new ResourceByTaskTypeReport();
           return report.getReport(userId, null, costId, intervalId, startIndex, pageSize, dCache);
        }
        else if (categoryId.equals("CostCenter")) {
           ResourceByCostCenterReport report = new ResourceByCostCenterReport();
           return report.getReport(userId, null, costId, intervalId, startIndex, pageSize, dCache);
        }
        else if (categoryId.equals("BudgetClass")) {
           ResourceByBudgetClassReport report = new ResourceByBudgetClassReport();
           return report.getReport(userId, null, costId, intervalId, startIndex, pageSize, dCache);
        }
        else {
            return GeneralResourceReport.getITManagementResourceView(userId, categoryId, costId, intervalId, startIndex, pageSize, dCache);
        }
    }

    public static GeneralTableView getTaskBreakdownByUser(String callerId,String skillClassId,String costId,String intervalId,String ownerId,Cache dCache) {
        ResourceAllocationReport report = new ResourceAllocationReport();
        report.setOwnerId(ownerId);
        // A start index and page size of 0 are passed for this breakdown.
        return report.getReport(callerId, skillClassId, costId, intervalId,0,0, dCache);
    }

    public GeneralTableView getResourceBreakdownByUser(String userId,String categoryId,String costId,String intervalId,int startIndex,int pageSize,Cache dCache) {
        return new ResourceByUserReport().getReport(userId, categoryId, costId, intervalId, startIndex, pageSize, dCache);
    }

    public String getF_Health(String projectID, String userId, Cache dCache) {
        return LegaManagementHelper.getF_Health(projectID,userId,dCache);
    }

    public void setViewHealth(Project proj,String userId,Object view,String viewName,Cache dCache) {
        LegaManagementHelper.setViewHealth(proj,userId,view,viewName,dCache);
    }

    /**
     * The bubble chart view reads its colour scheme from the user's sort settings and, on first
     * use, stores a fresh sort record for that view; every other view reads the icon colour from
     * the user's filter axes.
     */
    public BusinessAlignmentViewSet getBusinessAlignmentViewSet(String userId,String viewId) {
      String colorScheme = "";

      if (viewId.equals("BusinessAlignmentBubbleChartView")) {
          LegaSort legaSort = adminCube.getLegaSort(userId,"BusinessAlignmentBubbleChartView");
          if (legaSort == null) {
            legaSort = new LegaSort();
            legaSort.setViewName("BusinessAlignmentBubbleChartView");
            adminCube.setLegaSort(userId,legaSort);
          }

        colorScheme = legaSort.getResourceMode();
      }
      else {
        LegaFilterAxes axes = adminCube.getLegaFilterAxes(userId);
        colorScheme = axes.getIconColor();
      }

      return DatabaseDaoFactory.getInstance().getProjectReportDatabaseDao().getBusinessAlignmentView(userId,viewId,colorScheme);
    }

    /**
     * Builds one display string per entry of ids, in the same order. Entries whose computation
     * cannot be resolved are sent to the DAO as computation "0". Numeric results are prefixed with
     * the user's currency code, so 12.5 in USD becomes "USD_12.5".
     */
    public String[] getPortfolioValues(String userId,String filterId,String[] ids) {
        String userCurrencyCode = LocaleInfo.getCurrencyCode(userId);

        String[] computationIds = new String[ids.length];
        boolean[] isAverages = new boolean[ids.length];
        for (int i=0;i<ids.length;i++) {
          String id = ids[i];
          LegaComputation lComp = null;
          // Only ids of exactly 24 characters are looked up, using the last 12 characters as the
          // computation id; every other id, including "COREDATA_Portfolio", gets no computation.
          if (id.length() == 24) {
            lComp = adminCube.getLegaComputation(id.substring(12));
          }
          
          if (lComp == null) {
            computationIds[i] = "0";          
          }
          else {
            computationIds[i] = lComp.getLegaComputationId();
            PortfolioMetric metric = adminCube.getPortfolioMetric(id);
            // An empty mode leaves the entry at false, the default of a new boolean array, so only
            // a mode of exactly "Average" requests averaging.
            if (metric != null && metric.getMode().length() != 0) {
              isAverages[i] = metric.getMode().equals("Average");        
            }            
          }
        }

        double[] values = DatabaseDaoFactory.getInstance().getProjectReportDatabaseDao().getPortfolioComputationValue(userId,filterId,computationIds,isAverages);

        String[] result = new String[values.length];
        // The loop runs over values, not ids, and indexes ids[i], so it relies on the DAO
        // returning exactly one value per computation id.
        for (int i=0;i<values.length;i++) {
          // The portfolio entry shows the filter's name rather than a number; if the filter is not
          // found the slot stays null.
          if (ids[i].equals("COREDATA_Portfolio")) {
            LegaViewFilter filter = adminCube.getLegaViewFilter(userId,filterId);
            if (filter != null) {
              result[i] = filter.getName();              
            }
          }
          else {
            result[i] = String.valueOf(values[i]);
            result[i] = userCurrencyCode + "_" + result[i];
          }
        }

        return result;
    }

    public String getSingleValue(String userId, String projectId, String id, Cache singleValueCache) {
        return this.getSingleValue(userId, projectId, id, singleValueCache, ""); 
    }

    /**
     * Returns a cached non-empty value for the project and id if present; otherwise resolves
     * "COMPUTATION_" ids through the computation service and "COREDATA_" ids through the metric
     * factory or the older helper. Empty and null results are never cached and fall through to
     * computeSingleValue. The noFormat argument is not read here.
     */
    public String getSingleValue(String userId, String projectId, String id, Cache singleValueCache, String noFormat) {
        String summary = null;
        summary = (String) singleValueCache.get(projectId, id);
        if (summary != null) return summary;

        if (id.startsWith("COMPUTATION_")) {
            // "COMPUTATION_" is 12 characters, so "COMPUTATION_abc" yields computation id "abc".
            String computationId = id.substring(12);

            try{
                BigDecimal bdValue = ServiceFactory.getInstance().getPpmService().retrieveComputedValue(projectId, computationId);
                if (bdValue != null) {
                    summary = NumberFormatUtil.decimalNumber(bdValue.doubleValue(), false);
                }

                // A missing computed value becomes "", which the check below treats like no value
                // and hands to computeSingleValue.
                if (summary == null) summary = "";
            }
            catch (ComputationDataException cde){
                logger.warn("Custom computation does not exist.", cde);
                summary = "";
            }
        }
        else if (id.startsWith("COREDATA_")) {
            summary = null;
            if (id.equals("COREDATA_ProjectDiscussion")) {
                Project project = getProject(projectId);
                if (project != null) summary = project.getLastDiscussion();
            } else {
                try{
                    // "COREDATA_" is 9 characters, so "COREDATA_Budget" yields type id "Budget".
                    // An id the enum does not recognise throws IllegalArgumentException and is
                    // handled by the older helper below.
                    CoreData.CORE_DATA_TYPE cdt = CoreData.CORE_DATA_TYPE.fromCoreDataTypeId(id.substring(9));
                    GenericProjectMetric gpm = MetricFactory.getProjectMetric(cdt);
                    if (null != gpm) {
                        summary = gpm.getValue(projectId);
                    } else {
                        // if not supported by new code, defer to old
                        summary = LegaManagementHelper.getCoreData(userId, projectId, id.substring(9), new TempoCache());
                    }
                }
                catch (IllegalArgumentException iae){
                    //Defer to old
                    summary = LegaManagementHelper.getCoreData(userId, projectId, id.substring(9), new TempoCache());
                }
            }
        }

        // Only non-empty results are stored, so a value that resolves to "" is looked up again on
        // every call rather than being pinned as empty in the cache.
        if (summary != null && !"".equals(summary)) {
            //don't cache back empty strings
            singleValueCache.put(projectId, id, summary);
            return summary;
        } else {
        	// Any id that is neither a computation nor core data, and any lookup that yields null
        	// or "", ends up here; the noFormat argument is not forwarded, "" is passed instead.
        	return computeSingleValue(userId, projectId, id, singleValueCache, "");
        }
    }

    public String computeSingleValue(String userId, String projectId, String id, Cache singleValueCache) {
        return computeSingleValue(userId, projectId, id, singleValueCache, "");
    }

  /**
   * Get a formatted question summary
   */
  public String computeSingleValue(String userId, String projectId, String id, Cache singleValueCache, String noFormat) {

    String summary = "";
    try {
      if (id.startsWith("COMPUTATION_"))
      {
        // "COMPUTATION_" is 12 characters, so substring(12) leaves only the computation id. For
        // example, "COMPUTATION_42" gives "42".
        String computationId = id.substring(12);
        ComputationMath math = ComputationMath.getInstance();
        String formSummary = math.getComputationResult(userId, computationId, projectId, singleValueCache);
        // Drops a trailing ".0" so whole-number results read as integers. "5.0" becomes "5", while
        // "5.05" and "5.50" are left as they are.
        if (formSummary.endsWith(".0"))
        {
          formSummary = formSummary.substring(0, formSummary.length() - 2);
        }
        summary = formSummary;
      }
      else if (id.startsWith("COREDATA_"))
      {
        // The discussion branch starts from null rather than "". When the project is missing or
        // has no discussion, null is returned and cached.
        summary = null;

        if (id.equals("COREDATA_ProjectDiscussion"))
        {
          Project project = getProject(projectId);
          if (project != null)
          {
            summary = project.getLastDiscussion();
          }
        }
        else
        {
          // "COREDATA_" is 9 characters. Every substring(9) below strips that prefix to get the
          // core data id.
          LegaQuestion coreData = adminCube.getCoreDataSet().getLocalHashMap().get(id.substring(9));
          // "COREDATA_Today" is still computed when no core data definition exists for it. Any
          // other unknown id yields an empty summary.
          if ((coreData == null) && (!"COREDATA_Today".equals(id)))
          {
            summary = "";
          }
          else
          {
            try
            {
              // Ids that are not a known core data type throw IllegalArgumentException. That
              // exception drops through to the same helper fallback used when no metric exists for
              // the type.
              CoreData.CORE_DATA_TYPE cdt = CoreData.CORE_DATA_TYPE.fromCoreDataTypeId(id.substring(9));
              GenericProjectMetric gpm = MetricFactory.getProjectMetric(cdt);

              if (null != gpm)
              {
                summary = gpm.getValue(projectId);
              }
              else
              {
                summary = LegaManagementHelper.getCoreData(userId, projectId, id.substring(9), new TempoCache());
              }
            }
            catch (IllegalArgumentException iae)
            {
              summary = LegaManagementHelper.getCoreData(userId, projectId, id.substring(9), new TempoCache());
            }
          }
        }
      }
      else if (id.startsWith("CUSTOMCAT_"))
      {
        // "CUSTOMCAT_" is 10 characters, so substring(10) leaves the category key passed to
        // getProjectCategoryId.
        summary = CommonAdminHelper.getCustomCategoryName(getProjectCategoryId(userId, projectId, id.substring(10)));
      }
      else
      {
        LegaQuestion lqq = adminCube.getLegaQuestion(id);
        if ((lqq != null) && (lqq.getLegaResponseTypeId().equals("000000000016")))
        {
          int numberOfFormDocs = ServiceFactory.getInstance().getFileAttachmentService().getFileAttachmentQuestionCount(projectId, id);
          summary = numberOfFormDocs+"";
        }
        else
        {
          LegaSummarySet lss = getLegaSummarySet(projectId);
          LegaSummary ls = lss.getLocalHashMap().get(id);

          if (ls == null){
            summary = "";
          }
          else
          {
            summary = ls.getFormattedSummary();
          }
        }
      }

      // Results are cached per project and id, including "" and null. If ComputationDataException
      // is thrown, this line is skipped, nothing is cached, and "" is returned.
      singleValueCache.put(projectId, id, summary);

    } catch (ComputationDataException cde) {

      // A missing custom computation is logged rather than rethrown, so callers always get a
      // string back on that path.
      logger.warn("Custom computation does not exist.", cde);
    }

    return summary;
  }

  /**
   * Builds a display string from the newest response to the summary's question. The summary's
   * latest-response list is reset to an empty list first.
   */
  private String getFormattedSummary(String projectId, LegaSummary ls,
                                    LegaQuestion lqq, String noFormat, Cache singleValueCache) {
    String summary = "";

    List<String> resp = new ArrayList<String>();
    ls.setLatestResponse(resp);

    String responseIcon = null;

    // get latest response
    LegaResponseSet lrs = this.getLegaResponseSet(projectId);

    // The descending time order of the project's response keys is cached under "SortedLRSKeys" and
    // reused across questions. A cached order therefore reflects the responses as they were when
    // it was first sorted.
    Vector timeSortedKeys = (Vector) singleValueCache.get(projectId, "SortedLRSKeys");
    if (timeSortedKeys == null)
    {
      timeSortedKeys = lrs.sortObjects("TimeStamp", false); // descending order
      singleValueCache.put(projectId, "SortedLRSKeys", timeSortedKeys);
    }

    boolean foundResp = false;

    int timeSortedKeysSize = timeSortedKeys.size();
    if (timeSortedKeysSize > 0) {
      // Keys run newest first, so the first response whose question id matches is the latest one.
      // The break after it stops the scan there.
      for (int kk=0;kk<timeSortedKeysSize;kk++) {
        LegaResponse lr = lrs.getLocalHashMap().get(timeSortedKeys.elementAt(kk));
        if (lr.getLegaQuestionId().equals(ls.getLegaQuestionId())) {

          if (lqq.getLegaResponseTypeId().compareTo("000000000001") == 0) {
            summary = lr.getResponse();
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000201") == 0) {
            summary = lr.getResponse();
          } else if (lqq.getLegaResponseTypeId().equals("000000000015")) {
            summary = lr.getResponse();
          // boolean
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000002") == 0) {
            // "NOFORMAT" asks for a numeric result: "1" for "TRUE" and "0" for anything else,
            // including blank. Formatted output also tells blank apart from "FALSE".
            if (noFormat.equals("NOFORMAT")) {
              if (lr.getResponse().compareTo("TRUE") == 0) {
                summary = "1";
              } else {
                summary = "0";
              }
            } else {
              if (lr.getResponse().compareTo("TRUE") == 0) {
                summary = "True";
              } else if (lr.getResponse().compareTo("FALSE") == 0) {
                summary = "False";
              } else {
                summary = "Left Blank";
              }
            }

          // business objective
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000003") == 0) {
            // For these types the summary is the number of pipe-delimited ids. For example,
            // "a|b|c" gives "3".
            Vector userresp = CommonConvertHelper.vectorFromPipeDelimitedString(lr.getResponse());
            summary = ""+userresp.size();
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000004") == 0) {
            Vector userresp = CommonConvertHelper.vectorFromPipeDelimitedString(lr.getResponse());
            summary = ""+userresp.size();
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000005") == 0) {
            Vector userresp = CommonConvertHelper.vectorFromPipeDelimitedString(lr.getResponse());
            summary = ""+userresp.size();
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000007") == 0) {
            summary = lr.getResponse();
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000101") == 0) {
            summary = lr.getResponse();
          // single custom response
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000008") == 0) {
            String lcrId = lr.getResponse();
            ls.setLegaCustomResponseId(lcrId);
            String score = "";
            // An empty custom response id leaves summary as "", with no lookup.
            if (lcrId.length() != 0) {
              LegaCustomResponse lcr = adminCube.getLegaCustomResponse(lqq.getLegaQuestionId(), lcrId);
              if (noFormat.equals("NOFORMAT")) {
                if (lcr != null) {
                  summary = lcr.getScore();
                } else {
                  summary = "";
                }
              } else {
                if (lcr != null) {
                  summary = lcr.getResponse() + " [" + lcr.getScore() + "]";
                  responseIcon = CommonFunctions.getLegaCustomResponseIcon(lqq.getLegaQuestionId(), summary);
                  if ((responseIcon != null) && (responseIcon.length() > 0))
                  {
                    // The icon carries the score as well, because a non-empty icon replaces the
                    // summary on return.
                    responseIcon = responseIcon + " [" + lcr.getScore() + "]";
                  }
                } else {
                  // "Defunct" marks an id that no longer resolves to a custom response for this
                  // question.
                  summary = "Defunct";
                }
              }
            }
          // multiple custom responses
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000006") == 0) {
            String lcrIdList = lr.getResponse();
            ls.setLegaCustomResponseId(lcrIdList);
            String score = "";
            Vector respIdList = CommonConvertHelper.vectorFromPipeDelimitedString(lcrIdList);
            int respIdListSize = respIdList.size();
            double runningScore = 0.0;

            // Zero, one and many selected ids are handled separately. Only the many case sums
            // scores and joins response texts with ", ".
            if (respIdListSize == 0) {
              if (noFormat.equals("NOFORMAT")) {
                summary = "";
              } else {
                summary = "N/A";
              }
            } else if (respIdListSize == 1) {
              LegaCustomResponse lcr = adminCube.getLegaCustomResponse(lqq.getLegaQuestionId(), lcrIdList);
              if (lcr != null) {
                score = lcr.getScore();
                if (noFormat.equals("NOFORMAT")) {
                  summary = lcr.getScore();
                } else {
                  summary = lcr.getResponse() + " [" + lcr.getScore() + "]";
                }
              } else {
                if (noFormat.equals("NOFORMAT")) {
                  summary = "";
                } else {
                  summary = "Defunct";
                }
              }
            } else {
              String response = "";
              for (int i=0;i<respIdListSize;i++) {
                String lcrId = (String)respIdList.get(i);
                LegaCustomResponse lcr = adminCube.getLegaCustomResponse(lqq.getLegaQuestionId(), lcrId);
                // Ids that no longer resolve are skipped silently in the many case, so they add
                // neither text nor score.
                if (lcr != null) {
                  if (response.length() == 0) {
                    response = lcr.getResponse();
                  } else {
                    response = response + ", " + lcr.getResponse();
                  }
                  double thisScore = StringHelper.parseDouble(lcr.getScore());
                  runningScore += thisScore;
                }
              }
              String sRunningScore = CommonFormatHelper.formatDoublePrecision(runningScore, 2);
              if (noFormat.equals("NOFORMAT")) {
                summary = sRunningScore;
              } else {
                // Only the joined response text is cut to 1000 characters. The running score is
                // always appended after it.
                summary = StringUtil.abbreviate(response, 1000) + ", [" + sRunningScore + "]";
              }
            }
          }
          foundResp = true;
          break;
        }
      }
    } else {
      summary = "";
    }

    // With no matching response, any summary set earlier is discarded and "" is used.
    if (foundResp != true) {
      summary = "";
    }

    // An icon is looked up from the final summary only when no branch has already chosen one. A
    // non-empty icon always wins over the summary text.
    if (responseIcon == null)
    {
      responseIcon = CommonFunctions.getLegaCustomResponseIcon(lqq.getLegaQuestionId(), summary);
    }

    if ((responseIcon != null) && (responseIcon.length() > 0))
    {
      return responseIcon;
    }

    return summary;
  }

  /**
   * <b>Get Associated Business Objective Set</b><br>
   * <br>
   * Determines which business objectives are referenced by the
   * responses of the given project.
   *
   * @param projectId the project whose responses are examined
   * @return BusinessObjectiveSet
   */
  public BusinessObjectiveSet getAssociatedBusinessObjectives(String projectId) {
    BusinessObjectiveSet boset = new BusinessObjectiveSet();

    LegaResponseSet lrs = getLegaResponseSet(projectId);
    // A project with no responses returns the empty set at once, without touching the question
    // set.
    if (lrs.getLocalHashMap().size() == 0) {
      return boset;
    }

    LegaQuestionSet lqset = getLegaQuestionSet();
    Iterator qIter = lrs.getAllIter();
    while (qIter.hasNext()){
      LegaResponse lr = (LegaResponse)(qIter.next());
      LegaQuestion lq = lqset.getLocalHashMap().get(lr.getLegaQuestionId());
      if (lq != null) {
        // Only responses of the business objective type contribute ids. Duplicate ids across
        // responses are added once.
        if (lq.getLegaResponseTypeId().compareTo("000000000003") == 0) {
          // have business objective
          Vector idvector = CommonConvertHelper.vectorFromPipeDelimitedString(lr.getResponse());
          for (int i=0;i<idvector.size();i++) {
            String boid = (String)idvector.elementAt(i);
            if (boset.getLocalHashMap().get(boid) == null) {
              // does not currently exist
              BusinessObjective bo = new BusinessObjective ();
              bo.setObjectiveId(boid);
              boset.getLocalHashMap().put(boid,bo);
            }
          }
        }
      }
    }

    // match up to business objectives.
    HashMap deleteThese = new HashMap();
    Iterator iter = boset.getAllIter();
    while (iter.hasNext()) {
      BusinessObjective bo = (BusinessObjective)iter.next();
      BusinessObjective borig = businessobjectiveset.getLocalHashMap().get(bo.getObjectiveId());
      if (borig == null) {
        deleteThese.put(bo.getObjectiveId(), bo.getObjectiveId());
      } else {
        // populate these fields.
        bo.setName(borig.getName());
        bo.setDescription(borig.getDescription());
        bo.setUserId(borig.getUserId());
      }
    }

    iter = deleteThese.values().iterator();
    while (iter.hasNext()){
      String objectiveId = (String)iter.next();
      boset.getLocalHashMap().remove(objectiveId);
    }

    return boset;
  }

  public BusinessFocusViewSet getBusinessFocusViewSet(String userId) {
    return LegaBalancingHelper.getBusinessFocusViewSet(userId);
  }

  public void setLegaFilterAxes(String userId, LegaFilterAxes data) {
    adminCube.setLegaFilterAxes(userId, data);
    return;
  }

  /**
   * Gets the Business Value Graph View Set.
   * @return BusinessValueGraphViewSet
   */
  public BusinessValueGraphViewSet getBusinessValueGraphViewSet(String userId, String dateAttr) {
    return LegaProfileHelper.getBusinessValueGraphViewSet(userId, dateAttr);
  }


  /**
   * Get the LegaQuestionSet objects that match a template.
   */
  public LegaQuestionSet getMatchingQuestionSet (MatchImpactTemplate matchplate){
    return LegaProfileHelper.getMatchingQuestionSet(matchplate);
  }
  
  /**
   * <b>GetUserFormSet</b>
   */
  public LegaFormSet getUserFormSet (Project proj, String userId){
    return LegaProfileHelper.getUserFormSet(proj, userId);
  }

  public void setQuestionVectorHelpers(String userId, String projectId, LegaForm lmf,
                                       Cache dCache){
    LegaProfileHelper.setQuestionVectorHelpers(userId, projectId, lmf, dCache);
  }

  public LegaFormSet getLegaMatchingFormSet(MatchImpactTemplate matchplate){
    return LegaProfileHelper.getLegaMatchingFormSet(matchplate);
  }
  
  public LegaQuestionSet getLegaQuestionSet() {
    return  adminCube.getLegaQuestionSet();
  }

  public TimeBasedResponseCellSet getTimeBasedResponseCellSet(String questionId, String projectId,
      Cache dCache) {
    return getTimeBasedResponseCellSet(questionId, projectId, null, dCache);
  }

  public TimeBasedResponseCellSet getTimeBasedResponseCellSet(String questionId, String projectId,
			                                                        String userId, Cache dCache) {

    TimeBasedResponseCellSet tbrCellSet = new TimeBasedResponseCellSet();

    LegaQuestion lq = adminCube.getLegaQuestion(questionId);
    // An unknown question, or one not of the time-based type, yields an empty cell set rather than
    // an error.
    if (lq == null) {
      return tbrCellSet;
    }

    if (!lq.getLegaResponseTypeId().equals("000000000009")) {
      return tbrCellSet;
    }

    // A null project id is turned into "" before the project and date lookups.
    if (projectId == null) {
      projectId = "";
    }

    Project project = ServiceFactory.getInstance().getProjectService().getProject(projectId);
    TimeBasedResponse tbr = adminCube.getTimeBasedResponse(questionId);

    java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(projectId);
    String startdate = null != sd ? DateFormatUtil.dateToString(sd) : "";

    java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(projectId);
    String targetdate = null != cd ? DateFormatUtil.dateToString(cd) : "";

    //****** find the initialization dates ******//
    String firstDate = "";
    String lastDate = "";
    if (tbr.getFirstCellType().equals("RequestDate") && project != null) {
      if (project.getRequestDate() == null ||
          project.getRequestDate() == null) {
        // A missing request date is set to the current date on the project object itself, so later
        // readers of that project see the new value.
        project.setRequestDate(DateFormatUtil.getCurrentDate());
      }
      firstDate = (project.getRequestDate() == null) ? "" :
          DateFormatUtil.dateToString(project.getRequestDate());
    }
    else if (tbr.getFirstCellType().equals("ProjectStart") && project != null) {
      firstDate = startdate;
    }
    else if (tbr.getFirstCellType().equals("ProjectCompletion") && project != null) {
      firstDate = targetdate;
    }
    else if (tbr.getFirstCellType().equals("SpecifiedDate")) {
      firstDate = tbr.getFirstCellDate();
    }
    // Without a first date no cells can be built, so the result is empty.
    if (firstDate.length() == 0) {
      return tbrCellSet;
    }

    if (tbr.getLastCellType().equals("RequestDate") && project != null) {
      if (project.getRequestDate() == null) {
        project.setRequestDate(DateFormatUtil.getCurrentDate());
      }
      lastDate = (project.getRequestDate() == null) ? "" :
          DateFormatUtil.dateToString(project.getRequestDate());
    }
    else if (tbr.getLastCellType().equals("ProjectStart") && project != null) {
      lastDate = startdate;
    }
    else if (tbr.getLastCellType().equals("ProjectCompletion") && project != null) {
      lastDate = targetdate;
    }
    else if (tbr.getLastCellType().equals("SpecifiedDate")) {
      lastDate = tbr.getLastCellDate();
    }
    else if (tbr.getLastCellType().equals("SpecifiedCells")) {
      // With "SpecifiedCells", the cell count stands in for a last date. An empty count yields an
      // empty set.
      if (tbr.getSpecifiedCells().length() == 0) {
        return tbrCellSet;
      }
    }

    // Every other last-cell type needs a resolved last date.
    if (lastDate.length() == 0 &&
        !tbr.getLastCellType().equals("SpecifiedCells")) {
      return tbrCellSet;
    }
    // The dates are compared as strings. A first date that sorts after the last date gives an
    // empty set.
    if (lastDate.length() > 0 && (firstDate.compareTo(lastDate) > 0)) {
      return tbrCellSet;
    }
    //****** end: find the initialization dates ******//

    //****** now create the cells ******//
    String interval = tbr.getIntervalType();
    int cells = 0;
    if (tbr.getLastCellType().equals("SpecifiedCells")) {
      // Integer.parseInt throws NumberFormatException if the stored cell count is not numeric.
      cells = Integer.parseInt(tbr.getSpecifiedCells());
    }

    tbrCellSet = CommonFunctions.getCleanTBRCellSet(userId, firstDate, lastDate, interval, cells);
    tbrCellSet.getLocalHashMap().size();
    // ****** end: now create the cells ******//

    //****** MERGE IN STORED DATA ******//
    String lastResponse = "";
    if (userId != null) {
      // The userless overload passes null here, so it returns fresh cells with no stored values
      // merged in.
      lastResponse = getLegaResponse(projectId, questionId, userId, dCache);
    }
    String nonTaggedlLastResponse = lastResponse;
    // A response tagged with three characters and an underscore has that tag removed before
    // parsing. For example, "ABC_rest" becomes "rest".
    if ((nonTaggedlLastResponse != null) && (nonTaggedlLastResponse.indexOf("_") == 3))
    {
      nonTaggedlLastResponse = nonTaggedlLastResponse.substring(4);
    }
    TimeBasedResponseCellSet oldCellSet = getTimeBasedResponseCellSetFromResponse(nonTaggedlLastResponse);
    if (userId != null) {
      Iterator iter = tbrCellSet.getAllIter();
      while (iter.hasNext()) {
        TimeBasedResponseCell tbrCell = (TimeBasedResponseCell) iter.next();
        // Stored values are copied only into cells that exist in the newly built range. Stored
        // cells outside the range are dropped.
        TimeBasedResponseCell tbrOldCell = oldCellSet.getLocalHashMap().get(tbrCell.getCellId());
        if (tbrOldCell != null) {
          tbrCell.setCellValue(tbrOldCell.getCellValue());
        }
      }
    }

    return tbrCellSet;
  }

  public TimeBasedResponseCellSet getTimeBasedResponseCellSetFromResponse(String response) {
    Vector oldCells = CommonConvertHelper.vectorFromPipeDelimitedString(response);
    TimeBasedResponseCellSet oldCellSet = new TimeBasedResponseCellSet();

    int oldCellsSize = oldCells.size();
    for (int i=0;i<oldCellsSize;i++) {
      String celldata = (String)oldCells.elementAt(i);
      // Each pipe-delimited entry is a 12-character cell id followed by its value. Shorter entries
      // are skipped, and an entry of exactly 12 characters gets an empty value. For example,
      // "ABCDEFGHIJKL7.5" gives id "ABCDEFGHIJKL" and value "7.5".
      if (celldata.length() < 12) {
        continue;
      }

      // the first 12 characters are the cell id, the rest is the value
      String cellId = celldata.substring(0,12);
      String cellValue = "";

      if (celldata.length() > 12)
      {
        cellValue = celldata.substring(12);
      }

      TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();
      tbrCell.setCellId(cellId);
      tbrCell.setCellValue(cellValue);
      oldCellSet.addTimeBasedResponseCell(tbrCell.getCellId(), tbrCell);
    }
    return oldCellSet;
  }

	public LegaResponseSet getLegaResponseSet(String projectId)
	{
		LegaResponseSet lrs = (LegaResponseSet) TempoContext.getContextCache().get("LegaResponseSet."+projectId);
		if (lrs == null ) {
			lrs = DatabaseDaoFactory.getInstance().getLegaResponseDao().getLegaResponseSet(projectId);
			if (lrs == null ) lrs = new LegaResponseSet();
			TempoContext.getContextCache().put("LegaResponseSet."+projectId, lrs);
		}
		return lrs;
	}

	public LegaSummarySet getLegaSummarySet(String projectId)
	{
		// check cache
		LegaSummarySet lss = (LegaSummarySet) allSummaries.get(projectId);
		if (lss == null) lss = DatabaseDaoFactory.getInstance().getLegaSummaryDao().getLegaSummarySet(projectId);
		if (lss == null) lss = new LegaSummarySet();
		// put into cache
		allSummaries.put(projectId, lss);
		return lss;
	}

	public String getLegaSummaryValue(String projectId, String questionId)
	{
		LegaQuestion lqq = adminCube.getLegaQuestion(questionId);
		if (lqq == null) return "";
		// is question an attachment form
		if (lqq.getLegaResponseTypeId().equals("000000000016")) {
			int numberOfFormDocs = ServiceFactory.getInstance().getFileAttachmentService().getFileAttachmentQuestionCount(projectId,questionId);
			String summary = numberOfFormDocs+"";
			return summary;
		}
		LegaSummarySet lss = getLegaSummarySet(projectId);
		if (lss == null || lss.getLocalHashMap().size() == 0 ) return "";
		LegaSummary ls = lss.getLocalHashMap().get(questionId);
		if (ls == null ) return "";
		return ls.getSummary();
	}

	public String getLegaSummaryCurrencyCode(String projectId, String questionId)
	{
		LegaQuestion lqq = adminCube.getLegaQuestion(questionId);
		if (lqq == null) return "";
		LegaSummarySet lss = getLegaSummarySet(projectId);
		if (lss == null || lss.getLocalHashMap().size() == 0 ) return "";
		LegaSummary ls = lss.getLocalHashMap().get(questionId);
		if (ls == null ) return "";
		if (ls.getCurrencyCode().length() == 0) return CurrencyUtil.DEFAULT_CURRENCY;
		return ls.getCurrencyCode();
	}
	
	public void persistLegaSummarySet(String projectId, LegaSummarySet lss, LegaSummary ls)
	{
		// update cache
		allSummaries.put(projectId, lss);
		// update database
		if (ls != null ) {
			if (DatabaseDaoFactory.getInstance().getLegaSummaryDao().findById(ls) == null)
				DatabaseDaoFactory.getInstance().getLegaSummaryDao().insert(ls);
			else
				DatabaseDaoFactory.getInstance().getLegaSummaryDao().update(ls);
		}
	}
	
	public String getLegaResponse(String projectId, String questionId, String userId, Cache dCache)
	{
		return LegaProfileHelper.getLegaResponse(projectId, questionId , userId, dCache);
	}
	
	public void setLegaResponse(String projectId, String questionId, String userId, String response)
		throws IllegalArgumentException, ProjectDoesNotExistException
	{
		LegaProfileHelper.setLegaResponse( projectId,  questionId,  userId,  response);
	}
		
	public void recomputeLegaSummary(String projectId, String questionId, String userId, 
		boolean questionChange)
	{
		LegaProfileHelper.recomputeLegaSummary(projectId, questionId, userId, questionChange);
	}
	
	public SummaryFormSet getSummaryFormSet( String userId, String projectID, String questionID, boolean noHTML )
	{
		return LegaProfileHelper.getSummaryFormSet(userId, projectID, questionID, noHTML);
	}
	
	public String getFormattedQuestionSummary(String userId, String projectID, String questionID)
	{
		String thisvalue = "N/A";
		SummaryFormSet summaryFormSet = LegaProfileHelper.getSummaryFormSet( userId, projectID, questionID );
		SummaryForm sform = null;
		Iterator iter = summaryFormSet.getAllIter();
		if (iter.hasNext()) sform = (SummaryForm) iter.next();
		if (sform != null){
			List<SummaryQuestion> qvector = sform.getSummaryQuestionVector();
			if (qvector != null && qvector.size() > 0 ) {
				SummaryQuestion sq = qvector.get( 0 );
				if (sq != null ) {
					List<String> summaryVector = sq.getSummaryValueVector();
					if (summaryVector != null ) {
						thisvalue = "";
						for (int si=0; si<summaryVector.size(); si++ ){
							if (si > 0) thisvalue += "%0A%0D";
							thisvalue += summaryVector.get( si );
						}
					}
				}
					
			}
		}
		return thisvalue;
	}
	
	// get summary vector
	public Vector getSummaryVector( String userId, String projectID, String viewName, Cache cache, Vector sortedColumns )
	{
		return LegaProfileHelper.getSummaryVector(userId, projectID, viewName, cache, sortedColumns );
	}

	public Vector getCostCenterUserList( String costCenterId )
	{
		return adminCube.getCostCenterUserList(costCenterId);
	}

	// get project currency code
	public String getProjectCurrencyCode( Project proj )
	{
		String currencyCode = LocaleInfo.getDefaultCurrencyCode();
		String projCurrency = proj.getCurrency();
		if (projCurrency != null && projCurrency.length() > 0) currencyCode = projCurrency;

		return currencyCode;
	}
	
	// delete all underlying associated resources - team members & cost centers
	private void deleteAllTeamMembersAndCostCenter(TaskResource tr)
	{
		LegaResource lr = adminCube.getLegaResource("G_CLUSTER_SQL_VIEW");
		if (lr != null && lr.getValue().equalsIgnoreCase("true")) {
			if(tr.getUserId().equals("200000000000") || tr.getUserId().equals("200000000001")) 
				DatabaseDaoFactory.getInstance().getTaskResourceDao().delete(" WHERE C_ParentResourceId = ? ", new String [] {tr.getResourceId()});
		}	
	}

	// wrapper for getProjectComponentList with resource
	public Map <String, ProjectComponentSet> getProjectComponentList( String viewId, String userId )
	{
		return getProjectComponentList(viewId, userId, null, null, null, null);
	}
	
	public Map <String, ProjectComponentSet> getProjectComponentList( String viewId, String userId, 
		ResourceFilter rFilter, String ownerId, String startDate, String endDate )
	{
		String criteria = getProjectCriteria( viewId );
		// core where clause
		String pcCriteria = "";
		String trCriteria = "";
		
		// setup resource filter
		if (rFilter != null ) {
			if (rFilter.getTaskTypeList().length() > 0 ) {
				String [] taskTypes = rFilter.getTaskTypeList().split(",");
				pcCriteria += " C_TypeId in (";
				int i = 0;
				for (String taskType: taskTypes) {
					if (i>0) pcCriteria += ",";
					pcCriteria += " '"+taskType.replace("'", "''")+"'";
					i++;
				}
				pcCriteria += " )";
			}
			if (rFilter.getBudgetClassList().length() > 0 ) {
				String [] budgetClasses = rFilter.getBudgetClassList().split(",");
				// add and if other filters
				if (trCriteria.length() > 0 ) trCriteria += " and ";
				trCriteria += " C_BudgetClassId in (";
				int i = 0;
				for (String budgetClass: budgetClasses) {
					if (i>0) trCriteria += ",";
					trCriteria += " '"+budgetClass.replace("'", "''")+"'";
					i++;
				}
				trCriteria += " )";
			}
			if (rFilter.getCostCenterList().length() > 0 ) {
				String [] costCenters = rFilter.getCostCenterList().split(",");
				// add and if other filters
				if (trCriteria.length() > 0 ) trCriteria += " AND ";
				trCriteria += " C_CostCenterId in (";
				int i = 0;
				for (String costCenter: costCenters) {
					if (i>0) trCriteria += ",";
					trCriteria += " '"+costCenter.replace("'", "''")+"'";
					i++;
				}
				trCriteria += " )";
			}
			if (rFilter.getSkillClassList().length() > 0 ) {
				String [] skillClasses = rFilter.getSkillClassList().split(",");
				// add and if other filters
				if (trCriteria.length() > 0 ) trCriteria += " AND ";
				trCriteria += " C_SkillClassId in (";
				int i = 0;
				for (String skillClass: skillClasses) {
					if (i>0) trCriteria += ",";
					trCriteria += " '"+skillClass.replace("'", "''")+"'";
					i++;
				}
				trCriteria += " )";
			}
			if (ownerId != null && !ownerId.equals("All") ) {
				// special case to look for null user
				if (ownerId.equals("_NOTSET_")) {
					// add and if other filters
					if (trCriteria.length() > 0 ) trCriteria += " AND ";
					trCriteria += " C_UserId is null ";
	
				} else {
					// add and if other filters
					if (trCriteria.length() > 0 ) trCriteria += " and ";
					trCriteria += " C_UserId = '"+ownerId.replace("'", "''")+"'";
				}
			}
		}
		// ------------------------------------------------------------------------------
		// build SQL search criteria for task resources
		String trallCriteria = " Where C_ProjectId in ( "+criteria+" )";
		if (trCriteria.length() > 0 ) trallCriteria += " AND "+trCriteria;
		// ------------------------------------------------------------------------------
		// build SQL search criteria for all components
		String allCriteria = " Where C_ProjectId in ( "+criteria+" )";
		if (pcCriteria.length() > 0 ) allCriteria += " and "+pcCriteria;
		allCriteria += " AND C_ComponentId in (select C_ComponentId from T_TaskResource where C_ProjectId in ("+criteria+
			(trCriteria.length() > 0 ? " and "+trCriteria : "")+") )";
		if (startDate != null && endDate != null ) {
			allCriteria += " AND C_ComponentId in (select C_ComponentId from T_TaskMetric where "+
				"C_TaskTargetDate >= '"+startDate.replace("'", "''")+"' AND C_TaskStartDate <= '"+endDate.replace("'", "''")+"') ";
		}
		// get all components for current projects
		logger.debug("getProjectComponentList: "+allCriteria);
		// load project component set
		Map <String, ProjectComponentSet> pcFullMap = DatabaseDaoFactory.getInstance().getProjectComponentDao().getAllMap2(allCriteria);
		Map resourceFullMap = DatabaseDaoFactory.getInstance().getTaskResourceDao().getAllMap(trallCriteria);
		
		Map <String, ProjectComponentSet> projectMap = new HashMap <String, ProjectComponentSet>();
		if (pcFullMap == null ) return projectMap;
		// iterate through projects and attach to component set
		for (ProjectComponentSet pcCompSet: pcFullMap.values()){
			for (ProjectComponent pc: pcCompSet.getLocalHashMap().values()){
				// attach TaskResourceSet to pc
				TaskResourceSet trs = (TaskResourceSet) resourceFullMap.get(pc.getProjectId()+pc.getComponentId());
				if (trs != null ) {
					pc.setTaskResourceSet( trs );
				} else {
					pc.setTaskResourceSet( new TaskResourceSet());
				}
				// setup component
				ProjectComponentSet pcNew = filterProjectComponentSetNoDateLoad(pcCompSet, pc.getProjectId(), viewId, userId);
				projectMap.put(pc.getProjectId(), pcNew);
			}
		}
		return projectMap;
	}

	public ProjectComponentSet filterProjectComponentSetNoDateLoad(ProjectComponentSet pcs, String projectId, String viewId, String userId )
	{
		// get filter from LegaSort
		String taskFilterId = "000000000001";
		LegaSort legaSort = adminCube.getLegaSort(userId, viewId);
		if (legaSort != null ) taskFilterId = legaSort.getTaskFilterId();
		if (taskFilterId.length() == 0) taskFilterId = "000000000001";

		ProjectComponentSet pcsNew = new ProjectComponentSet();
		Iterator<ProjectComponent> iter;
		
		new TempoCache();
		iter = pcs.getAllIter();
		while (iter.hasNext()) {
			ProjectComponent pc = iter.next();
			// get equivalent status based on date
			String effectiveStatusId = CommonTaskHelper.equivalentTaskStatusId(pc.getStatusId());
			
			// 000000000001 - No filters
			// 000000000002 - Show only open tasks
			// 000000000009 - Show only available and open tasks
			// 000000000003 - Show only active tasks
			// 000000000004 - Show only closed tasks
			// 000000000005 - Show only missed targets
			// 000000000006 - Show only recent updates
			// 000000000007 - Show only waiting tasks
			// 000000000008 - Show only canceled tasks
			// 0000000000010 - Show only tasks due in the past week
			// 0000000000011 - Show only tasks due in the next week

			if (!taskFilterId.equals("000000000001")) {
				if (taskFilterId.equals("000000000002")) {
					// open tasks
					if (!effectiveStatusId.equals("000000000001")) {
						continue;
					}
				} else if (taskFilterId.equals("000000000009")) {
					// open or scheduled tasks
					if (!effectiveStatusId.equals("000000000001") && !effectiveStatusId.equals("000000000002")) {
						continue;
					}
				} else if (taskFilterId.equals("000000000003")) {
					// active tasks - Show tasks either in progress (as of equivalent status) 
					// or open with no start date or a start date within the next 30 days
					boolean keepThis = false;
					if (effectiveStatusId.equals("000000000002") ) {
						keepThis = true;
					} else if (effectiveStatusId.equals("000000000001") ) {
						if (pc.getStartDate().length() == 0) {
							keepThis = true;
						} else {
							String today = CommonFormatHelper.getDate();
							if (today.compareTo(pc.getStartDate()) >= 0 ) {
								keepThis = true;
							} else {
								String futureDate = ComputationMath.dateAdd(today, "30");
								if (futureDate.compareTo(pc.getStartDate()) >= 0 ) keepThis = true;
							}
						}
					}
					if (keepThis == false) {
						continue;
					}
				} else if (taskFilterId.equals("000000000004")) {
					// completed tasks
					if (!effectiveStatusId.equals("000000000002")) {
						continue;
					}
				} else if (taskFilterId.equals("000000000005")) {
					// missed targets
					// This is essentially the definition of missed targets
					// 1) task should somehow have a target date associated with it
					// 2) target date should be older than today
					// 3) task actions have not been completed
					//      ('People - Not Started'; 'People - Waiting'; 'People - In Progress'; 'People - Paused')
					boolean expiredStart = false;
					boolean expiredTarget = false;
					String today = CommonFormatHelper.getDate();
					// anything is considered to be 1-people not started but should have started...
					if (effectiveStatusId.equals("000000000001") &&
							pc.getStartDate().length() > 0 && pc.getStartDate().compareTo(today)<0 ) {
						expiredStart = true;
					}
					// anything is considered to be 2-people in progress but should be done
					if ((effectiveStatusId.equals("000000000001") ||
							effectiveStatusId.equals("000000000002")) &&
							pc.getTargetDate().length() > 0 && pc.getTargetDate().compareTo(today)<0 ) {
						expiredTarget = true;
					}
					
					if (!expiredStart && !expiredTarget) {
						continue;
					}
				} else if (taskFilterId.equals("000000000006")) {
					// Keep only components whose LastUpdated date is within the last 14 days
					String lastUpdated = pc.getLastUpdated();
					if (lastUpdated.length() == 0) {
						continue;
					}
					String today = CommonFormatHelper.getDate();
					String fourteenDaysBack = ComputationMath.dateAdd(today, "-14");
					if (fourteenDaysBack.compareTo(lastUpdated) > 0 ) {
						continue;
					}
				} else if (taskFilterId.equals("000000000007")) {
					// waiting
					if (!effectiveStatusId.equals("000000000003")) {
						continue;
					}
				} else if (taskFilterId.equals("000000000008")) {
					// canceled 
					if (!effectiveStatusId.equals("000000000004")) {
						continue;
					}
				} else if (taskFilterId.equals("0000000000010")) {
					// Show if target date is between 1 week ago and today
					String today = CommonFormatHelper.getDate();
					String pastDate7 = ComputationMath.dateAdd(today, "-7");
					boolean keepThis = false;
					if (pc.getTargetDate().length() > 0 ) {
						if (today.compareTo(pc.getTargetDate()) >= 0 ) {
							if (pc.getTargetDate().compareTo(pastDate7) >= 0 ) keepThis = true;
						}
					}
					if (keepThis == false) {
						continue;
					}
				} else if (taskFilterId.equals("0000000000011")) {
					// Show if target date is between today and 1 week from today
					String today = CommonFormatHelper.getDate();
					String futureDate7 = ComputationMath.dateAdd(today, "7");
					boolean keepThis = false;
					if (pc.getTargetDate().length() > 0 ) {
						if (today.compareTo(pc.getTargetDate()) <= 0 ) {
							if (futureDate7.compareTo(pc.getTargetDate()) >= 0 ) keepThis = true;
						}
					}
					if (keepThis == false) {
						continue;
					}
				}
			} 
			// add to set now
			pcsNew.addProjectComponent(pc.getComponentId(), pc);
		}
		// full filtering
		return pcsNew;
	}

	// Updates the project status, then the project information through updateProjectInfoByUserAPI
	public String updateProjectStatusHelper(String projectId, String statusId, String userId, Project project,
			String description, String option, String comment) throws Exception
	{
		boolean statusChanged = false;
		// Update project status
		statusChanged = projectCube.updateProjectStatus(projectId, statusId, userId, project, option, comment, "");
		// Update project information
		String newUrl = updateProjectInfoByUserAPI(userId, project, description, option, comment, "", false, statusChanged);
		return newUrl;
	}
	
	// remove project from summary
	public void removeProjectFromSummary( String projectId )
	{
		try {
			allSummaries.remove( projectId );
		} catch (Exception ex ) { }
	}

}
