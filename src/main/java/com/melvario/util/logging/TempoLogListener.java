/*
 * Callback that TempoLogReader calls synchronously for each event it parses, in registration
 * order.
 */
package com.melvario.util.logging;

public interface TempoLogListener  {
    public void eventLogged(TempoLogEvent event);
}
