package com.borland.gemini.init;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the server once per test JVM as the README's start runs it: the web application of
 * web.xml in Jetty, whose listener brings up the configuration and the system. Tests of the
 * services call them in-process after start().
 */
public final class ServerTestSupport {

    /**
     * Null until the first start. It is never reset, so one server serves every test in the JVM.
     */
    private static String baseUrl;

    private ServerTestSupport() {
    }

    /**
     * Synchronized so that tests on parallel threads start a single server between them.
     */
    public static synchronized String start() throws Exception {
        if (baseUrl == null) {
            // Port 0 lets the system pick a free port. The port actually used is read back from
            // the connector after start.
            Server server = new Server(new InetSocketAddress("localhost", 0));
            WebAppContext app = new WebAppContext();
            app.setContextPath("/bms");
            app.setResourceBase("src/main/webapp");
            app.setDescriptor("src/main/webapp/WEB-INF/web.xml");
            // Parent-first class loading lets the web application and the tests share the same
            // classes, so the services the tests call in-process are the ones the listener brought
            // up.
            app.setParentLoaderPriority(true);
            // A listener that fails makes server.start() throw, instead of leaving a context that
            // cannot answer.
            app.setThrowUnavailableOnStartupException(true);
            server.setHandler(app);
            server.start();
            baseUrl = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/bms";
        }
        return baseUrl;
    }

    /** Waits until the server's asynchronous event deliveries have run. */
    public static void awaitEvents() throws Exception {
        // The dispatcher is a private static field, so it can only be read through reflection.
        Field f = Class.forName("com.borland.bms.framework.event.impl.BMSEventDelivery").getDeclaredField("dispatcher");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
        // At most 300 polls of 100 ms, about 30 s. On timeout the method returns quietly, so
        // callers have to assert the outcome themselves.
        for (int i = 0; i < 300 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(100);
        }
    }

    /** Waits until done answers true, for at most 30 s. */
    public static void awaitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // Returns once the deadline passes even if done is still false, so the caller must check
        // the result again.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
    }

    /** The body of a GET of the path under the web application, failing on a status other than 200. */
    public static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(start() + path).openConnection();
        if (connection.getResponseCode() != 200) {
            throw new AssertionError("GET " + path + " answered " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // InputStream.transferTo needs Java 9 or later.
            in.transferTo(body);
            return body.toString("UTF-8");
        }
    }
}
