package com.borland.gemini.focus.data;

import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

/**
 * Used to link obstacles to tasks
 */
public class ObstacleTask
{
   /**
    * This cache is filled lazily by getMetaInfo with no synchronization.
    */
   private static MetaInfo metaInfo = null;
   
   /**
    * Primary Key for ObstacleTask
    */
   public static class PrimaryKey implements Serializable
   {
      /**
       * The Obstacle ID.
       * @element-type String
       */
      protected String ObstacleId = null;
      
      /**
       * The Project ID.
       * @element-type String
       */
      protected String ProjectId = null;
      
      /**
       * The Component ID.
       * @element-type String
       */
      protected String ComponentId = null;
      
      /**
       * Constructor for the required, but unset properties of this object.
       */
      public PrimaryKey() 
      {
      }

      /**
       * Constructor for the required, set, private properties for the primary key.
       */
      public PrimaryKey(String ObstacleId,
                        String ProjectId,
                        String ComponentId)
      {   
         this.ObstacleId = ObstacleId;
         this.ProjectId = ProjectId;
         this.ComponentId = ComponentId;
      }
      
      /**
       * The Obstacle ID.
       * @element-type String
       */
      public String getObstacleId()
      {
         return ObstacleId;
      }
      
      /**
       * The Obstacle ID.
       * @element-type String
       */
      public void setObstacleId(String ObstacleId)
      {
         this.ObstacleId = ObstacleId;
      }
      
      /**
       * The Project ID.
       * @element-type String
       */
      public String getProjectId()
      {
         return ProjectId;
      }
      
      /**
       * The Project ID.
       * @element-type String
       */
      public void setProjectId(String ProjectId)
      {
         this.ProjectId = ProjectId;
      }
      
      /**
       * The Component ID.
       * @element-type String
       */
      public String getComponentId()
      {
         return ComponentId;
      }
      
      /**
       * The Component ID.
       * @element-type String
       */
      public void setComponentId(String ComponentId)
      {
         this.ComponentId = ComponentId;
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
         if (this == obj) return true;
         
         // Cast to correct object type (PrimaryKey)
         PrimaryKey other = (PrimaryKey)obj;

         // Compare the primary key properties
         if (!equals(getObstacleId(), other.getObstacleId())) return false;
         if (!equals(getProjectId(), other.getProjectId())) return false;
         if (!equals(getComponentId(), other.getComponentId())) return false;
         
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
         // Init
         int result = 17;

         // Build hash code
         if (getObstacleId() != null) result = 37 * result + getObstacleId().hashCode();
         // Null parts are skipped, so a key (null, "P", null) hashes the same as one whose
         // ObstacleId alone is "P", though the two are not equal.
         if (getProjectId() != null) result = 37 * result + getProjectId().hashCode();
         if (getComponentId() != null) result = 37 * result + getComponentId().hashCode();
         
         return result;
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
       * Returns an important description of this object.
       */
      public String toString()
      {
         StringBuilder sb = new StringBuilder();
         
         sb.append("ObstacleTask ");
         sb.append("(ObstacleId="+getObstacleId());
         sb.append("(ProjectId="+getProjectId());
         sb.append("(ComponentId="+getComponentId());
         sb.append(")");
         
         return sb.toString();
      }
   }
   
   /**
    * Returns the model information for this object.
    */
   public static MetaInfo getMetaInfo()
   {
      if (metaInfo == null)
      {
         // A throwaway instance is created only to reach the class; the constructor also allocates
         // an empty key.
         metaInfo = new MetaInfo(new ObstacleTask().getClass());
      }

      return metaInfo;
   }
   
   /**
    * Primary Key property
    */
   protected PrimaryKey primaryKey = null;
   
   /**
    * Sets the primary key property
    * @param the primary key
    */
   public void setPrimaryKey(PrimaryKey primaryKey)
   {
      // A null key is accepted, but then the field accessors below throw NullPointerException.
      this.primaryKey = primaryKey;
   }
   
   /**
    * Returns the primary key property
    * @return primary key
    */
   public PrimaryKey getPrimaryKey() 
   {
      return primaryKey;
   }
   
   /**
    * Returns primary key property - field 1
    * @return String the ObstacleId field
    */
   public String getObstacleId()
   {
      // This reads the key's field directly and throws NullPointerException when the key is null.
      return getPrimaryKey().ObstacleId;
   }
   
   /**
    * Sets primary key property - field 1
    * @param the ObstacleId field
    */
   public void setObstacleId(String ObstacleId)
   {
      // The shared key object is changed in place, so any other holder of the same PrimaryKey sees
      // the change.
      getPrimaryKey().setObstacleId(ObstacleId);
   }

   /**
    * Returns primary key property - field 2
    * @return String the ProjectId field
    */
   public String getProjectId()
   {
      return getPrimaryKey().ProjectId;
   }
   
   /**
    * Sets primary key property - field 2
    * @param the ProjectId field
    */
   public void setProjectId(String ProjectId)
   {
      getPrimaryKey().setProjectId(ProjectId);
   }

   /**
    * Returns primary key property - field 3
    * @return String the ComponentId field
    */
   public String getComponentId()
   {
      return getPrimaryKey().ComponentId;
   }
   
   /**
    * Sets primary key property - field 3
    * @param the ComponentId field
    */
   public void setComponentId(String ComponentId)
   {
      getPrimaryKey().setComponentId(ComponentId);
   }

   /**
    * Constructor for the required, but unset, private properties.
    */
   public ObstacleTask()
   {
      // Every instance starts with an all-null key, so the field accessors work right after
      // construction.
      primaryKey = new PrimaryKey();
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
      if (!(obj instanceof ObstacleTask)) return false;
      if (this == obj) return true;
      
      boolean hasId = false;
      ObstacleTask m = (ObstacleTask)obj;

      // Check values
      if (getPrimaryKey() != null)
      {
         hasId = true;
         // Only the keys decide equality, and ObstacleTask has no other data. If the other
         // object's key is null, PrimaryKey.equals returns false.
         if (!getPrimaryKey().equals(m.getPrimaryKey())) return false;
      }
      
      // If primary key exists, all cool
      if (hasId) return true;
      
      // This is reached only when this object's key is null; any other ObstacleTask then counts as
      // equal, even one with a key.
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
      if (getPrimaryKey() != null)
      {
         hasId = true;
         // The key's own hash is mixed once: 37 * 17 + key.hashCode().
         result = 37 * result + getPrimaryKey().hashCode();
      }

      // If primary key exists, all cool
      if (hasId) return result;
      
      // Build hash code
      if (getObstacleId() != null) result = 37 * result + getObstacleId().hashCode();
      if (getProjectId() != null) result = 37 * result + getProjectId().hashCode();
      if (getComponentId() != null) result = 37 * result + getComponentId().hashCode();
      
      return result;
   }
   
   /**
    * Copies the properties of this object into the object passed.
    * @param ObstacleTask the object to be receive the copy
    */
   public void copyTo(ObstacleTask m)
   {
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
      // The result has its own key holding this object's key values.
      ObstacleTask m = new ObstacleTask();
      if (getPrimaryKey() != null) m.setPrimaryKey(new PrimaryKey(getObstacleId(), getProjectId(), getComponentId()));
      
      return m;
   }
   
   /**
    * Returns an important description of this object.
    */
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      
      sb.append("ObstacleTask ");
      // This line relies on PrimaryKey.toString, which prints "ObstacleTask (...)" nested inside
      // the outer text.
      sb.append("(primaryKey="+getPrimaryKey());
      sb.append(")");
      
      return sb.toString();
   }
}
