/*
 * Framework event that records a change to one core data value of a project. It carries the
 * project id, which core data type changed, and the old and new values as strings.
 */
package com.borland.bms.ppm.computation.event;

import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.ppm.coredata.CoreData;

public final class ProjectCoreMetricChangedEvent extends BMSEvent
{
  private String projectId;
  private CoreData.CORE_DATA_TYPE coreDataType;
  private String oldValue;
  private String newValue;

  /**
   * Nothing is validated here, so any argument, including null, is stored as given.
   */
  public ProjectCoreMetricChangedEvent(String projectId, CoreData.CORE_DATA_TYPE coreDataType, String oldValue, String newValue)
  {
    this.projectId = projectId;
    this.coreDataType = coreDataType;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public CoreData.CORE_DATA_TYPE getCoreDataType()
  {
    return coreDataType;
  }

  public String getProjectId()
  {
    return projectId;
  }

  public String getOldValue()
  {
    return oldValue;
  }

  public String getNewValue()
  {
    return newValue;
  }


}
