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
        ProjectComponent parentPC = (ProjectComponent) pcs.get(pc.getParentId());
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
    LegaSummary ls = (LegaSummary) lss.get(questionId);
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
	ProjectCategoryRelation pCatRel = (ProjectCategoryRelation) pCatRelSet.getLocalHashMap().get(fullId);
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

}
