package com.borland.bms.ppm.computation.impl.expression;

import com.borland.bms.ppm.computation.Computation;

import java.math.BigDecimal;

/**
 * The single entry point for evaluating a computation within one project. Instances come from
 * EvaluatorFactory.
 */
public interface Evaluator
{
  /**
   * Evaluate the given custom computation.
   * <code>projectId</code> identifies the operating project context.
   *
   * @param projectId     The project COC Level within which the given computation
   *                      will be invoked.
   * @param computation   The computation being used
   * @return the computed value based on the computation's parameters if any
   */
  BigDecimal evaluate(String projectId, Computation computation);
}
