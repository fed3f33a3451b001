package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandQuestion;

import java.util.List;

/**
 *This class <{GetAllDemandQuestionsCommand}> . It acts as a command and follows
 *the command pattern. It gets invoked by the mechanisms defined in the
 *common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 */
public class GetAllDemandQuestionsCommand extends BaseCommand {

	/**
	 * Null until execute runs; needs no input because it loads every question.
	 */
	private List<DemandQuestion> questions;

	public GetAllDemandQuestionsCommand() {};

	public List<DemandQuestion> getDemandQuestions() {
		return questions;
	}

	@Override
	public void execute() {
		// Replaces the list on each execute with all questions from the DAO.
		questions = GeminiDAOFactory.getDemandQuestionDAO().findAll();
	}

};
