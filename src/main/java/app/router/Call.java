/*
 * A single navigation request that execute() runs to a NavigationContext.
 */
package app.router;

public interface Call {
    NavigationContext execute();
}
