/*
 * Holds one subscription record keyed by a nested two-part PrimaryKey of project id and subscriber
 * id, plus three string attributes. The outer id accessors delegate to the key object made in the
 * constructor, so that key must stay non-null for them to work. Equality and hashing go by the key
 * alone whenever one is present, while copyTo and clone carry over only the three attributes.
 * Getters turn a null attribute into an empty string, and the class MetaInfo is built once on
 * demand and shared statically.
 */
package com.borland.gemini.project.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

public class ProjectSubscription {

  /**
   * Built on the first getMetaInfo call and then reused for every later call.
   */
  private static MetaInfo metaInfo = null;

  /**
   * The id accessors below read and write through whatever object is held here, including one
   * installed by setPrimaryKey.
   */
  protected PrimaryKey primaryKey = null;

  public void setPrimaryKey(PrimaryKey primaryKey) {
    this.primaryKey = primaryKey;
  }
  public PrimaryKey getPrimaryKey() {
    return primaryKey;
  }

  /**
   * Start empty; a setter may store null, which the getters report as "".
   */
  protected String Points = "";
  protected String SubscribedTime = "";
  protected String PointsSetTime = "";

  public static class PrimaryKey implements Serializable {

    /**
     * A fresh key therefore has a null project id but an empty subscriber id.
     */
    protected String ProjectId = null;
    protected String SubscriberId = "";


    public PrimaryKey() {
    }
    public PrimaryKey(String ProjectId,String SubscriberId) {
      this.ProjectId = ProjectId;
      this.SubscriberId = SubscriberId;
    }

    public String getProjectId() {
      return ProjectId;
    }
    public void setProjectId(String ProjectId) {
      this.ProjectId = ProjectId;
    }

    public String getSubscriberId() {
      return SubscriberId;
    }
    public void setSubscriberId(String SubscriberId) {
      this.SubscriberId = SubscriberId;
    }

    /**
     * Two keys match when both ids match under the helper below, with null equal only to null.
     */
    public boolean equals(Object obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      PrimaryKey other = (PrimaryKey)obj;

      if(!equals(this.getProjectId(),other.getProjectId())) {
        return false;
      }
      if(!equals(this.getSubscriberId(),other.getSubscriberId())) {
        return false;
      }
      return true;
    }
    /**
     * Null parts are skipped rather than hashed; for a fresh key ProjectId adds nothing and ""
     * hashes to 0, giving 37*17+0 = 629.
     */
    public int hashCode() {
      int result = 17;

      if(getProjectId() != null) {
        result = 37*result+ getProjectId().hashCode();
      }
      if(getSubscriberId() != null) {
        result = 37*result+ getSubscriberId().hashCode();
      }
      return result;
    }
    /**
     * Returns true when both are null or o1.equals(o2) holds, and false when exactly one is null.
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
     * For ids p1 and s1 this yields "ProjectSubscription (ProjectId=p1(SubscriberId=s1)".
     */
    public String toString() {
      StringBuilder sb = new StringBuilder("ProjectSubscription ");

      sb.append("(ProjectId=").append(getProjectId());
      sb.append("(SubscriberId=").append(getSubscriberId());
      sb.append(")");
      return sb.toString();
    }
  }

  /**
   * Creates an instance only to obtain its class for the MetaInfo.
   */
  public static MetaInfo getMetaInfo() {
    if (metaInfo == null) {
      metaInfo = new MetaInfo(new ProjectSubscription().getClass());
    }
    return metaInfo;
  }

  /**
   * Each new instance gets its own empty key so the delegating id accessors have an object to use.
   */
  public ProjectSubscription() {
    primaryKey = new PrimaryKey();
  }

  /**
   * Reads the key's field directly, so a key set to null makes this throw NullPointerException.
   */
  public String getProjectId() {
    return getPrimaryKey().ProjectId;
  }
  public void setProjectId(String ProjectId) {
    getPrimaryKey().setProjectId(ProjectId);
  }

  public String getSubscriberId() {
    return getPrimaryKey().SubscriberId;
  }
  public void setSubscriberId(String SubscriberId) {
    getPrimaryKey().setSubscriberId(SubscriberId);
  }

  @ColumnWidth(12)
  public String getPoints() {
    if (Points == null) {
      return "";
    }
    return Points;
  }
  public void setPoints(String Points) {
    this.Points = Points;
  }

  @ColumnWidth(20)
  public String getSubscribedTime() {
    if (SubscribedTime == null) {
      return "";
    }
    return SubscribedTime;
  }
  public void setSubscribedTime(String SubscribedTime) {
    this.SubscribedTime = SubscribedTime;
  }

  @ColumnWidth(20)
  public String getPointsSetTime() {
    if (PointsSetTime == null) {
      return "";
    }
    return PointsSetTime;
  }
  public void setPointsSetTime(String PointsSetTime) {
    this.PointsSetTime = PointsSetTime;
  }

  /**
   * When this object has a key the result rests on key equality alone and the three attributes are
   * ignored; they are compared only when the key is null.
   */
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (!(obj instanceof ProjectSubscription)) return false;

    if (this == obj) return true;
    ProjectSubscription m = (ProjectSubscription)obj;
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

    if(!equals(this.getPoints(),m.getPoints())) {
      return false;
    }
    if(!equals(this.getSubscribedTime(),m.getSubscribedTime())) {
      return false;
    }
    if(!equals(this.getPointsSetTime(),m.getPointsSetTime())) {
      return false;
    }
    return true;
  }
  /**
   * Mirrors equals: with a key the hash is 37*17 plus the key hash, e.g. 629 + 629 = 1258 for a
   * fresh key.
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

    if(getProjectId() != null) {
      result = 37*result+ getProjectId().hashCode();
    }
    if(getSubscriberId() != null) {
      result = 37*result+ getSubscriberId().hashCode();
    }
    if(getPoints() != null) {
      result = 37*result+ getPoints().hashCode();
    }
    if(getSubscribedTime() != null) {
      result = 37*result+ getSubscribedTime().hashCode();
    }
    if(getPointsSetTime() != null) {
      result = 37*result+ getPointsSetTime().hashCode();
    }
    return result;
  }

  /**
   * Copies the attributes but not the key, so the target keeps its own ids; a null attribute
   * arrives as "" because the getters are used.
   */
  public void copyTo(ProjectSubscription m) {
    m.setPoints(getPoints());
    m.setSubscribedTime(getSubscribedTime());
    m.setPointsSetTime(getPointsSetTime());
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
   * The copy gets a new empty key, so it equals this object only when this key also holds a null
   * project id and an empty subscriber id.
   */
  public Object clone() {
    ProjectSubscription m = new ProjectSubscription();

    m.setPoints(getPoints());
    m.setSubscribedTime(getSubscribedTime());
    m.setPointsSetTime(getPointsSetTime());
    return m;
  }

  /**
   * The key part comes from PrimaryKey.toString, so the text holds a second "ProjectSubscription "
   * prefix.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("ProjectSubscription ");

    sb.append("(primaryKey=").append(getPrimaryKey());
    sb.append("(Points=").append(getPoints());
    sb.append("(SubscribedTime=").append(getSubscribedTime());
    sb.append("(PointsSetTime=").append(getPointsSetTime());
    sb.append(")");
    return sb.toString();
  }
}
