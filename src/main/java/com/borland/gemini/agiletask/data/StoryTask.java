package com.borland.gemini.agiletask.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

/**
 * The StoryTask class.
 * $NoNamespace$
 */
public class StoryTask
{
  /**
   * Built on the first getMetaInfo call and then shared by all StoryTask instances.
   */
  private static MetaInfo metaInfo = null;


  protected PrimaryKey primaryKey = null;

  public void setPrimaryKey(PrimaryKey primaryKey)
  {
    this.primaryKey = primaryKey;
  }

  public PrimaryKey getPrimaryKey()
  {
    return primaryKey;
  }

  /**
   * Composite key made of project and component ids only; StoryId is kept outside the key.
   */
  public static class PrimaryKey implements Serializable
  {

    /**
     * Key fields start as empty strings, not null, so a fresh key compares and hashes on ""
     * values.
     */
    protected String ProjectId = "";    
    protected String ComponentId = "";    

    /**
     * Constructs a new <code>PrimaryKey</code>.
     *
     */
    public PrimaryKey()
    {
    }

    /**
     * Constructs a new <code>PrimaryKey</code> given the fields of the
     * <code>com.borland.gemini.agiletask.data.StoryTask</code> object.
     * <p>Resource information</p>
     *
     * @param ProjectId Project Id
     * @param ComponentId Component Id
     */
    public PrimaryKey(String ProjectId, String ComponentId
)
    {
      this.ProjectId = ProjectId;
      this.ComponentId = ComponentId;
    }

    /**
     * Gets the Project Id of this <code>StoryTask</code> object.
     * <p>Project Id</p>
     *
     * @return Project Id
     */
    public String getProjectId()
    {
      return ProjectId;
    }

    /**
     * Gets the Component Id of this <code>StoryTask</code> object.
     * <p>Component Id</p>
     *
     * @return Component Id
     */
    public String getComponentId()
    {
      return ComponentId;
    }

    /**
     * Sets the Project Id of this <code>StoryTask</code> object.
     * <p>Project Id</p>
     *
     * @param ProjectId Project Id
     */
    public void setProjectId(String ProjectId)
    {
      this.ProjectId = ProjectId;
    }

    /**
     * Sets the Component Id of this <code>StoryTask</code> object.
     * <p>Component Id</p>
     *
     * @param ComponentId Component Id
     */
    public void setComponentId(String ComponentId)
    {
      this.ComponentId = ComponentId;
    }

    /**
     * Determines if two <code>PrimaryKey</code> objects are equal.
     *
     * @param obj an <code>Object</code> to compare to this
     * <code>PrimaryKey</code>
     * @return <code>true</code> if the objects are equal; <code>false</code>
     * otherwise
     */
    public boolean equals(Object obj)
    {
      if (obj == null)
      {
        return false;
      }
      if (this == obj)
      {
        return true;
      }
      PrimaryKey other = (PrimaryKey)obj;
      // Fields are compared with the null-aware helper, so two null fields count as equal and a
      // null never equals "".
      if (!equals(getProjectId(), other.getProjectId()))
      {
        return false;
      }
      if (!equals(getComponentId(), other.getComponentId()))
      {
        return false;
      }
      return true;
    }

    /**
     * Computes a hash code for the key.
     *
     * @return a hash code for the key
     */
    public int hashCode()
    {
      // Null fields are skipped. With both fields "", the result is 17*37*37 = 23273.
      int result = 17;
      if (getProjectId() != null)
        result = 37 * result + getProjectId().hashCode();
      if (getComponentId() != null)
        result = 37 * result + getComponentId().hashCode();
      return result;
    }

    /**
     * Null-safe equality: both null are equal, exactly one null is unequal, otherwise the check
     * falls to o1.equals(o2).
     */
    protected boolean equals(Object o1, Object o2)
    {
      if (o1 == null)
      {
        if (o2 != null)
        {
          return false;
        }
        return true;
      }
      if (o2 == null)
      {
        return false;
      }
      return o1.equals(o2);
    }

    /**
     * Gets a <code>String</code> representation for the key.
     *
     * @return <code>String</code> representation for the key
     */
    public String toString()
    {
      // Each field opens its own parenthesis and only one is closed at the end.
      return new StringBuilder("StoryTask ")
        .append("(ProjectId=").append(getProjectId())
        .append("(ComponentId=").append(getComponentId())
        .append(")").toString();
    }

  }

  /**
   * Created on first use and reused afterward; the instance is only used to obtain the class.
   */
  public static MetaInfo getMetaInfo()
  {
    if(metaInfo == null) {
      metaInfo = new MetaInfo(new StoryTask().getClass());
    }
    return metaInfo;
  }

  /**
   * Constructs a new <code>com.borland.gemini.agiletask.data.StoryTask</code>.
   * <p>Resource information</p>
   */
  public StoryTask()
  {
    // Every new task starts with an empty key, so the accessors below can reach the key fields
    // without a null check.
    primaryKey = new PrimaryKey();
  }

  /**
   * Gets the Project Id of this <code>StoryTask</code> object.
   * <p>Project Id</p>
   *
   * @return Project Id
   */
  public String getProjectId()
  {
    // Reads the key field directly, so this throws NullPointerException if setPrimaryKey(null) was
    // called.
    return getPrimaryKey().ProjectId;
  }

