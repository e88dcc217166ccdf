/*
 * Matches a Uri against a route by normalizing the route pattern and the Uri's scheme, host and
 * path. The pattern regex must then match the whole target, and the query and fragment never take
 * part.
 */
package app.router;

import android.net.Uri;

import app.router.route.Route;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class RouteMatcher {
  public static final RouteMatcher INSTANCE = new RouteMatcher();

  private RouteMatcher() {}

  // Collapses repeated slashes, restores "://" and drops a trailing slash.
  private String normalize(String path) throws Throwable {
    path = new Regex("/+").replace(path, "/");
    path = StringsKt.replace(path, ":/", "://", false);

    if (StringsKt.endsWith(path, "/", false)) {
      path = StringsKt.dropLast(path, 1);
    }

    return path;
  }

  public final boolean matches(Route route, Uri uri) throws Throwable {
    String pattern = normalize(route.getPattern());
    String target = normalize(uri.getScheme() + "://" + uri.getHost() + uri.getPath());

    return new Regex(pattern).matches(target);
  }
}
