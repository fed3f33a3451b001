/*
 * Evaluates a ratio computation for one project: the value of a single left element divided by the
 * value of a single right element. Each value is read from the database either as a custom
 * computation result or as a number value, depending on the element's kind.
 */
package com.borland.bms.ppm.computation.impl.expression;

import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.computation.ComputationElement;
import com.borland.bms.ppm.computation.exceptions.ComputationConfigurationException;

import java.math.BigDecimal;
import java.util.List;

final class DivisionExpression extends Expression
{

  DivisionExpression()
  {
    super(Computation.COMPUTATION_TYPE.RATIO);
  }

  @Override
  protected final java.math.BigDecimal evaluateNumericValue(String projectId, Computation comp)
  {
    List<ComputationElement> leftElems = comp.getLeftIdList();
    List<ComputationElement> rightElems = comp.getRightIdList();
    // A ratio needs exactly one element on each side. Any other count, including zero, is treated
    // as a configuration error rather than a data error.
    if (leftElems.size() != 1 || rightElems.size() != 1)
    {
      String msg = "Invalid configuration for Ratio Computation, " + comp;
      logger.debug(msg);
      throw new ComputationConfigurationException(msg);
    }

    // Get the LHS Value
    ComputationElement leftElem = leftElems.get(0);
    ComputationElement rightElem = rightElems.get(0);
    BigDecimal leftValue = null;
    BigDecimal rightValue = null;

    if (leftElem.isCustomComputation())
      leftValue = retrieveCustomComputationValueFromDB(projectId, leftElem);
    else
      leftValue = retrieveNumberComputationValueFromDB(projectId, leftElem);

    // Get the RHS Value
    if (rightElem.isCustomComputation())
      rightValue = retrieveCustomComputationValueFromDB(projectId, rightElem);
    else
      rightValue = retrieveNumberComputationValueFromDB(projectId, rightElem);

    // A missing value on either side gives null. A zero divisor gives zero instead of an
    // ArithmeticException, so 10 over 0 yields 0, while 10 over 4 yields 2.5 under bmsMathContext.
    if (leftValue != null && rightValue != null)
    {
      if (rightValue.compareTo(BigDecimal.ZERO) == 0) return BigDecimal.ZERO;
      return leftValue.divide(rightValue, NumberFormatUtil.bmsMathContext);
    }
    return null;
  }
}
