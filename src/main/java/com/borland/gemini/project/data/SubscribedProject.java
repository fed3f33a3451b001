/*
 * Holds a per-user project record keyed by a nested PrimaryKey of user id and project id, with two
 * string attributes. The constructor creates an empty key, and the outer user and project id
 * accessors read and write through it. Equality and hashing rely on the key whenever one is set,
 * falling back to the attributes only without one, and copyTo and clone move just the two
 * attributes. MetaInfo for the class is created on first request and kept in a static field.
 */
package com.borland.gemini.project.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

public class SubscribedProject {

  /**
   * Filled on the first getMetaInfo call and shared by all instances.
   */
  private static MetaInfo metaInfo = null;

  protected PrimaryKey primaryKey = null;

  public void setPrimaryKey(PrimaryKey primaryKey) {
    this.primaryKey = primaryKey;
  }
  public PrimaryKey getPrimaryKey() {
    return primaryKey;
  }

  /**
   * Empty by default; a null stored through a setter reads back as "".
   */
  protected String NewInstructions = "";
  protected String NewTaskIds = "";

  public static class PrimaryKey implements Serializable {

    /**
     * Both key parts start null, unlike the attributes.
     */
    protected String UserId = null;
    protected String ProjectId = null;


    public PrimaryKey() {
    }
    public PrimaryKey(String UserId,String ProjectId) {
      this.UserId = UserId;
      this.ProjectId = ProjectId;
    }

    public String getUserId() {
      return UserId;
    }
    public void setUserId(String UserId) {
      this.UserId = UserId;
    }

    public String getProjectId() {
      return ProjectId;
    }
    public void setProjectId(String ProjectId) {
      this.ProjectId = ProjectId;
    }

    /**
     * Matches when user id and project id are each equal under the helper below, null matching
     * only null.
     */
    public boolean equals(Object obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      PrimaryKey other = (PrimaryKey)obj;

      if(!equals(this.getUserId(),other.getUserId())) {
        return false;
      }
      if(!equals(this.getProjectId(),other.getProjectId())) {
        return false;
      }
      return true;
    }
    /**
     * Null parts add nothing, so a fresh key hashes to 17, and keys (null, "x") and ("x", null)
     * both hash to 629 plus the hash of "x".
     */
    public int hashCode() {
      int result = 17;

      if(getUserId() != null) {
        result = 37*result+ getUserId().hashCode();
      }
      if(getProjectId() != null) {
        result = 37*result+ getProjectId().hashCode();
      }
      return result;
    }
    protected boolean equals(Object o1, Object o2) {
      if(o1 == null) {
        if(o2 != null) {
          return false;
        }
      } else {
        if(o2 == null) {
          return false;
        } else {
          if(!o1.equals(o2)) {
            return false;
          }
        }
      }
      return true;
    }
    /**
     * For ids u1 and p1 this gives "SubscribedProject (UserId=u1(ProjectId=p1)".
     */
    public String toString() {
      StringBuilder sb = new StringBuilder("SubscribedProject ");

      sb.append("(UserId=").append(getUserId());
      sb.append("(ProjectId=").append(getProjectId());
      sb.append(")");
      return sb.toString();
    }
  }

  public static MetaInfo getMetaInfo() {
    if (metaInfo == null) {
      metaInfo = new MetaInfo(new SubscribedProject().getClass());
    }
    return metaInfo;
  }

  /**
   * Gives each instance its own key so setUserId and setProjectId have an object to write to.
   */
  public SubscribedProject() {
    primaryKey = new PrimaryKey();
  }

  public String getUserId() {
    return getPrimaryKey().UserId;
  }
  public void setUserId(String UserId) {
    getPrimaryKey().setUserId(UserId);
  }

  public String getProjectId() {
    return getPrimaryKey().ProjectId;
  }
  public void setProjectId(String ProjectId) {
    getPrimaryKey().setProjectId(ProjectId);
  }

  @ColumnWidth(5)
  public String getNewInstructions() {
    if (NewInstructions == null) {
      return "";
    }
    return NewInstructions;
  }
  public void setNewInstructions(String NewInstructions) {
    this.NewInstructions = NewInstructions;
  }

  @ColumnWidth(255)
  public String getNewTaskIds() {
    if (NewTaskIds == null) {
      return "";
    }
    return NewTaskIds;
  }
  public void setNewTaskIds(String NewTaskIds) {
    this.NewTaskIds = NewTaskIds;
  }

  /**
   * A non-null key decides the result alone, so two objects with the same user and project ids are
   * equal even if their attributes differ.
   */
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (!(obj instanceof SubscribedProject)) return false;

    if (this == obj) return true;
    SubscribedProject m = (SubscribedProject)obj;
    boolean hasId = false;

    if(getPrimaryKey() != null) {
      hasId = true;
      if (!(getPrimaryKey().equals(m.getPrimaryKey()))) {
        return false;
      }
    }
    if(hasId) {
      return true;
    }

    if(!equals(this.getNewInstructions(),m.getNewInstructions())) {
      return false;
    }
    if(!equals(this.getNewTaskIds(),m.getNewTaskIds())) {
      return false;
    }
    return true;
  }
  /**
   * With a key the hash is 37*17 plus the key hash, e.g. 629 + 17 = 646 for a fresh key, ignoring
   * the attributes as equals does.
   */
  public int hashCode() {
    boolean hasId = false;
    int result = 17;

    if(getPrimaryKey() != null) {
      hasId = true;
      result = 37*result+ getPrimaryKey().hashCode();
    }
    if(hasId) {
      return result;
    }

    if(getUserId() != null) {
      result = 37*result+ getUserId().hashCode();
    }
    if(getProjectId() != null) {
      result = 37*result+ getProjectId().hashCode();
    }
    if(getNewInstructions() != null) {
      result = 37*result+ getNewInstructions().hashCode();
    }
    if(getNewTaskIds() != null) {
      result = 37*result+ getNewTaskIds().hashCode();
    }
    return result;
  }

  /**
   * Only the attributes are copied; the target's key and ids are left as they were, and null
   * attributes arrive as "".
   */
  public void copyTo(SubscribedProject m) {
    m.setNewInstructions(getNewInstructions());
    m.setNewTaskIds(getNewTaskIds());
  }

  /**
   * True when both are null or o1.equals(o2) holds, false when exactly one is null.
   */
  protected boolean equals(Object o1, Object o2) {
    if(o1 == null) {
      if(o2 != null) {
        return false;
      }
    } else {
      if(o2 == null) {
        return false;
      } else {
        if(!o1.equals(o2)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * The result carries a new empty key rather than this object's ids, so it equals this object
   * only when both parts of this key are null.
   */
  public Object clone() {
    SubscribedProject m = new SubscribedProject();

    m.setNewInstructions(getNewInstructions());
    m.setNewTaskIds(getNewTaskIds());
    return m;
  }

  /**
   * Embeds the key's own text, so it reads "SubscribedProject (primaryKey=SubscribedProject
   * (UserId=..." with a doubled prefix.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("SubscribedProject ");

    sb.append("(primaryKey=").append(getPrimaryKey());
    sb.append("(NewInstructions=").append(getNewInstructions());
    sb.append("(NewTaskIds=").append(getNewTaskIds());
    sb.append(")");
    return sb.toString();
  }
}
