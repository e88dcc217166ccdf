// Stand-in for SoulPermission's callbcak.CheckRequestPermissionListener (library not served; the
// package is spelled so): result of checkAndRequestPermission for one permission.
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionListener {
    void onPermissionOk(Permission permission);

    void onPermissionDenied(Permission permission);
}
