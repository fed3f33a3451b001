package com.borland.bms.teamfocus.message;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TaskResources complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="TaskResources">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element ref="{}resource" maxOccurs="unbounded"/>
 * &lt;/sequence>
 * &lt;attribute name="changeType" use="required" type="{}ChangeTypeValue" />
 * &lt;attribute name="resourcesChanged" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaskResources", propOrder = "resource")
public class TaskResources {

  /**
   * The resources the task is related with
   */
  @XmlElement(required = true)
  protected List<Resource> resource;

  /**
   * The change type of the resource
   */
  @XmlAttribute(required = true)
  protected ChangeTypeValue changeType;

  /**
   * Changed resources.
   */
  @XmlAttribute(required = true)
  protected boolean resourcesChanged;

  /**
   * Gets the value of the resource property.
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
   * method for the resource property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getResource().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list {@link com.borland.bms.teamfocus.message.TaskResources.Resource }
   *
   *
   */
  public List<Resource> getResource() {
    // Created lazily so the caller never receives null, even when the XML had no resource
    // elements.
    if (resource == null) {
      // An empty list produces no resource elements, although the schema asks for at least one.
      resource = new ArrayList<>();
    }
    // Returns the live list; there is no setter, so this list is the only way to change the
    // contents.
    return this.resource;
  }

  /**
   * Gets the value of the changeType property.
   *
   * @return possible object is {@link ChangeTypeValue }
   *
   */
  public ChangeTypeValue getChangeType() {
    // Null if the attribute was missing or did not match a ChangeTypeValue.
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
   * Return whether the resources changed
   *
   * @return resourcesChanged
   */
  public boolean isResourcesChanged() {
    // Primitive boolean, so a missing attribute reads as false; the is-prefix differs from
    // TaskMessage's getResourcesChanged.
    return resourcesChanged;
  }

  /**
   *
   * Set whether the resources changed
   *
   * @param resourcesChanged
   *          whether the resources changed
   */
  public void setResourcesChanged(boolean resourcesChanged) {
    // Field access means JAXB reads the field directly, so this setter does not affect binding.
    this.resourcesChanged = resourcesChanged;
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
   * &lt;element ref="{}plannedModel"/>
   * &lt;element ref="{}spentModel"/>
   * &lt;element ref="{}remainingModel"/>
   * &lt;element ref="{}changes"/>
   * &lt;/sequence>
   * &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
   * &lt;/restriction>
   * &lt;/complexContent>
   * &lt;/complexType>
   * </pre>
   *
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"plannedModel", "spentModel", "remainingModel", "changes"})
  public static class Resource {

    /**
     * The resource planned model
     */
    @XmlElement(required = true)
    protected ResourcePlannedModel plannedModel;

    /**
     * Resource spent model
     */
    @XmlElement(required = true)
    protected SpentModel spentModel;

    /**
     * The remaining model
     */
    @XmlElement(required = true)
    protected RemainingModel remainingModel;

    /**
     * The resource change
     */
    @XmlElement(required = true)
    protected Changes changes;

    /**
     * The resource id
     */
    @XmlAttribute(required = true)
    protected String id;

    /**
     * Gets the value of the plannedModel property.
     *
     * @return possible object is {@link ResourcePlannedModel }
     *
     */
    public ResourcePlannedModel getPlannedModel() {
      // May be null when the element is missing and the input was not validated.
      return plannedModel;
    }

    /**
     * Sets the value of the plannedModel property.
     *
     * @param value
     *          allowed object is {@link ResourcePlannedModel }
     *
     */
    public void setPlannedModel(ResourcePlannedModel value) {
      this.plannedModel = value;
    }

    /**
     * Gets the value of the spentModel property.
     *
     * @return possible object is {@link SpentModel }
     *
     */
    public SpentModel getSpentModel() {
      return spentModel;
    }

    /**
     * Sets the value of the spentModel property.
     *
     * @param value
     *          allowed object is {@link SpentModel }
     *
     */
    public void setSpentModel(SpentModel value) {
      this.spentModel = value;
    }

