package com.borland.bms.teamfocus.message;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ChangeTypeValue.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 *
 * <pre>
 *
 * &lt;simpleType name="ChangeTypeValue">
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 * &lt;enumeration value="added"/>
 * &lt;enumeration value="updated"/>
 * &lt;enumeration value="deleted"/>
 * &lt;/restriction>
 * &lt;/simpleType>
 *
 * </pre>
 *
 */
@XmlType(name = "ChangeTypeValue")
@XmlEnum
public enum ChangeTypeValue {


  /**
   * Added Element
   */
  @XmlEnumValue("added")
  ADDED("added"),

  /**
   * Updated Element
   */
  @XmlEnumValue("updated")
  UPDATED("updated"),

  /**
   * Deleted Element
   */
  @XmlEnumValue("deleted")
  DELETED("deleted");

  /**
   * The XML value of the change type
   */
  private final String value; // NOSONAR

  /**
   * Construct the change type value
   *
   * @param v
   *          the XML value
   */
  ChangeTypeValue(String v) {
    // Holds the exact string that JAXB writes and reads for this constant.
    this.value = v;
  }

  /**
   *
   * Return the value of change type
   *
   * @return value
   */
  public String value() {
    // Returns the schema text, which is lower case, not the constant name.
    return this.value;
  }

  /**
   *
   * Get the enum of change type value
   *
   * @param v
   *          the input value
   * @return the enum
   */
  public static ChangeTypeValue fromValue(String v) {
    // Linear scan over the three constants; the match is on the XML text, so "added" resolves but
    // "ADDED" does not.
    for (ChangeTypeValue c : ChangeTypeValue.values()) {
      // Comparison is case-sensitive and a null argument never matches, so it ends in the
      // exception below.
      if (c.value.equals(v)) {
        return c;
      }
    }
    // Any text outside the three schema values fails here rather than returning null, so callers
    // get either a constant or an exception.
    throw new IllegalArgumentException(v);
  }

}
