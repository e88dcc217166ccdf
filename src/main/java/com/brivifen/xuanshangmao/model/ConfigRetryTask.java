/*
 * Runnable that starts the config request again; the same single instance is posted for every
 * retry.
 */
package com.brivifen.xuanshangmao.model;

final class ConfigRetryTask implements Runnable {

    public static final ConfigRetryTask instance = new ConfigRetryTask();

    @Override
    public final void run() {
        ConfigManager.requestConfig(ConfigManager.INSTANCE);
    }
}
