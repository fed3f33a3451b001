package com.borland.bms.teamfocus.message;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="TaskMessage" maxOccurs="unbounded" minOccurs="0">
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="startDate" type="{}TaskDate"/>
 * &lt;element name="endDate" type="{}TaskDate"/>
 * &lt;element name="workloadDistributionModel" type="{}WorkloadDistValue"/>
 * &lt;element name="changes">
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="startDate" type="{}ChangedLongAttribute" minOccurs="0"/>
 * &lt;element name="endDate" type="{}ChangedLongAttribute" minOccurs="0"/>
 * &lt;element name="workloadDistributionModel" type="{}ChangedWorkloadDistAttribute" minOccurs="0"/>
 * &lt;element ref="{}resources" maxOccurs="unbounded"/>
 * &lt;/sequence>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * &lt;/element>
 * &lt;/sequence>
 * &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="projectId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="resourcesChanged" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="changeType" use="required" type="{}ChangeTypeValue" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * &lt;/element>
 * &lt;element name="UserCapacityMessage" maxOccurs="unbounded">
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;attribute name="userId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * &lt;/element>
 * &lt;/sequence>
 * &lt;attribute name="userId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="timestamp" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"taskMessage", "userCapacityMessage"})
@XmlRootElement(name = "Messages")
public class Messages {

  /**
   * A Task message.
   */
  @XmlElement(name = "TaskMessage", required = true)
  protected List<TaskMessage> taskMessage;

  /**
   * User Capacity message.
   */
  @XmlElement(name = "UserCapacityMessage", required = true)
  protected List<UserCapacityMessage> userCapacityMessage;

  /**
   * User Id
   */
  @XmlAttribute(required = true)
  protected String userId;

  /**
   * Messages info timestamp.
   */
  @XmlAttribute(required = true)
  protected long timestamp;

  /**
   * Gets the value of the taskMessage property.
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
   * method for the taskMessage property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getTaskMessage().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Messages.TaskMessage }
   *
   *
   */
  public List<TaskMessage> getTaskMessage() {
    // Created lazily so that a freshly built or unmarshalled object with no TaskMessage elements
    // still hands back a usable list, never null.
    if (taskMessage == null) {
      // JAXB fills this same list while unmarshalling, so the list has to be mutable.
      taskMessage = new ArrayList<>();
    }
    // Returns the live field, not a copy; adding to or removing from it changes what gets
    // marshalled.
    return this.taskMessage;
  }

  /**
   * Gets the value of the userCapacityMessage property.
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
   * method for the userCapacityMessage property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getUserCapacityMessage().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Messages.UserCapacityMessage }
   *
   *
   */
  public List<UserCapacityMessage> getUserCapacityMessage() {
    // Lazily created just like the task list, so callers never receive null.
    if (userCapacityMessage == null) {
      // Stays empty if the XML had no UserCapacityMessage elements, even though the schema asks
      // for at least one.
      userCapacityMessage = new ArrayList<>();
    }
    // Returns the live list; changes to it appear in the marshalled output.
    return this.userCapacityMessage;
  }

  /**
   * Gets the value of the userId property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getUserId() {
    // Null if the userId attribute was missing and schema validation was not enabled.
    return userId;
  }

  /**
   * Sets the value of the userId property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setUserId(String value) {
    this.userId = value;
  }

  /**
   * Gets the value of the timestamp property.
   *
   */
  public long getTimestamp() {
    // Primitive long, so a missing timestamp attribute reads as 0 rather than null.
    return timestamp;
  }

  /**
   * Sets the value of the timestamp property.
   *
   */
  public void setTimestamp(long value) {
    // The timestamp is always written, including 0, because a primitive has no "unset" state.
    this.timestamp = value;
  }

  /**
   * <p>
   * Java class for anonymous complex type.
   *
   * <p>
   * The following schema fragment specifies the expected content contained within this class.
   *
   * <pre>
   * &lt;complexType>
   * &lt;complexContent>
   * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
   * &lt;sequence>
   * &lt;element name="startDate" type="{}TaskDate"/>
   * &lt;element name="endDate" type="{}TaskDate"/>
   * &lt;element name="workloadDistributionModel" type="{}WorkloadDistValue"/>
   * &lt;element name="changes">
   * &lt;complexType>
   * &lt;complexContent>
   * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
   * &lt;sequence>
   * &lt;element name="startDate" type="{}ChangedLongAttribute" minOccurs="0"/>
   * &lt;element name="endDate" type="{}ChangedLongAttribute" minOccurs="0"/>
   * &lt;element name="workloadDistributionModel" type="{}ChangedWorkloadDistAttribute" minOccurs="0"/>
   * &lt;element ref="{}resources" maxOccurs="unbounded"/>
   * &lt;/sequence>
   * &lt;/restriction>
   * &lt;/complexContent>
   * &lt;/complexType>
   * &lt;/element>
   * &lt;/sequence>
   * &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
   * &lt;attribute name="projectId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
   * &lt;attribute name="resourcesChanged" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
   * &lt;attribute name="changeType" use="required" type="{}ChangeTypeValue" />
   * &lt;/restriction>
   * &lt;/complexContent>
   * &lt;/complexType>
   * </pre>
   *
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"startDate", "endDate", "workloadDistributionModel", "changes"})
  public static class TaskMessage {

    /**
     * Task start date
     */
    @XmlElement(required = true)
    protected TaskDate startDate;

