/*
 * Stand-in for the QuickSDK host framework (not the real SDK): the channel settings, read from
 * assets/channel_config.properties, and the product code that Sdk.init gives.
 */
package com.quicksdk.utility;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Properties values = new Properties();
    private String productCode;

    public static AppConfig getInstance() {
        return instance;
    }

    public void load(Context context) throws IOException {
        try (InputStream in = context.getAssets().open("channel_config.properties")) {
            values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    public String getConfigValue(String key) {
        return values.getProperty(key);
    }

    public int getChannelType() {
        return Integer.parseInt(getConfigValue("channel_type"));
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
