// Stand-in for Umeng push (the push service is not rebuilt): a push message, its custom text and
// its extra fields.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String custom;
    public Map<String, String> extra = new HashMap<>();
}
