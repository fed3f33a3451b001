package com.borland.gemini.focus.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A requirement (story): its attributes, its ranks in backlogs and sprint, and its hierarchy
 * links (T_RequirementRelationship) per project.
 */
public class Requirement {

	/**
	 * Maximum length of the attribute in the database.
	 */
	public static final int NAME_MAX_LENGTH = 75,
			STATUS_MAX_LENGTH = 255,
			ACCEPTANCECRITERIA_MAX_LENGTH = 4000,
			CONFIDENCE_MAX_LENGTH = 255,
			SUBMITTEDBY_MAX_LENGTH = 36,
			ACCEPTEDBY_MAX_LENGTH = 36,
			EXTERNALREFERENCE_MAX_LENGTH = 48,
			SIZE_MAX_LENGTH = 5,
			BUSINESSVALUE_MAX_LENGTH = 10;

	/**
	 * Relationship type id of a parent link within the same hierarchy.
	 */
	public static final String HIERARCHY_PARENT = "000000000001";

	private String id;
	private String name;
	private String description;
	/**
	 * Description and acceptance criteria start as plain text, while notes start as rich text.
	 */
	private boolean descRichText = false;
	private String status;
	private String notes;
	private boolean notesRichText = true;
	private Integer size;
	private Long businessvalue;
	private String acceptancecriteria;
	private boolean accCritRichText = false;
	private String category;
	private String confidence;
	private String submittedby;
	private String acceptedby;
	private String externalref;
	private String externalid;
	private String owner;
	private boolean committed = false;
	private Date lastModifcationDate;
	private String URI;
	private String containerURI;
	private String XLinkURI;

	private Set<BacklogRank> backlogRanks = new HashSet<BacklogRank>();
	private Set<SprintRank> sprintRanks = new HashSet<SprintRank>();
	private Set<Relationship> relationships = new HashSet<Relationship>();

	/**
	 * Changed only by setCommitted. setOriginalCommitted sets the flag without touching it.
	 */
	private boolean commitChanged = false;
	/**
	 * The name before the first rename; drives hasNameChanged.
	 */
	private String orgName = null;

	public Requirement() {
	}

