/*
 * Immutable event carrying one MessageType; the constructor accepts any value, including null.
 */
package com.jalnenia.dar.wwzar.project.library.app;

import com.jalnenia.dar.wwzar.project.library.constants.MessageType;

/**
 * 消息事件
 */

public class MessageEvent {
    public final MessageType messageType;

    public MessageEvent(MessageType messageType) {
        this.messageType = messageType;
    }

}
