/*
 * Places an existing task, given by taskId in release releaseId, beneath the component of the
 * story given by storyId. If no StoryTask exists for the story, execute returns and nothing moves.
 */
package com.borland.gemini.agiletask.command;

import com.borland.gemini.agiletask.data.StoryTask;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

public class ReassignTaskToStoryCommand extends BaseCommand
{
	private String releaseId = null;
	private String sprintId = null;
	private String storyId = null;
	private String taskId = null;

	public void setReleaseId(String releaseId)
	{
		this.releaseId = releaseId;
	}

	public void setSprintId(String sprintId)
	{
		this.sprintId = sprintId;
	}

	public void setStoryId(String storyId)
	{
		this.storyId = storyId;
	}

	public void setTaskId(String taskId)
	{
		this.taskId = taskId;
	}

	public void execute()
	{
		StoryTask storyTask = GeminiDAOFactory.getStoryTaskDAO()
				.findByStoryId(storyId);
		if (storyTask == null) // error
			return;

		// Unlike the story-to-sprint move, the project id here comes from releaseId and not from
		// the StoryTask.
		GeminiDAOFactory.getProjectComponentDAO().addSubtask(releaseId, taskId,
				storyTask.getComponentId());

	}

}