    /**
     * Task end date
     */
    @XmlElement(required = true)
    protected TaskDate endDate;

    /**
     * Task workload distribution model.
     */
    @XmlElement(required = true)
    protected WorkloadDistValue workloadDistributionModel;

    /**
     * Task changes.
     */
    @XmlElement(required = true)
    protected Changes changes;

    /**
     * Task id
     */
    @XmlAttribute(required = true)
    protected String id;

    /**
     * Project id
     */
    @XmlAttribute(required = true)
    protected String projectId;

    /**
     * Change type.
     */
    @XmlAttribute(required = true)
    protected ChangeTypeValue changeType;

    /**
     * Changed resources
     */
    @XmlAttribute(required = true)
    protected boolean resourcesChanged;

    /**
     * Gets the value of the startDate property.
     *
     * @return possible object is {@link TaskDate }
     *
     */
    public TaskDate getStartDate() {
      // May be null when the element is missing; the TaskDate held here can itself carry a null
      // value.
      return startDate;
    }

    /**
     * Sets the value of the startDate property.
     *
     * @param value
     *          allowed object is {@link TaskDate }
     *
     */
    public void setStartDate(TaskDate value) {
      // Output element order is fixed by propOrder as startDate, endDate,
      // workloadDistributionModel, changes.
      this.startDate = value;
    }

    /**
     * Gets the value of the endDate property.
     *
     * @return possible object is {@link TaskDate }
     *
     */
    public TaskDate getEndDate() {
      return endDate;
    }

    /**
     * Sets the value of the endDate property.
     *
     * @param value
     *          allowed object is {@link TaskDate }
     *
     */
    public void setEndDate(TaskDate value) {
      this.endDate = value;
    }

    /**
     * Gets the value of the workloadDistributionModel property.
     *
     * @return possible object is {@link WorkloadDistValue }
     *
     */
    public WorkloadDistValue getWorkloadDistributionModel() {
      // Null when the element is absent or its text matches none of the enum constants.
      return workloadDistributionModel;
    }

    /**
     * Sets the value of the workloadDistributionModel property.
     *
     * @param value
     *          allowed object is {@link WorkloadDistValue }
     *
     */
    public void setWorkloadDistributionModel(WorkloadDistValue value) {
      this.workloadDistributionModel = value;
    }

    /**
     * Gets the value of the changes property.
     *
     * @return possible object is {@link Changes }
     *
     */
    public Changes getChanges() {
      // May be null; callers must check it before reading individual changes.
      return changes;
    }

