/*
 * Shared vocabulary of operation types for LogAPI.writeLog, where each constant's value equals its
 * own name. preCheck only rejects a blank type, so these are conventions rather than a closed set,
 * and writers receive whatever string the caller passes.
 */
package com.weltario.framework.logclient;

public interface OperateType {
    /**
     * Interface fields are implicitly public static final, so callers write OperateType.INSERT or
     * inherit the names by implementing the interface.
     */
    String INSERT = "INSERT";
    String UPDATE = "UPDATE";
    String QUERY = "QUERY";
    String DELETE = "DELETE";
    String LOGIN = "LOGIN";
    String LOGOUT = "LOGOUT";
    String TREAT = "TREAT";
    String MONITOR = "MONITOR";
    String DISMONITOR = "DISMONITOR";
    String IMPORT  = "IMPORT";
    String EXPORT  = "EXPORT";
    String INTERRUPT  = "INTERRUPT";
    String CANCEL = "CANCEL";
    String EXEC = "EXEC";
    String APPROVAL = "APPROVAL";
    String COMMENT = "COMMENT";
    String FEEDBACK = "FEEDBACK";
    String STAMP = "STAMP";
    String BROWSE = "BROWSE";
    String REDO = "REDO";
    String COUNT = "COUNT";
    String PROJECT = "PROJECT";
    String BACKUP = "BACKUP";
    String ENABLED = "ENABLED";
    String DISABLED = "DISABLED";
    String UPLOAD = "UPLOAD";
    String DOWNLOAD = "DOWNLOAD";
    String REFRESH = "REFRESH";
    // 登录失败
    String LOGIN_FAIL = "LOGIN_FAIL";

    String USE_FUNCTION = "USE_FUNCTION";

    String QUERY_MATCH_WHITELIST = "QUERY_MATCH_WHITELIST";

    /**
     * 调档
     */
    String MOVE = "MOVE";

    /**
     * 归档
     */
    String ARCHIVECASE = "ARCHIVECASE";

    /**
     * 申请管控
     */
    String CONTROL = "CONTROL";

    /**
     * 用于案件数据移交
     */
    String HANDOVER = "HANDOVER";

    /**
     * 数据合并
     */
    String MERGE = "MERGE";

    /**
     * 超期案件查询
     */
    String OVERCASE = "OVERCASE";

    /**
     * 批量查询功能
     */
    String BATCH_QUERY = "BATCH_QUERY";
    /**
     * 用于控制申请和管控申请(取消管控)
     */
    String RELEASE = "RELEASE";
    /**
     * 用于数据分享
     */
    String SHARE = "SHARE";

}
