package com.borland.bms.teamfocus.message;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.borland.bms.teamfocus.message package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model
 * groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.borland.bms.teamfocus.message
   *
   */
  public ObjectFactory() {
    // Intentionally empty
  }

  /**
   * Create an instance of {@link ResourcePlannedModel }
   *
   */
  public ResourcePlannedModel createResourcePlannedModel() {
    // Every factory method returns a new empty instance; all reference fields start null and all
    // lists start unset.
    return new ResourcePlannedModel();
  }

  /**
   * Create an instance of {@link TaskDate }
   *
   */
  public TaskDate createTaskDate() {
    return new TaskDate();
  }

  /**
   * Create an instance of {@link com.borland.bms.teamfocus.message.TaskResources.Resource.RemainingModel }
   *
   */
  public TaskResources.Resource.RemainingModel createTaskResourcesResourceRemainingModel() {
    // The nested classes are static, so they can be built without an enclosing instance.
    return new TaskResources.Resource.RemainingModel();
  }

  /**
   * Create an instance of {@link Messages.UserCapacityMessage }
   *
   */
  public Messages.UserCapacityMessage createMessagesUserCapacityMessage() {
    return new Messages.UserCapacityMessage();
  }

  /**
   * Create an instance of {@link com.borland.bms.teamfocus.message.TaskResources.Resource.SpentModel }
   *
   */
  public TaskResources.Resource.SpentModel createTaskResourcesResourceSpentModel() {
    return new TaskResources.Resource.SpentModel();
  }

  /**
   * Create an instance of {@link ChangedWorkloadDistAttribute }
   *
   */
  public ChangedWorkloadDistAttribute createChangedWorkloadDistAttribute() {
    return new ChangedWorkloadDistAttribute();
  }

  /**
   * Create an instance of {@link TaskResources }
   *
   */
  public TaskResources createTaskResources() {
    return new TaskResources();
  }

  /**
   * Create an instance of {@link com.borland.bms.teamfocus.message.TaskResources.Resource.Changes }
   *
   */
  public TaskResources.Resource.Changes createTaskResourcesResourceChanges() {
    // Builds the resource-level Changes type, which is separate from Messages.TaskMessage.Changes.
    return new TaskResources.Resource.Changes();
  }

  /**
   * Create an instance of {@link Messages }
   *
   */
  public Messages createMessages() {
    // Messages is the only root element in this package; the other types appear only nested inside
    // it.
    return new Messages();
  }

  /**
   * Create an instance of {@link ChangedResPlannedModel }
   *
   */
  public ChangedResPlannedModel createChangedResPlannedModel() {
    return new ChangedResPlannedModel();
  }

  /**
   * Create an instance of {@link Messages.TaskMessage.Changes }
   *
   */
  public Messages.TaskMessage.Changes createMessagesTaskMessageChanges() {
    // Builds the task-level Changes type, which is separate from TaskResources.Resource.Changes.
    return new Messages.TaskMessage.Changes();
  }

  /**
   * Create an instance of {@link Messages.TaskMessage }
   *
   */
  public Messages.TaskMessage createMessagesTaskMessage() {
    return new Messages.TaskMessage();
  }

  /**
   * Create an instance of {@link com.borland.bms.teamfocus.message.TaskResources.Resource }
   *
   */
  public TaskResources.Resource createTaskResourcesResource() {
    // New resources have no id set; callers must set it before marshalling.
    return new TaskResources.Resource();
  }

  /**
   * Create an instance of {@link ChangedLongAttribute }
   *
   */
  public ChangedLongAttribute createChangedLongAttribute() {
    return new ChangedLongAttribute();
  }

  /**
   * Create an instance of {@link ChangedStringAttribute }
   *
   */
  public ChangedStringAttribute createChangedStringAttribute() {
    return new ChangedStringAttribute();
  }
}
