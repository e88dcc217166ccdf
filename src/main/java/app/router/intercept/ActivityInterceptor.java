/*
 * Answers a request whose target class is an Activity with an explicit Intent to that class, plus
 * the request's context and new-task flag. Any other request goes on down the chain.
 */
package app.router.intercept;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.router.Interceptor;
import app.router.NavigationContext;
import app.router.Request;

public final class ActivityInterceptor implements Interceptor {
  @Override
  public NavigationContext intercept(Chain chain) throws Throwable {
    Request request = chain.request();

    Class<?> clazz = request.getTargetClass();

    // A null target or a non-Activity class, such as a Service, is not handled here.
    if (clazz == null || !Activity.class.isAssignableFrom(clazz)) {
      return chain.proceed(request);
    }
    else {

      Context context = request.getContext();

      // The intent only names the target; no extras from the request are copied.
      Intent intent = new Intent(context, clazz);

      return new NavigationContext.ResponseBuilder()
                              .setContext(context)
                              .setRequest(request)
                              .setIntent(intent)
                              .setNewTask(request.isNewTask())
                              .build();
    }
  }

}
