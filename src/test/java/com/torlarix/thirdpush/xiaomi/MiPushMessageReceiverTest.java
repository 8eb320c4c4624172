/*
 * Checks that MiPushMessageReceiver keeps a registration ID only from a "register" result whose
 * code is 0. A later failing register and a set-alias result must both leave the first ID in
 * place.
 */
package com.torlarix.thirdpush.xiaomi;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MiPushMessageReceiverTest {

    @Test
    public void onlyASuccessfulRegisterResultSetsTheRegId() {
        MiPushMessageReceiver receiver = new MiPushMessageReceiver();
        receive(receiver, "register", "id-1", 0);
        // A nonzero result code must not replace "id-1".
        receive(receiver, "register", "id-2", 70000001);
        // The code is 0 but the command differs, so "alias" must not become the ID.
        receive(receiver, "set-alias", "alias", 0);

        // mRegId is private and is read by reflection, so renaming that field breaks this test.
        assertEquals("id-1", ReflectionHelpers.getField(receiver, "mRegId"));
    }

    /**
     * Wraps one argument in a command message with no reason and uses the Robolectric application
     * as the context.
     */
    private static void receive(MiPushMessageReceiver receiver, String command, String arg, long code) {
        receiver.onReceiveRegisterResult(RuntimeEnvironment.getApplication(),
                new MiPushCommandMessage(command, Collections.singletonList(arg), code, null));
    }
}
