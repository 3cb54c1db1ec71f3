/*
 * Holds typed references to the views of the opus_widget_configure layout under a LinearLayout
 * root: email and password fields; login, Google sign-in, switch-account and add buttons; a
 * dark-theme check box; an image; a signed-in email label; and a sign-in LinearLayout. inflate
 * builds the tree and hands its root to bind, which resolves ten children by id and throws on the
 * first one missing. Because the constructor is private and called only after every check passes,
 * each field of an instance is non-null.
 */
package com.solsazo.opus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solsazo.opus.R;

/**
 * OpusWidgetConfigureBinding is generated binding class for opus_widget_configure.xml layout file.
 *
 */
public final class OpusWidgetConfigureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final CheckBox darkThemCheckBox;

  @NonNull
  public final Button googleSigninButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText loginEmail;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final LinearLayout signInLayout;

  @NonNull
  public final TextView signedInUserEmail;

  @NonNull
  public final Button switchAccountButton;

  private OpusWidgetConfigureBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
      @NonNull CheckBox darkThemCheckBox, @NonNull Button googleSigninButton,
      @NonNull ImageView imageView, @NonNull Button loginButton, @NonNull EditText loginEmail,
      @NonNull EditText loginPassword, @NonNull LinearLayout signInLayout,
      @NonNull TextView signedInUserEmail, @NonNull Button switchAccountButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.darkThemCheckBox = darkThemCheckBox;
    this.googleSigninButton = googleSigninButton;
    this.imageView = imageView;
    this.loginButton = loginButton;
    this.loginEmail = loginEmail;
    this.loginPassword = loginPassword;
    this.signInLayout = signInLayout;
    this.signedInUserEmail = signedInUserEmail;
    this.switchAccountButton = switchAccountButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpusWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpusWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's own root for bind; attaching, when requested, is
    // done afterwards with addView and needs parent to be non-null.
    View root = inflater.inflate(R.layout.opus_widget_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpusWidgetConfigureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id naming that
    // view; control can never fall off the end of the block, because it ends in a return.
    missingId: {
      id = R.id.add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.darkThem_checkBox;
      CheckBox darkThemCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (darkThemCheckBox == null) {
        break missingId;
      }

      id = R.id.google_signin_button;
      Button googleSigninButton = ViewBindings.findChildViewById(rootView, id);
      if (googleSigninButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The checks run in this fixed order, so if both the email and password fields are absent
      // the message names login_email, since the break happens before R.id.login_password is
      // tried.
      id = R.id.login_email;
      EditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.login_password;
      EditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.sign_in_layout;
      LinearLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.id.signed_in_user_email;
      TextView signedInUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (signedInUserEmail == null) {
        break missingId;
      }

      id = R.id.switch_account_button;
      Button switchAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (switchAccountButton == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another type throws ClassCastException only
      // after all ten children were found.
      return new OpusWidgetConfigureBinding((LinearLayout) rootView, addButton, darkThemCheckBox,
          googleSigninButton, imageView, loginButton, loginEmail, loginPassword, signInLayout,
          signedInUserEmail, switchAccountButton);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
