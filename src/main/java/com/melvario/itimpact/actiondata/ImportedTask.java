/*
 * Holds one imported task's values as strings and turns them into a comma-separated KEY=value
 * string for the import. Field setters clear m_isEmpty, while adding a man-hour or cost resource
 * clears it and sets that list's flag only when the resource reports changes; hasChanges reads
 * these three flags. getImportString reads the fields directly, encodes the values with HTMLCodec,
 * and joins each resource list with '|' before encoding it as one value. Several getters trim
 * their field and store the result back. setId also marks a task as new when its id contains
 * "newcomponent".
 */
package com.melvario.itimpact.actiondata;

import com.borland.bms.common.util.HTMLCodec;

import java.util.Vector;

/**
 * One task row from an import, plus its man-hour and cost resources.
 */
public class ImportedTask {

	/**
	 * getImportString writes the *Id fields, while dump prints the display fields type, priority,
	 * owner and status; order, level and externalId appear in neither output.
	 */
	public String  m_name = null,
					m_description = null,
					m_Id = null,
					m_type = null,
					m_typeId = null,
					m_priority = null,
					m_priorityId = null,
					m_owner = null,
					m_ownerId = null,
					m_status = null,
					m_statusId = null,
					m_start = null,
					m_completion = null,
					m_percentComplete = null,
					m_order = null,
					m_level = null,
					m_externalId = null;
	/**
	 * m_isEmpty stays true until a field setter runs or a resource with changes is added;
	 * hasChanges depends on it.
	 */
	public boolean m_isEmpty = true, 
					m_hasManHourResources = false,
					m_hasCostResources = false,
					m_markAsDeleted = false,
					m_markAsNew = false;
	public String  m_parentId = null;
	/**
	 * Kept in the order added. getImportString writes every entry even when none had changes,
	 * unlike getManHoursResourceList.
	 */
	public Vector<ImportedTaskMH> m_manHoursList = new Vector<ImportedTaskMH>();
	public Vector<ImportedTaskCC> m_costCenterList = new Vector<ImportedTaskCC>();
	/**
	 * Written out only as ",MILESTONE=true"; false adds nothing to the import string.
	 */
	public boolean 				m_milestone = false;

	public ImportedTask() {}
	
	public void markAsNew() {
		m_markAsNew = true;
	}
	
	public boolean isMarkedAsNew() {
		return m_markAsNew;
	}
	
	public void markAsDeleted() {
		m_markAsDeleted = true;
	}
	
	public boolean isMarkedAsDeleted() {
		return m_markAsDeleted;
	}
	
	/**
	 * A task that only received setId("T1") and setPercentComplete("50") reports false here,
	 * because neither setter clears m_isEmpty.
	 */
	public boolean hasChanges() {
		return (!m_isEmpty || m_hasManHourResources || m_hasCostResources);
	}
	
	/**
	 * The resource lists are shared with the source, not copied, so later changes to either list
	 * show up in both. m_description and m_percentComplete are not copied.
	 */
	public void initialize(ImportedTask iTask) {
		m_name = iTask.m_name;
		m_Id = iTask.m_Id;
		m_type = iTask.m_type;
		m_typeId = iTask.m_typeId;
		m_priority = iTask.m_priority;
		m_priorityId = iTask.m_priorityId;
		m_owner = iTask.m_owner;
		m_ownerId = iTask.m_ownerId;
		m_status = iTask.m_status;
		m_statusId = iTask.m_statusId;
		m_start = iTask.m_start;
		m_completion = iTask.m_completion;
		m_order = iTask.m_order;
		m_level = iTask.m_level;
		m_externalId = iTask.m_externalId;
		// The flags are copied as they are, so the copy's hasChanges matches the source at the
		// time of the call.
		m_isEmpty = iTask.m_isEmpty;
		m_hasManHourResources = iTask.m_hasManHourResources;
		m_hasCostResources = iTask.m_hasCostResources;
		m_markAsDeleted = iTask.m_markAsDeleted;
		m_markAsNew = iTask.m_markAsNew;
		m_manHoursList = iTask.m_manHoursList;
		m_costCenterList = iTask.m_costCenterList;
		m_milestone = iTask.m_milestone;
		m_parentId = iTask.m_parentId;
	}
	
	public void setName(String strName) {
		m_name = strName;
		m_isEmpty = false;
	}
	
	/**
	 * The trim is stored back into the field, so a later read of m_name also sees the trimmed
	 * value.
	 */
	public String getName() {
		// Because of the trim, a stored " Build " matches "Build" when replaceTask or getLastTask
		// compare names. getImportString reads m_name directly, so it writes the trimmed value
		// only after this getter has run.
		if (m_name != null)
			m_name = m_name.trim();
		return m_name;
	}
	
