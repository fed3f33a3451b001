package com.borland.gemini.common.admin.user.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

/**
 * LegaSort is the POJO holding sort settings, keyed by user and view name.
 */
public class LegaSort
{
  /**
   * Shared by every instance; it is filled in on first use by getMetaInfo.
   */
  private static MetaInfo metaInfo = null;

  public void setPrimaryKey(PrimaryKey primaryKey)
  {
    this.primaryKey = primaryKey;
  }

  public PrimaryKey getPrimaryKey()
  {
    return primaryKey;
  }

  /**
   * The constructor replaces this with an empty key; ViewName defaults to "" while UserId stays
   * null.
   */
  protected PrimaryKey primaryKey = null;
  protected String    Attr1; 
  protected String    Flag1; 
  protected String    Attr2; 
  protected String    Flag2; 
  protected String    Attr3; 
  protected String    Flag3; 
  protected String    TaskOwner; 
  protected String    TSTaskOwner; 
  protected String    TSAnchorDate; 
  protected String    ResourceCategory; 
  protected String    ResourceType; 
  protected String    ResourceInterval; 
  protected String    ResourceStartDate; 
  protected String    ResourceEndDate; 
  protected String    ResourceMode; 
  protected String    ResourceNumColumns; 
  protected String    TaskFilterId; 
  protected String    ColumnSelectionId; 
  protected String    TSHideShowNA; 
  protected String    TSHideShowOte; 
  protected String    Global; 

  public static class PrimaryKey implements Serializable
  {
    protected String UserId = null;
    protected String ViewName = "";
    public PrimaryKey() { }
    public PrimaryKey(String UserId, String ViewName) {
      this.UserId = UserId;
      this.ViewName = ViewName;
    }
    public String getUserId() { return UserId; }
    public void setUserId(String UserId) { this.UserId = UserId; }
    public String getViewName() { return ViewName; }
    public void setViewName(String ViewName) { this.ViewName = ViewName; }

    /**
     * Equality is by UserId and ViewName, with null matching only null. The argument must be a
     * PrimaryKey; any other type fails at the cast.
     */
    public boolean equals(Object obj)
    {
      if (obj == null) return false;
      if (this == obj) return true;
      PrimaryKey other = (PrimaryKey) obj;
  
      if (!equals(this.getUserId(), other.getUserId())) 
        return false;  
      if (!equals(this.getViewName(), other.getViewName())) 
        return false;  
        
      return true;
    }
  
    /**
     * Null parts are skipped rather than hashed as zero. With a null UserId and ViewName "A", the
     * result is 37*17 + 65 = 694.
     */
    public int hashCode()
    {
      int result = 17;
      if (getUserId() != null) {
         result = 37*result + getUserId().hashCode(); 
      } 
      if (getViewName() != null) {
         result = 37*result + getViewName().hashCode(); 
      } 
      return result;
    }
  
    /**
     * This is a null-tolerant comparison: two nulls are equal, and one null is unequal to
     * anything.
     */
    protected boolean equals(Object o1, Object o2)
    {
      if (o1 == null) {
        if ( o2 != null) {
            return false;
        } else {
            return true;
        }
      } else {
        if (o2 == null ) 
            return false;
        return o1.equals(o2);
      }
    }
    
    public String toString()
    {
      return (new StringBuilder("LegaSort ")).append("(UserId=").append(getUserId())
         .append("(ViewName=").append(getViewName()).append(")")
        .toString();
    }
  }

  /**
   * Gets MetaInfo for LegaSort
   */
  public static MetaInfo getMetaInfo()
  {
    // The cache is lazy and unsynchronized, so concurrent first calls may each build a MetaInfo,
    // and the last one written is kept.
    if (metaInfo == null) 
        metaInfo = new MetaInfo((new LegaSort().getClass()));
    return metaInfo;
  }

