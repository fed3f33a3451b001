/*
 * Holds one project's core fields and the users it has in six roles, plus helpers that turn it
 * into and out of a single XML element. Each role is a set of relation objects built from the
 * project id and a user id. The public methods take and return plain user id lists, while shared
 * private helpers (addUser, setUsers, removeUser, userIds, hasUser) do the work for every role.
 * setId pushes a new id into each relation already held, and clone rebuilds the role sets so the
 * copy owns its own relations. Money fields are stored as bare amounts and wrapped again on read.
 */
package com.borland.bms.ppm.project;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.project.util.ProjectSaxHandler;
import com.borland.bms.ppm.project.util.ProjectUtil;
import com.borland.bms.teamfocus.task.ResourceStatus;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * A project (investment) with its core data and the users attached to it in each role.
 * <p>
 * A null value means "not given": a project parsed from XML carries only the fields the XML
 * names, and an update copies only the non-null ones. The same holds for the role lists, whose
 * getters return null until a list was set or loaded.
 */
public class Project implements Cloneable, java.io.Serializable {

	/**
	 * Statuses of a resource assigned to a task, with their stored ids.
	 */
	public enum RESOURCE_STATUS {
		/**
		 * fromResourceStatusId matches these ids exactly, so changing an id string changes which
		 * stored value maps to which constant.
		 */
		PLANNING_STATUS("000000000001"), REQUESTED_STATUS("000000000002"), ASSIGNED_STATUS("000000000003"), REJECTED_STATUS(
				"000000000004");

		private final String resourceStatusId;

		private RESOURCE_STATUS(String resourceStatusId) {
			this.resourceStatusId = resourceStatusId;
		}

		public String getResourceStatusId() {
			return resourceStatusId;
		}

		/**
		 * @throws IllegalArgumentException when no status has this id
		 */
		public static RESOURCE_STATUS fromResourceStatusId(String resourceStatusId) {
			// Linear search over the four constants. equals is called on the constant's id, so a
			// null id matches nothing and reaches the exception.
			for (RESOURCE_STATUS status : values()) {
				if (status.resourceStatusId.equals(resourceStatusId)) {
					return status;
				}
			}
			throw new IllegalArgumentException("Unknown resource status id: " + resourceStatusId);
		}

		/**
		 * The display name of the status in the given list, or an empty string when the list does
		 * not hold it.
		 */
		public static String getResourceStatusName(List<ResourceStatus> resourceStatuses, RESOURCE_STATUS status) {
			for (ResourceStatus rs : resourceStatuses) {
				// The first entry with a matching id wins; later entries with the same id are
				// ignored.
				if (status.resourceStatusId.equals(rs.getStatusId())) {
					return StringUtil.nullToEmpty(rs.getStatusName());
				}
			}
			return "";
		}
	}

	/**
	 * How the completion percentage of the project is obtained; stored by name.
	 */
	public enum PERCENTAGE_MODEL {
		Manual, Computed, Averaged, Weighted
	}

	/**
	 * The reserved project type ids.
	 */
	public static final class ProjectType {
		public static final String TEAM = "900000000001";
		public static final String RELEASE = "900000000003";

		private ProjectType() {
		}

		/**
		 * Compares with the constant on the left, so a null type gives false instead of throwing.
		 */
		public static boolean isTeam(String type) {
			return TEAM.equals(type);
		}

		public static boolean isRelease(String type) {
			return RELEASE.equals(type);
		}
	}

	/**
	 * The process ids a project can follow.
	 */
	public static final class Process {
		public static final String AGILE = "ALMProcess|000000000001|000000000001";

		private Process() {
		}

		/**
		 * Compares with the constant on the left, so a null process id gives false.
		 */
		public static boolean isAgile(String processId) {
			return AGILE.equals(processId);
		}
	}

