package com.borland.bms.teamfocus.report.model;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A user of the resource report (T_UserDim), found by userId. The skill class ids and capacity
 * facts are not persisted with the row; the loader keeps them while it runs.
 */
public class UserDim {

	private Integer uId;
	private String userId;
	private String firstName;
	private String lastName;
	private String departmentId;
	private String managerId;
	private String userName;

	/**
	 * The LinkedHashSet keeps the first insertion order and drops repeats. Adding 3, 1 and 3 gives
	 * [3, 1].
	 */
	private Set<Integer> skillClassIds = new LinkedHashSet<Integer>();
	/**
	 * Null until the loader has read the user's capacity facts.
	 */
	private Collection<UserCapacityFact> ucfs;

	/**
	 * Under JavaBeans naming, getUId and setUId describe a property called UId. No equals is
	 * defined, so users compare by identity.
	 */
	public Integer getUId() {
		return uId;
	}

	/**
	 * Sets the row id (C_UId).
	 */
	public void setUId(Integer uId) {
		this.uId = uId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getManagerId() {
		return managerId;
	}

	public void setManagerId(String managerId) {
		this.managerId = managerId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void addSkillClassId(Integer skillClassId) {
		skillClassIds.add(skillClassId);
	}

	/**
	 * The live set is returned, so changes made by a caller show up on this user.
	 */
	public Set<Integer> getSkillClassIds() {
		return skillClassIds;
	}

	public Collection<UserCapacityFact> getUcfs() {
		return ucfs;
	}

	/**
	 * The collection reference is stored as given. A null resets the field to its unread state.
	 */
	public void setUcfs(Collection<UserCapacityFact> ucfs) {
		this.ucfs = ucfs;
	}
}