  /**
   * LegaSort constructor
   */
  public LegaSort()
  {
    // Every setting starts as "", so the getters and the equals and hashCode methods see the same
    // empty value as they would for a null.
    Attr1 =  "";    
    Flag1 =  "";    
    Attr2 =  "";    
    Flag2 =  "";    
    Attr3 =  "";    
    Flag3 =  "";    
    TaskOwner =  "";    
    TSTaskOwner =  "";    
    TSAnchorDate =  "";    
    ResourceCategory =  "";    
    ResourceType =  "";    
    ResourceInterval =  "";    
    ResourceStartDate =  "";    
    ResourceEndDate =  "";    
    ResourceMode =  "";    
    ResourceNumColumns =  "";    
    TaskFilterId =  "";    
    ColumnSelectionId =  "";    
    TSHideShowNA =  "";    
    TSHideShowOte =  "";    
    Global =  "";    
    primaryKey = new PrimaryKey();
  }

  /**
   * Gets the UserId field in the model
   */
  public String getUserId()
  {
    // The field is read directly instead of through the key's getter. Either way, this throws if
    // the primary key was set to null.
    return getPrimaryKey().UserId;  
  }

  /**
   * Sets the UserId field in the model
   */
  public void setUserId(String UserId)
  {
    getPrimaryKey().setUserId(UserId);
  }

  /**
   * Gets the ViewName field in the model
   */
  public String getViewName()
  {
    return getPrimaryKey().ViewName;  
  }

  /**
   * Sets the ViewName field in the model
   */
  public void setViewName(String ViewName)
  {
    getPrimaryKey().setViewName(ViewName);
  }

  /**
   * Gets the Attr1 field in the model
   */
  @ColumnWidth(30)
  public String getAttr1()
  {
    // A null stored through the setter is reported as "", so callers never see null from these
    // getters.
    if ( Attr1 == null) return "";
    return Attr1;  
  }

  /**
   * Sets the Attr1 field in the model
   */
  public void setAttr1(String Attr1)
  {
    // Null is accepted here and stored as is; the getter turns it into "".
    this.Attr1 = Attr1;
  }

  /**
   * Gets the Flag1 field in the model
   */
  @ColumnWidth(20)
  public String getFlag1()
  {
    if ( Flag1 == null) return "";
    return Flag1;  
  }

  /**
   * Sets the Flag1 field in the model
   */
  public void setFlag1(String Flag1)
  {
    this.Flag1 = Flag1;
  }

  /**
   * Gets the Attr2 field in the model
   */
  @ColumnWidth(30)
  public String getAttr2()
  {
    if ( Attr2 == null) return "";
    return Attr2;  
  }

  /**
   * Sets the Attr2 field in the model
   */
  public void setAttr2(String Attr2)
  {
    this.Attr2 = Attr2;
  }

  /**
   * Gets the Flag2 field in the model
   */
  @ColumnWidth(20)
  public String getFlag2()
  {
    if ( Flag2 == null) return "";
    return Flag2;  
  }

  /**
   * Sets the Flag2 field in the model
   */
  public void setFlag2(String Flag2)
  {
    this.Flag2 = Flag2;
  }

  /**
   * Gets the Attr3 field in the model
   */
  @ColumnWidth(30)
  public String getAttr3()
  {
    if ( Attr3 == null) return "";
    return Attr3;  
  }

  /**
   * Sets the Attr3 field in the model
   */
  public void setAttr3(String Attr3)
  {
    this.Attr3 = Attr3;
  }

  /**
   * Gets the Flag3 field in the model
   */
  @ColumnWidth(20)
  public String getFlag3()
  {
    if ( Flag3 == null) return "";
    return Flag3;  
  }

  /**
   * Sets the Flag3 field in the model
   */
  public void setFlag3(String Flag3)
  {
    this.Flag3 = Flag3;
  }

  /**
   * Gets the TaskOwner field in the model
   */
  @ColumnWidth(20)
  public String getTaskOwner()
  {
    if ( TaskOwner == null) return "";
    return TaskOwner;  
  }

  /**
   * Sets the TaskOwner field in the model
   */
  public void setTaskOwner(String TaskOwner)
  {
    this.TaskOwner = TaskOwner;
  }

