/*
 * Stand-in for androidx.viewbinding's ViewBinding, which is served only as an AAR: the type that
 * every generated binding class implements.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
