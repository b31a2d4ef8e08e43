/*
 * Immutable reply body that pairs a numeric code with a data payload; the constructor is private,
 * so ok() is the only way to build one and it always sets code 0.
 */
package com.weltario.framework.base;

/**
 * 接口返回的JSON
 */
public class Response {

    private static final int CODE_OK = 0;

    private final int code;
    private final Object data;

    private Response(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public static Response ok(Object data) {
        return new Response(CODE_OK, data);
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
