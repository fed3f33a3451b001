/*
 * Turns the inherited sum of the left-hand elements into their mean.
 */
package com.borland.bms.ppm.computation.impl.expression;

import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.ppm.computation.Computation;

import java.math.BigDecimal;

final class AverageExpression extends AddExpression
{
  @Override
  protected final BigDecimal evaluateNumericValue(String projectId, Computation comp)
  {
    int count = comp.getLeftIdList().size();
    BigDecimal result = super.evaluateNumericValue(projectId, comp);

    if(result == null) return null;
    // The divisor is the number of left elements, so values 2, 4 and 9 give 15 divided by 3, which
    // is 5. A null sum or an empty list gives null instead of dividing by zero.
    if (count == 0) return null;

    return result.divide(new BigDecimal(count, NumberFormatUtil.bmsMathContext), NumberFormatUtil.bmsMathContext);
  }
}
