/*
 * Answers a request whose own Intent names a component or an action, reusing that Intent with the
 * request's context and new-task flag.
 */
package app.router.intercept;

import android.content.Context;
import android.content.Intent;

import app.router.Interceptor;
import app.router.NavigationContext;
import app.router.Request;

public final class ComponentInterceptor implements Interceptor {
  @Override
  public NavigationContext intercept(Chain chain) throws Throwable {
    Request request = chain.request();

    Intent intent = request.getIntent();

    // && binds tighter than ||, so the request passes on when its intent is null or has neither
    // component nor action.
    if (intent == null || intent.getComponent() == null && intent.getAction() == null) {
      return chain.proceed(request);
    }
    else {
      Context context = request.getContext();
      return  new NavigationContext.ResponseBuilder()
                      .setContext(context)
                      .setRequest(request)
                      .setIntent(request.getIntent())
                      .setNewTask(request.isNewTask())
                      .build();
    }
  }
}
