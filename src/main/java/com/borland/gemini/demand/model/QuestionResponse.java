package com.borland.gemini.demand.model;

/**
 * One submitted answer to a demand question. A multiple choice question may have several, one
 * per selected choice.
 */
public class QuestionResponse
{
  /**
   * Both fields are final and set only in the constructor, so a response never changes after
   * creation.
   */
  private final String questionId;
  private final String response;

  public QuestionResponse(String questionId, String response)
  {
    this.questionId = questionId;
    this.response = response;
  }

  public String getQuestionId()
  {
    return questionId;
  }

  public String getResponse()
  {
    return response;
  }
}
