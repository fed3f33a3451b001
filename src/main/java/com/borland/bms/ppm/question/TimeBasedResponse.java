/*
 * Describes the time-based layout of a question's response: the interval type, the type and date
 * of the first and last cells, and a specified cell count, all kept as strings. The two cell dates
 * are stored as text through DateFormatUtil and turned back into Date objects on every read, so
 * callers deal in Date while the fields hold formatted strings.
 */
package com.borland.bms.ppm.question;

import com.borland.bms.common.util.DateFormatUtil;

import java.util.Date;

public class TimeBasedResponse
  {

  protected String questionId;
  protected String intervalType;
  protected String firstCellType;
  protected String firstCellDate;
  protected String lastCellType;
  protected String lastCellDate;
  protected String specifiedCells;


  public TimeBasedResponse()
    {
    this.questionId = null;
    this.intervalType = null;
    this.firstCellType = null;
    this.firstCellDate = null;
    this.lastCellType = null;
    this.lastCellDate = null;
    this.specifiedCells = null;
    }


  public String getQuestionId()
    {
    return this.questionId;
    }


  public void setQuestionId(String questionId)
    {
    this.questionId = questionId;
    }


  public String getIntervalType()
    {
    return this.intervalType;
    }


  public void setIntervalType(String intervalType)
    {
    this.intervalType = intervalType;
    }


  public String getFirstCellType()
    {
    return this.firstCellType;
    }


  public void setFirstCellType(String firstCellType)
    {
    this.firstCellType = firstCellType;
    }


  /**
   * Parses the stored string on each call; a date that was never set, or was set to null, comes
   * back as null.
   */
  public Date getFirstCellDate()
    {
    return stringToDate(firstCellDate);
    }


  public void setFirstCellDate(Date firstCellDate)
    {
    this.firstCellDate = dateToString(firstCellDate);
    }


  public String getLastCellType()
    {
    return this.lastCellType;
    }


  public void setLastCellType(String lastCellType)
    {
    this.lastCellType = lastCellType;
    }


  public Date getLastCellDate()
    {
    return stringToDate(lastCellDate);
    }


  public void setLastCellDate(Date lastCellDate)
    {
    this.lastCellDate = dateToString(lastCellDate);
    }


  public String getSpecifiedCells()
    {
    return this.specifiedCells;
    }


  public void setSpecifiedCells(String specifiedCells)
    {
    this.specifiedCells = specifiedCells;
    }


  /**
   * Builds the copy through the public setters, so each cell date makes another trip through
   * stringToDate and dateToString rather than having its stored string copied.
   */
  public Object clone()
    {
    TimeBasedResponse copy = new TimeBasedResponse();
    copy.setIntervalType(getIntervalType());
    copy.setFirstCellType(getFirstCellType());
    copy.setFirstCellDate(getFirstCellDate());
    copy.setLastCellType(getLastCellType());
    copy.setLastCellDate(getLastCellDate());
    copy.setSpecifiedCells(getSpecifiedCells());

    return copy;
    }


  /**
   * Compares fields pairwise with the null-safe helper below; the cell dates are compared as
   * parsed Date values, not as their stored strings.
   */
  public boolean equals(Object o)
    {
    if (o == null) return false;
    TimeBasedResponse m = (TimeBasedResponse) o;
    if (!equals(this.getQuestionId(), m.getQuestionId())) return false;
    if (!equals(this.getIntervalType(), m.getIntervalType())) return false;
    if (!equals(this.getFirstCellType(), m.getFirstCellType())) return false;
    if (!equals(this.getFirstCellDate(), m.getFirstCellDate())) return false;
    if (!equals(this.getLastCellType(), m.getLastCellType())) return false;
    if (!equals(this.getLastCellDate(), m.getLastCellDate())) return false;
    if (!equals(this.getSpecifiedCells(), m.getSpecifiedCells())) return false;

    return true;
    }


  /**
   * Two nulls are equal, a null and a non-null are not, and otherwise the first object's equals
   * decides.
   */
  protected boolean equals(Object o1, Object o2)
    {
    if (o1 == null)
      {
      if (o2 != null) return false;
      return true;
      }
    if (o2 == null) return false;
    return o1.equals(o2);
    }


  private final Date stringToDate(String dateStr)
    {
    // An empty string is treated like null, so no parse is attempted for a blank stored date.
    if (dateStr == null || dateStr.length() == 0)
      {
      return null;
      }
    return DateFormatUtil.parseDate(dateStr);
    }


  private final String dateToString(Date date)
    {
    if (date == null)
      {
      return null;
      }
    return DateFormatUtil.dateToString(date);
    }
  }
