package com.weltario.framework.logclient;

import com.weltario.framework.logclient.bean.LogTransferBean;

/**
 * 日志写入器接口
 *
 */
public interface LogWriter {
    /**
     * 将日志记录
     * @param logBean
     */
    void save(LogTransferBean logBean);
}
