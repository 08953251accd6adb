/*
 * Stand-in for the channel's sign-in server behind the account screens (not the real one),
 * in-process with the accounts in memory. A first sign-in registers the account; a wrong password
 * is refused; a new account has no phone until one is bound. A verify code is made for each
 * request and "sent" by logging it under the tag "SignInService".
 */
package com.fentenix.openid.channel.service;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignInService {
    private static final Map<String, String[]> accounts = new HashMap<>(); // name -> password, user id, phone
    private static final Map<String, String> codes = new HashMap<>(); // name -> phone/code
    private static final SecureRandom random = new SecureRandom();

    /** Answers userID, loginName, loginToken and phoneBound, or throws with the refusal. */
    public static synchronized JSONObject signIn(String name, String password) throws JSONException {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("请输入账号和密码");
        }
        String[] account = accounts.get(name);
        if (account == null) {
            account = new String[] {password, String.valueOf(100000 + accounts.size()), ""};
            accounts.put(name, account);
        } else if (!account[0].equals(password)) {
            throw new IllegalArgumentException("密码错误");
        }
        return new JSONObject().put("userID", account[1]).put("loginName", name)
                .put("loginToken", UUID.randomUUID().toString()).put("phoneBound", !account[2].isEmpty());
    }

    public static synchronized void sendCode(String name, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(name, phone + "/" + code);
        Log.i("SignInService", "verify code for " + phone + ": " + code);
    }

    public static synchronized void bindPhone(String name, String phone, String code) {
        if (!accounts.containsKey(name) || !(phone + "/" + code).equals(codes.get(name))) {
            throw new IllegalArgumentException("验证码错误");
        }
        codes.remove(name);
        accounts.get(name)[2] = phone;
    }
}
