// Stand-in for SoulPermission's callbcak.CheckRequestPermissionsListener (library not served; the
// package is spelled so): result of checkAndRequestPermissions; denied gets the refused permissions.
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {
    void onAllPermissionOk(Permission[] allPermissions);

    void onPermissionDenied(Permission[] refusedPermissions);
}
