/*
 * Serializable type with no fields, so lists of it can travel inside LogTransferBean.
 */
package com.weltario.framework.logclient.bean;

import java.io.Serializable;

/**
 * 日志查询条件
 */
public class QueryConditionBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
