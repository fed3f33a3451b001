package com.melvario.itimpact.dao;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.BaseUserDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaQuestionSet;
import com.melvario.itimpact.data.LegaResponse;
import com.melvario.itimpact.data.LegaResponseSet;
import com.melvario.itimpact.data.User;
import com.melvario.itimpact.data.UserSet;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.AppCube;
import com.melvario.platform.database.helper.LegaProfileHelper;

import java.util.Iterator;
import java.util.List;

public class UserDatabaseDao extends BaseUserDatabaseDao {
	
	private static AppCube appCube = SystemManager.getApplicationManager().getAppCube();
    private static AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();

	
	/**
	 * Returns one user, or null if none match; if several share the name, which one comes back
	 * depends on map iteration order.
	 */
	public User findUserByUserName(String userName) {
		UserSet userSet = find("where C_UserName = ?", new String[] {userName});
		Iterator iter = userSet.getLocalHashMap().values().iterator();
		if (iter.hasNext()) {
			return (User)iter.next();
		}
		return null;
	}		
	
	@Override
	public UserSet getAllUsers() {
	    // Leaves out three reserved ids and the 'GLOBAL' row.
	    return find("where C_UserId <> ? AND C_UserId <> ? AND C_UserId <> ? AND C_UserId <> 'GLOBAL'", 
	    		new String[] {"000000000000","200000000000", "200000000001"});
	}	
	
	
    /**
     * Delete all records that are associated with this user.
     * 
     * @param userId
     *            The id of the user being deleted.
     */
    protected void deleteDependencies(String userId)
    {
        // Delete records from T_ActiveFilter.
    	GeminiServiceFactory.getInstance().getUserService().deleteActiveViewFilter(userId);

        // Delete records from T_BusinessObjective.
        DatabaseDaoFactory.getInstance().getBusinessObjectiveDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_ColumnSelectionColumn.
        DatabaseDaoFactory.getInstance().getColumnSelectionColumnDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_ColumnSelection.
        DatabaseDaoFactory.getInstance().getColumnSelectionDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_ComponentState.
        DatabaseDaoFactory.getInstance().getComponentStateDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_LastView.
    	GeminiServiceFactory.getInstance().getUserService().deleteLastView(userId);

        // Delete records from T_LegaFormAxesValue.
        DatabaseDaoFactory.getInstance().getLegaFilterAxesDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_LegaSort.
    	GeminiServiceFactory.getInstance().getUserService().deleteLegaSort(userId);

        // Delete the user's view settings.
    	GeminiServiceFactory.getInstance().getUserViewSettingsService().deleteUserViewSettings(userId);

        // Delete records from T_LegaViewFilterDepartmentValue.
        DatabaseDaoFactory.getInstance().getLegaViewFilterDepartmentDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_LegaViewFilterGroupValue.
        DatabaseDaoFactory.getInstance().getLegaViewFilterGroupDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_LegaViewFilterTypeValue.
        DatabaseDaoFactory.getInstance().getLegaViewFilterTypeDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_LegaViewFilterProcessValue.
        DatabaseDaoFactory.getInstance().getLegaViewFilterProcessDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_LegaViewFilterStatus.
        DatabaseDaoFactory.getInstance().getLegaViewFilterStatusDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_LegaViewFilterProjectValue.
        DatabaseDaoFactory.getInstance().getLegaViewFilterProjectDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_LegaViewFilterUserValue.
        DatabaseDaoFactory.getInstance().getLegaViewFilterUserDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_LegaViewFilterUserValue.
        DatabaseDaoFactory.getInstance().getLegaViewFilterUserDao().delete(" where C_TempoUserId = ? ", new String[] {userId});

        
        // Delete records from T_LegaViewFilterCustomCategoryValue.
        DatabaseDaoFactory.getInstance().getLegaViewFilterCustomCategoryDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_LegaViewFilterValue.
        DatabaseDaoFactory.getInstance().getLegaViewFilterDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_PageSize.
    	GeminiServiceFactory.getInstance().getUserService().deletePageSize(userId);

        // Delete records from T_ProjectUserAlert.
    	ServiceFactory.getInstance().getProjectService().removeUserProjectAlerts(userId);
        
        // Delete the user's time stamps.
    	GeminiServiceFactory.getInstance().getUserService().deleteUserTimeStampByUserId(userId);

        // Delete records from T_Pfm.

      //Get the subscribed project set
        List<SubscribedProject> subsprojset = ServiceFactory.getInstance().getProjectService().getSubscribedProjects(userId);

        //iterate through the user's subscribed projects
        //remove any saved LegaResponses, and recompute the summary profiles associated with the question
        for (SubscribedProject sp : subsprojset)
        {
          // 1. Get the LegaResponseSet 
          LegaResponseSet lrs = appCube.getLegaResponseSet(sp.getProjectId());
          
          // 2. Get the LegaQuestion Set 
          LegaQuestionSet legaquestionset = adminCube.getLegaQuestionSet();
          
          // A user's response is keyed by question id + user id; questions the user never answered
          // are skipped.
          for (Iterator qIter = legaquestionset.getAllIter(); qIter.hasNext();) {
          	LegaQuestion lq = (LegaQuestion)qIter.next();
            LegaResponse lr = lrs.getLocalHashMap().get(lq.getLegaQuestionId()+userId);
            if(lr == null){
              continue;
            }
            //remove the lega response
            lrs.removeLegaResponse(lq.getLegaQuestionId()+userId);
            //recompute the summary once LegaResponse removed
            LegaProfileHelper.recomputeLegaSummary(sp.getProjectId(), lq.getLegaQuestionId(), userId, false);
          }
        }
        // remove all pfm's saved by the user
        DatabaseDaoFactory.getInstance().getLegaResponseDao().deleteLegaResponsesByUserId(userId);
    	
      //Delete all the subscribed projects for the current user will cover removing all the subscribed projects from T_Pfm table
        ServiceFactory.getInstance().getProjectService().deleteUserProjectAssociations(userId);

        // Clear the user from T_WorkflowSubmission.
        getJdbcTemplate().update("UPDATE T_WorkflowSubmission SET C_UserId = null WHERE C_UserId = ?", new String[] {userId});

        // Clear the owner in T_ProjectComponent.
        getJdbcTemplate().update("UPDATE T_ProjectComponent SET C_OwnerId = null WHERE C_OwnerId = ?", new String[] {userId});

        // Delete records from T_ResourceFilterBudgetClassValue.
        DatabaseDaoFactory.getInstance().getResourceFilterBudgetClassDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_ResourceFilterCostCenterValue.
        DatabaseDaoFactory.getInstance().getResourceFilterCostCenterDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_ResourceFilterSkillClassValue.
        DatabaseDaoFactory.getInstance().getResourceFilterSkillClassDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_ResourceFilterStatusValue.
        DatabaseDaoFactory.getInstance().getResourceFilterStatusDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_ResourceFilterTaskTypeValue.
        DatabaseDaoFactory.getInstance().getResourceFilterTaskTypeDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_ResourceFilterValue.
        DatabaseDaoFactory.getInstance().getResourceFilterDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Clear the user from T_TaskResource.
        DatabaseDaoFactory.getInstance().getTaskResourceDao().update("SET C_UserId = null WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_TempoReport.
        DatabaseDaoFactory.getInstance().getTempoReportDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_TimesheetStatus.
        DatabaseDaoFactory.getInstance().getTimesheetStatusDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_UserTimeStamp.
    	GeminiServiceFactory.getInstance().getUserService().deleteUserTimeStampByUserId(userId);

        // Delete records from T_UserRoleRelationRole.
        DatabaseDaoFactory.getInstance().getUserRoleRelationRoleDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_UserRoleRelation.
        DatabaseDaoFactory.getInstance().getUserRoleRelationDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_Profile.
        DatabaseDaoFactory.getInstance().getProfileDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_UserCapacity.
        DatabaseDaoFactory.getInstance().getUserCapacityDao().delete(" WHERE C_UserId = ? ", new String[] {userId});

        // Update T_FileVersion and set UserId to null
        DatabaseDaoFactory.getInstance().getFileVersionDao().update("SET C_UserId = null WHERE C_UserId = ? ", new String[] {userId});

        // Delete records from T_TemplateProjectComponent.
        getJdbcTemplate().update("DELETE FROM T_TemplateProjectComponent WHERE C_OwnerId = ?", new String[] {userId});

        // remove all portlet data for this user
        getJdbcTemplate().update("DELETE FROM T_PortletProperty WHERE C_PortletId in (SELECT C_PortletId FROM T_Portlet WHERE C_UserId = ?)", new String[] {userId});
        getJdbcTemplate().update("DELETE FROM T_Portlet WHERE C_UserId = ?", new String[] {userId});
        getJdbcTemplate().update("DELETE FROM T_PortletGroup WHERE C_UserId = ?", new String[] {userId});

        // remove all MyView data
        getJdbcTemplate().update("DELETE FROM T_MyActiveView WHERE C_UserId = ?", new String[] {userId});
        // Same rule: MyView properties are removed before the views they belong to.
        getJdbcTemplate().update("DELETE FROM T_MyViewProperty WHERE C_MyViewId in (SELECT C_MyViewId FROM T_MyView WHERE C_UserId = ?)", new String[] {userId});
        getJdbcTemplate().update("DELETE FROM T_MyView WHERE C_UserId = ?", new String[] {userId});

        // also remove 'Portal Active Filter'
        getJdbcTemplate().update("DELETE FROM T_ActiveFilter WHERE C_UserId = ?", new String[] {userId});
        
        // remove T_TeamUser
        getJdbcTemplate().update("DELETE FROM T_TeamUser WHERE C_UserId = ?", new String[] {userId});
    }
}
