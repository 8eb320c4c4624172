/*
 * Checks that ParseUtil.toBundle turns a React map holding an array, which holds a nested map,
 * into nested Bundles. Ints come back as doubles, null entries are dropped, and an array becomes a
 * Bundle keyed by the index as a string.
 */
package com.torlarix.rnmodules;

import android.os.Bundle;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParseUtilTest {

    @Test
    public void nestedMapAndArrayBecomeBundles() {
        WritableNativeArray inner = new WritableNativeArray();
        inner.pushString("a");
        inner.pushNull();
        inner.pushInt(5);
        WritableNativeMap child = new WritableNativeMap();
        child.putBoolean("on", true);
        inner.pushMap(child);
        WritableNativeMap map = new WritableNativeMap();
        map.putInt("count", 3);
        map.putString("name", "x");
        map.putNull("gone");
        map.putArray("list", inner);

        Bundle bundle = ParseUtil.toBundle(map);

        // count was stored with putInt(3) but is read with getDouble, and a delta of 0 demands
        // exactly 3.0.
        assertEquals(3.0, bundle.getDouble("count"), 0);
        assertEquals("x", bundle.getString("name"));
        assertFalse(bundle.containsKey("gone"));
        Bundle list = bundle.getBundle("list");
        assertEquals("a", list.getString("0"));
        // Index 1 held the null pushed earlier, so the key is absent, while the int keeps its own
        // index "2" instead of moving down to "1".
        assertFalse(list.containsKey("1"));
        assertEquals(5.0, list.getDouble("2"), 0);
        // The map pushed at index 3 becomes its own Bundle under key "3", holding the boolean
        // unchanged.
        assertTrue(list.getBundle("3").getBoolean("on"));
    }
}
