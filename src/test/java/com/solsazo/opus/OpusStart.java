package com.solsazo.opus;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts Opus as a phone would: loads stubs/firebase-data.json as the server's content ({today},
 * {today+N} and {today-N} become dates), starts MainActivity, places one widget and sets it up
 * through its own screen, then prints the widget's title and rows. Run: mvn -q test -Dtest=OpusStart
 */
public class OpusStart extends OpusTestCase {
    @Test
    public void start() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/firebase-data.json")), StandardCharsets.UTF_8);
        Matcher day = Pattern.compile("\\{today([+-]\\d+)?\\}").matcher(seed);
        StringBuffer data = new StringBuffer();
        while (day.find()) {
            DateTime date = DateTime.today();
            date.addDays(day.group(1) == null ? 0 : Integer.parseInt(day.group(1)));
            day.appendReplacement(data, DateTime.format(DateTime.DateTimeFormatType.DateWithSlash, date));
        }
        day.appendTail(data);
        put("/", data.toString());

        Robolectric.buildActivity(MainActivity.class).setup();

        int widgetId = shadowOf(widgetManager()).createWidget(OpusWidgetProvider.class, R.layout.opus_widget);
        OpusWidgetConfigureActivity setUp = Robolectric.buildActivity(OpusWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        ((EditText) setUp.findViewById(R.id.login_email)).setText("demo@opus.example");
        ((EditText) setUp.findViewById(R.id.login_password)).setText("demo");
        setUp.findViewById(R.id.login_button).performClick();
        setUp.findViewById(R.id.add_button).performClick();
        AlertDialog chooseLists = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        chooseLists.getListView().setItemChecked(0, true);
        chooseLists.getListView().setItemChecked(1, true);
        chooseLists.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        TextView title = shadowOf(widgetManager()).getViewFor(widgetId).findViewById(R.id.widget_title);
        System.out.println(title.getText());
        for (String row : rows(widgetId)) {
            System.out.println(row);
        }
    }
}
