package com.melvario.itimpact.data;

/**
 * T_PolicyConditionElement: the condition elements of a role's policy component.
 */
public abstract class BasePolicyConditionElementDatabaseDao extends BaseTableDatabaseDao<PolicyConditionElement, PolicyConditionElementSet>
	implements PolicyConditionElementDao
{
	protected BasePolicyConditionElementDatabaseDao()
	{
		// Only key columns are passed.
		super(PolicyConditionElement.class, PolicyConditionElementSet.class, "PolicyConditionElement",
			new String[] {"RoleId", "PolicyComponentId", "ConditionGroupId", "ConditionElementId"});
	}

	/**
	 * The Sets hold a component's condition elements by condition group id + condition element id.
	 */
	protected String getKey(PolicyConditionElement object)
	{
		// Joined with no separator: group "G1" and element "E2" give "G1E2". RoleId and
		// PolicyComponentId stay out.
		return object.getConditionGroupId() + object.getConditionElementId();
	}
}