    /**
     * Gets the value of the remainingModel property.
     *
     * @return possible object is {@link RemainingModel }
     *
     */
    public RemainingModel getRemainingModel() {
      return remainingModel;
    }

    /**
     * Sets the value of the remainingModel property.
     *
     * @param value
     *          allowed object is {@link RemainingModel }
     *
     */
    public void setRemainingModel(RemainingModel value) {
      this.remainingModel = value;
    }

    /**
     * Gets the value of the changes property.
     *
     * @return possible object is {@link Changes }
     *
     */
    public Changes getChanges() {
      // Holds the per-resource differences; its fields are all optional.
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
      // Null if the required id attribute was absent.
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
     * &lt;element ref="{}costCenterId"/>
     * &lt;element ref="{}skillClassId"/>
     * &lt;element ref="{}plannedModel"/>
     * &lt;element ref="{}spentModel"/>
     * &lt;element ref="{}remainingModel"/>
     * &lt;element name="userId" type="{}ChangedStringAttribute" minOccurs="0"/>
     * &lt;element name="plannedHours" type="{}ChangedStringAttribute" minOccurs="0"/>
     * &lt;element name="spentHours" type="{}ChangedStringAttribute" minOccurs="0"/>
     * &lt;element name="remainingHours" type="{}ChangedStringAttribute" minOccurs="0"/>
     * &lt;/sequence>
     * &lt;/restriction>
     * &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"costCenterId", "skillClassId", "plannedModel", "spentModel", "remainingModel", "userId", "plannedHours", "spentHours", "remainingHours"})
    public static class Changes {

      /**
       * Change cost center id
       */
      protected ChangedStringAttribute costCenterId;

      /**
       * Change skill class
       */
      protected ChangedStringAttribute skillClassId;

      /**
       * The planned model
       */
      protected ChangedResPlannedModel plannedModel;

      /**
       * Spent model
       */
      protected ChangedStringAttribute spentModel;

      /**
       * Remaining model.
       */
      protected ChangedStringAttribute remainingModel;

      /**
       * Changed user Id
       */
      protected ChangedStringAttribute userId;

      /**
       * Changed planned hours.
       */
      protected ChangedStringAttribute plannedHours;

      /**
       * Changed spent hours.
       */
      protected ChangedStringAttribute spentHours;

      /**
       * Changed remaining hours.
       */
      protected ChangedStringAttribute remainingHours;

      /**
       * Gets the value of the costCenterId property.
       *
       * @return possible object is {@link ChangedStringAttribute }
       *
       */
      public ChangedStringAttribute getCostCenterId() {
        // Each field in this block is optional; null means that aspect of the resource did not
        // change.
        return costCenterId;
      }

      /**
       * Sets the value of the costCenterId property.
       *
       * @param value
       *          allowed object is {@link ChangedStringAttribute }
       *
       */
      public void setCostCenterId(ChangedStringAttribute value) {
        this.costCenterId = value;
      }

      /**
       * Gets the value of the skillClassId property.
       *
       * @return possible object is {@link ChangedStringAttribute }
       *
       */
      public ChangedStringAttribute getSkillClassId() {
        return skillClassId;
      }

      /**
       * Sets the value of the skillClassId property.
       *
       * @param value
       *          allowed object is {@link ChangedStringAttribute }
       *
       */
      public void setSkillClassId(ChangedStringAttribute value) {
        this.skillClassId = value;
      }

      /**
       * Gets the value of the plannedModel property.
       *
       * @return possible object is {@link ChangedResPlannedModel }
       *
       */
      public ChangedResPlannedModel getPlannedModel() {
        // Unlike its siblings, the planned model change holds two full ResourcePlannedModel
        // elements, not a string pair.
        return plannedModel;
      }

      /**
       * Sets the value of the plannedModel property.
       *
       * @param value
       *          allowed object is {@link ChangedResPlannedModel }
       *
       */
      public void setPlannedModel(ChangedResPlannedModel value) {
        // Output order follows propOrder, so plannedModel is always written after skillClassId and
        // before spentModel.
        this.plannedModel = value;
      }

