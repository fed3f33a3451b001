/*
 * Stores one portlet's settings as a set of key/value PortletDataProperty entries, tied to a
 * portlet group and a user by id. Identity rests on portletId alone. equals compares it
 * null-safely, and hashCode returns 17 for a null id, otherwise 37 * 17 plus the id's hash.
 */
package com.borland.bms.ppm.view;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PortletData {

	private String portletId;
	private String portletGroupId;
	private String name;
	private String userId;
	// Initialised empty so callers can add entries without a null check. setProperties replaces
	// the whole set, and the getter returns it as stored.
	private Set<PortletDataProperty> properties = new HashSet(); // of Type PortletDataProperty

	public String getPortletId() {
		return portletId;
	}

	public void setPortletId(String portletId) {
		this.portletId = portletId;
	}

	public String getPortletGroupId() {
		return portletGroupId;
	}

	public void setPortletGroupId(String portletGroupId) {
		this.portletGroupId = portletGroupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Set<PortletDataProperty> getProperties() {
		return properties;
	}

	public void setProperties(Set<PortletDataProperty> properties) {
		this.properties = properties;
	}

	// Two portlets with null ids are equal, so unsaved instances collapse into one entry in a
	// hash-based collection.
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof PortletData)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		PortletData m = (PortletData) obj;
		return equals(getPortletId(), m.getPortletId());
	}

	protected boolean equals(Object o1, Object o2) {
		if (o1 == null) {
			if (o2 != null)
				return false;
			else
				return true;
		}
		if (o2 == null) {
			return false;
		}
		return o1.equals(o2);
	}

	public int hashCode() {
		boolean hasId = false;
		int result = 17;
		if (getPortletId() != null) {
			hasId = true;
			result = 37 * result + getPortletId().hashCode();
		}
		if (hasId) {
			return result;
		}
		if (getPortletId() != null) {
			result = 37 * result + getPortletId().hashCode();
		}
		return result;
	}
}
