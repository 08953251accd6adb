/*
 * Bridges the game's script layer to the QuickSDK channel SDK for init, login, account switching,
 * logout, payment, role reporting, exit and lifecycle events, keeping all session state in static
 * fields. initSDK registers notifiers whose callbacks flip those flags and push events to the
 * script side through JsJavaBridge.pushPlatformFunc. A channel login or account switch feeds the
 * SDK's uid and token into onLogin, which posts device and version data to the game's own auth
 * server and marks the session logged in once a non-empty loginKey comes back. submitExtendData
 * caches role fields that payForVcoin later copies into each order, so role data should be
 * submitted before a payment.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.cocos2dx.utils.YileUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {
	static public boolean IS_HUAWEI = false;
	private static String TAG = "LJS"; 
	private static boolean mShowExit = false;
	/**
	 * Role fields are null until submitExtendData first runs; payForVcoin copies them into every
	 * order's role info as they stand at that moment.
	 */
	private static String mRoleId = null;
	private static String mRoleName = null;
	private static String mRoleLevel = null;
	private static String mZoneId = null;
	private static String mZoneName = null;
	private static String mToken = null;
	/**
	 * Set from the auth server's player.loginKey; a non-empty value is what counts as a completed
	 * login.
	 */
	private static String mLoginKey = null;
	private static JSONObject mRoleJson = null;
	/**
	 * True only between a player-requested logoutSDK and the logout notifier's reply, so that
	 * reply does not echo onLogout back to the script side.
	 */
	private static boolean mUserLogout = false;

	/**
	 * mLogined/mLogining and mInited/mIniting form two guards used by loginSDK: the "ing" flag
	 * blocks a second request while one is pending, and every callback path resets it.
	 */
	private static boolean mLogined = false;
	private static boolean mLogining = false;
	private static boolean mInited = false;
	private static boolean mIniting = false;
	/**
	 * Blocks a new payForVcoin until one of the pay notifier callbacks clears it.
	 */
	private static boolean mPaying = false;
	private static String productCode = "YOUR_PRODUCT_CODE";
	private static String productKey = "YOUR_PRODUCT_KEY";
	private static String mPartyName = "";
	private static String mCreateTime = "";
	private static String mVip = "";
	/**
	 * mNewRole holds the name of the role created in this process, so its first entergame is not
	 * reported a second time; mLastRole is the last role reported, and levelchange events are sent
	 * only for that role.
	 */
	private static String mNewRole = "";
	private static String mLastRole = "";
	private static String mChannelID = "";
	private static String mUid = "";
	/**
	 * Must run before any login; the notifiers registered here are the only code paths that set
	 * mInited, mLogined and mPaying back.
	 */
	public static void initSDK(final Activity sActivity) {
		
		Sdk.getInstance().onCreate(sActivity);
		QuickSDK.getInstance().setIsLandScape(false);

		// Registered before the init call so its result can update mInited and mIniting; failure
		// only clears mIniting, so the next loginSDK call retries initialization.
		QuickSDK.getInstance().setInitNotifier(
			new InitNotifier() {
				@Override
				public void onSuccess() {
					mInited = true;
					mIniting = false;
				}

				@Override
				public void onFailed(String error_code, String error_msg) {
					mIniting = false;
				}
			}
		);
		Sdk.getInstance().init(sActivity, productCode, productKey);
		QuickSDK.getInstance().setSwitchAccountNotifier(
				new SwitchAccountNotifier() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						// Tells the script side the old account is gone before the new one runs
						// the same path as a normal login.
						JsJavaBridge.pushPlatformFunc("onLogout", "");
						
						mLogined = false;
						
						mUid = userInfo.getUID();
						String token = userInfo.getToken();
						int channelID = Extend.getInstance().getChannelType();

						// The channel type goes to the script as a string, and onLogin gets
						// "<channel>_<token>", e.g. channel 5 with token abc gives 5_abc.
						mChannelID = "" + channelID;	
						JsJavaBridge.pushPlatformFunc("onExtID", mChannelID);
						
						onLogin(sActivity, mUid, channelID + "_" + token);
						
						YileUtil.hideSystemUi(sActivity);
					}
					@Override
					public void onFailed(String error_code, String error_msg) {
					}

					@Override
					public void onCancel() {
					}
				});

		QuickSDK.getInstance().setLoginNotifier(
				new LoginNotifier() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						mUid = userInfo.getUID();
						String token = userInfo.getToken();
						int channelID = Extend.getInstance().getChannelType();
						mChannelID = "" + channelID;
						JsJavaBridge.pushPlatformFunc("onExtID", mChannelID);
				
						onLogin(sActivity, mUid, channelID + "_" + token);
						
						YileUtil.hideSystemUi(sActivity);
					}
					@Override
					public void onFailed(String error_code, String error_msg) {
						mLogining = false;
					}

					@Override
					public void onCancel() {
						mLogining = false;
					}
				});
		QuickSDK.getInstance().setLogoutNotifier(
				new LogoutNotifier() {
					@Override
					public void onSuccess() {
						// Only a logout the SDK starts on its own reaches the script as onLogout;
						// a player-requested one is already known there.
						if(!mUserLogout) {
							JsJavaBridge.pushPlatformFunc("onLogout", "");
						}
						mUserLogout = false;
						mLogined = false;
					}
					@Override
					public void onFailed(String error_code, String error_msg) {
						mUserLogout = false;
					}
				});
		QuickSDK.getInstance().setPayNotifier(
				new PayNotifier() {
					@Override
					public void onSuccess(String s, String error_code, String error_msg) {
						Log.e(TAG, "pay success");
						mPaying = false;
					}

					@Override
					public void onFailed(String s, String error_code, String error_msg) {
						Log.e(TAG, "pay faile");
						mPaying = false;
					}

					@Override
					public void onCancel(String error_msg) {
						Log.e(TAG, "pay cancel");
						mPaying = false;
					}
				});
		QuickSDK.getInstance().setExitNotifier(
			new ExitNotifier() {
				@Override
				public void onSuccess() {
					// finish() followed by System.exit(0) ends the whole process once the SDK
					// confirms exit.
					sActivity.finish();
					System.exit(0);
				}

				@Override
				public void onFailed(String error_code, String error_msg) {
				}
			});

	}	

	/**
	 * The first call only starts initialization and returns without logging in; a later call,
	 * after the init notifier has set mInited, opens the channel login unless a login is pending
	 * or done.
	 */
	public static void loginSDK(final Activity sActivity) {
		
		if(!mInited) {
			if(!mIniting) {
				initSDK(sActivity);
				mIniting = true;
			}
		} else {
			if(!mLogining && !mLogined) {
				mLogining = true;
				User.getInstance().login(sActivity);
			}
		}
	}
	/**
	 * Sets mLogining first so loginSDK cannot start a second login while the auth request is in
	 * flight; every response handler below clears it again.
	 */
	public static void onLogin(final Activity sActivity, final String id, final String token) {
		mLogining = true;
		try {
			// getIdentifier returns 0 when a resource name is absent, and getString(0) then
			// throws.
			int skuid = sActivity.getResources().getIdentifier("app_sku", "string", sActivity.getPackageName());
			int pidid = sActivity.getResources().getIdentifier("platform_id", "string", sActivity.getPackageName());
			int ptagid = sActivity.getResources().getIdentifier("platform_tag", "string", sActivity.getPackageName());
			int urlid = sActivity.getResources().getIdentifier("userlogin_url", "string", sActivity.getPackageName());
			
			JSONObject params = new JSONObject();
			params.put("deviceOs", android.os.Build.VERSION.RELEASE);
			params.put("deviceVender", android.os.Build.MANUFACTURER);
			params.put("deviceId", YileUtil.getUUID(sActivity));
	        // The same UUID is sent as both deviceId and idfa.
	        params.put("idfa", YileUtil.getUUID(sActivity));
	        params.put("deviceType", android.os.Build.MODEL);
	        params.put("token", token);
	        params.put("accountId", id);
	        params.put("sku", sActivity.getString(skuid));
	        // The stored serverVersion and anncVersion are sent so the server can tell which lists
	        // the client already holds; both default to "0".
	        params.put("serverVersion", YileUtil.getStringForKey(sActivity, "serverVersion", "0"));
	        params.put("anncVersion", YileUtil.getStringForKey(sActivity, "anncVersion", "0"));
	        params.put("pid", sActivity.getString(pidid));
	        params.put("dist", sActivity.getString(pidid));
	        params.put("ptag", sActivity.getString(ptagid));
	        params.put("imei", YileUtil.getIMEI(sActivity));
	        params.put("clientVersion", AppActivity.versionName);
	        params.put("clientCode", AppActivity.versionCode);
			params.put("versionName", AppActivity.versionName);
			params.put("versionCode", AppActivity.versionCode);
			params.put("assetVersion", YileUtil.getStringForKey(sActivity, "android-assets-version", "0"));
			
			String url = sActivity.getString(urlid);
			url += "/playerauth";

			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json");
			// JsonHttpResponseHandler picks an overload by the body's shape: an object reaches the
			// first onSuccess, an array or plain text the other overloads, and those only clear
			// mLogining.
			client.post(sActivity, url, new StringEntity(params.toString()), "application/json", new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					mLogining = false;
					try {
						// A code other than 0 shows the server's message as a toast and leaves the
						// session not logged in.
						if(response.getInt("code") == 0) 
						{
							JSONObject data = response.optJSONObject("data");
							// Without an anncInfo block the stored version is kept, and it is
							// pushed as onAnnc either way.
							String anncVersion = YileUtil.getStringForKey(sActivity, "anncVersion", "0");
							if(!data.isNull("anncInfo")) { 
								JSONObject anncObj = data.optJSONObject("anncInfo");
								anncVersion = anncObj.optString("version");
								YileUtil.setStringForKey(sActivity, "anncVersion", anncVersion);
							}
							
							JsJavaBridge.pushPlatformFunc("onAnnc", anncVersion);
			
							if(!data.isNull("serverInfo")) { 
								JSONObject serverInfo = data.optJSONObject("serverInfo");
								if(!serverInfo.isNull("servers")) {
									String serverVersion = serverInfo.optString("version");
									JSONArray serverArray = serverInfo.optJSONArray("servers");
									// The server list is written to app-private storage as
									// serverList.json, and its version is saved only after the
									// write succeeds, so a failed write leaves the old version to
									// be sent next time.
									try (FileOutputStream fout = sActivity.openFileOutput("serverList.json", Context.MODE_PRIVATE)) {
										fout.write(serverArray.toString().getBytes());
									}
									YileUtil.setStringForKey(sActivity, "serverVersion", serverVersion);
								}
							}
						
							JSONObject playerObj = data.optJSONObject("player");
							// optString yields "" for a missing key, so a reply lacking loginKey
							// never sets mLogined.
							mLoginKey = playerObj.optString("loginKey");
							if(mLoginKey.length() > 0)
							{
								mLogined = true;
								JsJavaBridge.pushPlatformFunc("onLogin", mLoginKey);
							}
						} else {
							JsJavaBridge.showToast(response.getString("message"), 0);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					Log.d(TAG, "failure" + statusCode);
					mLogining = false;
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
					super.onSuccess(statusCode, headers, response);
					mLogining = false;
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					mLogining = false;
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					mLogining = false;
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					mLogining = false;
				}
			});	
		} catch (JSONException e) {
			e.printStackTrace();
			mLogining = false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			mLogining = false;
		}
	}
	public static void logoutSDK(Activity sActivity) {
		mUserLogout = true;
		User.getInstance().logout(sActivity);
	}
	/**
	 * Calls the SDK exit only when the SDK reports it shows its own exit dialog; that dialog's
	 * confirmation reaches the exit notifier.
	 */
	public static void showExit(final Activity sActivity, final boolean isingame) {
		if(QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(sActivity);
		}
	}
	/**
	 * Returns 32 lowercase hex digits; each byte is masked to 0–255 and padded, e.g. 0x0A gives
	 * "0a" and -1 gives "ff".
	 */
	public static String md5(String str) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hexString = new StringBuilder(digest.length * 2);
		for (byte d : digest) {
			// Integer.toHexString drops the leading zero of values below 16, so it is added here
			// to keep two digits per byte.
			if ((d & 0xFF) < 0x10) {
				hexString.append("0");
			}

			hexString.append(Integer.toHexString(d & 0xFF));
		}
		return hexString.toString();
	}

	/**
	 * A call made while a payment is pending is dropped without notice; amount is used as the
	 * goods ID, as the price and, times ten, as the count.
	 */
	public static void payForVcoin(final Activity sActivity, String orderId, int amount) {
		if(!mPaying) {
			mPaying = true;
			int skuid = sActivity.getResources().getIdentifier("app_sku", "string", sActivity.getPackageName());
			int urlid = sActivity.getResources().getIdentifier("userlogin_url", "string", sActivity.getPackageName());
			int pidid = sActivity.getResources().getIdentifier("app_sku", "string", sActivity.getPackageName());
			int ptagid = sActivity.getResources().getIdentifier("platform_tag", "string", sActivity.getPackageName());
			// The callback URL is built from the login URL with "dist/api" reduced to "dist", e.g.
			// host/dist/api becomes host/dist/<ptag>/payment/sku/<sku>.
			String url = sActivity.getString(urlid).replace("dist/api", "dist");
			url += "/" + sActivity.getString(ptagid) + "/payment/sku/" + sActivity.getString(skuid);
			GameRoleInfo pay_roleinfo = new GameRoleInfo();
			pay_roleinfo.setServerID(mZoneId);
			pay_roleinfo.setGameRoleID(mRoleId);
			pay_roleinfo.setGameRoleName(mRoleName);
			pay_roleinfo.setGameUserLevel(mRoleLevel);
			pay_roleinfo.setPartyName(mPartyName);
            pay_roleinfo.setRoleCreateTime(mCreateTime);
            pay_roleinfo.setServerName(mZoneName);
            pay_roleinfo.setVipLevel(mVip);
                OrderInfo orderinfo = new OrderInfo();
                orderinfo.setAmount(amount);   	
                orderinfo.setCallbackUrl(url);
                orderinfo.setCpOrderID(orderId);
                // The game's order ID travels in the CP order, external and extras params alike.
                orderinfo.setExternalParams(orderId);
                orderinfo.setExtrasParams(orderId);
                orderinfo.setGoodsID(amount+"");
                orderinfo.setGoodsName("钻石");
                orderinfo.setCount(amount * 10);
                // Amounts 25 and 88 replace the default goods name; any other amount keeps it,
                // e.g. 60 gives goods ID "60" and count 600.
                if (amount == 25){
                    orderinfo.setGoodsName("月卡");
                }else if(amount == 88){
                    orderinfo.setGoodsName("终身卡");
                }        	
                Payment.getInstance().pay(sActivity,orderinfo, pay_roleinfo);
		}	
		
	}

	/**
	 * Every key read with getString or getInt is required; a missing one throws JSONException,
	 * which is logged and ends the call with only the fields before it updated.
	 */
	public static void submitExtendData(final Activity sActivity, JSONObject jsonRole) {
		mRoleJson = jsonRole;
		try {
			mRoleId = jsonRole.getString("roleId");
			mRoleName = jsonRole.getString("roleName");
			mRoleLevel = jsonRole.getString("roleLevel");
			mZoneId = jsonRole.getString("zoneId");
			mZoneName = jsonRole.getString("zoneName");
			mVip = jsonRole.getString("vip");
			mCreateTime = jsonRole.getString("createtime");
			String gender = "男";
			int professionid = jsonRole.getInt("job");
					
			String profession = "通用";
			// Job IDs 1–3 map to a profession and gender; any other ID keeps the default pair.
			if (professionid == 1) {
				profession = "仙灵";
				gender = "男";
			} else if (professionid == 2) {
				profession = "幻影";
				gender = "女";
			} else if (professionid == 3) {
				profession = "侠客";
				gender = "女";
			}
			String fight = jsonRole.getString("fight");//战力
			String guild = jsonRole.getString("guild");//公会
			// Empty guild or title strings are replaced by a fixed placeholder before being
			// reported.
			if (guild.equals("")) {
				guild = "无";
			}
			String titlename = jsonRole.getString("guildtitle");//帮会称号
			if (titlename.equals("")) {
				titlename = "无";
			}
			mPartyName = guild;
			if (jsonRole.getString("event").equals("createrole")) {
				GameRoleInfo roleinfo = new GameRoleInfo();
				roleinfo.setServerID(mZoneId);
				roleinfo.setGameRoleID(mRoleId);
				roleinfo.setGameRoleName(mRoleName);
				roleinfo.setGameUserLevel(mRoleLevel);
				roleinfo.setRoleCreateTime(mCreateTime);
				roleinfo.setServerName(mZoneName);
				roleinfo.setVipLevel(mVip);
				roleinfo.setGameRoleGender(gender);
				roleinfo.setPartyName(mPartyName);
				roleinfo.setGameRolePower(fight);
				roleinfo.setPartyRoleName(titlename);
				roleinfo.setProfessionId("" + professionid);
				roleinfo.setProfession(profession);
				// The true flag marks a newly created role; the later calls pass false for an
				// existing one.
				User.getInstance().setGameRoleInfo(sActivity, roleinfo, true);				
				mNewRole = mRoleName;
				mLastRole = mRoleName;
			} else if (jsonRole.getString("event").equals("entergame")) {
				// Skips the entergame that directly follows creating this same role, since
				// creation was already reported.
				if (!mNewRole.equals(mRoleName)) {
					GameRoleInfo roleinfo = new GameRoleInfo();
					roleinfo.setServerID(mZoneId);
					roleinfo.setGameRoleID(mRoleId);
					roleinfo.setGameRoleName(mRoleName);
					roleinfo.setGameUserLevel(mRoleLevel);
					roleinfo.setRoleCreateTime(mCreateTime);
					roleinfo.setServerName(mZoneName);
					roleinfo.setVipLevel(mVip);
					roleinfo.setGameRoleGender(gender);
					roleinfo.setPartyName(mPartyName);
					roleinfo.setGameRolePower(fight);
					roleinfo.setPartyRoleName(titlename);
					roleinfo.setProfessionId("" + professionid);
					roleinfo.setProfession(profession);
					User.getInstance().setGameRoleInfo(sActivity, roleinfo, false);
					mLastRole = mRoleName;
				}
			} else if (jsonRole.getString("event").equals("levelchange")) {
				// Reported only for the role last sent and only above level 1; roleLevel must
				// parse as an int here, though it was read as a string above.
				if (mRoleName.equals(mLastRole) && jsonRole.getInt("roleLevel") > 1) {
					GameRoleInfo roleinfo = new GameRoleInfo();
					roleinfo.setServerID(mZoneId);
					roleinfo.setGameRoleID(mRoleId);
					roleinfo.setGameRoleName(mRoleName);
					roleinfo.setGameUserLevel(mRoleLevel);
					roleinfo.setRoleCreateTime(mCreateTime);
					roleinfo.setServerName(mZoneName);
					roleinfo.setVipLevel(mVip);
					roleinfo.setGameRoleGender(gender);
					roleinfo.setPartyName(mPartyName);
					roleinfo.setGameRolePower(fight);
					roleinfo.setPartyRoleName(titlename);
					roleinfo.setProfessionId("" + professionid);
					roleinfo.setProfession(profession);
					User.getInstance().setGameRoleInfo(sActivity, roleinfo, false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * The four lifecycle methods forward the activity's lifecycle events to the SDK one to one.
	 */
	public static void onResume(final Activity sActivity) {
		Sdk.getInstance().onResume(sActivity);
	}
	public static void onPause(final Activity sActivity) {
		Sdk.getInstance().onPause(sActivity);
	}

	public static void onDestroy(final Activity sActivity) {
		Sdk.getInstance().onDestroy(sActivity);
	}

	public static void onStop(final Activity sActivity) {
		Sdk.getInstance().onStop(sActivity);
	}
 
}
