/*
 * Walks the template flow with a login token: it reads the template types, lists the templates of
 * the first type, locks the second one and reads the locked template back. Before the lock, the
 * locked-template call succeeds with a null value. Afterwards its untyped result is converted
 * through Gson into TemplateInfoBean and compared with the template that was locked.
 */
package com.telrovex.powergrid.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.telrovex.powergrid.bean.LabelTypeBean;
import com.telrovex.powergrid.bean.TemplateTypeBean;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.testserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Template types, templates of a type, lock template and the locked template. */
@RunWith(RobolectricTestRunner.class)
public class TemplateApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        SharePreUtil.setToken(TestServer.loginToken("13800000000", "abc123"));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void lockATemplateOfAType() {
        List<TemplateTypeBean> types = Calls.ok(context, ServiceFactory.pgApi().getClassificationType());
        assertEquals("设备标签", types.get(0).getTemplateName());
        // ok accepts a null value: with nothing locked, the call succeeds but carries no data.
        assertNull(Calls.ok(context, ServiceFactory.pgApi().SelectLockTemplate()));

        Map<String, Object> query = new HashMap<>();
        query.put("templateTypeId", types.get(0).getId());
        query.put("pageNum", 1);
        query.put("pageSize", 10);
        LabelTypeBean page = Calls.ok(context, ServiceFactory.pgApi().getClassificationList(query));
        assertEquals(2, page.getList().size());
        LabelTypeBean.ListBean second = page.getList().get(1);
        // A response code of 0 means the lock was accepted.
        assertEquals(0, Calls.ok(context, ServiceFactory.pgApi().LockTemplate((int) second.getId())).getCode());

        // MainActivity keeps the locked template as JSON; PrintListFragment parses it back.
        Object locked = Calls.ok(context, ServiceFactory.pgApi().SelectLockTemplate());
        // The locked template arrives as an untyped object, so it is turned back into JSON and
        // parsed as TemplateInfoBean. Its id, name and width must then match the template that was
        // locked.
        LabelTypeBean.ListBean.TemplateInfoBean info = new Gson().fromJson(new Gson().toJson(locked),
                LabelTypeBean.ListBean.TemplateInfoBean.class);
        assertEquals(second.getTemplateInfo().getTemplateInfoId(), info.getTemplateInfoId());
        assertEquals("线路标签 40x30", info.getTemplateInfoName());
        assertEquals(40, (int) info.getWide());
    }
}
