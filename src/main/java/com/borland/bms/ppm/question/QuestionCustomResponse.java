package com.borland.bms.ppm.question;

/**
 * One of the answers a question offers: its text, score and icon. A response not yet stored has
 * no id; stored responses are the same response when their ids are equal, whatever their text.
 */
public class QuestionCustomResponse
  {
  private String responseId;
  private String response;
  private String score;
  private String icon;


  public String getResponseId()
    {
    return responseId;
    }


  public void setResponseId(String responseId)
    {
    this.responseId = responseId;
    }


  public String getResponse()
    {
    return response;
    }


  public void setResponse(String response)
    {
    this.response = response;
    }


  public String getScore()
    {
    return score;
    }


  public void setScore(String score)
    {
    this.score = score;
    }


  public String getIcon()
    {
    return icon;
    }


  public void setIcon(String icon)
    {
    this.icon = icon;
    }


  public boolean equals(Object obj)
    {
    if (this == obj)
      return true;
    // With a null id, a response equals only itself, which matches the identity hash used in
    // hashCode.
    if (!(obj instanceof QuestionCustomResponse) || responseId == null)
      return false;
    return responseId.equals(((QuestionCustomResponse) obj).responseId);
    }


  public int hashCode()
    {
    // Assigning an id to a response already held in a hash collection moves its hash. Assign the
    // id before inserting it.
    return responseId == null ? super.hashCode() : responseId.hashCode();
    }
  }
