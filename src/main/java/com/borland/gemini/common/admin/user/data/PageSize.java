package com.borland.gemini.common.admin.user.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

/**
 * PageSize is the POJO holding a page size, keyed by user and view name.
 */
public class PageSize
{
  private static MetaInfo metaInfo = null;

  public void setPrimaryKey(PrimaryKey primaryKey)
  {
    this.primaryKey = primaryKey;
  }

  public PrimaryKey getPrimaryKey()
  {
    return primaryKey;
  }

  protected PrimaryKey primaryKey = null;
  protected String    Size; 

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
     * The argument must be a PrimaryKey; any other type fails at the cast.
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
     * Null parts are skipped. With UserId "u" and ViewName "", the result is 37*(37*17 + 117) + 0
     * = 27602.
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
      return (new StringBuilder("PageSize ")).append("(UserId=").append(getUserId())
         .append("(ViewName=").append(getViewName()).append(")")
        .toString();
    }
  }

  /**
   * Gets MetaInfo for PageSize
   */
  public static MetaInfo getMetaInfo()
  {
    // This lazy cache is unsynchronized, so racing first calls may each construct a MetaInfo.
    if (metaInfo == null) 
        metaInfo = new MetaInfo((new PageSize().getClass()));
    return metaInfo;
  }

  /**
   * PageSize constructor
   */
  public PageSize()
  {
    Size =  "";    
    // A fresh key leaves UserId null and ViewName as "" until the setters fill them in.
    primaryKey = new PrimaryKey();
  }

  /**
   * Gets the UserId field in the model
   */
  public String getUserId()
  {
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
   * Gets the Size field in the model
   */
  @ColumnWidth(255)
  public String getSize()
  {
    // A stored null is reported as "", which keeps equals and hashCode consistent with an unset
    // size.
    if ( Size == null) return "";
    return Size;  
  }

  /**
   * Sets the Size field in the model
   */
  public void setSize(String Size)
  {
    this.Size = Size;
  }

  /**
   * Checks if two PageSize are the same
   */
  public boolean equals(Object obj)
  {
    // With a key present, only UserId and ViewName decide equality, and Size is ignored. Size is
    // compared only when the key has been set to null.
    if (obj == null) return false;
    if (!(obj instanceof PageSize)) return false;
    if (this == obj) return true;
    PageSize m = (PageSize) obj;
    boolean hasId = false;
    // If the other object's key is null, PrimaryKey.equals gets null and returns false.
    if (this.getPrimaryKey() != null) {
        hasId = true;
        if ( !this.getPrimaryKey().equals(m.getPrimaryKey()) )
            return false;
    }
    if (hasId) {
        return true;
    }

    if (!equals(this.getSize(), m.getSize())) 
      return false;  
      
    return true;
  }

  /**
   * Generates a hashcode for PageSize
   */
  public int hashCode()
  {
    // Matching equals, the hash comes from the key alone whenever the key exists. The fallback
    // below runs only with a null key, where getUserId would throw.
    boolean hasId = false;
    int result = 17;
    if (this.getPrimaryKey() != null) {
        hasId = true;
        result = 37*result + getPrimaryKey().hashCode();
    }
    if (hasId) {
        return result;
    }
    if (getUserId() != null) {
       result = 37*result + getUserId().hashCode(); 
    } 
    if (getViewName() != null) {
       result = 37*result + getViewName().hashCode(); 
    } 
    if (getSize() != null) {
       result = 37*result + getSize().hashCode(); 
    } 
    return result;
  }

  /**
   * Copies this models values to another
   */
  public void copyTo(PageSize m)
  {
    // The key is not copied, so the target keeps its own user and view.
    m.setSize(getSize());
  }

  /**
   * Helper method to check if two datums are equal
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

  /**
   * Clones this model
   */
  public Object clone()
  {
    // The clone carries a new empty key rather than this object's key.
    PageSize m = new PageSize();
    m.setSize(getSize());
    return m;  
  }

  /**
   * Generates a string representation of this model
   */
  public String toString()
  {
    return (new StringBuilder("PageSize ")).append("(primaryKey=").append(getPrimaryKey())
         .append("(Size=").append(getSize()).append(")")
        .toString();
  }

}
