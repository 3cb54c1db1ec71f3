/*
 * Single-method callback that hands a list of MyList objects to the caller.
 */
package com.solsazo.opus;

import java.util.ArrayList;

public interface MyListsCallback
{
    void onCallback(ArrayList<MyList> myLists);
}
