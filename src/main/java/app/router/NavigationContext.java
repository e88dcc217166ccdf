package app.router;

import android.content.Context;
import android.content.Intent;

/**
 * What the interceptor chain made of a request: the intent to start (null when nothing matched)
 * and the request's boolean flag, which Router2 reads as "login required".
 */
public final class NavigationContext {
    private final Context context;
    private final Request request;
    private final Intent intent;
    private final boolean newTask;

    private NavigationContext(ResponseBuilder builder) {
        this.context = builder.context;
        this.request = builder.request;
        this.intent = builder.intent;
        this.newTask = builder.newTask;
    }

    public Context getContext() {
        return this.context;
    }

    public Request getRequest() {
        return this.request;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public boolean isNewTask() {
        return this.newTask;
    }

    /**
     * The flag set through setNewTask: the request's flag, or a matched route's.
     */
    public boolean isAuthRequired() {
        return this.newTask;
    }

    @Override
    public String toString() {
        return "NavigationContext(intent=" + this.intent + ", newTask=" + this.newTask + ", request=" + this.request + ")";
    }

    public static final class ResponseBuilder {
        private Context context;
        private Request request;
        private Intent intent;
        private boolean newTask;

        public ResponseBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ResponseBuilder setRequest(Request request) {
            this.request = request;
            return this;
        }

        public ResponseBuilder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public ResponseBuilder setNewTask(boolean newTask) {
            this.newTask = newTask;
            return this;
        }

        public NavigationContext build() {
            return new NavigationContext(this);
        }
    }
}
