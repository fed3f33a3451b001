package com.borland.gemini.focus.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

/**
 * Data model for an obstacle.
 */
public class Obstacle
{
   /**
    * Returns the model information for this object.
    */
   public static MetaInfo getMetaInfo()
   {
      // The model information is built lazily on the first call and cached in a static field;
      // there is no synchronization, so two threads arriving together may each build one, and the
      // last write wins.
      if (metaInfo == null)
      {
         // A throwaway instance is created only to obtain the class; this relies on the public
         // no-argument constructor.
         metaInfo = new MetaInfo(new Obstacle().getClass());
      }

      return metaInfo;
   }
   
   /**
    * This stays null until getMetaInfo is first called; read it only through that method.
    */
   private static MetaInfo metaInfo = null;
   
   /**
    * The Obstacle Id.
    * @element-type String
    */
   protected String ObstacleId = "";
   
   /**
    * Creates an obstacle with default property values.
    */
   public Obstacle()
   {
   }
   
   /**
    * The Obstacle Id.
    * @element-type String
    */
   @ColumnWidth(12)
   public String getObstacleId()
   {
      // Unlike most getters here, this returns the raw field, so it may be null after
      // setObstacleId(null); equals and hashCode depend on that.
      return ObstacleId;
   }
   
   /**
    * The Obstacle Id.
    * @element-type String
    */
   public void setObstacleId(String ObstacleId)
   {
      this.ObstacleId = ObstacleId;
   }
   
   /**
    * Status.
    * @element-type String
    */
   protected String StatusId = "";
   
   /**
    * Status.
    * @element-type String
    */
   @ColumnWidth(12)
   public String getStatusId()
   {
      // A null status is reported as an empty string, so null and "" compare equal in equals and
      // give the same hash.
      if (StatusId == null) return "";
      return StatusId;
   }
   
   /**
    * Status.
    * @element-type String
    */
   public void setStatusId(String StatusId)
   {
      this.StatusId = StatusId;
   }
   
   /**
    * The assignee's resource ID.
    * @element-type String
    */
   protected String AssignedToId = null;
   
   /**
    * The assignee's resource ID.
    * @element-type String
    */
   @ColumnWidth(12)
   public String getAssignedToId()
   {
      // The assignee starts as null and is returned unchanged, with no empty-string substitution.
      return AssignedToId;
   }
   
   /**
    * The assignee's resource ID.
    * @element-type String
    */
   public void setAssignedToId(String AssignedToId)
   {
      this.AssignedToId = AssignedToId;
   }
   
   /**
    * The sprint assigned to this obstacle.
    * @element-type String
    */
   protected String SprintId = null;
   
   /**
    * The sprint assigned to this obstacle.
    * @element-type String
    */
   @ColumnWidth(12)
   public String getSprintId()
   {
      return SprintId;
   }
   
   /**
    * The sprint assigned to this obstacle.
    * @element-type String
    */
   public void setSprintId(String SprintId)
   {
      this.SprintId = SprintId;
   }
   
   /**
    * Does obstacle block sprint?
    * @element-type Boolean
    */
   protected Boolean BlocksSprint = null;
   
   /**
    * Does obstacle block sprint?
    * @element-type Boolean
    */
   public Boolean getBlocksSprint()
   {
      // A null flag reads as FALSE, so an unset flag and an explicit FALSE compare and hash alike.
      if (BlocksSprint == null) return Boolean.FALSE;
      return BlocksSprint;
   }
   
   /**
    * Does obstacle block sprint?
    * @element-type Boolean
    */
   public void setBlocksSprint(Boolean BlocksSprint)
   {
      this.BlocksSprint = BlocksSprint;
   }
   
   /**
    * Name of the obstacle.
    * @element-type String
    */
   protected String Name = "";
   
   /**
    * Name of the obstacle.
    * @element-type String
    */
   @ColumnWidth(1024)
   public String getName()
   {
      // Null is read back as an empty string, as with the other text fields.
      if (Name == null) return "";
      return Name;
   }
   
   /**
    * Name of the obstacle.
    * @element-type String
    */
   public void setName(String Name)
   {
      this.Name = Name;
   }
   
   /**
    * Description of the obstacle.
    * @element-type String
    */
   protected String Description = "";
   
   /**
    * Description of the obstacle.
    * @element-type String
    */
   @ColumnWidth(2048)
   public String getDescription()
   {
      if (Description == null) return "";
      return Description;
   }
   
   /**
    * Description of the obstacle.
    * @element-type String
    */
   public void setDescription(String Description)
   {
      this.Description = Description;
   }
   
