/*
 * Single-method callback that receives a success flag once a user operation completes.
 */
package com.solsazo.opus;

public interface UserCallback {
    void onCallback(boolean isSuccess);
}
