/*
 * Contract for recomputing and reading stored computation values, per computation element, per
 * project, or for one whole project.
 */
package com.borland.bms.ppm.computation.metric;

import com.borland.bms.ppm.computation.ComputationElement;

import java.math.BigDecimal;

public interface ComputationMetricService {

    void reComputeValue(ComputationElement computationElement);

    BigDecimal retrieveComputedValue(String projectId, String computationId);

    void recompute(String projectId);
}
