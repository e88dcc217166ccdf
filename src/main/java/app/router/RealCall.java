/*
 * Runs one navigation request through an interceptor chain and returns the NavigationContext it
 * produces. The client's own interceptors run first, then four built-in ones, all handed to an
 * InterceptorChain that starts at index 0. A call may execute only once, and anything thrown
 * inside the chain reaches the caller unchanged and undeclared.
 */
package app.router;

import app.router.intercept.ActivityInterceptor;
import app.router.intercept.ComponentInterceptor;
import app.router.intercept.ContextInterceptor;
import app.router.intercept.UriInterceptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class RealCall implements Call {
    private final RouterClient client;
    private final Request request;
    /**
     * Set on the first execute(); a second execute() throws IllegalStateException instead of
     * running the chain again.
     */
    private boolean executed;
    public static final Factory FACTORY = new Factory();

    private RealCall(RouterClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    /**
     * The marker argument is ignored; this only forwards to the private constructor so Factory can
     * build instances.
     */
    public RealCall(RouterClient client, Request request, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(client, request);
    }

    private final NavigationContext executeChain() throws Throwable {
        // A fresh list per call, so appending the built-in interceptors never changes the client's
        // own list.
        final List interceptors = (List) (new ArrayList());
        interceptors.addAll((Collection) this.client.getInterceptorList());
        // Built-ins come after the client's interceptors, in this fixed order: component,
        // activity, uri, context.
        interceptors.add((Interceptor) (new ComponentInterceptor()));
        interceptors.add((Interceptor) (new ActivityInterceptor()));
        interceptors.add((Interceptor) (new UriInterceptor()));
        interceptors.add((Interceptor) (new ContextInterceptor()));

        InterceptorChain chain = new InterceptorChain(interceptors, 0, this.request, (Call) this);
        return chain.proceed(this.request);
    }

    @Override
    public NavigationContext execute() {
        try {
            if (this.executed) {
                throw (Throwable) (new IllegalStateException("Already Executed"));
            } else {
                this.executed = true;
                return this.executeChain();
            }
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to an erased type parameter lets a checked Throwable escape without a throws
        // clause; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    public static final class Factory {
        /**
         * Rejects a null client or request with an exception before building the call.
         */
        public final RealCall newCall(RouterClient client, Request originalRequest) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(client, "client");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(originalRequest, "originalRequest");
            return new RealCall(client, originalRequest, (kotlin.jvm.internal.DefaultConstructorMarker) null);
        }

        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
