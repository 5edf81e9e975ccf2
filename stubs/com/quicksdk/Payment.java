// Stand-in for QuickSDK: pay answers unpaid unless setAnswerPaid(true).
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static volatile Payment INSTANCE = null;
    private boolean answerPaid;

    public static Payment getInstance() {
        if (INSTANCE == null) {
            synchronized (Payment.class) {
                if (INSTANCE == null) INSTANCE = new Payment();
            }
        }
        return INSTANCE;
    }

    public void setAnswerPaid(boolean paid) { answerPaid = paid; }

    /**
     * Answers at once, with no payment screen, unlike QuickSDK, which shows the channel's payment
     * page first.
     */
    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        if (answerPaid) {
            QuickSDK.getInstance().getPayNotifier().onSuccess(UUID.randomUUID().toString(), order.getCpOrderID(), order.getExtrasParams());
        } else {
            QuickSDK.getInstance().getPayNotifier().onCancel(order.getCpOrderID());
        }
    }
}
