package com.borland.gemini.agiletask.data;

import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

/**
 * The SprintTask class.
 * $NoNamespace$
 */
public class SprintTask
{
  /**
   * Built on the first getMetaInfo call and then shared by all SprintTask instances.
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
   * Composite key made of three ids. It is Serializable so it can serve as the entity identifier.
   */
  public static class PrimaryKey implements Serializable
  {

    /**
     * Key fields start as empty strings, not null, so a fresh key compares and hashes on ""
     * values.
     */
    protected String ProjectId = "";    
    protected String ComponentId = "";    
    protected String SprintId = "";    

    /**
     * Constructs a new <code>PrimaryKey</code>.
     *
     */
    public PrimaryKey()
    {
    }

    /**
     * Constructs a new <code>PrimaryKey</code> given the fields of the
     * <code>com.borland.gemini.agiletask.data.SprintTask</code> object.
     * <p>Resource information</p>
     *
     * @param ProjectId Project Id
     * @param ComponentId Component Id
     * @param SprintId Sprint Id
     */
    public PrimaryKey(String ProjectId, String ComponentId, String SprintId
)
    {
      this.ProjectId = ProjectId;
      this.ComponentId = ComponentId;
      this.SprintId = SprintId;
    }

    /**
     * Gets the Project Id of this <code>SprintTask</code> object.
     * <p>Project Id</p>
     *
     * @return Project Id
     */
    public String getProjectId()
    {
      return ProjectId;
    }

    /**
     * Gets the Component Id of this <code>SprintTask</code> object.
     * <p>Component Id</p>
     *
     * @return Component Id
     */
    public String getComponentId()
    {
      return ComponentId;
    }

    /**
     * Gets the Sprint Id of this <code>SprintTask</code> object.
     * <p>Sprint Id</p>
     *
     * @return Sprint Id
     */
    public String getSprintId()
    {
      return SprintId;
    }

    /**
     * Sets the Project Id of this <code>SprintTask</code> object.
     * <p>Project Id</p>
     *
     * @param ProjectId Project Id
     */
    public void setProjectId(String ProjectId)
    {
      this.ProjectId = ProjectId;
    }

    /**
     * Sets the Component Id of this <code>SprintTask</code> object.
     * <p>Component Id</p>
     *
     * @param ComponentId Component Id
     */
    public void setComponentId(String ComponentId)
    {
      this.ComponentId = ComponentId;
    }

    /**
     * Sets the Sprint Id of this <code>SprintTask</code> object.
     * <p>Sprint Id</p>
     *
     * @param SprintId Sprint Id
     */
    public void setSprintId(String SprintId)
    {
      this.SprintId = SprintId;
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
      if (!equals(getSprintId(), other.getSprintId()))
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
      // Null fields are skipped rather than mixed in. With all three fields "", every String hash
      // is 0, so the result is 17*37*37*37 = 861101.
      int result = 17;
      if (getProjectId() != null)
        result = 37 * result + getProjectId().hashCode();
      if (getComponentId() != null)
        result = 37 * result + getComponentId().hashCode();
      if (getSprintId() != null)
        result = 37 * result + getSprintId().hashCode();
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
      // Each field opens its own parenthesis and only one is closed at the end; anything that
      // parses this text must expect that form.
      return new StringBuilder("SprintTask ")
        .append("(ProjectId=").append(getProjectId())
        .append("(ComponentId=").append(getComponentId())
        .append("(SprintId=").append(getSprintId())
        .append(")").toString();
    }

  }

  /**
   * Created on first use and reused afterward; the instance is only used to obtain the class.
   */
  public static MetaInfo getMetaInfo()
  {
    if(metaInfo == null) {
      metaInfo = new MetaInfo(new SprintTask().getClass());
    }
    return metaInfo;
  }

  /**
   * Constructs a new <code>com.borland.gemini.agiletask.data.SprintTask</code>.
   * <p>Resource information</p>
   */
  public SprintTask()
  {
    // Every new task starts with an empty key, so the accessors below can reach the key fields
    // without a null check.
    primaryKey = new PrimaryKey();
  }

  /**
   * Gets the Project Id of this <code>SprintTask</code> object.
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
   * Sets the Project Id of this <code>SprintTask</code> object.
   * <p>Project Id</p>
   *
   * @param ProjectId Project Id
   */
  public void setProjectId(String ProjectId)
  {
    getPrimaryKey().setProjectId(ProjectId);
  }

  /**
   * Gets the Component Id of this <code>SprintTask</code> object.
   * <p>Component Id</p>
   *
   * @return Component Id
   */
  public String getComponentId()
  {
    return getPrimaryKey().ComponentId;
  }

  /**
   * Sets the Component Id of this <code>SprintTask</code> object.
   * <p>Component Id</p>
   *
   * @param ComponentId Component Id
   */
  public void setComponentId(String ComponentId)
  {
    getPrimaryKey().setComponentId(ComponentId);
  }

  /**
   * Gets the Sprint Id of this <code>SprintTask</code> object.
   * <p>Sprint Id</p>
   *
   * @return Sprint Id
   */
  public String getSprintId()
  {
    return getPrimaryKey().SprintId;
  }

  /**
   * Sets the Sprint Id of this <code>SprintTask</code> object.
   * <p>Sprint Id</p>
   *
   * @param SprintId Sprint Id
   */
  public void setSprintId(String SprintId)
  {
    getPrimaryKey().setSprintId(SprintId);
  }

  /**
   * Determines if two <code>com.borland.gemini.agiletask.data.SprintTask
   * </code>
   * objects are equal. This equality is with respect to the primary key
   * for this resource. If the primary key is <code>null</code>, all
   * persistent fields are compared.
   * <p>Resource information</p>
   *
   * @param obj an <code>Object</code> to compare to this
   * <code>com.borland.gemini.agiletask.data.SprintTask</code>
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
    if (!(obj instanceof SprintTask))
    {
      return false;
    }
    if (this == obj)
    {
      return true;
    }
    SprintTask m = (SprintTask)obj;
    boolean hasId = false;
    // When a key is present, equality is decided by the key alone.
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
    return true;
  }

  /**
   * Computes a hash code for the
   * <code>com.borland.gemini.agiletask.data.SprintTask</code>
   * object. This value depends on the fields used to
   * compare. If the key fields are used, the value depends on the primary
   * key. Otherwise, all persistent field values are used to
   * compute the hash code.
   * <p>Resource information</p>
   *
   * @return a hash code for this
   * <code>com.borland.gemini.agiletask.data.SprintTask</code>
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
    if (getSprintId() != null)
      result = 37 * result + getSprintId().hashCode();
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
  public void copyTo(SprintTask m)
  {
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
    return new SprintTask();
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
    return new StringBuilder("SprintTask ")
    	.append("(primaryKey=").append(getPrimaryKey())
    	.append(")").toString();
  }

}
