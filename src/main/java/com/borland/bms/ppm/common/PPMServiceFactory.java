/*
 * Acts as a process-wide holder for the service objects the PPM layer uses: custom computation,
 * summary columns, column selection, computation metrics, workflow and file attachments. One
 * instance is registered through setInstance and read back through getInstance. Nothing here
 * creates the services; each getter returns null until its matching setter has been called.
 * Callers therefore depend on setup having filled both the static instance and the services they
 * use before the first lookup.
 */
package com.borland.bms.ppm.common;

import com.borland.bms.ppm.computation.CustomComputationService;
import com.borland.bms.ppm.computation.metric.ComputationMetricService;
import com.borland.bms.ppm.fileattachment.FileAttachmentService;
import com.borland.bms.ppm.workflow.WorkflowService;

public class PPMServiceFactory {

    private CustomComputationService customComputationService;
    private SummaryColumnService summaryColumnService;
    private ColumnSelectionColumnService columnSelectionColumnService;
    private ComputationMetricService computationMetricService;
    private WorkflowService workflowService;
    private FileAttachmentService fileAttachmentService;

    /**
     * Static slot for the single shared factory; it stays null until setInstance runs.
     */
    private static PPMServiceFactory instance;

    /**
     * Returns whatever was last registered, or null if nothing was registered yet.
     */
    public static PPMServiceFactory getInstance() {
        return instance;
    }

    /**
     * Replaces the shared instance for all callers; passing null clears it.
     */
    public static void setInstance(PPMServiceFactory inst) {
        instance = inst;
    }

    /**
     * Some accessors are final and others are not, so only the non-final ones can be overridden in
     * a subclass.
     */
    public final CustomComputationService getCustomComputationService() {
        return customComputationService;
    }

    public SummaryColumnService getSummaryColumnService() {
        return summaryColumnService;
    }

    public final void setCustomComputationService(CustomComputationService customComputationService) {
        this.customComputationService = customComputationService;
    }

    public void setSummaryColumnService(SummaryColumnService summaryColumnService) {
        this.summaryColumnService = summaryColumnService;
    }

    public ColumnSelectionColumnService getColumnSelectionColumnService() {
        return columnSelectionColumnService;
    }

    public void setColumnSelectionColumnService(ColumnSelectionColumnService columnSelectionColumnService) {
        this.columnSelectionColumnService = columnSelectionColumnService;
    }

    public final ComputationMetricService getComputationMetricService() {
        return computationMetricService;
    }

    public final void setComputationMetricService(ComputationMetricService computationMetricService) {
        this.computationMetricService = computationMetricService;
    }

    public void setWorkflowService(WorkflowService workflowService){
        this.workflowService = workflowService;
    }
    public WorkflowService getWorkflowService(){
        return workflowService;
    }

    public void setFileAttachmentService(FileAttachmentService fileAttachmentService){
        this.fileAttachmentService = fileAttachmentService;
    }
    public FileAttachmentService getFileAttachmentService(){
        return fileAttachmentService;
    }
}
