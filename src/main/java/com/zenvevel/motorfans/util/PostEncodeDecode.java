/*
 * Converts forum post markup (bracket tags such as [url], [img], [attach], [media] and {:n_n:}
 * expression codes) to and from a token form. In that form, links, images and videos become
 * placeholder tokens from Constants and their data go into parallel lists. replaceHtmlContent
 * fills photoList in the same order as the image tokens it leaves in the text. transForumData
 * reverses this by consuming photoList from the front, one entry per token. The remaining methods
 * strip tags to plain text, render expression codes as inline images, or pull ids out of URLs; all
 * state is held in precompiled static patterns.
 */
package com.zenvevel.motorfans.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import anet.channel.util.StringUtils;

import com.zenvevel.motorfans.api.bean.Attachment;
import com.zenvevel.motorfans.ui.common.VerticalImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.common.util.LogUtils;

public class PostEncodeDecode {
    /**
     * Strips formatting tags only. The "[i" branch excludes the characters m and g, so "[img]" is
     * not taken as an italic tag. The "[u" branch excludes r and l, which protects "[url]" in the
     * same way.
     */
    static Pattern firstPattern = Pattern.compile("(\\[color[^\\[\\]]*\\])|(\\[\\/color\\])|(\\[align[^\\[\\]]*\\])" +
            "|(\\[\\/align\\])|(\\[backcolor[^\\[\\]]*\\])|(\\[\\/backcolor\\])|(\\[size[^\\[\\]]*\\])|(\\[\\/size\\])" +
            "|(\\[table[^\\[\\]]*\\])|(\\[\\/table\\])|(\\[tr[^\\[\\]]*\\])|(\\[\\/tr\\])|(\\[td[^\\[\\]]*\\])|(\\[\\/td\\])" +
            "|(\\[b[^\\[\\]]*\\])|(\\[\\/b\\])|(\\[i[^\\[\\]mg]*\\])|(\\[\\/i\\])|(\\[u[^\\[\\]rl]*\\])|(\\[\\/u\\])|(\\[font[^\\[\\]]*\\])|(\\[\\/font\\])");

    static Pattern urlPattern = Pattern.compile("\\[url[^\\[\\]]*\\][^\\[\\]]+\\[\\/url\\]");

    //注意增加附件的  [attach][/attach]
    static Pattern imgPattern = Pattern.compile("(\\[img[^\\[\\]]*\\][^\\[\\]]+\\[\\/img\\])|(\\[attach[^\\[\\]]*\\][^\\[\\]]+\\[\\/attach\\])");
    /**
     * Matches an image token followed by a 【caption】 block. This lets replaceHtmlContent drop
     * captions it has already copied into photoList.
     */
    static Pattern imgDescPattern = Pattern.compile(Constants.ARTICLE_TOKEN + "[\\r\\n\\s]*【[^【】]*】");
    static Pattern audioPattern = Pattern.compile("(\\[audio[^\\[\\]]*\\][^\\[\\]]+\\[\\/audio\\])|(\\[wma[^\\[\\]]*\\][^\\[\\]]+\\[\\/wma\\])");
    static Pattern flashPattern = Pattern.compile("(\\[swf[^\\[\\]]*\\][^\\[\\]]+\\[\\/swf\\])|(\\[flash[^\\[\\]]*\\][^\\[\\]]+\\[\\/flash\\])");
    static Pattern videoPattern = Pattern.compile("\\[media[^\\[\\]]*\\][^\\[\\]]+\\[\\/media\\]");

    static Pattern attachPattern = Pattern.compile("\\[attach[^\\[\\]]*\\][^\\[\\]]+\\[\\/attach\\]");

    static Pattern youkuPatternSWF = Pattern.compile("sid\\/.+\\/v.swf");

