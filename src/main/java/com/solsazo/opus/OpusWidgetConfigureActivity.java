/*
 * Configures one newly placed widget by signing the user into Firebase, either with email and
 * password or with a Google account exchanged for a Firebase credential, then reading the user
 * record and their lists from the Realtime Database. Both reads run concurrently and each ends in
 * checkList, which enables the add button only when myLists is non-empty and isUserLoaded is set;
 * sign-out resets these two shared fields. Choosing lists saves their ids in preferences under the
 * widget id, broadcasts a refresh for that widget and finishes with RESULT_OK. Any other exit
 * keeps the RESULT_CANCELED set at the start, so the host drops the widget. A dark theme checkbox
 * stores a preference and asks every widget of the provider to update.
 */
package com.solsazo.opus;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.solsazo.opus.databinding.OpusWidgetConfigureBinding;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The configuration screen for the {@link OpusWidgetProvider OpusWidgetProvider} AppWidget.
 */
public class OpusWidgetConfigureActivity extends AppCompatActivity {
    private OpusWidgetConfigureBinding binding;
    /**
     * Null until the lists read succeeds, and null again after sign-out; its order matches the
     * dialog items, so a checked dialog position maps back to a list id.
     */
    ArrayList<MyList> myLists;
    ApplicationUtility applicationUtility;
    /**
     * Stays invalid unless the launching intent carries a widget id; selectList uses it as the
     * preferences key.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    GoogleSignInClient googleSignInClient;

    private FirebaseAuth mAuth;

    /**
     * Set only after a successful user read and cleared on sign-out; it is one of the two
     * conditions checkList tests.
     */
    boolean isUserLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuth = FirebaseAuth.getInstance();
        applicationUtility = new ApplicationUtility(this);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        binding = OpusWidgetConfigureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Requesting an ID token with the server client id is what makes account.getIdToken()
        // usable for the Firebase credential in onActivityResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getText(R.string.server_client_id).toString())
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        binding.addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With exactly one list the dialog is skipped and that list is saved directly.
                if (myLists != null && myLists.size() == 1) {
                    Set<String> checkedListIds = new HashSet<>();
                    checkedListIds.add(myLists.get(0).id);
                    selectList(checkedListIds);
                } else {
                    // The button is enabled only in checkList, which requires at least one list,
                    // so this branch sees two or more.
                    CharSequence[] items = new CharSequence[myLists.size()];
                    boolean[] checkedItems = new boolean[myLists.size()];

                    for (int i = 0; i < myLists.size(); i++) {
                        items[i] = myLists.get(i).name;
                        // Every list starts unchecked.
                        checkedItems[i] = false;
                    }

                    applicationUtility.showMultiChoiceListDialog(R.string.labelSelectList, items, checkedItems,
                            null, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Collect the ids of the checked lists
                                    ListView lv = ((AlertDialog) dialog).getListView();
                                    Set<String> checkedListIds = new HashSet<>();

                                    // Dialog position counter equals the index in myLists because
                                    // the items were built in that order; if nothing is checked,
                                    // an empty set is saved.
                                    for (int counter = 0; counter < lv.getCount(); counter++) {
                                        if (lv.isItemChecked(counter)) {
                                            checkedListIds.add(myLists.get(counter).id);
                                        }
                                    }

                                    selectList(checkedListIds);
                                }
                            });

                }
            }
        });

        binding.switchAccountButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing isUserLoaded and myLists below means a later sign-in must reload both
                // before checkList enables the button again.
                mAuth.signOut();
                // The signed-out account's lists can no longer be added.
                binding.addButton.setEnabled(false);
                isUserLoaded = false;
                myLists = null;
                binding.switchAccountButton.setVisibility(View.GONE);
                binding.signInLayout.setVisibility(View.VISIBLE);
            }
        });

        binding.googleSigninButton.setOnClickListener(mOnGoogleSigninClickListener);

        // The theme preference defaults to light when never saved.
        binding.darkThemCheckBox.setChecked(applicationUtility.getPreferences().getBoolean("darkTheme", false));

        binding.darkThemCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            applicationUtility.savePreferences("darkTheme", isChecked);

            //Now update all widgets
            Intent intent = new Intent(this, OpusWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

            AppWidgetManager mgr = AppWidgetManager.getInstance(this);

            // Collects the ids of every instance of this provider, not only the widget being
            // configured, so all of them redraw with the new theme.
            int[] ids = mgr.getAppWidgetIds(new ComponentName(this, OpusWidgetProvider.class));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendBroadcast(intent);
        });

        FirebaseUser currentUser = mAuth.getCurrentUser();

        // A user kept from an earlier session skips the sign-in form and loads data at once.
        if (currentUser != null) {
            binding.signedInUserEmail.setText(getText(R.string.signed_in_user).toString() + currentUser.getEmail());
            binding.switchAccountButton.setVisibility(View.VISIBLE);
            binding.signInLayout.setVisibility(View.GONE);

            // The user and list reads run concurrently. Each calls checkList when done, so the add
            // button is enabled only after whichever finishes last, and stays disabled until then.
            binding.addButton.setEnabled(false);
            loadUser(new UserCallback() {
                @Override
                public void onCallback(boolean isLoaded) {
                    checkList();
                }
            });

            loadMyLists(new MyListsCallback() {
                @Override
                public void onCallback(ArrayList<MyList> list) {
                    checkList();
                }
            });

        } else {
            // With no user, the add button stays disabled and only the sign-in form is shown.
            binding.addButton.setEnabled(false);
            binding.switchAccountButton.setVisibility(View.GONE);
            binding.signInLayout.setVisibility(View.VISIBLE);
        }

        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty email or password returns silently, with no message.
                if (binding.loginEmail.getText().toString().equalsIgnoreCase("") || binding.loginPassword.getText().toString().equalsIgnoreCase("")) {
                    return;
                }

                // Both fields are trimmed before they are sent.
                Task<AuthResult> authResult = mAuth.signInWithEmailAndPassword(binding.loginEmail.getText().toString().trim(),
                        binding.loginPassword.getText().toString().trim());

                afterSignIn(authResult);
            }
        });

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras the id stays invalid and the activity finishes below.
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // RESULT_CANCELED is already set, so the host removes the widget being placed.
            finish();
        }
    }

    View.OnClickListener mOnGoogleSigninClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            // Request code 100 is the value onActivityResult checks to recognise this result.
            startActivityForResult(signInIntent, 100);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            // Result returned from the Google sign-in intent
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // A failed Google sign-in task is ignored, and the sign-in form stays visible.
            if (task.isSuccessful()) {
                try {
                    // Google Sign In was successful, authenticate with Firebase
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    if (account != null) {
                        // Only the Google ID token is passed; the access token argument is null.
                        AuthCredential authCredential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                        Task<AuthResult> authResult = mAuth.signInWithCredential(authCredential);
                        afterSignIn(authResult);
                    }
                } catch (ApiException e) {
                    // Google Sign In failed
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared by the email and Google sign-in paths; the listener is tied to this activity, so it
     * is dropped if the activity stops first. Success repeats the same concurrent loads as
     * onCreate, and failure keeps the button disabled and shows the exception message in a dialog.
     */
    private void afterSignIn(Task<AuthResult> authResult) {
        authResult.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    binding.signedInUserEmail.setText(getText(R.string.signed_in_user).toString() + task.getResult().getUser().getEmail());
                    binding.switchAccountButton.setVisibility(View.VISIBLE);
                    binding.signInLayout.setVisibility(View.GONE);

                    loadUser(new UserCallback() {
                        @Override
                        public void onCallback(boolean isLoaded) {
                            checkList();
                        }
                    });

                    loadMyLists(new MyListsCallback() {
                        @Override
                        public void onCallback(ArrayList<MyList> list) {
                            checkList();
                        }
                    });

                } else {
                    binding.addButton.setEnabled(false);

                    // If sign in fails, display a message to the user.
                    AlertDialog alertDialog = new AlertDialog.Builder(OpusWidgetConfigureActivity.this).create();
                    alertDialog.setTitle("Authentication Failed");
                    alertDialog.setMessage(task.getException().getMessage());
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Runs after each of the two reads and passes only once both have succeeded. For example, if
     * the lists arrive first with 3 items while isUserLoaded is still false, the button stays
     * disabled; when the user read then finishes, 3 is at least 1 and the flag is true, so it is
     * enabled.
     */
    private void checkList() {
        if (myLists == null || myLists.size() < 1 || isUserLoaded == false) {
            binding.addButton.setEnabled(false);
            return;
        }

        binding.addButton.setEnabled(true);
    }

    /**
     * The set is stored under the widget id as a string, so widget 42 gets key "42". The same
     * intent is broadcast so the provider refreshes that widget and is returned as the result.
     */
    private void selectList(Set<String> checkedListIds) {
        applicationUtility.savePreferences(Integer.toString(mAppWidgetId), checkedListIds);

        Intent resultValue = new Intent(OpusWidgetProvider.REFRESH_ACTION);
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        sendBroadcast(resultValue);

        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * Needs a signed-in user, since it reads the uid from the current user. Reads users/<uid>
     * once, stores the User in preferences under "user", then sets the flag and calls back. On
     * failure the callback never runs and the button stays disabled. The listener service is
     * started on every call, whether or not the read succeeds.
     */
    private void loadUser(UserCallback callback) {
        String uid = mAuth.getCurrentUser().getUid();
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("users/" + uid);

        reference.get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                User user = task.getResult().getValue(User.class);
                applicationUtility.savePreferences("user", user);
                isUserLoaded = true;

                callback.onCallback(true);
            }
        });

        this.startService(new Intent(this, UserDataListenerService.class));
    }

    /**
     * Replaces myLists with a new list built from the children of users/<uid>/myLists in the order
     * the snapshot returns them. An empty node gives an empty list, so checkList keeps the button
     * disabled.
     */
    private void loadMyLists(MyListsCallback callback) {
        String uid = mAuth.getCurrentUser().getUid();
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("users/" + uid + "/myLists");

        reference.get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                myLists = new ArrayList<>();

                for (DataSnapshot ds : task.getResult().getChildren()) {
                    MyList myList = ds.getValue(MyList.class);
                    myLists.add(myList);
                }

                callback.onCallback(myLists);
            }
        });
    }
}
