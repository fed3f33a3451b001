/*
 * Holds one project's summarized response to one question, keyed by a project and question id pair
 * kept in a nested serializable key object with value-based equality. The project and question id
 * accessors delegate to that key, and setting the formatted summary also derives a numeric value
 * from it when the text parses as a number.
 */
package com.borland.bms.ppm.question;

import com.borland.bms.common.util.StringUtil;

import java.io.Serializable;

public class QuestionResponseSummary
  {
  /**
   * Created eagerly so setProjectId and setQuestionId work on a new instance; after
   * setPrimaryKey(null) those delegating accessors would throw NullPointerException.
   */
  private PrimaryKey primaryKey = new PrimaryKey();
  private String currencyCode = "";
  private String formattedSummary = "";
  private String summary = "";
  private Double numericSummary = null;
  private boolean projectInfoComputed;


  public PrimaryKey getPrimaryKey()
    {
    return primaryKey;
    }


  public void setPrimaryKey(PrimaryKey primaryKey)
    {
    this.primaryKey = primaryKey;
    }


  public String getProjectId()
    {
    return primaryKey.getProjectId();
    }


  public void setProjectId(String projectId)
    {
    primaryKey.setProjectId(projectId);
    }


  public String getQuestionId()
    {
    return primaryKey.getQuestionId();
    }


  public void setQuestionId(String questionId)
    {
    primaryKey.setQuestionId(questionId);
    }


  public String getCurrencyCode()
    {
    return StringUtil.emptyToNull(currencyCode);
    }


  public void setCurrencyCode(String currencyCode)
    {
    this.currencyCode = currencyCode;
    }


  public String getFormattedSummary()
    {
    return StringUtil.emptyToNull(formattedSummary);
    }


  /**
   * Keeps the text as given and refreshes numericSummary from it in the same call, so the two
   * always match. For example, "12.50" gives 12.5, while "12,50" or "" gives null.
   */
  public void setFormattedSummary(String formattedSummary)
    {
    this.formattedSummary = formattedSummary;
    try
      {
      // A null argument gives a null numericSummary without calling parseDouble.
      this.numericSummary = (formattedSummary == null) ? null : Double.valueOf(formattedSummary);
      }
    catch (NumberFormatException nfe)
      {
      this.numericSummary = null; // Is not numeric value
      }
    }


  public String getSummary()
    {
    return StringUtil.emptyToNull(summary);
    }


  public void setSummary(String summary)
    {
    this.summary = summary;
    }


  public boolean isProjectInfoComputed()
    {
    return projectInfoComputed;
    }


  public void setProjectInfoComputed(boolean b)
    {
    projectInfoComputed = b;
    }


  public static class PrimaryKey implements Serializable
    {
    String projectId;
    String questionId;


    public PrimaryKey()
      {
      }


    public PrimaryKey(String projectId, String questionId)
      {
      this.projectId = projectId;
      this.questionId = questionId;
      }


    String getQuestionId()
      {
      return questionId;
      }


    void setQuestionId(String questionId)
      {
      this.questionId = questionId;
      }


    String getProjectId()
      {
      return projectId;
      }


    void setProjectId(String projectId)
      {
      this.projectId = projectId;
      }


    /**
     * Combines the question id and then the project id with the usual multiplier of 31, a null id
     * counting as 0; a key with both ids null hashes to 31 * 31 = 961, and keys that equals
     * accepts always hash alike.
     */
    public int hashCode()
      {
      final int PRIME = 31;
      int result = 1;
      result = PRIME * result + ((questionId == null) ? 0 : questionId.hashCode());
      result = PRIME * result + ((projectId == null) ? 0 : projectId.hashCode());
      return result;
      }


    public boolean equals(Object obj)
      {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      // Compares exact runtime classes, so an instance of a subclass is never equal to a plain
      // PrimaryKey even with the same ids.
      if (getClass() != obj.getClass())
        return false;
      final PrimaryKey other = (PrimaryKey) obj;
      if (projectId == null)
        {
        if (other.projectId != null)
          return false;
        }
      else if (!projectId.equals(other.projectId))
        return false;
      if (questionId == null)
        {
        if (other.questionId != null)
          return false;
        }
      else if (!questionId.equals(other.questionId))
        return false;
      return true;
      }
    }
  }