    /**
     * Sets the value of the changes property.
     *
     * @param value
     *          allowed object is {@link Changes }
     *
     */
    public void setChanges(Changes value) {
      this.changes = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getId() {
      return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *          allowed object is {@link String }
     *
     */
    public void setId(String value) {
      this.id = value;
    }

    /**
     * Gets the value of the projectId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getProjectId() {
      return projectId;
    }

    /**
     * Sets the value of the projectId property.
     *
     * @param value
     *          allowed object is {@link String }
     *
     */
    public void setProjectId(String value) {
      this.projectId = value;
    }

    /**
     * Gets the value of the resourcesChanged property.
     *
     */
    public boolean getResourcesChanged() {
      // Primitive boolean, so an absent attribute reads as false.
      return resourcesChanged;
    }

    /**
     * Sets the value of the resourcesChanged property.
     *
     */
    public void setResourcesChanged(boolean value) {
      // Always marshalled, including false.
      this.resourcesChanged = value;
    }

    /**
     * Gets the value of the changeType property.
     *
     * @return possible object is {@link ChangeTypeValue }
     *
     */
    public ChangeTypeValue getChangeType() {
      // Null if the attribute was missing or its text was not one of added, updated or deleted.
      return changeType;
    }

    /**
     * Sets the value of the changeType property.
     *
     * @param value
     *          allowed object is {@link ChangeTypeValue }
     *
     */
    public void setChangeType(ChangeTypeValue value) {
      this.changeType = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
     * &lt;complexType>
     * &lt;complexContent>
     * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     * &lt;sequence>
     * &lt;element name="startDate" type="{}ChangedLongAttribute" minOccurs="0"/>
     * &lt;element name="endDate" type="{}ChangedLongAttribute" minOccurs="0"/>
     * &lt;element name="workloadDistributionModel" type="{}ChangedWorkloadDistAttribute" minOccurs="0"/>
     * &lt;element ref="{}resources" maxOccurs="unbounded"/>
     * &lt;/sequence>
     * &lt;/restriction>
     * &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"startDate", "endDate", "workloadDistributionModel", "resources"})
    public static class Changes {

      /**
       * The changed start date.
       */
      protected ChangedLongAttribute startDate;

      /**
       * The changed end date.
       */
      protected ChangedLongAttribute endDate;

      /**
       * The changed workload distribute model.
       */
      protected ChangedWorkloadDistAttribute workloadDistributionModel;

      /**
       * Resources related with this changes.
       */
      protected List<TaskResources> resources;

      /**
       * Gets the value of the startDate property.
       *
       * @return possible object is {@link ChangedLongAttribute }
       *
       */
      public ChangedLongAttribute getStartDate() {
        // Null means the start date did not change; the schema allows this element to be left out.
        return startDate;
      }

      /**
       * Sets the value of the startDate property.
       *
       * @param value
       *          allowed object is {@link ChangedLongAttribute }
       *
       */
      public void setStartDate(ChangedLongAttribute value) {
        // Passing null leaves the startDate element out of the changes block.
        this.startDate = value;
      }

      /**
       * Gets the value of the endDate property.
       *
       * @return possible object is {@link ChangedLongAttribute }
       *
       */
      public ChangedLongAttribute getEndDate() {
        // Null means the end date did not change.
        return endDate;
      }

      /**
       * Sets the value of the endDate property.
       *
       * @param value
       *          allowed object is {@link ChangedLongAttribute }
       *
       */
      public void setEndDate(ChangedLongAttribute value) {
        this.endDate = value;
      }

      /**
       * Gets the value of the workloadDistributionModel property.
       *
       * @return possible object is {@link ChangedWorkloadDistAttribute }
       *
       */
      public ChangedWorkloadDistAttribute getWorkloadDistributionModel() {
        // Null means the workload distribution model did not change.
        return workloadDistributionModel;
      }

      /**
       * Sets the value of the workloadDistributionModel property.
       *
       * @param value
       *          allowed object is {@link ChangedWorkloadDistAttribute }
       *
       */
      public void setWorkloadDistributionModel(ChangedWorkloadDistAttribute value) {
        this.workloadDistributionModel = value;
      }

      /**
       * Gets the value of the resources property.
       * <p>
       * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
       * method for the resources property.
       *
       * <p>
       * For example, to add a new item, do as follows:
       *
       * <pre>
       * getResources().add(newItem);
       * </pre>
       *
       *
       * <p>
       * Objects of the following type(s) are allowed in the list {@link com.borland.bms.teamfocus.message.TaskResources }
       *
       *
       */
      public List<TaskResources> getResources() {
        // Lazily created so the caller always gets a list, even when no resources elements were
        // sent.
        if (resources == null) {
          // Field access maps this list to repeated "resources" elements, which JAXB adds to
          // directly during unmarshal.
          resources = new ArrayList<>();
        }
        // Returns the live list; edits to it change the marshalled output.
        return this.resources;
      }

    }

  }

  /**
   * <p>
   * Java class for anonymous complex type.
   *
   * <p>
   * The following schema fragment specifies the expected content contained within this class.
   *
   * <pre>
   * &lt;complexType>
   * &lt;complexContent>
   * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
   * &lt;attribute name="userId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
   * &lt;/restriction>
   * &lt;/complexContent>
   * &lt;/complexType>
   * </pre>
   *
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  public static class UserCapacityMessage {

    /**
     * User Id
     */
    @XmlAttribute(required = true)
    protected String userId;

    /**
     * Gets the value of the userId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getUserId() {
      // Null if the required userId attribute was missing and the input was not validated.
      return userId;
    }

    /**
     * Sets the value of the userId property.
     *
     * @param value
     *          allowed object is {@link String }
     *
     */
    public void setUserId(String value) {
      // Passing null drops the attribute when marshalled.
      this.userId = value;
    }

  }

}
