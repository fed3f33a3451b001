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
 * Java class for ChangedStringAttribute complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ChangedStringAttribute">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;attribute name="oldValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="newValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChangedStringAttribute")
public class ChangedStringAttribute {

  /**
   * oldValue
   */
  @XmlAttribute
  protected String oldValue;

  /**
   * newValue
   */
  @XmlAttribute
  protected String newValue;

  /**
   * Gets the value of the oldValue property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getOldValue() {
    // Null when the attribute was absent from the XML, which keeps "not sent" apart from an empty
    // string.
    return oldValue;
  }

  /**
   * Sets the value of the oldValue property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setOldValue(String value) {
    // Passing null leaves the oldValue attribute out when marshalled.
    this.oldValue = value;
  }

  /**
   * Gets the value of the newValue property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getNewValue() {
    // Null when the attribute was absent from the XML, since both attributes are optional in the
    // schema.
    return newValue;
  }

  /**
   * Sets the value of the newValue property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setNewValue(String value) {
    // Passing null leaves the newValue attribute out when marshalled.
    this.newValue = value;
  }

}
