/*
 * Builds Baidu map scale animations from a list of scale factors, optionally setting duration, a
 * restart repeat mode and a listener.
 */
package com.zenvevel.motorfans.util;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.ScaleAnimation;

public class SosAnimationUtils {

  public static Animation getScaleAnimation(long duration, boolean isRepeat, Animation.AnimationListener animationListener, float... from) {
    ScaleAnimation mScale = new ScaleAnimation(from);
    mScale.setDuration(duration);
    if (isRepeat) {
      mScale.setRepeatMode(Animation.RepeatMode.RESTART);
    }
    mScale.setAnimationListener(animationListener);
    return mScale;
  }

  /**
   * Only the scale factors are set; everything else keeps the library defaults.
   */
  public static Animation getScaleAnimation(float... from) {
    return new ScaleAnimation(from);
  }

}
