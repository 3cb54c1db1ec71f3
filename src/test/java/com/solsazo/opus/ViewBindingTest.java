/*
 * Inflates each generated view-binding class from the app's layouts and checks that its fields
 * point at the expected views. It also checks that binding the root of the wrong layout fails with
 * the generated message.
 */
package com.solsazo.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;

import com.solsazo.opus.databinding.ActivityMainBinding;
import com.solsazo.opus.databinding.ChoreScrollableWidgetBinding;
import com.solsazo.opus.databinding.OpusWidgetBinding;
import com.solsazo.opus.databinding.OpusWidgetConfigureBinding;
import com.solsazo.opus.databinding.QuickOnetimeTaskBinding;
import com.solsazo.opus.databinding.SeparatorWidgetBinding;

import org.junit.Test;

public class ViewBindingTest extends OpusTestCase {
    @Test
    public void everyBindingInflatesItsLayoutAndBindsItsViews() {
        LayoutInflater inflater = LayoutInflater.from(app);

        assertEquals(0, ActivityMainBinding.inflate(inflater).getRoot().getChildCount());
        ChoreScrollableWidgetBinding chore = ChoreScrollableWidgetBinding.inflate(inflater);
        // The chore layout's root is itself the view bound as widgetLinearLayoutInside, so the
        // binding gives the same object for both.
        assertSame(chore.getRoot(), chore.widgetLinearLayoutInside);
        assertEquals(R.id.highPriorityIndicator, chore.highPriorityIndicator.getId());
        OpusWidgetBinding widget = OpusWidgetBinding.inflate(inflater);
        assertEquals(R.id.widget_list_view, widget.widgetListView.getId());
        assertEquals(R.id.widget_title, widget.widgetTitle.getId());
        OpusWidgetConfigureBinding configure = OpusWidgetConfigureBinding.inflate(inflater);
        // Checks placement as well as identity: loginEmail must sit directly inside signInLayout.
        assertSame(configure.signInLayout, configure.loginEmail.getParent());
        assertEquals(R.id.switch_account_button, configure.switchAccountButton.getId());
        QuickOnetimeTaskBinding quick = QuickOnetimeTaskBinding.inflate(inflater);
        // These two checks read the layout's defaults: the alarm button starts with the
        // placeholder text and the due-today choice starts checked.
        assertEquals("HH:MM", quick.ButtonAlarm.getText().toString());
        assertTrue(quick.radioButtonDueToday.isChecked());
        assertSame(quick.LinearLayout01, quick.radioButtonDueIn.getParent());
        SeparatorWidgetBinding separator = SeparatorWidgetBinding.inflate(inflater);
        assertSame(separator.getRoot(), separator.separatorLinearLayout);
        assertEquals(R.id.separatorTextView, separator.separatorTextView.getId());
    }

    @Test
    public void bindingTheWrongLayoutNamesTheFirstMissingView() {
        try {
            // The separator layout lacks the widget views, so the generated bind finds null for a
            // required view and throws. The message names widget_add, the first id that bind fails
            // to find.
            OpusWidgetBinding.bind(SeparatorWidgetBinding.inflate(LayoutInflater.from(app)).getRoot());
            // Reached only if bind returns normally, which would mean the wrong layout was
            // accepted.
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.solsazo.opus:id/widget_add", e.getMessage());
        }
    }
}
