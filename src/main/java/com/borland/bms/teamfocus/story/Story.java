/*
 * Defines the story entity as an interface. It covers editable text and numeric fields with
 * per-field length limits, and an attribute enum that maps each attribute to a value type and a
 * "bms_" name. It also covers change checks for the name and the commit state, task associations,
 * ranks in zero or more backlogs, and a rank in a sprint. Parent-story links and leaf flags are
 * keyed by project ID, so one story can sit in a different hierarchy per project.
 */
package com.borland.bms.teamfocus.story;

import com.borland.bms.teamfocus.backlog.Backlog;
import com.borland.bms.teamfocus.sprint.Sprint;
import com.borland.bms.teamfocus.story.impl.BacklogRank;
import com.borland.bms.teamfocus.story.impl.SprintRank;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskAssoc;

import java.util.Date;
import java.util.Set;

/**
 * Story Entity
 *
 */
public interface Story {

    /**
     * Text shown in place of an owner or other person field that has no value.
     */
    public static final String UNASSIGNED = "(Unassigned)";

    /**
     * Character limits for the story's fields. Description, XLink, backlog, requirement and rank
     * are set to -1 rather than a positive length.
     */
    public static final int NAME_MAX_LENGTH = 75;
    public static final int STATUS_MAX_LENGTH = 255;
    public static final int DESCRIPTION_MAX_LENGTH = -1;
    public static final int NOTES_MAX_LENGTH = 4000;
    public static final int SIZE_MAX_LENGTH = 5;
    public static final int BUSINESSVALUE_MAX_LENGTH = 10;
    public static final int ACCEPTANCECRITERIA_MAX_LENGTH = 4000;
    public static final int CATEGORY_MAX_LENGTH = 36;
    public static final int CONFIDENCE_MAX_LENGTH = 255;
    public static final int SUBMITTEDBY_MAX_LENGTH = 36;
    public static final int ACCEPTEDBY_MAX_LENGTH = 36;
    public static final int EXTERNALREFERENCE_MAX_LENGTH = 48;
    public static final int EXTERNALID_MAX_LENGTH = 255;
    public static final int XLINKID_MAX_LENGTH = -1;
    public static final int BACKLOGID_MAX_LENGTH = -1;
    public static final int REQUIREMENTID_MAX_LENGTH = -1;
    public static final int RANK_MAX_LENGTH = -1;
    public static final int OWNER_MAX_LENGTH = 36;

    /**
     * Each constant carries three things: whether it is a core attribute, whether its values come
     * from a fixed list, and the Java type of its value. For example, Priority is core, enumerated
     * and a Float.
     */
    enum Attribute {

        Name(true, false, String.class),
        Description(true, false, String.class),
        Status(true, true, String.class),
        /**
         * Size is declared among the first group but is flagged non-core. The core set is
         * therefore Name, Description, Status, Priority and Owner.
         */
        Size(false, false, Integer.class),
        Priority(true, true, Float.class),
        Owner(true, false, String.class),

        // Extra Attributes
        SubmittedBy(false, false, String.class),
        AcceptedBy(false, false, String.class),
        Confidence(false, true, String.class),
        AcceptanceCtiteria(false, false, String.class),
        BusinessValue(false, false, Long.class),
        ExternalReference(false, false, String.class);

        private final boolean isCore;
        private final boolean isEnumeration;
        private final Class<?> type;

        Attribute(boolean isCore, boolean isEnumeration, Class<?> type) {
            this.isCore = isCore;
            this.isEnumeration = isEnumeration;
            this.type = type;
        }

        public boolean isCore() {
            return isCore;
        }

        public boolean isEnumeration() {
            return isEnumeration;
        }

        public Class<?> getType() {
            return type;
        }

        /**
         * Builds the mapped name from the constant's declared name: Status gives "bms_Status" and
         * AcceptanceCtiteria gives "bms_AcceptanceCtiteria". Renaming a constant therefore changes
         * the name it maps to.
         */
        public String getBMSMappedName() {
            return "bms_" + this.name();
        }

    }

    String getStoryId();

    void setStoryId(String storyId);

    String getName();

    void setName(String name);

    boolean hasNameChanged();

    String getStatus();

    void setStatus(String status);

    String getDescription();

    void setDescription(String description);

    String getNotes();

    void setNotes(String notes);

    Integer getSize();

    void setSize(Integer size);

    String getAcceptancecriteria();

    void setAcceptancecriteria(String acceptancecriteria);

    String getCategory();

    void setCategory(String category);

    String getConfidence();

    void setConfidence(String confidence);

    String getSubmittedby();

    void setSubmittedby(String submittedby);

    String getOwner();

    void setOwner(String owner);

    Date getLastModifcationDate();

    void setLastModifcationDate(Date dateTime);

    Long getBusinessvalue();

    void setBusinessvalue(Long businessvalue);

    String getAcceptedby();

    void setAcceptedby(String acceptedby);

    String getExternalref();

    void setExternalref(String externalref);

    Task getStoryTask();

    void setStoryTask(Task storyTask);

    boolean isCommitted();

    void setCommitted(boolean isCommitted);

    /**
     * Sets the baseline commit state, separately from setCommitted, for hasCommitChanged to report
     * on.
     */
    void setOriginalCommitted(boolean isCommitted);

    boolean hasCommitChanged();

    /**
     * Declared alongside the MAX_LENGTH limits above, which bound the same fields.
     */
    void truncateAttributes();

    void setTaskAssociations(Set<TaskAssoc> tasks);

    void addTaskAssociation(TaskAssoc task);

    boolean removeTaskAssociation(TaskAssoc task);

    void clearTaskAssociation();

    Set<TaskAssoc> getTaskAssociations();

    // Story's Rank in Backlog(s) (could be a 0..N).
    void addBacklogRank(BacklogRank rank);

    void removeBacklog(Backlog backlog);

    Set<BacklogRank> getBacklogRanks();

    /**
     * Sets the story's rank within one backlog. The per-backlog getter returns that rank as a bare
     * Float.
     */
    void setBacklogRank(Backlog backlog, Float rank);

    Float getBacklogRank(Backlog backlog);

    /**
     * Returns a single BacklogRank, even though a story can hold several. The set-returning
     * getBacklogRanks gives all of them.
     */
    BacklogRank getBacklogRank();

    public void removeAllBacklogRanks();

    // Story's Rank in Sprint.
    void setSprintRank(Sprint newSprint, Float rank);

    /**
     * Returns one SprintRank, while getSprintRanks returns them as a set.
     */
    SprintRank getSprintRank();

    Set<SprintRank> getSprintRanks();

    public void removeSprintRank();

    /**
     * The parent link is looked up by project ID, so each project can give the story a different
     * parent.
     */
    String getParentStoryId(String projectId);

    void setParentStoryId(String parentStoryId, String projectId);

    /**
     * Sets the leaf flag along the parent hierarchy within the given project only.
     */
    void setLeafNodeFlagForParentHierarchy(String projectId, boolean leafNodeFlag);

    boolean isDescRichText();

    void setIsDescRichText(boolean isDescRichText);

    boolean isNotesRichText();

    void setIsNotesRichText(boolean isNoteRichText);

    boolean isAccCritRichText();

    void setIsAccCritRichText(boolean isAccCritRichText);

}
