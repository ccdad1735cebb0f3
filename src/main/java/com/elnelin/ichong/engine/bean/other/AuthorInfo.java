/*
 * Gson model shared by posts and comments. AddressBean splits the location into city and province;
 * since address may be null, check it before reading either.
 */
package com.elnelin.ichong.engine.bean.other;

/**
 * The author shown on posts and comments; address may be null.
 */
public class AuthorInfo {

    private String nick;
    private String avatar;
    private AddressBean address;

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public AddressBean getAddress() {
        return address;
    }

    public static class AddressBean {
        private String city;
        private String province;

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }
    }
}
