/*
 * Computes a numeric value for a project from a parsed formula tree. The public evaluate parses
 * the computation's formula, then walks ExpressionNode trees. An operator node runs only when its
 * ConditionNode tree holds; it gathers operand values from nested operator nodes or from
 * constants, stored metrics, core data and question summaries, then folds them with operate.
 * Condition trees are and/or nodes whose leaves compare one project value against a condition
 * string using a named operator. Dates used as operands become whole day counts from a fixed
 * calendar reference, so they can be added, subtracted or averaged like numbers.
 */
package com.borland.bms.ppm.computation.impl.expression;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.platform.department.DepartmentValue;
import com.borland.bms.platform.group.ProjectInitiative;
import com.borland.bms.platform.status.ProjectStatus;
import com.borland.bms.platform.type.ProjectType;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.coredata.CoreData.CORE_DATA_TYPE;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectMetric;
import com.borland.bms.ppm.question.QuestionResponse;
import com.borland.bms.ppm.question.QuestionResponseSummary;
import com.borland.bms.teamfocus.metric.GenericProjectMetric;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.UserView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EvaluatorImpl implements Evaluator {

    private static Logger logger = LoggerFactory.getLogger(EvaluatorImpl.class.getName());

    /**
     * Obtained once at class initialization and shared by every instance; it resolves user ids to
     * views whose decoded full names the user conditions compare.
     */
    private static final UserManager userManager = SystemManager.getAdministrator().getUserManager();

    @Override
    public BigDecimal evaluate(String projectId, Computation computation) {
        // The formula is parsed again on every call, and the tree is evaluated for the given
        // project.
        return evaluate(projectId, computation, ExpressionNodeParser.parse(computation.getFormula()));
    }

    /**
     * A null condition counts as true, so an operator node without a condition always runs. "and"
     * stops at the first false child and "or" stops at the first true one. Any boolop operator
     * other than "and" is treated as "or". With no children, "and" gives true and "or" gives
     * false. A leaf type other than coredata, question or computation throws RuntimeException.
     */
    private boolean evaluateCondition(String projectId, ConditionNode node) {
        if (node == null) return true;
        if ("boolop".equals(node.getType())) {
            if ("and".equals(node.getOperator())) {
                for (ConditionNode child : node.getChildren()) {
                    if (!evaluateCondition(projectId, child)) return false;
                }
                return true;
            } else {
                // or
                for (ConditionNode child : node.getChildren()) {
                    if (evaluateCondition(projectId, child)) return true;
                }
                return false;
            }
        } else if ("coredata".equals(node.getType())) {
            return processCoreData(projectId, node);
        } else if ("question".equals(node.getType())) {
            return processQuestion(projectId, node);
        } else if ("computation".equals(node.getType())) {
            return processComputation(projectId, node);
        } else {
            throw new RuntimeException("unknown type: " + node.getType());
        }
    }

    /**
     * Reads the stored metric for this project and the computation id in the operand through the
     * project metric service, and compares it as a double; a missing metric makes the condition
     * false.
     */
    private boolean processComputation(String projectId, ConditionNode node) {
        System.out.println("processComputation " + projectId + " " + node.getOperand());
        ProjectMetric.PrimaryKey pk = new ProjectMetric.PrimaryKey();
        pk.setProjectId(projectId);
        pk.setComputationId(node.getOperand());
        ProjectMetric pm = ServiceFactory.getInstance().getProjectMetricService().getProjectMetric(pk);
        if (pm == null) return false;
        // The stored metric is converted to double. The condition value must parse as a number or
        // NumberFormatException is thrown.
        return compare(node.getOperator(), Double.valueOf(pm.getNumericValue().doubleValue()),
                Double.valueOf(Double.parseDouble(node.getValue())));
    }

    /**
     * Scans the project's latest responses and compares the first response whose question id
     * equals the operand, as strings; if no response matches, the condition is false.
     */
    private boolean processQuestion(String projectId, ConditionNode node) {
        ServiceFactory.getInstance().getQuestionService().getQuestion(node.getOperand());
        Collection<QuestionResponse> qrs = ServiceFactory.getInstance().getQuestionService().getLatestProjectResponses(
                projectId);
        for (QuestionResponse response : qrs) {
            if (response.getQuestionId().equals(node.getOperand())) {
                return compare(node.getOperator(), response.getResponse(), node.getValue());
            }
        }
        return false;
    }

    /**
     * The ID type compares the project id directly without loading the project. Every other type
     * loads the project first. Process, department, group, status and type ids are resolved to
     * their entities, whose HTML-decoded names are compared; a null id or a failed lookup gives
     * false. Dates are formatted with DateFormatUtil and compared as strings, so ordering
     * operators follow string order, not calendar order.
     */
    private boolean processCoreData(String projectId, ConditionNode node) {
        CoreData.CORE_DATA_TYPE coreData = CoreData.CORE_DATA_TYPE.fromCoreDataTypeId(node.getOperand());
        if (coreData == CORE_DATA_TYPE.ID) return compare(node.getOperator(), projectId, node.getValue());
        Project project = ServiceFactory.getInstance().getProjectService().getProject(projectId);
        // The requestor matches on the decoded full name of the user view; a missing requestor id
        // or view gives false.
        if (coreData == CORE_DATA_TYPE.REQUESTOR_ID) {
            String requestorId = project.getRequestorId();
            if (requestorId == null) return false;
            UserView uv = userManager.getUserView(requestorId, true);
            if (uv == null) return false;
            return compare(node.getOperator(), uv, node.getValue());
        } else if (coreData == CORE_DATA_TYPE.MANAGER_ID) {
            // For user lists the condition holds if any one listed user's name satisfies it.
            return compare(node, project.getProjectManagers());
        } else if (coreData == CORE_DATA_TYPE.MEMBERS_ID) {
            return compare(node, project.getProjectMembers());
        } else if (coreData == CORE_DATA_TYPE.SPONSOR_ID) {
            return compare(node, project.getProjectSponsors());
        } else if (coreData == CORE_DATA_TYPE.OWNER_ID) {
            return compare(node, project.getProjectOwners());
        } else if (coreData == CORE_DATA_TYPE.SUBMITTED_TO_ID) {
            return compare(node, project.getProjectSubmittedTos());
        } else if (coreData == CORE_DATA_TYPE.PROJECT_DESCRIPTION) {
            // decode turns a null description into "", so a missing description is compared as an
            // empty string instead of failing the condition.
            return compare(node.getOperator(), decode(project.getDescription()), node.getValue());
        } else if (coreData == CORE_DATA_TYPE.PROCESS) {
            // Searches the children of every ALM process custom category for one whose full id
            // equals the project's process id, and compares the decoded name of the first match.
            String processId = project.getProcessId();
            if (processId == null) return false;
            for (CustomCategory cc : ServiceFactory.getInstance().getCustomCategoryService()
                    .getAllALMProcessCustomCategories()) {
                for (CustomCategory ccChild : cc.getChildren()) {
                    if (ccChild.getFullId().equals(processId))
                        return compare(node.getOperator(), decode(ccChild.getName()), node.getValue());
                }
            }
            return false;
        } else if (coreData == CORE_DATA_TYPE.DEPARTMENT) {
            String departmentId = project.getDepartment();
            if (departmentId == null) return false;
            DepartmentValue department = ServiceFactory.getInstance().getDepartmentService()
                    .getDepartment(departmentId);
            if (department == null) return false;
            return compare(node.getOperator(), decode(department.getDepartmentValue()), node.getValue());
        } else if (coreData == CORE_DATA_TYPE.GROUP) {
            String groupId = project.getGroup();
            if (groupId == null) return false;
            ProjectInitiative projectInitiative = ServiceFactory.getInstance().getProjectInitiativeService()
                    .getProjectInitiative(groupId);
            if (projectInitiative == null) return false;
            return compare(node.getOperator(), decode(projectInitiative.getName()), node.getValue());
        } else if (coreData == CORE_DATA_TYPE.STATUS) {
            String statusId = project.getStatus();
            if (statusId == null) return false;
            ProjectStatus status = ServiceFactory.getInstance().getProjectStatusService().getProjectStatus(statusId);
            if (status == null) return false;
            return compare(node.getOperator(), decode(status.getName()), node.getValue());
        } else if (coreData == CORE_DATA_TYPE.TYPE) {
            String typeId = project.getType();
            if (typeId == null) return false;
            ProjectType type = ServiceFactory.getInstance().getProjectTypeService().getProjectType(typeId);
            if (type == null) return false;
            return compare(node.getOperator(), decode(type.getName()), node.getValue());
        } else if (coreData == CORE_DATA_TYPE.REQUEST_DATE) {
            Date date = project.getRequestDate();
            if (date == null) return false;
            return compare(node.getOperator(), DateFormatUtil.dateToString(date), node.getValue());
        } else if (coreData == CORE_DATA_TYPE.COMPLETION_DATE) {
            // Completion and start dates come from the target date and start date metrics, not
            // from fields of the project.
            Date targetDate = MetricFactory.getTargetDateMetric().getTargetDate(projectId);
            if (targetDate == null) return false;
            return compare(node.getOperator(), DateFormatUtil.dateToString(targetDate), node.getValue());
        } else if (coreData == CORE_DATA_TYPE.START_DATE) {
            Date startDate = MetricFactory.getStartDateMetric().getStartDate(projectId);
            if (startDate == null) return false;
            return compare(node.getOperator(), DateFormatUtil.dateToString(startDate), node.getValue());
        } else {
            // Remaining types go through the generic metric for the type. Numeric metrics compare
            // as doubles, so "10" > "9" holds, while other metrics compare as strings, where it
            // does not. A type with no metric gives false.
            GenericProjectMetric gpm = MetricFactory.getProjectMetric(coreData);
            if (gpm != null) {
                String value = gpm.getValue(projectId);
                if (gpm.isNumeric()) {
                    return compareNumeric(node.getOperator(), value, node.getValue());
                } else {
                    return compare(node.getOperator(), value, node.getValue());
                }
            }
            return false;
        }
    }

    /**
     * Every user that resolves to a view is tested, so a condition matches a list if any user in it
     * matches.
     */
    private boolean compare(ConditionNode node, Collection<String> userIds) {
        for (String userId : userIds) {
            UserView uv = userManager.getUserView(userId, true);
            // Ids that do not resolve to a user view are skipped, not treated as a mismatch.
            if (uv == null) continue;
            if (compare(node.getOperator(), uv, node.getValue())) return true;
        }
        return false;
    }

    /**
     * A null full name decodes to "", so it can still match "=" against an empty value or "<>"
     * against a non-empty one.
     */
    private boolean compare(String operator, UserView uv, String v2) {
        if (compare(operator, decode(uv.getFullName()), v2)) return true;
        return false;
    }

    /**
     * Ordering uses String.compareTo, which is case-sensitive and compares character by character.
     * For example, "Beta" > "Alpha" holds but "10" < "9" also holds. Either value being null, or
     * an unknown operator, gives false. startsWith, endsWith and contains test v2 inside v1.
     */
    private boolean compare(String operator, String v1, String v2) {
        System.out.println("compare string " + v1 + " " + v2);
        if (v1 == null || v2 == null) return false;
        if ("=".equals(operator)) return v1.compareTo(v2) == 0;
        else if (">".equals(operator)) return v1.compareTo(v2) > 0;
        else if (">=".equals(operator)) return v1.compareTo(v2) >= 0;
        else if ("<".equals(operator)) return v1.compareTo(v2) < 0;
        else if ("<=".equals(operator)) return v1.compareTo(v2) <= 0;
        else if ("<>".equals(operator)) return v1.compareTo(v2) != 0;
        else if ("startsWith".equals(operator)) return v1.startsWith(v2);
        else if ("endsWith".equals(operator)) return v1.endsWith(v2);
        else if ("contains".equals(operator)) return v1.contains(v2);
        return false;
    }

    /**
     * An empty first value gives false; otherwise either string must parse as a double, or
     * NumberFormatException propagates out of the evaluation.
     */
    private boolean compareNumeric(String operator, String v1, String v2) {
        if (v1 == null || v2 == null || v1.length() == 0) return false;
        return compare(operator, Double.valueOf(v1), Double.valueOf(v2));
    }

    /**
     * Double.compareTo orders numerically but treats -0.0 as less than 0.0 and NaN as equal to
     * itself. The text operators startsWith, endsWith and contains are not supported here and give
     * false.
     */
    private boolean compare(String operator, Double v1, Double v2) {
        System.out.println("compare double " + v1 + " " + v2);
        if (v1 == null || v2 == null) return false;
        if ("=".equals(operator)) return v1.compareTo(v2) == 0;
        else if (">".equals(operator)) return v1.compareTo(v2) > 0;
        else if (">=".equals(operator)) return v1.compareTo(v2) >= 0;
        else if ("<".equals(operator)) return v1.compareTo(v2) < 0;
        else if ("<=".equals(operator)) return v1.compareTo(v2) <= 0;
        else if ("<>".equals(operator)) return v1.compareTo(v2) != 0;
        else return false;
    }

    /**
     * Returns ZERO for a null node, for a root that is not an operator, or when the node's
     * condition is false. A nested operator child whose condition fails therefore contributes 0,
     * while a leaf child with no value returns null and is dropped. For example, averaging [4,
     * missing, 8] gives 6, but averaging [4, failed nested node, 8] gives (4+0+8)/3 = 4.
     */
    public BigDecimal evaluate(String projectId, Computation computation, ExpressionNode node) {
        BigDecimal result = BigDecimal.ZERO;
        if (node == null) return result;
        List<BigDecimal> operands = new ArrayList<BigDecimal>();
        if ("operator".equals(node.getType())) {
            if (evaluateCondition(projectId, node.getCondition())) {
                for (ExpressionNode child : node.getChildren()) {
                    if ("operator".equals(child.getType())) {
                        BigDecimal d = evaluate(projectId, computation, child);
                        if (d != null) operands.add(d);
                    } else {
                        BigDecimal d = retrieveValue(projectId, child);
                        if (d != null) operands.add(d);
                    }
                }
                // The result may be null when operate gets no operands for multiply, divide, min,
                // max or average, and the null is returned as is.
                result = operate(projectId, node.getValue(), operands);
            }
        }
        return result;
    }

    /**
     * Sum starts from zero, so an empty sum is 0. Subtract needs at least two operands, else it
     * returns 0, and takes the first minus the rest: [10,3,2] gives 5. Multiply, divide, min and
     * max start from the first operand, so one operand returns itself and none returns null.
     * Average divides the sum by the count under bmsMathContext: [1,2] gives 1.5. An unknown
     * operator is logged and yields 0.
     */
    private BigDecimal operate(String projectId, String operator, List<BigDecimal> operands) {
        System.out.print("operate " + operator + " " + projectId + " ");
        BigDecimal result = new BigDecimal(0, NumberFormatUtil.bmsMathContext);
        if ("sum".equals(operator)) {
            for (BigDecimal d : operands)
                result = result.add(d);
        } else if ("subtract".equals(operator)) {
            if (operands.size() < 2) return result;
            result = null;
            for (BigDecimal d : operands) {
                if (result == null) result = d;
                else result = result.subtract(d);
            }
        } else if ("multiply".equals(operator)) {
            result = null;
            for (BigDecimal d : operands) {
                if (result == null) result = d;
                else result = result.multiply(d, NumberFormatUtil.bmsMathContext);
            }
        } else if ("divide".equals(operator)) {
            result = null;
            for (BigDecimal d : operands) {
                if (result == null) result = d;
                else {
                    System.out.print(result + " divide " + d + " ");
                    // Any zero divisor makes the whole result zero instead of letting
                    // BigDecimal.divide throw ArithmeticException. For example, [12,0,3] gives 0
                    // and [12,4,3] gives 1.
                    if (d.compareTo(BigDecimal.ZERO) == 0) return BigDecimal.ZERO;
                    result = result.divide(d, NumberFormatUtil.bmsMathContext);
                    System.out.print(" result: " + result);
                }
            }
        } else if ("min".equals(operator)) {
            result = null;
            for (BigDecimal d : operands) {
                if (result == null) result = d;
                else {
                    if (d.compareTo(result) < 0) result = d;
                }
            }
        } else if ("max".equals(operator)) {
            result = null;
            for (BigDecimal d : operands) {
                if (result == null) result = d;
                else if (d.compareTo(result) > 0) result = d;
            }
        } else if ("average".equals(operator)) {
            for (BigDecimal d : operands)
                result = result.add(d);
            // With no operands the average is null, not zero, which keeps a division by a zero
            // count from happening.
            if (operands.size() > 0) result = result.divide(new BigDecimal(operands.size()), NumberFormatUtil.bmsMathContext);
            else result = null;
        } else {
            logger.error("unknown operator " + operator);
        }
        System.out.println();
        return result;
    }

    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 milliseconds, which fits in an int. Dividing a long
     * millisecond difference by it truncates to whole days.
     */
    private static final int MILLI_SEC_A_DAY = 1000 * 60 * 60 * 24;

    /**
     * @return the value of the computationElement or Null
     */
    protected final BigDecimal retrieveValue(String projectId, ExpressionNode node) {
        // Constants are parsed under bmsMathContext. An unparsable constant is logged and returns
        // null, so evaluate drops it from the operands.
        if (node.getType().equals("constant")) {
            try {
                return new BigDecimal(node.getValue(), NumberFormatUtil.bmsMathContext);
            } catch (Exception e) {
                logger.error("invalid constant " + node.getValue());
                return null;
            }
        } else if (node.getType().equals("computation")) {
            // Reads the stored metric through the DAO directly; a missing row yields null.
            final ProjectMetric pm = PPMDAOFactory.getProjectMetricDao()
                    .findById(new ProjectMetric.PrimaryKey(projectId, node.getValue()));
            return (pm == null ? null : pm.getNumericValue());
        } else if (node.getType().equals("coredata")) {
            CoreData.CORE_DATA_TYPE coreData = CoreData.CORE_DATA_TYPE.fromCoreDataTypeId(node.getValue());
            // Today is pinned to 12:00 local time before counting days. The reference is built
            // from day 0 of January 1900, which a lenient Calendar rolls back to the last day of
            // December 1899. A moment 2.5 days after the reference counts as 2.
            if (coreData == CORE_DATA_TYPE.TODAY) {
                Date d = new Date();
                d.setHours(12);
                d.setMinutes(0);
                Calendar c = Calendar.getInstance();
                c.set(1900, Calendar.JANUARY, 0, 0, 0); // this is the reference date which will be zero
                return new BigDecimal((d.getTime() - c.getTime().getTime()) / MILLI_SEC_A_DAY);
            }
            final GenericProjectMetric gpm = MetricFactory.getProjectMetric(coreData);
            if (gpm == null) return null;
            final String v = gpm.getValue(projectId);
            // Empty or null metric values return null. Other values are tried as a plain number
            // first and then as a date day count.
            if ((v == null) || (v.length() == 0)) return null;
            try {
                return new BigDecimal(v);
            } catch (Exception e) {
                return parseDate(v);
            }
        } else if (node.getType().equals("question")) {
            // Question operands use the stored response summary with the same number-then-date
            // fallback; a missing or empty summary returns null.
            final QuestionResponseSummary.PrimaryKey pk = new QuestionResponseSummary.PrimaryKey(projectId, node.getValue());
            final QuestionResponseSummary resp = PPMDAOFactory
                    .getQuestionResponseSummaryDao().findById(pk);

            if ((resp == null) || (resp.getSummary() == null) || (resp.getSummary().length() == 0)) {
                return null;
            }

            try {
                return new BigDecimal(resp.getSummary());
            } catch (Exception e) {
                return parseDate(resp.getSummary());
            }
        } else {
            // Operator nodes never reach here because evaluate recurses into them itself; any
            // other unrecognized type throws.
            throw new IllegalArgumentException(
                    "Invalid computation type, " + node.getType() + ", expected Questions and Core data only.");
        }
    }

    /**
     * Returns null when DateFormatUtil gives null or throws, so text that is neither a number nor
     * a date drops out of the operands. A parsed date is set to noon and counted from the same
     * reference as TODAY, so the two can be subtracted to get a span in days.
     */
    private BigDecimal parseDate(String v) {
        try {
            Date d = DateFormatUtil.parseDate(v);
            if (d == null) return null;
            d.setHours(12);
            d.setMinutes(0);
            Calendar c = Calendar.getInstance();
            c.set(1900, Calendar.JANUARY, 0, 0, 0); // this is the reference date which will be zero
            return new BigDecimal((d.getTime() - c.getTime().getTime()) / MILLI_SEC_A_DAY);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * A null value becomes "", so callers compare an empty string instead of null. Otherwise HTML
     * entities are decoded, so comparisons see the decoded text.
     */
    protected static String decode(String s) {
        if (s == null) return "";
        return HTMLCodec.getInstance().decode(s);
    }

}
