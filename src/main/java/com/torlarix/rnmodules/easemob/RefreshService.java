/*
 * Runs a scheduled job on a background thread for about ten seconds as 1000 sleeps of 10 ms, then
 * reports it finished and asks to be rescheduled. onStartJob hands the parameters to a new thread.
 * onStopJob sets the cancel flag, which the worker loop checks before each sleep so that it
 * returns early.
 */
package com.torlarix.rnmodules.easemob;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

public class RefreshService extends JobService {

    public static final String TAG = "EaseMobRefreshService";
    boolean mIsWorking = false;
    /**
     * Volatile because onStopJob writes it on the main thread while doWork reads it on the worker
     * thread.
     */
    volatile boolean mIsCancelled = false;

    @Override
    public void onCreate() {
        Log.i(TAG, "on create");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG,"on destroy");
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Log.i(TAG,"on start job");
        mIsWorking = true;
        startWorkOnNewThread(jobParameters); // Services do NOT run on a separate thread
        // Returning true tells the scheduler that work goes on after this method returns, so the
        // job stays active until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.i(TAG,"on stop job");
        mIsCancelled = true;
        jobFinished(jobParameters, true);
        return true;
    }

    private void startWorkOnNewThread(final JobParameters jobParameters) {
        new Thread(new Runnable() {
            public void run() {
                doWork(jobParameters);
            }
        }).start();
    }

    private void doWork(JobParameters jobParameters) {
        // 10 seconds of working (1000*10ms)
        for (int i = 0; i < 1000; i++) {
            // If the job has been cancelled, stop working; the job will be rescheduled.
            if (mIsCancelled) {
                return;
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mIsWorking = false;
        jobFinished(jobParameters, true); // true to reschedule
    }

}
