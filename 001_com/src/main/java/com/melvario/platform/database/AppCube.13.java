package com.melvario.platform.database;

import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.computation.exceptions.ComputationDataException;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.bms.teamfocus.metric.GenericProjectMetric;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.itimpact.data.BusinessAlignmentViewSet;
import com.melvario.itimpact.data.BusinessObjective;
import com.melvario.itimpact.data.BusinessObjectiveSet;
import com.melvario.itimpact.data.BusinessObjectiveView;
import com.melvario.itimpact.data.BusinessObjectiveViewSet;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.LegaComputation;
import com.melvario.itimpact.data.LegaFilterAxes;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.MyProjectViewSet;
import com.melvario.itimpact.data.PortfolioMetric;
import com.melvario.itimpact.data.ProjectThresholdView;
import com.melvario.itimpact.data.ProjectView;
import com.melvario.itimpact.data.ProjectViewSet;
import com.melvario.itimpact.data.UserFormExpirySet;
import com.melvario.platform.database.helper.LegaManagementHelper;
import com.melvario.platform.database.helper.LegaThresholdHelper;
import com.melvario.platform.database.helper.LegaTrackerHelper;
import com.melvario.platform.database.report.resource.GeneralResourceReport;
import com.melvario.platform.database.report.resource.ResourceAllocationReport;
import com.melvario.platform.database.report.resource.ResourceByBudgetClassReport;
import com.melvario.platform.database.report.resource.ResourceByCostCenterReport;
import com.melvario.platform.database.report.resource.ResourceByProjectReport;
import com.melvario.platform.database.report.resource.ResourceBySkillClassReport;
import com.melvario.platform.database.report.resource.ResourceByTaskTypeReport;
import com.melvario.platform.database.report.resource.ResourceByUserReport;
import com.melvario.platform.database.report.resource.ResourceWorkReport;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.TempoCache;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppCube {
     // Instantiate a Logger
    private static Logger logger = LoggerFactory.getLogger(AppCube.class.getName());

    private BusinessObjectiveSet businessobjectiveset = null;
    private AdminCube adminCube = null;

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
    Project projectsCtrl = ServiceFactory.getInstance().getProjectService().getProject(projectId);
    projectsCtrl.setDescription(description);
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
        BusinessObjective bo = (BusinessObjective)businessobjectiveset.getLocalHashMap().get(objectiveId);
        return bo;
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

      BusinessAlignmentViewSet bavSet = DatabaseDaoFactory.getInstance().getProjectReportDatabaseDao().getBusinessAlignmentView(userId,viewId,colorScheme);
      return bavSet;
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
}
