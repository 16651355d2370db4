package com.zenvevel.motorfans.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zenvevel.motorfans.api.bean.Attachment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class PostEncodeDecodeTest {

    static Attachment attachment(String aid) {
        return new Gson().fromJson("{\"aid\":\"" + aid + "\",\"url\":\"http://img.example.invalid/" + aid + ".jpg\"}", Attachment.class);
    }

    /** List text: an attachment placed in the text shows once, one left out follows at the end. */
    @Test
    public void plainTextCountsEachAttachmentOnce() {
        assertEquals("看【图片】好【图片】", PostEncodeDecode.replaceToTextPlain("看[attach]1[/attach]\n好",
                Arrays.asList(attachment("1"), attachment("2"))));
    }

    /** Publishing: a photo caption goes into the post as typed, a dollar sign included. */
    @Test
    public void publishedCaptionKeepsItsText() {
        PostEncodeDecode.UrlEntity photo = new PostEncodeDecode.UrlEntity();
        photo.url = "http://img.example.invalid/1.jpg";
        photo.text = "油费$5";
        String post = PostEncodeDecode.transForumData("路上" + Constants.ARTICLE_TOKEN, new ArrayList<>(Arrays.asList(photo)));
        assertTrue(post, post.contains("[img]http://img.example.invalid/1.jpg[/img]") && post.contains("【油费$5】"));
    }
}
