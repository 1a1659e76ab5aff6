package com.telrovex.powergrid.ui.template;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.telrovex.powergrid.print.core.Print;
import com.telrovex.powergrid.ui.view.edit.DrawArea;
import com.telrovex.powergrid.ui.view.stv.core.BaseElement;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.ui.view.stv.core.TextElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: template JSON with every element type becomes a label and is drawn for printing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelBuildDrawTest {

    @Test
    public void everyElementTypeIsBuiltAndDrawn() throws Exception {
        TemplateDetailsActivity activity = Robolectric.buildActivity(TemplateDetailsActivity.class).get();
        new LabelUtils(activity, new Handler(Looper.getMainLooper()), true);
        LabelUtils.newLabel(true, LabelFixture.template(0), null);
        // The new label is read back from the static drag view.
        Label lb = DrawArea.dragView.lb;
        // a label added from template 77 gets an id of its own, so saving it leaves the template as it was
        assertTrue(lb.LabelId.startsWith("new_puty"));
        StringBuilder types = new StringBuilder();
        for (BaseElement e : lb.Elements) types.append(e.type);
        // The element types, in list order.
        assertEquals("132567489", types.toString());

        Bitmap b = Print.CreatePrintBitmap(lb, "", true);
        // 60 x 40 mm at 8 px per mm gives 480 x 320 px.
        assertEquals(480, b.getWidth());
        assertEquals(320, b.getHeight());
        // Print shifts the whole image 1 mm (8 px) to the right for this page type and width.
        assertEquals(LabelFixture.CODE1D, LabelFixture.decode(b, 0, 150, 360, 100));
        assertEquals(LabelFixture.CODE2D, LabelFixture.decode(b, 290, 0, 150, 150));

        // The text wraps into several rows in its 30 mm box, and the last, shorter row is centred.
        BaseElement text = lb.Elements.get(0);
        assertTrue(text.height > 2 * text.fontSize);
        // The + 8 is the 1 mm shift, applied to the text box.
        int x0 = (int) text.left + 8, x1 = x0 + (int) text.width, bottom = (int) (text.top + text.height);
        int y = bottom;
        while (LabelFixture.dark(b, x0, y, x1 - x0, 1) == 0) y--;
        int rowTop = y;
        while (LabelFixture.dark(b, x0, rowTop - 1, x1 - x0, 1) > 0) rowTop--;
        int min = x1, max = x0;
        for (int i = x0; i < x1; i++) {
            if (LabelFixture.dark(b, i, rowTop, 1, y - rowTop + 1) > 0) {
                min = Math.min(min, i);
                max = Math.max(max, i);
            }
        }
        // Centred means an indent of more than 20 px on the left and margins equal within 6 px.
        assertTrue(min - x0 > 20);
        assertTrue(Math.abs((min - x0) - (x1 - 1 - max)) <= 6);

        // Each of the table's four 6 x 5 mm cells shows its text.
        BaseElement table = lb.Elements.get(3);
        // Cells are 48 x 40 px (6 x 5 mm). Each sample of 32 x 28 px is inset 8 and 6 px so it
        // stays off the grid lines.
        int tx = (int) table.left + 8, ty = (int) table.top;
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 2; c++) {
                assertTrue(LabelFixture.dark(b, tx + c * 48 + 8, ty + r * 40 + 6, 32, 28) > 10);
            }
        }
    }

    @Test
    public void invertedJustifiedSingleCharacterIsWhiteOnBlack() {
        // Uses the same 60 x 40 label size.
        TextElement text = new TextElement(RuntimeEnvironment.getApplication(), "A", 200, 50, new Label("t", 60, 40));
        text.textMode = 3;
        text.isAntiWhite = true;
        text.init();
        Bitmap b = text.tempImg;
        // A black corner shows that the background is filled.
        assertEquals(Color.BLACK, b.getPixel(b.getWidth() - 2, 1));
        // Fewer dark pixels than the whole area means the letter is drawn in white.
        assertTrue(LabelFixture.dark(b, 0, 0, b.getWidth(), b.getHeight()) < b.getWidth() * b.getHeight());
    }
}
