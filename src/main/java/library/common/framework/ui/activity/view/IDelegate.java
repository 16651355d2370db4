package library.common.framework.ui.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The view side of a screen, driven by its presenter (activity, fragment or dialog).
 */
public interface IDelegate {

    /**
     * Builds and binds the views for a host: an activity (fragment null) or a fragment of it.
     */
    void create(LayoutInflater inflater, Activity activity, Fragment fragment);

    View getRootView();

    void initWidget();

    void initWidget(Intent intent);

    void initWidget(Bundle bundle);

    void onShow();

    void onHide();

    void onDestroy();
}
