package com.borland.gemini.focus.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

/**
 * Release attribute container
 */
public class ReleaseAttr
{
   /**
    * Returns the model information for this object.
    */
   public static MetaInfo getMetaInfo()
   {
      // The model information is built on first use and cached without synchronization.
      if (metaInfo == null)
      {
         metaInfo = new MetaInfo(new ReleaseAttr().getClass());
      }

      return metaInfo;
   }
   
   /**
    * This stays null until getMetaInfo is first called.
    */
   private static MetaInfo metaInfo = null;
   
   /**
    * Release id value
    * @element-type String
    */
   protected String ReleaseId = "";
   
   /**
    * Creates a release attribute container with default property values.
    */
   public ReleaseAttr()
   {
   }
   
   /**
    * Release id value
    * @element-type String
    */
   @ColumnWidth(12)
   public String getReleaseId()
   {
      // This returns the raw field, so a null id is possible; equals and hashCode use that to
      // choose the full-field comparison.
      return ReleaseId;
   }
   
   /**
    * Release id value
    * @element-type String
    */
   public void setReleaseId(String ReleaseId)
   {
      this.ReleaseId = ReleaseId;
   }
   
   /**
    * Targeted capacity of this release
    * @element-type Integer
    */
   protected Integer TargetCapacity = null;
   
   /**
    * Targeted capacity of this release
    * @element-type Integer
    */
   public Integer getTargetCapacity()
   {
      // The capacity values are nullable Integers with no default substitution, so null means
      // unset, not zero.
      return TargetCapacity;
   }
   
   /**
    * Targeted capacity of this release
    * @element-type Integer
    */
   public void setTargetCapacity(Integer TargetCapacity)
   {
      this.TargetCapacity = TargetCapacity;
   }
   
   /**
    * Actual capacity of this release
    * @element-type Integer
    */
   protected Integer ActualCapacity = null;
   
   /**
    * Actual capacity of this release
    * @element-type Integer
    */
   public Integer getActualCapacity()
   {
      return ActualCapacity;
   }
   
   /**
    * Actual capacity of this release
    * @element-type Integer
    */
   public void setActualCapacity(Integer ActualCapacity)
   {
      this.ActualCapacity = ActualCapacity;
   }
   
   /**
    * Remaining capacity of this release
    * @element-type Integer
    */
   protected Integer RemainingCapacity = null;
   
   /**
    * Remaining capacity of this release
    * @element-type Integer
    */
   public Integer getRemainingCapacity()
   {
      return RemainingCapacity;
   }
   
   /**
    * Remaining capacity of this release
    * @element-type Integer
    */
   public void setRemainingCapacity(Integer RemainingCapacity)
   {
      this.RemainingCapacity = RemainingCapacity;
   }
   
   /**
    * Capacity Unit
    * @element-type String
    */
   protected String CapacityUnit = "";
   
   /**
    * Capacity Unit
    * @element-type String
    */
   @ColumnWidth(20)
   public String getCapacityUnit()
   {
      // A null unit reads as "", so null and "" behave the same in equals, hashCode and copies.
      if (CapacityUnit == null) return "";
      return CapacityUnit;
   }
   
   /**
    * Capacity Unit
    * @element-type String
    */
   public void setCapacityUnit(String CapacityUnit)
   {
      this.CapacityUnit = CapacityUnit;
   }
   
   /**
    * Parent release
    * @element-type String
    */
   protected String ParentId = "";
   
   /**
    * Parent release
    * @element-type String
    */
   @ColumnWidth(12)
   public String getParentId()
   {
      if (ParentId == null) return "";
      return ParentId;
   }
   
   /**
    * Parent release
    * @element-type String
    */
   public void setParentId(String ParentId)
   {
      this.ParentId = ParentId;
   }
   
   /**
    * Default Filter id to use for this release
    * @element-type String
    */
   protected String DefaultFilterId = "";
   
   /**
    * Default Filter id to use for this release
    * @element-type String
    */
   @ColumnWidth(12)
   public String getDefaultFilterId()
   {
      if (DefaultFilterId == null) return "";
      return DefaultFilterId;
   }
   
   /**
    * Default Filter id to use for this release
    * @element-type String
    */
   public void setDefaultFilterId(String DefaultFilterId)
   {
      this.DefaultFilterId = DefaultFilterId;
   }
   
