/*
 * Drives PrintService under Robolectric with native graphics, so printed labels are real bitmaps
 * the test can decode. Each test starts with a logged-in user, template 1 locked as current and
 * the connect flag cleared. tearDown stops the server and unlinks and uninstalls the printer
 * installed in setUp. One test starts a batch with no stored printer and checks the toast and that
 * no thread dies. The other prints the open template over a live link, then expires tokens and
 * checks that home and the template screen finish and login starts.
 */
package com.telrovex.powergrid.service;

import static com.telrovex.powergrid.ui.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.ui.excel.Sheets;
import com.telrovex.powergrid.ui.home.MainActivity;
import com.telrovex.powergrid.ui.login.LoginActivity;
import com.telrovex.powergrid.ui.template.LabelFixture;
import com.telrovex.powergrid.ui.template.TemplateDetailsActivity;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.testprinter.TestPrinter;
import com.telrovex.testserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintServiceTest {

    /**
     * Installed fresh in setUp and released in tearDown through Sheets.disconnect, which waits
     * until the printer is no longer linked.
     */
    private TestPrinter printer;

    @Before
    public void setUp() throws Exception {
        printer = TestPrinter.install();
        Sheets.login();
        Sheets.currentTemplate(1);
        // Cleared so each test starts as if no printer were linked; the second test waits for it
        // to turn true after connecting.
        AppConst.connect = false;
    }

    @After
    public void tearDown() {
        TestServer.stop();
        Sheets.disconnect(printer);
    }

    @Test
    public void batchWithNoStoredPrinterAsksForOneAndCrashesNothing() throws Exception {
        // An empty name and address leave no stored printer, the case this test covers.
        SharePreUtil.setBluetoothName("");
        SharePreUtil.setBluetoothAdress("");
        Throwable[] uncaught = new Throwable[1];
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Records any exception that kills a thread during the batch; the one-slot array gives the
        // lambda somewhere writable to put it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught[0] = e);
        try {
            Intent print = new Intent(RuntimeEnvironment.getApplication(), PrintService.class).putExtra("type", 0);
            Robolectric.buildService(PrintService.class, print).create().startCommand(0, 1);
            assertEquals("请连接蓝牙", ShadowToast.getTextOfLatestToast());
            // Gives background work started by the batch a second to fail before the old handler
            // is restored and the slot is checked.
            Thread.sleep(1000);
        } finally {
            // Restored in finally so a failed assertion does not leave the recording handler in
            // place for later tests.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertNull(uncaught[0]);
    }

    @Test
    public void typeOnePrintsTheOpenLabelAndAnExpiredTokenLeadsToLogin() {
        // The activity reads its template from this static, so it is set before the screen is
        // built.
        TemplateDetailsActivity.templateData = AppConst.templateData;
        TemplateDetailsActivity open = Robolectric.buildActivity(TemplateDetailsActivity.class).setup().get();
        Sheets.connect(printer);
        // Sheets.connect only waits for the printer instance; this also waits for the app's own
        // flag, which setUp cleared.
        waitFor(() -> AppConst.connect);

        Intent print = new Intent(RuntimeEnvironment.getApplication(), PrintService.class).putExtra("type", 1);
        Robolectric.buildService(PrintService.class, print).create().startCommand(0, 1);
        // Type 1 prints exactly one label, the template open in TemplateDetailsActivity.
        waitFor(() -> printer.labels().size() == 1);
        Bitmap label = printer.labels().get(0);
        // The whole bitmap is decoded and must read back as this one field.
        assertEquals("编号", LabelFixture.decode(label, 0, 0, label.getWidth(), label.getHeight()));

        // the server calls the token expired: every screen closes and login opens
        TestServer.expireTokens();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] login = new Intent[1];
        // Each poll drains every queued started intent and keeps the one aimed at LoginActivity,
        // since home may start other screens first.
        waitFor(() -> {
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                    login[0] = i;
                }
            }
            return login[0] != null;
        });
        assertTrue(main.isFinishing());
        // The template screen opened earlier must close as well, not only home.
        assertTrue(open.isFinishing());
        // The stored token is cleared along with the screens.
        assertTrue(TextUtils.isEmpty(SharePreUtil.getToken()));
    }
}
