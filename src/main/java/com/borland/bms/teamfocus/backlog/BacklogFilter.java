package com.borland.bms.teamfocus.backlog;

import com.borland.bms.teamfocus.story.Story;

import java.util.HashSet;
import java.util.Set;

/**
 * A filter's goal is to prune a collection of content based on a set of criteria
 * 
 */
public class BacklogFilter {
	String backlogFilterId;
	/**
	 * Stories recorded here by Backlog.deleteStory and deleteAllStories.
	 */
	Set<Story> xStories = new HashSet<Story>();

	/**
	 * @return Returns the idOrNull.
	 */
	public String getBacklogFilterId() {
		return backlogFilterId;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setBacklogFilterId(String id) {
		this.backlogFilterId = id;
	}
	
	/**
	 * Keeps the caller's set itself, so later changes to either are shared.
	 */
	public void setXStories(Set<Story> requirements) {
		this.xStories = requirements;
	}

	public void addXStory(Story requirement) {
		this.xStories.add(requirement);
	}
	
	public void removeXStory(Story requirement) {
		this.xStories.remove(requirement);
	}
	
	/**
	 * A fresh set of ids; stories with equal ids collapse into one entry.
	 */
	public Set<String> getXStoryIds() {
		Set<String> reqIds = new HashSet<String>();
		for (Story req : xStories) {
			reqIds.add(req.getStoryId());
		}
		return reqIds;
	}
	
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof BacklogFilter)) {
			return false;
		} else if (this == obj) {
			return true;
		}
		BacklogFilter blog = (BacklogFilter) obj;
		// Filters without an id are equal only to themselves.
		if (this.getBacklogFilterId() != null) {
			return this.getBacklogFilterId().equals(blog.getBacklogFilterId());
		} else {
			return false;
		}
	}
}
