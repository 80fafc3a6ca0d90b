/*
 * Binds each comment record to a row showing the commenter's name, the like count, a like icon, an
 * avatar and a styled text made of the comment body and its creation time. Taps on the like button
 * are passed to the adapter's child-click listener rather than handled here.
 */
package com.sysarel.appui.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.zhenyu.R;
import com.sysarel.appui.model.bean.CommentRecord;

import java.util.List;

public class WorksCommentAdapter extends BaseQuickAdapter<CommentRecord, BaseViewHolder> {

    public WorksCommentAdapter(List<CommentRecord> data) {
        super(R.layout.item_works_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentRecord item) {

        // The like count arrives as a string and is shown only after parsing, so "12" shows 12
        // while null or "abc" falls back to 0.
        int likeCount = 0;
        try {
            likeCount = Integer.parseInt(item.getLikeCount());
        } catch (NumberFormatException e) {
            // an unparsable count is shown as 0
        }
        // The content span puts the comment text in black, then a 6px gap, then the creation time
        // in a lighter colour at font size 10, all in one TextView.
        helper.setText(R.id.nickname, item.getCustomerName())
                .setText(R.id.numOfLiked, "" + likeCount);
        ((TextView) helper.getView(com.faceunity.R.id.content)).setText(new SpanUtils()
                        .append(item.getEvaluateCentext())
                        .setForegroundColor(getResColor(helper, R.color.text_black))
                        .appendSpace(6)
                        .append(item.getCreateTime())
                        .setForegroundColor(getResColor(helper, R.color.unCheakColor))
                        .setFontSize(10, true)
                        .create());

        helper.addOnClickListener(R.id.like_btn);

        // Any flag above 0 shows the filled liked icon; 0 or less shows the outline icon.
        helper.setImageResource(R.id.like_btn, item.getFlagLike() > 0 ? R.drawable.ic_comment_liked : R.drawable.ic_comment_like);
        ImageView v = helper.getView(R.id.head_image);
        // When there is no avatar URL, any pending Glide load on this recycled view is cleared
        // first, so an image requested for an earlier row cannot arrive later and replace the
        // default head.
        if (!TextUtils.isEmpty(item.getCustomerHead())) {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_head);
            Glide.with(v).load(item.getCustomerHead()).apply(options).into(v);
        } else {
            Glide.with(v).clear(v);
            v.setImageResource(R.mipmap.ic_head);
        }

    }

    /**
     * Turns a colour resource id into its colour value using the row view's context, because
     * SpanUtils takes a colour value, not a resource id.
     */
    private int getResColor(BaseViewHolder helper, int resId) {
        return ContextCompat.getColor(helper.itemView.getContext(), resId);
    }
}