  /**
   * Gets the TSTaskOwner field in the model
   */
  @ColumnWidth(20)
  public String getTSTaskOwner()
  {
    if ( TSTaskOwner == null) return "";
    return TSTaskOwner;  
  }

  /**
   * Sets the TSTaskOwner field in the model
   */
  public void setTSTaskOwner(String TSTaskOwner)
  {
    this.TSTaskOwner = TSTaskOwner;
  }

  /**
   * Gets the TSAnchorDate field in the model
   */
  @ColumnWidth(20)
  public String getTSAnchorDate()
  {
    if ( TSAnchorDate == null) return "";
    return TSAnchorDate;  
  }

  /**
   * Sets the TSAnchorDate field in the model
   */
  public void setTSAnchorDate(String TSAnchorDate)
  {
    this.TSAnchorDate = TSAnchorDate;
  }

  /**
   * Gets the ResourceCategory field in the model
   */
  @ColumnWidth(20)
  public String getResourceCategory()
  {
    if ( ResourceCategory == null) return "";
    return ResourceCategory;  
  }

  /**
   * Sets the ResourceCategory field in the model
   */
  public void setResourceCategory(String ResourceCategory)
  {
    this.ResourceCategory = ResourceCategory;
  }

  /**
   * Gets the ResourceType field in the model
   */
  @ColumnWidth(20)
  public String getResourceType()
  {
    if ( ResourceType == null) return "";
    return ResourceType;  
  }

  /**
   * Sets the ResourceType field in the model
   */
  public void setResourceType(String ResourceType)
  {
    this.ResourceType = ResourceType;
  }

  /**
   * Gets the ResourceInterval field in the model
   */
  @ColumnWidth(20)
  public String getResourceInterval()
  {
    if ( ResourceInterval == null) return "";
    return ResourceInterval;  
  }

  /**
   * Sets the ResourceInterval field in the model
   */
  public void setResourceInterval(String ResourceInterval)
  {
    this.ResourceInterval = ResourceInterval;
  }

  /**
   * Gets the ResourceStartDate field in the model
   */
  @ColumnWidth(20)
  public String getResourceStartDate()
  {
    if ( ResourceStartDate == null) return "";
    return ResourceStartDate;  
  }

  /**
   * Sets the ResourceStartDate field in the model
   */
  public void setResourceStartDate(String ResourceStartDate)
  {
    this.ResourceStartDate = ResourceStartDate;
  }

  /**
   * Gets the ResourceEndDate field in the model
   */
  @ColumnWidth(20)
  public String getResourceEndDate()
  {
    if ( ResourceEndDate == null) return "";
    return ResourceEndDate;  
  }

  /**
   * Sets the ResourceEndDate field in the model
   */
  public void setResourceEndDate(String ResourceEndDate)
  {
    this.ResourceEndDate = ResourceEndDate;
  }

  /**
   * Gets the ResourceMode field in the model
   */
  @ColumnWidth(20)
  public String getResourceMode()
  {
    if ( ResourceMode == null) return "";
    return ResourceMode;  
  }

  /**
   * Sets the ResourceMode field in the model
   */
  public void setResourceMode(String ResourceMode)
  {
    this.ResourceMode = ResourceMode;
  }

  /**
   * Gets the ResourceNumColumns field in the model
   */
  @ColumnWidth(20)
  public String getResourceNumColumns()
  {
    if ( ResourceNumColumns == null) return "";
    return ResourceNumColumns;  
  }

  /**
   * Sets the ResourceNumColumns field in the model
   */
  public void setResourceNumColumns(String ResourceNumColumns)
  {
    this.ResourceNumColumns = ResourceNumColumns;
  }

  /**
   * Gets the TaskFilterId field in the model
   */
  @ColumnWidth(20)
  public String getTaskFilterId()
  {
    if ( TaskFilterId == null) return "";
    return TaskFilterId;  
  }

  /**
   * Sets the TaskFilterId field in the model
   */
  public void setTaskFilterId(String TaskFilterId)
  {
    this.TaskFilterId = TaskFilterId;
  }

