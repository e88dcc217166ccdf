// Stand-in for the JShare SDK (not the SDK): a share platform, as the listeners name it. The
// stand-in JShareInterface answers without one, so the listeners get null.
package cn.jiguang.share.android.api;

public class Platform {
}
