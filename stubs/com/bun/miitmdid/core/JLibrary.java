// Stand-in for the OAID SDK: entry setup, nothing to do here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
