/*
 * Drives the printer screen end to end. The home screen starts ConnectionActivity, the scan lists
 * the test printer, and a tap connects and returns the printer's name and address. A second scan
 * shows that printer selected, so a tap disconnects it. setUp installs the printer, logs in
 * through Sheets and empties AppConst.mBlueList, because that list and the connection flags are
 * static and outlive each test. tearDown stops the server and disconnects the printer.
 */
package com.telrovex.powergrid.print;

import static com.telrovex.powergrid.ui.login.Screens.click;
import static com.telrovex.powergrid.ui.login.Screens.waitFor;
import static com.telrovex.powergrid.ui.login.Screens.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.AppConst;
import com.telrovex.powergrid.ui.excel.Sheets;
import com.telrovex.powergrid.ui.home.MainActivity;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.testprinter.TestPrinter;
import com.telrovex.testserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {

    private TestPrinter printer;

    @Before
    public void setUp() throws Exception {
        printer = TestPrinter.install();
        Sheets.login();
        AppConst.mBlueList.clear();
    }

    @After
    public void tearDown() {
        TestServer.stop();
        Sheets.disconnect(printer);
    }

    /** Opens the printer screen as the caller does and waits until the scan lists the printer. */
    private ConnectionActivity scan(Intent intent) {
        ConnectionActivity screen = Robolectric.buildActivity(ConnectionActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_blueTooch);
        // The scan must list exactly one device, whose row shows its name and address on two
        // lines.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("PT-66DC\nDC:0D:30:12:34:56",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.blueName)).getText().toString());
        return screen;
    }

    /**
     * Clicks row 0, the only row after a scan, passing 0 as its id.
     */
    private static void tap(ConnectionActivity screen) {
        ListView list = screen.findViewById(R.id.lv_blueTooch);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void scanConnectsReturnsToTheCallerAndDisconnects() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each getNextStartedActivity call removes one intent, so the empty loop drains every
        // screen that home started while opening. The next started intent is then the one caused
        // by the click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop screens started while home opened
        }
        click(main, R.id.ll_print);
        Intent request = waitForStarted(main);
        assertEquals(ConnectionActivity.class.getName(), request.getComponent().getClassName());

        ConnectionActivity screen = scan(request);
        tap(screen);
        // A tap on an unselected printer finishes the screen with RESULT_OK and the name and
        // address as extras. The connection completes asynchronously, hence the waitFor below.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("PT-66DC", result.getStringExtra("bt_name"));
        assertEquals("DC:0D:30:12:34:56", result.getStringExtra("bt_address"));
        waitFor(() -> PrinterInstance.getInstance().isConnected() && printer.isLinked() && AppConst.connect);
        assertEquals("PT-66DC", SharePreUtil.getBluetoothName());

        // The result is handed to MainActivity directly, and it stores the name and address in its
        // static fields.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("PT-66DC", MainActivity.PrintName);
        assertEquals("DC:0D:30:12:34:56", MainActivity.PrintMacAddress);

        // the connected printer, found again, is the selected one: a tap disconnects it
        ConnectionActivity again = scan(new Intent(main, ConnectionActivity.class));
        waitFor(() -> AppConst.mBlueList.get(0).getSelect());
        tap(again);
        waitFor(() -> !PrinterInstance.getInstance().isConnected() && !AppConst.connect);
        // Tapping the selected printer disconnects it but leaves the screen open, unlike the first
        // tap.
        assertFalse(again.isFinishing());
    }
}
