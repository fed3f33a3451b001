/*
 * Turns project requests into calls on the shared project manager, the platform project and
 * core-data services, and the admin and preference managers, adding permission, license and
 * id-format checks before passing them on. Project updates arrive as XML or as a project object
 * and go through one XML-based path, where new projects are license- and create-right-checked and
 * existing ones must have a well-formed id. The project list view reads and saves the user's sort
 * and page size, fetches one page of rows, and gathers the filters available to the user. The
 * other methods build name-sorted tracked-project lists, newest-first discussion lists, category
 * lookups, deletion with a delete-right check, and date-editing and process checks.
 */
package com.melvario.itimpact.actionhandlers;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.melvario.itimpact.actiondata.ViewInfo;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.PreferenceManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.GeneralTableView;
import com.borland.gemini.project.data.LegaDiscussion;
import com.melvario.itimpact.data.LegaDiscussionSet;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckException;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.InvalidParameterPassedException;
import com.melvario.platform.database.ProjectDoesNotExistException;
import com.melvario.platform.security.licensemanager.LicenseException;
import com.melvario.platform.security.licensemanager.LicenseManager;
import com.melvario.search.Expression;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;

import java.util.List;
import java.util.Vector;

public class ProjectActionHandler
{
  // Handle the project calls -- generally pass thru to project manager/dao

  protected static final ProjectViewManager pm   = SystemManager.getApplicationManager().getProjectManager();
  private static final LicenseManager m_licenseManager = LicenseManager.getInstance();
  protected static final ITimpactAdminManager m_adminManager = SystemManager.getAdministrator().getITimpactAdminManager();
  private static AdminCube           m_adminCube  = SystemManager.getAdministrator().getAdminCube();

  /**
   * Project ids are 12 characters long; discussion keys of twice this length hold a 12-character
   * component id followed by the log id.
   */
  private static final int PROJECT_ID_SIZE = 12;


  /**
   * Parses the XML into a project, checks license and rights for new projects, and returns the id
   * the manager reports, or the parsed id unchanged when the id is neither a new-project marker
   * nor well formed.
   */
  public String updateProjectInfoByUser(String userId, String xmlProject, String description, String option, String comment) throws ProjectDoesNotExistException, InvalidParameterPassedException, PolicyCheckException, LicenseException
  {
      com.borland.bms.ppm.project.Project project = com.borland.bms.ppm.project.Project.convertXmlToProject(xmlProject);
      String projectId = project.getId();

      // The ids "newrequest" and "fastadd" mark a project not yet saved, so only these count
      // against the license project limit, checked before any policy work.
      boolean isNewProject = projectId.equals("newrequest") || projectId.equals("fastadd");
      if (isNewProject)
      {
          m_licenseManager.checkProjectLimit();
      }

      if (isNewProject || isValidProjectId(projectId))
      {
          PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
          policyCheck.initialize(userId, projectId, "",  false);

          // Only new projects are tested here, and only for the create right; an existing project
          // with a valid id reaches the manager with no right tested in this method.
          if(isNewProject && !policyCheck.canCreateInvestments())
          {
              throw new PolicyCheckException(CommonFunctions.getDateTime() + ": Insufficient rights to add or update.");
          }

          try
          {
            projectId = pm.updateProjectInfoByUser(userId, project, description, option, comment, false);
          }
          catch(ProjectDoesNotExistException | InvalidParameterPassedException | PolicyCheckException | LicenseException e)
          {
              throw e;
          }
          catch(Exception e)
          {
              e.printStackTrace();
              throw new RuntimeException(e);
          }
      }

      return projectId;
  }

  /**
   * Serializes the project to XML and re-parses it through the other overload, so object callers
   * get the same license and policy checks.
   */
  public String updateProjectInfoByUser(String userID, com.borland.bms.ppm.project.Project project, String description, String option, String comment) throws ProjectDoesNotExistException, InvalidParameterPassedException,  PolicyCheckException, LicenseException
  {
	  return updateProjectInfoByUser(userID, project.convertToXml(), description, option, comment);
  }

