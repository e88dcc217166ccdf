/*
 * One route: a regex pattern, a target class and a new-task flag.
 */
package app.router.route;

public interface Route {
  String getPattern();
  Class<?> getTargetClass();
  boolean isNewTask();
}
