/*
 * Starts a Spring context from quartz-job.xml and waits for its scheduler to call the target
 * method.
 */
package com.newland.bg.commontools.quartz;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class QuartzJobTest {

    @Test
    public void schedulerCallsTheTargetMethod() throws Exception {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("quartz-job.xml");
        try {
            // The "target" bean is a latch. The test passes only if the scheduled call counts it
            // down within 10 seconds; close then stops the context.
            assertTrue(context.getBean("target", CountDownLatch.class).await(10, TimeUnit.SECONDS));
        } finally {
            context.close();
        }
    }
}
