/*
 * Holds one shared holder object that keeps references to five services, filled by setters and
 * read back by getters; it builds no services itself. Each getter returns null until its setter
 * has been called on the same instance.
 */
package com.borland.bms.teamfocus.common;

import com.borland.bms.platform.resourcecategory.CostCenterService;
import com.borland.bms.teamfocus.externaltask.ExternalTaskService;
import com.borland.bms.teamfocus.release.ReleaseService;
import com.borland.bms.teamfocus.teamboard.TeamBoardService;
import com.borland.bms.teamfocus.workdist.WorkloadDistributionService;

public class TeamFocusServiceFactory {

	/**
	 * Created when the class loads; setInstance can replace it afterwards.
	 */
	private static TeamFocusServiceFactory instance = new TeamFocusServiceFactory();
	private WorkloadDistributionService workloadDistributionService;
	private ExternalTaskService externalTaskService;
	private CostCenterService costCenterService;
	private ReleaseService releaseService;
	private TeamBoardService teamBoardService;
	
	private TeamFocusServiceFactory() {}

	public static TeamFocusServiceFactory getInstance() {
		return(instance);
	}

	/**
	 * Later getInstance calls see the new holder and none of the services set on the old one,
	 * while callers that kept the old reference go on using it.
	 */
	public static void setInstance(TeamFocusServiceFactory inst) {
		TeamFocusServiceFactory.instance = inst;
	}

	public WorkloadDistributionService getWorkloadDistributionService() {
		return workloadDistributionService;
	}

	public ExternalTaskService getExternalTaskService() {
		return externalTaskService;
	}

	/**
	 * Lower-case w in the name; this is the only setter for the workload distribution field.
	 */
	public void setworkloadDistributionService(
	        WorkloadDistributionService workloadDistributionService) {
		this.workloadDistributionService = workloadDistributionService;
	}
	
	public void setExternalTaskService(ExternalTaskService externalTaskService) {
		this.externalTaskService = externalTaskService;
	}

	public CostCenterService getCostCenterService() {
		return costCenterService;
	}

	public void setCostCenterService(CostCenterService costCenterService) {
		this.costCenterService = costCenterService;
	}

	public ReleaseService getReleaseService() {
		return releaseService;
	}

	public void setReleaseService(ReleaseService releaseService) {
		this.releaseService = releaseService;
	}

	public TeamBoardService getTeamBoardService() {
		return teamBoardService;
	}

	public void setTeamBoardService(TeamBoardService teamBoardService) {
		this.teamBoardService = teamBoardService;
	}
}
