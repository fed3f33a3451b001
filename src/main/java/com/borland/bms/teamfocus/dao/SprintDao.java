/*
 * Data access for sprints, adding save, a containment check and two lookups of the sprints of a
 * release id.
 */
package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.sprint.Sprint;

import java.util.List;

public interface SprintDao extends GenericDAO<Sprint>{
    public void saveSprint(Sprint s);
	public boolean contains(Sprint s);
	public List<Sprint> findByRelease(String releaseId);
	public List<Sprint> findByReleaseShallow(String releaseId);
}