    /**
     * Matches expression codes such as "{:2_15:}"; expressionImgPattern then pulls out "2_15" to
     * name the asset file.
     */
    static Pattern expressionPattern = Pattern.compile("\\{:[1|2|3]_[0-9]+:\\}");
    static Pattern expressionImgPattern = Pattern.compile("\\d_\\d*");

    static Pattern postPattern = Pattern.compile("(http:\\/\\/legacy-site\\.example\\/thread-\\d+-)|(http:\\/\\/www\\.forum-site\\.example\\/thread-\\d+-)|(http:\\/\\/www\\.second-site\\.example\\/thread-\\d+-)|" +
            "(http:\\/\\/legacy-site\\.example\\/viewthread\\.php\\?tid=\\d+)|(http:\\/\\/legacy-site\\.example\\/t_\\d+)|" +
            "(http:\\/\\/www\\.second-site\\.example\\/forum\\.php\\?mod=viewthread&tid=\\d+)|" +
            "(http:\\/\\/www\\.forum-site\\.example\\/forum\\.php\\?mod=viewthread&tid=\\d+)");
    static Pattern postIdPattern = Pattern.compile("\\d+");

    public static class UrlEntity implements Serializable {
        public String url;
        public String text;
    }

    /**
     * Returns true when nothing remains after removing all expression codes, which includes empty
     * input.
     */
    public static boolean isAllExpression(String text) {
        String tmp = text;
        Matcher m = expressionPattern.matcher(tmp);
        tmp = m.replaceAll("");
        return TextUtils.isEmpty(tmp);
    }