  /**
   * Builds one page of the project table for a view, saving the user's sort choice first so later
   * calls with "NoSortChange" reuse it.
   */
  public ViewInfo getAllProjects(String userId, String viewID, String sortAttr,
                              Boolean isAscending, Integer startIndex, Integer pageSize)
  {
      // Get the users sort info and override
      UserManager userManager = SystemManager.getAdministrator().getUserManager();
      PreferenceManager preferenceManager = SystemManager.getAdministrator().getPreferenceManager();
      SystemManager.getApplicationManager().getManagementManager();

      LegaSort legaSort = userManager.getLegaSort(userId, viewID);
      if (legaSort == null)
      {
          legaSort = new LegaSort();
          legaSort.setViewName(viewID);
      }

      // With "NoSortChange" the stored attribute and direction win: a stored flag of "TRUE" gives
      // ascending, any other value gives descending; the result is then written back either way.
      if(sortAttr.equals("NoSortChange"))
      {
          sortAttr = legaSort.getAttr1();
          if (legaSort.getFlag1().equals("TRUE"))
          {
              isAscending = Boolean.TRUE;
          }
          else
          {
              isAscending = Boolean.FALSE;
          }
      }
      legaSort.setAttr1(sortAttr);
      if (isAscending)
      {
          legaSort.setFlag1("TRUE");
      }
      else
      {
          legaSort.setFlag1("FALSE");
      }
      userManager.setLegaSort(userId, legaSort);

      // Get the search Expression
      Expression searchExpression = TempoContext.getSearchExpression();

      // Now - lets get the information
      preferenceManager.setPageSizeForView(userId, "SummaryTableView", ""+pageSize.intValue());
      GeneralTableView table = DatabaseDaoFactory.getInstance().getProjectMgmtOverviewDatabaseDao().executeTableSQLView(userId, viewID, startIndex, pageSize, searchExpression);
      Vector sortedObjects = table.getRowVector();

      // Get the paging info
      int activePage = 0;
      // When paging is required the parsed active page is raised by one, so "0" gives 1 and an
      // unparsable value gives 1; without paging activePage stays 0.
      boolean requiresPaging = table.getRequiresPaging().equals("Yes");
      if (requiresPaging)
      {
          try
          {
           activePage = Integer.parseInt(table.getActivePage());
          }
          catch (Exception e)
          {
          }
          activePage++;
      }

      // Get the filter info
      LegaViewFilter filter = preferenceManager.getActiveViewFilter(userId, viewID);
      // Global filters come first, sorted by name, then the user's own filters, sorted separately,
      // are appended after them.
      com.melvario.itimpact.data.LegaViewFilterSet legaviewfilterset = preferenceManager.getGlobalViewFilterSet();
      Vector sortedFilterKeys = legaviewfilterset.sortObjects("Name", true);
      Vector sortedFilterObjects = new Vector();
      for (int i = 0; i < sortedFilterKeys.size(); i++)
      {
          com.melvario.itimpact.data.LegaViewFilter lvf = legaviewfilterset.getLocalHashMap().get(sortedFilterKeys.elementAt(i));
          sortedFilterObjects.add(lvf);
      }
      legaviewfilterset = preferenceManager.getLegaViewFilterSet(userId);
      sortedFilterKeys = legaviewfilterset.sortObjects("Name", true);
      for (int i = 0; i < sortedFilterKeys.size(); i++)
      {
          com.melvario.itimpact.data.LegaViewFilter lvf = legaviewfilterset.getLocalHashMap().get(sortedFilterKeys.elementAt(i));
          sortedFilterObjects.add(lvf);
      }

      ViewInfo viewInfo = new ViewInfo(viewID, sortAttr, isAscending, table, sortedObjects,
                                       filter.getViewFilterId(), sortedFilterObjects,
                                       (Vector)table.getPageLabelVector(), new Integer(activePage), pageSize);


      return viewInfo;
  }

