/*
 * Connects each of the 31 view fields of PostDetailDelegate to the view with the matching id under
 * a source view, and later clears them. The constructor runs one required lookup per field. Each
 * lookup fails with the field's description string when the id is missing or the view is of
 * another type. unbind must follow exactly one construction: it drops its target and then nulls
 * every field it set.
 */
package com.zenvevel.motorfans.ui.forum.post.post.view;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.forum.post.post.widget.PostDisplayView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Keeps the delegate until unbind; a null target marks the bindings as cleared.
 */
public class PostDetailDelegate_ViewBinding implements Unbinder {
  private PostDetailDelegate target;

  /**
   * The source is the root view that contains every id; the typed lookups cast each view to its
   * field's class.
   */
  public PostDetailDelegate_ViewBinding(PostDetailDelegate target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredView(source, R.id.v_title, "field 'vTitle'");
    target.tvForumName = Utils.findRequiredViewAsType(source, R.id.tv_forumName, "field 'tvForumName'", TextView.class);
    target.ivForumName = Utils.findRequiredView(source, R.id.iv_forumName, "field 'ivForumName'");
    target.vAuthor = Utils.findRequiredView(source, R.id.v_author, "field 'vAuthor'");
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.vMore = Utils.findRequiredView(source, R.id.v_more, "field 'vMore'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadView = Utils.findRequiredView(source, R.id.load_view, "field 'loadView'");
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.vPinLine = Utils.findRequiredView(source, R.id.v_pinLine, "field 'vPinLine'");
    target.vPage = Utils.findRequiredView(source, R.id.v_page, "field 'vPage'");
    target.vPost = Utils.findRequiredView(source, R.id.v_Post, "field 'vPost'");
    target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_postTitle, "field 'tvPostTitle'", TextView.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_userHead, "field 'ivUserHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tv_postTime, "field 'tvPostTime'", TextView.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_viewCount, "field 'tvViewCount'", TextView.class);
    target.postDisplayView = Utils.findRequiredViewAsType(source, R.id.postDisplayView, "field 'postDisplayView'", PostDisplayView.class);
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
    target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
    target.vBackToTop = Utils.findRequiredView(source, R.id.v_backToTop, "field 'vBackToTop'");
    target.lottieView = Utils.findRequiredViewAsType(source, R.id.lottieView, "field 'lottieView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    PostDetailDelegate target = this.target;
    // A second unbind call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even a partial run leaves the binding marked as
    // used.
    this.target = null;

    // Every field set in the constructor is nulled here, so the delegate keeps no views after
    // unbinding.
    target.vTitle = null;
    target.tvForumName = null;
    target.ivForumName = null;
    target.vAuthor = null;
    target.tvAuthor = null;
    target.vMore = null;
    target.refreshLayout = null;
    target.loadView = null;
    target.appBar = null;
    target.vPinLine = null;
    target.vPage = null;
    target.vPost = null;
    target.tvPostTitle = null;
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvPostTime = null;
    target.tvViewCount = null;
    target.postDisplayView = null;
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
    target.vBottom = null;
    target.vBackToTop = null;
    target.lottieView = null;
  }
}
