// Stand-in for the Baidu Mobile Statistics SDK (not the SDK): settings types.
package com.baidu.mobstat;

public class MtjConfig {

    /** the push service a push id (StatService.setPushId) comes from */
    public enum PushPlatform {
        JIGUANG
    }
}
