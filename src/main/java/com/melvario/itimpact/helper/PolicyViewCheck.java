/*
 * Decides whether a set of roles may open screens of the application by turning each screen or tab
 * into a fixed action id and asking PolicyCheck whether any of the roles may perform that action.
 * Leaf methods each map to one id through canAccessSubViewById. Group methods such as the
 * administration, execution, tracker and business-alignment checks OR leaf checks together, so a
 * group is visible when at least one of its tabs is. canAccessView routes a view id string, and
 * for the shared relationship-diagram tab also the main view id, to the matching leaf check. The
 * role list and PolicyCheck are fixed at construction and read on every call.
 */
package com.melvario.itimpact.helper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PolicyViewCheck {
	
	private static final Logger logger = LoggerFactory.getLogger(PolicyViewCheck.class.getName());
	
	/**
	 * Role ids the user holds. The list is stored by reference, so later changes to the caller's
	 * list affect later checks. It must not be null, because canAccessSubViewById calls size() on
	 * it.
	 */
	private List<String> m_roleIdList = null;
	/**
	 * Answers per role and action id. It is consulted once per role until one role is allowed.
	 */
	private PolicyCheck m_policyCheck = null;
	
	public PolicyViewCheck(List<String> roleIdList, PolicyCheck policyCheck) {
		m_roleIdList = roleIdList;
		m_policyCheck = policyCheck;
	}

	/**
	 * viewId must not be null, since equals is called on it. mainViewId is only read when viewId
	 * is RelationshipDiagramTab, where it picks one of three diagram checks. Example:
	 * ("BusinessAlignmentMainView", "RelationshipDiagramTab") goes to the alignment diagram check,
	 * while the same tab under a main view other than the three listed falls through to the error
	 * branch and yields false.
	 */
	public boolean canAccessView(String mainViewId, String viewId) {
		boolean result = false;
		if (viewId.equals("ExecutionProfileTableView")) {
			result = this.canAccessExecutionOverviewTabView();
		} else if (viewId.equals("ExecutionProfileGanttView")) {					
			result = this.canAccessExecutionGanttTabView();
		} else if (viewId.equals("ExecutionProfileExpiredTasksView")) {
			result = this.canAccessExpiredTaskTabView();
		} else if (viewId.equals("ExecutionProfileCostTableView")) {
			result = this.canAccessPersonnelTabView();
		} else if (viewId.equals("ExecutionProfileTaskOwnersView")) {
			result = this.canAccessTaskOwnerTabView();
		} else if (viewId.equals("ExecutionProfileTaskOwnersGanttView")) {
			result = this.canAccessTaskOwnerTabView();
		} else if (viewId.equals("ExecutionProfileTimesheetsView")) {
			result = this.canAccessTimesheetsTabView();
		} else if (viewId.equals("ExecutionProfileTemplatesView")) {
			result = this.canAccessExecTemplatesView();
		} else if (viewId.equals("RelationshipDiagramTab") && mainViewId.equals("ExecutionProfileMainView")) {
			result = this.canAccessExecutionRelationshipDiagramTabView();
		} else if (viewId.equals("MyTrackerView")) {
			result = this.canAccessMyProjectsTabView();
		} else if (viewId.equals("MyTimesheetView")) {
			result = this.canAccessMyTimesheetTabView();
		} else if (viewId.equals("MyTasksView")) {
			result = this.canAccessMyTasksTabView();
		} else if (viewId.equals("MyTasksGanttView")) {
			result = this.canAccessMyTasksTabView();
		} else if (viewId.equals("MyDashboardView")) {
			result = this.canAccessDashboardTabView();
		} else if (viewId.equals("SummaryTableView")) {
			result = this.canAccessSummaryTabView();
		} else if (viewId.equals("BusinessAlignmentGraphView")){ 
			result = this.canAccessAlignmentMapsTabView();
		} else if (viewId.equals("BusinessAlignmentTableView")){ 
			result = this.canAccessAlignmentProfileTabView();
		} else if (viewId.equals("BusinessAlignmentBalancingView")){ 
			result = this.canAccessBalancingTabView();
		} else if (viewId.equals("BusinessAlignmentBubbleChartView")) {
			result = this.canAccessBubbleChartTabView();
		} else if (viewId.equals("BusinessAlignmentPortfolioMetricsView")) {
			result = this.canAccessAlignmentPortfolioMetricsTabView();
		} else if (viewId.equals("RelationshipDiagramTab") && mainViewId.equals("BusinessAlignmentMainView")) {
			result = this.canAccessAlignmentRelationshipDiagramTabView();
		} else if (viewId.equals("ImpactProfileGraphView")){
			result = this.canAccessTimelineTabView();
		} else if (viewId.equals("BusinessAlignmentTableCostView")) {
			result = this.canAccessAlignmentResourcesTabView();
		} else if (viewId.equals("ImpactProfileTableView")) {
			result = this.canAccessProfileTabView();
		} else if (viewId.equals("RelationshipDiagramTab") && mainViewId.equals("ImpactProfileMainView")) {
			result = this.canAccessValueRelationshipDiagramTabView();
		} else {
			logger.error("The specified view is invalid: " + mainViewId + "-->" + viewId);	
		}
		return result;
	}
	
	/**
	 * True as soon as any admin sub-view is allowed. || short-circuits, so later checks and their
	 * PolicyCheck calls are skipped. Worst case, with two roles and nothing allowed: twelve checks
	 * times two roles is 24 canPerformActionById calls.
	 */
	public boolean canAccessAdministrationView() {
		return this.canAccessCategoriesView()	|| this.canAccessComputationView() ||
				this.canAccessCoreDataTabView()	|| this.canAccessFormView() || 
				this.canAccessResourceView() || this.canAccessRolePolicyView() || 
				this.canAccessSettingsView() || this.canAccessUserView() || 
				this.canAccessTeamView() || this.canAccessWorkflowView() || 
				this.canAccessAdminTemplatesView() || this.canAccessAdminDemandFormsView();
	}
	
	/**
	 * Leaf checks like this one pass one fixed action id to canAccessSubViewById. The id is the
	 * only link between the method and a policy entry, so changing it changes which permission
	 * governs the view.
	 */
	public boolean canAccessCategoriesView() {
		return this.canAccessSubViewById("000000000026");
	}

	public boolean canAccessComputationView() {
		return this.canAccessSubViewById("000000000181");
	}

	public boolean canAccessCoreDataTabView() {
		return this.canAccessSubViewById("000000000171");
	}
	
	public boolean canAccessFormView() {
		return this.canAccessSubViewById("000000000176");
	}
	
	public boolean canAccessViewView() {
		return this.canAccessSubViewById("000000000199");
	}
	
	public boolean canAccessResourceView() {
		return this.canAccessSubViewById("000000000161");
	}

	public boolean canAccessRolePolicyView() {
		return this.canAccessSubViewById("000000000191");
	}

	public boolean canAccessSettingsView() {
		return this.canAccessSubViewById("000000000196");
	}

	public boolean canAccessUserView() {
		return this.canAccessSubViewById("000000000186");
	}

	public boolean canAccessTeamView() {
		return this.canAccessSubViewById("000000000187");
	}

	public boolean canAccessWorkflowView() {
		return this.canAccessSubViewById("000000000166");
	}
	
	public boolean canAccessAdminTemplatesView() {
		return this.canAccessSubViewById("000000000163");
	}
	
	/**
	 * The Agile entry is itself an OR of four tabs, so holding only the sprint planning action is
	 * enough to make the execution view accessible.
	 */
	public boolean canAccessExecutionView() {
		return this.canAccessExecutionOverviewTabView() ||
				this.canAccessExecutionGanttTabView() ||
				this.canAccessPersonnelTabView() ||
				this.canAccessExpiredTaskTabView() ||
				this.canAccessTaskOwnerTabView() ||
				this.canAccessTimesheetsTabView() ||
				this.canAccessExecTemplatesView() ||
				this.canAccessTaskManagementView() || 
				this.canAccessAgilePMTabView();
		}

	public boolean canAccessExecutionOverviewTabView() {
		return this.canAccessSubViewById("000000000011");
	}
	
	public boolean canAccessExecutionGanttTabView() {
		return this.canAccessSubViewById("000000000202");
	}

	public boolean canAccessPersonnelTabView() {
		return this.canAccessSubViewById("000000000121");
	}

	public boolean canAccessExpiredTaskTabView() {
		return this.canAccessSubViewById("000000000126");
	}

	public boolean canAccessTaskOwnerTabView() {
		return this.canAccessSubViewById("000000000131");
	}
	
	public boolean canAccessTimesheetsTabView() {
		return this.canAccessSubViewById("000000000201");
	}

	public boolean canAccessExecTemplatesView() {
		return this.canAccessSubViewById("000000000203");
	}
	
	/**
	 * Groups the four Agile tabs. It is called from canAccessExecutionView and counts as one of
	 * its entries.
	 */
	public boolean canAccessAgilePMTabView() {
		return this.canAccessProductBacklogView() || this.canAccessStoryTreeView() ||
				this.canAccessSprintPlanningView() || this.canAccessTeamboardView(); 
	}

	public boolean canAccessProductBacklogView() {
		return this.canAccessSubViewById("000000000243");
	}

	public boolean canAccessStoryTreeView() {
		return this.canAccessSubViewById("000000000242");
	}
	
	public boolean canAccessSprintPlanningView() {
		return this.canAccessSubViewById("000000000244");
	}
	
	public boolean canAccessTeamboardView() {
		return this.canAccessSubViewById("000000000245");
	}
	
	public boolean canAccessTaskManagementView() {
		return this.canAccessSubViewById("000000000255");
	}
	
	public boolean canAccessMyDemandItemsView() {
		return this.canAccessSubViewById("000000000118");
	}
	
	public boolean canAccessAdminDemandFormsView() {
		return this.canAccessSubViewById("000000000198");
	}

	public boolean canAccessExecutionRelationshipDiagramTabView() {
		return this.canAccessSubViewById("000000000241");
	}

	
	/**
	 * Tracker is accessible when any one of its personal tabs is allowed.
	 */
	public boolean canAccessTracker() {
		return this.canAccessMyProjectsTabView() ||
				this.canAccessMyTimesheetTabView() ||
				this.canAccessMyTasksTabView() || 
				this.canAccessMyDemandItemsView();
	}
	
	public boolean canAccessMyProjectsTabView() {
		return this.canAccessSubViewById("000000000001");
	}

	public boolean canAccessMyTimesheetTabView() {
		return this.canAccessSubViewById("000000000116");
	}

	public boolean canAccessMyTasksTabView() {
		return this.canAccessSubViewById("000000000111");
	}

	public boolean canAccessDashboardTabView() {
		return this.canAccessSubViewById("000000000117");
	}
	
	/**
	 * The dashboard check used here is also reached on its own through MyDashboardView in
	 * canAccessView.
	 */
	public boolean canAccessAllInvestmentsView() {
		return this.canAccessSummaryTabView() || this.canAccessDashboardTabView();
	}
	
	public boolean canAccessSummaryTabView() {
		return this.canAccessSubViewById("000000000006");
	}

	/**
	 * The group also includes the timeline tab, which canAccessView reaches through
	 * ImpactProfileGraphView.
	 */
	public boolean canAccessBusinessAlignmentView() {
		return this.canAccessAlignmentMapsTabView() ||
				this.canAccessAlignmentProfileTabView() ||
				this.canAccessBalancingTabView() ||
				this.canAccessBubbleChartTabView() || 
				this.canAccessAlignmentPortfolioMetricsTabView() || 
				this.canAccessAlignmentRelationshipDiagramTabView() || 
				this.canAccessTimelineTabView() || 
				this.canAccessAlignmentResourcesTabView() ||
				this.canAccessAlignmentALMReportsTabView();
	}

	public boolean canAccessAlignmentMapsTabView() {
		return this.canAccessSubViewById("000000000021");
	}
	
	public boolean canAccessAlignmentProfileTabView() {
		return this.canAccessSubViewById("000000000146");
	}

	public boolean canAccessBalancingTabView() {
		return this.canAccessSubViewById("000000000151");
	}

	public boolean canAccessBubbleChartTabView() {
		return this.canAccessSubViewById("000000000221");
	}

	public boolean canAccessAlignmentPortfolioMetricsTabView() {
		return this.canAccessSubViewById("000000000222");
	}
	
	public boolean canAccessAlignmentRelationshipDiagramTabView() {
		return this.canAccessSubViewById("000000000231");
	}

	public boolean canAccessValueRelationshipDiagramTabView() {
		return this.canAccessSubViewById("000000000236");
	}

	public boolean canAccessAlignmentResourcesTabView() {
		return this.canAccessSubViewById("000000000226");
	}
		
	public boolean canAccessAlignmentALMReportsTabView() {
		return this.canAccessSubViewById("000000000227");
	}
			
	/**
	 * Impact profile is accessible when either the profile tab or the value relationship diagram
	 * is allowed.
	 */
	public boolean canAcessImpactProfileView() {
		return this.canAccessProfileTabView() ||
				this.canAccessValueRelationshipDiagramTabView();
	}
	
	public boolean canAccessProfileTabView() {
		return this.canAccessSubViewById("000000000016");
	}
	
	public boolean canAccessDemandsTabView() {
		return this.canAccessSubViewById("000000000012");
	}
	
	public boolean canAccessTimelineTabView() {
		return this.canAccessSubViewById("000000000136");
	}
	
	public boolean canAccessGeneralInformationPage() {
		return this.canAccessSubViewById("000000000500");
	}
	
	public boolean canAccessWBSPage() {
		return this.canAccessSubViewById("000000000515");
	}
	
	/**
	 * The documents page has no action of its own; it follows the general information permission.
	 */
	public boolean canAccessDocumentsPage() {
		return this.canAccessGeneralInformationPage();
	}
	
	public boolean canAccessFormSummaryPage() {
		return this.canAccessSubViewById("000000000505");
	}
	
	public boolean canAccessProjectReportPage() {
		return this.canAccessSubViewById("000000000510");
	}
	
	public boolean canAccessDependenciesPage() {
			return this.canAccessSubViewById("000000000520");
	}
	
	public boolean canAccessDiscussionPage() {
		return this.canAccessSubViewById("000000000525");
	}
	
	public boolean canAccessAllChangesPage() {
		return this.canAccessSubViewById("000000000530");
	}
	
	public boolean canAccessALMProjectReportsPage() {
		return this.canAccessSubViewById("000000000541");
	}
	
	/**
	 * Returns true at the first role PolicyCheck allows, so the order of roles changes only how
	 * many calls are made, not the answer. An empty role list yields false. Example: for roles [A,
	 * B] where only B is allowed, A is checked and refused, then B returns true.
	 */
	private boolean canAccessSubViewById(String actionId) {
		for (int i = 0; i < m_roleIdList.size(); i++) {
			String roleId = m_roleIdList.get(i);
			boolean result = this.m_policyCheck.canPerformActionById(roleId, actionId);
			if (result) {
				return true;
			}
		}
		return false;
	}
	
}
