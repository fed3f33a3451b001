/*
 * Moves a story's component beneath a sprint's component. Both links are looked up first, the
 * StoryTask by storyId and the SprintTask by sprintId, and if either is missing execute changes
 * nothing.
 */
package com.borland.gemini.agiletask.command;

import com.borland.gemini.agiletask.data.SprintTask;
import com.borland.gemini.agiletask.data.StoryTask;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class ReassignStoryTaskToSprintCommand extends BaseCommand
{
	private String sprintId = null;
	private String storyId = null;

	public void setSprintId(String sprintId)
	{
		this.sprintId = sprintId;
	}

	public void setStoryId(String storyId)
	{
		this.storyId = storyId;
	}

	public void execute()
	{
		StoryTask storyTask = GeminiDAOFactory.getStoryTaskDAO()
				.findByStoryId(storyId);
		SprintTask sprintTask = GeminiDAOFactory.getSprintTaskDAO()
				.findBySprintId(sprintId);

		if (storyTask == null || sprintTask == null) // error
		{
			return;
		}

		// The ids passed are the story's project id, the story's component id and the sprint's
		// component id, in that order.
		GeminiDAOFactory.getProjectComponentDAO().addSubtask(
				storyTask.getProjectId(),
				storyTask.getComponentId(),
				sprintTask.getComponentId());
	}

}
