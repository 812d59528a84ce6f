/*
 * Wi-Fi helpers built on WifiManager and ConnectivityManager. connectWifi joins a network through
 * the saved-configuration list. The two Android 10+ request methods instead ask
 * ConnectivityManager for a network whose SSID starts with a prefix and report through a callback.
 * SSID checks in connectWifi and isConnectedTo lower-case both sides in Locale.US and accept
 * optional surrounding quotes. findFreeIp pings upward from the device's own address, and
 * waitForSsid polls scanWifi on a background executor.
 */
package com.zendevo.zendevo.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.PatternMatcher;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.module.add.AddGatewayWifiConfig;
import com.zendevo.zendevo.util.PermissionUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class WifiUtils
{
	/**
	 * A matching saved configuration is reused, and its stored credentials win over password and
	 * type; otherwise one is built and added. Type 1 or 2 stores the password as a pre-shared key,
	 * 3 as WEP key 0, and any other value builds an open network. The result is what enableNetwork
	 * reports, which means the request was accepted, not that the link is up.
	 */
	public static boolean connectWifi(Context context, String ssid, String password, int type, boolean forceDelete, boolean forceConnect)
	{

		// Pattern.quote makes regex characters in the SSID literal, so "a.b" does not match "axb",
		// and the optional quotes accept both the quoted form WifiInfo returns and a bare name.
		String matchedSsid = "\"?" + Pattern.quote(ssid.toLowerCase(Locale.US)) + "\"?";

		// Unless forceConnect is set, being on the network already ends here with true and no
		// configuration change.
		if (!forceConnect && getWifiInfo(context).getSSID().toLowerCase(Locale.US).matches(matchedSsid))
		{ // 已经是当前网络，则不用连接了。
			return true;
		}

		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		if (wifiManager != null)
		{

			// 已链接的配置
			WifiConfiguration initConfiguration = null;

			// 已配置的网络列表
			List<WifiConfiguration> cfgList = wifiManager.getConfiguredNetworks();

			// Removes every saved configuration matching the SSID and leaves initConfiguration
			// null, so a new one with the given password is created below.
			if (forceDelete)
			{ // 强制删除配置
				boolean isChanged = false;
				for (WifiConfiguration initConfig : cfgList)
				{
					if (initConfig.SSID.toLowerCase(Locale.US).matches(matchedSsid))
					{
						wifiManager.removeNetwork(initConfig.networkId);
						isChanged = true;
					}
				}
				if (isChanged)
				{
					wifiManager.saveConfiguration();
				}
			}
			else
			{
				// 查看已链接网络列表是否有我们想要链接的
				for (WifiConfiguration initConfig : cfgList)
				{
					if (initConfig.SSID.toLowerCase(Locale.US).matches(matchedSsid))
					{
						initConfiguration = initConfig;
						break;
					}
				}
			}

			// 没有配置这个网络的话，需要建立配置写入
			if (initConfiguration == null)
			{
				initConfiguration = new WifiConfiguration();
				// WifiConfiguration expects a text SSID and text keys wrapped in double quotes.
				initConfiguration.SSID = "\"" + ssid + "\"";
				if (type == 1 || type == 2)
				{
					initConfiguration.preSharedKey = "\"" + password + "\"";
				}
				else if (type == 3)
				{
					initConfiguration.wepKeys[0] = "\"" + password + "\"";
					initConfiguration.wepTxKeyIndex = 0;
					initConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					initConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
				}
				else
				{
					// 无密码的案例。
					initConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				}
				// addNetwork returns -1 on failure, and that id is passed to enableNetwork
				// unchanged.
				initConfiguration.networkId = wifiManager.addNetwork(initConfiguration);
			}

			// The second argument, disableOthers, disables the other saved networks for this
			// attempt.
			return wifiManager.enableNetwork(initConfiguration.networkId, true);

		}

		return false;
	}

	@RequiresApi(api = Build.VERSION_CODES.Q)
	public static void requestSsidNetwork(Context context, String ssid, ConnectivityManager.NetworkCallback networkCallback)
	{
		// PATTERN_PREFIX matches any SSID that begins with ssid, so "Cam" also matches "Cam_01".
		// With no passphrase only an open network fits. Removing NET_CAPABILITY_INTERNET lets a
		// network without internet access satisfy the request.
		WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder().setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX)).build();

		NetworkRequest networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).setNetworkSpecifier(wifiNetworkSpecifier).build();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		cm.requestNetwork(networkRequest, networkCallback);
	}

	@RequiresApi(api = Build.VERSION_CODES.Q)
	public static void requestWpa2Network(Context context, String ssid, String password, ConnectivityManager.NetworkCallback networkCallback){
		// Same request as requestSsidNetwork, but with a WPA2 passphrase so a protected network
		// matching the prefix can be joined.
		WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder()
				.setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX))
				.setWpa2Passphrase(password)
				.build();

		NetworkRequest networkRequest = new NetworkRequest.Builder()
				.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
				.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
				.setNetworkSpecifier(wifiNetworkSpecifier)
				.build();

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		cm.requestNetwork(networkRequest, networkCallback);
	}

	private static boolean pingHost(String host)
	{
		System.out.println("executeCommand");

		Runtime runtime = Runtime.getRuntime();
		try
		{
			// Sends one echo request through the system ping binary. waitFor blocks the caller
			// until ping exits, and exit code 0 means a reply came back; an interrupt or a failure
			// to start the process yields false.
			Process ipProcess = runtime.exec("/system/bin/ping -c 1 " + host);
			int exitValue = ipProcess.waitFor();
			ipProcess.destroy();
			System.out.println(" exitValue " + exitValue);
			return exitValue == 0;
		}
		catch (InterruptedException ignore)
		{
			Logger.error("NetManager_executeCommand", " Exception:" + ignore);
		}
		catch (IOException e)
		{
			Logger.error("NetManager_executeCommand", " Exception:" + e);
		}

		return false;
	}

	/**
	 * 查找可用的IP
	 */
	public static String findFreeIp(Context context)
	{
		String localIp = getLocalIp(context);
		if (TextUtils.isEmpty(localIp) || "0.0.0.0".equals(localIp))
		{
			localIp = "192.168.1.100";
		}

		int lastIndexOf = localIp.lastIndexOf(".");

		String localIpCurSeg = localIp.substring(0, lastIndexOf + 1);

		int localIpLast = Integer.parseInt(localIp.substring(lastIndexOf + 1));
		// Example: local .100, with .101 and .102 answering and .103 silent, returns
		// 192.168.1.103. The scan never goes past .253 and waits for one ping per address. A local
		// .253 or .254 leaves no room above it, so the scan starts from .1.
		int lastSeg = localIpLast < 253 ? localIpLast : 0;

		boolean addressAnswered = true;
		int searcheableRange = 253; // 搜索范围
		// 从本机 IP 的下一个地址开始，直到某地址 ping 不通或到达搜索范围
		while (addressAnswered && lastSeg < searcheableRange)
		{
			lastSeg++;
			addressAnswered = pingHost(localIpCurSeg + lastSeg);
		}

		// The loop stops at the first silent address; if every address up to .253 answered, .253
		// is returned even though it replied.
		return localIpCurSeg + lastSeg;

	}

	/**
	 * Returns null when the service is unavailable; getLocalIp and isConnectedTo check for that.
	 */
	public static WifiInfo getWifiInfo(final Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null)
		{
			return wifiManager.getConnectionInfo();
		}
		else
		{
			return null;
		}
	}

	/** 获取当前网络 IP */
	private static String getLocalIp(Context context)
	{
		int wifiIp = 0;
		WifiInfo connectionInfo = getWifiInfo(context);
		if (connectionInfo != null)
		{
			wifiIp = connectionInfo.getIpAddress();
		}

		return (wifiIp & 0xFF) + "." + ((wifiIp >> 8) & 0xFF) + "." + ((wifiIp >> 16) & 0xFF) + "." + (wifiIp >> 24 & 0xFF);
	}

	/**
	 * 判断Wi-Fi是否已经连接
	 */
	public static boolean isWifiConnected(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
		{
			return false;
		}
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiInfo.getState() == NetworkInfo.State.CONNECTED;
	}

	public static List<ScanResult> scanWifi(Context context)
	{
		// Without coarse location permission this returns null. startScan only starts an
		// asynchronous scan, so getScanResults returns the latest cached results, which may
		// predate this call.
		if (PermissionUtil.hasPermissions(context, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}))
		{
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null)
			{
				Logger.debug("", "wifiManager.startScan:" + wifiManager.startScan());
				List<ScanResult> scanResults = wifiManager.getScanResults();

				Logger.debug("", "wifiManager.getScanResults:" + scanResults);

				return scanResults;

			}
		}

		return null;
	}

	public static int ipToInt(String ipAddress)
	{
		if(ipAddress==null)return 0;
		String[] ipAddressInArray = ipAddress.split("\\.");

		int result = 0;
		result |= Integer.parseInt(ipAddressInArray[0]);
		result |= Integer.parseInt(ipAddressInArray[1]) << 8;
		result |= Integer.parseInt(ipAddressInArray[2]) << 16;
		result |= Integer.parseInt(ipAddressInArray[3]) << 24;

		return result;
	}

	/**
	 * 扫描结果中有没含有指定的 SSID
	 */
	public static void waitForSsid(Context context, String ssid, AddGatewayWifiConfig.WifiConfigCallback callback)
	{
		long startTime = System.currentTimeMillis();
		// Scans every 2 seconds until 10 seconds have passed since the call, comparing SSIDs
		// exactly and case-sensitively. The callback runs once on the worker thread, with true on
		// the first hit or false at the deadline.
		ActivityStack.executor.submit(new Runnable()
		{
			@Override
			public void run()
			{
				boolean result = false;

				while ((System.currentTimeMillis() - startTime) <= 10000)
				{
					List<ScanResult> results = scanWifi(context);
					if (results != null)
					{
						for (ScanResult scanResult : results)
						{
							if (scanResult.SSID.equals(ssid))
							{
								Logger.debug("", ssid + " is found!!");
								result = true;
								if (callback != null)
								{
									callback.onResult(result);
								}
								return;
							}
						}
					}

					SystemClock.sleep(2000);
				}

				Logger.debug("", ssid + " not found!!");

				if (callback != null)
				{
					callback.onResult(result);
				}

			}
		});
	}

	public static boolean isConnectedTo(Context context, String ssid)
	{
		WifiInfo wifiInfo = getWifiInfo(context);
		if (wifiInfo != null && wifiInfo.getSSID() != null)
		{

			String currentSSID = wifiInfo.getSSID();

			String matchedSSID = "\"?" + Pattern.quote(ssid.toLowerCase(Locale.US)) + "\"?";

			// Also requires SupplicantState.COMPLETED, so a network that is still authenticating
			// counts as not connected.
			return ((currentSSID.toLowerCase(Locale.US).matches(matchedSSID)) && (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED));

		}
		else
		{
			return false;
		}

	}

	public static boolean isWifiEnabled(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null)
		{
			return wifiManager.isWifiEnabled();
		}
		else
		{
			return false;
		}

	}
}
