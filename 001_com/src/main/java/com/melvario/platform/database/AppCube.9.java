package com.melvario.platform.database;
import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.gemini.focus.event.TeamFocusEventHandler;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.platform.database.helper.LegaTaskHelper;
import com.melvario.platform.database.helper.LegaTrackerHelper;
import com.melvario.platform.notification.InvestmentNotificationInfo;
import com.melvario.platform.notification.NotificationManager;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoCache;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Core class and access to the Database.
 */
public class AppCube {    
    // Admin data access
    private AdminCube adminCube = null;

    // Notification manager used to publish project change notifications
    private static final NotificationManager notificationManager = SystemManager.getNotificationManager();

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
        ProjectComponent pc = (ProjectComponent) pcs.getLocalHashMap().get( componentId );  // Use local hashmap access!!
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
            ProjectComponent pcParent = (ProjectComponent) pcs.get( pc.getParentId() );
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
            ProjectComponent pChild = (ProjectComponent) pcs.get( cId );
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
        		InvestmentNotificationInfo info = new InvestmentNotificationInfo(10, proj.getId(), proj.getName(), userId, origSD, nvalSD);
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
        		InvestmentNotificationInfo info = new InvestmentNotificationInfo(10, proj.getId(), proj.getName(), userId, origCD, nvalCD);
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
        		InvestmentNotificationInfo info = new InvestmentNotificationInfo(9, proj.getId(), proj.getName(), userId, origPM, nvalPM);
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
        		InvestmentNotificationInfo info = new InvestmentNotificationInfo(9, proj.getId(), proj.getName(), userId, origSM, nvalSM);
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
        		InvestmentNotificationInfo info = new InvestmentNotificationInfo(8, proj.getId(), proj.getName(), userId, origPC, nvalPC);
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
        		InvestmentNotificationInfo info = new InvestmentNotificationInfo(8, proj.getId(), proj.getName(), userId, origSC, nvalSC);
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
 	
}
