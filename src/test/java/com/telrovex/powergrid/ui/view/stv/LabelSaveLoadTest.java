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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Job 3: label to JSON, LabelModel and template bean, and back again unchanged. */
@RunWith(RobolectricTestRunner.class)
public class LabelSaveLoadTest {

    @Test
    public void savedLabelLoadsUnchanged() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Label label = new Label("Fixture", 60, 40);
        label.Elements = Util.convertJson2Elements(ctx, label, LabelFixture.content(), true);
        TimeElement time = (TimeElement) label.Elements.get(8);
        time.textMode = 2;
        time.width = 22.5f * 8;
        label.printInfo.PrintDirect = 1;

        LabelModel model = Util.getLabelModel(label, "", "");
        TemplateGet.DataBean bean = Util.getDataBean(model);
        Label back = Util.getLabel(bean, ctx);

        assertEquals(60, back.Width, 0);
        assertEquals(40, back.Height, 0);
        assertEquals(1, back.printInfo.PrintDirect);
        assertEquals(label.Elements.size(), back.Elements.size());
        for (int i = 0; i < label.Elements.size(); i++) {
            BaseElement a = label.Elements.get(i), b = back.Elements.get(i);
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
        assertEquals("B2", ((TableElement) back.Elements.get(3)).contentmap.get("2,2"));
    }
}
