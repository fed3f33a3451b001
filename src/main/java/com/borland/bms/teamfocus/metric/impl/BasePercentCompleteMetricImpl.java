package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.DepthFirstTaskVisitor;
import com.borland.bms.teamfocus.task.IndividualManHourResource;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskNode;

import java.math.BigDecimal;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains the base or default percentage complete calculations.  The base classes implement one or more of the PERCENTAGE_MODEL models defined
 * in {@link com.borland.bms.teamfocus.task.Task}.  There are methods for calculating
 * percent complete and other methods for calculating percent complete from metrics.
 * 
 *
 */
public abstract class BasePercentCompleteMetricImpl extends BaseMetricImpl {
	// logger
	Logger logger = LoggerFactory.getLogger(BasePercentCompleteMetricImpl.class.getName());
	
	/**
	 * This is the abstract percent complete task visitor where the subclasses define the calcuations for the visitor.
	 *
	 */
	public abstract class PercentageCompleteTaskVisitor extends DepthFirstTaskVisitor {
		/**
		 * the calculated percentage complete
		 */
		private BigDecimal percentageComplete = new BigDecimal(0) ;
		/**
		 * the planned hours of a task
		 */
		private BigDecimal plannedHours = new BigDecimal(0) ;
		/**
		 * the spent hours of a task
		 */
		private BigDecimal spentHours = new BigDecimal(0);
		/**
		 * the percent complete model
		 */
		private Task.PERCENTAGE_MODEL model = null ;
		/**
		 * the number of manhours resources
		 */
		private int numResources = 0;
		/**
		 * the total percent complete
		 */
		private BigDecimal totalPercentComplete = new BigDecimal(0);
		/**
		 * the weighted top total
		 */
		private BigDecimal weightedTopTotal = new BigDecimal(0);
		/**
		 * the weighted bottom total
		 */
		private BigDecimal weightedBottomTotal = new BigDecimal(0);
		/**
		 * the unique id of the user to which the percent complete calculation is applied
		 */
		private String userId;
		
		/**
		 * return percent complete
		 * @return percentage complete
		 */
		public BigDecimal getPercentageComplete() {
			// Every accumulator starts at zero and is only ever added to, so a visitor instance
			// serves one traversal; reusing it carries earlier totals forward.
			return percentageComplete;
		}
		
		/**
		 * set percent complete
		 * @param percentageComplete
		 */
		public void setPercentageComplete(BigDecimal percentageComplete) {
			this.percentageComplete = percentageComplete ;
		}
		
		/**
		 * return planned hours
		 * @return plannedHours
		 */
		public BigDecimal getPlannedHours() {
			return plannedHours ;
		}
		
		/**
		 * set planned hours
		 * @param plannedHours 
		 */
		public void setPlannedHours(BigDecimal plannedHours) {
			this.plannedHours = plannedHours ;
		}
		
		/**
		 * get actual hours
		 * @return spentHours
		 */
		public BigDecimal getSpentHours() {
			return spentHours ;
		}
		
		/**
		 * set actual hours
		 * @param spentHours
		 */
		public void setSpentHours(BigDecimal spentHours) {
			this.spentHours = spentHours ;
		}
		
		/**
		 * get the percent complete model
		 * @return model
		 */
		public Task.PERCENTAGE_MODEL getModel() {
			return model ;
		}
		
		/**
		 * set the percent complete model
		 * @param model
		 */
		public void setModel(Task.PERCENTAGE_MODEL model) {
			this.model = model ;
		}
		
		/**
		 * get the number of resources used in the calculation
		 * @return numResources
		 */
		public int getNumResources() {
			return this.numResources;
		}
		
		/**
		 * set the number of resources
		 * @param numResources
		 */
		public void setNumResources(int numResources) {
			this.numResources = numResources ;
		}
		
		/**
		 * get the total percent complete
		 * @return totalPercentComplete
		 */
		public BigDecimal getTotalPercentComplete() {
			return this.totalPercentComplete ;
		}
		
