/*
 * Holds the app-wide Config fetched from the server and answers the payment and withdrawal switch
 * checks from it. fetchConfig subscribes a new ConfigCallback to ApiClient.getConfig. That
 * callback either stores the result through setConfig or posts ConfigRetryTask, which calls
 * requestConfig and so fetchConfig again three seconds later. The loaded Config sits in one static
 * field that INSTANCE and Companion share. Until a result arrives, getConfig yields a default
 * Config and every is...Open check returns true.
 */
package com.brivifen.xuanshangmao.model;

import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.application.UserSession;

public final class ConfigManager {
    // constructor
        private ConfigManager() {
            super();
        }
        public static final ConfigManager INSTANCE = new ConfigManager();
        /**
         * Same object as INSTANCE, so both names read and write the same static config.
         */
        public static final ConfigManager Companion = INSTANCE;

        public static ConfigManager getInstance() { return INSTANCE; }
        /**
         * Null until the first successful response; nothing in this class clears it.
         */
        private static Config config;

        // Accessors used by ConfigRetryTask and ConfigCallback
        public static final void requestConfig(ConfigManager manager) {
            manager.fetchConfig();
        }

        /**
         * Replaces the static config for every caller; each later successful fetch overwrites it
         * again.
         */
        public static final void setConfig(ConfigManager manager, Config config) {
            ConfigManager.config = config;
        }

                private void fetchConfig()
                {
                    ApiClient.instance.getConfig().subscribe(new ConfigCallback());
                }

                /**
                 * Sends no request when no user is logged in, and no retry is scheduled in that
                 * case.
                 */
                public final void refreshIfLoggedIn()
                {
                    if (UserSession.instance.isLoggedIn())
                        fetchConfig();
                }


        public final Config getConfig() {
            Config config1;
            config1 = config;
            // While nothing is loaded, a fresh default object is built on every call and not
            // stored, so the next call builds another one.
            if(config1==null) {
                config1 = new Config(0.0D, 0, 0, 0, 0, 0.0D, 0.0D, null, 0, 0.0D, 0.0D, 0.0D, 0, 0, 0, 0, 0, 131071, null);
            }
            return config1;
        }

        public final boolean isAlipayEnabled() { return isAlipayOpen(); }

        public final boolean isWeChatPayEnabled() { return isWxpayOpen(); }

        public final boolean isAlipayWithdrawEnabled() { return isAlipayWithdrawOpen(); }

        public final boolean isWeChatWithdrawEnabled() { return isWxWithdrawOpen(); }

        public final boolean isAlipayOpen() {
             Config config1 = config;
             boolean flag;
            // Before any config loads the switch counts as open; once loaded, only the value 1
            // opens it, so 0 or any other number closes it.
            if(config1==null){
                flag = true;

            }else{
               flag = config1.getAlipayIsopen() == 1;
            }
            return flag;
        }

        public final boolean isWxpayOpen() {
            Config config1 = config;
            boolean flag;
            if(config1==null){
                flag = true;

            }else{
                flag = config1.getWxpayIsopen() == 1;
            }
            return flag;
        }
        public final boolean isAlipayWithdrawOpen() {
            Config config1 = config;
            boolean flag;
            if(config1==null){
                flag = true;

            }else{
                flag = config1.getAlipayWithdrawIsopen() == 1;
            }
            return flag;
        }
        public final boolean isWxWithdrawOpen() {
            Config config1 = config;
            boolean flag;
            if(config1==null){
                flag = true;

            }else{
                flag = config1.getWxWithdrawIsopen() == 1;
            }
            return flag;
        }
}
