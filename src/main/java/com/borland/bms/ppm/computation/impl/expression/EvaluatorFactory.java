/*
 * Holds one eagerly created factory instance and returns a new EvaluatorImpl from each
 * getEvaluator call, so no two callers share an evaluator.
 */
package com.borland.bms.ppm.computation.impl.expression;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EvaluatorFactory
{
  protected static Logger logger = LoggerFactory.getLogger(EvaluatorFactory.class.getName());

  private EvaluatorFactory()
  {
    logger.debug("Instantiating EvaluatorFactory");
  }

  private final static EvaluatorFactory instance = new EvaluatorFactory();

  public final static EvaluatorFactory getInstance()
  {
    return instance;
  }

  public Evaluator getEvaluator()
  {
    return new EvaluatorImpl();
  }
}
