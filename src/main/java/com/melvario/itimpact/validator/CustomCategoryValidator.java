/*
 * Rejects a custom category name that is already used by a project custom category or a core data
 * summary label, and checks only when the name differs from the stored one.
 */
package com.melvario.itimpact.validator;

import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.platform.database.AdminCube;

public class CustomCategoryValidator extends UserDefinedDataValidator implements Validator {

	public CustomCategoryValidator(AdminCube adminCube) {
		super(adminCube);
	}

	public void validate(Object obj) throws ValidatorException {
		CustomCategory category = (CustomCategory) obj;
		if (nameHasChanged(category)) {
			checkDuplicateName(category.getName());
		}
	}

	private boolean nameHasChanged(CustomCategory category) {
		// The lookup key joins the parent id and the category id with a bar, e.g. "P1" and "7"
		// give "P1|7".
		String categoryId = category.getParentId() + "|" + category.getCategoryId()  ;
		String oldName = adminCube.getCustomCategoryName(categoryId);
		return !areValuesTheSame(oldName, category.getName());
	}
}
