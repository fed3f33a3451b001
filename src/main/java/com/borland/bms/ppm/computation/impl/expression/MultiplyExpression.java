/*
 * Multiplies the left-hand element values together, starting from 1 and using the shared bms math
 * context for precision.
 */
package com.borland.bms.ppm.computation.impl.expression;

import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.ppm.computation.Computation;

import java.math.BigDecimal;

final class MultiplyExpression extends LhsOnlyExpression {

    MultiplyExpression() {
        super(Computation.COMPUTATION_TYPE.MULTIPLY);
    }

    @Override
    protected final BigDecimal operate(BigDecimal result, BigDecimal operand) {
        // A null on either side yields null, and the result then stays null, so one missing value
        // voids the whole product.
        if (result == null || operand == null) {
            return null;
        }
        return result.multiply(operand, NumberFormatUtil.bmsMathContext);
    }

    @Override
    final BigDecimal getInitialValue() {
        return new BigDecimal(1, NumberFormatUtil.bmsMathContext);
    }
}
