package com.bramelio.plugin.view.a;

/** An indicator that animates. */
interface g {
    void setAnimationSpeed(int speed);
}
