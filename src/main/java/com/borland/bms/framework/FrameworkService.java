package com.borland.bms.framework;

import com.borland.bms.framework.async.AsyncService;
import com.borland.bms.framework.event.EventService;

/**
 * <p>
 * Basic facade interface for accesing massive parts of the BMS Framework
 * Functionalities like Event notification (synchronous and asynchronous) 
 * and asynchronous reporting should be exposed via this interface.
 * 
 */
public interface FrameworkService extends EventService, AsyncService {
}
