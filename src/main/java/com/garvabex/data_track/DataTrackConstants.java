/*
 * Keys for the values kept in preferences; getPvSeq reads and increments the SP_PV_SEQ counter on
 * each browse event.
 */
package com.garvabex.data_track;

public class DataTrackConstants {
    /** pv序号*/
    public static final String SP_PV_SEQ = "sp_pv_seq";

    /** 事件序号*/
    public static final String SP_EVENT_SEQ = "sp_event_seq";

    /** 会话序号*/
    public static final String SP_SESSION_SEQ = "sp_session_seq";

    /** 会话ID*/
    public static final String SP_SESSION_ID = "sp_session_id";
}