   /**
    * Returns true if the Object passed produces an equal evaluation.
    *
    * Only the properties of primary key are considered if one is specified for the 
    * model. Otherwise all properties are considered.
    *
    * @param Object the item to be evaluated
    */
   public boolean equals(Object obj)
   {
      if (obj == null) return false;
      if (!(obj instanceof ReleaseAttr)) return false;
      if (this == obj) return true;
      
      boolean hasId = false;
      ReleaseAttr m = (ReleaseAttr)obj;

      // Check values
      if (getReleaseId() != null)
      {
         hasId = true;
         // A non-null id, even the default "", is the sole basis of equality; the capacities and
         // other fields are then ignored.
         if (!getReleaseId().equals(m.getReleaseId())) return false;
      }
      
      // If primary key exists, all cool
      if (hasId) return true;
      
      // Check values
      if (!equals(getTargetCapacity(), m.getTargetCapacity())) return false;
      if (!equals(getActualCapacity(), m.getActualCapacity())) return false;
      if (!equals(getRemainingCapacity(), m.getRemainingCapacity())) return false;
      if (!equals(getCapacityUnit(), m.getCapacityUnit())) return false;
      if (!equals(getParentId(), m.getParentId())) return false;
      if (!equals(getDefaultFilterId(), m.getDefaultFilterId())) return false;
      
      return true;
   }
   
   /**
    * Returns a hash code of this object.
    *
    * Only the properties of primary key are considered if one is specified for the 
    * model. Otherwise all properties are considered.
    *
    */
   public int hashCode()
   {
      boolean hasId = false;

      // Init
      int result = 17;
      
      // Check primary key elements first
      if (getReleaseId() != null)
      {
         hasId = true;
         // Starting from 17, the result is 37 * 17 + id.hashCode(); with id "" that gives 629.
         result = 37 * result + getReleaseId().hashCode();
      }

      // If primary key exists, all cool
      if (hasId) return result;
      
      // Build hash code
      if (getReleaseId() != null) result = 37 * result + getReleaseId().hashCode();
      if (getTargetCapacity() != null) result = 37 * result + getTargetCapacity().hashCode();
      if (getActualCapacity() != null) result = 37 * result + getActualCapacity().hashCode();
      if (getRemainingCapacity() != null) result = 37 * result + getRemainingCapacity().hashCode();
      if (getCapacityUnit() != null) result = 37 * result + getCapacityUnit().hashCode();
      if (getParentId() != null) result = 37 * result + getParentId().hashCode();
      if (getDefaultFilterId() != null) result = 37 * result + getDefaultFilterId().hashCode();
      
      return result;
   }
   
   /**
    * Copies the properties of this object into the object passed.
    * @param ReleaseAttr the object to be receive the copy
    */
   public void copyTo(ReleaseAttr m)
   {
      m.setReleaseId(getReleaseId());
      // The capacity objects are shared with the target, while null text fields are copied as ""
      // through their getters.
      m.setTargetCapacity(getTargetCapacity());
      m.setActualCapacity(getActualCapacity());
      m.setRemainingCapacity(getRemainingCapacity());
      m.setCapacityUnit(getCapacityUnit());
      m.setParentId(getParentId());
      m.setDefaultFilterId(getDefaultFilterId());
   }
   
   /**
    * Returns true if the two object are equivalent.
    * @return boolean
    * @param o1 first object to evaluate
    * @param o2 second object to evaluate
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
   
   /**
    * Returns a clone of this object.
    * @return Object
    */
   public Object clone()
   {
      ReleaseAttr m = new ReleaseAttr();
      
      // Setup the primary key
      m.setReleaseId(getReleaseId());

      // Clone the rest
      m.setTargetCapacity(getTargetCapacity());
      m.setActualCapacity(getActualCapacity());
      m.setRemainingCapacity(getRemainingCapacity());
      m.setCapacityUnit(getCapacityUnit());
      m.setParentId(getParentId());
      m.setDefaultFilterId(getDefaultFilterId());
      
      return m;
   }
   
   /**
    * Returns an important description of this object.
    */
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      
      sb.append("ReleaseAttr ");
      // Each field opens its own parenthesis and only one closes at the end; null Integers print
      // as "null".
      sb.append("(ReleaseId="+getReleaseId());
      sb.append("(TargetCapacity="+getTargetCapacity());
      sb.append("(ActualCapacity="+getActualCapacity());
      sb.append("(RemainingCapacity="+getRemainingCapacity());
      sb.append("(CapacityUnit="+getCapacityUnit());
      sb.append("(ParentId="+getParentId());
      sb.append("(DefaultFilterId="+getDefaultFilterId());
      sb.append(")");
      
      return sb.toString();
   }
}
