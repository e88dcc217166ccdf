/*
 * Empty subclass of JCommonService that adds no behaviour of its own.
 */
package com.brivifen.xuanshangmao.application;

import cn.jpush.android.service.JCommonService;

public final class JPushService extends JCommonService
{
}
