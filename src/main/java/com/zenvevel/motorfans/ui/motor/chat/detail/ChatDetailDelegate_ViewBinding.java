/*
 * Binds a ChatDetailDelegate's view fields to the views found under a root view, and clears them
 * again later. The constructor looks up each id under source and assigns the result to the
 * matching field on the target. unbind undoes this by setting every one of those fields back to
 * null. The binding holds the target only from construction until the first unbind call, so unbind
 * may run at most once per instance.
 */
package com.zenvevel.motorfans.ui.motor.chat.detail;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvevel.motorfans.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class ChatDetailDelegate_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind. unbind treats null here as proof of an earlier
   * call and throws.
   */
  private ChatDetailDelegate target;

  /**
   * Every lookup is required. Under ButterKnife's Utils, an id missing from source, or a view of
   * the wrong class, raises an exception whose message names the quoted field. So the layout
   * behind source must contain every id below.
   */
  public ChatDetailDelegate_ViewBinding(ChatDetailDelegate target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Lookups with no class argument keep the plain View type, so the only check is that the id
    // exists.
    target.loadView = Utils.findRequiredView(source, R.id.load_view, "field 'loadView'");
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.ivMotor = Utils.findRequiredViewAsType(source, R.id.iv_motor, "field 'ivMotor'", ImageView.class);
    // The field name and the id differ here (tvMotorName comes from tv_name). The description
    // string uses the field name, so an error message points at tvMotorName.
    target.tvMotorName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvMotorName'", TextView.class);
    target.tvMotorPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvMotorPrice'", TextView.class);
    target.vPost = Utils.findRequiredView(source, R.id.v_Post, "field 'vPost'");
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_userHead, "field 'ivUserHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tv_postTime, "field 'tvPostTime'", TextView.class);
    target.postDisplayView = Utils.findRequiredView(source, R.id.postDisplayView, "field 'postDisplayView'");
    target.vBanner = Utils.findRequiredView(source, R.id.v_banner, "field 'vBanner'");
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.groupDots = Utils.findRequiredViewAsType(source, R.id.group_dots, "field 'groupDots'", LinearLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.vHidden = Utils.findRequiredView(source, R.id.v_hidden, "field 'vHidden'");
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_commentCount, "field 'tvCommentCount'", TextView.class);
    target.tvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_replyCount, "field 'tvReplyCount'", TextView.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.vNoComment = Utils.findRequiredView(source, R.id.v_noComment, "field 'vNoComment'");
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'ivFavorite'", ImageView.class);
    target.tvFavoriteCount = Utils.findRequiredViewAsType(source, R.id.tv_favoriteCount, "field 'tvFavoriteCount'", TextView.class);
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    target.tvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tv_praiseCount, "field 'tvPraiseCount'", TextView.class);
    target.vLike = Utils.findRequiredView(source, R.id.v_like, "field 'vLike'");
    target.vMoreLike = Utils.findRequiredView(source, R.id.v_more_like, "field 'vMoreLike'");
    target.groupLikePerson = Utils.findRequiredViewAsType(source, R.id.group_like_person, "field 'groupLikePerson'", LinearLayout.class);
    target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
    target.vBackToTop = Utils.findRequiredView(source, R.id.v_backToTop, "field 'vBackToTop'");
    target.lottieView = Utils.findRequiredViewAsType(source, R.id.lottieView, "field 'lottieView'", LottieAnimationView.class);
    target.rlReport = Utils.findRequiredView(source, R.id.rl_report, "field 'rlReport'");
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so its fields can still be cleared after this.target
    // is nulled. Clearing this.target before the fields makes a second unbind throw rather than
    // run again.
    ChatDetailDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the delegate's references to the old view tree. Every field
    // assigned in the constructor is cleared here, so any new binding added above needs a matching
    // line below.
    target.refreshLayout = null;
    target.loadView = null;
    target.appBar = null;
    target.ivMotor = null;
    target.tvMotorName = null;
    target.tvMotorPrice = null;
    target.vPost = null;
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvPostTime = null;
    target.postDisplayView = null;
    target.vBanner = null;
    target.banner = null;
    target.groupDots = null;
    target.tvMessage = null;
    target.vHidden = null;
    target.tvCommentCount = null;
    target.tvReplyCount = null;
    target.tvPage = null;
    target.rv = null;
    target.vNoComment = null;
    target.ivFavorite = null;
    target.tvFavoriteCount = null;
    target.ivPraise = null;
    target.tvPraiseCount = null;
    target.vLike = null;
    target.vMoreLike = null;
    target.groupLikePerson = null;
    target.vBottom = null;
    target.vBackToTop = null;
    target.lottieView = null;
    target.rlReport = null;
  }
}
