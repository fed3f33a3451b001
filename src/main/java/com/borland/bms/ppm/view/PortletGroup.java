/*
 * Groups a user's portlets under one portletGroupId, with a name and a single properties string
 * rather than a key/value set. The portlet list is read and written through getPortlets and
 * setPortlets and has no initial value, so it stays null until set. Identity depends on
 * portletGroupId only: equals compares it null-safely and hashCode hashes it.
 */
package com.borland.bms.ppm.view;

import java.util.List;

public class PortletGroup {

	private String portletGroupId;
	private String name;
	private String userId;
	private String properties;
	/**
	 * Whatever list is passed to setPortlets is stored and returned as is, so changes made through
	 * either reference show up in the group.
	 */
	private List<PortletData> portletData; // of Type portletData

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

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public List<PortletData> getPortlets() {
		return portletData;
	}

	public void setPortlets(List<PortletData> portletData) {
		this.portletData = portletData;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof PortletGroup)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		PortletGroup m = (PortletGroup) obj;
		return equals(getPortletGroupId(), m.getPortletGroupId());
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
		if (getPortletGroupId() != null) {
			hasId = true;
			result = 37 * result + getPortletGroupId().hashCode();
		}
		if (hasId) {
			return result;
		}
		if (getPortletGroupId() != null) {
			result = 37 * result + getPortletGroupId().hashCode();
		}
		return result;
	}
}
