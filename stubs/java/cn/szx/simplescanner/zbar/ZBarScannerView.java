package cn.szx.simplescanner.zbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for simplescanner's ZBarScannerView: there is no camera here, so this is a plain view
 * showing the view finder over a black preview. While the camera is "started" and a frame is
 * wanted, the code that the system property motorfans.scanner.contents names (none when it is
 * unset or empty) is decoded and handed to the ResultHandler, once per startCamera or
 * getOneMoreFrame.
 */
public class ZBarScannerView extends FrameLayout {

    static final String CONTENTS_PROPERTY = "motorfans.scanner.contents";

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final ResultHandler resultHandler;
    private boolean previewing;

    private final Runnable decodeFrame = new Runnable() {
        @Override
        public void run() {
            String contents = System.getProperty(CONTENTS_PROPERTY);
            if (previewing && contents != null && contents.length() > 0) {
                resultHandler.handleResult(new Result(contents));
            }
        }
    };

    public ZBarScannerView(Context context, View viewFinderView, ResultHandler resultHandler) {
        super(context);
        this.resultHandler = resultHandler;
        setBackgroundColor(Color.BLACK);
        addView(viewFinderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startCamera() {
        previewing = true;
        getOneMoreFrame();
    }

    public void stopCamera() {
        previewing = false;
        removeCallbacks(decodeFrame);
    }

    public void getOneMoreFrame() {
        removeCallbacks(decodeFrame);
        if (previewing) {
            post(decodeFrame);
        }
    }
}
