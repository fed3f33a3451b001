package com.borland.bms.platform.customcategory;

import com.borland.bms.platform.resourcecategory.ResourceCategory;

/**
 * A task type; its rows in the CUSTOMCAT table have the parentId "TaskType".
 */
public class TaskType extends ResourceCategory {

	/**
	 * The id part of the fullId "TaskType|" + typeId, set by the DAO on first save.
	 */
	private String typeId;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
