/*
 * Lists forum plates in one of three modes chosen by the launcher: browse a channel's plates, pick
 * a plate for the caller, or view a plate's sub-plates. The "from" extra decides which ForumLogic
 * request query() sends, whether follow buttons appear, and what a tapped row does. The activity
 * is the delegate's ItemListener, so row taps and follow taps from the list arrive in onClick and
 * onFollow. After any follow change, and whenever a notify_favoriteForum message arrives, the
 * whole list is queried again rather than patched.
 */
package com.zenvevel.motorfans.ui.forum.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Plate;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.ForumLogic;
import com.zenvevel.motorfans.ui.forum.forum.view.PlateListDelegate;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;

import java.util.List;

import library.common.util.IntentUtils;

public class PlateListActivity extends BaseActivity<PlateListDelegate> implements PlateListDelegate.ItemListener {
    /**
     * Launch modes stored in the "from" extra.
     */
    static final int FROM_CHOOSE_PLATE = 1;
    static final int FROM_CHANNEL = 2;
    static final int FROM_VIEW_SUB_PLATE = 3;

    String channelId;
    String channelName;

    String fid;

    ForumLogic forumLogic;

    int from;

    /**
     * Started for a result: a tapped plate goes back to the caller as "fid" and "name" extras with
     * RESULT_OK.
     */
    public static void choosePlate(Activity activity, String channelId, String channelName, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("channelName", channelName);
        bundle.putInt("from", FROM_CHOOSE_PLATE);
        IntentUtils.startActivityForResult(activity, PlateListActivity.class, requestCode, bundle);
    }

    public static void viewPlateByChannel(Context context, String channelId, String channelName) {
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("channelName", channelName);
        bundle.putBoolean("showFollow", true);
        bundle.putInt("from", FROM_CHANNEL);

        // A plain Context cannot start an activity in the caller's task, so such calls go through
        // startSingleTaskActivity.
        if (context instanceof Activity) {
            IntentUtils.startActivity((Activity) context, PlateListActivity.class, bundle);
        } else {
            IntentUtils.startSingleTaskActivity(context, PlateListActivity.class, bundle);
        }
    }

    public static void viewSubPlate(Activity activity, String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        bundle.putBoolean("showFollow", true);
        bundle.putInt("from", FROM_VIEW_SUB_PLATE);
        IntentUtils.startActivity(activity, PlateListActivity.class, bundle);
    }

    @Override
    protected Class<PlateListDelegate> getDelegateClass() {
        return PlateListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        Intent intent = getIntent();

        // A missing "from" extra falls back to FROM_CHOOSE_PLATE. An unknown value sets neither
        // the channel fields nor fid, and query() then shows the load view but sends no request.
        from = intent.getIntExtra("from", FROM_CHOOSE_PLATE);
        if (from == FROM_CHANNEL) {
            channelId = intent.getStringExtra("channelId");
            channelName = intent.getStringExtra("channelName");
            viewDelegate.showFollow(true);
        } else if (from == FROM_CHOOSE_PLATE) {
            channelId = intent.getStringExtra("channelId");
            channelName = intent.getStringExtra("channelName");
            viewDelegate.showFollow(false);
        } else if (from == FROM_VIEW_SUB_PLATE) {
            fid = intent.getStringExtra("fid");
            viewDelegate.showFollow(true);
        }

        viewDelegate.setItemListener(this);
        forumLogic = findLogic(new ForumLogic(this));
        query();
    }

    /**
     * Called from a row's follow button. A null status counts as not followed, as in the adapter,
     * so the plate is added; only status 1 removes it.
     */
    @Override
    public void onFollow(Plate plate) {
        if (AppDroid.getInstance().getUserInfo() == null) {
            IntentUtils.startActivity(this, SignInActivity.class);
        } else {
            viewDelegate.showProgress(null, true);
            if (plate.getStatus() != null && plate.getStatus() == 1) {
                forumLogic.delForumFavorite(plate.getFid());
            } else {
                forumLogic.addForumFavorite(plate.getFid());
            }
        }
    }

    @Override
    public void onClick(Plate plate) {
        // Browsing modes open the plate's home page. Choose mode returns the plate to the caller
        // and closes.
        if (from == FROM_CHANNEL || from == FROM_VIEW_SUB_PLATE) {
            ForumHomeActivity.start(this, plate.getFid());
        } else {
            Intent intent = new Intent();
            intent.putExtra("fid", plate.getFid());
            intent.putExtra("name", plate.getName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Each mode maps to exactly one request: channel listing, every plate of the channel for
     * picking, or the children of fid, fetched with 0 as the second argument.
     */
    void query() {
        viewDelegate.showLoadView();
        if (from == FROM_CHANNEL) {
            forumLogic.queryForumListByChannel(channelId);
        } else if (from == FROM_CHOOSE_PLATE) {
            forumLogic.getAllForum(channelId);
        } else if (from == FROM_VIEW_SUB_PLATE) {
            forumLogic.queryForumList(fid, 0);
        }
    }

    @Override
    protected void onResponse(Message message) {
        // notify_favoriteForum is the id ForumHomeActivity posts after a follow change, so a
        // follow made on a plate's page shows up here after a reload. Other messages go to the
        // base handler.
        if (message.what == R.id.notify_favoriteForum) {
            query();
        } else {
            super.onResponse(message);
        }
    }

    @Override
    protected void onSuccess(int requestId, Object data, String message) {
        super.onSuccess(requestId, data, message);
        viewDelegate.hideLoadView();
        if (requestId == R.id.getAllForum || requestId == R.id.queryForumList || requestId == R.id.queryForumListByChannel) {
            List<Plate> plates = (List<Plate>) data;
            // A null or empty list shows the empty view, with a retry that runs query() again.
            if (plates == null || plates.size() == 0) {
                viewDelegate.showLoadEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        query();
                    }
                });
            } else {
                int integer = 0;
                for (int i = 0; i < plates.size(); i++) {
                    integer += plates.get(i).getFavtimes();
                }
                Log.d("onSuccess", "onSuccess: "+integer);
                viewDelegate.setDataSource(plates);
            }

        } else if (requestId == R.id.addForumFavorite) {
            // The list is reloaded instead of patched, so each plate's status comes from the
            // server. query() shows the load view again until that reply arrives.
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.post_fav_success));
            query();
        } else if (requestId == R.id.delForumFavorite) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(getString(R.string.post_cancel_fav));
            query();
        }
    }

    @Override
    protected void onFailure(int requestId, Object data, String code, String message) {
        super.onFailure(requestId, data, code, message);
        viewDelegate.hideLoadView();
        // A failed list request replaces the content with an error view and a retry. A failed
        // follow request only hides the progress and shows the message.
        if (requestId == R.id.getAllForum || requestId == R.id.queryForumList || requestId == R.id.queryForumListByChannel) {
            viewDelegate.showLoadError(message, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    query();
                }
            });
        } else if (requestId == R.id.addForumFavorite || requestId == R.id.delForumFavorite) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(message);
        }
    }
}