		/**
		 * set the total percent complete
		 * @param totalPercentComplete
		 */
		public void setTotalPercentComplete(BigDecimal totalPercentComplete) {
			this.totalPercentComplete = totalPercentComplete ;
		}
		
		/**
		 * get the weight top total
		 * @return weightedTopTotal
		 */
		public BigDecimal getWeightedTopTotal() {
			return this.weightedTopTotal ;
		}
		
		/**
		 * set the weight top total
		 * @param weightedTopTotal
		 */
		public void setWeightedTopTotal(BigDecimal weightedTopTotal) {
			this.weightedTopTotal = weightedTopTotal ;
		}
				
		/**
		 * get the weighted bottom total
		 * @return weightedBottomTotal
		 */
		public BigDecimal getWeightedBottomTotal() {
			return this.weightedBottomTotal ;
		}
		
		/**
		 * set the weighted bottom total
		 * @param weightedBottomTotal
		 */
		public void setWeightedBottomTotal(BigDecimal weightedBottomTotal) {
			this.weightedBottomTotal = weightedBottomTotal;
		}
		
		/**
		 * get the unique identifier of the user
		 * @return userId
		 */
		public String getUserId() {
			return this.userId ;
		}
		
		/**
		 * set the unique identifier of the user
		 * @param userId
		 */
		public void setUserId(String userId) {
			this.userId = userId ;
		}
		
		/**
		 * the associated project
		 */
		private Project project ;
		
		/**
		 * get the associated project
		 * @return project
		 */
		public Project getProject() {
			return project ;
		}
		
		/**
		 * set the associated project
		 * @param project
		 */
		public void setProject(Project project) {
			this.project = project ;
		}
		
		/**
		 * constructor percentage complete task visitor
		 * @param project
		 */
		public PercentageCompleteTaskVisitor(Project project) {
			this.project = project ;
		} ;
		
		/**
		 * constructor percentage complete task visitor
		 * @param project
		 * @param userId
		 */
		public PercentageCompleteTaskVisitor(Project project,String userId) {
			this.project = project ;
			this.userId = userId ;
		} ;
		
		/**
		 * calculate percent complete
		 * @param mhr
		 */
		public abstract void calculatePercentComplete(ManHourResource mhr) ;
		
		/**
		 * visit a task
		 */
		public void visit(Task task) {
			// get the model from the task
			model = task.getPercentageModel() ;
		}
		
		/**
		 * visit a task node
		 */
		public void visit(TaskNode task) {
			// no implementation
		}
		
		/**
		 * visit a cost resource
		 */
		public void visit(CostResource costResource) {
			// no implementation
		}
		
		/**
		 * visit a man hour resource
		 */
		public void visit(ManHourResource manHourResource) {
			// Only man-hour resources feed the calculation; tasks just record their model, and
			// nodes and cost resources are ignored.
			calculatePercentComplete(manHourResource) ;
		}	
	} 
	
	/**
	 * PercentageCompleteFromMetricsTaskVisitor is an abstract class that performs the percent complete calculation.
	 *
	 */
	public abstract class PercentageCompleteFromMetricsTaskVisitor extends DepthFirstTaskVisitor {
		/**
		 * the calculated percent complete
		 */
		private BigDecimal percentageComplete = new BigDecimal(0) ;
		/**
		 * the planned hours of a task
		 */
		private BigDecimal plannedHours = new BigDecimal(0) ;
		/**
		 * the actual hours of a task
		 */
		private BigDecimal spentHours = new BigDecimal(0);
		/**
		 * the percentage model
		 */
		private Task.PERCENTAGE_MODEL model = null ;
		/**
		 * the number of resources
		 */
		private int numResources = 0;
		/**
		 * the total percent complete
		 */
		private BigDecimal totalPercentComplete = new BigDecimal(0);
		/**
		 * the weighted top total
		 */
		private BigDecimal weightedTopTotal = new BigDecimal(0);
		/**
		 * the weighted bottom total
		 */
		private BigDecimal weightedBottomTotal = new BigDecimal(0);
		/**
		 * the the unique identifier for the user
		 */
		private String userId;
		
