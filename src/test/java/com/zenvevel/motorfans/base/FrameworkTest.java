/*
 * Exercises the library plumbing under the app: a logic request delivered to its LogicCallback,
 * EventUtils broadcast registration, and PageWrapper paging over a Page1. collect records each
 * delivered message into a list the test then inspects. The event test unregisters every receiver
 * it adds before it ends, because EventUtils registration is static and shared.
 */
package com.zenvevel.motorfans.base;

import android.os.Looper;
import android.os.Message;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestCase;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.api.ErrorEnum;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.logic.MyLogic;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.logic.LogicCallback;
import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;
import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FrameworkTest extends AppTestCase {

    /**
     * Copies what and obj into a Message obtained anew, so the list keeps the values even if the
     * delivered one is reused after the callback returns.
     */
    static LogicCallback collect(List<Message> into) {
        return msg -> {
            Message copy = Message.obtain();
            copy.what = msg.what;
            copy.obj = msg.obj;
            into.add(copy);
        };
    }

    /**
     * The first call, with a valid token, succeeds under R.id.userHistory. The same MyLogic is
     * then reused after the token is replaced, and the second message arrives as a failed result
     * rather than as an exception.
     */
    @Test
    public void aRequestReachesItsReceiverAndAnExpiredTokenArrivesAsAFailure() {
        signIn("骑士小王");
        List<Message> got = new ArrayList<>();
        MyLogic logic = new MyLogic(collect(got));
        logic.userHistory();
        waitFor(() -> got.size() == 1);
        assertEquals(R.id.userHistory, got.get(0).what);
        assertTrue(((InfoResult) got.get(0).obj).isSuccess());

        AppDroid.getInstance().getUserInfo().setAccessToken("no-longer-valid");
        logic.userHistory();
        waitFor(() -> got.size() == 2);
        InfoResult expired = (InfoResult) got.get(1).obj;
        assertFalse(expired.isSuccess());
        // The enum's int code is turned into text because the result reports its code as a String.
        assertEquals(String.valueOf(ErrorEnum.LOGIN_TICKET_EXPIRED.getErrorCode()), expired.getCode());
    }

    @Test
    public void eventsReachRegisteredReceiversOnly() {
        List<Message> registered = new ArrayList<>();
        List<Message> unregistered = new ArrayList<>();
        LogicCallback a = collect(registered);
        LogicCallback b = collect(unregistered);
        // b is registered and then removed before the post, so only a may receive; idling the main
        // looper runs the delivery.
        EventUtils.register(a);
        EventUtils.register(b);
        EventUtils.unregister(b);
        EventUtils.postMessage(R.id.notify_login, "payload");
        shadowOf(Looper.getMainLooper()).idle();
        // a is removed so no receiver stays registered for later tests.
        EventUtils.unregister(a);
        assertEquals(1, registered.size());
        assertEquals(R.id.notify_login, registered.get(0).what);
        assertEquals("payload", registered.get(0).obj);
        assertTrue(unregistered.isEmpty());
    }

    @Test
    public void pagesLoadFromOneThirtyAtATimeUntilTheLastPage() {
        List<String> loads = new ArrayList<>();
        // Layout id 0 and an empty bind are enough because only paging calls are observed and no
        // rows are bound.
        CommonAdapter<String> adapter = new CommonAdapter<String>(RuntimeEnvironment.getApplication(), 0) {
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
            }
        };
        PageWrapper<String> pages = new PageWrapper<>(adapter, new Page1() {
            @Override
            protected int getStartPageIndex() {
                return 1;
            }

            @Override
            protected int getPageSize() {
                return 30;
            }

            @Override
            public void load(int pageIndex, int pageSize) {
                loads.add(pageIndex + "/" + pageSize);
            }
        });
        // The asserted list traces the calls. A refresh loads page 1, and the next more-load loads
        // page 2. After finishLoad(true) a more-load asks for page 2 again. After
        // finishLoad(false) a more-load adds nothing, and a refresh starts again at page 1.
        pages.loadPage(true);
        assertTrue(pages.isFirstPage());
        pages.loadPage(false);
        pages.finishLoad(true);
        pages.loadPage(false);
        assertFalse(pages.isFirstPage());
        pages.finishLoad(false);
        pages.loadPage(false);
        pages.loadPage(true);
        assertEquals("[1/30, 2/30, 2/30, 1/30]", loads.toString());
    }
}
