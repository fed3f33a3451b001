package com.borland.gemini.focus.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StorySet complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="StorySet">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Story" maxOccurs="unbounded">
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StorySet", propOrder = {
    "story"
})
public class StorySet {

    // Each story is written as a Story element directly inside StorySet, with no wrapper element
    // around the list.
    @XmlElement(name = "Story")
    protected List<Story> story;

    /**
     * Gets the value of the story property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the story property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStory().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Story }
     * 
     * 
     */
    public List<Story> getStory() {
        // The list is created lazily, so this getter never returns null. Callers add stories
        // through the returned live list, which is why there is no setter.
        if (story == null) {
            story = new ArrayList<Story>();
        }
        return this.story;
    }
}
