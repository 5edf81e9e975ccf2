// Stand-in for the OAID SDK: answers an id made once and kept in SharedPreferences "oaid".
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences sp = context.getSharedPreferences("oaid", Context.MODE_PRIVATE);
        if (!sp.contains("oaid")) sp.edit().putString("oaid", UUID.randomUUID().toString()).apply();
        final String oaid = sp.getString("oaid", "");
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