		/**
		 * get percent complete
		 * @return percentageComplete
		 */
		public BigDecimal getPercentageComplete() {
			// As with the resource visitor, these totals accumulate across visits; create a new
			// visitor for each calculation.
			return percentageComplete;
		}
		
		/**
		 * set percent complete
		 * @param percentageComplete
		 */
		public void setPercentageComplete(BigDecimal percentageComplete) {
			this.percentageComplete = percentageComplete ;
		}
		
		/**
		 * get planned hours
		 * @return plannedHours
		 */
		public BigDecimal getPlannedHours() {
			return plannedHours ;
		}
		
		/**
		 * set planned hours
		 * @param plannedHours 
		 */
		public void setPlannedHours(BigDecimal plannedHours) {
			this.plannedHours = plannedHours ;
		}
		
		/**
		 * get actual hours
		 * @return spentHours
		 */
		public BigDecimal getSpentHours() {
			return spentHours ;
		}
		
		/**
		 * set actual hours
		 * @param spentHours
		 */
		public void setSpentHours(BigDecimal spentHours) {
			this.spentHours = spentHours ;
		}
		
		/**
		 * get percent complete model
		 * @return model
		 */
		public Task.PERCENTAGE_MODEL getModel() {
			return model ;
		}
		
		/**
		 * set percent complete model
		 * @param model
		 */
		public void setModel(Task.PERCENTAGE_MODEL model) {
			this.model = model ;
		}
		
		/**
		 * get the number of resources
		 * @return numResources
		 */
		public int getNumResources() {
			return this.numResources;
		}
		
		/**
		 * set the number of resources
		 * @param numResources
		 */
		public void setNumResources(int numResources) {
			this.numResources = numResources ;
		}
		
		/**
		 * get total percent complete
		 * @return totalPercentComplete
		 */
		public BigDecimal getTotalPercentComplete() {
			return this.totalPercentComplete ;
		}
		
		/**
		 * set total percent complete
		 * @param totalPercentComplete
		 */
		public void setTotalPercentComplete(BigDecimal totalPercentComplete) {
			this.totalPercentComplete = totalPercentComplete ;
		}
		
		/**
		 * get weighted top total
		 * @return weightedTopTotal
		 */
		public BigDecimal getWeightedTopTotal() {
			return this.weightedTopTotal ;
		}
		
		/**
		 * set weighted top total
		 * @param weightedTopTotal
		 */
		public void setWeightedTopTotal(BigDecimal weightedTopTotal) {
			this.weightedTopTotal = weightedTopTotal ;
		}
		
		/**
		 * get weighted bottom total
		 * @return weightedBottomTotal
		 */
		public BigDecimal getWeightedBottomTotal() {
			return this.weightedBottomTotal ;
		}
		
		/**
		 * set weighted bottom total
		 * @param weightedBottomTotal
		 */
		public void setWeightedBottomTotal(BigDecimal weightedBottomTotal) {
			this.weightedBottomTotal = weightedBottomTotal;
		}
		
		/**
		 * get the user id
		 * @return userId
		 */
		public String getUserId() {
			return this.userId ;
		}
		
		/**
		 * set the user id
		 * @param userId
		 */
		public void setUserId(String userId) {
			this.userId = userId ;
		}
		
		/**
		 * the associated project
		 */
		private Project project ;
		
		/**
		 * return the associated project
		 * @return project
		 */
		public Project getProject() {
			return project ;
		}
		
		/**
		 * set the associated project
		 * @param project
		 */
		public void setProject(Project project) {
			this.project = project ;
		}
		
		/**
		 * constructor for PercentageCompleteFromMetricsTaskVisitor
		 * @param project
		 */
		public PercentageCompleteFromMetricsTaskVisitor(Project project) {
			this.project = project ;
		} ;
		
