/*
 * Holds typed references to the views of one opus_widget layout: an icon, a title, an add image, a
 * list view and empty-state text inside a LinearLayout root. inflate builds the tree and passes
 * its root to bind, which looks up the children by id in a fixed order and stops at the first one
 * that is absent. Only bind calls the private constructor, so every instance has all of its view
 * fields non-null.
 */
package com.solsazo.opus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solsazo.opus.R;

/**
 * OpusWidgetBinding is generated binding class for opus_widget.xml layout file.
 *
 */
public final class OpusWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView widgetAdd;

  @NonNull
  public final TextView widgetEmptyText;

  @NonNull
  public final ImageView widgetIcon;

  @NonNull
  public final LinearLayout widgetLinearLayoutInside;

  @NonNull
  public final ListView widgetListView;

  @NonNull
  public final TextView widgetTitle;

  private OpusWidgetBinding(@NonNull LinearLayout rootView, @NonNull ImageView widgetAdd,
      @NonNull TextView widgetEmptyText, @NonNull ImageView widgetIcon,
      @NonNull LinearLayout widgetLinearLayoutInside, @NonNull ListView widgetListView,
      @NonNull TextView widgetTitle) {
    this.rootView = rootView;
    this.widgetAdd = widgetAdd;
    this.widgetEmptyText = widgetEmptyText;
    this.widgetIcon = widgetIcon;
    this.widgetLinearLayoutInside = widgetLinearLayoutInside;
    this.widgetListView = widgetListView;
    this.widgetTitle = widgetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpusWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpusWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root rather than parent, which bind needs; parent
    // still supplies layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.opus_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpusWidgetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup stores its id first; a null result breaks out with that id and skips the rest,
      // so a missing widget_add is reported even if later views are also absent.
      id = R.id.widget_add;
      ImageView widgetAdd = ViewBindings.findChildViewById(rootView, id);
      if (widgetAdd == null) {
        break missingId;
      }

      id = R.id.widget_empty_text;
      TextView widgetEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (widgetEmptyText == null) {
        break missingId;
      }

      id = R.id.widget_icon;
      ImageView widgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetIcon == null) {
        break missingId;
      }

      // Cast from the root instead of looked up, so it is the same view as getRoot(); a root that
      // is not a LinearLayout throws ClassCastException here, before the list view and title are
      // checked.
      LinearLayout widgetLinearLayoutInside = (LinearLayout) rootView;

      id = R.id.widget_list_view;
      ListView widgetListView = ViewBindings.findChildViewById(rootView, id);
      if (widgetListView == null) {
        break missingId;
      }

      id = R.id.widget_title;
      TextView widgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitle == null) {
        break missingId;
      }

      return new OpusWidgetBinding((LinearLayout) rootView, widgetAdd, widgetEmptyText, widgetIcon,
          widgetLinearLayoutInside, widgetListView, widgetTitle);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
