/*
 * Supplies the addition step and the zero starting value that the base class uses for an ADD
 * computation.
 */
package com.borland.bms.ppm.computation.impl.expression;

import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.ppm.computation.Computation;

import java.math.BigDecimal;

class AddExpression extends LhsOnlyExpression
{
  AddExpression()
  {
    super(Computation.COMPUTATION_TYPE.ADD);
  }

  @Override
  protected BigDecimal operate(BigDecimal result, BigDecimal operand)
  {
    // A null on either side gives null instead of being treated as zero.
    if(result == null || operand == null) return null;

    return result.add(operand, NumberFormatUtil.bmsMathContext);
  }

  @Override
  final BigDecimal getInitialValue()
  {
    return new BigDecimal(0, NumberFormatUtil.bmsMathContext);
  }
}