  /**
   * Decides from the project's override for the given date and the global core-data setting
   * whether the date may be typed in by hand.
   */
  public boolean canManuallyEditDate(com.borland.bms.ppm.project.Project project, String dateType)
  {
      boolean canManuallyEditDate = false;

      String DOverride = null;
      String globalDSetting = "ProjectLevel";
      com.borland.bms.ppm.coredata.CoreData cd = null;
      // Any dateType other than "StartDate" is treated as the completion date.
      if (dateType.equals("StartDate"))
      {
        DOverride = project.getSDOverride();
        cd = ServiceFactory.getInstance().getCoreDataService().getCoreData(com.borland.bms.ppm.coredata.CoreData.CORE_DATA_TYPE.START_DATE);
      }
      else
      {
        DOverride = project.getCDOverride();
        cd = ServiceFactory.getInstance().getCoreDataService().getCoreData(com.borland.bms.ppm.coredata.CoreData.CORE_DATA_TYPE.COMPLETION_DATE);
      }
      // With no core data the global setting stays "ProjectLevel".
      if (cd != null)
      {
          globalDSetting = cd.getSummaryTypeId();
      }

      // Example: override "" with global "ProjectLevel" gives true; override "ProjectLevel" gives
      // true whatever the global setting; override "" with any other global value, or any other
      // override, gives false.
      canManuallyEditDate = (DOverride.length() == 0 && globalDSetting.equals("ProjectLevel")) ||
                             DOverride.equals("ProjectLevel");

      return canManuallyEditDate;
  }

  public void setProjectCategoryId(String userID, String projectID, String categoryFullID, String categoryValueID)
  {
      // Uses the resource-bundle text under "created.with.fast.add" as the change comment.
      pm.setProjectCategoryId(userID, projectID, categoryFullID, categoryValueID, CommonFunctions.displayTermFromResourceBundle("TempoCore", "created.with.fast.add"));
  }

  public void setProjectCategoryId(String userID, String projectID, String categoryFullID, String categoryValueID, String comment)
  {
      pm.setProjectCategoryId(userID, projectID, categoryFullID, categoryValueID, comment);
  }

  /**
   * Returns the user's subscribed projects, sorted by name, leaving out those whose ids already
   * appear in projectIDList.
   */
  public Vector getTrackedProjects(String userID, String projectIDList)
  {
      com.melvario.itimpact.data.ProjectViewSet projectViewSet = new com.melvario.itimpact.data.ProjectViewSet();
      List<com.borland.bms.ppm.project.SubscribedProject> sps = com.borland.bms.ppm.common.ServiceFactory.getInstance().getProjectService().getSubscribedProjects(userID);
      for(com.borland.bms.ppm.project.SubscribedProject sp : sps)
      {
          // A subscription whose project cannot be loaded throws inside this try, is printed, and
          // is skipped, so one bad entry does not stop the list.
          try {
              com.borland.bms.ppm.project.Project project = com.borland.bms.ppm.common.ServiceFactory.getInstance().getProjectService().getProject(sp.getProjectId());
              if (project == null)
              {
                  throw new ProjectDoesNotExistException("Project with id " + sp.getProjectId() + " does not exist");
              }
              if (project != null)
              {
                  com.melvario.itimpact.data.ProjectView pv = new com.melvario.itimpact.data.ProjectView();
                  pv.setId(sp.getProjectId());
                  pv.setName(project.getName());
                  projectViewSet.addProjectView(pv.getId(), pv);
              }
          }
          catch(Exception e)
          {
              // TODO: handle error
              e.printStackTrace();
          }
      }

      Vector sortedKeys = projectViewSet.sortObjects("Name", true);
      Vector sortedObjects = new Vector();
      for (int i = 0; i < sortedKeys.size(); i++)
      {
          com.melvario.itimpact.data.ProjectView projectView = projectViewSet.getLocalHashMap().get(sortedKeys.elementAt(i));

          // Determine if we already are charging this project
          String currentProjectID = projectView.getId();
          // This is a substring test on the raw string, so an id anywhere in projectIDList, e.g.
          // inside "000000000001,000000000002", excludes that project.
          if (projectIDList.indexOf(currentProjectID) == -1)
          {
              sortedObjects.add(projectView);
          }
      }
      return sortedObjects;
  }

