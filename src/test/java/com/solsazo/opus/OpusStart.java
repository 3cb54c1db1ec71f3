package com.solsazo.opus;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
            day.appendReplacement(data, day(day.group(1) == null ? 0 : Integer.parseInt(day.group(1))));
        }
        day.appendTail(data);
        put("/", data.toString());

        Robolectric.buildActivity(MainActivity.class).setup();

        int widgetId = placeWidget();
        OpusWidgetConfigureActivity setUp = setUp(widgetId);
        signIn(setUp, "demo@opus.example", "demo");
        setUp.findViewById(R.id.add_button).performClick();
        AlertDialog chooseLists = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        chooseLists.getListView().setItemChecked(0, true);
        chooseLists.getListView().setItemChecked(1, true);
        press(chooseLists, DialogInterface.BUTTON_POSITIVE);

        TextView title = shadowOf(widgetManager()).getViewFor(widgetId).findViewById(R.id.widget_title);
        System.out.println(title.getText());
        for (String row : rows(widgetId)) {
            System.out.println(row);
        }
    }
}
