/*
 * Holds typed references to the views of the quick_onetime_task layout under a LinearLayout root:
 * name, note and number-of-days text fields, a priority check box, an alarm button with a clear
 * button, three radio buttons, a list spinner with its label, and LinearLayout01 and TextView01.
 * inflate builds the tree and passes its root to bind, which resolves thirteen children by id in a
 * fixed order. The private constructor runs only once every lookup has returned a view, so an
 * instance never holds a null field.
 */
package com.solsazo.opus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solsazo.opus.R;

/**
 * QuickOnetimeTaskBinding is generated binding class for quick_onetime_task.xml layout file.
 *
 */
public final class QuickOnetimeTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ButtonAlarm;

  @NonNull
  public final ImageButton ButtonAlarmClear;

  @NonNull
  public final CheckBox CheckBoxPriority;

  @NonNull
  public final EditText EditTextName;

  @NonNull
  public final EditText EditTextNote;

  @NonNull
  public final EditText EditTextNumberOfDays;

  /**
   * Unlike the root, this LinearLayout is a child found by id, so it must exist inside the layout
   * for bind to succeed.
   */
  @NonNull
  public final LinearLayout LinearLayout01;

  @NonNull
  public final TextView TextView01;

  @NonNull
  public final TextView TextViewListLabel;

  @NonNull
  public final Spinner listSpinner;

  @NonNull
  public final RadioButton radioButtonDueIn;

  @NonNull
  public final RadioButton radioButtonDueToday;

  @NonNull
  public final RadioButton radioButtonDueTomorrow;

  /**
   * Reached only from bind, after all thirteen lookups have succeeded.
   */
  private QuickOnetimeTaskBinding(@NonNull LinearLayout rootView, @NonNull Button ButtonAlarm,
      @NonNull ImageButton ButtonAlarmClear, @NonNull CheckBox CheckBoxPriority,
      @NonNull EditText EditTextName, @NonNull EditText EditTextNote,
      @NonNull EditText EditTextNumberOfDays, @NonNull LinearLayout LinearLayout01,
      @NonNull TextView TextView01, @NonNull TextView TextViewListLabel, @NonNull Spinner listSpinner,
      @NonNull RadioButton radioButtonDueIn, @NonNull RadioButton radioButtonDueToday,
      @NonNull RadioButton radioButtonDueTomorrow) {
    this.rootView = rootView;
    this.ButtonAlarm = ButtonAlarm;
    this.ButtonAlarmClear = ButtonAlarmClear;
    this.CheckBoxPriority = CheckBoxPriority;
    this.EditTextName = EditTextName;
    this.EditTextNote = EditTextNote;
    this.EditTextNumberOfDays = EditTextNumberOfDays;
    this.LinearLayout01 = LinearLayout01;
    this.TextView01 = TextView01;
    this.TextViewListLabel = TextViewListLabel;
    this.listSpinner = listSpinner;
    this.radioButtonDueIn = radioButtonDueIn;
    this.radioButtonDueToday = radioButtonDueToday;
    this.radioButtonDueTomorrow = radioButtonDueTomorrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickOnetimeTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickOnetimeTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout's own root, which bind needs; parent still
    // provides layout parameters, and attachToParent true needs a non-null parent for the addView
    // call.
    View root = inflater.inflate(R.layout.quick_onetime_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickOnetimeTaskBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup means that on a break id names the view that was absent, and
      // the lookups after it are skipped.
      id = R.id.ButtonAlarm;
      Button ButtonAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ButtonAlarm == null) {
        break missingId;
      }

      id = R.id.ButtonAlarmClear;
      ImageButton ButtonAlarmClear = ViewBindings.findChildViewById(rootView, id);
      if (ButtonAlarmClear == null) {
        break missingId;
      }

      id = R.id.CheckBoxPriority;
      CheckBox CheckBoxPriority = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxPriority == null) {
        break missingId;
      }

      id = R.id.EditTextName;
      EditText EditTextName = ViewBindings.findChildViewById(rootView, id);
      if (EditTextName == null) {
        break missingId;
      }

      id = R.id.EditTextNote;
      EditText EditTextNote = ViewBindings.findChildViewById(rootView, id);
      if (EditTextNote == null) {
        break missingId;
      }

      id = R.id.EditTextNumberOfDays;
      EditText EditTextNumberOfDays = ViewBindings.findChildViewById(rootView, id);
      if (EditTextNumberOfDays == null) {
        break missingId;
      }

      id = R.id.LinearLayout01;
      LinearLayout LinearLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout01 == null) {
        break missingId;
      }

      id = R.id.TextView01;
      TextView TextView01 = ViewBindings.findChildViewById(rootView, id);
      if (TextView01 == null) {
        break missingId;
      }

      id = R.id.TextViewListLabel;
      TextView TextViewListLabel = ViewBindings.findChildViewById(rootView, id);
      if (TextViewListLabel == null) {
        break missingId;
      }

      // Example: if the spinner is absent, the nine lookups above pass, id becomes
      // R.id.listSpinner, the break fires, and the three radio buttons are never looked up.
      id = R.id.listSpinner;
      Spinner listSpinner = ViewBindings.findChildViewById(rootView, id);
      if (listSpinner == null) {
        break missingId;
      }

      id = R.id.radioButtonDueIn;
      RadioButton radioButtonDueIn = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDueIn == null) {
        break missingId;
      }

      id = R.id.radioButtonDueToday;
      RadioButton radioButtonDueToday = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDueToday == null) {
        break missingId;
      }

      id = R.id.radioButtonDueTomorrow;
      RadioButton radioButtonDueTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDueTomorrow == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view exception.
      return new QuickOnetimeTaskBinding((LinearLayout) rootView, ButtonAlarm, ButtonAlarmClear,
          CheckBoxPriority, EditTextName, EditTextNote, EditTextNumberOfDays, LinearLayout01,
          TextView01, TextViewListLabel, listSpinner, radioButtonDueIn, radioButtonDueToday,
          radioButtonDueTomorrow);
    }
    // getResourceName turns the int id into its package:type/entry form so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
