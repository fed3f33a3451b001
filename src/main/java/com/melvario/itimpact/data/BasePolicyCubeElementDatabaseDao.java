package com.melvario.itimpact.data;

/**
 * T_PolicyCubeElement: the template elements of a role's policy component, with their values and permissions.
 */
public abstract class BasePolicyCubeElementDatabaseDao extends BaseTableDatabaseDao<PolicyCubeElement, PolicyCubeElementSet>
	implements PolicyCubeElementDao
{
	protected BasePolicyCubeElementDatabaseDao()
	{
		// The four key columns run role, component, template group, template element.
		super(PolicyCubeElement.class, PolicyCubeElementSet.class, "PolicyCubeElement",
			new String[] {"RoleId", "PolicyComponentId", "TemplateGroupId", "TemplateElementId"},
			"ConditionValue", "Permissions", "PermittedValues");
	}

	/**
	 * The Sets hold a component's elements by template group id + template element id.
	 */
	protected String getKey(PolicyCubeElement object)
	{
		// Joined with no separator: template group "T1" and element "E2" give "T1E2"; RoleId and
		// PolicyComponentId stay out.
		return object.getTemplateGroupId() + object.getTemplateElementId();
	}
}
