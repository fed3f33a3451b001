/*
 * Keeps one stored metric row per project and metric type, keyed by the project id and the type's
 * id, and rebuilds it from the estimate that each subclass computes. Subclasses supply the metric
 * type and the estimate string; the base loads or creates the row, compares the old and new
 * values, and saves only when something changed. After a save it may send a start-date
 * notification, run the subclass dependency hook, and publish a ProjectCoreMetricChangedEvent so
 * that other metrics can react.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.computation.event.ProjectCoreMetricChangedEvent;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.dao.TaskDAO;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.GenericProjectMetric;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.platform.notification.InvestmentNotificationInfo;
import com.melvario.platform.notification.NotificationDefs;
import com.melvario.platform.notification.NotificationManager;
import com.melvario.util.TempoContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseProjectMetricImpl implements GenericProjectMetric {
	protected static Logger logger = LoggerFactory.getLogger(BaseProjectMetricImpl.class.getName());

	protected GenericDAO<ProjectCoreMetric> projectCoreMetricDao = PPMDAOFactory.getProjectCoreMetricDao();
	protected TaskDAO taskDao = TeamFocusDAOFactory.getTaskDAO();
	protected NotificationManager notificationManager = SystemManager.getNotificationManager();
	
	/**
	 * Returns null and logs an error when no row is stored for this project and type; otherwise
	 * returns the raw stored string, except for Cost questions.
	 */
	public String getValue(String projectId) {
		ProjectCoreMetric pcm = getProjectCoreMetric(projectId);
		if (pcm == null) {
			String msg = "Cannot find the values for this core data/metric: " + getCoreDataType() + " for projectId: " +  projectId ;
			logger.error(msg);
			return null;
		}

		// Cost metrics are returned as formatted decimal numbers.
		if (pcm.getQuestionId().endsWith("Cost")) {
			// A Cost row reads its numeric value rather than its string value, so a row with a
			// string value but a null numeric value yields null.
			if (pcm.getNumericValue() != null) return NumberFormatUtil.decimalNumber(pcm.getNumericValue().doubleValue(), false);
			else return null;
		}
		else
			return pcm.getValue();
	}
	
	protected void checkAdditionalDependencies(Project project) throws IllegalOperationException {
		//overide this
	}
	
	/**
	 * Same as recompute(project, true): dependents are checked and the change event is published.
	 */
	public void recompute(Project project) throws IllegalOperationException {
		recompute(project, true);
	}
	
	public void recompute(Project project, boolean includeDependents) throws IllegalOperationException {

		ProjectCoreMetric pm = getProjectCoreMetric(project.getId());
		boolean isNew = false;
		if (pm == null) {
			pm = new ProjectCoreMetric();
			pm.setPrimaryKey(new ProjectCoreMetric.PrimaryKey(project.getId(), getCoreDataType().getId()));
			isNew = true;
		}

		// Nulls are turned into "" so that equals cannot throw and a null-to-null recompute counts
		// as unchanged; the notification and the event also receive "" instead of null.
		String oldValue = pm.getValue();
		if (oldValue == null) oldValue = "";		
		pm.setValue(getEstimateValue(project));
		String newValue = pm.getValue();
		if (newValue == null) newValue = "";
		
		// A row is saved only when it is new or its value changed. For example, an old "5" and a
		// new "5" write nothing, send nothing and stop the dependent chain. A new row whose
		// estimate is null still gets saved, because isNew is true.
		if (isNew || !oldValue.equals(newValue)) {
			projectCoreMetricDao.makePersistent(pm);
			
			//check if a notification is needed
			if (CoreData.CORE_DATA_TYPE.START_DATE.equals(getCoreDataType())) {
				//only notify change if SD is hard-set
				if (project.getSDOverride() != null && project.getSDOverride().startsWith("0")) 
				{
					sendNotificationsProjectStartDateChanged(project, oldValue, newValue);
				}
			}
			
			if (includeDependents) {
				// The hook runs after makePersistent but before publishing. If it throws
				// IllegalOperationException, the event is not published, even though the row was
				// already handed to the DAO.
				checkAdditionalDependencies(project);
				ServiceFactory.getInstance().getFrameworkService().publish(new ProjectCoreMetricChangedEvent(project.getId(), getCoreDataType(), oldValue, newValue));				
			}
		}
	}
	
	public void sendNotificationsProjectStartDateChanged(Project project, String originalStartDate, String newStartDate) {
		InvestmentNotificationInfo info = new InvestmentNotificationInfo(NotificationDefs.INVESTMENT_EXTERNAL_DATE_DEPENDENCY_CHANGE, project.getId(), project.getName(), TempoContext.getUserId(), originalStartDate, newStartDate);
		notificationManager.addNotification(info);
	}
	
	/**
	 * Looks up the row using this subclass's core data type, so each subclass reads only its own
	 * metric rows.
	 */
	protected ProjectCoreMetric getProjectCoreMetric(String projectId) {
		return projectCoreMetricDao.findById(new ProjectCoreMetric.PrimaryKey(projectId, getCoreDataType().getId()));
	}
}
