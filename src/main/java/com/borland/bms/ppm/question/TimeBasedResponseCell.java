/*
 * Holds one cell of a time-based response: an id, a name, a tooltip, a value and the date range it
 * covers, with null as the default for every field. Its clone and equals work field by field, and
 * the dates are held as Date references rather than as text.
 */
package com.borland.bms.ppm.question;

import java.util.Date;

public class TimeBasedResponseCell
  {
  protected String cellId;
  protected String cellName;
  protected String toolTip;
  protected String cellValue;
  protected Date firstDate;
  protected Date lastDate;


  public TimeBasedResponseCell()
    {
    this.cellId = null;
    this.cellName = null;
    this.toolTip = null;
    this.cellValue = null;
    this.firstDate = null;
    this.lastDate = null;
    }


  public String getCellId()
    {
    return this.cellId;
    }


  public void setCellId(String cellId)
    {
    this.cellId = cellId;
    }


  public String getCellName()
    {
    return this.cellName;
    }


  public void setCellName(String cellName)
    {
    this.cellName = cellName;
    }


  public String getTooltip()
    {
    return this.toolTip;
    }


  public void setTooltip(String toolTip)
    {
    this.toolTip = toolTip;
    }


  public String getCellValue()
    {
    return this.cellValue;
    }


  public void setCellValue(String cellValue)
    {
    this.cellValue = cellValue;
    }


  /**
   * Returns the stored Date itself, so a caller that changes it changes this cell.
   */
  public Date getFirstDate()
    {
    return this.firstDate;
    }


  public void setFirstDate(Date firstDate)
    {
    this.firstDate = firstDate;
    }


  public Date getLastDate()
    {
    return this.lastDate;
    }


  public void setLastDate(Date lastDate)
    {
    this.lastDate = lastDate;
    }


  /**
   * The copy gets the same Date instances as this cell, so changing a date object through one cell
   * shows in the other.
   */
  public Object clone()
    {
    TimeBasedResponseCell copy = new TimeBasedResponseCell();
    copy.setCellId(getCellId());
    copy.setCellName(getCellName());
    copy.setTooltip(getTooltip());
    copy.setCellValue(getCellValue());
    copy.setFirstDate(getFirstDate());
    copy.setLastDate(getLastDate());

    return copy;
    }


  public boolean equals(Object o)
    {
    if (o == null) return false;
    TimeBasedResponseCell m = (TimeBasedResponseCell) o;
    if (!equals(this.getCellId(), m.getCellId())) return false;
    if (!equals(this.getCellName(), m.getCellName())) return false;
    if (!equals(this.getTooltip(), m.getTooltip())) return false;
    if (!equals(this.getCellValue(), m.getCellValue())) return false;
    if (!equals(this.getFirstDate(), m.getFirstDate())) return false;
    if (!equals(this.getLastDate(), m.getLastDate())) return false;

    return true;
    }


  /**
   * Null-safe pairwise check with the same rules as in TimeBasedResponse: both null are equal, one
   * null is unequal, and otherwise the first object's equals decides.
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

  }