	private String id;
	private String name;
	/** The description's body in T_ProjectDescription: one at most. */
	private List<String> descriptions = new ArrayList<String>();
	private String department;
	private String group;
	private String type;
	private String status;
	private String lastDiscussion;
	private String requestorId;
	private Date requestDate;
	private Date plannedCompletionDate;
	private Date startDate;
	/**
	 * The money-valued fields are kept as BigDecimal amounts; their getters and setters convert
	 * through toMoney and toAmount.
	 */
	private BigDecimal plannedCost;
	private BigDecimal spentCost;
	private BigDecimal plannedManHours;
	private BigDecimal spentManHours;
	private String timesheetModel;
	private String timeStamp;
	private Date baseLineStartDate;
	private Date baseLinePlannedCompletionDate;
	private BigDecimal baseLinePlannedCost;
	private BigDecimal baseLinePlannedManHours;
	private String forcedHealth;
	private String pcOverride;
	private String scOverride;
	private String pmOverride;
	private String smOverride;
	private String cdOverride;
	private String sdOverride;
	private String externalId;
	/**
	 * The calendars start as empty strings, not null, so convertToXml writes them even when never
	 * set, unlike the other text fields.
	 */
	private String tdCalendar = "";
	private String tsCalendar = "";
	private String currency;
	/** Comma separated resource status ids. */
	private String resourceRollupStatusList;
	private String processId;
	private String syncData;
	private BigDecimal percentage;
	private String percentageModel;

	/**
	 * Each role set stays null until a user is added or a list is set, and that null is what makes
	 * the role getters return null for "not given".
	 */
	private Set<ProjectMember> members;
	private Set<ProjectSubmittedTo> submittedTos;
	private Set<ProjectManager> managers;
	private Set<ProjectSponsor> sponsors;
	private Set<ProjectOwner> owners;
	private Set<ProjectNotificationRecipient> notificationRecipients;

	// Not persisted: set by the client for a new request, or by the XML parser.
	private List<String> questionIds;
	private List<String> responses;
	/**
	 * Set only by the clear methods and reset by the matching setters. convertToXml uses them to
	 * tell a cleared date from one that was never given.
	 */
	private boolean clearPlannedCompletionDate;
	private boolean clearStartDate;

	public String getId() {
		return id;
	}

	/**
	 * Also re-keys the users attached to the project, so they follow an id assigned on save.
	 */
	public void setId(String id) {
		this.id = id;
		// The relations are updated in place and a role that is still null is skipped. Relations
		// added later take the id from the field at the time they are added.
		setProjectId(members);
		setProjectId(submittedTos);
		setProjectId(managers);
		setProjectId(sponsors);
		setProjectId(owners);
		setProjectId(notificationRecipients);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		// Only the first entry is ever read, and setDescription keeps the list at zero or one
		// entry.
		return descriptions.isEmpty() ? null : descriptions.get(0);
	}

