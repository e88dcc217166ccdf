/*
 * Requests a set of runtime permissions through SoulPermission and reports the outcome to a
 * PermissionCallback as plain permission-name arrays. The library first checks the permissions and
 * asks for them only when needed. It then invokes either the all-granted path or the denied path,
 * and each path converts the Permission beans to names in the same order.
 */
package com.brivifen.xuanshangmao.util2;

import android.content.Context;

public class PermissionHelper {
    public PermissionHelper() {
    }

    public static void requestPermissions(Context context, String[] permissions, PermissionCallback callback) {
        com.qw.soul.permission.SoulPermission.getInstance().checkAndRequestPermissions(com.qw.soul.permission.bean.Permissions.build(permissions), new com.qw.soul.permission.callbcak.CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(com.qw.soul.permission.bean.Permission[] grantedPermissions) {
                // A null callback is allowed; the request still runs, but the result is dropped.
                if(callback != null) {
                    // The names array is sized to match the library's array, so its indices line
                    // up one-to-one with the Permission beans.
                    String[] permissionNames = new String[grantedPermissions.length];

                    for(int i = 0; i < grantedPermissions.length; ++i) {
                        com.qw.soul.permission.bean.Permission permissionBean = grantedPermissions[i];
                        permissionNames[i] = permissionBean.permissionName;
                    }callback.onGranted(permissionNames);
                }
            }

            @Override
            public void onPermissionDenied(com.qw.soul.permission.bean.Permission[] deniedPermissions) {
                if(callback != null) {
                    String[] permissionNames = new String[deniedPermissions.length];

                    for(int i = 0; i < deniedPermissions.length; ++i) {
                        com.qw.soul.permission.bean.Permission permissionBean = deniedPermissions[i];
                        permissionNames[i] = permissionBean.permissionName;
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
