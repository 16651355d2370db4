/*
 * Runs the SOS tab's map against fixed positions and checks what it shows. A nearby rider's marker
 * opens an info window whose chat needs sign-in. The repair tab counts stations within the visible
 * map and opens a station's card. The nearby riders page returns the picked rider to the map
 * through an activity result. The info button opens a web page. In the settings, the
 * location-visibility switch flips back and forth.
 */
package com.zenvevel.motorfans.sos;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.im.PersonalChatActivity;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.setting.SettingActivity;
import com.zenvevel.motorfans.ui.sos.nearby.NearbyMoyouActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The SOS tab's map: nearby riders, repair stations, the nearby riders page, the
 * help info; and location visibility in the settings.
 */
public class SosMapTest extends SosCase {

    /**
     * Returns the class of the next activity this one started, or null when it started none. Each
     * call takes that intent off Robolectric's queue, so a second call sees the following start.
     */
    static String startedClass(android.app.Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void nearbyRidersShowOnTheMapAndOpenAChat() {
        // The viewer stands at 23.13,113.33. The rider at 23.125,113.32 is 0.005° south (about 556
        // m) and 0.01° west (about 1,024 m at this latitude), roughly 1.16 km away, which is what
        // the info window reports.
        Sos.at(23.13, 113.33);
        MainActivity main = Sos.sosTab();
        waitFor(() -> Sos.shown(main, R.id.v_nearby));
        View root = main.getWindow().getDecorView();
        assertEquals("1名", text(root, R.id.tv_moyouAmount));
        assertEquals("附近的摩友", text(root, R.id.tv_moyouStatus));
        MapView map = main.findViewById(R.id.map);
        // The marker can be tapped only once it is drawn, so the tap is repeated inside the wait
        // until the info window's tv_userName appears within the map view.
        waitFor(() -> {
            Sos.tapMap(map, 23.125, 113.32);
            return map.findViewById(R.id.tv_userName) != null;
        });
        assertEquals("骑士小王", text(map, R.id.tv_userName));
        assertEquals("距我1.16km", text(map, R.id.tv_distance));
        // signed out, chatting asks to sign in first
        map.findViewById(R.id.v_chat).performClick();
        // Chatting while signed out goes to sign-in rather than to a chat.
        assertEquals(SignInActivity.class.getName(), startedClass(main));
        signIn("山城车友");
        // After sign-in the marker is tapped again, so a fresh v_chat is clicked.
        waitFor(() -> {
            Sos.tapMap(map, 23.125, 113.32);
            return map.findViewById(R.id.v_chat) != null;
        });
        map.findViewById(R.id.v_chat).performClick();
        // the rider has no chat account yet
        waitForToast("当前系统版本过低，暂不支持聊天");
    }

    @Test
    public void repairStationsNearTheMapCentre() {
        Sos.at(23.13, 113.33);
        MainActivity main = Sos.sosTab();
        waitFor(() -> Sos.shown(main, R.id.v_nearby));
        // The repair tab queries stations for the current map view instead of listing riders.
        click(main, R.id.v_tabRepair);
        View root = main.getWindow().getDecorView();
        // half the map's diagonal (about 3.9 km) reaches the station 2.1 km away, not the one 3.9 km away
        waitFor(() -> "附近有1家维修点".equals(text(root, R.id.tv_nearbyRepair)));
        // the map then fits the station and asks again for the new view
        Sos.settle();
        // The count is read again after the second query has answered and still finds the same
        // single station.
        assertEquals("附近有1家维修点", text(root, R.id.tv_nearbyRepair));
        // The station tapped lies 0.005° south (about 556 m) and 0.02° east (about 2,047 m) of the
        // viewer, about 2.12 km, as its card shows.
        Sos.tapMap(main.findViewById(R.id.map), 23.1250, 113.3500);
        assertTrue(Sos.shown(main, R.id.v_card));
        assertEquals("天河摩托快修", text(root, R.id.tv_name));
        assertEquals("距您2.12km", text(root, R.id.tv_repairDistance));
        click(main, R.id.v_navigator);
        // Robolectric's package manager has no map app installed, so navigation can only show this
        // toast.
        assertEquals("未检测到可用的地图应用", ShadowToast.getTextOfLatestToast());
        click(main, R.id.v_tel);
        // Calling the station in this signed-out test starts sign-in.
        assertEquals(SignInActivity.class.getName(), startedClass(main));
    }

    @Test
    public void nearbyRidersPageHighlightsThePickedRider() {
        Sos.at(23.13, 113.33);
        MainActivity main = Sos.sosTab();
        waitFor(() -> Sos.shown(main, R.id.v_nearby));
        MapView map = main.findViewById(R.id.map);
        // the rider's marker is drawn once its avatar has been looked up
        waitFor(() -> {
            Sos.tapMap(map, 23.125, 113.32);
            return map.findViewById(R.id.tv_userName) != null;
        });
        // Keeps the first window's view so the later check can tell, by identity, that a new
        // window replaced it.
        View tapped = map.findViewById(R.id.tv_userName);
        click(main, R.id.v_nearby);
        // The nearby page is started for a result, so its intent comes from the for-result queue
        // and is copied into a fresh Intent to open the page.
        ShadowActivity.IntentForResult next = Shadows.shadowOf(main).getNextStartedActivityForResult();
        NearbyMoyouActivity page = open(NearbyMoyouActivity.class, new Intent(next.intent));
        waitFor(() -> page.findViewById(R.id.rv) != null);
        RecyclerView rv = page.findViewById(R.id.rv);
        waitFor(() -> Sos.rows(rv) == 1 && rv.getChildCount() == 1);
        assertEquals("骑士小王", text(rv.getChildAt(0), R.id.tv_userName));
        // Chat on the row needs sign-in here too.
        Sos.tapRow(rv, 0, R.id.v_chat);
        assertEquals(SignInActivity.class.getName(), startedClass(page));
        // Tapping the row itself picks the rider and finishes the page. Robolectric does not pass
        // results between activities, so the page's code and intent are handed to the main screen
        // explicitly.
        Sos.tapRow(rv, 0, 0);
        waitFor(page::isFinishing);
        Shadows.shadowOf(main).receiveResult(next.intent, Shadows.shadowOf(page).getResultCode(),
                Shadows.shadowOf(page).getResultIntent());
        // the picked rider's window opens anew over the one tapped
        waitFor(() -> map.findViewById(R.id.tv_userName) != tapped);
        assertEquals("骑士小王", text(map, R.id.tv_userName));
    }

    @Test
    public void helpInfoOpensItsWebPage() {
        MainActivity main = Sos.sosTab();
        // The info button starts a WebViewActivity whose "url" extra carries the help page's
        // address.
        click(main, R.id.v_i);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.rescue-info.example/sos-info", next.getStringExtra("url"));
    }

    @Test
    public void locationVisibilityOffAndOn() {
        // The switch starts on the open drawable, and each click flips it. The drawable is polled
        // after each click, not read at once.
        signIn("骑士小王");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_me);
        click(main, R.id.iv_setting);
        SettingActivity setting = open(SettingActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        waitFor(() -> Sos.shown(setting, R.id.v_openSos));
        ImageView toggle = setting.findViewById(R.id.v_openSos);
        // getCreatedFromResId tells which drawable resource the ImageView is showing.
        assertEquals(R.drawable.address_default_open, Shadows.shadowOf(toggle.getDrawable()).getCreatedFromResId());
        click(setting, R.id.v_openSos);
        waitFor(() -> Shadows.shadowOf(toggle.getDrawable()).getCreatedFromResId() == R.drawable.address_default_close);
        click(setting, R.id.v_openSos);
        waitFor(() -> Shadows.shadowOf(toggle.getDrawable()).getCreatedFromResId() == R.drawable.address_default_open);
    }
}
