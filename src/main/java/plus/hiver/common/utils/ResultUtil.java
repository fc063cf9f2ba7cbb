/*
 * Static factories for Result: success and error set only the flag and the message, and data
 * builds on success with the message "success" before attaching the payload.
 */
package plus.hiver.common.utils;

import plus.hiver.common.api.Result;

/**
 * 统一返回包工具类
 */
public class ResultUtil {

    public static <T> Result<T> data(T t) {
        Result<T> result = success("success");
        result.setResult(t);
        return result;
    }

    public static <T> Result<T> success(String msg) {
        Result<T> result = new Result<>();
        result.setSuccess(true);
        result.setMessage(msg);
        return result;
    }

    public static <T> Result<T> error(String msg) {
        Result<T> result = new Result<>();
        result.setSuccess(false);
        result.setMessage(msg);
        return result;
    }
}
