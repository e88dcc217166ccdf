package app.router.core;

/**
 * Names under which callers hold a router request builder (app.router.Request.Builder).
 */
public interface Navigator {
    interface Request {
        void start();
    }
}
