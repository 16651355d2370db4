/*
 * Shows users from a search in a list, each row with a round avatar and the username. Every
 * keyword match in the name is colored. setKeywords must be called before rows are bound, because
 * binding uses the stored keyword's length to work out where each colored span ends.
 */
package com.zenvevel.motorfans.ui.home.search.result.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.util.SearchKeywordsUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class UserResultAdapter extends CommonAdapter<UserInfo> {

    String keywords;

    public UserResultAdapter(Context context, List<UserInfo> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    public void setKeywords(String key) {
        keywords = new String(key);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserInfo userInfo = getItem(position);

        // The same default head drawable is passed for both fallback arguments, so a missing or
        // failed avatar looks the same.
        ImageUtils.displayCircleHead(mContext, userInfo.getImg(), (ImageView) holder.findViewById(R.id.iv_head), R.drawable.default_motor_head, R.drawable.default_motor_head);

        //需要标红的内容
        String userName = userInfo.getUsername();
        // Each returned index is taken as the start of one keyword match in the username.
        List<Integer> indexArray = SearchKeywordsUtils.search(userName, keywords);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(userName);
        for (Integer idx : indexArray) {
            // Each span runs from the index for the keyword's length. For example, if "tor" is
            // found at 2 in "motorfan", characters 2 to 5 are colored. EXCLUSIVE_EXCLUSIVE keeps
            // text added at a span's edges uncolored.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.c_fd5729)), idx, idx + keywords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        TextView tvName = holder.findViewById(R.id.tv_name);
        tvName.setText(spannableStringBuilder);
    }

}
