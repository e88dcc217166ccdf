/*
 * Implementations add their routes to the set RouteStore passes in.
 */
package app.router.route;

import java.util.Set;

public interface RouteLoader {
  void register(Set<Route> routeSet);
}
