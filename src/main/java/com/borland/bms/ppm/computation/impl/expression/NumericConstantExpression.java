/*
 * Yields a constant held in the computation's discount-rate text, parsed by
 * StringUtil.parseToBigDecimal; the project id plays no part.
 */
package com.borland.bms.ppm.computation.impl.expression;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.computation.Computation;

import java.math.BigDecimal;

final class NumericConstantExpression extends Expression {

    NumericConstantExpression() {
        super(Computation.COMPUTATION_TYPE.NUMERIC_CONSTANT);
    }

    @Override
    protected BigDecimal evaluateNumericValue(String projectId, Computation comp) {
        return StringUtil.parseToBigDecimal(comp.getDiscountRate());
    }
}
