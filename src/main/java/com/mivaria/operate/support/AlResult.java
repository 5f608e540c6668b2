package com.mivaria.operate.support;

/**
 * Result of a job: a code, whether it succeeded, a message and the data it produced.
 */
public class AlResult<T> {

    /** A plain successful result without data. */
    public static final AlResult<Void> OK = new AlResult<>(0, true, "success", null);

    private final int code;
    private final boolean success;
    private final String message;
    private final T data;

    public AlResult(int code, boolean success, String message, T data) {
        this.code = code;
        this.success = success;
        this.message = message;
        this.data = data;
    }

    /** The message is read from the given string resource. */
    public AlResult(int code, boolean success, int messageRes) {
        this(code, success, Res.getString(messageRes), null);
    }

    /** Keeps the code, state and message of the given result with other data. */
    public AlResult(AlResult<?> result, T data) {
        this(result.code, result.success, result.message, data);
    }

    public int code() {
        return code;
    }

    public boolean success() {
        return success;
    }

    public String message() {
        return message;
    }

    public T data() {
        return data;
    }
}
