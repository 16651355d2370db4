/*
 * Paints a two-layer background behind the layout's children: a full white rectangle, then a
 * rectangle filled with a horizontal two-color gradient that covers the top part. onSizeChanged
 * works out the band's height from the view height and the logoRadius dimension, then rebuilds the
 * path and the shader. dispatchDraw paints both layers before the children.
 */
package com.zenvevel.motorfans.ui.forum.forum.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenvevel.motorfans.R;

public class ForumHomeHead extends FrameLayout {

    Context context;
    Paint whitePaint;
    Paint bluePaint;
    Path bluePath;
    int width;
    int height;
    int forumRectHeight,logoRadius;
    int blueWhiteHeight;

    public ForumHomeHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Resources resources = context.getResources();
        logoRadius = resources.getDimensionPixelSize(R.dimen.dp_33);
        whitePaint=new Paint();
        whitePaint.setColor(ContextCompat.getColor(context, R.color.c_ffffff));
        whitePaint.setStyle(Paint.Style.FILL);
        bluePaint=new Paint();
        bluePaint.setStyle(Paint.Style.FILL);
        bluePath=new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width=getMeasuredWidth();
        height=getMeasuredHeight();
        forumRectHeight=height-logoRadius;
        // Example: a height of 300 px and a logoRadius of 66 px give forumRectHeight 234 and
        // blueWhiteHeight 66 + 117 = 183, so the gradient covers the top 183 px.
        blueWhiteHeight=logoRadius+ (int) (forumRectHeight/2f);

        // The path is reset first because this runs on every size change; without the reset, the
        // old rectangle would stay in the path.
        bluePath.reset();
        bluePath.moveTo(0f,0f);
        bluePath.lineTo(0,blueWhiteHeight);
        bluePath.lineTo(width,blueWhiteHeight);
        bluePath.lineTo(width,0f);
        bluePath.close();
        LinearGradient lg = new LinearGradient(0, 0, width, 0, ContextCompat.getColor(context, R.color.c_48B6FF), ContextCompat.getColor(context, R.color.c_2873FF), Shader.TileMode.REPEAT);
        bluePaint.setShader(lg);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Painting here rather than in onDraw keeps the background drawn even though a FrameLayout
        // skips onDraw by default; super is called last so the children sit on top.
        canvas.drawRect(0,0,width,height,whitePaint);
        canvas.drawPath(bluePath,bluePaint);
        super.dispatchDraw(canvas);
    }
}
