/*
 * Each proceed builds a fresh chain one index further on and hands it to the current interceptor,
 * so an interceptor may call proceed more than once, and the NavigationContext returns along the
 * same path.
 */
package app.router;

import java.util.List;

/**
 * Hands the request to the interceptor at index; proceed moves on to the next one.
 */
final class InterceptorChain implements Interceptor.Chain {
    private final List<Interceptor> interceptors;
    private final int index;
    private final Request request;
    private final Call call;

    InterceptorChain(List<Interceptor> interceptors, int index, Request request, Call call) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.call = call;
    }

    @Override
    public Request request() {
        return this.request;
    }

    @Override
    public NavigationContext proceed(Request request) throws Throwable {
        // The last interceptor has to answer without proceeding: with two interceptors, the chain
        // at index 2 that the second one receives throws here.
        if (this.index >= this.interceptors.size()) {
            throw new AssertionError("no interceptor left for " + request);
        }
        InterceptorChain next = new InterceptorChain(this.interceptors, this.index + 1, request, this.call);
        return this.interceptors.get(this.index).intercept(next);
    }
}
