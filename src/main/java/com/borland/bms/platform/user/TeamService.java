/*
 * Contract for listing all or only enabled teams, and for fetching, saving or removing one team by
 * id.
 */
package com.borland.bms.platform.user;

import java.util.List;

public interface TeamService
{
    List<Team> getAllTeams();

    List<Team> getAllEnabledTeams();

    void saveTeam(Team team);

    Team getTeam(String teamId);

    void removeTeam(String teamId);

}
