/*
 * Stores and loads a user's portlet groups and the portlet data entries inside them, using data
 * access objects fetched from the factory on every call. Groups are read by user id, and each one
 * is then filled with the entries whose group id matches it. Removing a group deletes its matching
 * entries first and then the group itself.
 */
package com.borland.bms.ppm.view.impl;

import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.view.PortletData;
import com.borland.bms.ppm.view.PortletGroup;
import com.borland.bms.ppm.view.PortletService;

import java.util.List;

public class PortletServiceImpl implements PortletService {

	@Override
	public List<PortletGroup> getPortletGroups(String userId) {
		// Each returned group has its portlet list replaced by a second lookup keyed on its group
		// id, so one extra query runs per group.
		List<PortletGroup> result = PPMDAOFactory.getPortletGroupDao().findBy("userId", userId);
		for (PortletGroup pg : result) {
			List<PortletData> pds = PPMDAOFactory.getPortletDataDao().findBy("portletGroupId", pg.getPortletGroupId());
			pg.setPortlets(pds);
		}
		return result;
	}

	@Override
	public void savePortletGroup(PortletGroup pg) {
		PPMDAOFactory.getPortletGroupDao().makePersistent(pg);
	}

	@Override
	public void removePortletGroup(String portletGroupId) {
		List<PortletData> pds = PPMDAOFactory.getPortletDataDao().findBy("portletGroupId", portletGroupId);
		for (PortletData pd : pds)
			PPMDAOFactory.getPortletDataDao().delete(pd);
		PPMDAOFactory.getPortletGroupDao().delete(getPortletGroup(portletGroupId));
	}

	@Override
	public void savePortletData(PortletData pd) {
		PPMDAOFactory.getPortletDataDao().makePersistent(pd);
	}

	@Override
	public void removePortletData(String portletId) {
		PPMDAOFactory.getPortletDataDao().delete(getPortletData(portletId));
	}

	@Override
	public PortletData getPortletData(String portletId) {
		return PPMDAOFactory.getPortletDataDao().findById(portletId);
	}

	@Override
	public PortletGroup getPortletGroup(String portletGroupId) {
		return PPMDAOFactory.getPortletGroupDao().findById(portletGroupId);
	}
}
