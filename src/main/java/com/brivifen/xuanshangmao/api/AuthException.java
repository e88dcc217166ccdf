package com.brivifen.xuanshangmao.api;

/**
 * Ends a request whose answer was a session error (401 or 2412). The session has already shown its
 * message, so, as an ApiException, it is only logged by BaseRequestObserver.
 */
public final class AuthException extends ApiException {
    public AuthException(String message) {
        super(message);
    }
}
