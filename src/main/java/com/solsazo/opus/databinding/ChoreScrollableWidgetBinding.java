/*
 * Holds typed references to the views of one chore_scrollable_widget layout: a check button, a
 * progress bar, a text view and a priority indicator inside a LinearLayout root. inflate builds
 * the tree from R.layout.chore_scrollable_widget and passes the root to bind, which looks up each
 * required child by id and only then calls the private constructor. Because construction happens
 * only there, every field of an instance is non-null.
 */
package com.solsazo.opus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solsazo.opus.R;

/**
 * ChoreScrollableWidgetBinding is generated binding class for chore_scrollable_widget.xml layout file.
 *
 */
public final class ChoreScrollableWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton checkImageButton;

  @NonNull
  public final ProgressBar choreProgressBar;

  @NonNull
  public final TextView choreTextView;

  @NonNull
  public final ImageView highPriorityIndicator;

  @NonNull
  public final LinearLayout widgetLinearLayoutInside;

  private ChoreScrollableWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton checkImageButton, @NonNull ProgressBar choreProgressBar,
      @NonNull TextView choreTextView, @NonNull ImageView highPriorityIndicator,
      @NonNull LinearLayout widgetLinearLayoutInside) {
    this.rootView = rootView;
    this.checkImageButton = checkImageButton;
    this.choreProgressBar = choreProgressBar;
    this.choreTextView = choreTextView;
    this.highPriorityIndicator = highPriorityIndicator;
    this.widgetLinearLayoutInside = widgetLinearLayoutInside;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoreScrollableWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoreScrollableWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; with false the inflater returns the layout
    // root itself, and attachToParent then adds it by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.chore_scrollable_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoreScrollableWidgetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still names the view that failed; for
      // example, if the text view is absent, the first two lookups pass, id holds
      // R.id.choreTextView, and the later checks never run.
      id = R.id.checkImageButton;
      ImageButton checkImageButton = ViewBindings.findChildViewById(rootView, id);
      if (checkImageButton == null) {
        break missingId;
      }

      id = R.id.choreProgressBar;
      ProgressBar choreProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (choreProgressBar == null) {
        break missingId;
      }

      id = R.id.choreTextView;
      TextView choreTextView = ViewBindings.findChildViewById(rootView, id);
      if (choreTextView == null) {
        break missingId;
      }

      id = R.id.highPriorityIndicator;
      ImageView highPriorityIndicator = ViewBindings.findChildViewById(rootView, id);
      if (highPriorityIndicator == null) {
        break missingId;
      }

      // Taken by casting the root rather than by a lookup, so it is the same object as getRoot().
      LinearLayout widgetLinearLayoutInside = (LinearLayout) rootView;

      return new ChoreScrollableWidgetBinding((LinearLayout) rootView, checkImageButton,
          choreProgressBar, choreTextView, highPriorityIndicator, widgetLinearLayoutInside);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception
    // message is readable; only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
