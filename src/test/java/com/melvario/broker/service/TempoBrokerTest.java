/*
 * Starts TempoBroker in a child JVM on a free port and waits until its caching service is
 * registered. It then works a RemoteHashMap against the broker: first putting and removing a
 * Project and a ProjectLogSet read from XML, then filling a cache limited to two entries. The
 * finally block closes the client, destroys the broker process, waits for it to exit and deletes
 * its log.
 */
package com.melvario.broker.service;

import static org.junit.Assert.assertEquals;

import com.borland.bms.ppm.project.Project;
import com.melvario.broker.Broker;
import com.melvario.broker.BrokerClient;
import com.melvario.itimpact.data.ProjectLogSet;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class TempoBrokerTest
{
	/**
	 * TempoBroker.main runs in its own JVM on a free port; a RemoteHashMap puts what
	 * RemoteHashMap.main puts and reads it back from the broker's caching service.
	 */
	@Test
	public void entriesPutThroughTheBrokerAreReadBack() throws Exception
	{
		// A free port is found by binding port zero and closing the socket again; the broker then
		// binds that port itself.
		int port;
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		File log = File.createTempFile("tempo-broker", ".log");
		// The child runs the same java binary and class path, with the RMI hostname set to
		// localhost; its output and errors both go to the log file, which is shown if startup
		// fails.
		Process broker = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.rmi.server.hostname=localhost",
				"-cp", System.getProperty("java.class.path"), TempoBroker.class.getName(), "localhost", String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(log).start();
		try
		{
			awaitCachingService(port, log);
			File xml = File.createTempFile("projectlogset", ".xml");
			Files.write(xml.toPath(), "<ProjectLogSet><ProjectLog key=\"7\" AttrName=\"Status\" AttrValue=\"Open\"/></ProjectLogSet>".getBytes());
			ProjectLogSet logs = new ProjectLogSet();
			logs.initializeFromXMLFile(xml.getPath());
			xml.delete();
			Project project = new Project();
			project.setName("This is my project");

			// "Project" names the cache on the broker; both entries are counted and then removed
			// from it.
			RemoteHashMap m = new RemoteHashMap("localhost", port, "Project");
			m.put("000000000001", project);
			m.put("pl", logs);
			assertEquals(2, m.size());
			// remove answers with the value the broker held
			assertEquals("This is my project", ((Project) m.remove("000000000001")).getName());
			assertEquals("Open", ((ProjectLogSet) m.remove("pl")).get("7").getAttrValue());
			assertEquals(0, m.size());

			// a size-limited cache keeps the latest entries, and its views reach the client
			RemoteHashMap recent = new RemoteHashMap("localhost", port, "Recent", 2);
			recent.put("a", "1");
			recent.put("b", "2");
			recent.put("c", "3");
			assertEquals(new HashSet<>(Arrays.asList("b", "c")), recent.keySet());
			assertEquals(new HashSet<>(Arrays.asList("2", "3")), new HashSet<>(recent.values()));
			assertEquals(new HashMap<>(Map.of("b", "2", "c", "3")).entrySet(), recent.entrySet());
		}
		finally
		{
			BrokerClient.close();
			broker.destroy();
			broker.waitFor();
			log.delete();
		}
	}

	private static void awaitCachingService(int port, File log) throws Exception
	{
		// Polls up to 100 times, 200 ms apart (about 20 seconds). A failed registry lookup is
		// ignored until the broker answers with a caching service.
		for (int i = 0; i < 100; i++)
		{
			try
			{
				Broker b = (Broker) LocateRegistry.getRegistry("localhost", port).lookup(TempoBroker.NAME);
				if (b.getService(CachingService.NAME) != null)
				{
					return;
				}
			}
			catch (Exception e)
			{
				// not up yet
			}
			Thread.sleep(200);
		}
		// Gives up with the broker's own output in the message.
		throw new IllegalStateException("TempoBroker did not start: " + new String(Files.readAllBytes(log.toPath())));
	}
}