	public void setDescription(String description) {
		// Clearing first means that a null description removes the old one instead of leaving it.
		descriptions.clear();
		if (description != null) {
			descriptions.add(description);
		}
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLastDiscussion() {
		return lastDiscussion;
	}

	public void setLastDiscussion(String lastDiscussion) {
		this.lastDiscussion = lastDiscussion;
	}

	public String getRequestorId() {
		return requestorId;
	}

	public void setRequestorId(String requestorId) {
		this.requestorId = requestorId;
	}

	public Date getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(Date requestDate) {
		this.requestDate = requestDate;
	}

	public Date getPlannedCompletionDate() {
		return plannedCompletionDate;
	}

	public void setPlannedCompletionDate(Date plannedCompletionDate) {
		this.plannedCompletionDate = plannedCompletionDate;
		// Setting a date, even null, cancels an earlier clear, so only clearPlannedCompletionDate
		// produces the _NOTSET_ marker in the XML.
		this.clearPlannedCompletionDate = false;
	}

	/**
	 * Removes the date and records that it was removed on purpose, which a null date alone does
	 * not tell.
	 */
	public void clearPlannedCompletionDate() {
		this.plannedCompletionDate = null;
		this.clearPlannedCompletionDate = true;
	}

	public boolean isClearPlannedCompletionDate() {
		return clearPlannedCompletionDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
		// As with the planned completion date, any set cancels an earlier clearStartDate.
		this.clearStartDate = false;
	}

	/**
	 * Removes the date and records that it was removed on purpose.
	 */
	public void clearStartDate() {
		this.startDate = null;
		this.clearStartDate = true;
	}

	public boolean isClearStartDate() {
		return clearStartDate;
	}

	public Money getPlannedCost() {
		// Only the amount is kept, and a new Money is built on each call, so changes to the
		// returned object are not stored back.
		return toMoney(plannedCost);
	}

	public void setPlannedCost(Money plannedCost) {
		// A null Money stores null, which convertToXml then leaves out.
		this.plannedCost = toAmount(plannedCost);
	}

	public Money getSpentCost() {
		return toMoney(spentCost);
	}

	public void setSpentCost(Money spentCost) {
		this.spentCost = toAmount(spentCost);
	}

	public BigDecimal getPlannedManHours() {
		return plannedManHours;
	}

	public void setPlannedManHours(BigDecimal plannedManHours) {
		this.plannedManHours = plannedManHours;
	}

	public BigDecimal getSpentManHours() {
		return spentManHours;
	}

	public void setSpentManHours(BigDecimal spentManHours) {
		this.spentManHours = spentManHours;
	}

	public String getTimesheetModel() {
		return timesheetModel;
	}

	public void setTimesheetModel(String timesheetModel) {
		this.timesheetModel = timesheetModel;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public Date getBaseLineStartDate() {
		return baseLineStartDate;
	}

	public void setBaseLineStartDate(Date baseLineStartDate) {
		this.baseLineStartDate = baseLineStartDate;
	}

	public Date getBaseLinePlannedCompletionDate() {
		return baseLinePlannedCompletionDate;
	}

	public void setBaseLinePlannedCompletionDate(Date baseLinePlannedCompletionDate) {
		this.baseLinePlannedCompletionDate = baseLinePlannedCompletionDate;
	}

	public Money getBaseLinePlannedCost() {
		return toMoney(baseLinePlannedCost);
	}

	public void setBaseLinePlannedCost(Money baseLinePlannedCost) {
		this.baseLinePlannedCost = toAmount(baseLinePlannedCost);
	}

	public BigDecimal getBaseLinePlannedManHours() {
		return baseLinePlannedManHours;
	}

	public void setBaseLinePlannedManHours(BigDecimal baseLinePlannedManHours) {
		this.baseLinePlannedManHours = baseLinePlannedManHours;
	}

	/** Empty when no health is forced; the health update compares it without a null check. */
	public String getForcedHealth() {
		// convertToXml reads the field, not this getter, so a null health is still left out of the
		// XML.
		return forcedHealth == null ? "" : forcedHealth;
	}

	public void setForcedHealth(String forcedHealth) {
		this.forcedHealth = forcedHealth;
	}

	public String getPCOverride() {
		return pcOverride;
	}

	public void setPCOverride(String pcOverride) {
		this.pcOverride = pcOverride;
	}

	public String getSCOverride() {
		return scOverride;
	}

	public void setSCOverride(String scOverride) {
		this.scOverride = scOverride;
	}

	public String getPMOverride() {
		return pmOverride;
	}

	public void setPMOverride(String pmOverride) {
		this.pmOverride = pmOverride;
	}

	public String getSMOverride() {
		return smOverride;
	}

	public void setSMOverride(String smOverride) {
		this.smOverride = smOverride;
	}

	public String getCDOverride() {
		return cdOverride;
	}

	public void setCDOverride(String cdOverride) {
		this.cdOverride = cdOverride;
	}

	public String getSDOverride() {
		return sdOverride;
	}

	public void setSDOverride(String sdOverride) {
		this.sdOverride = sdOverride;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getTDCalendar() {
		return tdCalendar;
	}

	public void setTDCalendar(String tdCalendar) {
		this.tdCalendar = tdCalendar;
	}

	public String getTSCalendar() {
		return tsCalendar;
	}

	public void setTSCalendar(String tsCalendar) {
		this.tsCalendar = tsCalendar;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * The resource statuses whose figures roll up to the project; null when not given.
	 */
	public Set<RESOURCE_STATUS> getResourceRollupStatusList() {
		// Null is passed through as "not given"; a stored string is parsed, blank items are
		// skipped and the rest are trimmed.
		if (resourceRollupStatusList == null) {
			return null;
		}
		Set<RESOURCE_STATUS> statuses = new LinkedHashSet<RESOURCE_STATUS>();
		for (String statusId : StringUtil.csvStringToList(resourceRollupStatusList)) {
			if (StringUtil.isNotBlank(statusId)) {
				// An id that matches no status throws IllegalArgumentException, so one bad stored
				// id fails the whole read. The LinkedHashSet keeps the stored order and drops
				// repeats; for example, "000000000003,000000000003" gives one ASSIGNED_STATUS.
				statuses.add(RESOURCE_STATUS.fromResourceStatusId(statusId.trim()));
			}
		}
		return statuses;
	}

	public void setResourceRollupStatusList(Set<RESOURCE_STATUS> statuses) {
		// Null stays null ("not given"). Any set, even an empty one, becomes a CSV string of ids
		// in its iteration order.
		this.resourceRollupStatusList = statuses == null ? null : StringUtil.convertListToCsv(convertToStringList(statuses));
	}

	/**
	 * The ids of the given statuses, in iteration order; empty for null.
	 */
	public static List<String> convertToStringList(Collection<RESOURCE_STATUS> statuses) {
		List<String> ids = new ArrayList<String>();
		if (statuses != null) {
			for (RESOURCE_STATUS status : statuses) {
				ids.add(status.getResourceStatusId());
			}
		}
		return ids;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getSyncData() {
		return syncData;
	}

	public void setSyncData(String syncData) {
		this.syncData = syncData;
	}

	/**
	 * The sync data read as "name|time" items separated by commas; only the first pipe of an item
	 * splits it and items without a pipe are skipped. Null when there is no sync data.
	 */
	public Map<String, String> getSyncDataMap() {
		if (syncData == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		// For example, "a|1,b|2|x,c" gives a=1 and b=2|x, and c is dropped because it has no pipe.
		// A repeated name keeps its last value, and an empty string gives an empty map, not null.
		for (String item : syncData.split(",")) {
			int pipeIndex = item.indexOf('|');
			if (pipeIndex != -1) {
				map.put(item.substring(0, pipeIndex), item.substring(pipeIndex + 1));
			}
		}
		return map;
	}

	public BigDecimal getPercentage() {
		return percentage;
	}

	public void setPercentage(BigDecimal percentage) {
		this.percentage = percentage;
	}

	/**
	 * The name of a PERCENTAGE_MODEL, or another text when given through an update.
	 */
	public String getPercentageModel() {
		return percentageModel;
	}

	public void setPercentageModel(String percentageModel) {
		this.percentageModel = percentageModel;
	}

	public List<String> getQuestionIds() {
		return questionIds;
	}

	public void setQuestionIds(List<String> questionIds) {
		this.questionIds = questionIds;
	}

	/**
	 * The responses to the questions of getQuestionIds, by position.
	 */
	public List<String> getResponses() {
		return responses;
	}

	public void setResponses(List<String> responses) {
		this.responses = responses;
	}

	public boolean isTeam() {
		return ProjectType.isTeam(type);
	}

	public boolean isRelease() {
		return ProjectType.isRelease(type);
	}

	public boolean isAgile() {
		return Process.isAgile(processId);
	}

	/**
	 * An agile project that is neither a team nor a release.
	 */
	public boolean isProduct() {
		// Depends on both processId and type: a team or a release on the agile process is not a
		// product.
		return isAgile() && !isTeam() && !isRelease();
	}

	// Members

	public void addProjectMember(String userId) {
		// The relation takes the project id held at this moment; a later setId updates it. The set
		// is assigned back because addUser creates one when the role was null.
		members = addUser(members, new ProjectMember(id, userId));
	}

	public void setProjectMembers(Collection<String> userIds) {
		// The result is assigned back, so passing null discards the current set, whereas an empty
		// list keeps the set and empties it.
		members = setUsers(members, userIds, ProjectMember::new);
	}

	public boolean removeProjectMember(String userId) {
		// Removes every entry with that user id, not only the first, and reports whether any was
		// removed; a role never given gives false.
		return removeUser(members, userId);
	}

	public void clearProjectMembers() {
		// Empties the set but keeps it non-null. Afterwards getProjectMembers returns an empty
		// list and convertToXml writes the role as _NOTSET_; a null role would be left out
		// instead.
		clearUsers(members);
	}

	public List<String> getProjectMembers() {
		// Null when the role was never given; otherwise a new list of user ids in the set's order.
		return userIds(members);
	}

	public boolean isMember(String userId) {
		// Linear scan comparing user ids with StringUtil.equals; a role never given gives false.
		return hasUser(members, userId);
	}

	// Submitted to

	public void addProjectSubmittedTo(String userId) {
		// Works through the same helpers as the member methods, so the same null and clearing
		// rules apply to every role below.
		submittedTos = addUser(submittedTos, new ProjectSubmittedTo(id, userId));
	}

	public void setProjectSubmittedTos(Collection<String> userIds) {
		submittedTos = setUsers(submittedTos, userIds, ProjectSubmittedTo::new);
	}

	public boolean removeProjectSubmittedTo(String userId) {
		return removeUser(submittedTos, userId);
	}

	public void clearProjectSubmittedTos() {
		clearUsers(submittedTos);
	}

	public List<String> getProjectSubmittedTos() {
		return userIds(submittedTos);
	}

	public boolean isSubmittedTo(String userId) {
		return hasUser(submittedTos, userId);
	}

	// Managers

	public void addProjectManager(String userId) {
		managers = addUser(managers, new ProjectManager(id, userId));
	}

	public void setProjectManagers(Collection<String> userIds) {
		managers = setUsers(managers, userIds, ProjectManager::new);
	}

	public boolean removeProjectManager(String userId) {
		return removeUser(managers, userId);
	}

	public void clearProjectManagers() {
		clearUsers(managers);
	}

	public List<String> getProjectManagers() {
		return userIds(managers);
	}

	public boolean isManager(String userId) {
		return hasUser(managers, userId);
	}

	// Sponsors

	public void addProjectSponsor(String userId) {
		sponsors = addUser(sponsors, new ProjectSponsor(id, userId));
	}

	public void setProjectSponsors(Collection<String> userIds) {
		sponsors = setUsers(sponsors, userIds, ProjectSponsor::new);
	}

	public boolean removeProjectSponsor(String userId) {
		return removeUser(sponsors, userId);
	}

	public void clearProjectSponsor() {
		clearUsers(sponsors);
	}

	public List<String> getProjectSponsors() {
		return userIds(sponsors);
	}

	public boolean isSponsor(String userId) {
		return hasUser(sponsors, userId);
	}

	// Owners

	public void addProjectOwner(String userId) {
		owners = addUser(owners, new ProjectOwner(id, userId));
	}

	public void setProjectOwners(Collection<String> userIds) {
		owners = setUsers(owners, userIds, ProjectOwner::new);
	}

	public boolean removeProjectOwner(String userId) {
		return removeUser(owners, userId);
	}

	public void clearProjectOwner() {
		clearUsers(owners);
	}

	public List<String> getProjectOwners() {
		return userIds(owners);
	}

	public boolean isOwner(String userId) {
		return hasUser(owners, userId);
	}

	// The first user of a role, which T_Project keeps for the SQL that reads one user per role (the
	// view generators): Hibernate stores it from the role's users; a loaded value sets nothing.

	private String getManagerId() {
		// The first relation in set order; for a LinkedHashSet built by this class, that is the
		// first user added or listed.
		return firstUserId(managers);
	}

	private void setManagerId(String managerId) {
	}

	private String getSubmittedToId() {
		return firstUserId(submittedTos);
	}

	private void setSubmittedToId(String submittedToId) {
	}

	private String getSponsorId() {
		return firstUserId(sponsors);
	}

	private void setSponsorId(String sponsorId) {
	}

	private String getOwnerId() {
		return firstUserId(owners);
	}

	private void setOwnerId(String ownerId) {
	}

	// Notification recipients

	public void addProjectNotificationRecipient(String userId) {
		notificationRecipients = addUser(notificationRecipients, new ProjectNotificationRecipient(id, userId));
	}

	public void setProjectNotificationRecipients(Collection<String> userIds) {
		notificationRecipients = setUsers(notificationRecipients, userIds, ProjectNotificationRecipient::new);
	}

	public boolean removeProjectNotificationRecipient(String userId) {
		return removeUser(notificationRecipients, userId);
	}

	public void clearProjectNotificationRecipient() {
		clearUsers(notificationRecipients);
	}

	public List<String> getProjectNotificationRecipients() {
		return userIds(notificationRecipients);
	}

	public boolean isNotificationRecipient(String userId) {
		return hasUser(notificationRecipients, userId);
	}

	private static <R extends ProjectUserRelation> Set<R> addUser(Set<R> relations, R relation) {
		// The set is created lazily on the first add and keeps insertion order. The caller must
		// assign the returned set, because a new one is made when the role was null.
		Set<R> result = relations == null ? new LinkedHashSet<R>() : relations;
		result.add(relation);
		return result;
	}

	/**
	 * Null leaves the role "not given". Otherwise the set is refilled in place, so a set that
	 * Hibernate tracks stays the same instance.
	 */
	private <R extends ProjectUserRelation> Set<R> setUsers(Set<R> relations, Collection<String> userIds,
			BiFunction<String, String, R> factory) {
		if (userIds == null) {
			return null;
		}
		// Each relation is built with the current project id. For example, a current set {u1, u2}
		// with userIds [u3] leaves the same set object holding only u3.
		Set<R> result = relations == null ? new LinkedHashSet<R>() : relations;
		result.clear();
		for (String userId : userIds) {
			result.add(factory.apply(id, userId));
		}
		return result;
	}

	private static boolean removeUser(Set<? extends ProjectUserRelation> relations, String userId) {
		boolean removed = false;
		if (relations != null) {
			// Removing through the iterator allows entries to be dropped during the loop without a
			// ConcurrentModificationException.
			for (Iterator<? extends ProjectUserRelation> it = relations.iterator(); it.hasNext();) {
				if (StringUtil.equals(it.next().getUserId(), userId)) {
					it.remove();
					removed = true;
				}
			}
		}
		return removed;
	}

	private static void clearUsers(Set<? extends ProjectUserRelation> relations) {
		if (relations != null) {
			relations.clear();
		}
	}

	private static List<String> userIds(Set<? extends ProjectUserRelation> relations) {
		if (relations == null) {
			// Returning null keeps the role "not given" for callers and for toXmlList, which then
			// leaves the attribute out.
			return null;
		}
		List<String> userIds = new ArrayList<String>();
		for (ProjectUserRelation relation : relations) {
			userIds.add(relation.getUserId());
		}
		return userIds;
	}

	private static String firstUserId(Set<? extends ProjectUserRelation> relations) {
		// Null for a role that is not given or is empty.
		return relations == null || relations.isEmpty() ? null : relations.iterator().next().getUserId();
	}

	private static boolean hasUser(Set<? extends ProjectUserRelation> relations, String userId) {
		if (relations != null) {
			for (ProjectUserRelation relation : relations) {
				if (StringUtil.equals(relation.getUserId(), userId)) {
					return true;
				}
			}
		}
		return false;
	}

	private void setProjectId(Set<? extends ProjectUserRelation> relations) {
		if (relations != null) {
			for (ProjectUserRelation relation : relations) {
				relation.setProjectId(id);
			}
		}
	}

	private static Money toMoney(BigDecimal amount) {
		return amount == null ? null : new Money(amount);
	}

	private static BigDecimal toAmount(Money money) {
		return money == null ? null : money.getAmount();
	}

	/**
	 * A copy whose dates, question lists and role entries are its own, so that changing the copy
	 * (including its id) leaves this project untouched.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly, so each mutable field is replaced below; the Date
		// copies and new lists keep edits to the copy away from this project.
		Project copy = (Project) super.clone();
		copy.requestDate = copyDate(requestDate);
		copy.plannedCompletionDate = copyDate(plannedCompletionDate);
		copy.startDate = copyDate(startDate);
		copy.baseLineStartDate = copyDate(baseLineStartDate);
		copy.baseLinePlannedCompletionDate = copyDate(baseLinePlannedCompletionDate);
		copy.questionIds = questionIds == null ? null : new ArrayList<String>(questionIds);
		copy.responses = responses == null ? null : new ArrayList<String>(responses);
		copy.descriptions = new ArrayList<String>(descriptions);
		// The role sets are nulled first so that setUsers builds new sets; otherwise it would
		// clear and refill the shared ones and change this project's roles as well.
		copy.members = null;
		copy.submittedTos = null;
		copy.managers = null;
		copy.sponsors = null;
		copy.owners = null;
		copy.notificationRecipients = null;
		// A role that is null here stays null in the copy, since the getter gives null and
		// setUsers returns null for it.
		copy.setProjectMembers(getProjectMembers());
		copy.setProjectSubmittedTos(getProjectSubmittedTos());
		copy.setProjectManagers(getProjectManagers());
		copy.setProjectSponsors(getProjectSponsors());
		copy.setProjectOwners(getProjectOwners());
		copy.setProjectNotificationRecipients(getProjectNotificationRecipients());
		return copy;
	}

	private static Date copyDate(Date date) {
		return date == null ? null : new Date(date.getTime());
	}

	/**
	 * The project as one "Project" element whose attributes ProjectSaxHandler reads back. Fields
	 * that are not given are left out; an empty role list and a cleared date are written as
	 * "_NOTSET_", so that reading the XML back clears them.
	 */
	public String convertToXml() {
		StringBuilder xml = new StringBuilder("<Project");
		appendAttribute(xml, "Id", id);
		appendAttribute(xml, "Name", name);
		appendAttribute(xml, "Department", department);
		appendAttribute(xml, "Group", group);
		appendAttribute(xml, "Type", type);
		appendAttribute(xml, "Status", status);
		appendAttribute(xml, "LastDiscussion", lastDiscussion);
		appendAttribute(xml, "RequestorId", requestorId);
		// Role lists are written as comma-separated user ids; a null role is left out, and an
		// empty role becomes _NOTSET_.
		appendAttribute(xml, "SponsorId", toXmlList(getProjectSponsors()));
		appendAttribute(xml, "SubmittedToId", toXmlList(getProjectSubmittedTos()));
		appendAttribute(xml, "ManagerId", toXmlList(getProjectManagers()));
		appendAttribute(xml, "OwnerId", toXmlList(getProjectOwners()));
		appendAttribute(xml, "MembersId", toXmlList(getProjectMembers()));
		appendAttribute(xml, "NotificationRecipientList", toXmlList(getProjectNotificationRecipients()));
		// The request and baseline dates pass false, so a null value for them is always left out;
		// only the planned completion and start dates can write _NOTSET_.
		appendAttribute(xml, "RequestDate", toXmlDate(requestDate, false));
		appendAttribute(xml, "PlannedCompletionDate", toXmlDate(plannedCompletionDate, clearPlannedCompletionDate));
		appendAttribute(xml, "StartDate", toXmlDate(startDate, clearStartDate));
		// toPlainString avoids exponent notation; for example, an amount of 1E+3 is written as
		// 1000.
		appendAttribute(xml, "PlannedCost", toXmlNumber(plannedCost));
		appendAttribute(xml, "SpentCost", toXmlNumber(spentCost));
		appendAttribute(xml, "PlannedManHours", toXmlNumber(plannedManHours));
		appendAttribute(xml, "SpentManHours", toXmlNumber(spentManHours));
		appendAttribute(xml, "TimesheetModel", timesheetModel);
		appendAttribute(xml, "TimeStamp", timeStamp);
		appendAttribute(xml, "BaseLineStartDate", toXmlDate(baseLineStartDate, false));
		appendAttribute(xml, "BaseLinePlannedCompletionDate", toXmlDate(baseLinePlannedCompletionDate, false));
		appendAttribute(xml, "BaseLinePlannedCost", toXmlNumber(baseLinePlannedCost));
		appendAttribute(xml, "BaseLinePlannedManHours", toXmlNumber(baseLinePlannedManHours));
		appendAttribute(xml, "ForcedHealth", forcedHealth);
		appendAttribute(xml, "PCOverride", pcOverride);
		appendAttribute(xml, "SCOverride", scOverride);
		appendAttribute(xml, "PMOverride", pmOverride);
		appendAttribute(xml, "SMOverride", smOverride);
		appendAttribute(xml, "CDOverride", cdOverride);
		appendAttribute(xml, "SDOverride", sdOverride);
		appendAttribute(xml, "ExternalId", externalId);
		appendAttribute(xml, "TDCalendar", tdCalendar);
		appendAttribute(xml, "TSCalendar", tsCalendar);
		appendAttribute(xml, "Currency", currency);
		// Written as the raw stored CSV, not rebuilt from the status set.
		appendAttribute(xml, "ResourceRollupStatusList", resourceRollupStatusList);
		appendAttribute(xml, "ProcessId", processId);
		appendAttribute(xml, "SyncData", syncData);
		// The description, percentage, percentage model, question ids and responses are not
		// written by this method, so they cannot be read back from this XML.
		return xml.append("/>").toString();
	}

	private static void appendAttribute(StringBuilder xml, String name, String value) {
		if (value != null) {
			// Each value goes through ProjectUtil.encode before it is placed between double
			// quotes.
			xml.append(' ').append(name).append("=\"").append(ProjectUtil.encode(value)).append('"');
		}
	}

	private static String toXmlList(List<String> userIds) {
		if (userIds == null) {
			return null;
		}
		return userIds.isEmpty() ? "_NOTSET_" : StringUtil.convertListToCsv(userIds);
	}

	private static String toXmlDate(Date date, boolean cleared) {
		if (date == null) {
			// A cleared date writes _NOTSET_, and a date never given writes nothing.
			return cleared ? "_NOTSET_" : null;
		}
		return DateFormatUtil.dateToString(date);
	}

	private static String toXmlNumber(BigDecimal number) {
		return number == null ? null : number.toPlainString();
	}

	/**
	 * Builds a new project from XML written like convertToXml's.
	 *
	 * @throws IllegalArgumentException when the text is not well-formed XML
	 */
	public static Project convertXmlToProject(String xml) {
		Project project = new Project();
		// The handler fills the project handed to it, so the object returned here is the one the
		// handler wrote into.
		ProjectSaxHandler handler = new ProjectSaxHandler();
		handler.setProject(project);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Input containing a DOCTYPE declaration is rejected. If the parser does not support
			// this feature, setFeature throws inside the try, which also ends in
			// IllegalArgumentException.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		} catch (Exception e) {
			// Every failure, including parser setup, is rethrown as IllegalArgumentException with
			// the whole XML text in the message and the cause kept.
			throw new IllegalArgumentException("Invalid project xml: " + xml, e);
		}
		return project;
	}

	/**
	 * Projects are equal when they have the same id; a project without an id equals only itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A project without an id is never equal to another object, even one that also lacks an
		// id. The other side's id is read through getId.
		if (!(obj instanceof Project) || id == null) {
			return false;
		}
		return id.equals(((Project) obj).getId());
	}

	@Override
	public int hashCode() {
		// Matches equals: with no id the identity hash is used, so a project placed in a HashSet
		// before setId is called hashes differently afterwards.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	@Override
	public String toString() {
		return "Project (Id=" + id + ", Name=" + name + ")";
	}
}
