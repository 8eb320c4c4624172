/*
 * Checks that PushCenter, once initialised with the application, returns a saved token by push
 * type and null for a type never saved.
 */
package com.torlarix.thirdpush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PushCenterTest {

    @Test
    public void savedTokenIsReadBackByTypeAndAMissingTypeGivesNull() {
        PushCenter.init(RuntimeEnvironment.getApplication());
        PushCenter.save("xiaomi", "token-1");

        assertEquals("token-1", PushCenter.get("xiaomi"));
        assertNull(PushCenter.get("huawei"));
    }
}
