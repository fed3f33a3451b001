/*
 * Starts the server once for the class and registers listeners on its event service. Each scenario
 * has its own event class, so a listener is keyed to a type that no other test publishes.
 * Synchronous delivery is checked in the publishing thread and with the context user. Asynchronous
 * delivery runs through the service command executor, where a thrown exception fails the command.
 * It is checked with latches that wait for the first delivery, followed by a pause that gives
 * stray deliveries time to show up.
 */
package com.borland.bms.framework.event.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.bms.framework.common.FrameworkServiceFactory;
import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.framework.event.BMSEventListener;
import com.borland.bms.framework.event.EventService;
import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.framework.util.BMSContextUtil;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.init.ServerTestSupport;
import com.melvario.util.TempoContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Event delivery through the event service of the started server: synchronous listeners in the
 * publishing thread, asynchronous ones after the commit of the publishing transaction.
 */
public class EventServiceTest {

    /**
     * Each class is a separate registration key, because listen registers listeners under the
     * class name.
     */
    static class SyncPing extends BMSEvent {
    }

    static class RefusedPing extends BMSEvent {
    }

    static class AsyncPing extends BMSEvent {
    }

    static class FailingPing extends BMSEvent {
    }

    /**
     * Shared by all tests, and no test removes a listener it registers.
     */
    private static EventService events;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerTestSupport.start();
        events = FrameworkServiceFactory.getInstance().getEventService();
    }

    /**
     * Builds the one-entry map from event class name to listener set that both register methods
     * take; the boolean chooses between them.
     */
    private static void listen(boolean sync, Class<? extends BMSEvent> type, BMSEventListener... listeners) {
        if (sync) {
            events.registerSyncListeners(Collections.singletonMap(type.getName(), new HashSet<BMSEventListener>(List.of(listeners))));
        } else {
            events.registerAsyncListeners(Collections.singletonMap(type.getName(), new HashSet<BMSEventListener>(List.of(listeners))));
        }
    }

    /**
     * When rollBack is set, the exception thrown after the work makes the command fail, and the
     * tests expect that exception, with its message, back from execute.
     */
    private static void inTransaction(Runnable work, boolean rollBack) throws Exception {
        GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(() -> {
            work.run();
            if (rollBack) {
                throw new Exception("roll back");
            }
        });
    }

    @Test
    public void synchronousListenersGetTheEventInThePublishingThreadWithItsUser() {
        List<String> seen = new CopyOnWriteArrayList<String>();
        Thread publisher = Thread.currentThread();
        // Fails the publish if the listener runs on any thread other than the publisher's.
        listen(true, SyncPing.class, event -> {
            assertSame(publisher, Thread.currentThread());
            seen.add(event.getUserId());
        });
        // The user id set here is the one the listener must read from the event.
        TempoContext.setUserId("000000000001");
        events.publish(new SyncPing());
        assertEquals(List.of("000000000001"), seen);

        // a refusing synchronous listener is not the publisher's failure, and its event is not
        // held for the asynchronous listeners
        listen(true, RefusedPing.class, event -> {
            throw new IllegalOperationException("refused", null);
        });
        listen(false, RefusedPing.class, event -> fail("not delivered"));
        events.publish(new RefusedPing());
        // The refused event must leave nothing pending in the context, since a held event would
        // reach the failing asynchronous listener.
        assertTrue(BMSContextUtil.getEvents() == null || BMSContextUtil.getEvents().isEmpty());
    }

    @Test
    public void asynchronousListenersGetTheEventsOfACommittedTransactionAfterItsCommitOnly() throws Exception {
        CountDownLatch delivered = new CountDownLatch(1);
        List<String> users = new CopyOnWriteArrayList<String>();
        listen(false, AsyncPing.class, event -> {
            users.add(event.getUserId());
            delivered.countDown();
        });

        try {
            inTransaction(() -> events.publish(new AsyncPing()), true);
            fail("the command should fail");
        } catch (Exception expected) {
            assertEquals("roll back", expected.getMessage());
        }
        inTransaction(() -> {
            events.publish(new AsyncPing());
            // Still inside the command, before its commit, the asynchronous listener must not have
            // run.
            assertTrue(users.isEmpty());
        }, false);
        assertTrue(delivered.await(10, TimeUnit.SECONDS));
        // The pause gives time for a delivery of the rolled-back event to arrive, which the size
        // check would then catch.
        Thread.sleep(1500);
        assertEquals("one event of the committed transaction, none of the rolled back one", 1, users.size());
    }

    @Test
    public void aFailingAsynchronousListenerIsTriedTheConfiguredNumberOfTimes() throws Exception {
        // The wait ends on the third attempt, and the later pause lets a fourth attempt show up in
        // calls, so the exact count checks the limit.
        CountDownLatch tries = new CountDownLatch(3);
        AtomicInteger calls = new AtomicInteger();
        listen(false, FailingPing.class, event -> {
            calls.incrementAndGet();
            tries.countDown();
            throw new IllegalStateException("listener down");
        });
        inTransaction(() -> events.publish(new FailingPing()), false);
        assertTrue(tries.await(10, TimeUnit.SECONDS));
        Thread.sleep(1000);
        assertEquals(3, calls.get());
    }
}
