/*
 * Lists the signed-in user's locally stored post drafts and deletes the ones selected. Drafts live
 * in an MMKV store named from the user id plus "-drafts", with one JSON-encoded PostDraft per key.
 * query reads every key, decodes each value, sorts the drafts and hands them to the delegate. The
 * list reloads on every resume, after a deletion, and when a post or reply publish notification
 * arrives.
 */
package com.zenvevel.motorfans.ui.user.my;

import android.os.Message;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.po.PostDraft;
import com.zenvevel.motorfans.ui.user.my.view.DraftDelegate;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class DraftActivity extends BaseActivity<DraftDelegate> {

    @Override
    protected Class getDelegateClass() {
        return DraftDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        }, R.id.tv_delete);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading in onResume rather than onCreate picks up any change to the draft store made
        // while this screen was not in front.
        query();
    }

    @Override
    protected void onResponse(Message msg) {
        super.onResponse(msg);

        // Either publish notification resets the delegate through reset and then reloads the
        // drafts.
        if (msg.what == R.id.notify_publishPostSuccess ||
                msg.what == R.id.notify_publishReplySuccess) {
            viewDelegate.reset();
            query();
        }
    }

    public void deleteSelected() {

        Set<String> selectDraftIds = viewDelegate.adapter.getSelectDraftIds();
        // A null or empty selection returns early, without touching storage or showing the toast.
        if (selectDraftIds == null || selectDraftIds.size() <= 0)
            return;

        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        // The store name must match the one built in query, so that deletion and listing work on
        // the same drafts.
        MMKV kv = MMKV.mmkvWithID(userInfo.getUid() + "-drafts");

        String[] allDeleteKeys = new String[selectDraftIds.size()];
        // Passing an array of exactly the set's size makes toArray fill it in place.
        // removeValuesForKeys needs a String array.
        selectDraftIds.toArray(allDeleteKeys);

        kv.removeValuesForKeys(allDeleteKeys);

        viewDelegate.loadHelper.showSuccessToast(getString(R.string.mine_draft_delete_success));

        viewDelegate.reset();

        query();
    }

    void query() {

        viewDelegate.showLoadView();

        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        MMKV kv = MMKV.mmkvWithID(userInfo.getUid() + "-drafts");

        String[] allKeys = kv.allKeys();
        List<PostDraft> postDrafts = new ArrayList<>();
        if (allKeys != null) {
            for (String key : allKeys) {
                // Each stored value must be JSON that Gson can map to PostDraft. A new Gson
                // instance is built for each key.
                PostDraft post = new Gson().fromJson(kv.decodeString(key), PostDraft.class);

                postDrafts.add(post);
            }
        }

        // The sort uses PostDraft's natural ordering through its compareTo.
        Collections.sort(postDrafts);

        viewDelegate.initDrafts(postDrafts);

        viewDelegate.hideLoadView();

        // The empty view is shown after the delegate has the list, so an empty store ends with the
        // empty state and a retry that runs query again.
        if (postDrafts.size() == 0)
            viewDelegate.showLoadEmpty(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    query();
                }
            });
    }
}
