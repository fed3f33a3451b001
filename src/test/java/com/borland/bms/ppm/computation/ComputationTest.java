/*
 * Starts the server once, inserts a project with a run-unique id and one task, and runs the metric
 * engine, saved custom computations, the formula evaluator, date arithmetic and script evaluation
 * against that project. Rows are written and removed straight through JDBC by the sql helper, each
 * statement on its own connection. Saved computations record their ids in a shared static list, so
 * the class teardown can delete them and then the values the server keeps writing for them. Tests
 * that need server-side computation after a save poll for the result instead of reading it once.
 */
package com.borland.bms.ppm.computation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.computation.exceptions.ComputationDataException;
import com.borland.bms.ppm.computation.impl.CustomComputationServiceImpl;
import com.borland.bms.ppm.computation.impl.expression.EvaluatorFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.teamfocus.computation.impl.ComputationEngine;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.gemini.init.ServerTestSupport;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.platform.computation.DateDelta;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.script.ScriptException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The metric computation engine (the project's core metrics from its tasks) and the custom
 * computations: their formulas, the values kept for each project, their cycles, and JavaScript.
 */
public class ComputationTest {

    /**
     * R is "CT" plus the last ten digits of System.nanoTime, zero-padded, so each run uses fresh
     * keys: a nanoTime of 123456789012345 gives CT6789012345. The project id is the same string.
     */
    private static final String R = "CT" + String.format("%010d", System.nanoTime() % 10000000000L), PROJECT = R;
    /**
     * Ids of every computation saved through save(); it is static because the class-level teardown
     * reads it after all tests.
     */
    private static final List<String> computations = new ArrayList<String>();

    @BeforeClass
    public static void fixture() throws Exception {
        ServerTestSupport.start();
        sql("INSERT INTO T_Project (C_Id, C_Name) VALUES (?, 'Quarry')", PROJECT);
        // A single top-level component (empty parent id) with task number 1 is the one task that
        // the TOTAL_TASKS assertions count as "1".
        sql("INSERT INTO T_ProjectComponent (C_ProjectId, C_ComponentId, C_ComponentName, C_ParentId, C_TaskNumber) VALUES (?, '1', 'Dig', '', '1')", PROJECT);
    }

    /** Removes the computations and then their values, which the server may still be writing for every project. */
    @AfterClass
    public static void cleanUp() throws Exception {
        // Computations are deleted first; the loop after this keeps deleting their value rows
        // until the server stops adding them.
        for (String id : computations) sql("DELETE FROM T_LegaComputation WHERE C_LegaComputationId = ?", id);
        // Each round deletes the value rows of every saved computation. A round that deletes
        // anything resets quiet to zero, and the loop ends after two empty rounds in a row or
        // thirty rounds, one second apart: deletions of 4, 0, 0 end it after the third round.
        for (int quiet = 0, i = 0; quiet < 2 && i < 30; i++, Thread.sleep(1000)) {
            int deleted = 0;
            for (String id : computations) deleted += sql("DELETE FROM T_ProjectMetric WHERE C_LegaComputationId = ?", id);
            quiet = deleted == 0 ? quiet + 1 : 0;
        }
        // The project's rows in the metric, component and summary tables go before the project row
        // itself; T_LegaSummary holds the answer written by the date test.
        for (String table : new String[] { "T_ProjectMetric", "T_ProjectCoreMetric", "T_TaskMetric", "T_ProjectComponent", "T_LegaSummary" })
            sql("DELETE FROM " + table + " WHERE C_ProjectId = ?", PROJECT);
        sql("DELETE FROM T_Project WHERE C_Id = ?", PROJECT);
    }

    /** The engine recomputes a project without interdependencies: its tasks and core metrics. */
    @Test
    public void engineComputesTheCoreMetricsOfAProject() throws Exception {
        ComputationEngine.getInstance().recompute(PROJECT);
        // The context is cleared between the recompute and the read, the same step awaitValue
        // takes before each attempt.
        TempoContext.clear();
        assertEquals("1", MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.TOTAL_TASKS).getValue(PROJECT));
    }

    /** A project without interdependencies whose core metric rows were deleted gets them back from the recompute of a list. */
    @Test
    public void engineRecomputesAListHoldingAProjectWithoutInterdependencies() throws Exception {
        // Without its core metric rows, the project can report one task again only if the list
        // recompute writes them back.
        sql("DELETE FROM T_ProjectCoreMetric WHERE C_ProjectId = ?", PROJECT);
        ComputationEngine.getInstance().recompute(Collections.singletonList(PROJECT));
        TempoContext.clear();
        assertEquals("1", MetricFactory.getProjectMetric(CoreData.CORE_DATA_TYPE.TOTAL_TASKS).getValue(PROJECT));
    }

    /**
     * A saved computation is computed for the projects, one using it after it, under its
     * condition; the values are read as the views read them, and a cycle is reported.
     */
    @Test
    public void savedComputationsAreComputedForTheProjects() throws Exception {
        CustomComputationService service = ServiceFactory.getInstance().getCustomComputationService();
        // 6 × 7, so 42 once the server has computed it.
        Computation answer = save("(operator:multiply constant:6 constant:7)");
        assertEquals(42, awaitValue(answer));
        // The sum is guarded by the condition Id = PROJECT, which holds here, and it reads the
        // first computation, so it gives 42 + 1 = 43 once that value exists.
        Computation next = save("(operator:sum [boolop:and,coredata:Id:=:" + PROJECT + "] computation:" + answer.getComputationId() + " constant:1)");
        assertEquals(43, awaitValue(next));

        ServiceFactory.getInstance().getPpmService().recompute(PROJECT);
        TempoContext.clear();
        // Read the way the views read it: by user id, project and the column key COMPUTATION_ plus
        // the computation id, formatted with two decimals.
        assertEquals("43.00", SystemManager.getApplicationManager().getValueManager()
                .getSingleValue("000000000001", PROJECT, "COMPUTATION_" + next.getComputationId(), new TempoCache()));

        // Pointing the first computation at the second closes a cycle between the two; the check
        // passes if any reported cycle holds both.
        answer.setFormula("(operator:sum computation:" + next.getComputationId() + ")");
        service.saveComputation(answer);
        boolean reported = false;
        for (List<Computation> cycle : service.getCyclicComputations()) {
            reported |= cycle.contains(answer) && cycle.contains(next);
        }
        assertTrue(reported);
    }

    /** The operators of a formula, nested, and the conditions that guard them. */
    @Test
    public void formulasFollowTheirOperatorsAndConditions() {
        // Traced: 2 × 3 + 1.5 = 7.5; subtraction runs left to right, 10 − 4 − 1 = 5; 9 / 2 = 4.5;
        // dividing by zero gives 0; (2 + 3 + 7) / 3 = 4; a condition that fails for this project
        // (Id = X) drops the term to 0; the or-condition holds through its second branch, so 5 + 1
        // = 6; in the last case neither X nor Y matches, the and fails, and the sum is 0.
        String[][] cases = {
            { "(operator:sum (operator:multiply constant:2 constant:3) constant:1.5)", "7.5" },
            { "(operator:subtract constant:10 constant:4 constant:1)", "5" },
            { "(operator:divide constant:9 constant:2)", "4.5" },
            { "(operator:divide constant:1 constant:0)", "0" },
            { "(operator:average constant:2 constant:3 constant:7)", "4" },
            { "(operator:max constant:2 constant:3)", "3" },
            { "(operator:sum [boolop:and,coredata:Id:=:X] constant:1)", "0" },
            { "(operator:sum constant:5 (operator:sum [boolop:or,coredata:Id:=:X,coredata:Id:=:" + PROJECT + "] constant:1))", "6" },
            { "(operator:sum [boolop:and,[boolop:or,coredata:Id:=:X,coredata:Id:=:Y],coredata:Id:<>:Z] constant:1)", "0" } };
        for (String[] c : cases) {
            // An unsaved computation is enough here, since the evaluator is called with it
            // directly.
            Computation computation = new Computation(R, Computation.COMPUTATION_TYPE.ADD);
            computation.setFormula(c[0]);
            // Both sides drop trailing zeros, so scale does not matter (4.50 matches 4.5), and the
            // formula is the failure message that names the case.
            assertEquals(c[0], new BigDecimal(c[1]).stripTrailingZeros(),
                    EvaluatorFactory.getInstance().getEvaluator().evaluate(PROJECT, computation).stripTrailingZeros());
        }
    }

    /** A date answered today lies zero days before today, whatever the time of day. */
    @Test
    public void aDateAnsweredTodayIsZeroDaysBeforeToday() throws Exception {
        String today = DateFormatUtil.dateToString(new Date());
        // Today's date, formatted by DateFormatUtil, is stored as the answer to question R in both
        // summary columns.
        sql("INSERT INTO T_LegaSummary (C_ProjectId, C_LegaQuestionId, C_FormattedSummary, C_Summary) VALUES (?, ?, ?, ?)", PROJECT, R, today, today);
        Computation computation = new Computation(R, Computation.COMPUTATION_TYPE.ADD);
        computation.setFormula("(operator:subtract coredata:Today question:" + R + ")");
        // intValueExact fails on any fractional part, so a partial day left over from the time of
        // day would not pass.
        assertEquals(0, EvaluatorFactory.getInstance().getEvaluator().evaluate(PROJECT, computation).intValueExact());
    }

    /** A countdown with 23 and a half hours left after its weeks counts no whole day. */
    @Test
    public void countdownCountsOnlyWholeDays() {
        Calendar start = Calendar.getInstance();
        // Milliseconds keep their current value, but end is a clone, so they cancel out in the
        // difference.
        start.set(2030, Calendar.JANUARY, 7, 0, 0, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.WEEK_OF_YEAR, 1);
        // One week plus 23 h 30 min: the expected array holds 1 in the week place, 0 whole days,
        // then 23 and 30.
        end.add(Calendar.MINUTE, 23 * 60 + 30);
        assertEquals("[0, 1, 0, 23, 30, 0]", Arrays.toString(new DateDelta().getCountdown(start.getTime(), end.getTime())));
    }

    /** Scripts run in the JavaScript engine that the class path serves. */
    @Test
    public void javaScriptRunsInTheServedEngine() throws Exception {
        CustomComputationServiceImpl service = new CustomComputationServiceImpl();
        // reduce multiplies 6 and 7; the result is read through Number because the engine's
        // numeric type for it is not fixed here.
        assertEquals(42, ((Number) service.evalScript("[6, 7].reduce(function (a, b) { return a * b; })")).intValue());
        try {
            // An incomplete expression must raise ScriptException; reaching fail() means the
            // engine accepted it.
            service.evalScript("6 *");
            fail();
        } catch (ScriptException expected) {
        }
    }

    private static Computation save(String formula) {
        Computation computation = new Computation(R, Computation.COMPUTATION_TYPE.ADD);
        computation.setFormula(formula);
        ServiceFactory.getInstance().getCustomComputationService().saveComputation(computation);
        // The id, set by saveComputation, is recorded straight after the save, so the teardown
        // deletes the computation even if a later assertion fails.
        computations.add(computation.getComputationId());
        return computation;
    }

    /** The value of the computation for the project, once the server has computed it after its save. */
    private static int awaitValue(Computation computation) throws Exception {
        // Up to 121 attempts, 250 ms apart, about 30 seconds in all. ComputationDataException
        // means the value is not there yet, and on the attempt with i = 120 it is rethrown. An
        // ArithmeticException from a non-integer value is not caught and ends the wait at once.
        for (int i = 0; ; i++, Thread.sleep(250)) {
            TempoContext.clear();
            try {
                return ServiceFactory.getInstance().getPpmService().retrieveComputedValue(PROJECT, computation.getComputationId()).intValueExact();
            } catch (ComputationDataException notYet) {
                if (i == 120) throw notYet;
            }
        }
    }

    private static int sql(String statement, String... values) throws Exception {
        // A new connection per statement, closed by try-with-resources; under the JDBC default of
        // auto-commit, each statement is committed at once.
        try (Connection c = DriverManager.getConnection(LegatoConfig.getDatabaseUrl(), LegatoConfig.getDatabaseUser(),
                LegatoConfig.getDatabasePassword()); PreparedStatement ps = c.prepareStatement(statement)) {
            // Values bind as strings to the placeholders in order; the returned update count lets
            // the teardown tell when no value rows are left.
            for (int i = 0; i < values.length; i++) ps.setString(i + 1, values[i]);
            return ps.executeUpdate();
        }
    }
}
