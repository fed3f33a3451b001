package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.Demand;

import java.util.List;

/**
 * Finds the demands that have an artifact in the given project; with a user id set, only those
 * that user submitted.
 */
public class FindDependencyDemandCommand extends BaseCommand {
  private List<Demand> dependencyDemands;
  private String projectId;
  private String userId;

  public FindDependencyDemandCommand() {}

  public void setProjectId(String projectId){
    this.projectId = projectId;
  }

  /**
   * Leave unset to get every dependent demand of the project. A non-null id narrows the result to
   * demands that user submitted.
   */
  public void setUserId(String userId){
    this.userId = userId;
  }

  @Override
  public void execute(){
    dependencyDemands = GeminiDAOFactory.getDemandDAO().findDependencyDemands(projectId, userId);
  }

  /**
   * Null until execute has run.
   */
  public List<Demand> getDependencyDemands(){
    return dependencyDemands;
  }
}
