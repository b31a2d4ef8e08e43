/*
 * Checked exception that carries an integer code next to its message; in PlatformAPITest, password
 * changes raise it with code 1001 or 1002.
 */
package com.weltario.framework.exception;

/**
 * 用户信息异常，带错误编码
 */
public class UserInfoException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * 错误编码
     */
    private final int code;

    public UserInfoException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
