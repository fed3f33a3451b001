/*
 * Builds a one-line display label for a user from a UserDepartment record: name parts first, then
 * a department suffix in parentheses unless the global LegatoConfig show-name-only setting
 * suppresses it.
 */
package com.borland.bms.platform.util;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.platform.user.UserDepartment;

public class UserProfileFormatUtil {

    /**
     * Returns null for null input; otherwise, for example, last "Smith", first "Ann", middle "B",
     * department "Sales" gives "Smith, Ann B (Sales)".
     */
    public static String usernameDepartment(UserDepartment ud) {
        if (ud == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        // The user name is used only when the last name is missing; with a last name but no first
        // name the result keeps the trailing ", ".
        if (ud.getLastName() != null) {
            sb.append(ud.getLastName());
            sb.append(", ");

            if (ud.getFirstName() != null) {
                sb.append(ud.getFirstName());
            }

            if (ud.getMiddleInitial() != null) {
                sb.append(" " + ud.getMiddleInitial());
            }
        } else {
            sb.append(ud.getUserName());
        }
        if( !LegatoConfig.isShowNameOnly() ) {
            sb.append(" (");

            // A null department still yields the empty " ()" suffix.
            if (ud.getDepartment() != null) {
                sb.append(ud.getDepartment());
            }

            sb.append(")");
        }
        return sb.toString();
    }

}
