/*
 * Fetches one demand's comments from the comment DAO: callers set the demand id, call execute, and
 * then read the list through getDemandComments.
 */
package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandComment;

import java.util.List;

public class FindDemandCommentsCommand extends BaseCommand {
  private String demandId;
	private List<DemandComment> discussion;

	public FindDemandCommentsCommand() {
	}

  public void setDemandId(String demandId){
    this.demandId = demandId;
  }

  @Override
  public void execute(){
		discussion = GeminiDAOFactory.getDemandCommentDAO().findDemandCommentsById(demandId);

  }

  public List<DemandComment> getDemandComments(){
    // Null until execute has run, because the field has no initial value.
    return discussion;
  }
}
