/*
 * Produces a device identifier: the IMEI when the device has telephony, otherwise the Wi-Fi MAC
 * address without colons, otherwise an empty string. requestDeviceId first returns the ID cached
 * in AppPreferences; if none is cached, it asks for READ_PHONE_STATE through SoulPermission. When
 * the permission is granted, PhonePermissionListener computes the ID, caches it if it is non-empty
 * and passes it on. When the permission is denied, a settings dialog is shown and the callback is
 * not called at all.
 */
package com.brivifen.xuanshangmao.util2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.brivifen.xuanshangmao.prefs.AppPreferences
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.util.isEmptyText
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.qw.soul.permission.SoulPermission
import java.net.NetworkInterface
import java.util.Collections

/**
 * 获取设备唯一标识的工具类
 */
object DeviceIds
{
    // onPermissionOk stores the ID only when it is non-empty, then always passes it on, even when
    // empty. onPermissionDenied shows a dialog that cannot be cancelled.
    private class PhonePermissionListener(private val context: Context, private val callback: ValueCallback<String>) : com.qw.soul.permission.callbcak.CheckRequestPermissionListener
    {
        class SettingsDialogListener : CommonDialog.ButtonClickListener
        {
            // Only the first button, index 0, opens the app settings page; the other buttons add
            // no action here.
            override fun onClick(dialog: Dialog, which: Int)
            {
                // 第一个按钮：去设置
                if (which == 0)
                {
                    SoulPermission.getInstance().goApplicationSettings()
                }
            }
        }

        override fun onPermissionOk(authorized: com.qw.soul.permission.bean.Permission?)
        {
            val id = getUniqueId(context)
            if (!TextUtils.isEmpty(id))
            {
                AppPreferences.instance.setDeviceId(id)
            }
            callback.onValue(id)
        }

        override fun onPermissionDenied(denied: com.qw.soul.permission.bean.Permission?)
        {
            // The callback is not invoked on this path, so a caller waiting for an ID gets nothing
            // after a denial.
            CommonDialog(context)
                    .setTitle("权限申请")
                    .setMessage("开启手机电话权限，才能正常使用悬赏猫做任务得赏金哦！\n开启路径：设置>应用>悬赏猫>权限>手机电话")
                    .setButtons("去设置", "取消")
                    .setCancelable(false)
                    .setButtonListener(SettingsDialogListener())
                    .show()
        }
    }

    fun getUniqueId(context: Context): String
    {
        val ctx = context.applicationContext
        val pm = ctx.packageManager
        var result = ""
        if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
        {
            result = getImei(context)
        }
        // Falls back to the MAC only when the IMEI is empty; for example, AA:BB:CC:DD:EE:FF
        // becomes AABBCCDDEEFF.
        if (isEmptyText(result) && pm.hasSystemFeature(PackageManager.FEATURE_WIFI))
        {
            // 如果获取imei为空，则使用mac地址
            val mac = getWifiMacAddress(context)
            result = mac.replace(":", "")
        }
        return result
    }

    fun requestDeviceId(context: Context, callback: ValueCallback<String>)
    {
        // 信息先从缓存中取
        if (!TextUtils.isEmpty(AppPreferences.instance.getDeviceId()))
        {
            callback.onValue(AppPreferences.instance.getDeviceId())
            return
        }
        // The result may arrive later, through PhonePermissionListener, not before this method
        // returns.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.READ_PHONE_STATE, PhonePermissionListener(context, callback))
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(context: Context): String
    {
        var imei = ""
        try
        {
            val ctx = context.applicationContext
            val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Any exception, such as a SecurityException when the permission is missing, leaves
            // the empty string as the result.
            imei = tm.deviceId ?: ""
        }
        catch (e: Exception)
        {
        }

        return imei
    }

    @SuppressLint("HardwareIds")
    fun getWifiMacAddress(context: Context): String
    {
        val ctx = context.applicationContext
        val wm = ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wi = wm.connectionInfo
        val result = wi.macAddress

        // TextUtils.isEmpty is checked first, so a null address short-circuits before equals is
        // called.
        if (TextUtils.isEmpty(result) || result.equals("02:00:00:00:00:00", true))
        {
            // 获取不到或返回锁定的02:00:00:00:00:00时，从网络接口读取
            return getWlanMacAddress()
        }

        return result
    }

    private fun getWlanMacAddress(): String
    {
        try
        {
            // Takes the first interface whose name matches wlan0, ignoring case, and stops there.
            for (intf in Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                if (intf.name.equals("wlan0", true))
                {
                    // A null hardware address returns an empty string without looking at any other
                    // interface.
                    val mac = intf.hardwareAddress ?: return ""

                    val buf = StringBuilder()
                    for (b in mac)
                    {
                        // Each byte becomes two upper-case hex digits and a colon; for example,
                        // bytes 0x0A and 0x1B build "0A:1B:", and the trailing colon is then
                        // removed.
                        buf.append(String.format("%02X:", b))
                    }
                    // The guard covers an empty address array, which would leave nothing to trim.
                    if (buf.isNotEmpty())
                    {
                        buf.deleteCharAt(buf.length - 1)
                    }

                    return buf.toString()
                }
            }
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }

        // Reached when no wlan0 interface exists or the lookup throws.
        return ""
    }
}
