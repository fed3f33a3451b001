/*
 * Shared base for the core data and custom category validators. It holds the admin cube and checks
 * a candidate name against both project custom category names and core data summary labels. A
 * match throws a ValidatorException whose message is looked up in the TempoCore resource bundle
 * for the current user.
 */
package com.melvario.itimpact.validator;

import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaQuestionSet;
import com.melvario.platform.database.AdminCube;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;

import java.util.Iterator;
import java.util.List;

abstract class UserDefinedDataValidator implements Validator {

	protected AdminCube adminCube;

	protected UserDefinedDataValidator(AdminCube adminCube) {
		this.adminCube = adminCube;
	}
	
	/**
	 * Custom categories are checked first, so a name used in both places reports the custom
	 * category message.
	 */
	public void checkDuplicateName(String name) throws ValidatorException {
		if (isCustomCategoryNameInUse(name))
			throw  createValidatorException("userdefineddata.customcategoryerror");
		if (isLegaSummaryLabelInUse(name))
			throw createValidatorException("userdeinfeddata.coredataerror");
	}

	private boolean isCustomCategoryNameInUse(String name) {
		List<CustomCategory> customCategoryList = adminCube.getCustomCategoryFullSet("Project");
		for (CustomCategory cc : customCategoryList) {
			if (areValuesTheSame(name, cc.getName()))
				return true;
		}
		return false;
	}

	private boolean isLegaSummaryLabelInUse(String label) {
		LegaQuestionSet lqs = adminCube.getCoreDataSet();
		Iterator iter = lqs.getAllIter();
		while (iter.hasNext()) {
			LegaQuestion l = (LegaQuestion)iter.next();
			if (areValuesTheSame(label, l.getSummaryLabel()))
				return true;
		}
		return false;
	}

	protected boolean areValuesTheSame(String val1, String val2) {
		// Both values are lowercased, passed through CommonFunctions.displayReady, and the results
		// compared with equals.
		return CommonFunctions.displayReady(val1.toLowerCase()).equals(CommonFunctions.displayReady(val2.toLowerCase()));
	}

	private ValidatorException createValidatorException(String key) {
		return new ValidatorException(CommonFunctions.getTermFromResourceBundle(getUserId(), "TempoCore", key));
	}

	private String getUserId() {
		return TempoContext.getUserId();
	}
}
