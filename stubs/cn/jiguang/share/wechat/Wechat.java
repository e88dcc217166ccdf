// Stand-in for the JShare SDK (not the SDK): the WeChat (chat) platform's name.
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
