package com.borland.bms.ppm.computation.impl.expression;

import com.borland.bms.common.util.DateCalculationUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.computation.ComputationElement;
import com.borland.bms.ppm.computation.exceptions.ComputationConfigurationException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Subtraction of exactly one left entry from exactly one right entry, giving a number, or a day
 * count when both sides resolve to dates.
 */
final class SubtractExpression extends Expression
{
	SubtractExpression() 
	{
		super(Computation.COMPUTATION_TYPE.SUBTRACT);
	}
	
    @Override
	protected final BigDecimal evaluateNumericValue(String projectId, Computation comp) 
	{
		// For custom computations there can be only one entry on either side of the subtraction.
		List<ComputationElement> leftElems = comp.getLeftIdList();
		List<ComputationElement> rightElems = comp.getRightIdList();
		
		// This throws when the left side has a size other than one; the right side is checked
		// below.
		if(leftElems.size() != 1) {
			String msg = "Invalid configuration for Computation, " + comp;
			logger.error(msg);
			throw new ComputationConfigurationException(msg);
		}
		
		// The left list holds exactly one entry here.
		ComputationElement leftElem = leftElems.get(0);
		// Without exactly one right-hand entry there is no value.
		if(rightElems.size() != 1) {
			return null;
		}
		ComputationElement rightElem = rightElems.get(0);
		
		// A custom computation side is never tried as a date, and configuration errors from it
		// propagate to the caller.
		if(leftElem.isCustomComputation() || rightElem.isCustomComputation()) {
			// When one or other is a part of a custom value, we will have to compute only a numeric value.
			return subtractNumeric(projectId, leftElem, rightElem);
		}else {
			// Try first to see if the computation can be evaluated as a date subtraction instead 
			// of a numeric calculation.
			BigDecimal result = subtractDate(projectId, leftElem, rightElem);
			if(result != null) {
				return result;
			}
	
			// On the non-custom path a configuration error yields null instead of propagating.
			try {
				return subtractNumeric(projectId, leftElem, rightElem);
			}catch(ComputationConfigurationException e) {
				//For errors it must return a null back.
				return null;
			}
		}
	}
	
	/**
	 * Left minus right under bmsMathContext; null when either side has no value, e.g. 10 and 3
	 * give 7.
	 */
	private final BigDecimal subtractNumeric(String projectId, ComputationElement leftElem, ComputationElement rightElem)
	{
		BigDecimal leftValue = null;
		BigDecimal rightValue = null;
		
		if(leftElem.isCustomComputation()) {
			leftValue = retrieveCustomComputationValueFromDB(projectId, leftElem);
		}else {
			leftValue = retrieveNumberComputationValueFromDB(projectId, leftElem);
		}

		if(rightElem.isCustomComputation()) {
			rightValue = retrieveCustomComputationValueFromDB(projectId, rightElem);
		}else {
			rightValue = retrieveNumberComputationValueFromDB(projectId, rightElem);
		}
		
		if(leftValue != null && rightValue != null) {
			return leftValue.subtract(rightValue, NumberFormatUtil.bmsMathContext);
		}
		
		return null;
	}

	private final BigDecimal subtractDate(String projectId, ComputationElement leftElem, ComputationElement rightElem)
	{
		Date leftValue = retrieveDateComputationValueFromDB(projectId, leftElem);
		Date rightValue = retrieveDateComputationValueFromDB(projectId, rightElem);
		
		if (leftValue != null && rightValue != null) {
			// The arguments go right first, then left, to produce the left-minus-right day delta;
			// swapping them would flip the sign.
			return new BigDecimal(DateCalculationUtil.getStaticDayDelta(rightValue, leftValue), NumberFormatUtil.bmsMathContext);
		}
		
		return null;
	}
}
