/*
 * Renders one row of a task list: task name, a reward or progress line, and one of three status
 * buttons (red, white, gray) chosen from the task's numeric status. convert first applies a
 * generic status-to-button mapping and default texts, then a second switch on the exact task title
 * overrides the content line, the white button's label, and for some titles the button choice. Red
 * and white buttons are registered as child-click targets, so taps on them go to the adapter's
 * item-child click listener set elsewhere.
 */
package com.mivalio.app.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.TaskEntity;
import com.base.lib.view.ButtonBgUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import java.util.List;

/**
 * Every row inflates item_my_task; the list passed in may be null, which BaseQuickAdapter accepts.
 */
public class MyTaskAdapter extends BaseQuickAdapter<TaskEntity, BaseViewHolder> {
    public MyTaskAdapter(@Nullable List<TaskEntity> data) {
        super(R.layout.item_my_task, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final TaskEntity item) {
        // Only the red and white buttons report child clicks; the gray button is not registered,
        // so tapping it reaches no child-click handler.
        helper.addOnClickListener(R.id.task_status_red, R.id.task_status_white);
        ButtonBgUi redView = helper.getView(R.id.task_status_red);
        ButtonBgUi whiteView = helper.getView(R.id.task_status_white);
        ButtonBgUi grayView = helper.getView(R.id.task_status_gray);
        // Resets the gray label on every bind because row views are reused, and only status 2
        // below replaces this text; without the reset a reused row could keep the status-2 label.
        grayView.setText("未完成");
        helper.setText(R.id.task_name, item.getTitle());
        // Default content line, e.g. reward 20 gives "+20福豆"; many titles below overwrite it with
        // their own wording.
        helper.setText(R.id.task_content, "+" + item.getReward() + "福豆");
        // Generic mapping: status 1 shows only red, 0 and 3 show only white, 2 shows only gray
        // with its label replaced.
        switch (item.getTask_status()) {
            case 1:
                redView.setVisibility(View.VISIBLE);
                whiteView.setVisibility(View.GONE);
                grayView.setVisibility(View.GONE);
                break;
            case 0:
            case 3:
                redView.setVisibility(View.GONE);
                whiteView.setVisibility(View.VISIBLE);
                grayView.setVisibility(View.GONE);
                break;
            case 2:
                redView.setVisibility(View.GONE);
                whiteView.setVisibility(View.GONE);
                grayView.setVisibility(View.VISIBLE);
                grayView.setText("已领取");
                break;
        }
        // Title-specific overrides run after the generic mapping, so anything set here wins; a
        // title matches only if it equals the case string exactly, including full-width
        // punctuation.
        switch (item.getTitle()) {
            case "新人礼包":
                helper.setText(R.id.task_content, "注册新账号并登录");
                // Same as the generic mapping except that 0 and 3 show gray instead of white, so
                // this task has no white action button.
                switch (item.getTask_status()) {
                    case 1:
                        redView.setVisibility(View.VISIBLE);
                        whiteView.setVisibility(View.GONE);
                        grayView.setVisibility(View.GONE);
                        break;
                    case 0:
                    case 3:
                        redView.setVisibility(View.GONE);
                        whiteView.setVisibility(View.GONE);
                        grayView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        redView.setVisibility(View.GONE);
                        whiteView.setVisibility(View.GONE);
                        grayView.setVisibility(View.VISIBLE);
                        grayView.setText("已领取");
                        break;
                }
                break;
            case "完善个人资料":
                // The white label is only changed when status is not 2; at status 2 the white
                // button is already hidden by the generic mapping.
                if (item.getTask_status() != 2) {
                    whiteView.setText("去完善");
                }
                break;
            case "添加宠物":
                if (item.getTask_status() != 2) {
                    whiteView.setText("去添加");
                }
                break;
            case "编辑宠物资料":
                if (item.getTask_status() != 2) {
                    whiteView.setText("去编辑");
                }
                break;
            case "创建圈子":
                if (item.getTask_status() != 2) {
                    whiteView.setText("去创建");
                }
                break;
            case "发布优质原创内容":
                // Example: reward 5 gives "每发布1条优质内容+5福豆".
                helper.setText(R.id.task_content, "每发布1条优质内容+" + item.getReward() + "福豆");
                if (item.getTask_status() != 2) {
                    whiteView.setText("去发布");
                }
                break;
            case "关注":
                helper.setText(R.id.task_content, "每关注1个用户+" + item.getReward() + "福豆");
                if (item.getTask_status() != 2) {
                    whiteView.setText("去关注");
                }
                break;
            case "转发":
                helper.setText(R.id.task_content, "每转发1条内容+" + item.getReward() + "福豆");
                if (item.getTask_status() != 2) {
                    whiteView.setText("去转发");
                }
                break;
            case "评论（10字以上）":
                helper.setText(R.id.task_content, "每评论1条内容+" + item.getReward() + "福豆");
                if (item.getTask_status() != 2) {
                    whiteView.setText("去评论");
                }
                break;
            case "浏览":
                // Progress is appended from finish and target counts, e.g. reward 5, finish 4,
                // target 10 gives "每浏览完10条内容+5福豆(4/10)".
                helper.setText(R.id.task_content, "每浏览完10条内容+" + item.getReward() + "福豆(" + item.getFinish_num() + "/" + item.getTarget_num() + ")");
                if (item.getTask_status() != 2) {
                    whiteView.setText("去浏览");
                }
                break;
            case "点赞":
                helper.setText(R.id.task_content, "每点赞3条内容+" + item.getReward() + "福豆(" + item.getFinish_num() + "/" + item.getTarget_num() + ")");
                if (item.getTask_status() != 2) {
                    whiteView.setText("去点赞");
                }
                break;
            case "连续登录":
                helper.setText(R.id.task_content, "连续登录7天+" + item.getReward() + "福豆（" + item.getFinish_num() + "/" + item.getTarget_num() + ")");
                // Like the new-user task, statuses 0 and 3 show the gray button rather than white.
                switch (item.getTask_status()) {
                    case 1:
                        redView.setVisibility(View.VISIBLE);
                        whiteView.setVisibility(View.GONE);
                        grayView.setVisibility(View.GONE);
                        break;
                    case 0:
                    case 3:
                        redView.setVisibility(View.GONE);
                        whiteView.setVisibility(View.GONE);
                        grayView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        redView.setVisibility(View.GONE);
                        whiteView.setVisibility(View.GONE);
                        grayView.setVisibility(View.VISIBLE);
                        grayView.setText("已领取");
                        break;
                }
                break;
            case "邀请好友":
                // Progress goes into the name rather than the content line, e.g. finish 2, target
                // 5 gives "邀请好友(2/5)".
                helper.setText(R.id.task_name, item.getTitle() + "(" + item.getFinish_num() + "/" + item.getTarget_num() + ")");
                helper.setText(R.id.task_content, "每邀请1位好友+" + item.getReward() + "福豆");
                switch (item.getTask_status()) {
                    case 1:
                        redView.setVisibility(View.VISIBLE);
                        whiteView.setVisibility(View.GONE);
                        grayView.setVisibility(View.GONE);
                        break;
                    case 0:
                    case 3:
                        redView.setVisibility(View.GONE);
                        whiteView.setVisibility(View.VISIBLE);
                        grayView.setVisibility(View.GONE);
                        // The white label is set inside the 0/3 branch, the only branch where the
                        // white button is shown.
                        whiteView.setText("去邀请");
                        break;
                    case 2:
                        redView.setVisibility(View.GONE);
                        whiteView.setVisibility(View.GONE);
                        grayView.setVisibility(View.VISIBLE);
                        grayView.setText("已领取");
                        break;
                }
                break;
            case "聊天活跃半小时":
            case "群成员到达100人":
            case "评论被赞5次":
            case "动态被群主置顶":
                // These four titles share one mapping: 0 and 3 show gray, 1 shows red, 2 shows
                // gray with the status-2 label; none of them ever shows the white button.
                switch (item.getTask_status()) {
                    case 0:
                    case 3:
                        redView.setVisibility(View.GONE);
                        whiteView.setVisibility(View.GONE);
                        grayView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        redView.setVisibility(View.VISIBLE);
                        whiteView.setVisibility(View.GONE);
                        grayView.setVisibility(View.GONE);
                        break;
                    case 2:
                        redView.setVisibility(View.GONE);
                        whiteView.setVisibility(View.GONE);
                        grayView.setVisibility(View.VISIBLE);
                        grayView.setText("已领取");
                        break;
                }
                break;
        }
    }
}
