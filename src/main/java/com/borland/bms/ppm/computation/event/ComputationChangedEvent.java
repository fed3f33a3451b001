/*
 * Framework event announcing that the computation with a given id changed; the id is fixed when
 * the event is built and cannot change afterwards.
 */
package com.borland.bms.ppm.computation.event;

import com.borland.bms.framework.event.BMSEvent;

public final class ComputationChangedEvent extends BMSEvent
{
  private final String computationId;
  /**
   * Empty constructor
   */
  private ComputationChangedEvent()
  {
    computationId = null;
  }
  /**
   * Constructor
   *
   * @param computationId the computation id that changed.
   */
  public ComputationChangedEvent(String computationId)
  {
    // Null and empty ids are both refused, so every event built this way carries a usable id.
    if ((computationId == null) || (computationId.length() == 0))
    {
      throw new IllegalArgumentException("Invalid computation Id");
    }
    this.computationId = computationId;
  }

  public final String getComputationId()
  {
    return computationId;
  }
}
