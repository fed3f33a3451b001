/*
 * Starts the reporting process through its main and seeds a task dimension row and an hours fact
 * row under a project id unique to this run. It then publishes a task-deleted event through a
 * child Spring context built over the context ConfigManager holds, and polls until both rows are
 * gone. The order matters: the port property is set before main, the JDBC template exists only
 * after main, and the child context gets its placeholder settings before refresh.
 */
package com.borland.bms.framework.async;

import static org.junit.Assert.assertEquals;

import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.report.etl.AsyncXMLEventPublisher;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.event.TaskDeletedEvent;
import com.borland.gemini.focus.config.ConfigManager;
import com.borland.gemini.init.ServerTestSupport;

import java.net.ServerSocket;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The reporting process as its main starts it, with its broker on a free port, and the server's
 * reporting file sending to it: a deleted task's message removes the task's resource report rows.
 */
public class AsyncReportingProcessTest {

	/**
	 * The nano-time suffix keeps this run's rows apart; count and tearDown select by it.
	 */
	private final String projectId = "arp" + System.nanoTime();
	private final String[] serverFiles = ConfigManager.GEMINI_SPRING_XML;
	private ClassPathXmlApplicationContext server;
	private JdbcTemplate jdbc;

	@Test
	public void deletedTaskReachesTheResourceReportETL() throws Exception {
		// Port 0 lets the system pick a free port, and the socket closes before main so that port
		// is free again.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("reporting.jms.port", String.valueOf(socket.getLocalPort()));
		}
		AsyncReportingProcess.main(new String[0]);
		// Assigned before any row is inserted, so tearDown's null check deletes rows whenever they
		// may exist.
		jdbc = ConfigManager.getInstance().getApplicationContext().getBean(JdbcTemplate.class);
		jdbc.update("INSERT INTO T_TaskDim (C_ProjectId, C_ComponentId, C_Name) VALUES (?, ?, ?)", projectId, "t1", "Design");
		int taskId = jdbc.queryForInt("SELECT C_TaskId FROM T_TaskDim WHERE C_ProjectId = ?", projectId);
		jdbc.update("INSERT INTO T_HoursResourceFact (C_TaskId, C_PlannedHours) VALUES (?, ?)", taskId, 8.0);

		// the server's side, over the beans of gemini.cfg.xml, with the settings of legato.properties
		server = new ClassPathXmlApplicationContext(new String[] { "reporting-framework.cfg.xml" }, false,
				ConfigManager.getInstance().getApplicationContext());
		// The context was built with refresh set to false so this configurer can be added first,
		// because placeholders are resolved during refresh.
		PropertyPlaceholderConfigurer settings = new PropertyPlaceholderConfigurer();
		settings.setLocation(new ClassPathResource("legato.properties"));
		server.addBeanFactoryPostProcessor(settings);
		server.refresh();

		Task task = TeamFocusObjectFactory.createTask(projectId);
		task.getPrimaryKey().setTaskId("t1");
		TaskDeletedEvent event = new TaskDeletedEvent("admin");
		event.setTasksToBeDeleted(Collections.singletonList(task));
		server.getBean(AsyncXMLEventPublisher.class).processEvent(event);

		ServerTestSupport.awaitUntil(() -> count(taskId) == 0);
		assertEquals(0, count(taskId));
	}

	/**
	 * The sum is 1 + 1 = 2 after seeding and reaches 0 only when both deletions have happened.
	 */
	private int count(int taskId) {
		return jdbc.queryForInt("SELECT COUNT(*) FROM T_HoursResourceFact WHERE C_TaskId = ?", taskId)
				+ jdbc.queryForInt("SELECT COUNT(*) FROM T_TaskDim WHERE C_ProjectId = ?", projectId);
	}

	@After
	public void tearDown() {
		if (jdbc != null) {
			// Fact rows go first, because their subquery finds task ids through the dimension rows
			// deleted next.
			jdbc.update("DELETE FROM T_HoursResourceFact WHERE C_TaskId IN (SELECT C_TaskId FROM T_TaskDim WHERE C_ProjectId = ?)", projectId);
			jdbc.update("DELETE FROM T_TaskDim WHERE C_ProjectId = ?", projectId);
		}
		if (server != null) {
			server.close();
		}
		if (ConfigManager.getInstance().getApplicationContext() != null) {
			ConfigManager.getInstance().shutdown();
		}
		ConfigManager.GEMINI_SPRING_XML = serverFiles;
		System.clearProperty("reporting.jms.port");
	}
}
