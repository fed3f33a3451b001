package com.borland.gemini.focus.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Project complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Project">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.borland.com/BMS}name"/>
 *         &lt;element name="Backlog" type="{http://www.borland.com/BMS}Backlog"/>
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
@XmlType(name = "Project", propOrder = {
        "name",
        "backlog"
})
public class Project {

    // Field access means JAXB uses these fields directly, not the accessors. The propOrder writes
    // name before Backlog, as the schema sequence requires.
    @XmlElement(required = true)
    protected String name;
    // One Backlog per project, written as the Backlog element.
    @XmlElement(name = "Backlog", required = true)
    protected Backlog backlog;
    // A required xs:ID, so it must be a valid XML name and unique among all ids in the exported
    // document.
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
     * Gets the value of the backlog property.
     * 
     * @return
     *     possible object is
     *     {@link Backlog }
     *     
     */
    public Backlog getBacklog() {
        return backlog;
    }

    /**
     * Sets the value of the backlog property.
     * 
     * @param value
     *     allowed object is
     *     {@link Backlog }
     *     
     */
    public void setBacklog(Backlog value) {
        this.backlog = value;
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
