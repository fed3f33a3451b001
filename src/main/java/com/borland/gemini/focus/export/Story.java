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
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.borland.com/BMS}name"/>
 *         &lt;element ref="{http://www.borland.com/BMS}description"/>
 *         &lt;element ref="{http://www.borland.com/BMS}notes"/>
 *         &lt;element ref="{http://www.borland.com/BMS}modifieddatetime"/>
 *         &lt;element ref="{http://www.borland.com/BMS}status"/>
 *         &lt;element ref="{http://www.borland.com/BMS}confidence"/>
 *         &lt;element ref="{http://www.borland.com/BMS}category"/>
 *         &lt;element ref="{http://www.borland.com/BMS}size"/>
 *         &lt;element ref="{http://www.borland.com/BMS}submittedby"/>
 *         &lt;element ref="{http://www.borland.com/BMS}acceptedby"/>
 *         &lt;element ref="{http://www.borland.com/BMS}businessvalue"/>
 *         &lt;element ref="{http://www.borland.com/BMS}externalreference"/>
 *         &lt;element ref="{http://www.borland.com/BMS}acceptancecriteria"/>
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
@XmlType(name = "", propOrder = {
    "name",
    "description",
    "notes",
    "modifieddatetime",
    "status",
    "confidence",
    "category",
    "size",
    "submittedby",
    "acceptedby",
    "businessvalue",
    "externalreference",
    "acceptancecriteria"
})
@XmlRootElement(name = "Story")
public class Story {

    // Every element is required, and the propOrder fixes their output order to the schema
    // sequence. Reordering the fields alone does not change the output.
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String description;
    @XmlElement(required = true)
    protected String notes;
    // Nillable, so a null value is written as an element with xsi:nil set instead of being
    // omitted.
    @XmlElement(required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar modifieddatetime;
    @XmlElement(required = true)
    protected String status;
    @XmlElement(required = true)
    protected String confidence;
    @XmlElement(required = true)
    protected String category;
    // Boxed Integer so that an absent size can be null and written as nil, instead of defaulting
    // to zero.
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer size;
    @XmlElement(required = true)
    protected String submittedby;
    @XmlElement(required = true)
    protected String acceptedby;
    // Boxed Long for the same reason. An absent business value becomes nil, not 0.
    @XmlElement(required = true, type = Long.class, nillable = true)
    protected Long businessvalue;
    // Required text elements such as this one are left out of the output when null. The exporter
    // therefore sets "" for missing values.
    @XmlElement(required = true)
    protected String externalreference;
    @XmlElement(required = true)
    protected String acceptancecriteria;
    // A required attribute typed as xs:ID. Story ids must be valid XML names and distinct from
    // every other id in the document, including the project and backlog ids.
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
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the notes property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Sets the value of the notes property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNotes(String value) {
        this.notes = value;
    }

    /**
     * Gets the value of the modifieddatetime property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getModifieddatetime() {
        return modifieddatetime;
    }

    /**
     * Sets the value of the modifieddatetime property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setModifieddatetime(XMLGregorianCalendar value) {
        this.modifieddatetime = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Gets the value of the confidence property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfidence() {
        return confidence;
    }

    /**
     * Sets the value of the confidence property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfidence(String value) {
        this.confidence = value;
    }

    /**
     * Gets the value of the category property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCategory() {
        return category;
    }

    /**
     * Sets the value of the category property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCategory(String value) {
        this.category = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSize(Integer value) {
        this.size = value;
    }

    /**
     * Gets the value of the submittedby property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubmittedby() {
        return submittedby;
    }

    /**
     * Sets the value of the submittedby property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubmittedby(String value) {
        this.submittedby = value;
    }

    /**
     * Gets the value of the acceptedby property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAcceptedby() {
        return acceptedby;
    }

    /**
     * Sets the value of the acceptedby property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAcceptedby(String value) {
        this.acceptedby = value;
    }

    /**
     * Gets the value of the businessvalue property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getBusinessvalue() {
        return businessvalue;
    }

    /**
     * Sets the value of the businessvalue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setBusinessvalue(Long value) {
        this.businessvalue = value;
    }

    /**
     * Gets the value of the externalreference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExternalreference() {
        return externalreference;
    }

    /**
     * Sets the value of the externalreference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExternalreference(String value) {
        this.externalreference = value;
    }

    /**
     * Gets the value of the acceptancecriteria property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAcceptancecriteria() {
        return acceptancecriteria;
    }

    /**
     * Sets the value of the acceptancecriteria property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAcceptancecriteria(String value) {
        this.acceptancecriteria = value;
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
