/*
 * Binds a phone to an account that lacks one. The account and password come from LoginActivity's
 * intent. A tap on the verify-code button sends a code and disables the button, and
 * VerifyCodeTimer counts 60 seconds down on it before resetVerifyCodeState enables it again.
 * Confirm calls SignInService.bindPhone; on success the account is saved, code 0 is reported with
 * the user JSON from the intent, and the screen finishes.
 */
package com.fentenix.openid.channel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.entity.AuthItem;
import com.fentenix.openid.channel.service.SignInService;
import com.fentenix.openid.channel.util.InputWatcher;
import com.fentenix.openid.channel.util.ResourceUtil;

/**
 * Binds a phone to an account that has none, with a verify code; then the sign-in is reported.
 */
public class NameAuthActivity extends Activity {
    EditText phoneInput;
    /**
     * Read by sendCode and bindPhone; this class only reads it.
     */
    String phoneNumber = "";
    Button verifyCodeButton;
    /**
     * True while a code is out and its countdown runs; resetVerifyCodeState clears it.
     */
    boolean verifyCodeSent;
    VerifyCodeTimer countDownTimer;
    private EditText codeInput;
    private AuthItem account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getId(this, "ipay_openid_name_auth", "layout"));
        // The "Phone" type is never stored; saveAccount keeps only the name and password.
        account = new AuthItem(getIntent().getStringExtra("account"), getIntent().getStringExtra("password"), "Phone");
        phoneInput = findViewById(ResourceUtil.getId(this, "ipay_openid_phone", "id"));
        codeInput = findViewById(ResourceUtil.getId(this, "ipay_openid_code", "id"));
        verifyCodeButton = findViewById(ResourceUtil.getId(this, "ipay_openid_verifycode_btn", "id"));
        phoneInput.addTextChangedListener(new InputWatcher(new PhoneInputCallback(this, account)));
        verifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInService.sendCode(account.getName(), phoneNumber);
                verifyCodeSent = true;
                // The button stays disabled until the timer's onFinish, or resetVerifyCodeState,
                // enables it.
                verifyCodeButton.setEnabled(false);
                countDownTimer = new VerifyCodeTimer(NameAuthActivity.this);
                countDownTimer.start();
            }
        });
        findViewById(ResourceUtil.getId(this, "ipay_openid_confirm", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
    }

    void resetVerifyCodeState() {
        verifyCodeSent = false;
        verifyCodeButton.setText(ResourceUtil.getString(this, "ipay_openid_get_verifycode"));
        verifyCodeButton.setEnabled(true);
    }

    private void bindPhone() {
        try {
            // The code is trimmed first. Only IllegalArgumentException is caught; it shows a toast
            // and leaves the screen open.
            SignInService.bindPhone(account.getName(), phoneNumber, codeInput.getText().toString().trim());
            LoginActivity.saveAccount(this, account);
            // Reports the user JSON that LoginActivity received.
            IpayOpenidApi.getInstance().loginCallback.onLoginResult(0, getIntent().getStringExtra("user"));
            finish();
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        IpayOpenidApi.getInstance().loginCallback.onLoginResult(1, "");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops later ticks from touching the button of a destroyed screen.
            countDownTimer.stop();
        }
        super.onDestroy();
    }
}
