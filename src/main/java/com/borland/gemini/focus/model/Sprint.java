/*
 * Holds a sprint's name, description and date range, plus a mutable set of requirement rank
 * entries that callers edit directly or through removeRequirement. Sprints match by id once either
 * one has an id, and by name when neither has one, so unsaved sprints can still be found in hash
 * sets.
 */
package com.borland.gemini.focus.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A sprint of a release, with the requirements committed to it and their ranks.
 */
public class Sprint {

	private String id;
	private String name;
	private String description;
	private Date startDate;
	private Date endDate;

	/**
	 * Entries compare by requirement and rank, so one requirement with two different ranks gives
	 * two entries.
	 */
	private Set<RequirementSprintRank> rankedRequirements = new HashSet<RequirementSprintRank>();

	public Sprint() {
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

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * The live set of ranked requirements.
	 */
	public Set<RequirementSprintRank> getRankedRequirements() {
		return rankedRequirements;
	}

	public void setRankedRequirements(Set<RequirementSprintRank> rankedRequirements) {
		this.rankedRequirements = rankedRequirements;
	}

	/**
	 * Drops the rank entry of the given requirement, if any.
	 */
	public void removeRequirement(Requirement requirement) {
		// Returns right after the removal, so the iterator is never advanced past a change, and
		// only the first matching entry goes.
		for (RequirementSprintRank rank : rankedRequirements) {
			if (rank.getRequirement().equals(requirement)) {
				rankedRequirements.remove(rank);
				return;
			}
		}
	}

	/**
	 * Compares by id when either sprint has one, otherwise by name.
	 */
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Sprint)) return false;
		if (this == obj) return true;

		Sprint sprint = (Sprint) obj;
		// A sprint with id "S1" and an unsaved sprint, both named "Sprint 1", are not equal; two
		// unsaved sprints with that name are.
		if (id != null || sprint.getId() != null)
			return id != null && id.equals(sprint.getId());
		return name.equals(sprint.getName());
	}

	public int hashCode() {
		if (id != null)
			return id.hashCode();
		return (name == null) ? 0 : name.hashCode();
	}

	public String toString() {
		return "Sprint (id=" + id + "name=" + name + "description=" + description
			+ "startDate=" + startDate + "endDate=" + endDate + ")";
	}
}
