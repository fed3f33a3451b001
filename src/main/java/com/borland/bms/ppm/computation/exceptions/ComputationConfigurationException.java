/*
 * Unchecked exception for a computation whose setup is invalid, such as a ratio without exactly
 * one element per side; the no-argument constructor can be used only by subclasses and the
 * package.
 */
package com.borland.bms.ppm.computation.exceptions;

public class ComputationConfigurationException extends RuntimeException
{
  protected ComputationConfigurationException()
  {
    super();
  }

  public ComputationConfigurationException(String msg, Throwable rootCause)
  {
    super(msg, rootCause);
  }

  public ComputationConfigurationException(String msg)
  {
    super(msg);
  }

  public ComputationConfigurationException(Throwable rootCause)
  {
    super(rootCause);
  }
}
