// Stand-in for the chat SDK (com.hyphenate), an in-memory chat service: client options. The
// service has no group invitations and no push, so these set nothing.
package com.hyphenate.chat;

public class EMOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setMipushConfig(String appId, String appKey) {
    }
}
