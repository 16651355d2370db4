package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for Luban's OnCompressListener: for each image, onStart before it is handled, then
 * onSuccess with the resulting file or onError. All calls come on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
