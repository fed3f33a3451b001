/*
 * Gathers the column-selection, summary-column, computation-metric and workflow service contracts
 * into one type, so a single implementation can serve all four roles.
 */
package com.borland.bms.ppm;

import com.borland.bms.ppm.common.ColumnSelectionColumnService;
import com.borland.bms.ppm.common.SummaryColumnService;
import com.borland.bms.ppm.computation.metric.ComputationMetricService;
import com.borland.bms.ppm.workflow.WorkflowService;

public interface PPMService extends ColumnSelectionColumnService,
    SummaryColumnService, ComputationMetricService, WorkflowService {
}
