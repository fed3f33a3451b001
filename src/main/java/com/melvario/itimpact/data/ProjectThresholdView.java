/*
 * Gathers per-project threshold figures and the lists that back them into one bean. The text
 * figures start as "". Each collection field starts null and stays null until its setter is
 * called, so readers must check for null. The collections are held both as sets keyed by id and as
 * ordered vectors or lists, and nothing here keeps a set and its vector in step.
 */
package com.melvario.itimpact.data;

import java.util.List;
import java.util.Vector;

public class ProjectThresholdView extends DataObject
{
	private String expiredForms = "";
	private String expiredTasks = "";
	/**
	 * f_ProgressAge and progressAge are two distinct fields, and setting one never changes the
	 * other.
	 */
	private String f_ProgressAge = "";
	private String id = "";
	private String name = "";
	private String newInstructions = "";
	private String newTasks = "";
	private String priorityAge = "";
	private String progressAge = "";
	/**
	 * The form-expiry data is held twice, as a keyed set and as an untyped List. Both start null,
	 * and each is filled only by its own setter.
	 */
	private UserFormExpirySet userFormExpirySet;
	private List userFormExpiryVector;
	/**
	 * The open tasks come both as a ProjectComponentSet and as a Vector of the same element type.
	 * Callers must fill and update the two themselves, since this class never copies one into the
	 * other.
	 */
	private ProjectComponentSet userOpenTaskSet;
	private Vector<ProjectComponent> userOpenTaskVector;
	private String workflowAlertDays = "";
	/**
	 * An untyped Vector, so nothing checks the type of its elements at compile time.
	 */
	private Vector workflowAlertVector;

	public String getExpiredForms()
	{
		return expiredForms;
	}

	public void setExpiredForms(String expiredForms)
	{
		this.expiredForms = expiredForms;
	}

	public String getExpiredTasks()
	{
		return expiredTasks;
	}

	public void setExpiredTasks(String expiredTasks)
	{
		this.expiredTasks = expiredTasks;
	}

	public String getF_ProgressAge()
	{
		return f_ProgressAge;
	}

	public void setF_ProgressAge(String f_ProgressAge)
	{
		this.f_ProgressAge = f_ProgressAge;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getNewInstructions()
	{
		return newInstructions;
	}

	public void setNewInstructions(String newInstructions)
	{
		this.newInstructions = newInstructions;
	}

	public String getNewTasks()
	{
		return newTasks;
	}

	public void setNewTasks(String newTasks)
	{
		this.newTasks = newTasks;
	}

	public String getPriorityAge()
	{
		return priorityAge;
	}

	public void setPriorityAge(String priorityAge)
	{
		this.priorityAge = priorityAge;
	}

	public String getProgressAge()
	{
		return progressAge;
	}

	public void setProgressAge(String progressAge)
	{
		this.progressAge = progressAge;
	}

	public UserFormExpirySet getUserFormExpirySet()
	{
		return userFormExpirySet;
	}

	public void setUserFormExpirySet(UserFormExpirySet userFormExpirySet)
	{
		this.userFormExpirySet = userFormExpirySet;
	}

	public List getUserFormExpiryVector()
	{
		return userFormExpiryVector;
	}

	public void setUserFormExpiryVector(List userFormExpiryVector)
	{
		this.userFormExpiryVector = userFormExpiryVector;
	}

	public ProjectComponentSet getUserOpenTaskSet()
	{
		return userOpenTaskSet;
	}

	public void setUserOpenTaskSet(ProjectComponentSet userOpenTaskSet)
	{
		this.userOpenTaskSet = userOpenTaskSet;
	}

	public Vector<ProjectComponent> getUserOpenTaskVector()
	{
		return userOpenTaskVector;
	}

	public void setUserOpenTaskVector(Vector<ProjectComponent> userOpenTaskVector)
	{
		this.userOpenTaskVector = userOpenTaskVector;
	}

	public String getWorkflowAlertDays()
	{
		return workflowAlertDays;
	}

	public void setWorkflowAlertDays(String workflowAlertDays)
	{
		this.workflowAlertDays = workflowAlertDays;
	}

	public Vector getWorkflowAlertVector()
	{
		return workflowAlertVector;
	}

	public void setWorkflowAlertVector(Vector workflowAlertVector)
	{
		this.workflowAlertVector = workflowAlertVector;
	}
}
