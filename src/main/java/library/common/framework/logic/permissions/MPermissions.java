/*
 * Asks for Android runtime permissions for an activity or fragment by adding a one-off headless
 * RequestFragment that holds the permissions, purpose text, denial flag and callback. The fragment
 * asks in onCreate and sums up the grant results in onRequestPermissionsResult. It then reports to
 * the callback once, may show a dialog pointing to the app's settings, and removes itself. request
 * adds no fragment when there is no context or when everything is already granted.
 */
package library.common.framework.logic.permissions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission requests through a headless fragment, so the host needs not forward
 * onRequestPermissionsResult.
 */
public class MPermissions {

    /**
     * Each call to request adds a new RequestFragment under this tag rather than replacing one, so
     * several pending requests can share it.
     */
    private static final String FRAGMENT_TAG = "library.common.MPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;
    private final boolean showDeniedInfo;

    public MPermissions(FragmentActivity activity) {
        this(activity, true);
    }

    public MPermissions(FragmentActivity activity, boolean showDeniedInfo) {
        this.activity = activity;
        // With no fragment, request uses the activity's support FragmentManager.
        this.fragment = null;
        this.showDeniedInfo = showDeniedInfo;
    }

    public MPermissions(Fragment fragment) {
        // getActivity() is null while the fragment is detached; request then uses
        // fragment.getContext() and reports a denial if that is null too.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.showDeniedInfo = true;
    }

    /**
     * Calls onGranted at once when every permission is already granted; otherwise asks for them
     * and calls onGranted or onDenied on the main thread. A denial with showDeniedInfo explains
     * purposeText and offers the app settings.
     */
    public void request(String purposeText, String[] permissions, PermissionsCallback callback) {
        Context context = activity != null ? activity : fragment.getContext();
        // A host with no context cannot ask, so the request counts as denied.
        if (context == null) {
            if (callback != null) {
                callback.onDenied();
            }
            return;
        }
        // Below API 23 this is always true, so older devices never add the fragment.
        if (hasAllPermissionsGranted(context, permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // A child fragment manager ties the request fragment to the host fragment's lifecycle.
        FragmentManager fm = fragment != null ? fragment.getChildFragmentManager()
                : activity.getSupportFragmentManager();
        RequestFragment requestFragment = new RequestFragment();
        requestFragment.permissions = permissions;
        requestFragment.purposeText = purposeText;
        requestFragment.showDeniedInfo = showDeniedInfo;
        requestFragment.callback = callback;
        // Allowing state loss keeps a request made after onSaveInstanceState from throwing. The
        // fields set above are not saved, and onCreate detects this after recreation.
        fm.beginTransaction().add(requestFragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static boolean hasAllPermissionsGranted(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty array counts as all granted, since the loop never runs.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface PermissionsCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Headless fragment carrying one request. It removes itself once answered.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Matched in onRequestPermissionsResult, so results for other request codes are ignored.
         */
        private static final int REQUEST_CODE = 0x4d50;

        /**
         * Set directly by request rather than through arguments, so they are null when the system
         * recreates the fragment.
         */
        String[] permissions;
        String purposeText;
        boolean showDeniedInfo;
        PermissionsCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null || permissions == null) {
                // Recreated by the system without its request.
                removeSelf();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty grantResults counts as a denial. Otherwise every entry must be granted, so
            // {GRANTED, DENIED} gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // The callback is cleared before it runs, so a repeated result cannot report twice.
            PermissionsCallback cb = callback;
            callback = null;
            if (granted) {
                if (cb != null) {
                    cb.onGranted();
                }
            } else {
                // The dialog needs an attached activity, but the callback still gets onDenied
                // without one.
                if (showDeniedInfo && getActivity() != null) {
                    showDeniedDialog(getActivity(), purposeText);
                }
                if (cb != null) {
                    cb.onDenied();
                }
            }
            removeSelf();
        }

        private void removeSelf() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        private static void showDeniedDialog(final FragmentActivity activity, String purposeText) {
            new AlertDialog.Builder(activity)
                    .setTitle("权限申请")
                    .setMessage("需要以下权限：" + purposeText
                            + "。请在设置中开启。")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in the system settings, where its
                            // permissions can be switched on.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    })
                    .show();
        }
    }
}
