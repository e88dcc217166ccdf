package com.brivifen.xuanshangmao.util2;

import android.content.Context;

public class PermissionHelper {
    public PermissionHelper() {
    }

    /**
     * The results of the request are turned into plain arrays of permission names. If the callback
     * is null, they are dropped.
     */
    public static void requestPermissions(Context context, String[] permissions, PermissionCallback callback) {
        com.qw.soul.permission.c_2.a().a(com.qw.soul.permission.a.b_2.a(permissions), new com.qw.soul.permission.b.b_2() {
            @Override
            public void a(com.qw.soul.permission.a.a_2[] grantedPermissions) {
                if(callback != null) {
                    // The names keep the order and length of the returned entries, and an empty
                    // array still reaches the callback.
                    String[] permissionNames = new String[grantedPermissions.length];

                    for(int i = 0; i < grantedPermissions.length; ++i) {
                        com.qw.soul.permission.a.a_2 permissionBean = grantedPermissions[i];
                        permissionNames[i] = permissionBean.a;
                    }callback.onGranted(permissionNames);
                }
            }

            @Override
            public void b(com.qw.soul.permission.a.a_2[] deniedPermissions) {
                if(callback != null) {
                    String[] permissionNames = new String[deniedPermissions.length];

                    for(int i = 0; i < deniedPermissions.length; ++i) {
                        com.qw.soul.permission.a.a_2 permissionBean = deniedPermissions[i];
                        permissionNames[i] = permissionBean.a;
                    }callback.onDenied(permissionNames);
                }
            }
        });
    }

    static public interface PermissionCallback {
        void onGranted(String[] permissions);

        void onDenied(String[] permissions);
    }
}
