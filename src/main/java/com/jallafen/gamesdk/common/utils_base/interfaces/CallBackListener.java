/*
 * Returns a typed value on success, or a code and a message on failure.
 */
package com.jallafen.gamesdk.common.utils_base.interfaces;

public interface CallBackListener<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}
