/*
 * Keeps one shared route set, seeded from AppRoutes on class load; register adds further loaders'
 * routes and getRoutes returns the live set.
 */
package app.router;

import app.router.route.Route;
import app.router.route.RouteLoader;
import app.router.routes.AppRoutes;

import java.util.HashSet;
import java.util.Set;

class RouteStore {
  private static final Set<Route> routes = new HashSet<>();

  public static Set<Route> getRoutes() {
    return routes;
  }

  static
  {
    register(new AppRoutes());
  }

  public static void register(RouteLoader loader) {
    loader.register(routes);
  }
}
