/*
 * Final unchecked exception for computation data problems, with the usual message and root-cause
 * constructor combinations.
 */
package com.borland.bms.ppm.computation.exceptions;

public final class ComputationDataException extends RuntimeException
{
  public ComputationDataException() {
    super();
  }

  public ComputationDataException(String msg)
  {
    super(msg);
  }

  public ComputationDataException(Throwable rootCause)
  {
    super(rootCause);
  }

  public ComputationDataException(String msg, Throwable rootCause)
  {
    super(msg, rootCause);
  }
}
