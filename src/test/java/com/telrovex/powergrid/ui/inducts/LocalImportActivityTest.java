/*
 * Checks that the import list screen shows its title and a list whose adapter reports 2000000
 * items, while only a few rows exist as child views. Tapping the second child must show a toast
 * naming position 1. The controller is destroyed at the end so the activity's teardown runs.
 */
package com.telrovex.powergrid.ui.inducts;

import static com.telrovex.powergrid.ui.login.Screens.waitFor;
import static com.telrovex.powergrid.ui.login.Screens.waitForToast;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrovex.powergrid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LocalImportActivityTest {

    @Test
    public void showsItsList() {
        ActivityController<LocalImportActivity> controller = Robolectric.buildActivity(LocalImportActivity.class).setup();
        LocalImportActivity activity = controller.get();
        assertEquals(activity.getString(R.string.activity_add_excel_title),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rv = activity.findViewById(R.id.add_excel_rv);
        // With so large a count, the wait asks for at least two bound children, not for all of
        // them.
        waitFor(() -> rv.getAdapter().getItemCount() == 2000000 && rv.getChildCount() > 1);
        assertEquals("0.xlsx", ((TextView) rv.getChildAt(0)).getText().toString());
        assertEquals("2.xlsx", ((TextView) rv.getChildAt(1)).getText().toString());
        rv.getChildAt(1).performClick();
        waitForToast("click:1");
        controller.destroy();
    }
}