		/**
		 * constructor for PercentageCompleteFromMetricsTaskVisitor
		 * @param project
		 * @param userId
		 */
		public PercentageCompleteFromMetricsTaskVisitor(Project project,String userId) {
			this.project = project ;
			this.userId = userId ;
		} ;
		
		/**
		 * abstract method to calculate percent complete
		 * @param tm
		 */
		public abstract void calculatePercentComplete(TaskMetric tm) ;
		
		/**
		 * visit a task
		 */
		public void visit(Task task) {
			// This family reads the precomputed metric on each task and ignores resources, so
			// hours are never counted twice by the two routes.
			calculatePercentComplete(task.getTaskMetric()) ; 
		}
		
		/**
		 * visit a task node
		 */
		public void visit(TaskNode task) {
			// do nothing
		}
		
		/**
		 * visit a cost resource
		 */
		public void visit(CostResource costResource) {
			// do nothing
		}
		
		/**
		 * visit a man hour resource
		 */
		public void visit(ManHourResource manHourResource) {
			// do nothing
		}	
	} 
	
	/**
	 * CalPercentageCompleteTaskVisitor sums the planned and spent hours of the man hour resources
	 *
	 */
	class CalPercentageCompleteTaskVisitor extends PercentageCompleteTaskVisitor {
		/**
		 * The user id filters which resources count; passing null includes all of them.
		 */
		public CalPercentageCompleteTaskVisitor(Project project,String userId) {
			super(project,userId) ;
		}
		
		/**
		 * calculate percent complete
		 */
		public void calculatePercentComplete(ManHourResource mhr) {
			if (mhr != null) {
				if (mhr.isAllTeamMembers() || mhr.isAllCostCenterResources()) {
					// Group resources are summed through their members rather than the group's own
					// hours, so the group figures are never added as well.
					Set<IndividualManHourResource> imhrSet = mhr.getIndividualManHourResourceSet() ;
					for (IndividualManHourResource imhr : imhrSet) {
						// With no user id every member is summed; with one, only that user's
						// entries count. The null check inside the second clause repeats the first
						// test and changes nothing.
						if (getUserId() == null || (getUserId() != null && getUserId().equals(imhr.getUserId()))) {
							// add planned hours
							setPlannedHours(getPlannedHours().add(imhr.getPlannedHours() != null ? imhr.getPlannedHours() : BigDecimal.ZERO)) ;
							// add spent hours
							setSpentHours(getSpentHours().add(imhr.getSpentHours() != null ? imhr.getSpentHours() : BigDecimal.ZERO)) ;
						}
					}
					
				} else {
					if (getUserId() == null || (getUserId() != null && getUserId().equals(mhr.getUserId()))) {
						// add planned hours
						setPlannedHours(getPlannedHours().add(mhr.getPlannedHours() != null ? mhr.getPlannedHours() : BigDecimal.ZERO)) ;
						// add spent hours
						setSpentHours(getSpentHours().add(mhr.getSpentHours() != null ? mhr.getSpentHours() : BigDecimal.ZERO)) ;
					}
				}
			}
		}
	}
	
	/**
	 *  CalPercentageCompleteFromMetricsTaskVisitor sums the planned hours, spent hours and percentages of the task metrics
	 *
	 */
	class CalPercentageCompleteFromMetricsTaskVisitor extends PercentageCompleteFromMetricsTaskVisitor {
		/**
		 * Metric-based visitors take no user id, because task metrics are not broken down by user.
		 */
		public CalPercentageCompleteFromMetricsTaskVisitor(Project project) {
			super(project) ;
		}
		
		/**
		 * calculate percent complete
		 */
		public void calculatePercentComplete(TaskMetric tm) {
			if (tm != null) {
				// add planned hours
				setPlannedHours(getPlannedHours().add(tm.getPlannedManHours() != null ? tm.getPlannedManHours() : BigDecimal.ZERO)) ;
				// add spent hours
				setSpentHours(getSpentHours().add(tm.getSpentManHours() != null ? tm.getSpentManHours() : BigDecimal.ZERO)) ;
				// add percent complete
				setPercentageComplete(getPercentageComplete().add(tm.getPercentage() != null ? tm.getPercentage(): BigDecimal.ZERO)) ;
			}
		}
	}
	
