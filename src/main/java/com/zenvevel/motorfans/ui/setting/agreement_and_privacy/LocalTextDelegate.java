/*
 * Shows a titled page of plain text loaded from an app asset. The title and the asset file name
 * both come from the starting intent. Any failure to read the file leaves a fallback message in
 * the text view. The back button finishes the activity.
 */
package com.zenvevel.motorfans.ui.setting.agreement_and_privacy;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

import java.io.IOException;
import java.io.InputStream;

public class LocalTextDelegate extends CommonTitleBarDelegate {


    @BindView(R.id.mTvContainer)
    TextView mTvContainer;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_loacl_text;
    }

    @Override
    public void initWidget(Intent transmit) {
        super.initWidget(transmit);

        // Both extras may be absent. A null title gives an empty title and a fallback message that
        // begins with "null".
        String title = transmit.getStringExtra("local_text_title");
        setTitle(title);
        setLeftListener(v -> getActivity().finish());

        String fileName = transmit.getStringExtra("local_text_file_name");
        // The fallback is the title followed by a fixed failure suffix. It is used only when
        // opening or reading the asset throws.
        String text=getTextFromFile( title+"加载失败",fileName);

        mTvContainer.setText(text);

        // Lets the TextView scroll its own content when the text is longer than the view.
        mTvContainer.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    /**
     * An empty or null name returns a fixed message, not defaultText. Otherwise the whole asset is
     * read into one buffer sized by available() and decoded with the platform default charset. The
     * stream is closed in finally whether or not reading failed.
     */
    private String getTextFromFile(String defaultText, String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            return "file name is null";
        }
        InputStream is=null;
        String readText = defaultText;
        try {
            is = getResources().getAssets().open(fileName);
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            readText = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (is != null) {
                    is.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return readText;
    }
}
