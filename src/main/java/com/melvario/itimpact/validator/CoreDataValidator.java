package com.melvario.itimpact.validator;

import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.platform.database.AdminCube;

public class CoreDataValidator extends UserDefinedDataValidator implements Validator {

	public CoreDataValidator(AdminCube adminCube) {
		super(adminCube);
	}

	/**
	 * Passes without checks for an empty label, and checks the label against all names only when
	 * idHasChanged reports true.
	 */
	public void validate(Object obj) throws ValidatorException {
		LegaQuestion newLq = (LegaQuestion)obj;
		// A null or empty summary label is accepted without any duplicate check.
		if (hasEmptyLabel(newLq))
			return;
		if (idHasChanged(newLq)) {
			checkDuplicateName(newLq.getSummaryLabel());			
		}
	}

	private boolean hasEmptyLabel(LegaQuestion newLq) {
		return (newLq.getSummaryLabel() == null || newLq.getSummaryLabel().length() == 0);
	}

	/**
	 * Looks up the stored entry under the new entry's id and reports whether there is none or its
	 * summary label differs from the new one, ignoring case.
	 */
	private boolean idHasChanged(LegaQuestion newLq) {
		String legaQuestionId = newLq.getLegaQuestionId();
		LegaQuestion oldLq = adminCube.getCoreData(legaQuestionId);
		return oldLq == null || !areValuesTheSame(oldLq.getSummaryLabel(), newLq.getSummaryLabel());
	}
}
