// Stand-in for the JCore SDK (not the SDK): the service the app subclasses to host the push
// connection. There is no push connection here: it does nothing and cannot be bound.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
