/*
 * Serves both the login request and its reply. Request fields have setters, while token and user
 * have getters only and are read from the reply. Token nests the access and refresh strings, and
 * User holds the id.
 */
package com.calvevan.common.res.entity;

/**
 * 登录请求与返回：请求用 name/password/appId/terminalType（或 userId），返回 token 与 user
 */
public class LoginEntity {
    private String name;
    private String password;
    private int appId;
    private int terminalType;
    /**
     * A String here, while the reply's User.id is a Long.
     */
    private String userId;
    private Token token;
    private User user;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Token getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public static class Token {
        private String accessToken;
        private String refreshToken;

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }

    public static class User {
        /**
         * A boxed Long, so it can be null, unlike the primitive userId in
         * BindRegisterResultEntity.
         */
        private Long id;

        public Long getId() {
            return id;
        }
    }
}
