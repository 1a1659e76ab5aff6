package com.telrovex.powergrid.http.utils;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void waitingDialogShowsAgainAfterBackCancelledIt() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DialogHelper.showProgressDlg(screen, "上传中");
        Dialog first = ShadowDialog.getLatestDialog();
        first.cancel(); // back key
        DialogHelper.stopProgressDlg();

        DialogHelper.showProgressDlg(screen, "上传中");
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        DialogHelper.stopProgressDlg();
    }
}
