/*
 * Single-method callback with no arguments, so callers are notified without receiving any data.
 */
package com.solsazo.opus;

public interface ChoresCallback
{
    void onCallback();
}
