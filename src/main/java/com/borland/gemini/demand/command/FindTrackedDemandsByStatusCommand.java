/*
 * Fetches a user's tracked demands in one status from the demand DAO; the user and status ids are
 * set first, execute runs the query, and getTrackedDemands returns the list.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.Demand;

import java.util.List;

public class FindTrackedDemandsByStatusCommand extends BaseCommand {
	private List<Demand> trackedDemands;
	private String userId;
	private String statusId;

	public FindTrackedDemandsByStatusCommand() {
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	@Override
	public void execute() {
		trackedDemands = GeminiDAOFactory.getDemandDAO().findTrackedDemandsByStatus(userId, statusId);
	}

	public List<Demand> getTrackedDemands() {
		// Null until execute has run.
		return trackedDemands;
	}
}
