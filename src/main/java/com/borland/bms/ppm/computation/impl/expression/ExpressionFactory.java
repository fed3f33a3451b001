/*
 * Maps each supported computation type to one Expression object built when the single factory
 * instance is created. Every caller asking for the same type gets that same object back, so any
 * state an expression kept would be shared between all its callers.
 */
package com.borland.bms.ppm.computation.impl.expression;

import com.borland.bms.ppm.computation.Computation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates {@link Expression}s for {@link Computation}s.
 */
final class ExpressionFactory {
    protected static Logger logger = LoggerFactory.getLogger(ExpressionFactory.class.getName());

    private final Expression add = new AddExpression();

    private final Expression subtract = new SubtractExpression();

    private final Expression average = new AverageExpression();

    private final Expression multiply = new MultiplyExpression();

    private final Expression numericConstant = new NumericConstantExpression();

    private final Expression division = new DivisionExpression();

    private final Expression presentValue = new PresentValueExpression();

    /**
     * Created when the class loads. The logger is declared before this field, so it is already set
     * when the constructor logs.
     */
    private static final ExpressionFactory instance = new ExpressionFactory();

    private ExpressionFactory() {
        logger.debug("Instantiating ExpressionFactory");
    }

    static final ExpressionFactory getInstance() {
        return instance;
    }

    /**
     * Returns an Expression for the supplied Computation type.
     * 
     * @param type
     *            The type of Expression to be returned.
     * 
     * @return The implementation of a <code>Expression</code>.
     */
    final Expression createExpression(final Computation.COMPUTATION_TYPE type) {
        // The null check must come before the switch, because switching on a null enum value
        // throws NullPointerException.
        if (type == null) {
            throw new IllegalArgumentException("Invalid (null) Computation type for creating an expression");
        }

        if (logger.isDebugEnabled()) {
        }

        switch (type) {
        case ADD:
            return add;
        case SUBTRACT:
            return subtract;
        case AVERAGE:
            return average;
        case MULTIPLY:
            return multiply;
        case NUMERIC_CONSTANT:
            return numericConstant;
        // RATIO maps to the division expression.
        case RATIO:
            return division;
        case PRESENT_VALUE:
            return presentValue;
        // Any other enum value is logged as a warning and rejected with
        // UnsupportedOperationException.
        default:
            logger.warn("Unsupported expression type: " + type);
            throw new UnsupportedOperationException("Unsupported expression type: " + type);
        }
    }
}
