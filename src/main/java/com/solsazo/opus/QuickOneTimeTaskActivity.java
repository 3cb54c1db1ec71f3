/*
 * Adds one task to one of the signed-in user's lists through a dialog shown over a transparent
 * activity window. onCreate first loads the user's lists from Firebase Realtime Database into
 * myLists, and only the load's callback builds the dialog, whose spinner positions index into that
 * field. The time picker callback stores the reminder in alarmHour and alarmMinute and changes the
 * alarm button text, which the OK handler later checks. OK writes the task and a lastUpdate record
 * under the chosen list. Every way of closing the dialog finishes the activity.
 */
package com.solsazo.opus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Collections;

public class QuickOneTimeTaskActivity extends Activity {
    ApplicationUtility applicationUtility;
    /**
     * Null until loadMyLists assigns it; afterwards the spinner's adapter holds the names in the
     * same order, so a spinner position is also an index into this list.
     */
    ArrayList<MyList> myLists;
    /**
     * Together with alarmMinute, -1 means no reminder picked; the OK handler decides whether a
     * reminder exists from the alarm button text, not from these values.
     */
    int alarmHour = -1;
    int alarmMinute = -1;
    private FirebaseAuth mAuth;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applicationUtility = new ApplicationUtility(this);

        // The window itself is transparent, so only the dialog is visible on top of whatever was
        // behind the activity.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // Loading list of user's lists
        loadMyLists(myLists -> buildDialog());
    }

    /**
     * Must run after myLists is assigned, since loadListSpinner and the OK handler both read it;
     * the dialog's controls are captured as finals by the listeners set up here.
     */
    private void buildDialog() {

        AlertDialog quickOneTimeTaskDialog;
        AlertDialog.Builder quickOneTimeTaskBuilder;

        // Loading dialog layout
        LayoutInflater quickOneTimeTaskInflater = LayoutInflater.from(this);
        final View layout = quickOneTimeTaskInflater.inflate(R.layout.quick_onetime_task, null);

        // Configuring dialog
        quickOneTimeTaskBuilder = new AlertDialog.Builder(this);
        TextView dialogTitleTextView = new TextView(this);

        // Customizing Title
        dialogTitleTextView.setText(getText(R.string.titleAddOnetimeTask));
        // setPadding takes pixels, while setTextSize with a bare float is in scaled pixels.
        dialogTitleTextView.setPadding(20, 30, 20, 30);
        dialogTitleTextView.setTextSize(16F);
        dialogTitleTextView.setBackgroundColor(getResources().getColor(R.color.color_primary, getTheme()));
        dialogTitleTextView.setTextColor(Color.WHITE);
        quickOneTimeTaskBuilder.setCustomTitle(dialogTitleTextView);
        quickOneTimeTaskBuilder.setView(layout);

        // Locating Controls
        final Spinner listSpinner = layout.findViewById(R.id.listSpinner);
        // The three due-date options are kept exclusive by the click handlers below: each unchecks
        // the other two.
        final RadioButton radioButtonToday = layout.findViewById(R.id.radioButtonDueToday);
        final RadioButton radioButtonTomorrow = layout.findViewById(R.id.radioButtonDueTomorrow);
        final RadioButton radioButtonInDays = layout.findViewById(R.id.radioButtonDueIn);
        final EditText editTextName = layout.findViewById(R.id.EditTextName);
        final EditText editTextNumberOfDays = layout.findViewById(R.id.EditTextNumberOfDays);
        final Button buttonAlarm = layout.findViewById(R.id.ButtonAlarm);
        final ImageButton buttonAlarmClear = layout.findViewById(R.id.ButtonAlarmClear);

        // Setting up event listeners

        radioButtonToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioButtonTomorrow.setChecked(false);
                radioButtonInDays.setChecked(false);
            }
        });

        radioButtonTomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioButtonToday.setChecked(false);
                radioButtonInDays.setChecked(false);
            }
        });

        radioButtonInDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioButtonTomorrow.setChecked(false);
                radioButtonToday.setChecked(false);
                // Focus moves to the day-count field so the number can be typed right after
                // picking this option.
                editTextNumberOfDays.requestFocus();
            }
        });

        // The picked time is not returned here; it arrives through the OnTimeSetListener
        // registered on applicationUtility further down.
        buttonAlarm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Show Time Picker
                    applicationUtility.showTimePicker(DateTime.today(), R.string.titleTimePickerReminder);
                }
            }
        );

        buttonAlarmClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restoring the literal "HH:MM" is what makes the OK handler treat the task as
                // having no reminder.
                buttonAlarm.setText("HH:MM");
                QuickOneTimeTaskActivity.this.alarmHour = -1;
                QuickOneTimeTaskActivity.this.alarmMinute = -1;
            }
        }
        );


        // Setting time picks event listener
        applicationUtility.onTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The shown text uses the locale's short time style; in a 12-hour locale, hour 14
                // and minute 5 display as 2:05 PM. Any text other than "HH:MM" marks a reminder as
                // set.
                LocalTime time = LocalTime.of(hourOfDay, minute, 0);
                DateTimeFormatter fmt = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT);
                buttonAlarm.setText(time.format(fmt));
                QuickOneTimeTaskActivity.this.alarmHour = hourOfDay;
                QuickOneTimeTaskActivity.this.alarmMinute = minute;
            }
        });

        // Loading Lists
        loadListSpinner(listSpinner);
        // The dialog is created before its buttons are attached, so setButton is used on the
        // dialog rather than on the builder.
        quickOneTimeTaskDialog = quickOneTimeTaskBuilder.create();
        final Context context = this;

        quickOneTimeTaskDialog.setButton(DialogInterface.BUTTON_POSITIVE, applicationUtility.getText(R.string.labelOK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Adding One time task

                AlertDialog td = (AlertDialog)dialog;
                EditText et = td.findViewById(R.id.EditTextNote);
                CheckBox cb = layout.findViewById(R.id.CheckBoxPriority);

                FirebaseDatabase database = FirebaseDatabase.getInstance();

                int position = listSpinner.getSelectedItemPosition();
                // An empty spinner reports position -1. In that case no list is chosen and nothing
                // is written; the dialog's dismissal still closes the activity.
                MyList list = position >= 0 && position < myLists.size() ? myLists.get(position) : null;
                if (list != null) {
                    // push() makes a new child with a generated unique key under
                    // lists/<id>/tasks/, and that key is also stored as the task's own id.
                    DatabaseReference ref = database.getReference("lists/" + list.id + "/tasks/").push();
                    // Preparing new task object
                    NewTask newTask = new NewTask();
                    newTask.id = ref.getKey();
                    newTask.name = editTextName.getText().toString();
                    // An empty note leaves notes at NewTask's default instead of writing an empty
                    // string.
                    if (!et.getText().toString().equalsIgnoreCase("")) {
                        newTask.notes = et.getText().toString();
                    }

                    // Today is the fallback when no option is checked, when "today" is checked, or
                    // when the day count cannot be parsed.
                    DateTime dueDate = DateTime.today();

                    // With "in N days" checked, the typed day count is passed to addDays. Empty
                    // or non-numeric input throws inside the try, and the due date stays today.
                    if (radioButtonTomorrow.isChecked()) {
                        dueDate = DateTime.tomorrow();
                    }
                    else if (radioButtonInDays.isChecked()) {
                        try {
                            dueDate.addDays(Integer.parseInt(editTextNumberOfDays.getText().toString()));
                        }
                        catch (Exception e) {

                        }
                    }

                    // The due date is stored as text in the DateWithSlash format, not as a date
                    // object.
                    newTask.dueDate = DateTime.format(DateTime.DateTimeFormatType.DateWithSlash, dueDate);

                    // Set reminder time if set
                    if (!buttonAlarm.getText().toString().equalsIgnoreCase("HH:MM")) {
                        // No zero padding is added: hour 9 and minute 5 become "9:5".
                        newTask.reminderTime = alarmHour + ":" + alarmMinute;
                    }

                    // Set priority (3 when checked, otherwise 2)
                    newTask.priority = cb.isChecked() ? 3 : 2;

                    // Save to database
                    ref.setValue(newTask);

                    // Update Last Update
                    // Get User
                    User user = (User) applicationUtility.getPreferencesObject("user", User.class);
                    // Without a stored user, the lastUpdate record names "widget" as its user.
                    if (user == null) {
                        user = new User();
                        user.uid = "widget";
                    }

                    DatabaseReference refLastUpdate =
                            database.getReference("lists/" + list.id + "/lastUpdate");
                    LastUpdate lastUpdate = new LastUpdate();
                    // The "_widget" suffix marks writes coming from this dialog rather than from
                    // the same device's main screen.
                    lastUpdate.lastUpdateByDeviceId = ApplicationUtility.getDeviceId(context) + "_widget";
                    lastUpdate.lastUpdateByUser = user.uid;
                    DateTimeFormatter formatter = DateTimeFormatter.ISO_INSTANT;
                    // ISO_INSTANT prints the current moment in UTC with a trailing Z.
                    lastUpdate.lastUpdateOn = formatter.format(Instant.now());
                    // Neither setValue result is awaited; the activity finishes right after both
                    // writes are issued.
                    refLastUpdate.setValue(lastUpdate);

                    // Close dialog
                    finish();

                    // Send back to app if needed
                    if(!buttonAlarm.getText().toString().equalsIgnoreCase("HH:MM")) {
                        // Only a task with a reminder sends the user on to MainActivity once the
                        // task is written.
                        Intent realMainIntent = new Intent(QuickOneTimeTaskActivity.this, MainActivity.class);
                        realMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(realMainIntent);
                    }
                }
            }
        });

        // Cancel only finishes; nothing is written.
        quickOneTimeTaskDialog.setButton(DialogInterface.BUTTON_NEGATIVE, applicationUtility.getText(R.string.labelCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Close activity
                finish();
            }
        });

        quickOneTimeTaskDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog) {
                 // The keyboard is requested only if the name field actually took focus, and only
                 // after a 100 ms delay.
                 if(editTextName.requestFocus()) {
                     editTextName.postDelayed(new Runnable() {
                         @Override
                         public void run() {
                             InputMethodManager inputMethodManager = getSystemService(InputMethodManager.class);
                             inputMethodManager.showSoftInput(editTextName, InputMethodManager.SHOW_IMPLICIT);
                         }
                     }, 100);
                }
            }
        });

        // Closing the dialog in any way, back and a tap outside included, closes the activity
        quickOneTimeTaskDialog.setOnDismissListener(dialog -> finish());

        // Showing dialog
        quickOneTimeTaskDialog.show();


        // Disable OK
        quickOneTimeTaskDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        // Add Listener to validate input
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // OK is enabled only while the name has at least one character, so a name of only
            // spaces still passes. The initial disable above comes after show() because
            // AlertDialog buttons are looked up from the shown dialog.
            @Override
            public void afterTextChanged(Editable editable) {
                // check Fields For Empty Values
                quickOneTimeTaskDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!editable.toString().equalsIgnoreCase(""));
            }
        });

    }

    /**
     * Fills the spinner with list names in myLists order and preselects the list whose id matches
     * the saved defaultList, ignoring case. With no saved id or no match, position 0 is selected;
     * with no lists the adapter stays empty.
     */
    private void loadListSpinner(final Spinner spinner) {

        // Selecting default list to show in spinner
        int selectedItem = 0;

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item);

        // get default list id
        String defaultListId = applicationUtility.getPreferences().getString("defaultList", null);

        if (myLists != null && myLists.size() > 0) {
            for (int i = 0; i < myLists.size(); i++) {
                dataAdapter.add(myLists.get(i).name);
                if (defaultListId != null) {
                    if (myLists.get(i).id.equalsIgnoreCase(defaultListId)) {
                        selectedItem = i;
                    }
                }
            }
        }

        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

        spinner.setAdapter(dataAdapter);
        if (selectedItem >= 0) {
            spinner.setSelection(selectedItem);
        }
        // Every selection, including the one the spinner reports for its initial position, is
        // saved as defaultList, so the next dialog opens on the last list used.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saving selected list as default list
                MyList list = myLists.get(position);
                applicationUtility.savePreferences("defaultList", list.id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * A signed-out user gets an empty list and an immediate callback. A signed-in user is loaded
     * asynchronously, and the callback runs only if the fetch succeeds; else the activity closes.
     */
    private void loadMyLists(MyListsCallback myListsCallback) {
        FirebaseUser user = mAuth.getCurrentUser();

        if (user != null) {
            // Getting UID
            String uid = user.getUid();

            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference reference = database.getReference("users/" + uid + "/myLists");
            // get() fetches the node once; later changes to the user's lists are not followed.
            reference.get().addOnCompleteListener(task -> {
               if(task.isSuccessful()) {
                   // Get data
                   DataSnapshot ds = task.getResult();

                   // Populate myLists variable
                   myLists = new ArrayList<MyList>();
                   // Each child of users/<uid>/myLists is mapped onto a MyList object, in the
                   // order the snapshot returns them.
                   for(DataSnapshot dataSnapshot : ds.getChildren()) {
                       MyList list = dataSnapshot.getValue(MyList.class);
                       myLists.add(list);
                   }

                   // sorting lists by name
                   Collections.sort(myLists, new ComparatorByNameIgnoreCase());

                   myListsCallback.onCallback(myLists);

               }
               else {
                   // On a failed fetch the dialog is never built and the activity simply closes.
                   finish();
               }
            });
        }
        else {
            // Initialize MyLists
            myLists = new ArrayList<MyList>();
            // A signed-out user still gets the dialog, but with an empty spinner the OK handler
            // finds no list and writes nothing.
            myListsCallback.onCallback(myLists);
        }

    }

}
