/*
 * Computes a present value for one time-based question on a project: the sum of the question's
 * summary cell values, where each cell after today's cell is divided by a per-period discount
 * compounded once per later cell. evaluateNumericValue reads the summary string through a
 * per-request context cache, turns it into cells with getTimeBasedResponseCellsFromResponse, and
 * keeps only those cells that getTimeBasedResponses places inside the question's configured range.
 * getTimeBasedResponses derives that range from the time-based response settings and the project's
 * dates, and can also fill the cells with a user's last saved answer.
 */
package com.borland.bms.ppm.computation.impl.expression;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.computation.ComputationElement;
import com.borland.bms.ppm.computation.exceptions.ComputationConfigurationException;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.question.Question;
import com.borland.bms.ppm.question.QuestionResponse;
import com.borland.bms.ppm.question.QuestionResponseSummary;
import com.borland.bms.ppm.question.QuestionService;
import com.borland.bms.ppm.question.TimeBasedResponse;
import com.borland.bms.ppm.question.TimeBasedResponseCell;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class PresentValueExpression extends Expression {

    PresentValueExpression() {
        super(Computation.COMPUTATION_TYPE.PRESENT_VALUE);
    }

    @Override
    protected final BigDecimal evaluateNumericValue(String projectId, Computation comp) {

        QuestionService qs = ServiceFactory.getInstance().getQuestionService();

        List<ComputationElement> leftElems = comp.getLeftIdList();

        // Exactly one left element, the question, is required; zero or several raise
        // ComputationConfigurationException.
        if (leftElems.size() != 1) {
            String msg = "Invalid computation data. Expected 1 question id for computation elements, "
                         + " for project " + projectId;
            logger.debug(msg);
            throw new ComputationConfigurationException(msg);
        }

        String questionId = leftElems.get(0).getQuestionId();
        double discountRate = 0.0;
        try {
            // The rate is a percentage, so "12" gives 0.12; a null or unparsable rate is caught
            // and leaves 0, meaning no discounting.
            discountRate = Double.parseDouble(comp.getDiscountRate()) / 100;
        } catch (Exception e) {
            // we have no discountRate - it will be 0
        }

        /* get Summary of specified time based response */
        QuestionResponseSummary tbrSummary = (QuestionResponseSummary) TempoContext
                .getContextCache().get("qrs." + projectId + "." + questionId);

        // The service is asked only when neither this question's entry nor a project-wide
        // "qrs.<projectId>" entry is cached; if the project-wide entry exists without a
        // per-question one, tbrSummary stays null and zero is returned.
        if (TempoContext.getContextCache().get("qrs." + projectId) == null
            && tbrSummary == null) {
            tbrSummary = qs.getQuestionResponseSummary(projectId, questionId);
            TempoContext.getContextCache().put("qrs." + projectId + "." +
                                               questionId, tbrSummary);
        }

        if (tbrSummary == null || tbrSummary.getSummary() == null) {
            return BigDecimal.ZERO;
        }
        // Summary cells are keyed by cell id in a TreeMap, so the loop below visits them in
        // ascending id order.
        TreeMap<String, TimeBasedResponseCell> tbrcMap = getTimeBasedResponseCellsFromResponse(tbrSummary.getSummary());

        TimeBasedResponse tbr = qs.getTimeBasedResponse(questionId);
        String interval = tbr.getIntervalType();

        // The interval sets the per-period rate: Yearly keeps the annual rate, Quarterly divides
        // it by 4 and Monthly by 12, so 12% becomes 0.03 or 0.01; Daily, Weekly and Bimonthly
        // return zero.
        if (interval.equals("Daily")) {
            return BigDecimal.ZERO;
        } else if (interval.equals("Weekly")) {
            return BigDecimal.ZERO;
        } else if (interval.equals("Bimonthly")) {
            return BigDecimal.ZERO;
        } else if (interval.equals("Yearly")) {
            // do nothing discountRate is already correct
        } else if (interval.equals("Quarterly")) {
            discountRate /= 4;
        } else if (interval.equals("Monthly")) {
            discountRate /= 12;
        } else {
            // any other interval yields no present value
            return BigDecimal.ZERO;
        }

        // No user is passed, so no saved values are copied; only the cell ids are used, to limit
        // the sum to cells inside the configured range.
        List<TimeBasedResponseCell> tbrSet = getTimeBasedResponses(questionId, projectId, null);
        Map<String, TimeBasedResponseCell> tbrMap = new HashMap<String, TimeBasedResponseCell>();
        for (TimeBasedResponseCell tbrc : tbrSet) {
            tbrMap.put(tbrc.getCellId(), tbrc);
        }

        Date today = Calendar.getInstance().getTime();
        // A range from today to today with no cell count yields the cell covering today as its
        // first entry; no cell at all means zero.
        List<TimeBasedResponseCell> tbrCleanSet = qs.getCleanTBRCellList(today, today, interval, 0);
        if (tbrCleanSet.size() == 0) {
            return BigDecimal.ZERO;
        }
        // Cell for the current date
        TimeBasedResponseCell todayCell = tbrCleanSet.get(0);
        String todayCellId = todayCell.getCellId();
        double runningSum = 0;
        int period = 0;

        for (String cellId : tbrcMap.keySet()) {
            TimeBasedResponseCell sumTBRCell = tbrcMap.get(cellId);
            String cellData = sumTBRCell.getCellValue();
            // Cells sorting at or before today's id keep period 0 and are added at face value;
            // each later cell raises period by one, counted over all summary cells including those
            // outside the range, so the first later cell is divided by (1 + rate) and the next by
            // (1 + rate)^2.
            if (cellId.compareTo(todayCellId) > 0) {
                period++;
            }

            if (tbrMap.containsKey(cellId)) {
                double adjustedCellData = 0;
                // An empty or non-numeric cell value counts as 0.
                if (cellData.length() > 0) {
                    try {
                        adjustedCellData = Double.parseDouble(cellData);
                    } catch (Exception e) { // ignore bad data
                    }
                }

                // The factor is compounded period times. With a 1% monthly
                // rate and period 2, the divisor is 1.01^2, about 1.0201.
                if (period > 0) {
                    double factor = 1 + discountRate;
                    double cummfactor = 1;
                    for (int p = 0; p < period; p++) {
                        cummfactor *= factor;
                    }

                    adjustedCellData = adjustedCellData / cummfactor;
                }
                runningSum += adjustedCellData;
            }
        }
        // BigDecimal(double) keeps the exact binary value of the sum, with no rounding here.
        return new BigDecimal(runningSum);
    }

    /**
     * Builds the cells of the question's configured range on the project; the list is empty when
     * the question is missing, has a different response type id, or the range can't be resolved.
     * With a userId the cells carry that user's last saved values; without one they keep the
     * values getCleanTBRCellList gave them.
     */
    public List<TimeBasedResponseCell> getTimeBasedResponses(String questionId,
                                                             String projectId, String userId) {

        List<TimeBasedResponseCell> tbrcList = new ArrayList<TimeBasedResponseCell>();
        Question lq = ServiceFactory.getInstance().getQuestionService().getQuestion(questionId);
        if (lq == null) {
            return tbrcList;
        }
        if (!lq.getResponseTypeId().equals("000000000009")) {
            return tbrcList;
        }

        // A null project id is looked up as "", and any date type that needs the project is
        // skipped when no project comes back.
        if (projectId == null) {
            projectId = "";
        }
        Project project =
                ServiceFactory.getInstance().getProjectService().getProject(projectId);
        TimeBasedResponse tbr =
                ServiceFactory.getInstance().getQuestionService().getTimeBasedResponse(questionId);
        Date firstDate = null;
        Date lastDate = null;
        // The first-cell type picks the start date: the project's request date (set to now on the
        // loaded project object when absent), the start or completion date metric parsed as a
        // date, or a fixed date from the settings; an unknown type leaves it null.
        if (tbr.getFirstCellType().equals("RequestDate") && project != null) {
            if (project.getRequestDate() == null) {
                project.setRequestDate(Calendar.getInstance().getTime());
            }
            firstDate = project.getRequestDate();
        } else if (tbr.getFirstCellType().equals("ProjectStart") && project != null) {
            String d =
                    MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.START_DATE).getValue(project.getId());
            firstDate = d == null ? null : DateFormatUtil.parseDate(d);
        } else if (tbr.getFirstCellType().equals("ProjectCompletion") && project != null) {
            String d =
                    MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.COMPLETION_DATE).getValue(project.getId());
            firstDate = d == null ? null : DateFormatUtil.parseDate(d);
        } else if (tbr.getFirstCellType().equals("SpecifiedDate")) {
            firstDate = tbr.getFirstCellDate();
        }

        if (firstDate == null) {
            return tbrcList;
        }

        if (tbr.getLastCellType().equals("RequestDate") && project != null) {
            if (project.getRequestDate() == null) {
                project.setRequestDate(Calendar.getInstance().getTime());
            }
            lastDate = project.getRequestDate();
        } else if (tbr.getLastCellType().equals("ProjectStart") && project != null) {
            String d =
                    MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.START_DATE).getValue(project.getId());
            lastDate = d == null ? null : DateFormatUtil.parseDate(d);
        } else if (tbr.getLastCellType().equals("ProjectCompletion") && project != null) {
            String d =
                    MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.COMPLETION_DATE).getValue(project.getId());
            lastDate = d == null ? null : DateFormatUtil.parseDate(d);
        } else if (tbr.getLastCellType().equals("SpecifiedDate")) {
            lastDate = tbr.getLastCellDate();
        } else if (tbr.getLastCellType().equals("SpecifiedCells") &&
                   tbr.getSpecifiedCells().length() == 0) {
            return tbrcList;
        }

        // An end date may be missing only for the SpecifiedCells type, where a cell count replaces
        // it; a start after the end gives no cells.
        if (lastDate == null && !tbr.getLastCellType().equals("SpecifiedCells")) {
            return tbrcList;
        } else if (lastDate != null && firstDate.compareTo(lastDate) > 0) {
            return tbrcList;
        }

        String interval = tbr.getIntervalType();
        int cells = 0;
        if (tbr.getLastCellType().equals("SpecifiedCells")) {
            // The specified cell count must be an integer string, or Integer.parseInt throws
            // NumberFormatException; for date-based end types the count stays 0.
            cells = Integer.parseInt(tbr.getSpecifiedCells());
        }

        tbrcList =
                ServiceFactory.getInstance().getQuestionService().getCleanTBRCellList(firstDate,
                                                                                      lastDate,
                                                                                      interval,
                                                                                      cells);

        tbrcList.size();
        QuestionResponse lastResponse = null;

        // The user's saved response is read only when a user is given.
        if (userId != null) {
            lastResponse =
                    ServiceFactory.getInstance().getQuestionService().getQuestionResponse(projectId,
                                                                                          questionId,
                                                                                          userId);
        }
        String nonTaggedLastResponse = "";
        if (lastResponse != null && lastResponse.getResponse() != null) {
            nonTaggedLastResponse = lastResponse.getResponse();
            if (nonTaggedLastResponse.indexOf("_") == 3) {
                // Strip a three-character tag prefix followed by "_"
                nonTaggedLastResponse = nonTaggedLastResponse.substring(4);
            }
        }

        // Get existing values and update cell list
        Map<String, TimeBasedResponseCell> oldCellMap =
                getTimeBasedResponseCellsFromResponse(nonTaggedLastResponse);

        // Copy the user's previous values into the cells
        if (userId != null) {
            for (TimeBasedResponseCell tbrCell : tbrcList) {
                TimeBasedResponseCell tbrOldCell = oldCellMap.get(tbrCell.getCellId());
                if (tbrOldCell != null) {
                    tbrCell.setCellValue(tbrOldCell.getCellValue());
                }
            }
        }
        return tbrcList;
    }

    /**
     * Reads the '|'-separated entries from csvStringToList as a 12-character cell id followed by
     * its value, so a 15-character entry has a value of its last 3 characters. Entries shorter
     * than 12 are dropped, an entry of exactly 12 gets an empty value, and a repeated id keeps the
     * later entry.
     */
    public TreeMap<String, TimeBasedResponseCell> getTimeBasedResponseCellsFromResponse(String response) {

        List<String> oldCells = StringUtil.csvStringToList(response, '|');
        // TreeMap(Map) copies the empty map and orders cell ids by their natural String order.
        TreeMap<String, TimeBasedResponseCell> oldCellMap = new TreeMap<String, TimeBasedResponseCell>(new HashMap());
        for (String celldata : oldCells) {
            if (celldata.length() >= 12) {
                String cellId = celldata.substring(0, 12);
                String cellValue = "";
                if (celldata.length() > 12) {
                    cellValue = celldata.substring(12);
                }
                TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();
                tbrCell.setCellId(cellId);
                tbrCell.setCellValue(cellValue);
                oldCellMap.put(tbrCell.getCellId(), tbrCell);
            }
        }
        return oldCellMap;
    }
}
