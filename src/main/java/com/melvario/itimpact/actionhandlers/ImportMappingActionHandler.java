/*
 * Maps readable names from imported data to internal ids. On construction it loads status, type,
 * group and department values into maps keyed by HTML-decoded, lower-cased name. It also builds a
 * two-level map from custom categories to their values' full ids and fetches the candidate user
 * list for each person role. The category lookups decode, trim and lower-case the incoming name
 * before reading these maps, so they ignore case and HTML encoding. All data reflects the system
 * at construction time and is not refreshed.
 */
package com.melvario.itimpact.actionhandlers;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.actionhandlers.user.UserBO;
import com.borland.bms.platform.department.DepartmentValue;
import com.melvario.itimpact.data.GroupValue;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.TypeValue;
import com.melvario.itimpact.data.UserView;
import com.melvario.util.CommonFunctions;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Work class to help aid in the import mappings
 */
public class ImportMappingActionHandler {

	/**
	 * If two values share a name after decoding and lower-casing, the later one in the loaded list
	 * wins.
	 */
	private HashMap statusMap = new HashMap();
	private HashMap typeMap = new HashMap();
	private HashMap groupMap = new HashMap();
	private HashMap departmentMap = new HashMap();
	private Vector requestorList = SystemActionHandler.getAllRequestors();
	private Vector projectManagerList = SystemActionHandler.getAllProjectManagers();
	private Vector submittedToList = SystemActionHandler.getAllSubmittedTos();
	private Vector ownerList = SystemActionHandler.getAllOwners();
	private Vector sponsorList = SystemActionHandler.getAllSponsors();

	/**
	 * Maps each category name to a map from value name to full id, both keyed by decoded
	 * lower-case name.
	 */
	private HashMap customCategoryMap = new HashMap();

	private static HTMLCodec codec = HTMLCodec.getInstance();

	/**
	 * Default constructor
	 */
	public ImportMappingActionHandler() {
		Vector statusValues = SystemActionHandler.getAllStatusValues(SystemActionHandler.VECTOR_FORMAT);
		for (int i = 0; i < statusValues.size(); i++) {

			StatusValue v = (StatusValue) statusValues.get(i);
			String name = codec.decode(v.getStatusValue()).toLowerCase();
			statusMap.put(name, v.getStatusId());
		}

		Vector typeValues = SystemActionHandler.getAllTypeValues(SystemActionHandler.VECTOR_FORMAT);
		for (int i = 0; i < typeValues.size(); i++) {
			TypeValue v = (TypeValue) typeValues.get(i);
			String name = codec.decode(v.getTypeValue()).toLowerCase();
			typeMap.put(name, v.getTypeId());
		}

		Vector groupValues = SystemActionHandler.getAllGroupValues(SystemActionHandler.VECTOR_FORMAT);
		for (int i = 0; i < groupValues.size(); i++) {
			GroupValue v = (GroupValue) groupValues.get(i);
			String name = codec.decode(v.getGroupValue()).toLowerCase();
			groupMap.put(name, v.getGroupId());
		}

		Vector departmentValues = SystemActionHandler.getAllDepartmentValues(SystemActionHandler.VECTOR_FORMAT);
		for (int i = 0; i < departmentValues.size(); i++) {
			DepartmentValue v = (DepartmentValue) departmentValues.get(i);
			String name = codec.decode(v.getDepartmentValue()).toLowerCase();
			departmentMap.put(name, v.getDepartmentId());
		}

		Vector customCategoryValues = SystemActionHandler.getAllCustomCategories();
		for (int i = 0; i < customCategoryValues.size(); i++) {
			Vector values = (Vector) customCategoryValues.get(i);
			// The first element of each vector is the category itself, and the rest are its
			// values.
			CustomCategory cc = (CustomCategory) values.get(0);

			HashMap map = new HashMap();
			for (int j = 1; j < values.size(); j++) {
				CustomCategory ccv = (CustomCategory) values.get(j);
				String name = codec.decode(ccv.getName()).toLowerCase();
				map.put(name, ccv.getFullId());
			}
			String name = codec.decode(cc.getName()).toLowerCase();
			customCategoryMap.put(name, map);
		}
	}

