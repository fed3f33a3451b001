package com.borland.bms.teamfocus.message;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ResourcePlannedModel complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ResourcePlannedModel">
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;attribute name="modelType" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourcePlannedModel")
public class ResourcePlannedModel {

  /**
   * The model type
   */
  @XmlAttribute(required = true)
  protected String modelType;

  /**
   * The value
   */
  @XmlAttribute(required = true)
  protected String value;

  /**
   * Gets the value of the modelType property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getModelType() {
    // Free-form string; neither this class nor its binding restricts it to a fixed set of values.
    return modelType;
  }

  /**
   * Sets the value of the modelType property.
   *
   * @param value
   *          allowed object is {@link String }
   *
   */
  public void setModelType(String value) {
    // Null drops the attribute when marshalled, even though the schema marks it required.
    this.modelType = value;
  }

  /**
   * Gets the value of the value property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getValue() {
    // The value is kept as a string; any numeric meaning depends on modelType and is not parsed
    // here.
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
    // No checking is done on the text; it is stored exactly as given.
    this.value = value;
  }

}
