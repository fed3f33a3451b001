package com.borland.bms.teamfocus.message;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TaskDate complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="TaskDate">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}long" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaskDate")
public class TaskDate {

  /**
   * The date value
   */
  @XmlAttribute
  protected Long value;

  /**
   * Gets the value of the value property.
   *
   * @return possible object is {@link Long }
   *
   */
  public Long getValue() {
    // Null when the value attribute was absent; the attribute is optional, so an empty TaskDate
    // element is valid.
    return value;
  }

  /**
   * Sets the value of the value property.
   *
   * @param value
   *          allowed object is {@link Long }
   *
   */
  public void setValue(Long value) {
    // Null drops the attribute and leaves an empty element in the XML.
    this.value = value;
  }

}