      /**
       * Gets the value of the spentModel property.
       *
       * @return possible object is {@link ChangedStringAttribute }
       *
       */
      public ChangedStringAttribute getSpentModel() {
        return spentModel;
      }

      /**
       * Sets the value of the spentModel property.
       *
       * @param value
       *          allowed object is {@link ChangedStringAttribute }
       *
       */
      public void setSpentModel(ChangedStringAttribute value) {
        this.spentModel = value;
      }

      /**
       * Gets the value of the remainingModel property.
       *
       * @return possible object is {@link ChangedStringAttribute }
       *
       */
      public ChangedStringAttribute getRemainingModel() {
        // Null means the remaining model did not change.
        return remainingModel;
      }

      /**
       * Sets the value of the remainingModel property.
       *
       * @param value
       *          allowed object is {@link ChangedStringAttribute }
       *
       */
      public void setRemainingModel(ChangedStringAttribute value) {
        this.remainingModel = value;
      }

      /**
       * Gets the value of the userId property.
       *
       * @return possible object is {@link ChangedStringAttribute }
       *
       */
      public ChangedStringAttribute getUserId() {
        // Null means the user assigned to the resource did not change.
        return userId;
      }

      /**
       * Sets the value of the userId property.
       *
       * @param value
       *          allowed object is {@link ChangedStringAttribute }
       *
       */
      public void setUserId(ChangedStringAttribute value) {
        this.userId = value;
      }

      /**
       * Gets the value of the plannedHours property.
       *
       * @return possible object is {@link ChangedStringAttribute }
       *
       */
      public ChangedStringAttribute getPlannedHours() {
        // Hours changes are carried as strings, so no numeric range is enforced here.
        return plannedHours;
      }

      /**
       * Sets the value of the plannedHours property.
       *
       * @param value
       *          allowed object is {@link ChangedStringAttribute }
       *
       */
      public void setPlannedHours(ChangedStringAttribute value) {
        this.plannedHours = value;
      }

      /**
       * Gets the value of the spentHours property.
       *
       * @return possible object is {@link ChangedStringAttribute }
       *
       */
      public ChangedStringAttribute getSpentHours() {
        return spentHours;
      }

      /**
       * Sets the value of the spentHours property.
       *
       * @param value
       *          allowed object is {@link ChangedStringAttribute }
       *
       */
      public void setSpentHours(ChangedStringAttribute value) {
        this.spentHours = value;
      }

      /**
       * Gets the value of the remainingHours property.
       *
       * @return possible object is {@link ChangedStringAttribute }
       *
       */
      public ChangedStringAttribute getRemainingHours() {
        return remainingHours;
      }

      /**
       * Sets the value of the remainingHours property.
       *
       * @param value
       *          allowed object is {@link ChangedStringAttribute }
       *
       */
      public void setRemainingHours(ChangedStringAttribute value) {
        this.remainingHours = value;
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
     * &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     * &lt;/restriction>
     * &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class RemainingModel {

      /**
       * The remaining value
       */
      @XmlAttribute(required = true)
      protected String value;

      /**
       * Gets the value of the value property.
       *
       * @return possible object is {@link String }
       *
       */
      public String getValue() {
        // Kept as a plain string attribute; null drops it on output even though it is declared
        // required.
        return value;
      }

      /**
       * Sets the value of the value property.
       *
       * @param value
       *          allowed object is {@link String }
       *
       */
      public void setValue(String value) {
        this.value = value;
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
     * &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     * &lt;/restriction>
     * &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SpentModel {

      /**
       * The spent model value
       */
      @XmlAttribute(required = true)
      protected String value;

      /**
       * Gets the value of the value property.
       *
       * @return possible object is {@link String }
       *
       */
      public String getValue() {
        // Same shape as RemainingModel but a distinct type, so the two cannot be swapped at the
        // binding level.
        return value;
      }

      /**
       * Sets the value of the value property.
       *
       * @param value
       *          allowed object is {@link String }
       *
       */
      public void setValue(String value) {
        this.value = value;
      }

    }

  }

}
