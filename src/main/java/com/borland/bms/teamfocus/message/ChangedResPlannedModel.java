package com.borland.bms.teamfocus.message;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 *
 *
 * <p>
 * Java class for ChangedResPlannedModel complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ChangedResPlannedModel">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="newValue" type="{}ResourcePlannedModel"/>
 * &lt;element name="oldValue" type="{}ResourcePlannedModel"/>
 * &lt;/sequence>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChangedResPlannedModel", propOrder = {"newValue", "oldValue"})
public class ChangedResPlannedModel {

  /**
   * New value
   */
  @XmlElement(required = true)
  protected ResourcePlannedModel newValue;

  /**
   * Old value
   */
  @XmlElement(required = true)
  protected ResourcePlannedModel oldValue;

  /**
   * Gets the value of the newValue property.
   *
   * @return possible object is {@link ResourcePlannedModel }
   *
   */
  public ResourcePlannedModel getNewValue() {
    // Declared required, but JAXB does not reject a missing element on unmarshal unless schema
    // validation is switched on, so this can be null.
    return newValue;
  }

  /**
   * Sets the value of the newValue property.
   *
   * @param value
   *          allowed object is {@link ResourcePlannedModel }
   *
   */
  public void setNewValue(ResourcePlannedModel value) {
    // Element order in the output follows propOrder, so newValue is always written before oldValue
    // whatever order the setters run in.
    this.newValue = value;
  }

  /**
   * Gets the value of the oldValue property.
   *
   * @return possible object is {@link ResourcePlannedModel }
   *
   */
  public ResourcePlannedModel getOldValue() {
    // May be null for the same reason as newValue.
    return oldValue;
  }

  /**
   * Sets the value of the oldValue property.
   *
   * @param value
   *          allowed object is {@link ResourcePlannedModel }
   *
   */
  public void setOldValue(ResourcePlannedModel value) {
    // Setting null leaves the element out when marshalled, even though the schema marks it
    // required.
    this.oldValue = value;
  }

}
