/*
 * Checks that a label built from the fixture's JSON survives being saved and loaded. The first
 * test sends it through LabelModel and the template bean and back, comparing the size, print
 * direction and each element's main fields, plus the time's text mode and a table cell. The second
 * sends elements through JSON text that holds quotes, backslashes and line breaks. The third puts
 * an element of an unknown type into the JSON and checks that the elements after it still load.
 */
package com.telrovex.powergrid.ui.view.stv;

import android.content.Context;

import com.telrovex.powergrid.bean.TemplateGet;
import com.telrovex.powergrid.ui.template.LabelFixture;
import com.telrovex.powergrid.ui.view.edit.newlabel.Util;
import com.telrovex.powergrid.ui.view.stv.core.BaseElement;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.ui.view.stv.core.LabelModel;
import com.telrovex.powergrid.ui.view.stv.core.TableElement;
import com.telrovex.powergrid.ui.view.stv.core.TimeElement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 3: label to JSON, LabelModel and template bean, and back again unchanged. */
@RunWith(RobolectricTestRunner.class)
public class LabelSaveLoadTest {

    @Test
    public void savedLabelLoadsUnchanged() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Label label = new Label("Fixture", 60, 40);
        // The fixture's elements are parsed into the label; the casts below show that index 8 is
        // the time element and index 3 the table.
        label.Elements = Util.convertJson2Elements(ctx, label, LabelFixture.content(), true);
        TimeElement time = (TimeElement) label.Elements.get(8);
        time.textMode = 2;
        // 22.5 mm at 8 px per mm gives a width of 180 px.
        time.width = 22.5f * 8;
        label.printInfo.PrintDirect = 1;

        // The label goes to LabelModel, then to the template bean, then back to a new Label, and
        // every later assertion compares against that result.
        LabelModel model = Util.getLabelModel(label, "", "");
        TemplateGet.DataBean bean = Util.getDataBean(model);
        Label back = Util.getLabel(bean, ctx);

        assertEquals(60, back.Width, 0);
        assertEquals(40, back.Height, 0);
        assertEquals(1, back.printInfo.PrintDirect);
        assertEquals(label.Elements.size(), back.Elements.size());
        for (int i = 0; i < label.Elements.size(); i++) {
            BaseElement a = label.Elements.get(i), b = back.Elements.get(i);
            // The index is put in each message so a failure names the element that changed.
            String at = "element " + i;
            assertEquals(at, a.type, b.type);
            assertEquals(at, a._content, b._content);
            assertEquals(at, a.marks, b.marks);
            assertEquals(at, a.fontIndex, b.fontIndex);
            assertEquals(at, a.left, b.left, 0.01f);
            assertEquals(at, a.top, b.top, 0.01f);
            assertEquals(at, a.width, b.width, 0.01f);
            assertEquals(at, a.height, b.height, 0.01f);
        }
        assertEquals(2, ((TimeElement) back.Elements.get(8)).textMode);
        // Cell key "2,2" must still hold "B2" after the round trip.
        assertEquals("B2", ((TableElement) back.Elements.get(3)).contentmap.get("2,2"));
    }

    @Test
    public void quotesBackslashesAndLineBreaksLoadBack() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Label label = new Label("Fixture", 60, 40);
        label.Elements = Util.convertJson2Elements(ctx, label, LabelFixture.content(), true);
        // A quote, a backslash and a line break, all of which must be escaped in JSON text.
        String odd = "Bay \"2\" C:\\feed\nline 2";
        for (BaseElement e : label.Elements) {
            e.marks = odd;
            e.dataSourceColName = odd;
            e.familyName = odd;
            // Content is replaced only on types 1, 2 and 3; the other types keep theirs.
            if (e.type == 1 || e.type == 2 || e.type == 3) e._content = odd;
        }
        label.Elements.get(8).datedeviation = "2024/01/02 \"x\"";

        // Written to JSON text and read back into a fresh empty label, with no LabelModel between.
        List<BaseElement> back = Util.convertJson2Elements(ctx, new Label("", 60, 40),
                Util.convertElements2Json(label.Elements), true);

        assertEquals(label.Elements.size(), back.size());
        // Only elements 0 to 2 are checked for content, the ones the loop above changed.
        for (int i : new int[]{0, 1, 2}) {
            assertEquals(odd, back.get(i).marks);
            assertEquals(odd, back.get(i)._content);
            assertEquals(odd, back.get(i).dataSourceColName);
        }
        assertEquals(odd, back.get(0).familyName);
        assertEquals(odd, back.get(8).marks);
        assertEquals("2024/01/02 \"x\"", back.get(8).datedeviation);
    }

    @Test
    public void badElementIsSkippedAndTheRestLoad() throws Exception {
        JSONArray fixture = new JSONArray(LabelFixture.content());
        JSONArray a = new JSONArray();
        for (int i = 0; i < fixture.length(); i++) {
            // An element of a type this app does not know comes before the table.
            if (i == 3) a.put(new JSONObject().put("type", "12").put("width", "5").put("height", "5"));
            a.put(fixture.get(i));
        }
        // Element 0 also loses its fontItalic key before the array is loaded.
        a.getJSONObject(0).remove("fontItalic");
        List<BaseElement> back = Util.convertJson2Elements(RuntimeEnvironment.getApplication(),
                new Label("", 60, 40), a.toString(), true);
        StringBuilder types = new StringBuilder();
        for (BaseElement e : back) types.append(e.type);
        assertEquals("32567489", types.toString());
    }
}
