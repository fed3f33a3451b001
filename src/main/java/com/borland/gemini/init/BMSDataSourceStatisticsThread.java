/*
 * Logs JVM memory, thread count and connection pool figures once a minute from a daemon thread
 * that the constructor starts. The constructor also stores itself as the static instance, so
 * getInstance returns null until one is built and afterwards the most recently built one. Pool
 * figures are read only from a GeminiDataSource. For any other data source, pool logging is
 * skipped and the active count reads as zero.
 */
package com.borland.gemini.init;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.gemini.focus.persistence.GeminiDataSource;

import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The purpose of this thread is to log the datasource statistics periodically.
 */
public final class BMSDataSourceStatisticsThread {

    private DataSource dataSource = null;
    private static Logger logger =
        LoggerFactory.getLogger(BMSDataSourceStatisticsThread.class.getName());
    private static BMSDataSourceStatisticsThread instance;

    public BMSDataSourceStatisticsThread(DataSource ds) {
        this.dataSource = ds;
        StatisticsThread st = new StatisticsThread();
        // As a daemon, the thread never keeps the JVM from exiting.
        st.setDaemon(true);
        st.start();
        instance = this;
    }

    public static BMSDataSourceStatisticsThread getInstance() {
        return instance;
    }

    /**
     * log the active connections into the log
     * 
     * @param msg
     */
    public void logConnection(String msg) {
        if (this.dataSource != null &&
            this.dataSource instanceof GeminiDataSource) {
            String dsStatistics =
                ((GeminiDataSource)this.dataSource).getStatistics();
            logger.info(msg + " Connection Pool: " + dsStatistics);
        }
    }

    /**
     * get the number of active connections
     * 
     * @return the number of active connections
     */
    private int getActiveConnections() {
        if (this.dataSource != null &&
            this.dataSource instanceof GeminiDataSource) {
            return ((GeminiDataSource)this.dataSource).getActiveConnections();
        }
        // Zero here means the connection-limit branch in the loop can only be reached through low
        // memory.
        return 0;
    }

    /***
     * 
     * Thread class to dump the connection stats and memory to log
     * 
     */
    class StatisticsThread extends Thread {
        public void run() {
            while (true) {
                try {
                    // The sleep comes first, so nothing is logged during the first minute. An
                    // interrupt during the sleep breaks out of the loop and ends the thread.
                    sleep(60000);
                    logger.info("(Total Mem, Max Mem, Free Mem, Thread) = (" +
                                Runtime.getRuntime().totalMemory() + ", " +
                                Runtime.getRuntime().maxMemory() + ", " +
                                Runtime.getRuntime().freeMemory() + ", " +
                                Thread.activeCount() + ")");
                    // freeMemory counts free bytes in the current heap only. Below 100000 bytes,
                    // or with more active connections than LegatoConfig allows, every thread's
                    // stack is dumped.
                    if (Runtime.getRuntime().freeMemory() < 100000 ||
                        getActiveConnections() >
                        LegatoConfig.getActiveConnectionsLogging()) {
                        threadDump();
                    }
                    logConnection("");
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    private void threadDump() {

        Map<Thread, StackTraceElement[]> m = Thread.getAllStackTraces();
        int i = 1;
        // Threads are numbered from 1 in the map's iteration order, and each is followed by its
        // stack frames.
        for (Thread t: m.keySet()) {
            System.out.println(i + ". Thread " + t.getName() + " " +
                               t.getState());
            for (StackTraceElement ste: m.get(t)) {
                System.out.println("  " + ste.toString());
            }
            i++;
        }
    }
}
