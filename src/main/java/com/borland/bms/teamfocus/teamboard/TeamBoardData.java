/*
 * Builds an in-memory board for one sprint. Callers set the sprint and its ids, call addStory for
 * each story in the order it should appear, and then call addTask on each returned Story, or on
 * one found again with getStory. Story and Task have package-private constructors, so code outside
 * this package makes them only through addStory and addTask. Their fields are final, and the only
 * thing that grows after construction is a story's task list.
 */
package com.borland.bms.teamfocus.teamboard;

import com.borland.bms.teamfocus.sprint.Sprint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the team board shows of a sprint: the sprint, its stories in rank order and the tasks of
 * each story. Hours and sizes are kept as the text read from the database.
 */
public class TeamBoardData {

	private Sprint sprint;
	private String projectId;
	private String releaseId;
	private String sprintTaskId;
	/**
	 * LinkedHashMap keeps stories in the order they were first added. Re-adding an id replaces the
	 * value but keeps the key's original position, so the new story takes the old one's slot and
	 * the old story, with its tasks, leaves the board.
	 */
	private Map<String, Story> stories = new LinkedHashMap<String, Story>();

	public Sprint getSprint() {
		return sprint;
	}

	public void setSprint(Sprint sprint) {
		this.sprint = sprint;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}

	public String getSprintTaskId() {
		return sprintTaskId;
	}

	public void setSprintTaskId(String sprintTaskId) {
		this.sprintTaskId = sprintTaskId;
	}

	/**
	 * Adds a story after those already added; a story id added again replaces the earlier story.
	 */
	public Story addStory(String storyId, String title, String description, String size, String rank, String status, String displayStatus, String externalRef, String backlogId, String projectId, String storyTaskId) {
		// A new Story always starts with an empty task list, even when it replaces one that
		// already had tasks.
		Story story = new Story(storyId, title, description, size, rank, status, displayStatus, externalRef, backlogId, projectId, storyTaskId);
		stories.put(storyId, story);
		return story;
	}

	/**
	 * Null when the sprint has no story with this id.
	 */
	public Story getStory(String storyId) {
		return stories.get(storyId);
	}

	public Collection<Story> getStories() {
		// This is a live view of the map's values: later addStory calls show up in it, and
		// removing through it removes the story from the board.
		return stories.values();
	}

	/**
	 * A story of the sprint; projectId and storyTaskId name the task that stands for the story.
	 */
	public static class Story {
		private final String storyId;
		private final String title;
		private final String description;
		private final String size;
		private final String rank;
		private final String status;
		private final String displayStatus;
		private final String externalRef;
		private final String backlogId;
		private final String projectId;
		private final String storyTaskId;
		/**
		 * Tasks keep the order of addTask calls, and duplicates are allowed; nothing checks
		 * whether a task id was already added.
		 */
		private List<Task> tasks = new ArrayList<Task>();

		Story(String storyId, String title, String description, String size, String rank, String status, String displayStatus, String externalRef, String backlogId, String projectId, String storyTaskId) {
			this.storyId = storyId;
			this.title = title;
			this.description = description;
			this.size = size;
			this.rank = rank;
			this.status = status;
			this.displayStatus = displayStatus;
			this.externalRef = externalRef;
			this.backlogId = backlogId;
			this.projectId = projectId;
			this.storyTaskId = storyTaskId;
		}

		public void addTask(String taskId, String title, String status, String description, String estimate, String actual, String remaining, String externalId, String ownerId) {
			tasks.add(new Task(taskId, title, status, description, estimate, actual, remaining, externalId, ownerId));
		}

		public List<Task> getTasks() {
			// Returns the list itself, not a copy, so a caller that changes it changes the story.
			return tasks;
		}

		public String getStoryId() {
			return storyId;
		}

		public String getTitle() {
			return title;
		}

		public String getDescription() {
			return description;
		}

		public String getSize() {
			return size;
		}

		public String getRank() {
			return rank;
		}

		public String getStatus() {
			return status;
		}

		public String getDisplayStatus() {
			return displayStatus;
		}

		public String getExternalRef() {
			return externalRef;
		}

		public String getBacklogId() {
			return backlogId;
		}

		public String getProjectId() {
			return projectId;
		}

		public String getStoryTaskId() {
			return storyTaskId;
		}
	}

	/**
	 * A task of a story, with its planned (estimate), spent (actual) and remaining hours.
	 */
	public static class Task {
		private final String taskId;
		private final String title;
		private final String status;
		private final String description;
		/**
		 * The three hour values are strings, so any arithmetic on them has to parse them first.
		 */
		private final String estimate;
		private final String actual;
		private final String remaining;
		private final String externalId;
		private final String ownerId;

		Task(String taskId, String title, String status, String description, String estimate, String actual, String remaining, String externalId, String ownerId) {
			this.taskId = taskId;
			this.title = title;
			this.status = status;
			this.description = description;
			this.estimate = estimate;
			this.actual = actual;
			this.remaining = remaining;
			this.externalId = externalId;
			this.ownerId = ownerId;
		}

		public String getTaskId() {
			return taskId;
		}

		public String getTitle() {
			return title;
		}

		public String getStatus() {
			return status;
		}

		public String getDescription() {
			return description;
		}

		public String getEstimate() {
			return estimate;
		}

		public String getActual() {
			return actual;
		}

		public String getRemaining() {
			return remaining;
		}

		public String getExternalId() {
			return externalId;
		}

		public String getOwnerId() {
			return ownerId;
		}
	}
}
