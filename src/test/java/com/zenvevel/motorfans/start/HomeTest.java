package com.zenvevel.motorfans.start;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.im.UserSignature;
import com.zenvevel.motorfans.logic.ForumLogic;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.home.search.SearchActivity;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.scanner.SimpleScannerActivity;
import com.zenvevel.motorfans.ui.setting.message.MessageListActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.web.ActivityWebViewActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import library.common.framework.logic.LogicCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home tab's feed, search, scan and message entry.
 */
public class HomeTest extends StartCase {

    @After
    public void noCode() {
        System.clearProperty("motorfans.scanner.contents");
    }

    /**
     * Hot posts on home; tapping the home tab again refreshes: with no newer thread no row is
     * added, after another rider posts one it goes on top and the tip tells how many.
     */
    @Test
    public void homeFeedAndRefreshTip() {
        MainActivity main = open(MainActivity.class);
        waitFor(() -> screen(main).contains("FC150 提车三个月用车感受"));
        RecyclerView.Adapter<?> posts = ((RecyclerView) main.findViewById(R.id.rv)).getAdapter();
        int listed = posts.getItemCount();
        // Answered in turn, the refresh is done when the tap is.
        answeredInTurn(() -> click(main, R.id.tab_home));
        assertEquals(listed, posts.getItemCount());

        signIn("山城车友");
        Object[] sent = new Object[1];
        new ForumLogic((LogicCallback) msg -> sent[0] = msg.obj).sendPost("周末南山夜骑", "八点南山脚下集合。", null, "f1");
        waitFor(() -> sent[0] != null);
        AppDroid.getInstance().setUserInfo(null);
        click(main, R.id.tab_home);
        waitFor(() -> posts.getItemCount() == listed + 1);
        assertTrue(screen(main).contains("周末南山夜骑"));
        // The tip then slides away; here animations end at once.
        assertEquals(str(R.string.home_recommend_count, 1), text(main.getWindow().getDecorView(), R.id.tv_recommend));
    }

    /** Search from home; an empty keyword only toasts, a keyword finds posts and models and is kept in the history. */
    @Test
    public void searchFromHomeKeepsTheKeyword() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.v_search);
        SearchActivity search = open(SearchActivity.class, started());
        click(search, R.id.tv_search);
        assertEquals(str(R.string.pls_input_search_key), ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_input, "FC150");
        click(search, R.id.tv_search);
        waitFor(() -> screen(search).contains("风驰 FC150") && screen(search).contains("提车三个月用车感受"));

        click(search, R.id.v_clear);
        click(search, R.id.tv_search);
        waitFor(() -> search.findViewById(R.id.v_clearHistory).isShown());
        assertTrue(screen(search).contains("FC150"));
        assertFalse(screen(search).contains("风驰 FC150"));
    }

    /** The message icon on home opens the message centre with the user's chat identity. */
    @Test
    public void messageIconOpensTheMessageCentre() {
        signIn("骑士小王");
        MainActivity main = open(MainActivity.class);
        waitAdvancing(() -> "mf1".equals(TIMManager.getInstance().getLoginUser()));
        click(main, R.id.v_msg);
        Intent centre = started();
        assertEquals(MessageListActivity.class.getName(), target(centre));
        assertEquals("mf1", ((UserSignature) centre.getSerializableExtra("mySignature")).getUserKey());
    }

    /** Signed out, the message icon opens sign-in instead. */
    @Test
    public void messageIconSignedOutOpensSignIn() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.v_msg);
        assertEquals(SignInActivity.class.getName(), target(started()));
    }

    /** Scan from home (camera allowed); a code with an in-app link opens its screen. */
    @Test
    public void scanFromHomeOpensTheLinkedScreen() {
        MainActivity main = open(MainActivity.class);
        Shadows.shadowOf(AppDroid.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.v_scan);
        Intent scanner = started();
        assertEquals(SimpleScannerActivity.class.getName(), target(scanner));
        System.setProperty("motorfans.scanner.contents", "zenvevel://motorfans.go?action=Channel_Motor_Detail&motorId=m1");
        open(SimpleScannerActivity.class, scanner);
        Intent next = started();
        assertEquals(MotorDetailActivity.class.getName(), target(next));
        assertEquals("m1", next.getStringExtra("motorId"));
    }

    /** A campaign URL opens the campaign web view, other text the plain one, blank text nothing. */
    @Test
    public void scannedTextRouting() {
        Shadows.shadowOf(AppDroid.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        String[][] cases = {
                {"https://h5.example.invalid/active-page/ride?id=7", ActivityWebViewActivity.class.getName()},
                {"https://h5.example.invalid/news/7", WebViewActivity.class.getName()},
                {"motorfans-card-42", WebViewActivity.class.getName()},
        };
        for (String[] c : cases) {
            System.setProperty("motorfans.scanner.contents", "  " + c[0] + " ");
            open(SimpleScannerActivity.class);
            Intent next = started();
            assertEquals(c[0], c[1], target(next));
            assertEquals(c[0], next.getStringExtra("url"));
        }
        System.setProperty("motorfans.scanner.contents", "   ");
        open(SimpleScannerActivity.class);
        waitFor(() -> true);
        assertNull(nextStarted(true));
    }
}
