// Stand-in for TUIKit's chat input bar: a voice button, a text box and a send button that hands the
// typed text on.
package com.tencent.qcloud.uikit.business.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatInputView extends LinearLayout {

    public interface OnSendListener {
        void onSend(String text);
    }

    public View vVoice;
    private final EditText input;
    private OnSendListener sendListener;

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // This voice view has no click handler, so tapping it records nothing, unlike TUIKit's
        // input bar, where the voice button switches to recording a voice message.
        TextView voice = new TextView(context);
        voice.setText("语音");
        vVoice = voice;
        addView(vVoice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView send = new TextView(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (sendListener != null && !TextUtils.isEmpty(text.trim())) {
                    sendListener.onSend(text);
                }
            }
        });
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSendListener(OnSendListener listener) {
        this.sendListener = listener;
    }

    public void clearInput() {
        input.setText(null);
    }
}