    /**
     * Each span covers the whole code, for example "{:2_15:}", and draws "expression/2_15.png"
     * from assets. If an asset is missing, the IOException is caught and that code is left as
     * text.
     */
    public static SpannableString formatTextPlainWithExpression(Context context, String text) {
        SpannableString spannableString = new SpannableString(text);

        Matcher exprMatcher = expressionPattern.matcher(text);
        //处理表情
        while (exprMatcher.find()) {
            String expression = exprMatcher.group();
            Matcher matcherExpr = expressionImgPattern.matcher(expression);
            if (matcherExpr.find()) {
                expression = matcherExpr.group();
                int start = exprMatcher.start();
                int end = exprMatcher.end();
                ImageSpan imageSpan = null;
                try (InputStream in = context.getResources().getAssets().open("expression/" + expression + ".png")) {
                    imageSpan = new VerticalImageSpan(context,
                            BitmapFactory.decodeStream(in));
                    spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return spannableString;
    }

    /**
     * 从url中提取帖子的id
     */
    public static String extractPostIdFromUrl(String url) {
        Matcher matcher = postPattern.matcher(url);
        if (matcher.find()) {
            String urlResult = matcher.group();
            Matcher postMatcher = postIdPattern.matcher(urlResult);
            if (postMatcher.find())
                return postMatcher.group();
            else
                return null;
        } else
            return null;
    }

    /**
     * Order matters: formatting tags go first, then links, images, caption blocks, audio, flash,
     * video, and finally leftover attachments. Each step works on the output of the one before it,
     * so every token written earlier is already in the text when flash and caption handling look
     * for it. All three lists are appended to in text order.
     */
    public static String replaceHtmlContent(String inputString, List<UrlEntity> photoList,
                                            List<UrlEntity> videoList, List<UrlEntity> urlList, List<Attachment> attachments) {
        LogUtils.d("原来的文本 >>> " + inputString);
        Matcher matcher = firstPattern.matcher(inputString);
        String returnString = matcher.replaceAll("");
        matcher = urlPattern.matcher(returnString);
        while (matcher.find()) {
            String group = matcher.group();
            UrlEntity entry = new UrlEntity();
            if (group.contains("[url=")) {
                String[] split = group.replace("[url=", "").replace("[/url]", "").split("]");
                entry.url = split[0];
                entry.text = split.length > 1 ? split[1] : null;
            } else {
                group = group.substring(group.indexOf("]") + 1).replace("[/url]", "");
                entry.url = group;
            }
            urlList.add(entry);
        }
        returnString = matcher.replaceAll(Constants.FORUM_TOKEN);

        // Copy of the attachments; each one referenced inline is removed from it, so only
        // unreferenced attachments are appended at the end.
        List<Attachment> allAttachs = new ArrayList<>();
        if (attachments != null) {
            allAttachs.addAll(attachments);
        }

        //图片
        matcher = imgPattern.matcher(returnString);
        while (matcher.find()) {
            UrlEntity entry = new UrlEntity();

            String group = matcher.group();
            if (group.startsWith("[img")) {
                String tmp = group;
                // The literal tag is escaped so it can be used as a regex prefix when looking for
                // a following 【caption】. Because the match is greedy, only the text between the
                // first 【 and the first 】 after it is kept.
                String descPattern = escapeExprSpecialWord(tmp);
                Pattern descRgx = Pattern.compile(descPattern + "[\\r\\n\\s]*【[\\s\\S]*】");
                Matcher descMatcher = descRgx.matcher(returnString);
                if (descMatcher.find()) {
                    tmp = descMatcher.group();
                    tmp = tmp.substring(tmp.indexOf("【") + 1, tmp.indexOf("】"));
                    entry.text = tmp;
                }
                //去[img][/img]
                group = group.substring(group.indexOf("]") + 1);
                group = group.replace("[/img]", "");
                entry.url = group;
            } else if (group.startsWith("[attach")) {
                group = group.substring(group.indexOf("]") + 1);
                // The aid is the text between the opening tag's "]" and the next "[". An entry is
                // added even when no attachment matches (url stays null), so photoList stays
                // aligned with the image tokens.
                String aid = group.substring(0, group.indexOf("["));
                if (attachments != null) {
                    for (Attachment attachment : attachments) {
                        if (aid.equals(attachment.getAid())) {
                            entry.url = attachment.getUrl();
                            allAttachs.remove(attachment);
                            break;
                        }
                    }
                }
            }
            photoList.add(entry);
        }

        // Both [img] and [attach] matches become ARTICLE_TOKEN, one token per photoList entry
        // added above.
        returnString = matcher.replaceAll(Constants.ARTICLE_TOKEN);

        matcher = imgDescPattern.matcher(returnString);
        returnString = matcher.replaceAll(Constants.ARTICLE_TOKEN);

        //音频
        matcher = audioPattern.matcher(returnString);

        returnString = matcher.replaceAll("");

        //flash动画
        matcher = flashPattern.matcher(returnString);
        while (matcher.find()) {
            UrlEntity entry = new UrlEntity();
            String group = matcher.group();
            //去[swf][/swf]或者[flash][/flash]
            group = group.substring(group.indexOf("]") + 1);
            group = group.substring(0, group.indexOf("["));
            entry.url = group;
            // Links are already tokens at this point, so the FORUM_TOKENs after this flash tag
            // equal the number of trailing urlList entries that come later in the text. For
            // example, with 3 links and 1 token after the tag, the flash entry is inserted at
            // index 2.
            urlList.add(urlList.size() - countToken(returnString.substring(matcher.end()), Constants.FORUM_TOKEN), entry);
        }
        // Flash URLs join urlList in text order among the links and share FORUM_TOKEN with them.
        returnString = matcher.replaceAll(Constants.FORUM_TOKEN);

        //视频
        matcher = videoPattern.matcher(returnString);
        while (matcher.find()) {
            UrlEntity entry = new UrlEntity();
            String group = matcher.group();
            if (group.contains("[media=")) {
                group = group.replace("[media=", "").replace("[/media]", "");

                String[] split = group.split("]");
                entry.text = split[0];
                entry.url = split.length > 1 ? split[1] : null;
            }
            videoList.add(entry);
        }

        returnString = matcher.replaceAll(Constants.VIDEO_TOKEN);

        // Each attachment not referenced inline gets a token appended to the text and a photoList
        // entry, which keeps the counts equal.
        for (Attachment attachment : allAttachs) {
            returnString += Constants.ARTICLE_TOKEN;
            UrlEntity entry = new UrlEntity();
            entry.url = attachment.getUrl();
            photoList.add(entry);
        }

        returnString = deleteNoUseTabLine(returnString);

        LogUtils.d("过滤后的文本 >>> " + returnString);

        return returnString;
    }

    /**
     * 转为纯文本，图片和附件以【图片】代替
     */

    public static String replaceToTextPlain(String inputString, List<Attachment> attachments) {
        // imgPattern also covers [attach] tags, so inline attachments become 【图片】 here.
        Matcher matcher = imgPattern.matcher(inputString);
        String returnString = matcher.replaceAll("【图片】");

        List<Attachment> allAttachs = new ArrayList<>();
        if (attachments != null) {
            allAttachs.addAll(attachments);
        }

        //先过滤文字中，已经插入的附件
        matcher = attachPattern.matcher(inputString);
        while (matcher.find()) {
            String group = matcher.group();
            group = group.substring(group.indexOf("]") + 1);
            String aid = group.substring(0, group.indexOf("["));
            if (attachments != null) {
                for (Attachment attachment : attachments) {
                    if (aid.equals(attachment.getAid())) {
                        allAttachs.remove(attachment);
                        break;
                    }
                }
            }

        }

        for (int x = 0; x < allAttachs.size(); x++) {
            returnString += "【图片】";
        }

        returnString = deleteNoUseTabLineInPlainText(returnString);

        return returnString;
    }


    /**
     * Removes every tag kind with no placeholder, so links, images, media and attachments
     * disappear along with their inner text.
     */
    public static String replaceToTextPlainWithoutTag(String inputString) {
        Matcher matcher = firstPattern.matcher(inputString);
        String returnString = matcher.replaceAll("");

        //链接
        matcher = urlPattern.matcher(returnString);
        returnString = matcher.replaceAll("");
        //图片
        matcher = imgPattern.matcher(returnString);
        returnString = matcher.replaceAll("");
        //音频
        matcher = audioPattern.matcher(returnString);
        returnString = matcher.replaceAll("");
        //flash动画
        matcher = flashPattern.matcher(returnString);
        returnString = matcher.replaceAll("");
        //视频
        matcher = videoPattern.matcher(returnString);
        returnString = matcher.replaceAll("");

        //附件
        matcher = attachPattern.matcher(returnString);
        returnString = matcher.replaceAll("");

        returnString = deleteNoUseTabLine(returnString);

        return returnString;
    }


    /**
     * Removes entries from the front of the caller's photoList as it fills tokens, so the list is
     * changed. Each token is first padded by blank lines. If there are fewer photos than tokens,
     * the remaining tokens are deleted with their padding. If there are more photos, the rest are
     * appended after the text.
     */
    public static String transForumData(String pubContent, List<UrlEntity> photoList) {
        if (photoList != null && photoList.size() > 0) {
            //先插入文章中
            if (pubContent.contains(Constants.ARTICLE_TOKEN)) {
                pubContent = pubContent.replaceAll(Constants.ARTICLE_TOKEN,
                        "\n\n" + Constants.ARTICLE_TOKEN + "\n\n");
                while (pubContent.contains(Constants.ARTICLE_TOKEN)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    UrlEntity entry = null;

                    if (photoList.size() > 0) entry = photoList.remove(0);

                    if (entry != null) {
                        stringBuilder.append("[img]");
                        stringBuilder.append(entry.url);
                        stringBuilder.append("[/img]");
                        if (entry.text != null && !TextUtils.isEmpty(entry.text.trim())) {
                            stringBuilder
                                    .append("\r\n[size=1][color=#808080]【")
                                    .append(entry.text.trim()).append("】[/color][/size]");
                        }
                        // quoteReplacement keeps any "$" or "\" in the URL or caption from being
                        // read as group references.
                        pubContent = pubContent.replaceFirst(Constants.ARTICLE_TOKEN, Matcher.quoteReplacement(stringBuilder.toString()));
                    } else {
                        break;
                    }
                }
                //去掉剩余的占位符及多余的换行
                pubContent = pubContent.replaceAll("\n\n" + Constants.ARTICLE_TOKEN + "\n\n", "")
                        .replaceAll(Constants.ARTICLE_TOKEN, "")
                        .replaceAll("\n\n\n\n\\[img]", "\n\n[img]");
            }
            //再插入末尾
            if (photoList.size() > 0) {
                for (int i = 0; i < photoList.size(); i++) {
                    UrlEntity entry = photoList.get(i);
                    StringBuilder stringBuilder = new StringBuilder();
                    if (entry != null) {
                        stringBuilder.append("\n\n");
                        stringBuilder.append("[img]");
                        stringBuilder.append(entry.url);
                        stringBuilder.append("[/img]");

                        if (entry.text != null && !TextUtils.isEmpty(entry.text.trim())) {
                            stringBuilder
                                    .append("\r\n[size=1][color=#808080]【")
                                    .append(entry.text.trim())
                                    .append("】[/color][/size]");
                        }
                        pubContent += stringBuilder.toString();
                    }
                }
            }
        }
        return pubContent;
    }

    public static String findYoukuId(String url) {
        Matcher youkuKuMatcher = youkuPatternSWF.matcher(url);
        if (youkuKuMatcher.find()) {
            // Skips the 4 characters of "sid/" and stops at "/v.swf", so "sid/abc/v.swf" yields
            // "abc"; returns null if nothing matches.
            return youkuKuMatcher.group().substring(4, youkuKuMatcher.group().indexOf("/v.swf"));
        } else return null;
    }

    //处理图片回显，删除过多的换行
    public static String deleteNoUseTabLine(String input) {
        // Removes runs of line breaks on either side of each image token so images do not add
        // blank lines; the result is also trimmed.
        input = input.replaceAll("[\\n]+" + Constants.ARTICLE_TOKEN, Constants.ARTICLE_TOKEN)
                .replaceAll("[\\r\\n]+" + Constants.ARTICLE_TOKEN, Constants.ARTICLE_TOKEN)
                .replaceAll(Constants.ARTICLE_TOKEN + "[\\n]+", Constants.ARTICLE_TOKEN)
                .replaceAll(Constants.ARTICLE_TOKEN + "[\\r\\n]+", Constants.ARTICLE_TOKEN);
        return input.trim();
    }

    //处理纯文本回显，删除过多的换行
    public static String deleteNoUseTabLineInPlainText(String input) {
        // Same cleanup as deleteNoUseTabLine, applied to the 【图片】 marker.
        input = input.replaceAll("[\\n]+【图片】", "【图片】")
                .replaceAll("[\\r\\n]+【图片】", "【图片】")
                .replaceAll("【图片】[\\n]+", "【图片】")
                .replaceAll("【图片】[\\r\\n]+", "【图片】");
        return input.trim();
    }

    private static int countToken(String text, String token) {
        int count = 0;
        // Counts non-overlapping occurrences by resuming the search just past each match.
        for (int i = text.indexOf(token); i >= 0; i = text.indexOf(token, i + token.length())) {
            count++;
        }
        return count;
    }

    /**
     * 转义正则特殊字符 （$()*+.[]?\^{}|）
     */
    public static String escapeExprSpecialWord(String keyword) {
        // Blank input is returned unchanged.
        if (StringUtils.isNotBlank(keyword)) {
            // The backslash is listed first so that backslashes added for later characters are not
            // escaped again. For example, "[img]a.jpg" becomes "\[img\]a\.jpg".
            String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String key : fbsArr) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\" + key);
                }
            }
        }
        return keyword;
    }
}
