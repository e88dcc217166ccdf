/*
 * A navigation step gets a Chain, reads its request and may proceed.
 */
package app.router;

public interface Interceptor {

    NavigationContext intercept(Chain chain) throws Throwable;

    public interface Chain {
        Request request();

        NavigationContext proceed(Request request) throws Throwable;
    }
}
