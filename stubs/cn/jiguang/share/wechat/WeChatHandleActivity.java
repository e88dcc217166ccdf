// Stand-in for the JShare SDK (not the SDK): the activity WeChat calls back into after a share or an
// authorisation. WeChat is never reached from here (the stand-in JShareInterface answers its
// listeners itself), so there is no answer to handle: it closes at once.
package cn.jiguang.share.wechat;

import android.app.Activity;
import android.os.Bundle;

public class WeChatHandleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
