/*
 * Builds a Route returning the captured values; with no equals override, each call adds a distinct
 * HashSet element.
 */
package app.router.route;

public class RouteFactory {
  public static Route create(String pattern, boolean newTask, Class targetClass) {
    return new Route() {
      @Override
      public String getPattern() {
        return pattern;
      }

      @Override
      public Class getTargetClass() {
        return targetClass;
      }

      @Override
      public boolean isNewTask() {
        return newTask;
      }
    };
  }
}
