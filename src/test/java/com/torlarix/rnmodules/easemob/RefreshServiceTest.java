/*
 * Tests RefreshService as a job service. Starting a job returns true and runs doWork on another
 * thread. When that work ends, the job is reported finished with a reschedule request and
 * mIsWorking is false. Stopping the job returns true and ends the worker thread. The worker is
 * found by scanning every live thread's stack for a frame in doWork.
 */
package com.torlarix.rnmodules.easemob;

import android.app.job.JobParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowJobService;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefreshServiceTest {
    private final RefreshService service = Robolectric.setupService(RefreshService.class);
    private final JobParameters params = new JobParameters(null, null, 1, null, null, null, 0,
            false, false, false, null, null, null);

    /** The thread running the job's work, waited for up to a second. */
    private static Thread worker() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement f : e.getValue()) {
                    // A thread counts only while a doWork frame is on its stack, so the search
                    // must run before the work ends.
                    if (f.getClassName().equals(RefreshService.class.getName()) && f.getMethodName().equals("doWork")) {
                        return e.getKey();
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no worker thread");
    }

    @Test
    public void aStartedJobWorksOnItsOwnThreadThenFinishesAskingForAReschedule() throws Exception {
        assertTrue(service.onStartJob(params));
        Thread worker = worker();
        assertNotSame(Thread.currentThread(), worker);
        ShadowJobService shadow = shadowOf(service);
        // Right after the start the work is still running, so the job has not been reported
        // finished.
        assertFalse(shadow.getIsJobFinished());

        // Waits up to 20 seconds for the work to end on its own before checking what it reported.
        worker.join(20000);
        assertTrue(shadow.getIsJobFinished());
        assertTrue(shadow.getIsRescheduleNeeded());
        assertFalse(service.mIsWorking);
    }

    @Test
    public void stoppingTheJobEndsItsWork() throws Exception {
        service.onStartJob(params);
        Thread worker = worker();

        // onStopJob returns true, and the worker must then end within a second.
        assertTrue(service.onStopJob(params));
        worker.join(1000);
        assertFalse(worker.isAlive());
    }
}
