/*
 * Runs the sign-in screen. It finds its views by resource name, keeps the saved accounts in a
 * preferences file keyed by name, and offers them sorted in a dropdown popup. A tap on sign-in
 * calls SignInService with the current account and password. If the account's phone is bound, the
 * account is saved, code 0 with the user JSON goes to the callback held by IpayOpenidApi, and the
 * screen finishes. Otherwise the account, password and user JSON go to NameAuthActivity. Back
 * reports code 1.
 */
package com.fentenix.openid.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.entity.AuthItem;
import com.fentenix.openid.channel.service.SignInService;
import com.fentenix.openid.channel.util.InputWatcher;
import com.fentenix.openid.channel.util.ResourceUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The sign-in screen: account and password, with the saved accounts in a dropdown.
 */
public class LoginActivity extends Activity {
    /**
     * Package-private, so the listener and callback classes of this package and the tests can
     * reach them; dropdownPopup stays null until createSpinnerPopupWindow runs.
     */
    EditText accountInput;
    EditText passwordInput;
    Button dropdownButton;
    View dropdownAnchor;
    PopupWindow dropdownPopup;
    /**
     * The name that the password lookups and signIn use; this class only reads it, so it must hold
     * the typed name before they run.
     */
    String account = "";
    boolean autoFillPassword;
    private SharedPreferences accounts;

    /** The saved accounts: each key is an account's name, its value the password. */
    static SharedPreferences savedAccounts(Context context) {
        // LoginActivity and NameAuthActivity both write through this one private file; a password
        // stays stored as the value of its account's key.
        return context.getSharedPreferences("ipay_openid_accounts", Context.MODE_PRIVATE);
    }

    static void saveAccount(Context context, AuthItem item) {
        // Saving a name again overwrites its password; apply() writes to disk later, but later
        // reads in this process already see the new value.
        savedAccounts(context).edit().putString(item.getName(), item.getPassword()).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 1, portrait; only 0 gives landscape.
        setRequestedOrientation(getIntent().getIntExtra("orientation", 1) == 0
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(ResourceUtil.getId(this, "ipay_openid_login", "layout"));
        accounts = savedAccounts(this);
        accountInput = findViewById(ResourceUtil.getId(this, "ipay_openid_account", "id"));
        passwordInput = findViewById(ResourceUtil.getId(this, "ipay_openid_password", "id"));
        dropdownAnchor = findViewById(ResourceUtil.getId(this, "ipay_openid_account_row", "id"));
        dropdownButton = findViewById(ResourceUtil.getId(this, "ipay_openid_dropdown", "id"));
        // Tag false marks the dropdown as closed; collapseDropdown sets it back to false.
        dropdownButton.setTag(false);
        dropdownButton.setOnClickListener(new DropdownToggleListener(this));
        // The watcher fires on every edit, including the setText of a dropdown pick.
        accountInput.addTextChangedListener(new InputWatcher(new InputChangeCallback(this)));
        findViewById(ResourceUtil.getId(this, "ipay_openid_login_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    /** Only a saved account has its password filled in; any other name starts with none. */
    void onAccountChanged() {
        // Only an exact key match counts as saved.
        autoFillPassword = accounts.contains(account);
        if (!autoFillPassword) {
            // Clearing keeps a password filled for a saved name from staying under a different
            // name.
            passwordInput.setText("");
        }
    }

    void fillSavedPassword() {
        // An unsaved name gets an empty password.
        passwordInput.setText(accounts.getString(account, ""));
    }

    /**
     * Needs createSpinnerPopupWindow to have run first, since it dismisses dropdownPopup.
     */
    void collapseDropdown() {
        dropdownButton.setTag(false);
        Drawable arrow = ResourceUtil.getDrawable(this, "ipay_openid_arrow_down");
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        dropdownButton.setCompoundDrawables(arrow, null, null, null);
        dropdownPopup.dismiss();
    }

    void createSpinnerPopupWindow() {
        // The TreeSet sorts the names, so "saved" comes before "sixteen-chars-ok"; the list is a
        // snapshot, and accounts saved later appear only when the popup is built again.
        final List<String> names = new ArrayList<>(new TreeSet<>(accounts.getAll().keySet()));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // fillSavedPassword then reads the account field, not names.get(position).
                accountInput.setText(names.get(position));
                fillSavedPassword();
                collapseDropdown();
            }
        });
        // The popup takes the width of the account row, which is 0 until that row has been laid
        // out.
        dropdownPopup = new PopupWindow(list, dropdownAnchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        dropdownPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private void signIn() {
        String password = passwordInput.getText().toString();
        try {
            // The call runs on the click's thread; any exception, including a missing phoneBound
            // key, shows its message in a toast and leaves the screen open.
            JSONObject user = SignInService.signIn(account, password);
            if (user.getBoolean("phoneBound")) {
                saveAccount(this, new AuthItem(account, password, "Account"));
                // loginOpenId must have set loginCallback before this screen opens.
                IpayOpenidApi.getInstance().loginCallback.onLoginResult(0, user.toString());
            } else {
                // The account is saved only once its phone is bound on the next screen.
                startActivity(new Intent(this, NameAuthActivity.class).putExtra("account", account)
                        .putExtra("password", password).putExtra("user", user.toString()));
            }
            // Both branches close this screen.
            finish();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The failure is reported before super closes the screen.
        IpayOpenidApi.getInstance().loginCallback.onLoginResult(1, "");
        super.onBackPressed();
    }
}
