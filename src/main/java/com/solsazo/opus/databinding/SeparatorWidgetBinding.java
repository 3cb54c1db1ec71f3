/*
 * Holds typed references to the separator_widget layout: a LinearLayout root and the TextView
 * inside it. inflate builds the tree and passes its root to bind, which checks the single required
 * child and then calls the private constructor.
 */
package com.solsazo.opus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solsazo.opus.R;

/**
 * SeparatorWidgetBinding is generated binding class for separator_widget.xml layout file.
 *
 */
public final class SeparatorWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Points at the same object as rootView and getRoot(), since bind fills it from the root.
   */
  @NonNull
  public final LinearLayout separatorLinearLayout;

  @NonNull
  public final TextView separatorTextView;

  private SeparatorWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout separatorLinearLayout, @NonNull TextView separatorTextView) {
    this.rootView = rootView;
    this.separatorLinearLayout = separatorLinearLayout;
    this.separatorTextView = separatorTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparatorWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeparatorWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root for bind; attachToParent true needs a non-null
    // parent for the manual addView.
    View root = inflater.inflate(R.layout.separator_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeparatorWidgetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast before the lookup, so a root that is not a LinearLayout throws
      // ClassCastException before the text view is checked.
      LinearLayout separatorLinearLayout = (LinearLayout) rootView;

      id = R.id.separatorTextView;
      TextView separatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (separatorTextView == null) {
        break missingId;
      }

      return new SeparatorWidgetBinding((LinearLayout) rootView, separatorLinearLayout,
          separatorTextView);
    }
    // Reached only when separatorTextView is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
