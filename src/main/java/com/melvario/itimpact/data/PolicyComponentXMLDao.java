package com.melvario.itimpact.data;

/**
 * The DAO of T_PolicyComponentXML that DaoFactory hands out.
 */
public interface PolicyComponentXMLDao extends TableDao<PolicyComponentXML, PolicyComponentXMLSet>
{
	/**
	 * Returns the components stored for the role, as one set.
	 */
	PolicyComponentXMLSet findByRoleId(String roleId);
}
