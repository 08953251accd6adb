package com.fentenix.openid.channel.entity;

/**
 * An account of the sign-in screens; its type is "Phone" while it still has to bind a phone.
 */
public class AuthItem {
    private final String name;
    private final String password;
    private final String type;

    /**
     * The type is only carried here. LoginActivity.saveAccount keeps just the name and the
     * password.
     */
    public AuthItem(String name, String password, String type) {
        this.name = name;
        this.password = password;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }
}
