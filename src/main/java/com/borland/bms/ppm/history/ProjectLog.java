/*
 * ProjectLog holds one recorded change to a project: which attribute changed, its value, who made
 * the change, when, and an optional comment. Its identity lives in the nested PrimaryKey (log id
 * plus project id), which the constructor creates so that the id accessors on the outer class can
 * delegate to it. The log time is kept as a formatted string and converted through DateFormatUtil
 * on every get and set. The string getters turn null into an empty string. equals and hashCode
 * rely on the key when it is present and on the individual fields otherwise.
 */
package com.borland.bms.ppm.history;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.DebugUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * An object-to-relational persistence class for the project log information
 */
public class ProjectLog {
    /**
     * Holds both ids; the constructor fills it and setPrimaryKey rejects null, so getLogId and
     * getProjectId can dereference it directly.
     */
    protected PrimaryKey primaryKey = null;
    /**
     * Stored as the string made by DateFormatUtil.getDateTimeString and parsed back in getLogTime,
     * so a Date read back keeps only the precision that format keeps.
     */
    protected String logTime = "";
    protected String userId = "";
    protected String userNameDepartment = "";
    protected String attrName = "";
    protected String attrValue = "";
    protected String changeComment = "";

    /**
     * Primary key
     */
    public static class PrimaryKey implements Serializable {

        /**
         * A fixed value keeps serialized keys readable as long as the class's fields stay
         * compatible.
         */
        private static final long serialVersionUID = 4564564568L;
        /**
         * Log entry id
         */
        protected String logId = "";
        /**
         * Project reference
         */
        protected String projectId = null;

        /**
         * Leaves logId as an empty string and projectId as null, the field defaults.
         */
        public PrimaryKey() {
            super();
        }

        public PrimaryKey(String LogId, String ProjectId) {
            logId = LogId;
            projectId = ProjectId;
        }

        /**
         * Gets log entry id
         *
         * @return log entry id
         */
        public String getLogId() {
            return logId;
        }

        /**
         * Sets log entry id
         *
         * @param LogId log entry id
         */
        public void setLogId(String LogId) {
            logId = LogId;
        }

        /**
         * Gets project id
         *
         * @return project id
         */
        public String getProjectId() {
            return projectId;
        }

        /**
         * Sets project id
         *
         * @param ProjectId project id
         */
        public void setProjectId(String ProjectId) {
            projectId = ProjectId;
        }

        /**
         * Compares Primary Keys
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            final PrimaryKey pk = ((PrimaryKey) obj);
            // Each part is compared with the null-aware helper below, so two keys whose ids are
            // both null count as equal.
            if (!equals(this.getLogId(), pk.getLogId())) {
                return false;
            }
            if (!equals(this.getProjectId(), pk.getProjectId())) {
                return false;
            }
            return true;
        }

        /**
         * Computes hashcode for this object
         */
        @Override
        public int hashCode() {
            // Starts at 17 and folds in each non-null id with a multiplier of 37, skipping null
            // parts; a key with both ids null hashes to 17. Equal keys have equal parts, so they
            // get equal hashes.
            int result = 17;
            if (this.getLogId() != null) {
                result = 37 * result + this.getLogId().hashCode();
            }
            if (this.getProjectId() != null) {
                result = 37 * result + this.getProjectId().hashCode();
            }
            return result;
        }

        /**
         * Null-aware equality: two nulls are equal, exactly one null is unequal, and otherwise the
         * result comes from o1.equals(o2).
         */
        protected boolean equals(Object o1, Object o2) {
            if (o1 == null) {
                if (o2 != null) {
                    return false;
                }
            } else if (o2 == null) {
                return false;
            } else {
                return (o1.equals(o2));
            }
            return true;
        }

        @Override
        public String toString() {
            final StringBuilder result = new StringBuilder();
            // Uses the outer class name; for log id 7 and project P1 it yields "ProjectLog
            // (LogId=7(ProjectId=P1)".
            result.append(ProjectLog.class.getSimpleName()).append(" ").append(
                    "(LogId=" + getLogId() + "(ProjectId=" + getProjectId() + ")");
            return (result.toString());
        }

    }

    public ProjectLog() {
        // Creates the key up front so that the delegating id getters and setters have an object to
        // work on.
        primaryKey = new PrimaryKey();
    }

    /**
     * Sets the primary key object for this OR mapping
     *
     * @param primaryKey the primary key for this OR mapping
     */
    public void setPrimaryKey(PrimaryKey primaryKey) {
        if (primaryKey == null) {
            throw new IllegalArgumentException("Invalid value null for primaryKey");
        }
        this.primaryKey = primaryKey;

    }

    /**
     * Gets the primary key object for this OR mapping
     *
     * @return the primary key for this OR mapping
     */
    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Log entry id from the primary key
     */
    public String getLogId() {
        // Reads the key's field directly, which gives the same value as
        // getPrimaryKey().getLogId().
        return getPrimaryKey().logId;
    }

    public void setLogId(String LogId) {
        getPrimaryKey().setLogId(LogId);
    }

    /**
     * Project id from the primary key
     */
    public String getProjectId() {
        return getPrimaryKey().projectId;
    }

    public void setProjectId(String ProjectId) {
        getPrimaryKey().setProjectId(ProjectId);
    }

    // Other fields
    /**
     * Time of the change
     */
    public Date getLogTime() {
        // A null string yields the current moment rather than null. Any non-null string, including
        // the initial one, is passed to DateFormatUtil.parseDateTime.
        if (logTime == null) {
            return new Date(); // setting to current date
        }
        return DateFormatUtil.parseDateTime(logTime);
    }

