// Stand-in for SoulPermission's bean.Permissions (library not served): the permission names of one
// checkAndRequestPermissions call.
package com.qw.soul.permission.bean;

public class Permissions {

    private final String[] names;

    private Permissions(String[] names) {
        this.names = names;
    }

    public static Permissions build(String... names) {
        return new Permissions(names);
    }

    public String[] getPermissionNames() {
        return names;
    }
}
