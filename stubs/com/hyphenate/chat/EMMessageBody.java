// Stand-in for the chat SDK (com.hyphenate), an in-memory chat service: the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
