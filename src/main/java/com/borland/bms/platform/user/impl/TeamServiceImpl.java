/*
 * Service facade for teams. It asks PlatformDAOFactory for the team DAO on each call, and the
 * single-team methods first reject a null team or an empty id through StringUtil.
 */
package com.borland.bms.platform.user.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.user.Team;
import com.borland.bms.platform.user.TeamService;
import com.borland.bms.platform.user.dao.TeamDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the arguments and hands each call to the Team DAO of PlatformDAOFactory.
 */
public class TeamServiceImpl implements TeamService {

    @Override
    public List<Team> getAllTeams() {
        return PlatformDAOFactory.getTeamDAO().findAll(new String[] {"name"}, true);
    }

    @Override
    public List<Team> getAllEnabledTeams() {
        // Filters the full list in memory, so it keeps the order that getAllTeams returns.
        List<Team> teams = new ArrayList<Team>();
        for (Team team : getAllTeams()) {
            if (team.isEnabled()) {
                teams.add(team);
            }
        }
        return teams;
    }

    @Override
    public void saveTeam(Team team) {
        StringUtil.checkNull(team, "Null Team object");
        // Runs only after checkNull has passed, so a null team never reaches makePersistent.
        PlatformDAOFactory.getTeamDAO().makePersistent(team);
    }

    @Override
    public Team getTeam(String teamId) {
        StringUtil.checkEmptyString(teamId, "Empty teamId");
        return PlatformDAOFactory.getTeamDAO().findById(teamId);
    }

    @Override
    public void removeTeam(String teamId) {
        StringUtil.checkEmptyString(teamId, "Empty teamId");
        TeamDao dao = PlatformDAOFactory.getTeamDAO();
        // Looks the team up by id first, because the DAO's delete takes the entity, not the id.
        dao.delete(dao.findById(teamId));
    }
}
