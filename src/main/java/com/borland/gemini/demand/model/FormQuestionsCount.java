/*
 * A mutable pair that links a form identifier to its question count, with a hash, a null-tolerant
 * comparison helper, a copy and a text form built from those two values.
 */
package com.borland.gemini.demand.model;

/**
 * Demand Form Question Count - used to hold the number of questions
 * on an individual demand form.
 */
public class FormQuestionsCount
{
  private String formId;
  private int questionCount;

  public void setFormId(String formId)
  {
    this.formId = formId;
  }

  public String getFormId()
  {
    return formId;
  }

  public void setQuestionCount(int questionCount)
  {
    this.questionCount = questionCount;
  }

  public int getQuestionCount()
  {
    return questionCount;
  }

  @Override
public int hashCode()
  {
    // Only the form identifier feeds the hash; the count is mixed in only when the identifier is
    // null. For example, with a null identifier and a count of 3, the result is 37*17+3 = 632.
    boolean hasId = false;
    int result = 17;

    if (getFormId() != null)
    {
        hasId = true;
      result = 37 * result + getFormId().hashCode();
    }
    if (!hasId)
    {
      result = 37 * result + getQuestionCount();
    }

    return result;
  }

  /**
   * Two nulls count as equal and a single null counts as unequal; otherwise the result comes from
   * o1.equals(o2).
   */
  public boolean equals(Object o1, Object o2)
  {
    if (o1 == null)
    {
        if (o2 == null)
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    else
    {
        if (o2 == null)
      {
        return false;
      }
    }
    return o1.equals(o2);
  }

  @Override
public Object clone()
  {
    // Creates a new instance and copies both fields across, so later setter calls on either
    // instance leave the other unchanged.
    FormQuestionsCount m = new FormQuestionsCount();

    m.setFormId(getFormId());
    m.setQuestionCount(getQuestionCount());
    return m;
  }

  @Override
public String toString()
  {
    StringBuilder sb = new StringBuilder("FormQuestionsCount ");

    // For form F1 with 5 questions this yields "FormQuestionsCount (FormId=F1(QuestionCount=5)".
    sb.append("(FormId=").append(formId).append("(QuestionCount=").append(questionCount + "").append(")");
    return sb.toString();
  }


}
