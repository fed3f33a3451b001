/*
 * Holds a rank for a backlog-requirement pair whose identity is the composite PrimaryKey of
 * backlog id and requirement id. The outer id accessors read and write straight through to the
 * key, so setPrimaryKey must be called first, because the key is null after the no-argument
 * constructor. PrimaryKey compares both ids with null-aware equality, hashes them together and
 * orders keys by backlog id, then by requirement id.
 */
package com.borland.bms.teamfocus.backlog;

import java.io.Serializable;

/**
 * A requirement's presence in a backlog must come with a rank; 
 */
public class BacklogRequirement {

   private Float rank;
   private PrimaryKey primaryKey;
   
   public BacklogRequirement() {
   }
   
   /**
    * Throws NullPointerException when no key has been set.
    */
   public String getBacklogId() {
      return primaryKey.backlogId;
   }
   
   public void setBacklogId(String backlogId) {
      primaryKey.backlogId = backlogId;
   }
   
   public String getRequirementId () {
      return primaryKey.requirementId;
   }
   
   public void setRequirementId(String requirementId) {
      primaryKey.requirementId = requirementId;
   }
   
   public Float getRank() {
      return this.rank;
   }
   
   public void setRank(Float rank) {
      this.rank = rank;
   }
   
   public PrimaryKey getPrimaryKey() {
      return this.primaryKey;
   }
   
   public void setPrimaryKey(PrimaryKey primaryKey) {
      this.primaryKey = primaryKey;
   }
   
   public static final class PrimaryKey implements Serializable {
      private static final long serialVersionUID = 103101191L;
      private String backlogId = null;
      private String requirementId = null;
      
      public PrimaryKey() {
      }
      
      public PrimaryKey(String backlogId, String requirementId) {
         this.backlogId = backlogId;
         this.requirementId = requirementId;
      }
      
      public String getBacklogId() {
         return backlogId;
      }

      public void setBacklogId(String backlogId) {
         this.backlogId = backlogId;
      }

      public String getRequirementId() {
         return requirementId;
      }

      public void setRequirementId(String requirementId) {
         this.requirementId = requirementId;
      }

      /**
       * Two keys are equal when both ids match under null-aware comparison; when every id on both
       * keys is null, they are equal only if they are the same object.
       */
      public boolean equals(Object obj) {
         if (obj == null)
            return false;
         if (this == obj)
            return true;
         if (getClass() != obj.getClass())
            return false;
         if (getClass().getEnclosingClass() != obj.getClass().getEnclosingClass())
            return false;
         PrimaryKey other = (PrimaryKey)obj;
         if (!equals(this.getBacklogId(), other.getBacklogId()))
            return false;
         if (!equals(this.getRequirementId(), other.getRequirementId()))
            return false;
         if (other.backlogId == null && other.requirementId == null && backlogId == null && requirementId == null)
            return super.equals(obj);
         return true;
      }
 
      public int hashCode() {
         // Uses the usual 17/37 combination: with backlog id "a" (hash 97) and no requirement id,
         // the result is 37*17+97 = 726. A key with both ids null falls back to the identity hash,
         // matching equals.
         int result = 17;
         if (this.getBacklogId() != null) {
            result = 37 * result + this.getBacklogId().hashCode();
         }
        
         if (this.getRequirementId() != null) {
             result = 37 * result + this.getRequirementId().hashCode();
          }
         if (this.backlogId == null &&
               this.requirementId == null)
             return super.hashCode();
         return result;
      }
 
      /**
       * Two nulls are equal; a null and a non-null value are not.
       */
      protected boolean equals(Object o1, Object o2) {
         if (o1 == null) {
            if (o2 != null)
               return false;
            return true;
         }
         if (o2 == null)
            return false;
         return o1.equals(o2);
      }
 
      public String toString() {
         return new StringBuilder("Task ").append("(BacklogId=").append(getBacklogId()).append("(RequirementId=").append(getRequirementId()).append(")").toString();
      }
 
      /**
       * Ties on backlog id are broken by requirement id, and null ids sort before any value, so
       * (null, "x") comes before ("a", "x").
       */
      public int compareTo(PrimaryKey o) {
         if (this == o)
            return 0;
         int p1 = compareTo(this.getBacklogId(), o.getBacklogId());
         if (p1 == 0) {
            p1 = compareTo(this.getRequirementId(), o.getRequirementId());
         }
         return p1;
      }
 
      protected int compareTo(String o1, String o2) {
         if (o1 == null) {
            if (o2 != null)
               return -1;
            return 0;
         }
         if (o2 == null)
            return 1;
         return o1.compareTo(o2);
      }

   }
}