  /**
   * Returns the project's discussions sorted by log time descending, tagging entries that belong
   * to a component with its name.
   */
  public Vector getDiscussions(String projectId, boolean rollup)
  {
      LegaDiscussionSet ldSet = pm.getLegaDiscussionSet(projectId, rollup);
      Vector sortedKeys = ldSet.sortObjects("LogTime", false);
      Vector discussionList = new Vector();
      for (int i = 0; i < sortedKeys.size(); i++)
      {
          String key = (String)sortedKeys.elementAt(i);
          LegaDiscussion ld = ldSet.getLocalHashMap().get(key);
          // A 24-character key holds a component id and a log id; the entry's log id is cut to the
          // part after the first 12 characters and its tag set to the component name, or "Unknown"
          // when none is found. The entry object is changed in place.
          if (key.length() == 24)
          {
              String componentId = key.substring(0, PROJECT_ID_SIZE);
              String taskName = "Unknown";
              ProjectComponent pc = pm.getProjectComponentFromHashMap("DONTCARE", projectId, componentId);
              if (pc != null)
              {
                  taskName = pc.getComponentName();
              }
              ld.setLogId(ld.getLogId().substring(PROJECT_ID_SIZE));
              ld.setTag(taskName);
          }
          discussionList.add(ld);
      }
      return discussionList;
  }

  /**
   * A valid id is non-null, exactly 12 characters and numeric by CommonFunctions.isNumber; for
   * example "000000000042" passes while "42" fails on length.
   */
  public static boolean isValidProjectId(String projectId)
  {
      boolean isValidProjectId = (projectId != null);

      if (isValidProjectId)
      {
          isValidProjectId = (projectId.length() == PROJECT_ID_SIZE);
          if (isValidProjectId)
          {
              isValidProjectId = CommonFunctions.isNumber(projectId);
          }
      }

      return isValidProjectId;
  }

  /**
   * Returns the project's value for each project custom category, in the order the admin manager
   * lists them; a null category list gives an empty vector.
   */
  public static Vector getCustomCategoryIdList(String userId, String projectId)
  {
      List<CustomCategory> customCategoryList = m_adminManager.getCustomCategoryFullSet("Project");
      Vector projectCategoryVector = new Vector();
      if (customCategoryList != null )
      {
          for(CustomCategory catValue : customCategoryList)
          {
            String projectCategoryId = pm.getProjectCategoryId(userId, projectId, catValue.getFullId());
            projectCategoryVector.add(projectCategoryId);
          }
      }

      return projectCategoryVector;
  }

  public static String getCustomCategoryName(String id)
  {
      return m_adminCube.getCustomCategoryName(id);
  }

  /**
   * The id format is checked before any policy work, so a malformed id raises
   * InvalidParameterPassedException and a well-formed one without the delete right raises
   * PolicyCheckException.
   */
  public static void removeProject(String userId, String projectId) throws ProjectDoesNotExistException, InvalidParameterPassedException, PolicyCheckException
  {
      if (isValidProjectId(projectId))
      {
          PolicyCheck policyCheck =  PolicyCheckFactory.create(userId);
          policyCheck.initialize(userId, projectId);
          boolean canDeleteProject = policyCheck.canDeleteInvestment();

          if(canDeleteProject)
          {
                pm.deleteProject(projectId);
          }
          else
          {
              throw new PolicyCheckException(CommonFunctions.getDateTime() + ": Insufficient rights to delete this item.");
          }
      }
      else
      {
          throw new InvalidParameterPassedException("The specified id is not formatted properly.");
      }

  }

  /**
   * A blank id gives false without a lookup; otherwise the project counts as agile only when its
   * process id equals the fixed string below.
   */
  public static boolean isAgileProject(String projectId)
  {
      if(StringUtil.isBlank(projectId))
      {
          return false;
      }
      boolean isAgile = false;
      try
      {
          com.borland.bms.ppm.project.Project p = ServiceFactory.getInstance().getProjectService().getProject(projectId);
          isAgile = p != null && p.getProcessId() != null && p.getProcessId().equals("ALMProcess|000000000001|000000000001");
      }
      catch(Exception e)
      {
          e.printStackTrace();
      }
      return isAgile;
  }
}