  /**
   * Sets the Project Id of this <code>StoryTask</code> object.
   * <p>Project Id</p>
   *
   * @param ProjectId Project Id
   */
  public void setProjectId(String ProjectId)
  {
    getPrimaryKey().setProjectId(ProjectId);
  }

  /**
   * Gets the Component Id of this <code>StoryTask</code> object.
   * <p>Component Id</p>
   *
   * @return Component Id
   */
  public String getComponentId()
  {
    return getPrimaryKey().ComponentId;
  }

  /**
   * Sets the Component Id of this <code>StoryTask</code> object.
   * <p>Component Id</p>
   *
   * @param ComponentId Component Id
   */
  public void setComponentId(String ComponentId)
  {
    getPrimaryKey().setComponentId(ComponentId);
  }

  // StoryId
  protected String StoryId = "";

  /**
   * Gets the Story Id of this <code>StoryTask</code> object.
   * <p>Story Id</p>
   *
   * @return Story Id
   */
  @ColumnWidth(12)
  public String getStoryId()
  {
    // A null StoryId reads as "", so equals, hashCode, copyTo and clone never see null from this
    // getter.
    if (StoryId == null)
    {
      return "";
    }
    return StoryId;
  }

  /**
   * Sets the Story Id of this <code>StoryTask</code> object.
   * <p>Story Id</p>
   *
   * @param StoryId Story Id
   */
  public void setStoryId(String StoryId)
  {
    this.StoryId = StoryId;
  }

  /**
   * Determines if two <code>com.borland.gemini.agiletask.data.StoryTask
   * </code>
   * objects are equal. This equality is with respect to the primary key
   * for this resource. If the primary key is <code>null</code>, all
   * persistent fields are compared.
   * <p>Resource information</p>
   *
   * @param obj an <code>Object</code> to compare to this
   * <code>com.borland.gemini.agiletask.data.StoryTask</code>
   * object
   * @return <code>true</code> if the objects are equal; <code>false</code>
   * otherwise
   */
  public boolean equals(Object obj)
  {
    if (obj == null)
    {
      return false;
    }
    if (!(obj instanceof StoryTask))
    {
      return false;
    }
    if (this == obj)
    {
      return true;
    }
    StoryTask m = (StoryTask)obj;
    boolean hasId = false;
    // When a key is present, equality is decided by the key alone, and StoryId is ignored.
    if (getPrimaryKey() != null)
    {
      hasId = true;
      if (!getPrimaryKey().equals(m.getPrimaryKey()))
      {
        return false;
      }
    }
    if (hasId)
    {
      return true;
    }
    // StoryId is compared only when the key is null.
    if (!equals(getStoryId(), m.getStoryId()))
    {
      return false;
    }
    return true;
  }

  /**
   * Computes a hash code for the
   * <code>com.borland.gemini.agiletask.data.StoryTask</code>
   * object. This value depends on the fields used to
   * compare. If the key fields are used, the value depends on the primary
   * key. Otherwise, all persistent field values are used to
   * compute the hash code.
   * <p>Resource information</p>
   *
   * @return a hash code for this
   * <code>com.borland.gemini.agiletask.data.StoryTask</code>
   */
  public int hashCode()
  {
    boolean hasId = false;
    int result = 17;
    // When a key is present, the hash depends only on the key, which keeps it consistent with
    // equals.
    if (getPrimaryKey() != null)
    {
      hasId = true;
      result = 37 * result + getPrimaryKey().hashCode();
    }
    if (hasId)
    {
      return result;
    }
    if (getProjectId() != null)
      result = 37 * result + getProjectId().hashCode();
    if (getComponentId() != null)
      result = 37 * result + getComponentId().hashCode();
    if (getStoryId() != null)
      result = 37 * result + getStoryId().hashCode();
    return result;
  }

  /**
   * Copies the contents of this object into the supplied object. Fields of
   * the same name and type in this object and the parameter object will have
   * their values copied into the corresponding field in the object specified
   * in the parameter.
   * <p>Resource information</p>
   *
   * @param m object to be copied
   */
  public void copyTo(StoryTask m)
  {
    // Only StoryId is copied; the target keeps its own key fields.
    m.setStoryId(getStoryId());
  }

  protected boolean equals(Object o1, Object o2)
  {
    if (o1 == null)
    {
      if (o2 != null)
      {
        return false;
      }
      return true;
    }
    if (o2 == null)
    {
      return false;
    }
    return o1.equals(o2);
  }

  /**
   * Clones this object.
   *
   * @return a clone of this object
   */
  public Object clone()
  {
    StoryTask m = new StoryTask();
    // The clone gets a fresh empty key and shares only StoryId with this task.
    m.setStoryId(getStoryId());
    return m;
  }

  /**
   * Gets a <code>String</code> representation for the resource. The
   * <code>String</code> contains the resource's primary key.
   * <p>Resource information</p>
   *
   * @return <code>String</code> representation for the resource
   */
  public String toString()
  {
    // Unlike SprintTask, the text also includes StoryId, since that field lives outside the key.
    return new StringBuilder("StoryTask ")
    	.append("(primaryKey=").append(getPrimaryKey())
    	.append("(StoryId=").append(getStoryId())
    	.append(")").toString();
  }

}
