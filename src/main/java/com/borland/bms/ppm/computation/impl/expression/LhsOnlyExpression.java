/*
 * Base for expressions that fold only the computation's left-hand elements into one value.
 * evaluateNumericValue starts from getInitialValue and passes the running result and each
 * element's stored value to operate in list order, so a subclass defines its operation through
 * those two methods alone.
 */
package com.borland.bms.ppm.computation.impl.expression;

import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.computation.ComputationElement;

import java.math.BigDecimal;
import java.util.List;

abstract class LhsOnlyExpression extends Expression {

    
    protected LhsOnlyExpression(Computation.COMPUTATION_TYPE type) {
        super(type);        
    }

    @Override
    protected BigDecimal evaluateNumericValue(String projectId, Computation comp) {
        List<ComputationElement> leftElems = comp.getLeftIdList();

        // An empty element list returns the initial value unchanged.
        BigDecimal result = getInitialValue();
        BigDecimal calculatedValue = null;

        for (ComputationElement elem : leftElems) {
            // Custom computation elements and plain number elements are read through different
            // inherited lookups.
            if (elem.isCustomComputation()) {
                calculatedValue = retrieveCustomComputationValueFromDB(projectId, elem);
            } else {
                calculatedValue = retrieveNumberComputationValueFromDB(projectId, elem);
            }
            result = operate(result, calculatedValue);
        }
        return result;
    }

    /**
     * Returns the initial value.
     */
    abstract BigDecimal getInitialValue();

    /**
     * execute the operation.
     *  
     * @param result result so far
     * @param operand operand 
     * @return result
     */
    abstract BigDecimal operate(BigDecimal result, BigDecimal operand);
    
}
