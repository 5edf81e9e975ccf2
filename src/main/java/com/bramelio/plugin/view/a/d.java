package com.bramelio.plugin.view.a;

/** An indicator that shows progress. */
interface d {
    void setMax(int max);

    void setProgress(int progress);
}
