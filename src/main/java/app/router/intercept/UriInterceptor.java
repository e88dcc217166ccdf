/*
 * Resolves a request's Uri against the routes from Router and builds an explicit Intent to the
 * first match's target class, with the query parameters as extras. New-task is set if either the
 * request or the route asks for it. A missing or unmatched Uri goes on down the chain.
 */
package app.router.intercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.router.Interceptor;
import app.router.NavigationContext;
import app.router.Request;
import app.router.Router;
import app.router.RouteMatcher;
import app.router.route.Route;

public final class UriInterceptor implements Interceptor {
  @Override
  public NavigationContext intercept(Chain chain) throws Throwable {
    Request request = chain.request();

    Uri uri = request.getUri();

    if (uri != null) {

      // The first match in the set's iteration order wins.
      for (Route route : Router.INSTANCE.getRoutes()) {

        if (RouteMatcher.INSTANCE.matches(route, uri)) {

          Context context = request.getContext();

          Intent intent = new Intent(context, route.getTargetClass());

          // Query parameters of the uri become string extras of the target intent.
          Intent extras = new Intent();

          // Each name maps to its first value as a String; e.g. ?id=42&id=7 gives extra "id" =
          // "42".
          for (String name : uri.getQueryParameterNames()) {
            extras.putExtra(name, uri.getQueryParameter(name));
          }

          intent.putExtras(extras);

          return new NavigationContext.ResponseBuilder()
                                  .setContext(context)
                                  .setRequest(request)
                                  .setIntent(intent)
                                  .setNewTask(request.isNewTask() || route.isNewTask())
                                  .build();
        }
      }
    }

    return chain.proceed(request);
  }
}
