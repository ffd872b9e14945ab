/*
 * Four constants naming the notification events that can be tracked.
 */
package com.belralix.umpush;

/**
 * 通知统计类型
 */
public enum TrackMsgEnum {
    TRACK_MSG_SHOW,
    TRACK_MSG_CLICK,
    TRACK_MSG_DISMISSED,
    TRACK_MFR_PUSH_MSG_CLICK
}
