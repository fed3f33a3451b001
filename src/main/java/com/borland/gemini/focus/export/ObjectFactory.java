package com.borland.gemini.focus.export;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.borland.gemini.focus.export package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.borland.gemini.focus.export
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link StorySet }
     * 
     */
    public StorySet createStorySet() {
        // JAXB finds this registry when a context is built for the package. Each method only
        // returns a new empty instance with no fields set.
        return new StorySet();
    }

    /**
     * Create an instance of {@link Project }
     * 
     */
    public Project createProject() {
        return new Project();
    }

    /**
     * Create an instance of {@link Product }
     * 
     */
    public Product createProduct() {
        return new Product();
    }

    /**
     * Create an instance of {@link Story }
     * 
     */
    public Story createStory() {
        return new Story();
    }

    /**
     * Create an instance of {@link Backlog }
     * 
     */
    public Backlog createBacklog() {
        // The caller must set id, name and StorySet, which are all required, before the object is
        // marshalled.
        return new Backlog();
    }

}
