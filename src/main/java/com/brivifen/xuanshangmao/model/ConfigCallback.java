/*
 * Receives the result of the config request: on a nonzero code or a null value it posts the shared
 * retry task to the main handler after 3000 ms, otherwise it stores the config in ConfigManager.
 */
package com.brivifen.xuanshangmao.model;

import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.util2.MainHandler;

public  final class ConfigCallback extends BaseRequestObserver<Config> {

    ConfigCallback() {}

    @Override
    public void onResult(int code, String msg, Config value) {
        if(value == null||code!=0){
            MainHandler.instance.getMainHandler().postDelayed(ConfigRetryTask.instance,3000L);
        }else{
            ConfigManager.setConfig(ConfigManager.INSTANCE,(Config)value);
        }
    }

}
