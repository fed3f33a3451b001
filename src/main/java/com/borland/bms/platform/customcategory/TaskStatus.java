package com.borland.bms.platform.customcategory;

import com.borland.bms.platform.common.ResourceFilter;

import java.io.Serializable;
import java.util.Set;

/**
 * Bean for a task status; fullId is what decides equality and the hash.
 */
public class TaskStatus implements Serializable
{

	/**
	 * Fixed ids for the four built-in statuses; each pairs with the _NAME constant below.
	 */
	public static final String TASK_NOTSTARTED = "000000000001";

	public static final String TASK_STARTED = "000000000002";

	public static final String TASK_COMPLETED = "000000000003";

	public static final String TASK_CANCELLED = "000000000004";

	public static final String TASK_NOTSTARTED_NAME = "New Task";

	public static final String TASK_STARTED_NAME = "In Progress";

	public static final String TASK_COMPLETED_NAME = "Completed";

	public static final String TASK_CANCELLED_NAME = "Cancelled";

	private String statusId;

	private String name;

	private String description;

	/**
	 * Id of the built-in status that this status maps to.
	 */
	private String equivalentStatusId;

	private String fullId;

	private String parentName;

	private String parentId;

	private Set<ResourceFilter> resourceFilters;

	public TaskStatus()
	{

	}

	/**
	 * @return the statusId
	 */
	public String getStatusId()
	{
		return statusId;
	}

	/**
	 * @param statusId
	 *          the statusId to set
	 */
	public void setStatusId(String statusId)
	{
		this.statusId = statusId;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name
	 *          the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @param description
	 *          the description to set
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @return the parentId
	 */
	public String getParentId()
	{
		return parentId;
	}

	/**
	 * @param parentId
	 *          the parentId to set
	 */
	public void setParentId(String parentId)
	{
		this.parentId = parentId;
	}

	/**
	 * @return the fullId
	 */
	public String getFullId()
	{
		return fullId;
	}

	/**
	 * @param fullId
	 *          the fullId to set
	 */
	public void setFullId(String fullId)
	{
		this.fullId = fullId;
	}

	/**
	 * @return the parentName
	 */
	public String getParentName()
	{
		return parentName;
	}

	/**
	 * @param parentName
	 *          the parentName to set
	 */
	public void setParentName(String parentName)
	{
		this.parentName = parentName;
	}

	/**
	 * @return the equivalentStatusId
	 */
	public String getEquivalentStatusId()
	{
		return equivalentStatusId;
	}

	/**
	 * @param equivalentStatusId
	 *          the equivalentStatusId to set
	 */
	public void setEquivalentStatusId(String equivalentStatusId)
	{
		this.equivalentStatusId = equivalentStatusId;
	}

	/**
	 * @return the resource filters
	 */
	public Set<ResourceFilter> getResourceFilters()
	{
		return resourceFilters;
	}

	/**
	 * @param resources
	 *          the resource filters to set
	 */
	public void setResourceFilters(Set<ResourceFilter> resources)
	{
		this.resourceFilters = resources;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (!(obj instanceof TaskStatus))
		{
			return false;
		}

		else if (this == obj)
		{
			return true;
		}

		TaskStatus m = (TaskStatus)obj;
		// Two statuses with the same non-null fullId are equal; otherwise only the same instance
		// is equal.
		if (this.getFullId() != null && this.getFullId().equals(m.getFullId()))
		{
			return true;
		}

		return super.equals(obj);
	}

	@Override
	public int hashCode()
	{
		// This helps keep every set operation unique for persistent POJOs with generated ID's
		if (this.getFullId() != null)
		{
			// Matches equals: the hash comes from fullId when it is set, so equal objects share a
			// hash.
			return this.getFullId().hashCode();
		}
		return super.hashCode();
	}

}