	/**
	 * calculate the average percent complete
	 */
	class AvgPercentageCompleteTaskVisitor extends PercentageCompleteTaskVisitor {
		public AvgPercentageCompleteTaskVisitor(Project project,String userId) {
			super(project,userId) ;
		}
		
		/**
		 * calculate percent complete
		 */
		public void calculatePercentComplete(ManHourResource mhr) {
			if (mhr != null) {
				// Each matching member counts as one resource, so the caller's average is a plain
				// mean of per-member percentages regardless of how many hours each holds.
				if (mhr.isAllTeamMembers() || mhr.isAllCostCenterResources()) {
					Set<IndividualManHourResource> imhrSet = mhr.getIndividualManHourResourceSet() ;
					for (IndividualManHourResource imhr : imhrSet) {
						if (getUserId() == null || (getUserId() != null && getUserId().equals(imhr.getUserId()))) {
							// add the resources
							setNumResources(getNumResources() + 1) ;
							// add percent complete
							setTotalPercentComplete(getTotalPercentComplete().add(getResourcePercentComplete(imhr.getPlannedHours(),imhr.getSpentHours(),mhr.getPercentage())));	
						}
					}
				} else {
					// A single-person resource counts once and only when it matches the user
					// filter; unmatched resources change neither the count nor the total.
					if (getUserId() == null || (getUserId() != null && getUserId().equals(mhr.getUserId()))) {
						// add the resources
						setNumResources(getNumResources() + 1) ;
						// add percent complete
						setTotalPercentComplete(getTotalPercentComplete().add(getResourcePercentComplete(mhr.getPlannedHours(),mhr.getSpentHours(),mhr.getPercentage()))) ;
					}	
				}
			}
		}
	}
	
	/**
	 * calculate the average percent complete from metrics
	 */
	class AvgPercentageCompleteFromMetricsTaskVisitor extends PercentageCompleteFromMetricsTaskVisitor {
		public AvgPercentageCompleteFromMetricsTaskVisitor(Project project) {
			super(project) ;
		}
		
		/**
		 * calculate percent complete
		 */
		public void calculatePercentComplete(TaskMetric tm) {
			if (tm != null) {
				// add the resources
				setNumResources(getNumResources() + 1) ;
				// add percent complete
				BigDecimal plannedManHours = tm.getPlannedManHours() ;
				BigDecimal spentManHours = tm.getSpentManHours() ;
				BigDecimal percentage = tm.getPercentage() ;
				// TaskMetric holds the percentage as a number, but getResourcePercentComplete
				// takes a string, so it is converted; a null percentage becomes null and then
				// yields zero.
				setTotalPercentComplete(getTotalPercentComplete().add(getResourcePercentComplete(plannedManHours,spentManHours,percentage != null ? percentage.toString() : null ))) ;	
			}
		}
	}
	
	/**
	 * calculate average weighted percent complete
	 */
	class AvgWeightPercentageCompleteTaskVisitor extends PercentageCompleteTaskVisitor {
		public AvgWeightPercentageCompleteTaskVisitor(Project project,String userId) {
			super(project,userId) ;
		}
		
