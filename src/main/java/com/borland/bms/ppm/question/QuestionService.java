package com.borland.bms.ppm.question;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Access to questions, project responses, summaries and time-based response layouts. Questions are
 * looked up by id or by tag.
 */
public abstract interface QuestionService
  {
  void saveProjectQuestionResponse(String questionResponseId, String questionId, String projectId, String questionType);


  List<Question> getAllQuestions();

  List<Question> getAllQuestions(String tag);


  Question getQuestion(String questionId);


  void saveQuestion(Question question);


  Collection<QuestionResponse> getProjectResponses(String projectId);


  Collection<QuestionResponse> getProjectResponses(String projectId, String tag);


  Collection<QuestionResponse> getLatestProjectResponses(String projectId);


  void removeQuestion(Question question);


  void removeQuestion(String questionId);


  QuestionResponse getQuestionResponse(String projectId, String questionId, String resourceId);


  QuestionResponseSummary getQuestionResponseSummary(String projectId, String questionId);


  int getNumberOfQuestionAttachments(String questionId, String projectId);


  TimeBasedResponse getTimeBasedResponse(String questionId);


  /**
   * Builds the cells covering firstDate to lastDate for the given interval type, with
   * firstDateOffset shifting where the first cell starts.
   */
  List<TimeBasedResponseCell> getCleanTBRCellList(Date firstDate, Date lastDate, String intervalType, int firstDateOffset);


  List<QuestionCustomResponse> getCustomResponses(String projectId);


  void saveCustomResponses(String projectId, List<QuestionCustomResponse> customResponses);
  }
