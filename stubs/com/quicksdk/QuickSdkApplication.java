// Stand-in for QuickSDK: the base Application.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
