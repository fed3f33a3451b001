package com.borland.bms.ppm.project;

/**
 * Settings for a deep copy of a project.
 * 
 */
public class DeepCopyProjectSetting {

   
    private String projectId;

    private String projectStartDate;

    private String projectName;

    /**
     * All parts are copied by default, and a caller turns off only the parts to leave out.
     */
    private boolean includeTasks = true;

    private boolean includeCustomCategories = true;

    private boolean includeAssociations = true;

    private boolean includeDocuments = true;

    private boolean includeDiscussions = true;

    private boolean includeConfidentiality = true;

    private boolean includeNotificationRecipients = true;

    private boolean includeProjectSettings = true;

    /**
     * Sets the Project ID.
     * 
     * @param ProjectId
     *            The Project ID.
     */
    public void setProjectId(final String ProjectId) {
        this.projectId = ProjectId;
    }

    /**
     * Retrieves the Project ID.
     * 
     * @return The Project ID.
     */
    public String getProjectId() {
        return projectId;
    }

    /**
     * Sets the project start date.
     * 
     * @param projectStartDate
     *            The project start date.
     */
    public void setProjectStartDate(final String projectStartDate) {
        this.projectStartDate = projectStartDate;
    }

    /**
     * Retrieves the project start date.
     * 
     * @return The project start date.
     */
    public String getProjectStartDate() {
        return projectStartDate;
    }

    /**
     * Sets the project name.
     * 
     * @param projectName
     *            The project name.
     */
    public void setProjectName(final String projectName) {
        this.projectName = projectName;
    }

    /**
     * Retrieves the project name.
     * 
     * @return The project name.
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Specify if the deep copy should include the tasks.
     * 
     * @param include
     *            <UL>
     *            <LI>TRUE to specify that the deep copy should include the tasks.</LI>
     *            <LI>FALSE to specify that the deep copy should not include the tasks.</LI>
     *            </UL>
     */
    public void setIncludeTasks(final boolean include) {
        this.includeTasks = include;
    }

    /**
     * Retrieves whether the deep copy includes the tasks.
     * 
     * @return <UL>
     *         <LI>TRUE if the deep copy includes the tasks.</LI>
     *         <LI>FALSE if the deep copy does not include the tasks.</LI>
     *         </UL>
     */
    public boolean includeTasks() {
        return includeTasks;
    }

    /**
     * Specify if the deep copy should include the custom categories.
     * 
     * @param include
     *            <UL>
     *            <LI>TRUE to specify that the deep copy should include the custom categories.</LI>
     *            <LI>FALSE to specify that the deep copy should not include the custom categories.</LI>
     *            </UL>
     */
    public void setIncludeCustomCategories(final boolean include) {
        this.includeCustomCategories = include;
    }

    /**
     * Retrieves whether the deep copy includes the custom categories.
     * 
     * @return <UL>
     *         <LI>TRUE if the deep copy includes the custom categories.</LI>
     *         <LI>FALSE if the deep copy does not include the custom categories.</LI>
     *         </UL>
     */
    public boolean includeCustomCategories() {
        return includeCustomCategories;
    }

    /**
     * Specify if the deep copy should include the associations.
     * 
     * @param include
     *            <UL>
     *            <LI>TRUE to specify that the deep copy should include the associations.</LI>
     *            <LI>FALSE to specify that the deep copy should not include the associations.</LI>
     *            </UL>
     */
    public void setIncludeAssociations(final boolean include) {
        this.includeAssociations = include;
    }

    /**
     * Retrieves whether the deep copy includes the associations.
     * 
     * @return <UL>
     *         <LI>TRUE if the deep copy includes the associations.</LI>
     *         <LI>FALSE if the deep copy does not include the associations.</LI>
     *         </UL>
     */
    public boolean includeAssociations() {
        return includeAssociations;
    }

    /**
     * Specify if the deep copy should include the documents.
     * 
     * @param include
     *            <UL>
     *            <LI>TRUE to specify that the deep copy should include the documents.</LI>
     *            <LI>FALSE to specify that the deep copy should not include the documents.</LI>
     *            </UL>
     */
    public void setIncludeDocuments(final boolean include) {
        this.includeDocuments = include;
    }

    /**
     * Retrieves whether the deep copy includes the documents.
     * 
     * @return <UL>
     *         <LI>TRUE if the deep copy includes the documents.</LI>
     *         <LI>FALSE if the deep copy does not include the documents.</LI>
     *         </UL>
     */
    public boolean includeDocuments() {
        return includeDocuments;
    }

    /**
     * Specify if the deep copy should include the discussions.
     * 
     * @param include
     *            <UL>
     *            <LI>TRUE to specify that the deep copy should include the discussions.</LI>
     *            <LI>FALSE to specify that the deep copy should not include the discussions.</LI>
     *            </UL>
     */
    public void setIncludeDiscussions(final boolean include) {
        this.includeDiscussions = include;
    }

    /**
     * Retrieves whether the deep copy includes the discussions.
     * 
     * @return <UL>
     *         <LI>TRUE if the deep copy includes the discussions.</LI>
     *         <LI>FALSE if the deep copy does not include the discussions.</LI>
     *         </UL>
     */
    public boolean includeDiscussions() {
        return includeDiscussions;
    }

    /**
     * Specify if the deep copy should include the confidentiality.
     * 
     * @param include
     *            <UL>
     *            <LI>TRUE to specify that the deep copy should include the confidentiality.</LI>
     *            <LI>FALSE to specify that the deep copy should not include the confidentiality.</LI>
     *            </UL>
     */
    public void setIncludeConfidentiality(final boolean include) {
        this.includeConfidentiality = include;
    }

    /**
     * Retrieves whether the deep copy includes the confidentiality.
     * 
     * @return <UL>
     *         <LI>TRUE if the deep copy includes the confidentiality.</LI>
     *         <LI>FALSE if the deep copy does not include the confidentiality.</LI>
     *         </UL>
     */
    public boolean includeConfidentiality() {
        return includeConfidentiality;
    }

    /**
     * Specify if the deep copy should include the notification recipients.
     * 
     * @param include
     *            <UL>
     *            <LI>TRUE to specify that the deep copy should include the notification recipients.</LI>
     *            <LI>FALSE to specify that the deep copy should not include the notification recipients.</LI>
     *            </UL>
     */
    public void setIncludeNotificationRecipients(final boolean include) {
        this.includeNotificationRecipients = include;
    }

    /**
     * Retrieves whether the deep copy includes the notification recipients.
     * 
     * @return <UL>
     *         <LI>TRUE if the deep copy includes the notification recipients.</LI>
     *         <LI>FALSE if the deep copy does not include the notification recipients.</LI>
     *         </UL>
     */
    public boolean includeNotificationRecipients() {
        return includeNotificationRecipients;
    }

    /**
     * Specify if the deep copy should include the project settings.
     * 
     * @param include
     *            <UL>
     *            <LI>TRUE to specify that the deep copy should include the project settings.</LI>
     *            <LI>FALSE to specify that the deep copy should not include the project settings.</LI>
     *            </UL>
     */
    public void setIncludeProjectSettings(final boolean include) {
        this.includeProjectSettings = include;
    }

    /**
     * Retrieves whether the deep copy includes the project settings.
     * 
     * @return <UL>
     *         <LI>TRUE if the deep copy includes the project settings.</LI>
     *         <LI>FALSE if the deep copy does not include the project settings.</LI>
     *         </UL>
     */
    public boolean includeProjectSettings() {
        return includeProjectSettings;
    }

}
