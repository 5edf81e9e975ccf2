// Stand-in for QuickSDK: the signed-in account.
package com.quicksdk.entity;

/**
 * Holds an account's uid, user name and token.
 */
public class UserInfo {
    private String uid, userName, token;

    public String getUID() { return uid; }
    public String getUserName() { return userName; }
    public String getToken() { return token; }
    public void setUID(String uid) { this.uid = uid; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setToken(String token) { this.token = token; }
}
