/*
 * Checks that Logdog writes to log.txt in its log directory only between openLogs and closeLogs,
 * and that it filters lines by the level set. It also checks that the reported size of its log
 * files matches the file and drops to zero after clearLogs.
 */
package com.renritix.logdog;

import android.app.Application;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogdogTest {

    @Test
    public void openedLogsGoToLogTxtAtTheLevelSetUntilClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both Contx and Logdog get the application before any log call, since the log directory
        // is taken from it.
        Contx.setContext(app);
        Logdog.setContext(app);
        File log = new File(Logdog.getLogDir(), "log.txt");

        Logdog.openLogs();
        Logdog.i("T", "info one");
        Logdog.e("T", "error one");
        // From level 3 on, the info line below is dropped while errors still reach the file.
        Logdog.setLogLevel(3);
        Logdog.i("T", "info two");
        Logdog.e("T", "error two");
        Logdog.closeLogs();
        // This error is logged after closeLogs, so it must not reach the file.
        Logdog.e("T", "error three");

        String text = FileUtils.readFileToString(log, StandardCharsets.UTF_8);
        assertTrue(text.contains("T: info one") && text.contains("T: error one") && text.contains("T: error two"));
        assertFalse(text.contains("info two") || text.contains("error three"));
        // log.txt is the only log file here, so the total size equals its length.
        assertEquals(log.length(), Logdog.logFilesSize());

        Logdog.clearLogs();
        assertEquals(0, Logdog.logFilesSize());
    }
}
