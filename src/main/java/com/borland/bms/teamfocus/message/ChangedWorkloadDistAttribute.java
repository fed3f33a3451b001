package com.borland.bms.teamfocus.message;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 *
 *
 *
 * <p>
 * Java class for ChangedWorkloadDistAttribute complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ChangedWorkloadDistAttribute">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;attribute name="oldValue" type="{}WorkloadDistValue" />
 * &lt;attribute name="newValue" type="{}WorkloadDistValue" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChangedWorkloadDistAttribute")
public class ChangedWorkloadDistAttribute {

  /**
   * Workload distributed value old
   */
  @XmlAttribute
  protected WorkloadDistValue oldValue;

  /**
   * Workload distributed value new
   */
  @XmlAttribute
  protected WorkloadDistValue newValue;

  /**
   * Gets the value of the oldValue property.
   *
   * @return possible object is {@link WorkloadDistValue }
   *
   */
  public WorkloadDistValue getOldValue() {
    // Null when the attribute was absent; otherwise one of the three WorkloadDistValue constants.
    return oldValue;
  }

  /**
   * Sets the value of the oldValue property.
   *
   * @param value
   *          allowed object is {@link WorkloadDistValue }
   *
   */
  public void setOldValue(WorkloadDistValue value) {
    // Passing null leaves the oldValue attribute out of the XML.
    this.oldValue = value;
  }

  /**
   * Gets the value of the newValue property.
   *
   * @return possible object is {@link WorkloadDistValue }
   *
   */
  public WorkloadDistValue getNewValue() {
    // Null when the attribute was absent from the XML.
    return newValue;
  }

  /**
   * Sets the value of the newValue property.
   *
   * @param value
   *          allowed object is {@link WorkloadDistValue }
   *
   */
  public void setNewValue(WorkloadDistValue value) {
    // Passing null leaves the newValue attribute out of the XML.
    this.newValue = value;
  }

}
