/*
 * Shows a dialog the user cannot cancel, holding a privacy statement read from an app asset, with
 * the agreement and privacy-policy titles inside it made clickable. onCreateView loads the text
 * through getPrivacyStatement and attaches a ClickableSpan to each title it finds. It also wires
 * the button that stores true under "isReadPrivacyPolicyAndAgreement" in the default MMKV instance
 * and then dismisses. onStart sizes the window once the dialog exists.
 */
package com.zenvevel.motorfans.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.setting.agreement_and_privacy.LocalTextActivity;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.io.InputStream;

public class PrivacyPolicyDialog extends DialogFragment {
    public static PrivacyPolicyDialog newInstance() {
        Bundle args = new Bundle();

        PrivacyPolicyDialog fragment = new PrivacyPolicyDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && getActivity() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 75% of the display width and the height wraps the content; on a screen
            // 1080 pixels wide this gives (int)(1080 * 0.75) = 810 pixels.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With cancel disabled, back presses and outside taps do not close the dialog, so the
        // button below is the only way out and the only place the flag is written.
        setCancelable(false);

        View view = inflater.inflate(R.layout.dialog_privacy_policy, container, false);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String privacyStatement = getPrivacyStatement();
        builder.append(privacyStatement);
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (getActivity() != null) {
                    // Both spans open LocalTextActivity and differ only in the title and asset
                    // file name extras; the getActivity check skips the click once the fragment is
                    // detached.
                    Intent intent = new Intent(getActivity(), LocalTextActivity.class);
                    intent.putExtra("local_text_title", "用户协议");
                    intent.putExtra("local_text_file_name", "agreement");
                    getActivity().startActivity(intent);

                }
            }
        };
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), LocalTextActivity.class);
                    intent.putExtra("local_text_title", "隐私政策");
                    intent.putExtra("local_text_file_name", "privacy_policy");
                    getActivity().startActivity(intent);
                }
            }
        };
        String agreement = "《用户协议》";
        // indexOf finds only the first occurrence, and a span is set only for a positive index: a
        // title that is absent (-1) or at index 0 stays plain text.
        int agreementIndex = privacyStatement.indexOf(agreement);
        if (agreementIndex > 0) {
            // INCLUSIVE_EXCLUSIVE covers exactly the title characters; for example, a
            // six-character title found at index 20 is spanned from 20 up to, but not including,
            // 26.
            builder.setSpan(agreementSpan, agreementIndex, agreementIndex + agreement.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        String privacyPolicy = "《隐私政策》";
        int privacyIndex = privacyStatement.indexOf(privacyPolicy);
        if (privacyIndex > 0) {
            builder.setSpan(privacyPolicySpan, privacyIndex, privacyIndex + privacyPolicy.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        final TextView mTvContent = view.findViewById(R.id.mTvContent);
        mTvContent.setText(builder);
        // A transparent highlight stops the TextView from drawing a colored background behind a
        // link while it is pressed.
        mTvContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the TextView does not pass touches on to ClickableSpan, so
        // neither link would respond.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

        TextView mTvIKnow = view.findViewById(R.id.mTvIKnow);
        final MMKV kv = MMKV.defaultMMKV();
        mTvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kv.encode("isReadPrivacyPolicyAndAgreement", true);
                dismiss();
            }
        });
        return view;
    }

    /**
     * Reads the whole "privacy_policy_and_agreement" asset into a buffer sized by available() and
     * decodes it with the platform default charset. If opening or reading throws, the preset
     * failure message is returned instead. The stream is closed in finally whenever it was opened.
     */
    private String getPrivacyStatement() {
        String content = "隐私政策和用户条款加载失败!";
        InputStream is = null;
        try {
            is = getResources().getAssets().open("privacy_policy_and_agreement");
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            content = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }
}
