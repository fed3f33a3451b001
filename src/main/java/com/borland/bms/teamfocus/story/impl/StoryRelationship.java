package com.borland.bms.teamfocus.story.impl;

/**
 * One link from a story to a related story in a project; the type is stored as its id string and
 * resolved back to the enum on read.
 */
class StoryRelationship {
/**
 * Parent/Child relationships within the same hierarchy
 */
public static enum REL_TYPES {
	HIERARCHY_PARENT("000000000001");
	private String id;

	private REL_TYPES(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
	/**
	 * The story relationship Id.
	 */
	private String storyRelationshipId;
	/**
	 * The related story Id.
	 */
	private String relatedStoryId;

	private String projectId;

	/**
	 * The relationship Id.
	 */
	private String relationshipType;

	/**
	 * Whether the story is a leaf node or not.
	 */
	private boolean leafStory = true;

	/**
	 * The no-argument constructor is private, so code outside this class must supply project,
	 * related story, type and leaf flag.
	 */
	private StoryRelationship() {
		super();
	}

	/**
	 * @param projectId
	 * @param relatedStoryId
	 * @param relationshipTypeEnum
	 * @param leafStory
	 */
	public StoryRelationship(
			String projectId,
			String relatedStoryId,
			REL_TYPES relationshipTypeEnum,
			boolean leafStory
	) {
		this();
		this.relatedStoryId = relatedStoryId;
		this.projectId = projectId;
		this.relationshipType = relationshipTypeEnum.getId();
		this.leafStory = leafStory;

	}

	/**
	 * @return the storyRelationshipId
	 */
	public final String getstoryRelationshipId() {
		return storyRelationshipId;
	}


	/**
	 * @return the relatedStoryId
	 */
	public final String getRelatedStoryId() {
		return relatedStoryId;
	}

	/**
	 * @param relatedStoryId the relatedStoryId to set
	 */
	final void setRelatedStoryId(String relatedStoryId) {
		this.relatedStoryId = relatedStoryId;
	}

	/**
	 * @return the leafStory
	 */
	public final boolean isLeafStory() {
		return leafStory;
	}

	/**
	 * @param leafStory the leafStory to set
	 */
	public final void setLeafStory(boolean leafStory) {
		this.leafStory = leafStory;
	}

	/**
	 * @return the relationshipType
	 */
	public final REL_TYPES getRelationshipType() {
		// An id string that matches no enum constant yields null, so callers comparing types must
		// allow for that.
		for (REL_TYPES rt : REL_TYPES.values()) {
			if (rt.getId().equals(relationshipType)) {
				return rt;
			}
		}
		return null;
	}

	public boolean equals(Object o) {

		if (o == null) {
			return false;
		}

		if (!(o instanceof StoryRelationship)) {
			return false;
		}

		// Check reference
		if (this == o) {
			return true;
		}

		StoryRelationship other = (StoryRelationship) o;
		if (getstoryRelationshipId() != null) {
			return getstoryRelationshipId().equals(other.getstoryRelationshipId());
		}
		// Without an id only the same instance is equal, so two unsaved links to the same parent
		// both stay in a HashSet.
		return super.equals(o);
	}

	public int hashCode() {
		// The hash must switch from identity to the id hash in step with equals; an entry whose id
		// is assigned while held in a HashSet may no longer be found there.
		if (getstoryRelationshipId() != null) {
			return getstoryRelationshipId().hashCode();
		} else {
			return super.hashCode();
		}
	}

	/**
	 * @return the projectId
	 */
	final String getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId the projectId to set
	 */
	final void setProjectId(String projectId) {
		this.projectId = projectId;
	}

}
