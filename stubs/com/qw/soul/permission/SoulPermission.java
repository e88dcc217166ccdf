// Stand-in for SoulPermission 1.x's SoulPermission (library not served): checks the real permission
// state (ContextCompat.checkSelfPermission), asks for the missing ones from the activity on top (through a
// headless fragment that gets onRequestPermissionsResult) and reports granted or denied to the listener;
// goApplicationSettings opens this app's system settings page.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoulPermission {

    private static SoulPermission instance;

    private final Application application;
    private WeakReference<Activity> topActivity;

    private SoulPermission(Application application) {
        this.application = application;
        topActivity = new WeakReference<>(findResumedActivity());
        application.registerActivityLifecycleCallbacks(new TopActivityTracker());
    }

    /** One per application (a new process, or a new test application, starts a new one). */
    public static synchronized SoulPermission getInstance() {
        Application application = currentApplication();
        if (instance == null || instance.application != application) {
            instance = new SoulPermission(application);
        }
        return instance;
    }

    public void checkAndRequestPermission(String permission, final CheckRequestPermissionListener listener) {
        checkAndRequest(new String[]{permission}, new ResultCallback() {
            @Override
            public void onResult(Permission[] all, Permission[] refused) {
                if (refused.length == 0) {
                    listener.onPermissionOk(all[0]);
                } else {
                    listener.onPermissionDenied(refused[0]);
                }
            }
        });
    }

    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        checkAndRequest(permissions.getPermissionNames(), new ResultCallback() {
            @Override
            public void onResult(Permission[] all, Permission[] refused) {
                if (refused.length == 0) {
                    listener.onAllPermissionOk(all);
                } else {
                    listener.onPermissionDenied(refused);
                }
            }
        });
    }

    public void goApplicationSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", application.getPackageName(), null));
        Activity activity = topActivity.get();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    private void checkAndRequest(String[] names, ResultCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(application, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        Activity activity = topActivity.get();
        if (missing.isEmpty() || activity == null || activity.isFinishing() || Build.VERSION.SDK_INT < 23) {
            deliver(names, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.names = names;
        fragment.missing = missing.toArray(new String[0]);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "soul_permission_request").commitAllowingStateLoss();
    }

    /** Reports every name, and those still not granted as refused. */
    private void deliver(String[] names, ResultCallback callback) {
        Permission[] all = new Permission[names.length];
        List<Permission> refused = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            all[i] = new Permission(names[i]);
            if (ContextCompat.checkSelfPermission(application, names[i]) != PackageManager.PERMISSION_GRANTED) {
                refused.add(all[i]);
            }
        }
        callback.onResult(all, refused.toArray(new Permission[0]));
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /**
     * The activity resumed before the tracker was registered (the first getInstance call comes from a
     * screen already on top): read from the activity thread's records, or null.
     */
    private static Activity findResumedActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Activity found = null;
            for (Object record : ((Map<?, ?>) activitiesField.get(thread)).values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                Field pausedField = record.getClass().getDeclaredField("paused");
                activityField.setAccessible(true);
                pausedField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity != null && !activity.isFinishing() && !pausedField.getBoolean(record)) {
                    found = activity;
                }
            }
            return found;
        } catch (Exception e) {
            return null;
        }
    }

    private interface ResultCallback {
        void onResult(Permission[] all, Permission[] refused);
    }

    private final class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity.get() == activity) {
                topActivity = new WeakReference<>(null);
            }
        }
    }

    /** Asks for the missing permissions on behalf of its activity and removes itself on the answer. */
    public static class RequestFragment extends Fragment {
        String[] names;
        String[] missing;
        ResultCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // recreated after the process was killed: nobody waits for this answer any more
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                instance.deliver(names, callback);
                callback = null;
            }
        }
    }
}