		/**
		 * calculate percent complete
		 */
		public void calculatePercentComplete(ManHourResource mhr) {
			// Unlike the other hour-based visitors, this one does not check for null and will
			// throw if given a null resource.
			if (!mhr.isAllTeamMembers() && !mhr.isAllCostCenterResources()) {
				// add the total percent complete
				if (getUserId() == null || (getUserId() != null && getUserId().equals(mhr.getUserId()))) {
					BigDecimal pmh = mhr.getPlannedHours() == null ? BigDecimal.ZERO : mhr.getPlannedHours();
					// Weighted average numerator: each resource adds its fraction complete times
					// its planned hours. Example: 50% on 40 hours adds 0.5 × 40 = 20; the caller's
					// division of top by bottom gives the weighted average.
					setWeightedTopTotal(getWeightedTopTotal().add(getResourcePercentComplete(mhr.getPlannedHours(),mhr.getSpentHours(),mhr.getPercentage()).divide(BigDecimal.valueOf(100.0),10,BigDecimal.ROUND_HALF_UP).multiply(pmh)));
					// The denominator is the same null-safe planned hours used as the weight, so
					// top and bottom always grow by matching resources; a resource with no planned
					// hours adds zero to both.
					setWeightedBottomTotal(getWeightedBottomTotal().add(pmh));
				}
			} else {
				// Team-wide and cost-centre resources are split into their individual members,
				// each weighted by its own planned hours but all sharing the parent resource's
				// percentage setting.
				Set<IndividualManHourResource> imhrSet = mhr.getIndividualManHourResourceSet() ;
				for (IndividualManHourResource imhr : imhrSet) {
					if (getUserId() == null || (getUserId() != null && getUserId().equals(imhr.getUserId()))) {
						// add the total percent complete
						BigDecimal pmh = imhr.getPlannedHours() == null ? BigDecimal.ZERO : imhr.getPlannedHours();
						// The percentage comes from the parent resource because individual members
						// carry only hours and a user id here.
						setWeightedTopTotal(getWeightedTopTotal().add(getResourcePercentComplete(imhr.getPlannedHours(),imhr.getSpentHours(),mhr.getPercentage()).divide(BigDecimal.valueOf(100.0),10,BigDecimal.ROUND_HALF_UP).multiply(pmh)));
						setWeightedBottomTotal(getWeightedBottomTotal().add(pmh));
					}
				}	
			}
		}
	}
	
	/**
	 * calculate the average weighted percent complete from the metrics
	 */
	class AvgWeightPercentageCompleteFromMetricsTaskVisitor extends PercentageCompleteFromMetricsTaskVisitor {
		public AvgWeightPercentageCompleteFromMetricsTaskVisitor(Project project) {
			super(project) ;
		}
		
		/**
		 * calculate percent complete
		 */
		public void calculatePercentComplete(TaskMetric tm) {
			if (tm != null) {
				// add the total percent complete
				BigDecimal pmh = tm.getPlannedManHours() == null ? BigDecimal.ZERO : tm.getPlannedManHours();
				BigDecimal plannedManHours = tm.getPlannedManHours() ;
				BigDecimal spentManHours = tm.getSpentManHours() ;
				BigDecimal percentage = tm.getPercentage() ;
				// Mirrors the hour-based weighted visitor: fraction complete times planned hours
				// on top, planned hours on the bottom, both null-safe.
				setWeightedTopTotal(getWeightedTopTotal().add(getResourcePercentComplete(plannedManHours,spentManHours,percentage != null ? percentage.toString() : null).divide(BigDecimal.valueOf(100.0),10,BigDecimal.ROUND_HALF_UP).multiply(pmh)));
				setWeightedBottomTotal(getWeightedBottomTotal().add(pmh));
			}
		}
	}
	
	/**
	 * get percent complete
	 * @param pmh planned hours
	 * @param smh spent hours
	 * @param percentage the percent complete
	 * @return percent complete
	 */
	protected BigDecimal getResourcePercentComplete(BigDecimal pmh,BigDecimal smh,String percentage) {
		// Percentages here are on a 0–100 scale; the weighted visitors divide by this same value
		// to turn a percentage into a 0–1 fraction before multiplying by planned hours.
		final BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100.0);
		
		BigDecimal percentageComplete = new BigDecimal(0) ;
		
		// Missing hours are treated as zero so the "Computed" branch never meets a null operand.
		if (pmh == null) pmh = BigDecimal.ZERO ;
		if (smh == null) smh = BigDecimal.ZERO ;
		
