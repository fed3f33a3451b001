/*
 * Exposes column deletion, summary column deletion, metric recomputation and lookup, and workflow
 * instruction lookup behind one facade. Every method fetches the factory singleton on each call
 * and holds no state, so calls need no order.
 */
package com.borland.bms.ppm.impl;

import com.borland.bms.ppm.PPMService;
import com.borland.bms.ppm.common.PPMServiceFactory;
import com.borland.bms.ppm.computation.ComputationElement;
import com.borland.bms.ppm.workflow.WorkflowInstruction;

import java.math.BigDecimal;

/**
 * PPMServiceImpl is the implementation of PPMService interface. It delegates
 * to the services provided by PPMServiceFactory.
 * 
 */
public class PPMServiceImpl implements PPMService {

  @Override
  public int deleteByColumnId(String columnId) {
    // The deleted-row count is returned exactly as the column selection service reports it.
    return PPMServiceFactory.getInstance().getColumnSelectionColumnService()
        .deleteByColumnId(columnId);
  }

  @Override
  public int deleteByLegaQuestionId(String legaQuestionId) {
    return PPMServiceFactory.getInstance().getSummaryColumnService()
        .deleteByLegaQuestionId(legaQuestionId);

  }

  @Override
  public void reComputeValue(ComputationElement computationElement) {
    // Recomputes one element; recompute below works on a whole project.
    PPMServiceFactory.getInstance().getComputationMetricService()
        .reComputeValue(computationElement);
  }

  @Override
  public void recompute(String projectId) {
    PPMServiceFactory.getInstance().getComputationMetricService()
        .recompute(projectId);
  }

  @Override
  public BigDecimal retrieveComputedValue(String projectId, String computationId) {
    // The stored value is passed back unchanged, including a null one.
    return PPMServiceFactory.getInstance().getComputationMetricService()
        .retrieveComputedValue(projectId, computationId);
  }

  @Override
  public WorkflowInstruction getWorkflowInstruction(String roleId,
      String statusId) {
    return PPMServiceFactory.getInstance().getWorkflowService()
        .getWorkflowInstruction(roleId, statusId);
  }
}