  /**
   * Gets the ColumnSelectionId field in the model
   */
  @ColumnWidth(20)
  public String getColumnSelectionId()
  {
    if ( ColumnSelectionId == null) return "";
    return ColumnSelectionId;  
  }

  /**
   * Sets the ColumnSelectionId field in the model
   */
  public void setColumnSelectionId(String ColumnSelectionId)
  {
    this.ColumnSelectionId = ColumnSelectionId;
  }

  /**
   * Gets the TSHideShowNA field in the model
   */
  @ColumnWidth(20)
  public String getTSHideShowNA()
  {
    if ( TSHideShowNA == null) return "";
    return TSHideShowNA;  
  }

  /**
   * Sets the TSHideShowNA field in the model
   */
  public void setTSHideShowNA(String TSHideShowNA)
  {
    this.TSHideShowNA = TSHideShowNA;
  }

  /**
   * Gets the TSHideShowOte field in the model
   */
  @ColumnWidth(20)
  public String getTSHideShowOte()
  {
    if ( TSHideShowOte == null) return "";
    return TSHideShowOte;  
  }

  /**
   * Sets the TSHideShowOte field in the model
   */
  public void setTSHideShowOte(String TSHideShowOte)
  {
    this.TSHideShowOte = TSHideShowOte;
  }

  /**
   * Gets the Global field in the model
   */
  @ColumnWidth(5)
  public String getGlobal()
  {
    if ( Global == null) return "";
    return Global;  
  }

  /**
   * Sets the Global field in the model
   */
  public void setGlobal(String Global)
  {
    this.Global = Global;
  }

  /**
   * Checks if two LegaSort are the same
   */
  public boolean equals(Object obj)
  {
    // When this object has a primary key, only the key decides equality, so two sorts for the same
    // user and view are equal even if every sort setting differs. The field-by-field comparison
    // below runs only when the key has been set to null.
    if (obj == null) return false;
    if (!(obj instanceof LegaSort)) return false;
    if (this == obj) return true;
    LegaSort m = (LegaSort) obj;
    boolean hasId = false;
    // This only checks this side's key. If the other object's key is null, PrimaryKey.equals
    // receives null and returns false.
    if (this.getPrimaryKey() != null) {
        hasId = true;
        if ( !this.getPrimaryKey().equals(m.getPrimaryKey()) )
            return false;
    }
    if (hasId) {
        return true;
    }

    if (!equals(this.getAttr1(), m.getAttr1())) 
      return false;  
    if (!equals(this.getFlag1(), m.getFlag1())) 
      return false;  
    if (!equals(this.getAttr2(), m.getAttr2())) 
      return false;  
    if (!equals(this.getFlag2(), m.getFlag2())) 
      return false;  
    if (!equals(this.getAttr3(), m.getAttr3())) 
      return false;  
    if (!equals(this.getFlag3(), m.getFlag3())) 
      return false;  
    if (!equals(this.getTaskOwner(), m.getTaskOwner())) 
      return false;  
    if (!equals(this.getTSTaskOwner(), m.getTSTaskOwner())) 
      return false;  
    if (!equals(this.getTSAnchorDate(), m.getTSAnchorDate())) 
      return false;  
    if (!equals(this.getResourceCategory(), m.getResourceCategory())) 
      return false;  
    if (!equals(this.getResourceType(), m.getResourceType())) 
      return false;  
    if (!equals(this.getResourceInterval(), m.getResourceInterval())) 
      return false;  
    if (!equals(this.getResourceStartDate(), m.getResourceStartDate())) 
      return false;  
    if (!equals(this.getResourceEndDate(), m.getResourceEndDate())) 
      return false;  
    if (!equals(this.getResourceMode(), m.getResourceMode())) 
      return false;  
    if (!equals(this.getResourceNumColumns(), m.getResourceNumColumns())) 
      return false;  
    if (!equals(this.getTaskFilterId(), m.getTaskFilterId())) 
      return false;  
    if (!equals(this.getColumnSelectionId(), m.getColumnSelectionId())) 
      return false;  
    if (!equals(this.getTSHideShowNA(), m.getTSHideShowNA())) 
      return false;  
    if (!equals(this.getTSHideShowOte(), m.getTSHideShowOte())) 
      return false;  
    if (!equals(this.getGlobal(), m.getGlobal())) 
      return false;  
      
    return true;
  }

