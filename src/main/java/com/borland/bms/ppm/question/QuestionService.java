package com.borland.bms.ppm.question;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Access to questions, project responses, summaries and time-based response layouts. Questions are
 * looked up by id or by form.
 */
public abstract interface QuestionService
  {
  void saveProjectQuestionResponse(String projectId, String questionId, String userId, String response);


  List<Question> getAllQuestions();

  List<Question> getAllQuestions(String formId);


  Question getQuestion(String questionId);


  void saveQuestion(Question question);


  Collection<QuestionResponse> getProjectResponses(String projectId);


  Collection<QuestionResponse> getProjectResponses(String projectId, String userId);


  Collection<QuestionResponse> getLatestProjectResponses(String projectId);


  void removeQuestion(Question question);


  void removeQuestion(String questionId);


  QuestionResponse getQuestionResponse(String projectId, String questionId, String userId);


  QuestionResponseSummary getQuestionResponseSummary(String projectId, String questionId);


  int getNumberOfQuestionAttachments(String projectId, String questionId);


  TimeBasedResponse getTimeBasedResponse(String questionId);


  /**
   * Builds the cells from firstDate for the given interval type: cells of them, or, when cells is
   * 0, as many as reach lastDate.
   */
  List<TimeBasedResponseCell> getCleanTBRCellList(Date firstDate, Date lastDate, String intervalType, int cells);


  List<QuestionCustomResponse> getCustomResponses(String questionId);


  void saveCustomResponses(String questionId, List<QuestionCustomResponse> customResponses);
  }
