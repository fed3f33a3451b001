package com.melvario.platform.database;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.LegaResponseSet;
import com.melvario.itimpact.data.LegaSummary;
import com.melvario.itimpact.data.LegaSummarySet;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.ResourceFilter;
import com.melvario.itimpact.data.SummaryForm;
import com.melvario.itimpact.data.SummaryFormSet;
import com.melvario.itimpact.data.SummaryQuestion;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.database.helper.LegaProfileHelper;
import com.melvario.util.Cache;
import com.melvario.util.CurrencyUtil;
import com.melvario.util.LocaleInfo;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonTaskHelper;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppCube 
{
	// logger
	private static Logger logger = LoggerFactory.getLogger(AppCube.class.getName());
	// fields
	private Map allSummaries = null;
	private AdminCube adminCube = null;
	private static ProjectCube projectCube = null;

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
		LegaSummary ls = (LegaSummary) lss.getLocalHashMap().get(questionId);
		if (ls == null ) return "";
		return ls.getSummary();
	}

	public String getLegaSummaryCurrencyCode(String projectId, String questionId)
	{
		LegaQuestion lqq = adminCube.getLegaQuestion(questionId);
		if (lqq == null) return "";
		LegaSummarySet lss = getLegaSummarySet(projectId);
		if (lss == null || lss.getLocalHashMap().size() == 0 ) return "";
		LegaSummary ls = (LegaSummary) lss.getLocalHashMap().get(questionId);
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
					String thirtyDaysBack = ComputationMath.dateAdd(today, "-14");
					if (thirtyDaysBack.compareTo(lastUpdated) > 0 ) {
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