  /**
   * Generates a hashcode for LegaSort
   */
  public int hashCode()
  {
    // This mirrors equals: with a key present, the hash comes from the key alone, so equal objects
    // hash alike. For example, with a null UserId and an empty ViewName, the result is 37*17 +
    // (37*17 + 0) = 1258.
    boolean hasId = false;
    int result = 17;
    if (this.getPrimaryKey() != null) {
        hasId = true;
        result = 37*result + getPrimaryKey().hashCode();
    }
    if (hasId) {
        return result;
    }
    // This path is reached only when the primary key is null, so getUserId and getViewName here
    // dereference a null key.
    if (getUserId() != null) {
       result = 37*result + getUserId().hashCode(); 
    } 
    if (getViewName() != null) {
       result = 37*result + getViewName().hashCode(); 
    } 
    // The getters never return null, so each of these checks is always true and every field folds
    // into the hash in declaration order. Reordering the checks changes the hash values.
    if (getAttr1() != null) {
       result = 37*result + getAttr1().hashCode(); 
    } 
    if (getFlag1() != null) {
       result = 37*result + getFlag1().hashCode(); 
    } 
    if (getAttr2() != null) {
       result = 37*result + getAttr2().hashCode(); 
    } 
    if (getFlag2() != null) {
       result = 37*result + getFlag2().hashCode(); 
    } 
    if (getAttr3() != null) {
       result = 37*result + getAttr3().hashCode(); 
    } 
    if (getFlag3() != null) {
       result = 37*result + getFlag3().hashCode(); 
    } 
    if (getTaskOwner() != null) {
       result = 37*result + getTaskOwner().hashCode(); 
    } 
    if (getTSTaskOwner() != null) {
       result = 37*result + getTSTaskOwner().hashCode(); 
    } 
    if (getTSAnchorDate() != null) {
       result = 37*result + getTSAnchorDate().hashCode(); 
    } 
    if (getResourceCategory() != null) {
       result = 37*result + getResourceCategory().hashCode(); 
    } 
    if (getResourceType() != null) {
       result = 37*result + getResourceType().hashCode(); 
    } 
    if (getResourceInterval() != null) {
       result = 37*result + getResourceInterval().hashCode(); 
    } 
    if (getResourceStartDate() != null) {
       result = 37*result + getResourceStartDate().hashCode(); 
    } 
    if (getResourceEndDate() != null) {
       result = 37*result + getResourceEndDate().hashCode(); 
    } 
    if (getResourceMode() != null) {
       result = 37*result + getResourceMode().hashCode(); 
    } 
    if (getResourceNumColumns() != null) {
       result = 37*result + getResourceNumColumns().hashCode(); 
    } 
    if (getTaskFilterId() != null) {
       result = 37*result + getTaskFilterId().hashCode(); 
    } 
    if (getColumnSelectionId() != null) {
       result = 37*result + getColumnSelectionId().hashCode(); 
    } 
    if (getTSHideShowNA() != null) {
       result = 37*result + getTSHideShowNA().hashCode(); 
    } 
    if (getTSHideShowOte() != null) {
       result = 37*result + getTSHideShowOte().hashCode(); 
    } 
    if (getGlobal() != null) {
       result = 37*result + getGlobal().hashCode(); 
    } 
    return result;
  }

