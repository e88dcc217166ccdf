// Stand-in for the JPush SDK (not the SDK): what JPushMessageReceiver.on... receives. Nothing
// delivers one here.
package cn.jpush.android.api;

public class CmdMessage {
}
