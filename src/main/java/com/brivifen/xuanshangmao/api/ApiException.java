/*
 * Unchecked exception that carries only a message, for API failures.
 */
package com.brivifen.xuanshangmao.api;

public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