		// A blank percentage returns zero before hours are looked at, so a resource without a
		// model contributes nothing, even with hours booked.
		if (StringUtil.isBlank(percentage)) {
			return percentageComplete ;
		}
		
		// "Computed" derives progress from hours instead of reading a stored figure. Example: 30
		// spent of 40 planned gives 75; 50 spent of 40 planned gives 125, which is capped to 100.
		if (percentage.equals("Computed")) {
			// A zero or negative planned total counts as fully complete, which also keeps the
			// division below from dividing by zero.
			if (pmh.compareTo(BigDecimal.ZERO) > 0) {
				// The ratio is held at ten decimal places before scaling, so 1 spent of 3 planned
				// gives 33.3333333300 rather than a rounded whole number.
				percentageComplete = smh.divide(pmh,10,BigDecimal.ROUND_HALF_UP).multiply(ONE_HUNDRED) ;
			} else {
				percentageComplete = ONE_HUNDRED ;
			}
			
			// The cap applies only to the computed ratio; a stored percentage string is returned
			// as parsed, even above 100 or below zero.
			if (percentageComplete.compareTo(ONE_HUNDRED) > 0) {
				percentageComplete = ONE_HUNDRED ;
			}
		} else {
			// Any text that is neither blank nor "Computed" is read as a number; text that does
			// not parse yields zero, so one bad value lowers an average instead of aborting the
			// visit.
			try {
				percentageComplete = BigDecimal.valueOf(Double.parseDouble(percentage)) ;
			} catch (Exception e) {
				percentageComplete = new BigDecimal(0) ;
			}
		}
		
		return percentageComplete ;
	}
	
	/**
	 * create calculate percent complete from tasks
	 * @param project project
	 * @param userId user id
	 * @return percent complete task visitor
	 */
	protected PercentageCompleteTaskVisitor createCalPercentageCompleteTaskVisitor(Project project, String userId) {
		// The factory methods let subclasses substitute their own visitor for each model while
		// keeping callers unchanged.
		return new CalPercentageCompleteTaskVisitor(project, userId);
	}
	
	/**
	 * created calculate percent complete from metrics
	 * @param project project
	 * @return task visitor
	 */
	protected PercentageCompleteFromMetricsTaskVisitor createCalPercentageCompleteFromMetricsTaskVisitor(Project project) {
		return new CalPercentageCompleteFromMetricsTaskVisitor(project);
	}
	
	/**
	 * create average percent complete from tasks
	 * @param project project
	 * @param userId user id
	 * @return task visitor
	 */
	protected PercentageCompleteTaskVisitor createAvgPercentageCompleteTaskVisitor(Project project, String userId) {
		return new AvgPercentageCompleteTaskVisitor(project, userId);
	}
	
	/**
	 * create average percent complete from metrics
	 * @param project project
	 * @return task visitor
	 */
	protected PercentageCompleteFromMetricsTaskVisitor createAvgPercentageCompleteFromMetricsTaskVisitor(Project project) {
		return new AvgPercentageCompleteFromMetricsTaskVisitor(project);
	}
	
	/**
	 * create weighted average percent complete from tasks
	 * @param project project
	 * @param userId user id
	 * @return task visitor 
	 */
	protected PercentageCompleteTaskVisitor createAvgWeightPercentageCompleteTaskVisitor(Project project, String userId) {
		return new AvgWeightPercentageCompleteTaskVisitor(project, userId);
	}
	
	/**
	 * create a weighted percent complete from metrics
	 * @param project project
	 * @return task visitor
	 */
	protected PercentageCompleteFromMetricsTaskVisitor createAvgWeightPercentageCompleteFromMetricsTaskVisitor(Project project) {
		return new AvgWeightPercentageCompleteFromMetricsTaskVisitor(project);
	}

	/**
	 * Left empty on purpose so that subclasses override only the hooks they need.
	 */
	@Override
	protected void updateProjectMetric(Project project, ProjectCoreMetric pm) {}

	@Override
	protected void checkAdditionalDependencies(Task task) {}
}
