package com.borland.bms.ppm.history.util;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.platform.user.UserService;
import com.borland.bms.platform.util.UserProfileFormatUtil;
import com.borland.bms.ppm.common.ServiceFactory;

/**
 * Static helper that writes one project attribute change to the project log, stamping it with the
 * user's formatted department.
 */
public final class LogUtil {

    /**
     * Records a change to a project attribute in the project log.
     * 
     * @param userId
     * @param ProjectId
     * @param AttrName
     * @param AttrValue
     * @param changeComment
     * @param timeStamp
     */
    public static final void logProjectChange(final String userId, String ProjectId, String AttrName, String AttrValue, String changeComment,
            final String timeStamp) {
        // An empty time stamp is replaced with the current date and time, but a null one throws
        // NullPointerException on length().
        String timeStampToUse = timeStamp;
        if (timeStampToUse.length() == 0)
            timeStampToUse = DateFormatUtil.getCurrentDateTimeString();

        // replace double and single quotes with their URL-encoded forms
        changeComment = changeComment.replaceAll("\"", "%22");
        // Quotes are stored URL-encoded, so a comment reading it's "done" is saved as it%27s
        // %22done%22; changeComment and AttrValue must be non-null.
        changeComment = changeComment.replaceAll("'", "%27");
        AttrValue = AttrValue.replaceAll("\"", "%22");
        AttrValue = AttrValue.replaceAll("'", "%27");

        // The department is looked up from userId and formatted before the entry is saved.
        final UserService userService = ServiceFactory.getInstance().getUserService();
        ServiceFactory.getInstance().getProjectLogService().saveProjectLogEntry(ProjectId, userId, AttrName, AttrValue, 
                changeComment,
                UserProfileFormatUtil.usernameDepartment(userService.getUserDepartment(userId)));

    }

}
