/*
 * A Request is built once per navigation by Request.Builder and passed to the RouteCallback the
 * builder was given. start and its aliases call onRequest, while the forResult family calls
 * onResponse with a listener. Most builder methods are aliases of a few setters, so callers with
 * different naming styles all fill the same fields. A Request holds class, uri and intent side by
 * side, and the callback decides which one is used. Each start builds a new Request from the
 * builder's current state, so one builder can be started again after more extras are added.
 */
package app.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * One navigation: the context it starts from, its target (class, uri or intent), the extras,
 * the intent flags and the boolean flag that the interceptors pass on as the response's new-task
 * value.
 */
public final class Request {
    private final Context context;
    private final Class<?> targetClass;
    private final Uri uri;
    private final Intent intent;
    private final Bundle extras;
    private final int flags;
    private final boolean newTask;

    private Request(Builder builder) {
        this.context = builder.context;
        this.targetClass = builder.targetClass;
        this.uri = builder.uri;
        this.intent = builder.intent;
        // The extras are copied so that putExtra calls on the builder after build leave this
        // Request unchanged. The copy is shallow, so a mutable Parcelable or Serializable value is
        // still shared.
        this.extras = new Bundle(builder.extras);
        this.flags = builder.flags;
        this.newTask = builder.newTask;
    }

    public Context getContext() {
        return this.context;
    }

    public Class<?> getTargetClass() {
        return this.targetClass;
    }

    public Uri getUri() {
        return this.uri;
    }

    public Intent getIntent() {
        return this.intent;
    }

    /**
     * Never null; Router2 copies it into the started intent.
     */
    public Bundle getExtras() {
        return this.extras;
    }

    public int getFlags() {
        return this.flags;
    }

    public boolean isNewTask() {
        return this.newTask;
    }

    @Override
    public String toString() {
        return "Request(targetClass=" + this.targetClass + ", uri=" + this.uri + ", intent=" + this.intent
                + ", extras=" + this.extras + ", flags=" + this.flags + ", newTask=" + this.newTask + ")";
    }

    /**
     * The builder as seen by callers that only add an extra or flags and then go.
     */
    public interface RouteBuilder {
        RouteBuilder with(String key, Object value);

        RouteBuilder withFlags(int flags);

        void go();
    }

    /**
     * Implementing Navigator.Request lets code that holds only that interface call start.
     */
    public static final class Builder implements RouteBuilder, app.router.core.Navigator.Request {
        private final Context context;
        private final RouteCallback callback;
        private Class<?> targetClass;
        private Uri uri;
        private Intent intent;
        private final Bundle extras = new Bundle();
        private int flags;
        private boolean newTask;

