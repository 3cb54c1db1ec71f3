/*
 * Wraps a Context to give screens shared helpers: building and showing AlertDialogs in several
 * button layouts, reading resource strings, storing values in one private SharedPreferences file,
 * and opening a time picker. Overloads that take resource ids resolve them through getText and
 * delegate to the String overload that builds the dialog, so dialog layout changes belong in the
 * String versions. The preferences file is opened once in the constructor, and every write commits
 * synchronously before returning. The time picker always reports through one fixed inner listener,
 * which forwards to whatever listener was last passed to onTimeSetListener at the moment the user
 * confirms a time.
 */
package com.solsazo.opus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class ApplicationUtility {

	/**
	 * Selects the button labels in showConfirmationDialog: YesNo gives Yes and No, while OKCancel,
	 * or any other value including null, keeps OK and Cancel.
	 */
	public enum DialogButtonType {
		YesNo,
		OKCancel
	}

	/**
	 * Used for resources, dialogs, package info and preferences; when it is an Activity,
	 * showConfirmationDialog also checks whether it is finishing.
	 */
	private Context context;
	private SharedPreferences preferences;
	/**
	 * Caller's listener, null until registered; while null, times picked in the dialog are
	 * dropped.
	 */
	private TimePickerDialog.OnTimeSetListener onTimeSetListener = null;
	private String callingFrom;

	/**
	 * Handed to every TimePickerDialog; it reads onTimeSetListener at callback time, so a listener
	 * registered after the picker opens still receives the result.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
			new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					if (onTimeSetListener != null)
						onTimeSetListener.onTimeSet(view, hourOfDay, minute);
				}
			};

	/**
	 * The file name is the app_name string, so changing that string points to a different file and
	 * earlier stored values are no longer read.
	 */
	public ApplicationUtility(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding picked times.
	 */
	public void onTimeSetListener(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
		this.onTimeSetListener = onTimeSetListener;
	}

	/**
	 * Lowercases the package name and returns true if it contains "lite", or if it contains
	 * "packinglist" without "full". For example "com.x.packinglist" gives true,
	 * "com.x.packinglistfull" gives false, and "com.x.litefull" gives true because the "lite" test
	 * wins first.
	 */
	public boolean isLiteVersion() {
		return (context.getPackageName().toLowerCase().contains("lite") ||
				(!context.getPackageName().toLowerCase().contains("full") &&
						context.getPackageName().toLowerCase().contains("packinglist")));
	}

	/**
	 * Returns 0 when the package is not installed, after printing the stack trace, so callers
	 * cannot tell a missing package from a real code of 0.
	 */
	public int getVersionCode(String packageName) {

		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	public int getVersionCode() {
		return getVersionCode(context.getPackageName());
	}

	/**
	 * Static, so it needs no instance; compares Build.MANUFACTURER with a fixed name, ignoring
	 * case.
	 */
	public static boolean isAmazon() {

		return android.os.Build.MANUFACTURER.equalsIgnoreCase("Amazon");
	}

	public void showAlertDialog(int titleResourceId, int textResourceId) {
		showAlertDialog(getText(titleResourceId), getText(textResourceId));
	}

	/**
	 * The OK button's listener is empty, so pressing it only closes the dialog.
	 */
	public void showAlertDialog(String title, String text) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(text);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.labelOK),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();
	}

	/**
	 * The title is always the app name; the caller's listener runs when OK is pressed.
	 */
	public void showAlertDialog(int textResourceId, DialogInterface.OnClickListener onPositiveclickListener) {

		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(getText(R.string.app_name));
		alertDialog.setMessage(getText(textResourceId));
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.labelOK), onPositiveclickListener);
		alertDialog.show();
	}

	public void showAlertDialog(int textResourceId) {
		showAlertDialog(getText(textResourceId));
	}

	/**
	 * Uses the app name as the title and a single OK button.
	 */
	public void showAlertDialog(String text) {
		showAlertDialog(getText(R.string.app_name), text);
	}

	public void showAlertDialog(int titleResourceId, int textResourceId, DialogInterface.OnClickListener onYesClickListener) {
		showAlertDialog(getText(titleResourceId), getText(textResourceId), onYesClickListener);
	}

	/**
	 * Yes runs the caller's listener; No has an empty listener and only closes the dialog.
	 */
	public void showAlertDialog(String title, String text, DialogInterface.OnClickListener onYesClickListener) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(text);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.labelYes), onYesClickListener);
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.labelNo), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	public void showAlertDialog(int titleResourceId, int textResourceId, int buttonTextId1, int buttonTextId2, DialogInterface.OnClickListener onButton1ClickListener, DialogInterface.OnClickListener onButton2clickListener) {
		showAlertDialog(getText(titleResourceId), getText(textResourceId), getText(buttonTextId1), getText(buttonTextId2), onButton1ClickListener, onButton2clickListener);
	}

	/**
	 * Button 1 is placed as the positive button and button 2 as the negative one, so their
	 * on-screen order follows the platform's placement of those roles.
	 */
	public void showAlertDialog(String title, String text, String button1Text, String button2Text, DialogInterface.OnClickListener onButton1ClickListener, DialogInterface.OnClickListener onButton2clickListener) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(text);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, button1Text, onButton1ClickListener);
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, button2Text, onButton2clickListener);
		alertDialog.show();
	}

	public void showAlertDialog(int titleResourceId, int textResourceId, int buttonTextId1, int buttonTextId2, int buttonTextId3, DialogInterface.OnClickListener onButton1ClickListener, DialogInterface.OnClickListener onButton2ClickListener, DialogInterface.OnClickListener onButton3clickListener) {
		showAlertDialog(getText(titleResourceId), getText(textResourceId), getText(buttonTextId1), getText(buttonTextId2), getText(buttonTextId3), onButton1ClickListener, onButton2ClickListener, onButton3clickListener);
	}

	/**
	 * Like the two-button form, with the third button placed as the neutral one.
	 */
	public void showAlertDialog(String title, String text, String button1Text, String button2Text, String button3Text, DialogInterface.OnClickListener onButton1ClickListener, DialogInterface.OnClickListener onButton2ClickListener, DialogInterface.OnClickListener onButton3clickListener) {

		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(text);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, button1Text, onButton1ClickListener);
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, button2Text, onButton2ClickListener);
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, button3Text, onButton3clickListener);
		alertDialog.show();
	}

	public AlertDialog showWarningDialog(int titleResourceId, int textResourceId, DialogInterface.OnClickListener onYesClickListener) {
		return showWarningDialog(getText(titleResourceId), getText(textResourceId), onYesClickListener);
	}

	/**
	 * Unlike the showAlertDialog forms it returns the shown dialog, so the caller can dismiss it
	 * later.
	 */
	public AlertDialog showWarningDialog(String title, String text, DialogInterface.OnClickListener onYesClickListener) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(text);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.labelOK), onYesClickListener);
		alertDialog.show();
		return alertDialog;
	}

	public void showConfirmationDialog(
			int titleResourceId,
			int textResourceId,
			DialogButtonType buttonType,
			DialogInterface.OnClickListener onYesClickListener) {
		showConfirmationDialog(getText(titleResourceId), getText(textResourceId), buttonType, onYesClickListener);
	}

	/**
	 * The only show method that checks the Activity state before showing; the negative button only
	 * closes the dialog.
	 */
	public void showConfirmationDialog(
			String title,
			String text,
			DialogButtonType buttonType,
			DialogInterface.OnClickListener onYesClickListener) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(text);

		String positiveButtonText = getText(R.string.labelOK);
		String negativeButtonText = getText(R.string.labelCancel);
		if (buttonType == DialogButtonType.YesNo) {
			positiveButtonText = getText(R.string.labelYes);
			negativeButtonText = getText(R.string.labelNo);
		}

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, onYesClickListener);
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// Skips showing when the context is a finishing Activity, so no window is opened for a
		// screen that is going away; the dialog is then dropped and no listener runs.
		if (!isActivityFinishing())
			alertDialog.show();
	}

	public void showListDialog(
			int titleResourceId,
			CharSequence[] items,
			DialogInterface.OnClickListener onClickListener) {
		showListDialog(getText(titleResourceId), items, onClickListener);
	}

	/**
	 * With setItems, tapping a row passes its index to onClickListener and closes the dialog;
	 * there are no buttons.
	 */
	public void showListDialog(
			String title,
			CharSequence[] items,
			DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder
				.setTitle(title)
				.setItems(items, onClickListener);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * The checked index -1 starts with no row selected; each tap passes its index to
	 * onClickListener and keeps the dialog open until OK or Cancel is pressed.
	 */
	public void showSingleChoiceListDialog(
			int titleResourceId,
			CharSequence[] items,
			DialogInterface.OnClickListener onClickListener,
			DialogInterface.OnClickListener okClickListener,
			DialogInterface.OnClickListener cancelClickListener) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder
				.setTitle(getText(titleResourceId))
				.setSingleChoiceItems(items, -1, onClickListener)
				.setPositiveButton("OK", okClickListener)
				.setNegativeButton("Cancel", cancelClickListener);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	public void showListDialog(
			int titleResourceId,
			CharSequence[] items,
			DialogInterface.OnClickListener onClickListener,
			int positiveButtonTextResourceId,
			int negativeButtonTextResourceId,
			DialogInterface.OnClickListener positiveButtonClickListener,
			DialogInterface.OnClickListener negativeButtonClickListener) {
		showListDialog(
				getText(titleResourceId),
				items,
				onClickListener,
				getText(positiveButtonTextResourceId),
				getText(negativeButtonTextResourceId),
				positiveButtonClickListener,
				negativeButtonClickListener);
	}

	/**
	 * Rows behave as in the plain list dialog, with the two given buttons added as positive and
	 * negative.
	 */
	public void showListDialog(
			String title,
			CharSequence[] items,
			DialogInterface.OnClickListener onClickListener,
			String positiveButtonText,
			String negativeButtonText,
			DialogInterface.OnClickListener positiveButtonClickListener,
			DialogInterface.OnClickListener negativeButtonClickListener) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder
				.setTitle(title)
				.setItems(items, onClickListener)
				.setPositiveButton(positiveButtonText, positiveButtonClickListener)
				.setNegativeButton(negativeButtonText, negativeButtonClickListener);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	public void showMultiChoiceListDialog(
			int titleResourceId,
			CharSequence[] items,
			boolean[] checkedItems,
			DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener,
			DialogInterface.OnClickListener positiveButtonClickListener) {
		showMultiChoiceListDialog(getText(titleResourceId), items, checkedItems, onMultiChoiceClickListener, positiveButtonClickListener);
	}

	/**
	 * checkedItems gives each row's starting state; each toggle reports the row index and its new
	 * state to onMultiChoiceClickListener, and the single OK button runs
	 * positiveButtonClickListener.
	 */
	public void showMultiChoiceListDialog(
			String title,
			CharSequence[] items,
			boolean[] checkedItems,
			DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener,
			DialogInterface.OnClickListener positiveButtonClickListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder
				.setTitle(title)
				.setMultiChoiceItems(items, checkedItems, onMultiChoiceClickListener)
				.setPositiveButton(
						getText(R.string.labelOK),
						positiveButtonClickListener);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	public void showMultiChoiceListDialog(
			int titleResourceId,
			CharSequence[] items,
			boolean[] checkedItems,
			DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener,
			int positiveButtonTextResourceId,
			int negativeButtonTextResourceId,
			DialogInterface.OnClickListener positiveButtonClickListener,
			DialogInterface.OnClickListener negativeButtonClickListener) {
		showMultiChoiceListDialog(
				getText(titleResourceId),
				items,
				checkedItems,
				onMultiChoiceClickListener,
				getText(positiveButtonTextResourceId),
				getText(negativeButtonTextResourceId),
				positiveButtonClickListener,
				negativeButtonClickListener);
	}

	/**
	 * Same rows as the one-button form, with caller-chosen positive and negative buttons.
	 */
	public void showMultiChoiceListDialog(
			String title,
			CharSequence[] items,
			boolean[] checkedItems,
			DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener,
			String positiveButtonText,
			String negativeButtonText,
			DialogInterface.OnClickListener positiveButtonClickListener,
			DialogInterface.OnClickListener negativeButtonClickListener) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder
				.setTitle(title)
				.setMultiChoiceItems(items, checkedItems, onMultiChoiceClickListener)
				.setPositiveButton(positiveButtonText,
						positiveButtonClickListener)
				.setNegativeButton(negativeButtonText,
						negativeButtonClickListener);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	public void showMultiChoiceListDialog(
			int titleResourceId,
			CharSequence[] items,
			boolean[] checkedItems,
			DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener,
			int positiveButtonTextResourceId,
			int neutralButtonTextResourceId,
			int negativeButtonTextResourceId,
			DialogInterface.OnClickListener positiveButtonClickListener,
			DialogInterface.OnClickListener neutralButtonClickListener,
			DialogInterface.OnClickListener negativeButtonClickListener) {
		showMultiChoiceListDialog(
				getText(titleResourceId),
				items,
				checkedItems,
				onMultiChoiceClickListener,
				getText(positiveButtonTextResourceId),
				getText(neutralButtonTextResourceId),
				getText(negativeButtonTextResourceId),
				positiveButtonClickListener,
				neutralButtonClickListener,
				negativeButtonClickListener);
	}

	/**
	 * Parameters come in positive, neutral, negative order for both labels and listeners, and each
	 * is bound to the matching button role.
	 */
	public void showMultiChoiceListDialog(
			String title,
			CharSequence[] items,
			boolean[] checkedItems,
			DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener,
			String positiveButtonText,
			String neutralButtonText,
			String negativeButtonText,
			DialogInterface.OnClickListener positiveButtonClickListener,
			DialogInterface.OnClickListener neutralButtonClickListener,
			DialogInterface.OnClickListener negativeButtonClickListener) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder
				.setTitle(title)
				.setMultiChoiceItems(items, checkedItems, onMultiChoiceClickListener)
				.setPositiveButton(positiveButtonText,
						positiveButtonClickListener)
				.setNeutralButton(neutralButtonText,
						neutralButtonClickListener)
				.setNegativeButton(negativeButtonText,
						negativeButtonClickListener);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Converts the resource text to a plain String, so any styling spans in the resource are lost.
	 */
	public String getText(int resourceId) {
		return context.getText(resourceId).toString();
	}

	public Drawable getDrawble(int resourceId) {
		return context.getResources().getDrawable(resourceId);
	}

	/**
	 * Only when the device reports no hardware keyboard does it ask the dialog window to show the
	 * soft keyboard on open; with a hardware keyboard the window is left unchanged.
	 */
	public void showSoftKeyboard(Dialog dialog) {
		if (context.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS)
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	/**
	 * commit writes to disk on the calling thread, and its success result is ignored; the other
	 * save methods follow the same pattern.
	 */
	public void savePreferences(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void savePreferences(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void savePreferences(String key, float value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public void savePreferences(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Serializes the object to JSON with Gson and stores it as a string under the key; read it
	 * back with getPreferencesObject and a matching Type. For example a List of "a" and "b" is
	 * stored as ["a","b"].
	 */
	public void savePreferences(String key, Object object) {
		Gson gson = new GsonBuilder().create();
		String json = gson.toJson(object);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, json);
		editor.commit();
	}

	/**
	 * Returns null when the key is absent; the caller casts the result, and the Type argument lets
	 * generic collections be rebuilt with their element type.
	 */
	public Object getPreferencesObject(String key, Type type) {
		Object object = null;
		String json = preferences.getString(key, null);
		if (json != null) {
			Gson gson = new GsonBuilder().create();
			object = gson.fromJson(json, type);
		}
		return object;
	}

	public void savePreferences(String key, Set<String> values) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putStringSet(key, values);
		editor.commit();
	}

	/**
	 * Creates the set when the key is missing and adds the value only if absent; it writes and
	 * commits even when the value was already present.
	 */
	public void addPreferencesToStringSet(String key, String value) {
		Set<String> set = preferences.getStringSet(key, null);
		// A copy, since a change to the returned set itself would not be written.
		set = set == null ? new HashSet<String>() : new HashSet<String>(set);
		if (!set.contains(value))
			set.add(value);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putStringSet(key, set);
		editor.commit();
	}

	/**
	 * Writes only when the key exists and holds the value; the copy is needed for the same reason
	 * as in addPreferencesToStringSet. A missing key or value leaves the stored data unchanged.
	 */
	public void removePreferencesFromStringSet(String key, String value) {
		Set<String> set = preferences.getStringSet(key, null);
		if (set != null && set.contains(value)) {
			set = new HashSet<String>(set);
			set.remove(value);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putStringSet(key, set);
			editor.commit();
		}
	}

	/**
	 * After removal, getters for this key return their own defaults, and getPreferencesObject
	 * returns null.
	 */
	public void deletePreferences(String key) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Static, so it can be called without an instance; returns the Settings.Secure ANDROID_ID
	 * string for the device.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	/**
	 * Starts the picker at originalTime's hour and minute, or at the current time when it is null;
	 * seconds and the date are ignored. For example 14:05 opens at hour 14, minute 5.
	 */
	public void showTimePicker(DateTime originalTime, int resourceId) {

		Calendar initialTime;
		if (originalTime == null)
			initialTime = Calendar.getInstance();
		else {
			initialTime = Calendar.getInstance();
			initialTime.setTime(originalTime.getDate());
		}

		int hour = initialTime.get(Calendar.HOUR_OF_DAY);
		int minute = initialTime.get(Calendar.MINUTE);

		TimePickerDialog timePickerDialog = new TimePickerDialog(context, mTimeSetListener, hour, minute, is24HourView());
		// A resourceId of 0 leaves the dialog without a title.
		if (resourceId != 0)
			timePickerDialog.setTitle(resourceId);

		timePickerDialog.show();
	}

	// The locale uses a 24-hour clock if its time pattern contains the hour-of-day letter 'H'
	private boolean is24HourView() {
		// Uses the LONG time pattern of the configuration locale, so the result follows the locale
		// rather than any separate clock setting.
		DateFormat natural24Format = SimpleDateFormat.getTimeInstance(SimpleDateFormat.LONG, context.getResources().getConfiguration().locale);
		if (natural24Format instanceof SimpleDateFormat) {
			SimpleDateFormat natural24Formatter = (SimpleDateFormat) natural24Format;
			String string = natural24Formatter.toPattern();
			// For example a pattern "HH:mm:ss z" contains 'H' and gives true, while "h:mm:ss a z"
			// gives false; a format that is not a SimpleDateFormat also gives false, meaning a
			// 12-hour picker.
			if ((string.indexOf('H') >= 0)) {
				return (true);
			}
		}
		return (false);
	}

	public int getColor(String preferenceKeyName, int preferenceDefaultColorResourceId) {

		// Returns the stored int for the key, or else parses the default resource string with
		// Color.parseColor, e.g. "#FF0000" gives opaque red. The default is parsed before the
		// lookup on every call, so a resource string that is not a valid color throws
		// IllegalArgumentException even when a stored value exists.
		return getPreferences().getInt(preferenceKeyName, Color.parseColor(context.getResources().getString(preferenceDefaultColorResourceId)));
	}

	private boolean isActivityFinishing() {
		// Gives false for any context that is not an Activity, such as an application context, so
		// showConfirmationDialog still shows the dialog.
		return context instanceof Activity && ((Activity) context).isFinishing();
	}
}
