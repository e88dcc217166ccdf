/*
 * Holds the interceptor list that every call it creates runs before the built-in ones. Builder
 * collects interceptors and build() snapshots them into an unmodifiable list, so later builder
 * changes don't reach the client. newBuilder starts a builder from this client's list, letting a
 * variant be made without touching the original.
 */
package app.router;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class RouterClient {
    private final List<Interceptor> interceptors;
    public RouterClient() {
        // The default client has no extra interceptors.
        this(new Builder());
    }

    public RouterClient(Builder builder) {
        try {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(builder, "builder");
            // Copying before wrapping makes the list a snapshot; wrapping alone would still show
            // later additions to the builder.
            List list = Collections.unmodifiableList((List) (new ArrayList((Collection) builder.getInterceptors())));
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(list, "Collections.unmodifiable…st(builder.interceptors))");
            this.interceptors = list;
            // A null entry fails construction with IllegalStateException; addInterceptor already
            // rejects null, so this catches entries added straight through the builder's
            // getInterceptors() list.
            if (kotlin.collections.CollectionsKt.contains((Iterable) this.interceptors, (Object) null)) {
                throw (Throwable) (new IllegalStateException("Null interceptor: " + this.interceptors));
            }
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    public Call newCall(Request request) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(request, "request");
        return (Call) RealCall.FACTORY.newCall(this, request);
    }

    public final List<Interceptor> getInterceptors() {
        return this.interceptors;
    }

    /**
     * Same list as getInterceptors(); RealCall reads it through this name.
     */
    public final List<Interceptor> getInterceptorList() {
        return this.interceptors;
    }

    public final Builder newBuilder() {
        return new Builder(this);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Builder {
        private final List<Interceptor> interceptors;

        public final List<Interceptor> getInterceptors() {
            return this.interceptors;
        }

        public Builder() {
            this.interceptors = (List) (new ArrayList());
        }

        public Builder(RouterClient routerClient) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(routerClient, "routerClient");
            this.interceptors = (List) (new ArrayList());
            // Copies the client's interceptors so additions here leave that client unchanged.
            this.interceptors.addAll((Collection) routerClient.getInterceptors());
        }

        public final Builder addInterceptor(Interceptor interceptor) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(interceptor, "interceptor");
            this.interceptors.add(interceptor);
            // Returns this so calls can be chained.
            return this;
        }

        public final RouterClient build() {
            return new RouterClient(this);
        }

    }

}
