package com.borland.gemini.agiletask.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

/**
 * The comand to add a release into the projectWBS
 *
 */
public class IncludeReleaseInProjectWBSCommand extends BaseCommand
{
	private String projectId = null;
  private String releaseId = null;
  private String userId = null;
  
	/**
	 * Sets the project whose WBS receives the release
	 * @param projectId
	 */
  public void setProjectId(String projectId) {
      this.projectId = projectId;
  }
  public void setReleaseId(String releaseId) {
    this.releaseId = releaseId;
  }
  public void setUserId(String userId) {
      this.userId = userId;
  }
  
	/**
	 * Executes the command
	 */
  public void execute()
  {
    try {
      // The empty string and "MIRROR_TASKS" are passed to taskOrderChange as given; any exception
      // is printed and swallowed, so callers get no failure signal.
      GeminiDAOFactory.getProjectComponentDAO().taskOrderChange(userId, projectId, "", "MIRROR_TASKS",releaseId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
