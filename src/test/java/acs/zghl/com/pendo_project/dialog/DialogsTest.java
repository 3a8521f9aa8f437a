/*
 * Builds each dialog on a bare Activity, taps a row found by its visible text, then confirms or
 * cancels. The tests check what the dialog records or passes to its listener, and that confirm and
 * cancel close it. The row helper searches the dialog's window for views with exactly the given
 * text.
 */
package acs.zghl.com.pendo_project.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import acs.zghl.com.pendo_project.AppTest;
import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.bean.LoopDateBean;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The dialogs: open, pick a row, confirm.
 */
public class DialogsTest extends AppTest {

    @Test
    public void remindTimeKeepsThePickedOffsetsPosition() {
        // A plain Activity is enough to give the dialog a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemindTimeDialog dialog = new RemindTimeDialog(activity);
        dialog.show();
        // The row is found by the localized string, so the test does not depend on the list's
        // layout order.
        row(dialog, activity.getString(R.string.one_hour)).performClick();
        dialog.findViewById(R.id.tv_dialog_remind_time_confirm).performClick();
        // The one-hour row sits at position 7 of the dialog's list, and confirming keeps that
        // position.
        assertEquals(7, dialog.selectedPosition);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void simpleSelectHandsThePickToItsListener() {
        SimpleSelectDialog dialog = new SimpleSelectDialog(Robolectric.buildActivity(Activity.class).setup().get());
        List<Integer> picked = new ArrayList<>();
        // picked::add records every position the listener receives.
        dialog.setListener(picked::add);
        dialog.setArrayList(new SimpleSelectDialog.SimpleItem[]{
                new SimpleSelectDialog.SimpleItem("Red"), new SimpleSelectDialog.SimpleItem("Green"), new SimpleSelectDialog.SimpleItem("Blue")});
        dialog.show();
        // Confirming without a pick passes 0, the row shown as picked.
        dialog.findViewById(R.id.tv_dialog_remind_time_confirm).performClick();
        // Shown again because the earlier confirm closed the dialog.
        dialog.show();
        row(dialog, "Blue").performClick();
        dialog.findViewById(R.id.tv_dialog_remind_time_confirm).performClick();
        dialog.show();
        row(dialog, "Green").performClick();
        // Cancel closes the dialog without calling the listener, so the final list is 0 then 2.
        dialog.findViewById(R.id.tv_dialog_remind_time_cancel).performClick();
        // the first row, shown picked, gives 0; cancel tells nobody
        assertEquals(Arrays.asList(0, 2), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loopDateDialogBuiltWithContextAloneListsTheDays() {
        LoopDateDialog dialog = new LoopDateDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        GridView days = dialog.findViewById(R.id.gv);
        // The one-argument constructor alone must fill the grid with 9 entries.
        assertEquals(9, days.getAdapter().getCount());
        // A tap on entry 0 must leave that entry's bean with type 1.
        days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);
        assertEquals(1, ((LoopDateBean) days.getAdapter().getItem(0)).type);
    }

    /** The picker row showing exactly this text. */
    private static TextView row(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so the exact-equality loop below
        // is needed to pick the right row.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) return (TextView) view;
        }
        throw new AssertionError("no row " + text);
    }
}
