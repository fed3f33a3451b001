package com.borland.bms.teamfocus.story.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.teamfocus.backlog.Backlog;
import com.borland.bms.teamfocus.backlog.BacklogStoryRank;
import com.borland.bms.teamfocus.sprint.Sprint;
import com.borland.bms.teamfocus.sprint.SprintStoryRank;
import com.borland.bms.teamfocus.story.Story;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskAssoc;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class StoryImpl implements Story {

	/**
	 * Maximum length of the attribute in the database.
	 */
	public static final int NAME_MAX_LENGTH = 75,
			STATUS_MAX_LENGTH = 255,
			DESCRIPTION_MAX_LENGTH = -1,
			NOTES_MAX_LENGTH = 4000,
			SIZE_MAX_LENGTH = 5 ,
			BUSINESSVALUE_MAX_LENGTH = 10,
			ACCEPTANCECRITERIA_MAX_LENGTH = 4000,
			CATEGORY_MAX_LENGTH = 36,
			CONFIDENCE_MAX_LENGTH = 255,
			SUBMITTEDBY_MAX_LENGTH = 36,
			ACCEPTEDBY_MAX_LENGTH = 36,
			EXTERNALREFERENCE_MAX_LENGTH = 48,
			EXTERNALID_MAX_LENGTH = 255,
			XLINKID_MAX_LENGTH = -1,
			BACKLOGID_MAX_LENGTH = -1,
			REQUIREMENTID_MAX_LENGTH = -1,
			RANK_MAX_LENGTH = -1,
			OWNER_MAX_LENGTH = 36;
	private String storyId;
    private String name;
    private String status;
	private String description;
	private boolean isDescRichText = false;
	private String notes;
	private boolean isNotesRichText = true;
	private Integer size;
	private Long businessvalue;
	private String acceptancecriteria;
	private boolean isAccCritRichText = false;
    private String category;
    private String confidence;
    private String submittedby;
	private String acceptedby;
	private String externalref;
	private String externalid;
	private String owner;
	private boolean committed = false;
	private Date lastModificationDate;
    private Set<BacklogRank> backlogRanks = new HashSet<BacklogRank>();
    private Set<SprintRank> sprintRank = new HashSet<SprintRank>();
    private Set<StoryRelationship> storyRelationships = new HashSet<StoryRelationship>();
    private String parentId;
	private Collection<Task> storyTask = new HashSet<Task>();
	Set<TaskAssoc> taskAssociations = new HashSet<TaskAssoc>();

	private boolean commitChanged = false;

	private String orgName = null;

	public StoryImpl() {
		// required constructor
	}

    public StoryImpl(String name) {
        this.name = name;
    }

    /**
     * Creates a new story object.
     * Set the modified date
     * @param name requirement name
     * @param description requirement description
     * @param status requirement status
     * @param notes requirement notes
     * @param size requirement size
     * @param businessvalue requirement businessvalue
     * @param acceptancecriteria requirement acceptancecriteria
     * @param category requirement category
     * @param confidence requirement confidence
     * @param submittedby requirement submittedby
     * @param acceptedby requirement acceptedby
     * @param externalref requirement externalref
     * @param owner requirement owner
     * @param URI URI
     */
    public StoryImpl(String name, String description, String status, String notes,
        Integer size, Long businessvalue, String acceptancecriteria,
        String category, String confidence, String submittedby, String acceptedby, String externalref,
        String owner, String URI) {

    	this.name = name;
    	this.description = description;
    	this.status = status;
    	this.notes = notes;
    	// Kept as given, so an empty string stays stored here; getSize does no empty-to-null
    	// mapping because size is not a string.
    	this.size = size;
    	this.businessvalue = businessvalue;
    	this.acceptancecriteria = acceptancecriteria;
    	this.category = category;
    	this.confidence = confidence;
    	this.submittedby = submittedby;
    	this.acceptedby = acceptedby;
    	this.externalref = externalref;
    	this.owner = owner;
    	// Only this constructor stamps the modification date; the other constructors leave it null
    	// until setLastModifcationDate is called.
    	this.lastModificationDate = new java.util.Date();
    }

    /**
     * @return story id
     */
    public String getStoryId() {
        return this.storyId;
    }

	/**
	 * @param id story id
	 */

	public void setStoryId(String id) {
		storyId = StringUtil.emptyToNull(id);
	}

    /**
     * @return name
     */
    public String getName() {
    	return StringUtil.emptyToNull(name);
    }

    /**
     * @param name story name
     */
    public void setName(String name) {
		// Only the first rename captures the prior value, so orgName keeps the name from before
		// the first change even after several renames.
		if (orgName == null) {
			orgName = this.name;
		}
		this.name = name;
	}

	/**
	 * Return true if the attribute is set and has been different from the database value
	 * @return the boolean value.
	 */
	public boolean hasNameChanged() {
		// A story with no id always reports false, so a name set before the first save never
		// counts as changed.
		return storyId != null && orgName != null && !orgName.equals(name);
	}

    /**
     * @return story status
     */
    public String getStatus() {
        return StringUtil.emptyToNull(status);
    }

    /**
     * @param status story status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return description
     */
    public String getDescription() {
        return StringUtil.emptyToNull(description);
    }

    /**
     * @param description story description
     */
    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * @return story text notes
     */
    public String getNotes() {
    	return StringUtil.emptyToNull(notes);
    }

    /**
     * @param notes text notes
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * @return story size
     */
    public Integer getSize() {
    	return size;
    }

    /**
     * @param size story size
     */
    public void setSize(Integer size) {
        this.size = size;
    }

    /**
     * @return story acceptance criterium
     */
    public String getAcceptancecriteria() {
    	return StringUtil.emptyToNull(acceptancecriteria);
    }

    /**
     * @param acceptancecriteria acceptance criterium
     */
    public void setAcceptancecriteria(String acceptancecriteria) {
        this.acceptancecriteria = acceptancecriteria;
    }

    /**
     * @return story category
     */
    public String getCategory() {
        return StringUtil.emptyToNull(category);
    }

    /**
     * @param category story category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @return story confidence
     */
    public String getConfidence() {
    	return StringUtil.emptyToNull(confidence);
    }

    /**
     * @param confidence story confidence
     */
    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }

    /**
     * @return story submitted by
     */
    public String getSubmittedby() {
    	return StringUtil.emptyToNull(submittedby);
    }

    /**
     * @param submittedby user who submitted the story
     */
    public void setSubmittedby(String submittedby) {
        this.submittedby = submittedby;
    }

    /**
     * @return story owner
     */
    public String getOwner() {
    	return StringUtil.emptyToNull(owner);
    }

    /**
     * @param owner story owner
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * @return ts modification date
     */
    public Date getLastModifcationDate() {
    	return lastModificationDate;
    }

    /**
     * @param dateTime ts modification date
     */
    public void setLastModifcationDate(Date dateTime) {
        this.lastModificationDate = dateTime;
    }

    /**
     * @return story businessvalue
     */
    public Long getBusinessvalue() {
    	return businessvalue;
    }

    /**
     * @param businessvalue story businessvalue
     */
    public void setBusinessvalue(Long businessvalue) {
        this.businessvalue = businessvalue;
    }

    /**
     * @return story accepted by
     */
    public String getAcceptedby() {
    	return StringUtil.emptyToNull(acceptedby);
    }

    /**
     * @param acceptedby story accepted by
     */
    public void setAcceptedby(String acceptedby) {
        this.acceptedby = acceptedby;
    }

    /**
     * @return story external reference
     */
    public String getExternalref() {
    	return StringUtil.emptyToNull(externalref);
    }

    /**
     * @param externalref story external reference
     */
    public void setExternalref(String externalref) {
        this.externalref = externalref;
    }

    /**
     * @return story external id
     */
    public String getExternalid() {
    	return StringUtil.emptyToNull(externalid);
    }

    /**
     * @param externalid story external id
     */
    public void setExternalid(String externalid) {
        this.externalid = externalid;
    }

    /**
     * @param obj object to be compared to
     * @return true if equals
     */
    public boolean equals(Object obj) {
        /* null safe test */
    	if (obj == null) {
            return false;
        }

    	/* class test */
    	if (!(obj instanceof StoryImpl)) {
            return false;
        }

        // Identity is checked after the type test, so a non-StoryImpl object is rejected before
        // the cheaper reference check.
        if (this == obj) {
            return true;
        }

        Story req = (Story) obj;

        // If it has an id, compare the id.
        if (getStoryId() != null) {
            // With an id, names are ignored: two instances with the same id are equal even if one
            // has been renamed.
            return getStoryId().equals(req.getStoryId());
        }

        // If it has no id then step in other conditions.
        return getName() == null ? req.getName() == null : getName().equals(req.getName());
    }

    /**
     * Returns the Story as a String
     */
    public String toString() {
    	// Uses whichever backlog rank the HashSet yields first, so with several backlogs the
    	// printed priority is not tied to any particular one.
    	BacklogRank firstRank = getBacklogRank();
    	return new StringBuilder()
				.append("Story (id=").append(storyId)
				.append("name=").append(name)
				.append("status=").append(status)
				.append("description=").append(description)
				.append("notes=").append(notes)
				.append("size=").append(size)
				.append("businessvalue").append(businessvalue)
				.append("priority=")
				.append(firstRank == null || firstRank.getRank() == null
						? "null" : Float.toString(firstRank.getRank().floatValue()))
				.append("acceptancecriteria=").append(acceptancecriteria)
				.append("category=").append(category)
				.append("confidence=").append(confidence)
				.append("submittedby=").append(submittedby)
				.append("acceptedby=").append(acceptedby)
				.append("externalref=").append(externalref)
				.append("externalid=").append(externalid)
				.append("owner=").append(owner)
				.append("lastModificationDate=").append(lastModificationDate)
				.append("backlogs=").append(backlogRanks)
				.append(")")
				.toString();
    }


	/**
	 * Mirrors equals: id hash when the id is set, otherwise the name hash; a story with neither id
	 * nor name hashes to 0.
	 */
	public int hashCode() {
		if (storyId != null) {
			return storyId.hashCode();
		} else {
			return name == null ? 0 : name.hashCode();
		}
	}


	/* (non-Javadoc)
	 * @see com.borland.bms.teamfocus.story.Story#isCommitted()
	 */
	public boolean isCommitted() {
		return this.committed;
	}


	/* (non-Javadoc)
	 * @see com.borland.bms.teamfocus.story.Story#setCommitted(boolean)
	 */
	public void setCommitted(boolean committed) {
        // Toggling rather than setting true means switching the flag and then back again leaves
        // hasCommitChanged false, since the net state matches the original.
        if (this.committed != committed) {
				this.committed = committed;
				this.commitChanged =  !this.commitChanged;
        }

	}

	/**
	 * Sets the value without touching commitChanged, so a value loaded from storage is not
	 * recorded as a change.
	 */
	public void setOriginalCommitted(boolean committed) {
		this.committed = committed;
	}

	/* (non-Javadoc)
	 * @see com.borland.bms.teamfocus.story.Story#hasCommitChanged()
	 */
	public boolean hasCommitChanged() {
		return this.commitChanged;
	}

	/* (non-Javadoc)
	 * @see com.borland.bms.teamfocus.story.Story#isDescRichText()
	 */
	public boolean isDescRichText() {
		return this.isDescRichText;
	}

	/* (non-Javadoc)
	 * @see com.borland.bms.teamfocus.story.Story#setIsDescRichText(boolean)
	 */
	public void setIsDescRichText(boolean richText) {
		this.isDescRichText = richText;

	}

	/* (non-Javadoc)
	 * @see com.borland.bms.teamfocus.story.Story#isNotesRichText()
	 */
	public boolean isNotesRichText() {
		return this.isNotesRichText;
	}

	/* (non-Javadoc)
	 * @see com.borland.bms.teamfocus.story.Story#setIsNotesRichText(boolean)
	 */
	public void setIsNotesRichText(boolean richText) {
		this.isNotesRichText = richText;
	}

	/* (non-Javadoc)
	 * @see com.borland.bms.teamfocus.story.Story#isAccCritRichText()
	 */
	public boolean isAccCritRichText() {
		return this.isAccCritRichText;
	}

	/* (non-Javadoc)
	 * @see com.borland.bms.teamfocus.story.Story#setIsAccCritRichText(boolean)
	 */
	public void setIsAccCritRichText(boolean richText) {
		this.isAccCritRichText = richText;
	}


	/* (non-Javadoc)
	 * @see com.borland.bms.teamfocus.story.Story#getBacklogRanks()
	 */
	public Set<BacklogRank> getBacklogRanks() {
		return backlogRanks;
	}

	public void setBacklogRanks(Collection<BacklogRank> blRank) {
		// Adds to the existing set rather than replacing it, and does not merge by backlog, so an
		// incoming rank for a backlog already present adds a second entry.
		backlogRanks.addAll(blRank);
	}

	/**
	 * Set the rank for a specific backlog
	 * @param backlog the backlog
	 * @param rank the rank
	 */
	public void setBacklogRank(Backlog backlog, Float rank) {
		// Updates in place when this backlog already has a rank, so the set holds at most one
		// entry per backlog through this path; the backlog is told of the new rank either way.
		for (BacklogRank backRank : backlogRanks) {
			Backlog bl = backRank.getBacklog();
			if (bl.equals(backlog)) {
				backRank.setRank(rank);
				backlog.setStoryRank(new BacklogStoryRank(this, rank));
				return;
			}
		}
		backlogRanks.add(new BacklogRank(backlog, rank));
		backlog.setStoryRank( new BacklogStoryRank(this, rank));
	}

	/**
	 * Get the rank for a specific backlog
	 * @param backlog the backlog
	 * @return the rank (null if no such backlog)
	 */
	public Float getBacklogRank(Backlog backlog) {
		for (BacklogRank backRank : backlogRanks) {
			Backlog bl = backRank.getBacklog();
			if (bl.equals(backlog)) {
				return backRank.getRank();
			}
		}
		return null;
	}

	/**
	 * Unlike setBacklogRank, this does not notify the backlog, it only updates or adds the local
	 * entry.
	 */
	public void addBacklogRank(BacklogRank rank) {
		for (BacklogRank backRank : backlogRanks) {
			if (backRank.getBacklog().equals(rank.getBacklog())) {
				backRank.setRank(rank.getRank());
				return;
			}
		}
		backlogRanks.add(rank);
	}

	/**
	 * Returns a BacklogRank for the story with a Backlog
	 * @return a BacklogRank for the story. Might be null.
	 */
	public BacklogRank getBacklogRank() {
		if(this.backlogRanks.isEmpty()){
			return null;
		}

		// Any entry may come back when there are several, because HashSet has no order.
		return this.backlogRanks.iterator().next();
	}

	/**
	 * Removes all backlog ranks for this story.
	 */
	public void removeAllBacklogRanks() {
		this.backlogRanks.clear();
	}

	public void removeBacklogRank(BacklogRank backlogRank) {
		backlogRanks.remove(backlogRank);
	}

	public void removeBacklog(Backlog backlog) {
		for (BacklogRank backRank : backlogRanks) {
			Backlog bl = backRank.getBacklog();
			if (bl.equals(backlog)) {
				// Breaking right after the removal is what prevents a
				// ConcurrentModificationException from the loop's iterator.
				backlogRanks.remove(backRank);
				break;
			}
		}
	}

    public Set<SprintRank> getSprintRanks() {
        return sprintRank;
    }

    public void setSprintRanks(Collection<SprintRank> sRank) {
        sprintRank.addAll(sRank);
    }

    /**
     * A story keeps at most one sprint rank: a matching sprint is updated in place, otherwise the
     * last non-matching entry seen is dropped before the new one is added.
     */
    public void setSprintRank(Sprint sprint, Float rank) {
        SprintRank removedRank = null;
        for (SprintRank spRank : sprintRank) {
            Sprint sp = spRank.getSprint();
            if (sp.equals(sprint)) {
                spRank.setRank(rank);
                sp.setStoryRank(new SprintStoryRank(this, rank));
                return;
            }
            // After the loop this holds the last entry visited; when the set has more than one
            // entry only that single one is removed, so others may remain.
            removedRank = spRank;
        }
        if(null != removedRank) {
            sprintRank.remove(removedRank);
        }
        sprintRank.add(new SprintRank(sprint, rank));
        sprint.setStoryRank(new SprintStoryRank(this, rank));
    }

    /**
     * Same single-sprint rule as setSprintRank, but the sprint itself is not notified of the rank.
     */
    public void addSprintRank(SprintRank rank) {
        SprintRank removedRank = null;
        for (SprintRank spRank : sprintRank) {
            if (spRank.getSprint().equals(rank.getSprint())) {
                spRank.setRank(rank.getRank());
                return;
            }
            removedRank = spRank;
        }
        if(removedRank!=null) {
            sprintRank.remove(removedRank);
        }
        sprintRank.add(rank);
    }


    public SprintRank getSprintRank() {
        if(this.sprintRank.isEmpty()) {
            return null;
        }

        return this.sprintRank.iterator().next();
    }

    public void removeSprintRank() {
        this.sprintRank.clear();
    }


	/**
	 * @return parent story id
	 */
	public String getParentStoryId(String projectId) {
		// Returns the first parent link for the project; projectId must be non-null or this
		// throws.
		for (StoryRelationship rr : storyRelationships) {
			if (StoryRelationship.REL_TYPES.HIERARCHY_PARENT.equals(rr.getRelationshipType())
					&& projectId.equals(rr.getProjectId())) {
				return rr.getRelatedStoryId();
			}
		}
		return null;
	}


	public void setParentStoryId(String parentStoryId, String projectId) {
		// Get old parent id.
		String parentId = getParentStoryId(projectId);

		// If both are same, no need to do anything.
		if (parentStoryId.equals(parentId)) {
			return;
		}

		// else removing old parent .
		removeParent(projectId);

		storyRelationships.add(
				new StoryRelationship(
						projectId,
						parentStoryId,
						StoryRelationship.REL_TYPES.HIERARCHY_PARENT,
						true
						)
				);

	}

	public void updateProjectForLocal(String parentReqId, String projectId) {
		StoryRelationship rrToUpdate = null;
		for (StoryRelationship rr : storyRelationships) {
			// Matches the first parent link regardless of project, so a story with parents in
			// several projects has only one of them moved.
			if (rr.getRelationshipType()==StoryRelationship.REL_TYPES.HIERARCHY_PARENT){
				rrToUpdate=rr;
				break;
			}
		}

		if (rrToUpdate==null){
			// With no existing parent and no new parent id there is nothing to create.
			if (parentReqId==null)
				return; // no parent so nothing to link
			// create a new relationship
			storyRelationships.add(
				new StoryRelationship(
						projectId,
						parentReqId,
						StoryRelationship.REL_TYPES.HIERARCHY_PARENT,
						true
						)
				);
		}else{
			// set the new project
			rrToUpdate.setProjectId(projectId);
		}
	}

	public void removeParent(String projectId) {
		StoryRelationship prr = null;
		for (StoryRelationship rr : storyRelationships) {
			if (StoryRelationship.REL_TYPES.HIERARCHY_PARENT.equals(rr.getRelationshipType())
					&& projectId.equals(rr.getProjectId())) {
				prr = rr;
				break;
			}
		}

		if (prr != null) {
			storyRelationships.remove(prr);
		}
	}

	public void setLeafNodeFlagForParentHierarchy(String projectId, boolean leafNodeFlag) {
		for (StoryRelationship rr : storyRelationships) {
			if (StoryRelationship.REL_TYPES.HIERARCHY_PARENT.equals(rr.getRelationshipType())
					&& projectId.equals(rr.getProjectId())) {
				rr.setLeafStory(leafNodeFlag);
				break;
			}
		}
	}

	public  void removeAllRelationships() {
		storyRelationships.clear();
	}

	   /**
     * Truncates the attributes that have been specified.
     * Can be used to truncate attributes before saving an object into the database
     * to ensure that they fit into the columns.
     */
    public void truncateAttributes(){

    	// The getters map empty strings to null, so empty fields are skipped; setName here also
    	// records orgName, so a truncated name counts as a rename once the story has an id.
    	String attr = this.getName();
    	if (null != attr && attr.length() > NAME_MAX_LENGTH){
    		this.setName(attr.substring(0,NAME_MAX_LENGTH));
    	}
    	attr = this.getAcceptancecriteria();
    	if (null != attr && attr.length() > ACCEPTANCECRITERIA_MAX_LENGTH){
    		this.setAcceptancecriteria(attr.substring(0,ACCEPTANCECRITERIA_MAX_LENGTH));
    	}
    	attr = this.getAcceptedby();
    	if (null != attr && attr.length() > ACCEPTEDBY_MAX_LENGTH ){
    		this.setAcceptedby(attr.substring(0,ACCEPTEDBY_MAX_LENGTH));
    	}
    	attr = this.getConfidence();
    	if (null != attr && attr.length() > CONFIDENCE_MAX_LENGTH ){
    		this.setConfidence(attr.substring(0,CONFIDENCE_MAX_LENGTH));
    	}
    	attr = this.getDescription();
        // The description is not truncated; its limit is -1.
        attr = this.getExternalref();
    	if (null != attr && attr.length() > EXTERNALREFERENCE_MAX_LENGTH )	{
    		this.setExternalref(attr.substring(0,EXTERNALREFERENCE_MAX_LENGTH));
    	}
    	attr = this.getStatus();
    	if (null != attr && attr.length() > STATUS_MAX_LENGTH )	{
    		this.setStatus(attr.substring(0,STATUS_MAX_LENGTH));
    	}
    	attr = this.getSubmittedby();
    	if (null != attr && attr.length() > SUBMITTEDBY_MAX_LENGTH) {
    		this.setSubmittedby(attr.substring(0,SUBMITTEDBY_MAX_LENGTH));
    	}
        Integer size = this.getSize();
    	if (null != size)
        {
        	// Size is truncated by its leading decimal digits, not clamped: 1234567 becomes 12345;
        	// a negative value keeps the minus sign as one of the five characters, so -123456
        	// becomes -1234.
        	attr = size.toString();
        	if(null != attr && attr.length() > SIZE_MAX_LENGTH)
            {
            	this.setSize(Integer.valueOf(attr.substring(0,SIZE_MAX_LENGTH)));
            }
        }

        Long busival = this.getBusinessvalue();
    	if (null != busival) {
    		// Business value is cut to its first ten characters the same way: 12345678901 becomes
    		// 1234567890.
    		attr = busival.toString();
    		if (null != attr && attr.length() > BUSINESSVALUE_MAX_LENGTH ) {
    			this.setBusinessvalue(Long.valueOf(attr.substring(0,BUSINESSVALUE_MAX_LENGTH)));
            }
        }
    }

	@Override
	public Task getStoryTask () {
		// storyTask acts as a single-slot holder; setStoryTask clears it before adding, so at most
		// one task is held through that path.
		if(storyTask.iterator().hasNext()){
			return storyTask.iterator().next();
		}
		return null;
	}

	@Override
	public void setStoryTask(Task storyTask) {
		this.storyTask.clear();
		if(storyTask != null) {
			this.storyTask.add(storyTask);
		}
	}

	public void removeStoryTask() {
		this.storyTask.clear();
	}

	@Override
	public void setTaskAssociations(Set<TaskAssoc> taskAssociations) {
		// Stores the caller's set itself, so later add, remove and clear calls change that set.
		this.taskAssociations = taskAssociations;
	}

	@Override
	public void addTaskAssociation(TaskAssoc t) {
		this.taskAssociations.add(t);
	}

	@Override
	public boolean removeTaskAssociation(TaskAssoc t) {
		return this.taskAssociations.remove(t);
	}

	/**
	 * Clears all task association for this feature.
	 */
	@Override
	public void clearTaskAssociation() {
		this.taskAssociations.clear();
	}

	@Override
	public Set<TaskAssoc> getTaskAssociations() {
		// Callers get a read-only view; changes go through the add, remove and clear methods.
		return Collections.unmodifiableSet( this.taskAssociations );
	}
}
