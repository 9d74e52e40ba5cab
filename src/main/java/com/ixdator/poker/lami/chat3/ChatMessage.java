/*
 * Holds one chat message in public mutable fields set by the constructor, and works out from its
 * kind and sender whether it is a system message and which text color belongs to it.
 */
package com.ixdator.poker.lami.chat3;

import com.ixdator.poker.lami.player.UserProfile;

/**
 * 聊天内容。
 */
public class ChatMessage {

    /** 消息类型 */
    public int kind;

    public int senderId;
    public String senderName;
    public int vipLevel;
    public String content;
    public int textColor;
    public int targetId;
    public String targetName;
    public int rank;

    public ChatMessage(int kind, int senderId, String senderName, int vipLevel, int targetId, String targetName, String content,
            int textColor) {
        this.kind = kind;
        this.senderId = senderId;
        this.senderName = senderName;
        this.vipLevel = vipLevel;
        this.targetId = targetId;
        this.targetName = targetName;
        this.content = content;
        this.textColor = textColor;
    }

    /** 类型 1 和 3 为系统消息 */
    public boolean isSystem() {
        return (kind == 1 || kind == 3);
    }

    /**
     * Overwrites textColor with a derived value and returns it, so the constructor's color is
     * lost. Kind 3 is checked first, then kind 1, then the local player's own messages, and white
     * otherwise.
     */
    public int resolveColor() {
        if(kind == 3) {
            textColor = 0xFFFF7143;
        } else if(kind == 1) {
            textColor = 0xFFFFD04F;
        } else if (senderId == UserProfile.getInstance().getPid()) {
            textColor = 0xFF4CB346;
        } else {
            textColor = 0xFFFFFFFF;
        }
        return textColor;
    }
}
