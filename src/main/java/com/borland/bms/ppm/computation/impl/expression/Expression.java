package com.borland.bms.ppm.computation.impl.expression;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.computation.ComputationElement;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.ProjectMetric;
import com.borland.bms.ppm.question.QuestionResponseSummary;
import com.borland.bms.teamfocus.metric.MetricFactory;

import java.math.BigDecimal;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for per-type evaluators. The static evaluate method chooses the shared implementation
 * from ExpressionFactory by computation type.
 */
public abstract class Expression {
    protected static Logger logger = LoggerFactory.getLogger(Expression.class.getName());

    protected final Computation.COMPUTATION_TYPE computationType;

    protected Expression(final Computation.COMPUTATION_TYPE compType) {
        if (compType == null) {
            throw new IllegalArgumentException("Invalid (null) computation type");
        }
        computationType = compType;
    }

    /**
     * Evaluate the expression for the given project id.
     * 
     * @param projectId
     *            The project id to use as the evaluation source.
     * 
     * @param comp
     *            - Core Data or Question Addition computation object.
     * 
     * @return A numeric value.
     */
    public static final BigDecimal evaluate(final String projectId, final Computation comp) {
        checkParams(projectId, comp);
        // Instances come from the factory and are shared, so subclasses must not keep per-call
        // state in fields.
        final Expression expression = ExpressionFactory.getInstance().createExpression(comp.getComputationType());

        return expression.evaluateNumericValue(projectId, comp);
    }

    // ---------------------------------------------------------- Protected Methods

    /**
     * Evaluates and returns the expression value.
     * 
     * @param projectId
     *            Project Id
     * @param comp
     *            - Core Data or Question Addition computation object.
     * 
     * @return The computation value.
     */
    protected abstract BigDecimal evaluateNumericValue(final String projectId, final Computation comp);

    /**
     * Retrieves and returns a computation element value from the PPM database.
     * 
     * @param projectId
     *            The project id.
     * @param compElement
     *            The computation element.
     * 
     * @return The value for the computation element.
     */
    protected final BigDecimal retrieveNumberComputationValueFromDB(final String projectId,
            final ComputationElement compElement) {
        final String val = retrieveNonCustomComputationValueFromDB(projectId, compElement);

        if (val == null) {
            return null;
        }

        try {
            return new BigDecimal(val);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Retrieves and returns a computation element value from the PPM database.
     * 
     * @param projectId
     *            The project id.
     * @param compElement
     *            The computation element.
     * 
     * @return The value for the computation element.
     */
    protected final Date retrieveDateComputationValueFromDB(final String projectId,
            final ComputationElement compElement) {
        final String val = retrieveNonCustomComputationValueFromDB(projectId, compElement);

        // Only values exactly 10 characters long are parsed as dates; any other length gives null
        // without trying to parse.
        if ((val != null) && (val.length() == 10)) {
            try {
                return DateFormatUtil.parseDate(val);
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Retrieves and returns a computation element value from the PPM database.
     * 
     * @param projectId
     *            The project id.
     * @param compElement
     *            The computation element.
     * 
     * @return The value for the computation element.
     */
    protected final BigDecimal retrieveCustomComputationValueFromDB(final String projectId,
            final ComputationElement compElement) {
        // Only custom computations are read from stored project metrics; any other element is
        // rejected with an exception.
        if (compElement.isCustomComputation()) {
            final ProjectMetric pm = PPMDAOFactory.getProjectMetricDao()
                    .findById(new ProjectMetric.PrimaryKey(projectId, compElement.getComputationId()));

            return (pm == null ? null : pm.getNumericValue());
        } else {
            throw new IllegalArgumentException("Invalid computation type - expected Custom computations only.");
        }
    }

    /**
     * Validates the factory method parameters.
     * 
     * @throws IllegalArgumentException
     */
    protected static final void checkParams(final String projectId, final Computation comp) {
        if (comp == null) {
            final String msg = "Invalid (null) Computation parameter.";
            logger.error(msg);
            throw new IllegalArgumentException(msg);
        }
        if ((projectId == null) || (projectId.length() == 0)) {
            final String msg = "Invalid (null or empty) ProjectId parameter.";
            logger.error(msg);
            throw new IllegalArgumentException(msg);
        }
        if (comp.getComputationType() == null) {
            throw new IllegalArgumentException("Invalid (null) computation type.");
        }
    }

    /**
     * Retrieves and returns a computation element value from the PPM database.
     * 
     * @param projectId
     *            The project id.
     * @param compElement
     *            The computation element.
     * 
     * @return The value for the computation element.
     */
    private final String retrieveNonCustomComputationValueFromDB(final String projectId,
            final ComputationElement compElement) {
        if (compElement.isCoreData()) {
            return MetricFactory.getProjectMetric(compElement.getCoreData()).getValue(projectId);
        } else if (compElement.isQuestion()) {
            final QuestionResponseSummary.PrimaryKey pk = new QuestionResponseSummary.PrimaryKey(projectId,
                    compElement.getQuestionId());
            final QuestionResponseSummary resp = PPMDAOFactory
                    .getQuestionResponseSummaryDao().findById(pk);

            if ((resp != null) && (resp.getSummary() != null)) {
                return resp.getSummary();
            }

            // A question that has no summary counts as "0" rather than as a missing value, unlike
            // a core data value, which can be null.
            return "0";
        } else {
            throw new IllegalArgumentException("Invalid computation type - expected Questions and Core data only.");
        }
    }
}