	public Requirement(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Only the first rename captures the prior value.
	 */
	public void setName(String name) {
		// If the current name is still null, orgName stays null and the next call captures again.
		if (orgName == null) {
			orgName = this.name;
		}
		this.name = name;
	}

	/**
	 * True once a saved requirement (one with an id) has a name other than its first one.
	 */
	public boolean hasNameChanged() {
		// A requirement without an id is not saved yet, so a rename before the first save never
		// counts.
		return id != null && orgName != null && !orgName.equals(name);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isDescRichText() {
		return descRichText;
	}

	public void setDescRichText(boolean richText) {
		this.descRichText = richText;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public boolean isNotesRichText() {
		return notesRichText;
	}

	public void setNotesRichText(boolean richText) {
		this.notesRichText = richText;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public Long getBusinessvalue() {
		return businessvalue;
	}

	public void setBusinessvalue(Long businessvalue) {
		this.businessvalue = businessvalue;
	}

	public String getAcceptancecriteria() {
		return acceptancecriteria;
	}

	public void setAcceptancecriteria(String acceptancecriteria) {
		this.acceptancecriteria = acceptancecriteria;
	}

	public boolean isAccCritRichText() {
		return accCritRichText;
	}

	public void setAccCritRichText(boolean richText) {
		this.accCritRichText = richText;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getConfidence() {
		return confidence;
	}

	public void setConfidence(String confidence) {
		this.confidence = confidence;
	}

	public String getSubmittedby() {
		return submittedby;
	}

	public void setSubmittedby(String submittedby) {
		this.submittedby = submittedby;
	}

	public String getAcceptedby() {
		return acceptedby;
	}

	public void setAcceptedby(String acceptedby) {
		this.acceptedby = acceptedby;
	}

	public String getExternalref() {
		return externalref;
	}

	public void setExternalref(String externalref) {
		this.externalref = externalref;
	}

	public String getExternalid() {
		return externalid;
	}

	public void setExternalid(String externalid) {
		this.externalid = externalid;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public boolean isCommitted() {
		return committed;
	}

	/**
	 * Toggles the change mark, so switching the flag and back again leaves hasCommitChanged false.
	 */
	public void setCommitted(boolean committed) {
		if (this.committed != committed) {
			this.committed = committed;
			this.commitChanged = !this.commitChanged;
		}
	}

	/**
	 * Sets the stored value without recording a change.
	 */
	public void setOriginalCommitted(boolean committed) {
		this.committed = committed;
	}

	public boolean hasCommitChanged() {
		return commitChanged;
	}

	public Date getLastModifcationDate() {
		return lastModifcationDate;
	}

	public void setLastModifcationDate(Date lastModifcationDate) {
		this.lastModifcationDate = lastModifcationDate;
	}

	public String getURI() {
		return URI;
	}

	public void setURI(String uri) {
		this.URI = uri;
	}

	public String getContainerURI() {
		return containerURI;
	}

	public void setContainerURI(String containerURI) {
		this.containerURI = containerURI;
	}

	public String getXLinkURI() {
		return XLinkURI;
	}

	public void setXLinkURI(String xLinkURI) {
		this.XLinkURI = xLinkURI;
	}

	public Set<BacklogRank> getBacklogRanks() {
		return backlogRanks;
	}

	public void setBacklogRanks(Set<BacklogRank> backlogRanks) {
		this.backlogRanks = backlogRanks;
	}

	/**
	 * The rank in the given backlog, or null when the requirement is not in it.
	 */
	public Float getBacklogRank(Backlog backlog) {
		// The first entry whose backlog equals the argument wins.
		for (BacklogRank br : backlogRanks) {
			if (br.getBacklog().equals(backlog))
				return br.getRank();
		}
		return null;
	}

	/**
	 * Sets the rank on this side and on the backlog's side.
	 */
	public void setBacklogRank(Backlog backlog, float rank) {
		// The float is boxed here, so neither side gets a null rank from this call.
		addBacklogRank(new BacklogRank(backlog, rank));
		backlog.setRequirementRank(new RequirementRank(this, rank));
	}

	/**
	 * Updates the rank of an entry for the same backlog in place, else adds the given entry; the
	 * backlog is not told.
	 */
	public void addBacklogRank(BacklogRank rank) {
		for (BacklogRank br : backlogRanks) {
			// Updating in place keeps one entry per backlog. In that case the given BacklogRank
			// object is not stored.
			if (br.getBacklog().equals(rank.getBacklog())) {
				br.setRank(rank.getRank());
				return;
			}
		}
		backlogRanks.add(rank);
	}

	public void removeBacklogRank(Backlog backlog) {
		for (BacklogRank br : backlogRanks) {
			if (br.getBacklog().equals(backlog)) {
				// Stops right after removing, so the iterator is not used again.
				backlogRanks.remove(br);
				return;
			}
		}
	}

	public void removeAllBacklogRanks() {
		backlogRanks.clear();
	}

	public Set<SprintRank> getSprintRanks() {
		return sprintRanks;
	}

	public void setSprintRanks(Set<SprintRank> sprintRanks) {
		this.sprintRanks = sprintRanks;
	}

	/**
	 * The sprint rank of the requirement, or null when it is in no sprint; a requirement is in at
	 * most one sprint.
	 */
	public SprintRank getSprint() {
		// With several entries, which one comes back depends on HashSet iteration order.
		return sprintRanks.isEmpty() ? null : sprintRanks.iterator().next();
	}

	public void removeSprintRank(Sprint sprint) {
		for (SprintRank sr : sprintRanks) {
			if (sr.getSprint().equals(sprint)) {
				// As in removeBacklogRank, the loop ends at the removal so the iterator is not
				// advanced over the changed set.
				sprintRanks.remove(sr);
				return;
			}
		}
	}

	public Set<Relationship> getRelationships() {
		return relationships;
	}

	public void setRelationships(Set<Relationship> relationships) {
		this.relationships = relationships;
	}

	private Relationship getParentRelationship(String projectId) {
		for (Relationship rr : relationships) {
			// The constant is on the left, so a null type id is skipped. projectId must be
			// non-null.
			if (HIERARCHY_PARENT.equals(rr.getRelationshipTypeId()) && projectId.equals(rr.getProjectId()))
				return rr;
		}
		return null;
	}

	/**
	 * The id of the parent requirement in the given project's hierarchy, or null for a root.
	 */
	public String getParentRequirementId(String projectId) {
		Relationship rr = getParentRelationship(projectId);
		return (rr == null) ? null : rr.getRelatedRequirementId();
	}

	/**
	 * Sets the leaf flag of this requirement's parent link in the given project.
	 */
	public void setLeafNodeFlagForParentHierarchy(String projectId, boolean leafNodeFlag) {
		Relationship rr = getParentRelationship(projectId);
		// A root in that project has no parent link, so nothing changes.
		if (rr != null)
			rr.setLeaf(leafNodeFlag);
	}

	/**
	 * Cuts the attributes to their column lengths before a save. Size and business value keep
	 * their leading digits.
	 */
	public void truncateAttributes() {
		name = truncate(name, NAME_MAX_LENGTH);
		acceptancecriteria = truncate(acceptancecriteria, ACCEPTANCECRITERIA_MAX_LENGTH);
		acceptedby = truncate(acceptedby, ACCEPTEDBY_MAX_LENGTH);
		confidence = truncate(confidence, CONFIDENCE_MAX_LENGTH);
		externalref = truncate(externalref, EXTERNALREFERENCE_MAX_LENGTH);
		status = truncate(status, STATUS_MAX_LENGTH);
		submittedby = truncate(submittedby, SUBMITTEDBY_MAX_LENGTH);
		// Keeps the first five characters of the digits. For example, 1234567 becomes 12345, and
		// -123456 becomes -1234, because the sign counts as a character.
		if (size != null)
			size = Integer.valueOf(truncate(size.toString(), SIZE_MAX_LENGTH));
		// Ten characters, so 12345678901 becomes 1234567890.
		if (businessvalue != null)
			businessvalue = Long.valueOf(truncate(businessvalue.toString(), BUSINESSVALUE_MAX_LENGTH));
	}

	private static String truncate(String attr, int maxLength) {
		// Null passes through. A string at or under the limit is returned unchanged.
		return (attr != null && attr.length() > maxLength) ? attr.substring(0, maxLength) : attr;
	}

	/**
	 * Compares by id when this requirement has one, otherwise by name.
	 */
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Requirement)) return false;
		if (this == obj) return true;

		Requirement req = (Requirement) obj;
		// Only this object's id is checked, so an other requirement without an id is unequal to
		// one with an id. Without an id, name must be non-null.
		if (getId() != null)
			return getId().equals(req.getId());
		return getName().equals(req.getName());
	}

	/**
	 * Kept consistent with equals: id when present, otherwise name.
	 */
	public int hashCode() {
		if (id != null)
			return id.hashCode();
		return (name == null) ? 0 : name.hashCode();
	}

	public String toString() {
		return "Requirement (id=" + id + "name=" + name + "status=" + status + "size=" + size
			+ "committed=" + committed + "owner=" + owner + ")";
	}

	/**
	 * One link of the requirement to a related requirement in a project (T_RequirementRelationship).
	 */
	public static class Relationship implements Serializable {

		static final long serialVersionUID = 1L;

		private String relatedRequirementId;
		private String projectId;
		private String relationshipTypeId;
		/**
		 * A new link counts as a leaf until setLeafNodeFlagForParentHierarchy clears it.
		 */
		private boolean leaf = true;

		public String getRelatedRequirementId() {
			return relatedRequirementId;
		}

		public void setRelatedRequirementId(String relatedRequirementId) {
			this.relatedRequirementId = relatedRequirementId;
		}

		public String getProjectId() {
			return projectId;
		}

		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}

		public String getRelationshipTypeId() {
			return relationshipTypeId;
		}

		public void setRelationshipTypeId(String relationshipTypeId) {
			this.relationshipTypeId = relationshipTypeId;
		}

		public boolean isLeaf() {
			return leaf;
		}

		public void setLeaf(boolean leaf) {
			this.leaf = leaf;
		}

		public boolean equals(Object obj) {
			if (!(obj instanceof Relationship)) return false;
			Relationship rr = (Relationship) obj;
			// String.valueOf turns a null into "null", so two null fields compare equal without a
			// separate null check.
			return String.valueOf(relatedRequirementId).equals(String.valueOf(rr.relatedRequirementId))
				&& String.valueOf(projectId).equals(String.valueOf(rr.projectId))
				&& String.valueOf(relationshipTypeId).equals(String.valueOf(rr.relationshipTypeId));
		}

		public int hashCode() {
			// Nulls also become "null" here, matching equals. The "|" separator keeps "a"+"bc"
			// apart from "ab"+"c".
			return (relatedRequirementId + "|" + projectId + "|" + relationshipTypeId).hashCode();
		}
	}
}
