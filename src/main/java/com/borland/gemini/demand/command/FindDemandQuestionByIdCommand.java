package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandQuestion;

/**
 * This class <{FindDemandQuestionByIdCommand}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class FindDemandQuestionByIdCommand extends BaseCommand {
	private DemandQuestion question;
	/**
	 * Set through setDemandQuestionId before execute; it is passed to findById unchecked.
	 */
	private String questionId;

	public FindDemandQuestionByIdCommand() {}

  public void setDemandQuestionId(String id){
		this.questionId = id;
  }

	public DemandQuestion getDemandQuestion() {
		return question;
	}

  @Override
  public void execute(){
		// Leaves question null when no question has the given id.
		question = GeminiDAOFactory.getDemandQuestionDAO().findById(questionId);
  }
}
