/*
 * Builds a TeamBoardDaoImpl wired with agile task, sprint management and release services obtained
 * from ServiceFactory's singleton. Each makeTeamBoardDao call constructs a new DAO, but the
 * release service is the TeamFocusService captured once when this class is initialized.
 */
package com.borland.bms.teamfocus.dao;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.TeamFocusService;
import com.borland.bms.teamfocus.agiletask.AgileTaskService;
import com.borland.bms.teamfocus.dao.impl.TeamBoardDaoImpl;
import com.borland.bms.teamfocus.release.ReleaseService;
import com.borland.bms.teamfocus.sprint.SprintMgmtService;

public class TeamBoardDaoFactory {
    /**
     * Read once when the class initializes, so ServiceFactory must already hold its team focus
     * service at that point; later changes are not seen.
     */
    private static TeamFocusService teamFocusService = ServiceFactory
            .getInstance().getTeamFocusService();

    public TeamBoardDao makeTeamBoardDao() {
        return new TeamBoardDaoImpl(makeAgileTaskService(), makeSprintMgmtService(),
                makeReleaseService());
    }


    private AgileTaskService makeAgileTaskService() {
        return ServiceFactory.getInstance()
                .getAgileTaskService();

    }

    private SprintMgmtService makeSprintMgmtService() {
        return ServiceFactory.getInstance().getSprintService();
    }

    /**
     * The TeamFocusService is handed over as the ReleaseService, which compiles only because it is
     * a subtype of it.
     */
    private ReleaseService makeReleaseService() {
        return teamFocusService;
    }
}
