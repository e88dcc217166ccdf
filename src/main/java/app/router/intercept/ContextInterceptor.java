/*
 * Never calls proceed: it always returns just the request and its context, with no intent or
 * new-task flag, so later interceptors are never reached.
 */
package app.router.intercept;

import android.content.Context;

import app.router.Interceptor;
import app.router.NavigationContext;
import app.router.Request;

public final class ContextInterceptor implements Interceptor {
  @Override
  public NavigationContext intercept(Chain chain) throws Throwable {
    Request request = chain.request();

    Context context = request.getContext();

    return new NavigationContext.ResponseBuilder()
                            .setContext(context)
                            .setRequest(request)
                            .build();
  }
}
