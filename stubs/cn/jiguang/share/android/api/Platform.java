// Stand-in for the JShare SDK (not the SDK): a share platform, as the listeners name it. No platform
// is available here, so the listeners get null.
package cn.jiguang.share.android.api;

public class Platform {
}
