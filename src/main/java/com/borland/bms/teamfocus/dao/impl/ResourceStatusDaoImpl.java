/*
 * Serves the list of resource statuses sorted by name. It loads the list once and caches it in a
 * static field shared by every instance.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.ResourceStatusDao;
import com.borland.bms.teamfocus.task.ResourceStatus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResourceStatusDaoImpl extends GenericDAOImpl<ResourceStatus> implements ResourceStatusDao {
	/**
	 * Stays null until the first getAllResourceStatus call. After that the same sorted list is
	 * returned every time, so changes made later in storage are not seen.
	 */
	private static List<ResourceStatus> resourceStatuses = null;
	
	/**
	 * Orders statuses by name with String.compareTo, which is case-sensitive; a null name throws.
	 */
	static Comparator<ResourceStatus> ResourceStatusComparator = new Comparator<ResourceStatus>() {
		public int compare(ResourceStatus t1, ResourceStatus t2) {
			return t1.getStatusName().compareTo( t2.getStatusName());
		}
	};
	
	public ResourceStatusDaoImpl() {
		super(ResourceStatus.class);
	}
	
	public List<ResourceStatus> getAllResourceStatus() {
		if (resourceStatuses == null) {
			resourceStatuses = findAll();
			Collections.sort(resourceStatuses, ResourceStatusComparator);
		}
		return resourceStatuses;
	}	
}