        /**
         * The context is stored as given, and Router.with passes a nullable one; the callback
         * receives every Request this builder builds.
         */
        public Builder(Context context, RouteCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        // target class

        public Builder to(Class<?> target) {
            // Setting a class does not clear an earlier uri or intent; every target that was set
            // travels in the Request.
            this.targetClass = target;
            return this;
        }

        public Builder target(Class<?> target) {
            return to(target);
        }

        public Builder targetActivity(Class<?> target) {
            return to(target);
        }

        public Builder build(Class<?> target) {
            return to(target);
        }

        // target uri

        public Builder url(String url) {
            // Uri.parse does not validate the string, so a malformed url only fails where the
            // Request is handled.
            this.uri = Uri.parse(url);
            return this;
        }

        public Builder to(String url) {
            return url(url);
        }

        public Builder targetActivity(String url) {
            return url(url);
        }

        // explicit intent

        public Builder intent(Intent intent) {
            this.intent = intent;
            return this;
        }

        // extras, stored by the value's runtime type so that typed getters read them back

        public Builder putExtra(String key, Object value) {
            // A null value is stored as a null String, so getString reads null back, while a typed
            // getter such as getInt returns its default.
            if (value == null) {
                this.extras.putString(key, null);
            } else if (value instanceof Integer) {
                this.extras.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                this.extras.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                this.extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                this.extras.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                this.extras.putFloat(key, (Float) value);
            } else if (value instanceof Short) {
                this.extras.putShort(key, (Short) value);
            } else if (value instanceof Byte) {
                this.extras.putByte(key, (Byte) value);
            } else if (value instanceof Character) {
                this.extras.putChar(key, (Character) value);
            } else if (value instanceof String) {
                this.extras.putString(key, (String) value);
            } else if (value instanceof CharSequence) {
                this.extras.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Parcelable) {
                this.extras.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                this.extras.putSerializable(key, (Serializable) value);
            } else {
                // Thrown at the putExtra call itself, before any navigation, for a value such as a
                // plain Object.
                throw new IllegalArgumentException("unsupported extra type for key " + key + ": " + value.getClass());
            }
            return this;
        }

        public Builder extra(String key, Object value) {
            return putExtra(key, value);
        }

        public Builder put(String key, Object value) {
            return putExtra(key, value);
        }

        public Builder withExtra(String key, Object value) {
            return putExtra(key, value);
        }

        @Override
        public Builder with(String key, Object value) {
            return putExtra(key, value);
        }

        public Builder param(String key, Object value) {
            return putExtra(key, value);
        }

        public Builder withParam(String key, Object value) {
            return putExtra(key, value);
        }

        public Builder putInt(String key, int value) {
            // The int is boxed and takes the Integer branch of putExtra, so this has the same
            // result as putExtra(key, value).
            return putExtra(key, value);
        }

        public Builder putSerializable(String key, Serializable value) {
            return putExtra(key, value);
        }

        // intent flags, OR-ed together

        public Builder addFlags(int flags) {
            // Flags accumulate: addFlags(1) followed by flags(4) leaves 5, and no method in this
            // builder removes a flag.
            this.flags |= flags;
            return this;
        }

        public Builder flags(int flags) {
            return addFlags(flags);
        }

        @Override
        public Builder withFlags(int flags) {
            return addFlags(flags);
        }

        // the boolean flag (Request.isNewTask)

        public Builder slideTransition(boolean value) {
            // slideTransition, animated, flag and clearTop all set this one boolean, so the last
            // call wins whatever its name: clearTop(true) followed by animated(false) leaves
            // false.
            this.newTask = value;
            return this;
        }

        public Builder animated(boolean value) {
            return slideTransition(value);
        }

        public Builder flag(boolean value) {
            return slideTransition(value);
        }

        public Builder clearTop(boolean value) {
            return slideTransition(value);
        }

        public Request build() {
            return new Request(this);
        }

        // start

        @Override
        public void start() {
            // Each call builds a fresh Request from the builder's current state.
            this.callback.onRequest(build());
        }

        @Override
        public void go() {
            start();
        }

        public void launch() {
            start();
        }

        public void open() {
            start();
        }

        // start for result; the listener gets the result through RequestCodeRegistry

        public void forResult(ActivityResultListener listener) {
            // Goes through onResponse instead of onRequest, so the callback receives the Request
            // paired with the listener.
            this.callback.onResponse(build(), listener);
        }

        public void activityResultListener(ActivityResultListener listener) {
            forResult(listener);
        }

        public void setResultListener(ActivityResultListener listener) {
            forResult(listener);
        }

        // fragment target: a new instance with the extras as its arguments, or null when the
        // target is missing or not a Fragment

        public Fragment createFragment() {
            Class<?> target = this.targetClass;
            // The target must be a Fragment subclass. Any uri or intent set on the builder is
            // ignored here, and this call does not go through the callback or the interceptors.
            if (target == null || !Fragment.class.isAssignableFrom(target)) {
                return null;
            }
            try {
                // newInstance needs an accessible no-argument constructor; without one, the
                // reflective exception is wrapped in an IllegalStateException that names the
                // class.
                Fragment fragment = (Fragment) target.newInstance();
                // The arguments are a copy, so extras added to the builder afterwards do not reach
                // this fragment.
                fragment.setArguments(new Bundle(this.extras));
                return fragment;
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create fragment " + target.getName(), e);
            }
        }

        public Fragment buildFragment() {
            return createFragment();
        }
    }
}
