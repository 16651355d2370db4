/*
 * Saves a Base64-encoded image to the phone's album as a background task. save() builds the task
 * with the R.id.saveImage id and the caller as target, then hands it to TaskExecutor.
 * doInBackground decodes the image and writes it to the app's "album" cache folder. It then
 * registers the file with MediaStore and asks the media scanner to index it.
 */
package com.zenvevel.motorfans.logic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.InfoResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import library.common.App;
import library.common.framework.task.Task;
import library.common.framework.task.TaskExecutor;
import library.common.util.APKUtils;

public class SaveImageTask extends Task {
    String imageBase64;

    public static void save(Object target, String imageBase64) {
        SaveImageTask task = new SaveImageTask(R.id.saveImage, target);
        task.imageBase64 = imageBase64;
        TaskExecutor.getInstance().execute(task);
    }

    public SaveImageTask(int taskId, Object target) {
        super(taskId, target);
    }

    @Override
    public Object doInBackground() {
        InfoResult result = new InfoResult<String>();
        try {
            // Expects a prefix, a comma, then the payload, as in a data URI. Without a comma,
            // index 1 throws, and the exception is caught below.
            String base64Str = imageBase64.split(",")[1];
            byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
            // 需要写入SD卡
            Context context = App.getInstance().getApplicationContext();
            File dir = APKUtils.getDiskCacheDir(context, "album");
            // A random UUID with its dashes stripped gives a unique file name.
            String imgName = UUID.randomUUID().toString().replaceAll("-", "") + ".png";
            File file = new File(dir, imgName);
            try (FileOutputStream os = new FileOutputStream(file)) {
                os.write(bytes);
                os.flush();
            }
            // 需要更新相册
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), imgName, null);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            scanIntent.setData(uri);
            context.sendBroadcast(scanIntent);
            // Code "0" is set only after every step succeeds. Any exception leaves it unset, and
            // the result is still returned.
            result.setCode("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
