/*
 * Exposes release operations as a thin facade: every method fetches the release service from the
 * TeamFocusServiceFactory instance and passes its arguments through unchanged, returning that
 * service's result where there is one.
 */
package com.borland.bms.teamfocus.impl;

import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.TeamFocusService;
import com.borland.bms.teamfocus.common.TeamFocusServiceFactory;
import com.borland.bms.teamfocus.release.Release;

import java.util.List;

public class TeamFocusServiceImpl implements TeamFocusService {

    /**
     * {@inheritDoc}
     */
    public Release getRelease(String releaseId) {
        // The service is looked up on each call rather than held in a field, so each call uses
        // whatever the factory returns at that moment.
        return TeamFocusServiceFactory.getInstance().getReleaseService().getRelease(releaseId);
    }

    /**
     * {@inheritDoc}
     */
    public List<Release> getReleasesByProject(String projectId) {
        return TeamFocusServiceFactory.getInstance().getReleaseService().getReleasesByProject(projectId);
    }

    /**
     * {@inheritDoc}
     */
    public void removeRelease(Release release) {
        TeamFocusServiceFactory.getInstance().getReleaseService().removeRelease(release);
    }

    /**
     * {@inheritDoc}
     */
    public Release saveRelease(String projectId, Release release) {
        // Returns the release that the release service hands back, which callers should use
        // instead of the argument.
        return TeamFocusServiceFactory.getInstance().getReleaseService().saveRelease(projectId, release);
    }

    /**
     * {@inheritDoc}
     */
    public Project getReleaseProject(String releaseId) {
        return TeamFocusServiceFactory.getInstance().getReleaseService().getReleaseProject(releaseId);
    }

    /**
     * {@inheritDoc}
     */
    public void addDefaultRelease(String userId, String projId) {
        // Delegates with the same argument order, user id then project id.
        TeamFocusServiceFactory.getInstance().getReleaseService().addDefaultRelease(userId, projId);
    }
}