	public String getStatusMapping(String statusName) {
		return getCategoryMapping(statusName, statusMap);
	}

	public String getTypeMapping(String typeName) {
		return getCategoryMapping(typeName, typeMap);
	}

	public String getGroupMapping(String groupName) {
		return getCategoryMapping(groupName, groupMap);
	}

	public String getDepartmentMapping(String departmentName) {
		return getCategoryMapping(departmentName, departmentMap);
	}

	/**
	 * An unknown name gives an empty string, while a null or blank name such as "  " gives
	 * "_NOTSET_". Callers can therefore tell an empty cell from an unmatched one.
	 */
	public String getCategoryMapping(String name, HashMap map) {
		if (name != null) {
			name = codec.decode(name).trim().toLowerCase();
		}
		String id = (String)map.get(name);
		id = (id == null) ? "" : id;

		if (name == null || name.length() == 0) {
			id = "_NOTSET_";
		}

		return id;
	}

	/**
	 * Returns an empty string when the category or value is unknown. For a category whose
	 * properties contain "Multiple", the value is split on commas and each matched part adds its
	 * full id, so with Red and Blue known, "Red, Blue, X" gives "idRed,idBlue". Unmatched parts
	 * are dropped.
	 */
	public String getCustomCategoryMapping(String customCategoryName, String customCategoryValue) {
		String id = "";

		if (customCategoryName != null) {
			customCategoryName = codec.decode(customCategoryName).trim().toLowerCase();
		}
		if (customCategoryValue != null) {
			customCategoryValue = codec.decode(customCategoryValue).trim().toLowerCase();
		}

		HashMap map = (HashMap) customCategoryMap.get(customCategoryName);
		if (map != null) {
			CustomCategory customCategory = SystemActionHandler.getCustomCategoryByName(customCategoryName);
			boolean hasMultipleValue = false;
			if (customCategory != null) {
				hasMultipleValue = customCategory.getProperties().indexOf("Multiple") != -1;
			}

			if (hasMultipleValue) {
				List<String> ccValues = CommonFunctions.parseList(customCategoryValue, ',');
				for (int i=0; i<ccValues.size(); i++) {
					String currentCCName = ccValues.get(i);
					currentCCName = currentCCName.trim().toLowerCase();
					String value = (String) map.get(currentCCName);
					if (value != null) {
						String delimiter = ((id.length() > 0) ? "," : "");
						id = id + delimiter + value;
					}
				}
			}
			else {
				// A single-value category needs the whole normalised text to match one value
				// exactly.
				id = (String) map.get(customCategoryValue);
			}
		}

		id = (id == null) ? "" : id;
		return id;
	}

	/**
	 * Map the given Requestor name to an ID
	 * @param name
	 * @return
	 */
	public String getRequestorMapping(String name) {
		return getUserMapping(name, requestorList);
	}

	/**
	 * Map the given ProjectManager name to an ID
	 * @param name
	 * @return
	 */
	public String getProjectManagerMapping(String name) {
		return getUserMapping(name, projectManagerList);
	}

	/**
	 * Map the given SubmittedTo name to an ID
	 * @param name
	 * @return
	 */
	public String getSubmittedToMapping(String name) {
		return getUserMapping(name, submittedToList);
	}

	
	/**
	 * Map the given Owner name to an ID
	 * @param name
	 * @return
	 */
	public String getOwnerMapping(String name) {
		return getUserMapping(name, ownerList);
	}

	/**
	 * Map the given Sponsor name to an ID
	 * @param name
	 * @return
	 */
	public String getSponsorMapping(String name) {
		return getUserMapping(name, sponsorList);
	}
	
	/**
	 * Get the User's ID based on the given Name and UserList
	 * @param name
	 * @param userList
	 * @return
	 */
	private String getUserMapping(String name, Vector userList) {
		// A null or unmatched name gives an empty string; matching is done by UserBO with ANY_NAME
		// against the role list loaded at construction.
		String id = "";
		if (name != null) {
			UserView user = UserBO.getUserByName(name, userList, UserBO.ANY_NAME);
			if (user != null) {
				id = user.getUserId();
			}
		}
		return id;
	}
}
