/*
 * Two hooks that receive a Request; the response hook also gets an ActivityResultListener.
 */
package app.router;

public interface RouteCallback {
  void onRequest(Request request);
  void onResponse(Request request,ActivityResultListener callback);
}
