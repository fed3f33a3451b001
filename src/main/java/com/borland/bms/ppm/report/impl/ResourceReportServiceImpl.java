package com.borland.bms.ppm.report.impl;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.report.ResourceReportService;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.report.model.TimeDim;

public class ResourceReportServiceImpl implements ResourceReportService {

	public void deleteAllHoursResourceFact() {
		// delete all Hours Resource Fact records
		TeamFocusDAOFactory.getHoursResourceFactDAO().deleteAll();
	}

	/**
	 * Returns true when the time dimension table holds no records.
	 */
	public boolean needsInitialization() {

		GenericDAO<TimeDim> timeDimDao = TeamFocusDAOFactory.getTimeDimDAO();
		// Any stored time dimension row, even one, means initialization is not needed.
		return (timeDimDao.getCountBy() == 0);

	}

}
