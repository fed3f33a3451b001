/*
 * Validates a user capacity schedule against the same user's stored schedules. Its end date must
 * not precede its start date, every stored schedule must have a name, and its date range must not
 * overlap any other stored schedule. Empty dates are treated as open-ended by putting early and
 * late sentinel strings in their place, and all dates are compared as strings with compareTo.
 */
package com.melvario.itimpact.validator;

import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.UserCapacity;
import com.melvario.itimpact.data.UserCapacitySet;
import com.melvario.platform.database.AdminCube;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;

import java.util.Iterator;

public class UserRateCapacityScheduleValidator implements Validator {

	private AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();

	public void validate(Object obj) throws ValidatorException {
		UserCapacity capacity = (UserCapacity)obj;
		checkDateOverlap(capacity);
	}


	public void checkDateOverlap(UserCapacity capacity) throws ValidatorException {
		// The current session user, used only for resource bundle lookups; the stored schedules
		// are found by the capacity's own user id.
		String userId = TempoContext.getUserId();
		UserCapacitySet set = DatabaseDaoFactory.getInstance().getUserCapacityDao()
				.findByUserId(capacity.getUserId());
		// With no stored schedules, only the order of the new dates is checked.
		if (set.getLocalHashMap().size() == 0) {
			String firstStartDate = capacity.getStartDate().equals("") ? "1900-01-01" : capacity.getStartDate();
			String firstEndDate = capacity.getEndDate().equals("") ? "3000-01-01" : capacity.getEndDate();
			if (firstEndDate.compareTo(firstStartDate) < 0) {
				throw new ValidatorException(CommonFunctions.
						getTermFromResourceBundle(userId, "AdminDialogs", "userprofilecapacityerrormessage.dateerror"));
			}
			return;
		}
		Iterator iter = set.getAllIter();
		while (iter.hasNext()) {
            UserCapacity schedule = (UserCapacity) iter.next();
            // Any stored schedule with an empty name rejects the new one, whatever the new one's
            // own name is.
            if (schedule.getUserCapacityName().length() == 0) {
                throw new ValidatorException(CommonFunctions.
                        getTermFromResourceBundle(userId, "AdminDialogs", "userprofilecapacityerrormessage.nameerror"));
            }
		    String origStartDate = schedule.getStartDate();
		    String origEndDate = schedule.getEndDate();
		    String newStartDate = capacity.getStartDate();
		    String newEndDate = capacity.getEndDate();
		    
		    if (origStartDate.equals("")) {
		        origStartDate = "1900-01-01";
		    }
		    if (origEndDate.equals("")) {
		        origEndDate = "3000-01-01";
		    }
		    if (newStartDate.equals("")) {
		        newStartDate = "1900-01-01";
		    }
		    if (newEndDate.equals("")) {
		        newEndDate = "3000-01-01";
		    }
            // This runs inside the loop; the case with no stored schedules is checked above.
            if (newEndDate.compareTo(newStartDate) < 0) {
                throw new ValidatorException(CommonFunctions.
                        getTermFromResourceBundle(userId, "AdminDialogs", "userprofilecapacityerrormessage.dateerror"));
            }
            // The stored schedule with the same capacity id is the one being edited, so it is not
            // compared with itself.
            if (!schedule.getUserCapacityId().equals(capacity.getUserCapacityId()))  {
    		    // Ranges are inclusive: either the new start falls inside the stored range, or the
    		    // new range starts at or before the stored start and reaches it. E.g. new
    		    // 2020-01-01..2020-03-01 against stored 2020-03-01..2020-12-31 fails the first
    		    // test but passes the second, since the ends touch.
    		    boolean dateCheck = (newStartDate.compareTo(origStartDate) >= 0 && newStartDate.compareTo(origEndDate) <= 0) ||
    		    (newStartDate.compareTo(origStartDate) <= 0 && newEndDate.compareTo(origStartDate) >= 0);
    		   
    		    if (dateCheck) {
                    throw new ValidatorException(CommonFunctions.
                            getTermFromResourceBundle(userId, "AdminDialogs", "userprofilecapacityerrormessage.dateoverlap", schedule.getUserCapacityName()));
    		    }
            }
		}
	}
}