   /**
    * Resolution of the obstacle.
    * @element-type String
    */
   protected String Resolution = "";
   
   /**
    * Resolution of the obstacle.
    * @element-type String
    */
   @ColumnWidth(2048)
   public String getResolution()
   {
      if (Resolution == null) return "";
      return Resolution;
   }
   
   /**
    * Resolution of the obstacle.
    * @element-type String
    */
   public void setResolution(String Resolution)
   {
      this.Resolution = Resolution;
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
      if (!(obj instanceof Obstacle)) return false;
      // The identity check runs after the type check, so a null or foreign argument is rejected
      // first.
      if (this == obj) return true;
      
      boolean hasId = false;
      Obstacle m = (Obstacle)obj;

      // Check values
      if (getObstacleId() != null)
      {
         hasId = true;
         // When this id is non-null, only the ids are compared and the other fields are ignored.
         // An empty-string id still counts as present, so two new objects with default ids compare
         // equal.
         if (!getObstacleId().equals(m.getObstacleId())) return false;
      }
      
      // If primary key exists, all cool
      if (hasId) return true;
      
      // Check values
      if (!equals(getStatusId(), m.getStatusId())) return false;
      // The remaining fields are compared only when this object's id is null; nulls are matched
      // through the two-argument equals.
      if (!equals(getAssignedToId(), m.getAssignedToId())) return false;
      if (!equals(getSprintId(), m.getSprintId())) return false;
      if (!equals(getBlocksSprint(), m.getBlocksSprint())) return false;
      if (!equals(getName(), m.getName())) return false;
      if (!equals(getDescription(), m.getDescription())) return false;
      if (!equals(getResolution(), m.getResolution())) return false;
      
      // Here every field matched, with null equal to null.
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
      if (getObstacleId() != null)
      {
         hasId = true;
         // Starting from 17, an id of "A" (hash 65) gives 37 * 17 + 65 = 694.
         result = 37 * result + getObstacleId().hashCode();
      }

      // If primary key exists, all cool
      if (hasId) return result;
      
      // Build hash code
      if (getObstacleId() != null) result = 37 * result + getObstacleId().hashCode();
      // This path is reached only when the id is null, so the id line above it adds nothing. The
      // getters that substitute defaults are never null here, so those fields are always mixed in.
      if (getStatusId() != null) result = 37 * result + getStatusId().hashCode();
      if (getAssignedToId() != null) result = 37 * result + getAssignedToId().hashCode();
      if (getSprintId() != null) result = 37 * result + getSprintId().hashCode();
      if (getBlocksSprint() != null) result = 37 * result + getBlocksSprint().hashCode();
      if (getName() != null) result = 37 * result + getName().hashCode();
      if (getDescription() != null) result = 37 * result + getDescription().hashCode();
      if (getResolution() != null) result = 37 * result + getResolution().hashCode();
      
      return result;
   }
   
   /**
    * Copies the properties of this object into the object passed.
    * @param Obstacle the object to be receive the copy
    */
   public void copyTo(Obstacle m)
   {
      // The getters' defaults are copied, not the raw fields, so a null status, name, description
      // or resolution arrives as "" and a null flag as FALSE.
      m.setObstacleId(getObstacleId());
      m.setStatusId(getStatusId());
      m.setAssignedToId(getAssignedToId());
      m.setSprintId(getSprintId());
      m.setBlocksSprint(getBlocksSprint());
      m.setName(getName());
      m.setDescription(getDescription());
      m.setResolution(getResolution());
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
      // This builds a new object through setters rather than Object.clone, and the class does not
      // implement Cloneable.
      Obstacle m = new Obstacle();
      
      // Setup the primary key
      m.setObstacleId(getObstacleId());

      // Clone the rest
      m.setStatusId(getStatusId());
      m.setAssignedToId(getAssignedToId());
      m.setSprintId(getSprintId());
      m.setBlocksSprint(getBlocksSprint());
      m.setName(getName());
      m.setDescription(getDescription());
      m.setResolution(getResolution());
      
      return m;
   }
   
   /**
    * Returns an important description of this object.
    */
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      
      sb.append("Obstacle ");
      // Each field opens a parenthesis and only one closing parenthesis is added at the end.
      sb.append("(ObstacleId="+getObstacleId());
      sb.append("(StatusId="+getStatusId());
      sb.append("(AssignedToId="+getAssignedToId());
      sb.append("(SprintId="+getSprintId());
      sb.append("(BlocksSprint="+getBlocksSprint());
      sb.append("(Name="+getName());
      sb.append("(Description="+getDescription());
      sb.append("(Resolution="+getResolution());
      sb.append(")");
      
      return sb.toString();
   }
}
