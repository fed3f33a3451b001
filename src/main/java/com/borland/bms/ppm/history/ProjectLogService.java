package com.borland.bms.ppm.history;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * An object-to-relational persistence data service
 * interface for the Project Logs information
 *
 */
public interface ProjectLogService {

    /**
     * Creates and stores one entry for the audited project and returns it.
     */
    public ProjectLog saveProjectLogEntry(String auditedProjectId, String userId,
                                          String attrName, String attrValue, String changeComment,
                                          String userNameDepartment);

    /**
     * @param auditedProjectId The Id of the Project
     * @param userId           The Id of the current logged in User
     * @param attributes       The Map of the attributes values to be saved in the project log
     * @param changeComment    A change comment
     */
    public void saveProjectLogEntriesByAttributes(String auditedProjectId, String userId,
                                                  Map<String, String> attributes, String changeComment,
                                                  String userNameDepartment);

    /**
     * Changes only the comment of the entry identified by project and log id.
     */
    public ProjectLog updateProjectLogEntryComment(String auditedProjectId,
                                                   String logId, String changeComment);

    /**
     * Lookup by both parts of the composite key.
     */
    public ProjectLog getProjectLogEntry(String auditedProjectId, String logId);

    /**
     * Get all project log entries for auditedProjectLog ordered by the given attribute
     *
     * @param auditedProjectId the project id that is audited
     * @return ProjectLog objects ({@link List})
     */
    public List<ProjectLog> getProjectLogEntries(String auditedProjectId,
                                                 PROJECT_LOG_SORT_TYPE sortType, boolean isAsc);

    /**
     * Get all project log entries for auditedProjectLog ordered by the given attribute
     *
     * @param auditedProjectId the project id that is audited
     * @return ProjectLog objects ({@link List})
     */
    public List<ProjectLog> getProjectLogEntries(String auditedProjectId,
                                                 int startPosition,
                                                 int projectLogsPerPage,
                                                 PROJECT_LOG_SQL_SORT_TYPE sortType, boolean isAsc);

    /**
     * Counts all entries of the project. It can serve paging with the startPosition variant below.
     */
    public long getProjectLogEntriesCount(String projectId);

    /**
     * Counts only entries whose attribute name matches attrName.
     */
    public long getProjectLogEntriesCount(String auditedProjectId,
                                          String attrName);

    /**
     * Get all project log entries for auditedProjectLog filtered by user and
     * attribute names ordered by the given attribute
     *
     * @param auditedProjectId The Id of the project
     * @param userId           filter by this user, unless null
     * @param attrNames        filter by these attribute names
     * @param sortOrder        the sorting of the attributes
     * @return List of @ProjectLog entries for the given @auditedProjectId
     */
    public List<ProjectLog> getProjectLogEntriesByAttribute(String auditedProjectId,
                                                            String userId, Collection<String> attrNames,
                                                            PROJECT_LOG_SORT_TYPE sortOrder, boolean isSortAsc
    );

    /**
     * Export project log
     */
    public String exportProjectLogToXLS(String projectId,
                                        String projectName, String userId)
            throws FileNotFoundException, IOException;

    /**
     * Each value is a ProjectLog property path, where key parts go through primaryKey. They are
     * used for object-level sorting, so renaming a ProjectLog field or PrimaryKey field means
     * updating the path here.
     */
    public static enum PROJECT_LOG_SORT_TYPE {

        LOG_ID("primaryKey.logId"),
        LOG_TIME("logTime"),
        PROJECT_ID("primaryKey.projectId"),
        USER_ID("userId"),
        USER_NAME_DEPARTMENT("userNameDepartment"),
        ATTR_NAME("attrName"),
        ATTR_VALUE("attrValue"),
        CHANGE_COMMENT("changeComment");
        private final String columnName;

        private PROJECT_LOG_SORT_TYPE(String columnName) {
            this.columnName = columnName;
        }

        /**
         * @return the columnName
         */
        public String getColumnName() {
            return columnName;
        }
    }

    /**
     * These values are table column names for SQL sorting, unlike the property paths above. A
     * schema column rename must be mirrored here.
     */
    public static enum PROJECT_LOG_SQL_SORT_TYPE {

        LOG_ID("C_LogId"),
        LOG_TIME("C_LogTime"),
        PROJECT_ID("C_ProjectId"),
        USER_ID("C_UserId"),
        /**
         * This entry holds the property-style name, not a C_-prefixed column name like the others.
         */
        USER_NAME_DEPARTMENT("userNameDepartment"),
        ATTR_NAME("C_AttrName"),
        ATTR_VALUE("C_AttrValue"),
        CHANGE_COMMENT("C_ChangeComment");
        private final String columnName;

        private PROJECT_LOG_SQL_SORT_TYPE(String columnName) {
            this.columnName = columnName;
        }

        /**
         * @return the columnName
         */
        public String getColumnName() {
            return columnName;
        }
    }
}