	public void setOrder(String strOrder) {
		m_order = strOrder;
		m_isEmpty = false;
	}
	
	public String getOrder() {
		if (m_order != null)
			m_order = m_order.trim();
		return m_order;
	}
	
	public void setLevel(String strLevel) {
		m_level = strLevel;
		m_isEmpty = false;
	}
	
	public String getLevel() {
		if (m_level != null)
			m_level = m_level.trim();
		return m_level;
	}
	
	public void setExternalId(String strId) {
		m_externalId = strId;
		m_isEmpty = false;
	}
	
	/**
	 * Returned untrimmed, unlike getName, getOrder and getLevel.
	 */
	public String getExternalId() {
		return m_externalId;
	}
	
	/**
	 * An id containing "newcomponent" marks the task as new. The id setter does not clear
	 * m_isEmpty, and a null id throws.
	 */
	public void setId(String strId) {
		// This is a substring match, so "newcomponent_3" also counts as new. getImportString
		// writes "newcomponent" for a null id, which lets a task with no id come back as new when
		// the string is read again.
		if (strId.indexOf("newcomponent") != -1) {
			markAsNew();
		}
		m_Id = strId;
	}
	
	public String getId() {
		return m_Id;
	}

	public void setType(String strValue) {
		m_type = strValue;
		m_isEmpty = false;
	}
	
	public String getType() {
		if (m_type != null)
			m_type = m_type.trim();
		return m_type;
	}
	
	public void setTypeId(String strValue) {
		m_typeId = strValue;
		m_isEmpty = false;
	}
	
	public String getTypeId() {
		if (m_typeId != null) {
			m_typeId = m_typeId.trim();
		}
		return m_typeId;
	}
	
	public void setPriority(String strValue) {
		m_priority = strValue;
		m_isEmpty = false;
	}
	
	public String getPriority() {
		return m_priority;
	}
	
	public void setPriorityId(String strValue) {
		m_priorityId = strValue;
		m_isEmpty = false;
	}
	
	public String getPriorityId() {
		return m_priorityId;
	}
	
	public void setOwner(String strValue) {
		m_owner = strValue;
		m_isEmpty = false;
	}
	
	public String getOwner() {
		return m_owner;
	}
	
	public void setOwnerId(String strValue) {
		m_ownerId = strValue;
		m_isEmpty = false;
	}
	
	public String getOwnerId() {
		return m_ownerId;
	}
	
	public void setStatus(String strValue) {
		m_status = strValue;
		m_isEmpty = false;
	}
	
	public String getStatus() {
		return m_status;
	}
	
	public void setStatusId(String strValue) {
		m_statusId = strValue;
		m_isEmpty = false;
	}
	
	public String getStatusId() {
		return m_statusId;
	}

	public void setStart(String strValue) {
		m_start = strValue;
		m_isEmpty = false;
	}
	
	public String getStart() {
		return m_start;
	}
	
	public void setCompletion(String strValue) {
		m_completion = strValue;
		m_isEmpty = false;
	}
	
	public String getCompletion() {
		return m_completion;
	}

	public String getPercentComplete() {
		return m_percentComplete;
	}
	
	/**
	 * Unlike the other setters, this one leaves m_isEmpty unchanged.
	 */
	public void setPercentComplete(String strValue) {
		m_percentComplete = strValue;
	}

	
	/**
	 * The resource is always stored, but it clears m_isEmpty and sets the resource flag only when
	 * it has changes.
	 */
	public void addManHourResource(ImportedTaskMH imh) {
		m_manHoursList.add(imh);
		// Example: a first resource without changes leaves m_isEmpty true and the flag false. A
		// second resource with changes sets m_isEmpty false and the flag true. A later unchanged
		// resource cannot reverse this, because of the && and ||.
		m_isEmpty = m_isEmpty && imh.hasNoChanges();
		m_hasManHourResources = m_hasManHourResources || !imh.hasNoChanges();
	}
	
	public void addCostCenterResource(ImportedTaskCC icc) {
		m_costCenterList.add(icc);
		// Follows the same rule as addManHourResource, applied to the cost flag.
		m_isEmpty = m_isEmpty && icc.hasNoChanges();
		m_hasCostResources = m_hasCostResources || !icc.hasNoChanges();
	}
	
	/**
	 * Returns a fresh empty list unless at least one added man-hour resource had changes.
	 */
	public Vector<ImportedTaskMH> getManHoursResourceList() {
		// When the flag is set, the live field list is returned, so adding to it changes this
		// task.
		if (m_hasManHourResources)
			return m_manHoursList;
		else
			return new Vector<ImportedTaskMH>();
	}
	
	public Vector<ImportedTaskCC> getCostCenterResourceList() {
		if (m_hasCostResources)
			return m_costCenterList;
		else
			return new Vector<ImportedTaskCC>();
	}
	