    public void setLogTime(Date LogTime) {
        this.logTime = DateFormatUtil.getDateTimeString(LogTime);
    }

    /**
     * Changed By User id
     */
    public String getUserId() {
        // This getter and the ones like it return an empty string in place of null, so callers and
        // equals see null and empty as the same value.
        if (userId == null) {
            return "";
        }
        return userId;
    }

    public void setUserId(String UserId) {
        this.userId = UserId;
    }

    /**
     * Changed By User Name/Department
     */
    public String getUserNameDepartment() {
        if (userNameDepartment == null) {
            return "";
        }
        return userNameDepartment;
    }

    public void setUserNameDepartment(String UserNameDepartment) {
        this.userNameDepartment = UserNameDepartment;
    }

    /**
     * Name of the attribute whose value was changed
     */
    public String getAttrName() {
        if (attrName == null) {
            return "";
        }
        return attrName;
    }

    public void setAttrName(String AttrName) {
        this.attrName = AttrName;
        // A value longer than 255 characters is still stored in full. The console message and
        // stack trace only show where the long value came from.
        if (AttrName != null && AttrName.length() > 255) {
            System.out.println("attrName > 255 " + AttrName);
            DebugUtil.printStackTrace();
        }
    }

    /**
     * Value of the attribute
     */
    public String getAttrValue() {
        if (attrValue == null) {
            return "";
        }
        return attrValue;
    }

    public void setAttrValue(String AttrValue) {
        this.attrValue = AttrValue;

        // Same length check as setAttrName, but the message leaves out the value itself.
        if (AttrValue != null && AttrValue.length() > 255)
        {
            System.out.println("attrValue > 255");
            DebugUtil.printStackTrace();
        }
    }

    /**
     * Comment associated with the attribute change
     */
    public String getChangeComment() {
        if (changeComment == null) {
            return "";
        }
        return changeComment;
    }

    public void setChangeComment(String ChangeComment) {
        this.changeComment = ChangeComment;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ProjectLog)) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            final ProjectLog m = ((ProjectLog) obj);
            boolean hasId = false;

            // When this object has a key, the key alone decides the result and the other fields
            // are not compared.
            if (this.getPrimaryKey() != null) {
                hasId = true;
                if (!this.getPrimaryKey().equals(m.getPrimaryKey())) {
                    return false;
                }
            }
            if (hasId) {
                return true;
            }

            // Reached only when this object has no key. The strings are compared through their
            // null-to-empty getters, and the time is compared as the parsed Date.
            if (!equals(this.getLogTime(), m.getLogTime())) {
                return false;
            }
            if (!equals(this.getUserId(), m.getUserId())) {
                return false;
            }
            if (!equals(this.getUserNameDepartment(), m.getUserNameDepartment())) {
                return false;
            }
            if (!equals(this.getAttrName(), m.getAttrName())) {
                return false;
            }
            if (!equals(this.getAttrValue(), m.getAttrValue())) {
                return false;
            }
            if (!equals(this.getChangeComment(), m.getChangeComment())) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        boolean hasId = false;
        int result = 17;

        // Mirrors equals: with a key present, only the key's hash counts. For example, a key hash
        // h gives 37 * 17 + h = 629 + h.
        if (this.getPrimaryKey() != null) {
            hasId = true;
            result = 37 * result + this.getPrimaryKey().hashCode();
        }
        if (hasId) {
            return result;
        }


        if (this.getLogId() != null) {
            result = 37 * result + this.getLogId().hashCode();
        }
        if (this.getLogTime() != null) {
            result = 37 * result + this.getLogTime().hashCode();
        }
        if (this.getProjectId() != null) {
            result = 37 * result + this.getProjectId().hashCode();
        }
        if (this.getUserId() != null) {
            result = 37 * result + this.getUserId().hashCode();
        }
        if (this.getUserNameDepartment() != null) {
            result = 37 * result + this.getUserNameDepartment().hashCode();
        }
        if (this.getAttrName() != null) {
            result = 37 * result + this.getAttrName().hashCode();
        }
        if (this.getAttrValue() != null) {
            result = 37 * result + this.getAttrValue().hashCode();
        }
        if (this.getChangeComment() != null) {
            result = 37 * result + this.getChangeComment().hashCode();
        }
        return result;
    }

    /**
     * Copies the log id and the other fields into m but leaves m's project id unchanged. The time
     * goes through a Date, so it is reformatted, and null strings arrive in m as empty strings.
     */
    public void copyTo(ProjectLog m) {
        m.setLogId(this.getLogId());
        m.setLogTime(this.getLogTime());
        m.setUserId(this.getUserId());
        m.setUserNameDepartment(this.getUserNameDepartment());
        m.setAttrName(this.getAttrName());
        m.setAttrValue(this.getAttrValue());
        m.setChangeComment(this.getChangeComment());
    }

    /**
     * The same null-aware comparison as in PrimaryKey, used for the field-by-field path of equals.
     */
    protected boolean equals(Object o1, Object o2) {
        if (o1 == null) {
            if (o2 != null) {
                return false;
            }
        } else if (o2 == null) {
            return false;
        } else {
            return (o1.equals(o2));
        }
        return true;
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        // Embeds the key's own toString, so the output nests both ids before the remaining fields.
        result.append("ProjectLog").append(" ").append("(" + "primaryKey=" + getPrimaryKey() + "(LogTime=" + getLogTime() + "(UserId=" + getUserId() + "(UserNameDepartment=" + getUserNameDepartment() + "(AttrName=" + getAttrName() + "(AttrValue=" + getAttrValue() + "(ChangeComment=" + getChangeComment() + ")");
        return (result.toString());
    }
}
