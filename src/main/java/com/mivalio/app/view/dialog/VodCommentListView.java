/*
 * A custom view shows a post's comment list, for use inside a dialog, and lets the user post
 * comments, reply and like. setCommentData stores the post id, listener and dialog, then asks
 * VodCommentPresenter for page one. The presenter answers through onGetPostsCommentList, which
 * fills mList, the list the adapter displays. Tapping a comment or reply stores its id in
 * mCommentId, so the next text sent from CommentWindow becomes a reply instead of a new comment.
 * onAddPostsComment clears that choice and reloads page one.
 */
package com.mivalio.app.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.dialog.adapter.VodCommentAdapter;
import com.base.lib.model.CommentListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivalio.app.R;
import com.mivalio.app.presenter.VodCommentPresenter;
import com.mivalio.app.presenter.view.VodCommentIView;
import com.mivalio.app.view.activity.home.HomeHisActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class VodCommentListView extends BaseView implements VodCommentIView {
    /**
     * Page number is 1-based and sent to the presenter as a string. A result for page 1 replaces
     * mList, while results for other pages are appended.
     */
    private int page = 1;
    private TextView mCommentTitle;
    private RecyclerView mCommentList;
    private TextView mCommentInput;
    private ImageView mCommentExpression;
    private CommentWindow commentWindow;
    private ArrayList<CommentListEntity> mList;
    private VodCommentAdapter mVodCommentAdapter;
    private VodCommentPresenter mPresenter;
    private CustomDialog mCustomDialog;
    /**
     * An empty mCommentId means the next submission is a new comment on mPostId; a non-empty one
     * names the comment or reply being answered.
     */
    private String mPostId = "", mCommentId = "";
    private VodCommentListener mListener;

    public VodCommentListView(@NonNull Context context) {
        super(context);
    }

    public VodCommentListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VodCommentListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.layout_vod_comment_list;
    }

    @Override
    protected void initView(View inflate) {
        // The presenter reports back to this view through setIView. The cast on the next line
        // requires the hosting context to be an RxAppCompatActivity; any other context throws
        // ClassCastException.
        mPresenter = new VodCommentPresenter();
        mPresenter.setIView(this);
        mPresenter.mRxActivity = (RxAppCompatActivity) mContext;
        mCommentTitle = inflate.findViewById(R.id.comment_title);
        mCommentList = inflate.findViewById(R.id.comment_list);
        mCommentInput = inflate.findViewById(R.id.comment_input);
        mCommentExpression = inflate.findViewById(R.id.comment_expression);
        commentWindow = new CommentWindow();
        mList = new ArrayList<>();
        // The layout manager is set before the adapter, which is built around the same mList
        // instance that later callbacks change in place.
        configRecyclerView(mCommentList, new LinearLayoutManager(mContext));
        mVodCommentAdapter = new VodCommentAdapter(mList);
        mCommentList.setAdapter(mVodCommentAdapter);
    }

    @Override
    protected void initEvent(View inflate) {
        mCommentInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup editor needs an Activity, so this view must sit in an activity
                // context. The choice between add and reply is made when the text comes back, not
                // when the popup opens.
                commentWindow.liveCommentEdit((Activity) mContext, mCommentInput, new CommentWindow.liveCommentResult() {
                    @Override
                    public void onResult(boolean isSuccess, String comment) {
                        // No selected comment means a new comment on the post, otherwise a reply
                        if (TextUtils.isEmpty(mCommentId)) {
                            mPresenter.addPostsComment(true, mPostId, comment);
                        } else {
                            mPresenter.replyPostsComment(true, mCommentId, comment);
                        }
                    }
                });
            }
        });
        mVodCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.reply_show:
                        // Toggles whether this comment's replies are expanded, then redraws the
                        // whole list so the adapter picks up the new open state.
                        mList.get(position).setOpen(!mList.get(position).isOpen());
                        mVodCommentAdapter.notifyDataSetChanged();
                        break;
                    case R.id.user_avatar:
                    case R.id.user_name:
                        // Opens the author's profile screen, passing the comment's user id under
                        // the "userId" extra.
                        mContext.startActivity(new Intent(mContext,HomeHisActivity.class).putExtra("userId",mList.get(position).getUser_id()));
                        break;
                    case R.id.comment_root:
                        // Marks this comment as the reply target. The hint is updated on the
                        // inline input and, if present, on the popup window, so both show whom the
                        // reply goes to.
                        mCommentId = mList.get(position).getId();
                        mCommentInput.setHint("回复 " + mList.get(position).getName() + ":");
                        if (commentWindow != null) {
                            commentWindow.setHint("回复 " + mList.get(position).getName() + ":");
                        }
                        break;
                    case R.id.comment_like:
                        // Sends a like for the tapped top-level comment by its id.
                        mPresenter.likePostsComment(true, mList.get(position).getId());
                        break;
                }

            }
        });
        mVodCommentAdapter.setOnItemAdapterClickListener(new VodCommentAdapter.OnItemAdapterClickListener() {
            @Override
            public void onClick(View v, int groupPosition, int childPosition) {
                switch (v.getId()) {
                    case R.id.reply_root:
                        // A reply to a reply targets the nested reply's own id. Unlike the
                        // top-level case, only the inline input's hint changes here.
                        mCommentId = mList.get(groupPosition).getReplies().get(childPosition).getId();
                        mCommentInput.setHint("回复 " + mList.get(groupPosition).getReplies().get(childPosition).getName() + ":");
                        break;
                    case R.id.reply_user_avatar:
                    case R.id.reply_user_name:
                        mContext.startActivity(new Intent(mContext,HomeHisActivity.class).putExtra("userId",mList.get(groupPosition).getReplies().get(childPosition).getUser_id()));
                        break;
                }
            }
        });
    }

    public void configRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that adapter changes do not alter the list's own
        // dimensions.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Depends on mPresenter from initView. The first request asks for page "1", so the result
     * clears and refills the list.
     */
    public void setCommentData(CustomDialog customDialog, String postId, VodCommentListener listener) {
        mPostId = postId;
        mListener = listener;
        mCustomDialog = customDialog;
        mPresenter.getPostsCommentList(true, page + "", mPostId);
    }

    @Override
    public void onGetPostsCommentList(List<CommentListEntity> entities) {
        // Example: a first load returning 5 entries clears mList, adds 5 and sets the title to
        // "5条评论". On page 3, an empty or null result sets page back to 2 and leaves the list and
        // title unchanged.
        if (page == 1) {
            mList.clear();
        } else {
            // Empty later page: step back so the next load asks for the same page again
            if (entities == null || entities.size() == 0) {
                page -= 1;
                return;
            }
        }
        mList.addAll(entities);
        mVodCommentAdapter.notifyDataSetChanged();
        // The title counts only the comments loaded so far, not a server-side total.
        mCommentTitle.setText(mList.size() + "条评论");
    }

    @Override
    public void onGetPostsInfoError(String error) {
        showToast(error);
    }

    @Override
    public void onAddPostsComment(String msg) {
        // After a submission succeeds, the input goes back to new-comment mode and page resets to
        // 1, so the refetch replaces the list and shows the new entry.
        showToast(msg);
        mCommentInput.setText("");
        mCommentId = "";
        mCommentInput.setHint("说点什么...");
        if (commentWindow != null) {
            commentWindow.setHint("说点什么...");
        }
        page = 1;
        mPresenter.getPostsCommentList(true, page + "", mPostId);
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    /**
     * Callback type kept in mListener; it is supplied through setCommentData.
     */
    public interface VodCommentListener {
        void onComment(String comment);
    }
}
