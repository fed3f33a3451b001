package com.borland.bms.teamfocus.message;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WorkloadDistValue.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 *
 * <pre>
 *
 * &lt;simpleType name="WorkloadDistValue">
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 * &lt;enumeration value="LEVELLED"/>
 * &lt;enumeration value="FRONT_TOTAL"/>
 * &lt;enumeration value="FRONT_AVAIL"/>
 * &lt;/restriction>
 * &lt;/simpleType>
 *
 * </pre>
 *
 *
 */
@XmlType(name = "WorkloadDistValue")
@XmlEnum
public enum WorkloadDistValue {

  /**
   * Levelled value
   */
  LEVELLED,

  /**
   * Front total value
   */
  FRONT_TOTAL,

  /**
   * Front available value
   */
  FRONT_AVAIL;

  /**
   * Return the value of workload distribution value
   *
   * @return the value
   */
  public String value() {
    // The XML text is exactly the constant name, for example FRONT_TOTAL.
    return name();
  }

  /**
   * Return the workload distribution by its value
   *
   * @param v
   *          the input value
   * @return the workload distribution
   */
  public static WorkloadDistValue fromValue(String v) {
    // Matching is exact and case-sensitive: "levelled" throws IllegalArgumentException, and null
    // throws NullPointerException.
    return valueOf(v);
  }

}
