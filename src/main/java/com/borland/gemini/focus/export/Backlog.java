package com.borland.gemini.focus.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Backlog complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Backlog">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.borland.com/BMS}name"/>
 *         &lt;element name="StorySet" type="{http://www.borland.com/BMS}StorySet"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Backlog", propOrder = {
        "name",
        "storySet"
})
public class Backlog {

    // With field access, JAXB reads and writes these fields directly, so logic added to the
    // getters or setters is bypassed when marshalling.
    @XmlElement(required = true)
    protected String name;
    // Written as the StorySet element. The propOrder puts it after name, which matches the schema
    // sequence.
    @XmlElement(name = "StorySet", required = true)
    protected StorySet storySet;
    // Written as the id attribute. The schema types it as xs:ID, so each value must be a valid XML
    // name and unique within the whole exported document.
    @XmlAttribute(required = true)
    protected String id;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the storySet property.
     * 
     * @return
     *     possible object is
     *     {@link StorySet }
     *     
     */
    public StorySet getStorySet() {
        return storySet;
    }

    /**
     * Sets the value of the storySet property.
     * 
     * @param value
     *     allowed object is
     *     {@link StorySet }
     *     
     */
    public void setStorySet(StorySet value) {
        this.storySet = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }
}
