/*
 * Handles a tapped push notification: parses the message body, opens the linked page inside the
 * app, marks the notice as opened, and closes.
 */
package com.zenvevel.motorfans;

import android.content.Intent;
import android.os.Bundle;

import com.zenvevel.motorfans.logic.PushLogic;
import com.zenvevel.motorfans.logic.po.PushContent;
import com.zenvevel.motorfans.util.SchemeUtils;
import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;

public class PushActivity extends UmengNotifyClickActivity {


    PushLogic pushLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pushLogic =new PushLogic(null);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        // The body extra is JSON mapped onto PushContent; without an extra block, nothing is
        // opened or marked.
        String body = intent.getStringExtra("body");
        //实现自己的业务逻辑后，可以按自己需要实现页面的跳转
        PushContent pushContent =new Gson().fromJson(body, PushContent.class);
        if(pushContent.getExtra()!=null) {
            String schema = pushContent.getExtra().getUrl();
            SchemeUtils.goInner(this, schema, true);
            pushLogic.updateOpenFlag(pushContent.getExtra().getNoticeId());
        }
        // Runs whether or not an extra was present, so this activity never stays on screen.
        finish();
    }
}
