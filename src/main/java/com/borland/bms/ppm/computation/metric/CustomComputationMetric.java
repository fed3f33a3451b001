/*
 * Contract for recomputing one custom computation for one project and reading its stored project
 * metric back.
 */
package com.borland.bms.ppm.computation.metric;

import com.borland.bms.ppm.project.ProjectMetric;

import java.math.BigDecimal;

public interface CustomComputationMetric 
{	
   BigDecimal reComputeValue(String projectId, String customComputationId);
   		
   ProjectMetric retrieveComputedValue(String projectId, String customComputationId);
}
