package com.borland.bms.framework.async;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * <p>
 * Main container code for the Async Reporting process on the server side.
 * </p>
 * 
 */
public class AsyncReportingProcess {

    /**
     * Both files are loaded from the classpath into one context, in this order.
     */
    public static final String[] GEMINI_SPRING_XML = new String[] { "gemini.cfg.xml", "reporting-framework-consumer.cfg.xml" };
    

    public static void main(String[] args) {
    	
        // The context's beans do the work; main returns once they are created and the JVM stays
        // alive only while non-daemon threads run.
        ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(GEMINI_SPRING_XML);
        
        // Closes the context in an orderly way when the JVM shuts down.
        ctx.registerShutdownHook();
    }

}
