/*
 * Contract for app-level hooks: token access, app start, foreground and background changes, and
 * expired-token handling.
 */
package com.zenvevel.motorfans.base.service;

import android.app.Activity;

public interface AppService {
    String getToken();

    void startApp(Activity activity);

    void enterForeground();

    void enterBackground();

    void tokenExpired(Activity activity);
}
