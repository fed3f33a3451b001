/*
 * Holds one question's settings as strings that start out empty, plus one untyped helper object
 * that starts out null. Each string getter passes its field through StringUtil.emptyToNull, so
 * callers and isEmpty see unset and empty values alike as null, while setters store whatever they
 * are given, null included. equals and hashCode base identity on the question id once it is
 * non-empty, and fall back to object identity when it is not.
 */
package com.borland.bms.ppm.question;

import com.borland.bms.common.util.StringUtil;

public class Question
  {
  protected String questionId;
  protected String responseTypeId;
  protected String responseTypeName;
  protected String responseSummaryTypeId;
  protected String responseSummaryTypeName;
  protected String responseSummaryLabel;
  protected String tag;
  protected String notUsed;
  protected String answeredAbove;
  protected String formatting;
  protected String required;
  protected String readonly;
  protected String hasHtml;
  protected String includeInViews;
  protected Object questionHelper;
  protected String access;
  protected String question;
  protected String questionHtml;
  protected String displayList;
  protected String instructions;


  /**
   * Starts every string at "" rather than null, so a fresh instance reads as null through the
   * getters and isEmpty returns true for it; questionHelper is the one field left null.
   */
  public Question()
    {
    this.questionId = "";
    this.responseTypeId = "";
    this.responseTypeName = "";
    this.responseSummaryTypeId = "";
    this.responseSummaryTypeName = "";
    this.responseSummaryLabel = "";
    this.tag = "";
    this.notUsed = "";
    this.answeredAbove = "";
    this.formatting = "";
    this.required = "";
    this.readonly = "";
    this.hasHtml = "";
    this.includeInViews = "";
    this.questionHelper = null;
    this.access = "";
    this.question = "";
    this.questionHtml = "";
    this.displayList = "";
    this.instructions = "";
    }


  /**
   * Returns false as soon as one of the checked getters yields a value, and true only when every
   * one of them is null. For example, on a fresh instance setTag("x") makes it return false at the
   * getTag check, while setTag("") keeps it true.
   */
  public boolean isEmpty()
    {
    // The getters return null for "", so an unset field reads as null here.
    if (this.getQuestionId() != null) return false;
    if (this.getResponseTypeId() != null) return false;
    if (this.getResponseTypeName() != null) return false;
    if (this.getResponseSummaryTypeId() != null) return false;
    // getSummaryTypeName and getSummaryLabel read responseSummaryTypeName and
    // responseSummaryLabel; the accessor names drop the response prefix.
    if (this.getSummaryTypeName() != null) return false;
    if (this.getSummaryLabel() != null) return false;
    if (this.getTag() != null) return false;
    if (this.getNotUsed() != null) return false;
    if (this.getAnsweredAbove() != null) return false;
    if (this.getFormatting() != null) return false;
    if (this.getRequired() != null) return false;
    if (this.getReadOnly() != null) return false;
    if (this.getAccess() != null) return false;
    if (this.getQuestion() != null) return false;
    if (this.getQuestionHtml() != null) return false;
    if (this.getDisplayList() != null) return false;
    if (this.getInstructions() != null) return false;

    return true;
    }


  public String getQuestionId()
    {
    return StringUtil.emptyToNull(questionId);
    }


  /**
   * Stores the value as given; passing "" makes getQuestionId return null, which takes the
   * question out of id-based equality and hashing.
   */
  public void setQuestionId(String questionId)
    {
    this.questionId = questionId;
    }


  public String getResponseTypeId()
    {
    return StringUtil.emptyToNull(responseTypeId);
    }


  public void setResponseTypeId(String responseTypeId)
    {
    this.responseTypeId = responseTypeId;
    }


  public String getResponseTypeName()
    {
    return StringUtil.emptyToNull(responseTypeName);
    }


  public void setResponseTypeName(String responseTypeName)
    {
    this.responseTypeName = responseTypeName;
    }


  public String getResponseSummaryTypeId()
    {
    return StringUtil.emptyToNull(responseSummaryTypeId);
    }


  public void setResponseSummaryTypeId(String responseSummaryTypeId)
    {
    this.responseSummaryTypeId = responseSummaryTypeId;
    }


  public String getSummaryTypeName()
    {
    return StringUtil.emptyToNull(responseSummaryTypeName);
    }


  public void setSummaryTypeName(String responseSummaryTypeName)
    {
    this.responseSummaryTypeName = responseSummaryTypeName;
    }


  public String getSummaryLabel()
    {
    return StringUtil.emptyToNull(responseSummaryLabel);
    }


  public void setSummaryLabel(String responseSummaryLabel)
    {
    this.responseSummaryLabel = responseSummaryLabel;
    }


  public String getTag()
    {
    return StringUtil.emptyToNull(tag);
    }


  public void setTag(String tag)
    {
    this.tag = tag;
    }


  public String getNotUsed()
    {
    return StringUtil.emptyToNull(notUsed);
    }


  public void setNotUsed(String notUsed)
    {
    this.notUsed = notUsed;
    }


  public String getAnsweredAbove()
    {
    return StringUtil.emptyToNull(answeredAbove);
    }


  public void setAnsweredAbove(String answeredAbove)
    {
    this.answeredAbove = answeredAbove;
    }


  public String getFormatting()
    {
    return StringUtil.emptyToNull(formatting);
    }


  public void setFormatting(String formatting)
    {
    this.formatting = formatting;
    }


  public String getRequired()
    {
    return StringUtil.emptyToNull(required);
    }


  public void setRequired(String required)
    {
    this.required = required;
    }


  public String getReadOnly()
    {
    return StringUtil.emptyToNull(readonly);
    }


  public void setReadOnly(String readonly)
    {
    this.readonly = readonly;
    }


  public String getIncludeInViews()
    {
    return StringUtil.emptyToNull(includeInViews);
    }


  public void setIncludeInViews(String includeInViews)
    {
    this.includeInViews = includeInViews;
    }


  public String getHasHtml()
    {
    return StringUtil.emptyToNull(hasHtml);
    }


  public void setHasHtml(String hasHtml)
    {
    this.hasHtml = hasHtml;
    }


  /**
   * The helper is returned as stored, with no empty-to-null step, and it plays no part in equals
   * or hashCode.
   */
  public Object getQuestionHelper()
    {
    return questionHelper;
    }


  public void setQuestionHelper(Object questionHelper)
    {
    this.questionHelper = questionHelper;
    }


  public String getAccess()
    {
    return StringUtil.emptyToNull(access);
    }


  public void setAccess(String access)
    {
    this.access = access;
    }


  public String getQuestion()
    {
    return StringUtil.emptyToNull(question);
    }


  public void setQuestion(String question)
    {
    this.question = question;
    }


  public String getQuestionHtml()
    {
    return StringUtil.emptyToNull(questionHtml);
    }


  public void setQuestionHtml(String questionHtml)
    {
    this.questionHtml = questionHtml;
    }


  public String getDisplayList()
    {
    return StringUtil.emptyToNull(displayList);
    }


  public void setDisplayList(String displayList)
    {
    this.displayList = displayList;
    }


  public String getInstructions()
    {
    return StringUtil.emptyToNull(instructions);
    }


  public void setInstructions(String instructions)
    {
    this.instructions = instructions;
    }


  /**
   * Two questions are equal when this one's id is non-null and matches the other's id as returned
   * by its getter; otherwise only the same instance is equal, through Object.equals. For example,
   * two separate questions with id "Q1" are equal, while two separate ones with no id are not,
   * even if every other field matches.
   */
  public boolean equals(Object obj)
    {
    if (obj == null) return false;
    if (!(obj instanceof Question)) return false;
    if (this == obj) return true;

    // The cast is reached only after the null and instanceof checks above, so it cannot fail.
    Question other = (Question) obj;
    // The id is read through the getter on both sides, so an empty id on either side counts as
    // absent rather than matching another empty id.
    if ((this.getQuestionId() != null) && (this.getQuestionId().equals(other.getQuestionId())))return true;

    return super.equals(obj);
    }


  /**
   * Mirrors equals: questions that are equal by id share the id string's hash, and id-less
   * questions keep the identity hash that Object.equals pairs with.
   */
  public int hashCode()
    {
    //If QuestionId is not null then use it
    if (this.getQuestionId() != null) return this.getQuestionId().hashCode();

    return super.hashCode();
    }
  }
