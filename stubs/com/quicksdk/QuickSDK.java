// Stand-in for QuickSDK: holds the game's notifiers.
package com.quicksdk;

import com.quicksdk.notifier.*;

public class QuickSDK {
    private static volatile QuickSDK INSTANCE = null;
    private InitNotifier init;
    private LoginNotifier login;
    private LogoutNotifier logout;
    private SwitchAccountNotifier switchAccount;
    private PayNotifier pay;
    private ExitNotifier exit;

    public static QuickSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (QuickSDK.class) {
                if (INSTANCE == null) INSTANCE = new QuickSDK();
            }
        }
        return INSTANCE;
    }

    public QuickSDK setInitNotifier(InitNotifier n) { init = n; return this; }
    public QuickSDK setLoginNotifier(LoginNotifier n) { login = n; return this; }
    public QuickSDK setLogoutNotifier(LogoutNotifier n) { logout = n; return this; }
    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier n) { switchAccount = n; return this; }
    public QuickSDK setPayNotifier(PayNotifier n) { pay = n; return this; }
    public QuickSDK setExitNotifier(ExitNotifier n) { exit = n; return this; }
    public InitNotifier getInitNotifier() { return init; }
    public LoginNotifier getLoginNotifier() { return login; }
    public LogoutNotifier getLogoutNotifier() { return logout; }
    public SwitchAccountNotifier getSwitchAccountNotifier() { return switchAccount; }
    public PayNotifier getPayNotifier() { return pay; }
    public ExitNotifier getExitNotifier() { return exit; }
    /**
     * Fixed at false in this stub, whereas QuickSDK answers according to whether the channel shows
     * its own exit dialog.
     */
    public boolean isShowExitDialog() { return false; }
}
