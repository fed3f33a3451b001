package com.borland.bms.ppm.view;

import java.util.List;

/**
 * Contains methods for retrieving and saving Portlet definitions.
 */

public interface PortletService {

	/**
	 * Returns a list of Portlet Groups for the given user.
	 * 
	 * @param userId
	 *            user seeking portlet groups
	 * @return a List of PortletGroup definitions
	 */
	public List<PortletGroup> getPortletGroups(String userId);

	/**
	 * Saves the given portlet group
	 * 
	 * @param portletGroup
	 */
	public void savePortletGroup(PortletGroup portletGroup);

	/**
	 * Removes a portlet group
	 * 
	 * @param portletGroupId
	 */
	public void removePortletGroup(String portletGroupId);

	/**
	 * Looks up a single portlet's data by its portletId.
	 */
	public PortletData getPortletData(String portletId);

	/**
	 * Saves the given portlet data
	 * 
	 * @param portletData
	 */
	public void savePortletData(PortletData portletData);

	/**
	 * Removes portlet data
	 * 
	 * @param portletId
	 */
	public void removePortletData(String portletId);

	/**
	 * @param portletGroupId
	 * @return the PortletGroup with the given id
	 */
	public PortletGroup getPortletGroup(String portletGroupId);

}