  /**
   * Copies this models values to another
   */
  public void copyTo(LegaSort m)
  {
    // Only the settings are copied. The target keeps its own primary key, so copying between users
    // or views does not move the key.
    m.setAttr1(getAttr1());
    m.setFlag1(getFlag1());
    m.setAttr2(getAttr2());
    m.setFlag2(getFlag2());
    m.setAttr3(getAttr3());
    m.setFlag3(getFlag3());
    m.setTaskOwner(getTaskOwner());
    m.setTSTaskOwner(getTSTaskOwner());
    m.setTSAnchorDate(getTSAnchorDate());
    m.setResourceCategory(getResourceCategory());
    m.setResourceType(getResourceType());
    m.setResourceInterval(getResourceInterval());
    m.setResourceStartDate(getResourceStartDate());
    m.setResourceEndDate(getResourceEndDate());
    m.setResourceMode(getResourceMode());
    m.setResourceNumColumns(getResourceNumColumns());
    m.setTaskFilterId(getTaskFilterId());
    m.setColumnSelectionId(getColumnSelectionId());
    m.setTSHideShowNA(getTSHideShowNA());
    m.setTSHideShowOte(getTSHideShowOte());
    m.setGlobal(getGlobal());
  }

  /**
   * Helper method to check if two datums are equal
   */
  protected boolean equals(Object o1, Object o2)
  {
    // This is the same null-tolerant comparison as in PrimaryKey. Since the getters never return
    // null, the null branches are not reached from equals.
    if (o1 == null) {
      if ( o2 != null) {
          return false;
      } else {
          return true;
      }
    } else {
      if (o2 == null ) 
          return false;
      return o1.equals(o2);
    }
  }

  /**
   * Clones this model
   */
  public Object clone()
  {
    // The new object gets a fresh empty key from the constructor, not this object's UserId and
    // ViewName. Because the getters never return null, null settings come across as "".
    LegaSort m = new LegaSort();
    m.setAttr1(getAttr1());
    m.setFlag1(getFlag1());
    m.setAttr2(getAttr2());
    m.setFlag2(getFlag2());
    m.setAttr3(getAttr3());
    m.setFlag3(getFlag3());
    m.setTaskOwner(getTaskOwner());
    m.setTSTaskOwner(getTSTaskOwner());
    m.setTSAnchorDate(getTSAnchorDate());
    m.setResourceCategory(getResourceCategory());
    m.setResourceType(getResourceType());
    m.setResourceInterval(getResourceInterval());
    m.setResourceStartDate(getResourceStartDate());
    m.setResourceEndDate(getResourceEndDate());
    m.setResourceMode(getResourceMode());
    m.setResourceNumColumns(getResourceNumColumns());
    m.setTaskFilterId(getTaskFilterId());
    m.setColumnSelectionId(getColumnSelectionId());
    m.setTSHideShowNA(getTSHideShowNA());
    m.setTSHideShowOte(getTSHideShowOte());
    m.setGlobal(getGlobal());
    return m;  
  }

  /**
   * Generates a string representation of this model
   */
  public String toString()
  {
    // The primary key is printed through its own toString, which nests its own "LegaSort (" prefix
    // inside this output.
    return (new StringBuilder("LegaSort ")).append("(primaryKey=").append(getPrimaryKey())
         .append("(Attr1=").append(getAttr1())
         .append("(Flag1=").append(getFlag1())
         .append("(Attr2=").append(getAttr2())
         .append("(Flag2=").append(getFlag2())
         .append("(Attr3=").append(getAttr3())
         .append("(Flag3=").append(getFlag3())
         .append("(TaskOwner=").append(getTaskOwner())
         .append("(TSTaskOwner=").append(getTSTaskOwner())
         .append("(TSAnchorDate=").append(getTSAnchorDate())
         .append("(ResourceCategory=").append(getResourceCategory())
         .append("(ResourceType=").append(getResourceType())
         .append("(ResourceInterval=").append(getResourceInterval())
         .append("(ResourceStartDate=").append(getResourceStartDate())
         .append("(ResourceEndDate=").append(getResourceEndDate())
         .append("(ResourceMode=").append(getResourceMode())
         .append("(ResourceNumColumns=").append(getResourceNumColumns())
         .append("(TaskFilterId=").append(getTaskFilterId())
         .append("(ColumnSelectionId=").append(getColumnSelectionId())
         .append("(TSHideShowNA=").append(getTSHideShowNA())
         .append("(TSHideShowOte=").append(getTSHideShowOte())
         .append("(Global=").append(getGlobal()).append(")")
        .toString();
  }

}
