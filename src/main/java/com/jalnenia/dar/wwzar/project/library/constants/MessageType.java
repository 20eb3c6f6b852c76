/*
 * Kinds of event that a MessageEvent can carry.
 */
package com.jalnenia.dar.wwzar.project.library.constants;

/**
 * 消息类型
 */

public enum MessageType {
   LOGIN_LOGOUT,
   BIND_UNBIND,
   MODIFIY_HEAD_NICKNAME,
   RESET_USERINFO,
   UESR_PROJECT,
   EXIT_APP,
   REGIONAL_SWITCH
}
