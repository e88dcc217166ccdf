// Stand-in for SoulPermission's bean.Permission (library not served): one permission, as handed to the
// permission listeners.
package com.qw.soul.permission.bean;

public class Permission {

    public final String permissionName;

    public Permission(String permissionName) {
        this.permissionName = permissionName;
    }
}
