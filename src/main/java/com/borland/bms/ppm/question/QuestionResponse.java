/*
 * Holds one user's response text and time stamp for one question of one project, with the three
 * ids kept in a nested PrimaryKey. The outer id getters and setters read and write the key's
 * package-visible fields directly, so they act on whatever key object is currently set.
 * setPrimaryKey stores the key it is given without a check, so the id accessors need that key to
 * be non-null.
 */
package com.borland.bms.ppm.question;

import java.io.Serializable;

/**
 * The response one user gave to one question of one project, keyed by the project, question and
 * user id held in PrimaryKey. The time stamp is a DateFormatUtil date-time string.
 */
public class QuestionResponse
  {
  /**
   * Created up front so the id setters work on a new object before any key is assigned.
   */
  private PrimaryKey primaryKey = new PrimaryKey();
  private String response;
  private String timeStamp;


  public PrimaryKey getPrimaryKey()
    {
    return primaryKey;
    }


  /**
   * Stores the given reference, so later calls to this object's id setters also change the passed
   * key object.
   */
  public void setPrimaryKey(PrimaryKey primaryKey)
    {
    this.primaryKey = primaryKey;
    }


  public String getProjectId()
    {
    return primaryKey.projectId;
    }


  public void setProjectId(String projectId)
    {
    primaryKey.projectId = projectId;
    }


  public String getQuestionId()
    {
    return primaryKey.questionId;
    }


  public void setQuestionId(String questionId)
    {
    primaryKey.questionId = questionId;
    }


  public String getUserId()
    {
    return primaryKey.userId;
    }


  public void setUserId(String userId)
    {
    primaryKey.userId = userId;
    }


  public String getResponse()
    {
    return response;
    }


  public void setResponse(String response)
    {
    this.response = response;
    }


  public String getTimeStamp()
    {
    return timeStamp;
    }


  public void setTimeStamp(String timeStamp)
    {
    this.timeStamp = timeStamp;
    }


  /**
   * Composite key of project, question and user id; null is a value of its own in equals.
   */
  public static class PrimaryKey implements Serializable
    {
    /**
     * Package-visible so the outer class can read and write them without going through the getters
     * and setters.
     */
    String projectId;
    String questionId;
    String userId;


    public PrimaryKey()
      {
      }


    public PrimaryKey(String projectId, String questionId, String userId)
      {
      this.projectId = projectId;
      this.questionId = questionId;
      this.userId = userId;
      }


    public String getProjectId()
      {
      return projectId;
      }


    public void setProjectId(String projectId)
      {
      this.projectId = projectId;
      }


    public String getQuestionId()
      {
      return questionId;
      }


    public void setQuestionId(String questionId)
      {
      this.questionId = questionId;
      }


    public String getUserId()
      {
      return userId;
      }


    public void setUserId(String userId)
      {
      this.userId = userId;
      }


    public int hashCode()
      {
      // With all three ids null the hash is 1, then 31, then 961, then 29791.
      final int PRIME = 31;
      int result = 1;
      result = PRIME * result + ((projectId == null) ? 0 : projectId.hashCode());
      result = PRIME * result + ((questionId == null) ? 0 : questionId.hashCode());
      result = PRIME * result + ((userId == null) ? 0 : userId.hashCode());
      return result;
      }


    public boolean equals(Object obj)
      {
      if (this == obj)
        return true;
      // Compares exact classes rather than using instanceof, so a subclass instance never equals a
      // plain PrimaryKey.
      if (obj == null || getClass() != obj.getClass())
        return false;
      final PrimaryKey other = (PrimaryKey) obj;
      return equals(projectId, other.projectId) && equals(questionId, other.questionId)
          && equals(userId, other.userId);
      }


    /**
     * Two-argument helper, separate from equals(Object), that counts two nulls as equal and a
     * single null as unequal.
     */
    private static boolean equals(String s1, String s2)
      {
      return s1 == null ? s2 == null : s1.equals(s2);
      }
    }
  }