	public void setDescription(String strDescription) {
		m_description = strDescription;
		m_isEmpty = false;
	}
	
	public String getDescription() {
		return m_description;
	}
	
	public boolean getMilestone() {
		return m_milestone;
	}
	
	public void setMilestone(boolean bValue) {
		m_milestone = bValue;
		m_isEmpty = false;
	}
	
	/**
	 * Prints the display fields rather than the *Id fields that getImportString writes, and leaves
	 * out the name and description.
	 */
	public void dump() {
		System.out.println("Task Id: " + m_Id);
		System.out.println("Task Type: " + m_type);
		System.out.println("Task Priority: " + m_priority);
		System.out.println("Task Owner: " + m_owner);
		System.out.println("Task Status: " + m_status);
		System.out.println("Task Start: " + m_start);
		System.out.println("Task Completion: " + m_completion);
		System.out.println("Task Percent Complete: " + m_percentComplete);
		System.out.println("Task is Milestone: " + m_milestone);
		for (int i = 0; i < m_manHoursList.size(); i++) {
			ImportedTaskMH iMH = m_manHoursList.get(i);
			iMH.dump();
		}
		for (int i = 0; i < m_costCenterList.size(); i++) {
			ImportedTaskCC iCC = m_costCenterList.get(i);
			iCC.dump();
		}
	}
	
	/**
	 * Null fields become empty strings, except the id, which becomes "newcomponent". Every value
	 * except the id is encoded so that its commas cannot split the fields.
	 */
	public String getImportString() {
		String result = "";
		
		HTMLCodec codec = HTMLCodec.getInstance();
		
		// The id is the one value written without encoding, so it appears exactly as stored.
		String id = (m_Id == null) ? "newcomponent" : m_Id;
		String name = (m_name == null) ? "" : m_name;
		String description = (m_description == null) ? "" : m_description;
		String typeId = (m_typeId == null) ? "" : m_typeId;
		String priorityId = (m_priorityId == null) ? "" : m_priorityId;
		String ownerId = (m_ownerId == null) ? "" : m_ownerId;
		String statusId = (m_statusId == null) ? "" : m_statusId;
		String start = (m_start == null) ? "" : m_start;
		String completion = (m_completion == null) ? "" : m_completion;
		String percentComplete = (m_percentComplete == null) ? "" : m_percentComplete;
		
		// The ten keys always come in this fixed order. Values are taken from the fields rather
		// than the getters, so a field is written untrimmed unless a trimming getter ran first.
		result += "TASKID=" + id +
					",NAME=" + codec.encode(name) +
					",DESCRIPTION=" + codec.encode(description) + 
					",TYPEID=" + codec.encode(typeId) + 
					",PRIORITYID=" + codec.encode(priorityId) +
					",OWNERID=" + codec.encode(ownerId) + 
					",STATUSID=" + codec.encode(statusId) +
					",STARTDATE=" + codec.encode(start) +
					",COMPLETIONDATE=" + codec.encode(completion) +
					",PERCENTCOMPLETE=" + codec.encode(percentComplete);
		
		// Resource strings are joined with '|' and the whole group is encoded as one value.
		if (m_manHoursList.size() > 0) {
			// The key appears only when the list is non-empty, whatever m_hasManHourResources
			// says.
			result += ",MANHOURRESOURCE=";
			String mhImportedString = "";
			for (int i = 0; i < m_manHoursList.size(); i++) {
				ImportedTaskMH iTaskMH = m_manHoursList.get(i);
				// A '|' is added only once the joined text is non-empty, so resource strings a, b
				// and c join as a|b|c.
				String delimiter = (mhImportedString.length() == 0) ? "" : "|";
				mhImportedString += delimiter + iTaskMH.getImportString();
			}
			result += codec.encode(mhImportedString);
		}
		
		if (m_costCenterList.size() > 0) {
			// Built the same way as the man-hour group and placed after it, so MANHOURRESOURCE
			// always comes before COSTRESOURCE.
			result += ",COSTRESOURCE=";
			String cImportedString = "";
			for (int i = 0; i < m_costCenterList.size(); i++) {
				ImportedTaskCC iTaskC = m_costCenterList.get(i);
				String delimiter = (cImportedString.length() == 0) ? "" : "|";
				cImportedString += delimiter + iTaskC.getImportString();
			}
			result += codec.encode(cImportedString);
		}

		result += (m_milestone) ? ",MILESTONE=true" : "";
		
		return result;
	}
	
	public void setParentId(String strParentId) {
		m_parentId = strParentId;
		m_isEmpty = false;
	}
	
	public String getParentId() {
		if (m_parentId != null) {
			m_parentId = m_parentId.trim();
		}
		return m_parentId;
	}

}
