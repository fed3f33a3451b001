package com.borland.gemini.focus.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Project" type="{http://www.borland.com/BMS}Project"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="generatedtimestamp" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="generatedby" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "project"
})
@XmlRootElement(name = "Product")
public class Product {

    // Product is the document root and holds exactly one Project. The attributes after it are all
    // optional and are left out of the output when null.
    @XmlElement(name = "Project", required = true)
    protected Project project;
    // Typed as xs:ID, so the value must be a valid XML name and must not repeat another id in the
    // document.
    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String version;
    // Written in xs:dateTime lexical form, including the time zone offset when the calendar has
    // one.
    @XmlAttribute
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar generatedtimestamp;
    // Plain text naming who produced the export, written as an attribute of the root element.
    @XmlAttribute
    protected String generatedby;

    /**
     * Gets the value of the project property.
     * 
     * @return
     *     possible object is
     *     {@link Project }
     */
    public Project getProject() {
        return project;
    }

    /**
     * Sets the value of the project property.
     * 
     * @param value
     *     allowed object is
     *     {@link Project }
     */
    public void setProject(Project value) {
        this.project = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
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
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the generatedtimestamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getGeneratedtimestamp() {
        return generatedtimestamp;
    }

    /**
     * Sets the value of the generatedtimestamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     */
    public void setGeneratedtimestamp(XMLGregorianCalendar value) {
        this.generatedtimestamp = value;
    }

    /**
     * Gets the value of the generatedby property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getGeneratedby() {
        return generatedby;
    }

    /**
     * Sets the value of the generatedby property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setGeneratedby(String value) {
        this.generatedby = value;
    }

}
