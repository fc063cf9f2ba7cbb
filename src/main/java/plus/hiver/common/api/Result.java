/*
 * Serializable response envelope holding a success flag, a message and a typed payload, with
 * Lombok-generated accessors.
 */
package plus.hiver.common.api;

import java.io.Serializable;

import lombok.Data;

/**
 * 统一接口返回包
 */
@Data
public class Result<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 是否成功
     */
    private boolean success;

    /**
     * 消息
     */
    private String message;

    /**
     * 数据
     */
    private T result;
}
