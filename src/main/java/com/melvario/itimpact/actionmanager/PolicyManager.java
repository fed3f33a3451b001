/*
 * Reads and writes roles, policies and permission checks through the AdminCube that Administrator
 * supplies, and builds a full Policy from a role form's comma-separated entries before saving it.
 * setPolicy turns the entries into a nested map via PolicyPageProcessor and walks it by state,
 * then moniker, then group, producing one PolicyComponent per state. Permission checks fetch a
 * numeric string from the cube and test it as a bitmask. Role lookups turn a user's
 * comma-separated role ids into Role objects and rank their type ids into a single policy level.
 */
package com.melvario.itimpact.actionmanager;

import com.borland.bms.common.util.StringUtil;
import com.melvario.itimpact.data.PolicyConditionElement;
import com.melvario.itimpact.data.PolicyConditionElementDomainSet;
import com.melvario.itimpact.data.PolicyConditionElementSet;
import com.melvario.itimpact.data.PolicyConditionGroupDomainSet;
import com.melvario.itimpact.data.PolicyTemplateElement;
import com.melvario.itimpact.data.PolicyTemplateElementDomainSet;
import com.melvario.itimpact.data.PolicyTemplateElementSet;
import com.melvario.itimpact.data.PolicyTemplateGroupDomainSet;
import com.melvario.itimpact.data.Role;
import com.melvario.itimpact.data.RoleSet;
import com.melvario.itimpact.helper.PolicyPageProcessor;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.InvalidDomainNameException;
import com.melvario.platform.database.RoleDoesNotExistException;
import com.melvario.platform.policy.Policy;
import com.melvario.platform.policy.PolicyComponent;
import com.melvario.platform.policy.PolicyCondition;
import com.melvario.platform.policy.PolicyTemplate;
import com.melvario.platform.security.licensemanager.LicenseManager;
import com.melvario.util.CommonFunctions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class PolicyManager
{
	private AdminCube cube = null;

	public static String PORTFOLIO_USER_LEVEL_ID = "000000000002";
	public static String LIGHT_USER_LEVEL_ID = "000000000001";

	public void setCube(AdminCube adminCube)
	{
	cube = adminCube;
	}

	public PolicyTemplateGroupDomainSet getAllPolicyTemplateGroups()
	{
	return cube.getAllPolicyTemplateGroups();
	}

	public PolicyTemplateElementDomainSet getAllPolicyTemplateElements(String policyTemplateGroupId)
	{
	return cube.getAllPolicyTemplateElements(policyTemplateGroupId);
	}

	public String getPolicyTemplateElementIdById(String policyTemplateGroupId, String policyTemplateElementId)
		throws InvalidDomainNameException
	{
	return cube.getPolicyTemplateElementIdById(policyTemplateGroupId, policyTemplateElementId);
	}

	public PolicyConditionGroupDomainSet getAllPolicyConditionGroups()
	{
	return cube.getAllPolicyConditionGroups();
	}

	public PolicyConditionElementDomainSet getAllPolicyConditionElements(String policyConditionGroupId)
	{
	return cube.getAllPolicyConditionElements(policyConditionGroupId);
	}

	public String getPolicyConditionElementIdById(String policyConditionGroupId, String policyConditionElementId)
	throws InvalidDomainNameException {
	return cube.getPolicyConditionElementIdById(policyConditionGroupId, policyConditionElementId);
	}

	public RoleSet getRoleSet()
	{
	return cube.getRoleSet();
	}

	/**
	 * Saves a role and its policy in one step; policyEntries is parsed as CSV and must match the
	 * format PolicyPageProcessor expects.
	 */
	public void setPolicy(String savedRoleId, String savedTypeId, String savedRoleName, String savedRoleDescription, String policyEntries)
		throws Exception
	{
	Role currentRole = this.findRoleById(savedRoleId);
	boolean roleExists = currentRole != null;
	// Proceeds if the stored role with this id already has this name, or if no role has the name
	// yet; renaming a role to a name another role holds therefore throws "Role name already
	// exists.", while keeping the same name always passes.
	if ((roleExists && currentRole.getRoleName().equals(savedRoleName)) ||
		 !roleExists(savedRoleName))
	{
		// The two lookups below serve only as checks; their returned ids are discarded, and an
		// exception stops setPolicy before anything is saved.
		String investmentGroupId = "000000000001";

		// lookups fail with InvalidDomainNameException if the elements are missing
		this.getPolicyTemplateElementIdById(investmentGroupId, "000000000056");

		this.getPolicyTemplateElementIdById(investmentGroupId, "000000000041");

		// build list from passed in csv
		List<String> policyEntryList = StringUtil.csvStringToList(policyEntries, ',');

		// build role
		Role role = new Role();
		role.setRoleName(savedRoleName);
		role.setDescription(savedRoleDescription);
		role.setRoleId(savedRoleId);
		role.setTypeId(savedTypeId);

		// build policy
		Policy policy = new Policy();
		policy.setRole(role);

		// loop through entries
		// process into map
		// map = component / moniker / groupId / ElementId / map of permitted values
		PolicyPageProcessor policyPageProcessor = new PolicyPageProcessor();
		policyPageProcessor.processPolicyEntries(policyEntryList);
		HashMap policyMap = policyPageProcessor.getPolicyMap();

		// Each top-level key is a state, either "u" or a number, and each one yields exactly one
		// PolicyComponent that is added to the policy.
		Set states = policyMap.keySet();
		for (Iterator iter = states.iterator(); iter.hasNext(); )
		{
		String	state = (String)iter.next();

		PolicyComponent policyComponent = new PolicyComponent();

		// State "u" maps to 000000000001; a numeric state is incremented and appended to eleven
		// zeros, so state "1" gives 000000000002. A state that is neither "u" nor an integer
		// throws NumberFormatException.
		String policyComponentID = (state.equals("u")) ? "000000000001" : "00000000000" +
			(new Integer(state).intValue() + 1);
		policyComponent.setComponentId(policyComponentID);

		HashMap monikerMap = (HashMap)policyMap.get(state);

		Set monikers = monikerMap.keySet();
		for (Iterator iter2 = monikers.iterator() ; iter2.hasNext() ; )
		{
			String moniker = (String)iter2.next();

			HashMap groupMap = (HashMap)monikerMap.get(moniker);

			Set groups = groupMap.keySet();
			for (Iterator iter3 = groups.iterator(); iter3.hasNext(); )
			{
			String groupid = (String)iter3.next();

			PolicyCondition policyCondition = new PolicyCondition();
			PolicyTemplate policyTemplate = new PolicyTemplate();

			PolicyConditionElementSet policyConditionElementSet =
				new PolicyConditionElementSet();

			PolicyTemplateElementSet policyTemplateElementSet =
				new PolicyTemplateElementSet();

			HashMap elementMap = (HashMap)groupMap.get(groupid);

			Set elements = elementMap.keySet();

			for (Iterator iter4 = elements.iterator(); iter4.hasNext(); )
			{
				String elementid = (String)iter4.next();

				// Moniker "c" collects condition elements by id and "t" collects template elements
				// with their permitted values; any other moniker adds nothing.
				if (moniker.equals("c"))
				{
				PolicyConditionElement policyConditionElement =
					new PolicyConditionElement();
				policyConditionElement.setConditionElementId(elementid);
				policyConditionElement.setConditionGroupId(groupid);
				policyConditionElementSet.addPolicyConditionElement(elementid,
					 policyConditionElement);
				}
				else if (moniker.equals("t"))
				{
				PolicyTemplateElement policyTemplateElement =
					new PolicyTemplateElement();

				// Template elements get condition value "U" under state "u" and "C" under every
				// other state, always with permissions "1".
				String s = (state.equals("u")) ? "U" : "C";

				policyTemplateElement.setConditionValue(s);
				policyTemplateElement.setTemplateElementId(elementid);
				policyTemplateElement.setPermissions("1");

				// Joins the keys of the value map with '|', so keys A and B give "A|B"; the order
				// follows HashMap iteration and is not fixed, and an empty value map gives an
				// empty string.
				String permittedValues = "";
				HashMap ValueMap = (HashMap)elementMap.get(elementid);
				Set values = ValueMap.keySet();
				Iterator iter5 = values.iterator();
				while (iter5.hasNext())
				{
					String value = (String)iter5.next();

					if (permittedValues.length() > 0) permittedValues += "|";
					permittedValues += value;
				}
				policyTemplateElement.setPermittedValues(permittedValues);
				policyTemplateElementSet.addPolicyTemplateElement(elementid,
					 policyTemplateElement);
				}
			}

			// Each group becomes one PolicyCondition or one PolicyTemplate on the current
			// component, chosen by the moniker, with the group id copied onto it.
			if (moniker.equals("c"))
			{
				Map map = policyConditionElementSet.getLocalHashMap();
				synchronized (map)
				{
				for (Iterator iterces = policyConditionElementSet.getAllIter();
					iterces.hasNext(); )
				{
					PolicyConditionElement policyConditionElement =
					(PolicyConditionElement)iterces.next();
					policyConditionElement.getConditionGroupId();
					policyConditionElement.getConditionElementId();
				}
				}

				policyCondition.setConditionElements(policyConditionElementSet);
				policyCondition.setConditionGroupId(groupid);
				policyComponent.addPolicyCondition(policyCondition);
			}
			else if (moniker.equals("t"))
			{
				Map map = policyTemplateElementSet.getLocalHashMap();
				synchronized (map)
				{
				for (Iterator itertes = policyTemplateElementSet.getAllIter(); itertes.hasNext(); )
				{
					PolicyTemplateElement policyTemplateElement = (PolicyTemplateElement)itertes.next();
					policyTemplateElement.getTemplateElementId();
				}
				}

				policyTemplate.setTemplateElements(policyTemplateElementSet);
				policyTemplate.setTemplateGroupId(groupid);
				policyComponent.addPolicyTemplate(policyTemplate);
			}
			}    // end groupsLOOP
		}    // end monikers LOOP

		policy.addPolicyComponent(policyComponent);
		}    // end states LOOP

		// This is the method's only write to the cube, so any exception thrown while building the
		// policy means the method writes nothing.
		cube.setPolicy(policy);
			}

	else
			throw new RuntimeException("Role name already exists.");
	}

	public Policy getPolicy(String key) throws RoleDoesNotExistException
	{
	return cube.getPolicy(key);
	}

	// Deletes the policy associated with this role.
	public void deletePolicy(String id) throws RoleDoesNotExistException
	{
	cube.deletePolicy(id);
	}


	/**
	 * Asks the cube for the user's permission string, parses it as a byte and returns true when it
	 * shares any bit with permissions; for example perms "3" with permissions 1 gives 3 & 1 = 1,
	 * so true, while permissions 4 gives 0, so false.
	 */
	public boolean userHasPermissions(String id, Vector policyConditionElementList,
								byte permissions, String groupId, String elementId)
	{
	String perms = cube.getPermissions(id, policyConditionElementList, groupId, elementId);
	// Byte.parseByte throws NumberFormatException for a null or non-numeric string, or for one
	// outside -128..127.
	byte permsbyte = Byte.parseByte(perms);
	if ((permsbyte & permissions) != (byte)0)
		 return true;

	return false;
	}

	/**
	 * Runs the same bit test as userHasPermissions, but against a role id, and passes
	 * ignoreConditions on to the cube.
	 */
	public boolean roleHasPermissions(String id, Vector policyConditionElementList,
								byte permissions, String groupId, String elementId, boolean ignoreConditions)
	{
		String perms = cube.getPermissionsForRole(id, policyConditionElementList, groupId, elementId, ignoreConditions);
		byte permsbyte = Byte.parseByte(perms);

		if ((permsbyte & permissions) != (byte)0)
		 return true;

		return false;
	}

	public boolean hasUnconditionalPrivilege(String id, String groupId, String elementId)
	{
		return cube.hasUnconditionalPrivilege(id, groupId, elementId);
	}

	// gets the list of permitted values for a user, a group, and an elementId
	public Vector getPermittedValuesById(String id, Vector<PolicyConditionElement> policyConditionElementList,
											String groupId, String elementId)
	{
		return cube.getPermittedValues(id, policyConditionElementList, groupId, elementId);
	}

	/**
	 * Fills the caller's permittedValues vector instead of returning a new one.
	 */
	public void loadPermittedValuesByRoleId(String roleId, Vector<PolicyConditionElement> policyConditionElementList,
											String groupId, String elementId, Vector permittedValues)
	{
		cube.loadPermittedValuesByRoleId(roleId, policyConditionElementList, groupId, elementId, permittedValues);
	}

	public String getPermissionsById(String id, Vector policyConditionElementList, String groupId, String elementId)
	{
	return cube.getPermissions(id, policyConditionElementList, groupId, elementId);
	}

	public boolean roleExists(String rolename) {
	return cube.roleExists(rolename);
	}    // end roleExists

	public Role findRoleById(String roleid)
	{
	return cube.findRoleById(roleid);
	}

	public void setUserRole(String userid, String roleid)
	{
		cube.setUserRole(userid, roleid);
	}
	
	public String getUserRoles(String userid)
	{
		return cube.getUserRoleIds(userid);
	}

	/**
	 * Splits the user's comma-separated role ids and keeps the Role the cube finds for each id;
	 * ids with no role are skipped, so the result may be shorter than the id list.
	 */
	public Vector<Role> getRolesForUser(String userId)
	{
		Vector roles = new Vector();
		String srtRoleIds = getUserRoles(userId);
		List<String> roleIds = CommonFunctions.parseList(srtRoleIds, ',');
		for (int i = 0; i < roleIds.size(); ++i)
		{
			String roleId = roleIds.get(i);
			Role role = findRoleById(roleId);
			if (role != null)
			{
				roles.add(role);
			}
		}
		return roles;
	}

	public String getPolicyLevelForUser(String userId)
	{
		String strRoleIdList = getUserRoles(userId);
		return getPolicyLevelForRoles(strRoleIdList);
	}

	/**
	 * Ranks the listed roles by type id: the first admin or enterprise role in list order returns
	 * at once, a standard role sets the level, and a non-user role sets it only if nothing is set
	 * yet. So [non-user, standard] and [standard, non-user] both give STANDARD_USER, and
	 * [standard, admin] gives ADMIN_USER.
	 */
	public String getPolicyLevelForRoles(String strRoleIdList)
	{
		String policyLevel = null;
		List<String> roleIdList = CommonFunctions.parseList(strRoleIdList, ',');
		for (int i = 0; i < roleIdList.size(); ++i)
		{
			String roleId = roleIdList.get(i);
			Role role = findRoleById(roleId);
			if (role != null)
			{
				if (role.getTypeId().equals(LicenseManager.ADMIN_USER))
				{
					return LicenseManager.ADMIN_USER;
				}
				else if (role.getTypeId().equals(LicenseManager.ENTERPRISE_USER))
				{
					return LicenseManager.ENTERPRISE_USER;
				}
				else if (role.getTypeId().equals(LicenseManager.STANDARD_USER))
				{
					policyLevel = LicenseManager.STANDARD_USER;
				}
				else if (role.getTypeId().equals(LicenseManager.NON_USER))
				{
					if (policyLevel == null) {
						policyLevel = LicenseManager.NON_USER;
					}
					continue;
				}
				else if (LicenseManager.DISABLED_USER.equals(policyLevel))
				{
					if (policyLevel != null) continue;
					policyLevel = role.getTypeId();
				}
			}
		}
		// No role set a level, which includes the case where no listed id resolves to a role, so
		// the result defaults to DISABLED_USER.
		if (policyLevel == null)
		{
			policyLevel = LicenseManager.DISABLED_USER;
		}
		return policyLevel;
	}
}
