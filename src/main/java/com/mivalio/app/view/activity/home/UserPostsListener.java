/*
 * Handles the actions reported by rows of the post list on HomeHisActivity, reading and writing
 * that activity's fields directly. The type code picks the action: 0 likes, 1 opens details, 3
 * collects or uncollects, 4 shows a report menu, and 6 and 7 change video playback state; any
 * other code does nothing. Network actions store the row index in an activity field and then call
 * the activity's presenter. The playback cases track the last played row in his_play_position and
 * copy the adapter's current player and video view back to the activity.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.view.View;

import com.base.lib.manager.DialogManager;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.ShortVideoEntity;
import com.base.lib.view.MenuSelectView;
import com.mivalio.app.R;
import com.mivalio.app.view.adapter.DynamicListItemAdapter;
import com.mivalio.app.view.dialog.DialogSelectFolderView;
import com.mivalio.app.view.dialog.DialogUtil;

import java.util.ArrayList;

class UserPostsListener implements DynamicListItemAdapter.DynamicAdapterListener{
    /**
     * The activity whose list, presenter, adapter and playback fields every action reads or
     * changes; its members are reached directly, not through methods.
     */
    final HomeHisActivity activity;
    UserPostsListener (HomeHisActivity activity){
        this.activity = activity;
    }

    //处理列表项的点击事件
    @Override
    public void onDynamicAdapter(int status, int type, int position, View view) {
        switch (type){
            case 0://点赞
                // The row index is stored on the activity before the like request is sent.
                activity.list_position = position;
                activity.mPresenter.likePosts(true, activity.mList.get(position).getId());
                break;

            case 1://打开详情
                // is_Again_Refresh is cleared on the activity before the detail screen opens.
                activity.is_Again_Refresh = false;
                // Only posts of type 2 go into the video list, so its indices do not match mList;
                // for example, mList types [1,2,1,2] give two entries. The detail screen is given
                // the post id, not an index.
                ArrayList<ShortVideoEntity> videoGridInfo = new ArrayList<>();
                for (int i = 0; i < activity.mList.size(); i++) {
                    if(activity.mList.get(i).getType() == 2){
                        ShortVideoEntity entity = new ShortVideoEntity();
                        entity.setDesc(activity.mList.get(i).getDesc());
                        entity.setId(activity.mList.get(i).getId());
                        entity.setUser_avatar(activity.mList.get(i).getUser_avatar());
                        entity.setUser_id(activity.mList.get(i).getUser_id());
                        entity.setUser_name(activity.mList.get(i).getUser_name());
                        entity.setUuid(activity.mList.get(i).getUuid());
                        entity.setVideo(activity.mList.get(i).getVideo());
                        videoGridInfo.add(entity);
                    }
                }
                activity.mContext.startActivity(new Intent(activity.mContext, DynamicDetailsActivity.class)
                        .putExtra("openKey",true)
                        .putExtra("dynamicId", activity.mList.get(position).getId())
                        .putExtra("videoGridInfo", videoGridInfo));
                break;

            case 3://收藏
                // An is_collect of 0 opens the folder picker, and a collect request is sent only
                // on confirm, using the chosen content; cancel sends nothing. Any other value
                // removes the collection straight away.
                if(activity.mList.get(position).getIs_collect() == 0){
                    DialogUtil.getInstance().showDialogSelectFolderDialog(activity.mContext, new DialogSelectFolderView.DialogConfirmListener() {
                        @Override
                        public void onConfirm(String content) {
                            // selectPosition is set inside the callback, so it is stored only when
                            // the user confirms.
                            activity.selectPosition = position;
                            activity.mPresenter.addCollect(false, content, activity.mList.get(position).getId());
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }else{
                    activity.selectPosition = position;
                    activity.mPresenter.delCollect(false, activity.mList.get(position).getId());
                }
                break;

            case 4://更多菜单
                // The background is dimmed while the menu is open. The dismiss listener restores
                // it to 1, whichever way the menu closes.
                activity.backgroundAlpha(0.4f);
                ArrayList<String> items = new ArrayList<>();
                items.add("举报该帖");
                // The icons and labels are parallel arrays, so the icon at index 0 belongs to the
                // label at index 0.
                Integer[] resId = {R.mipmap.ic_menu_jb};
                DialogManager.getInstance().showIconMenuDialog(activity.mContext, resId, items, view,
                        new MenuSelectView.MenuSelectListener() {
                            @Override
                            public void onSelect(int position1) {
                                // position1 is the index of the tapped menu entry; only entry 0
                                // exists, and it opens the report screen with type "3" and the
                                // post id.
                                if(position1 == 0){
                                    activity.startActivity(new Intent(activity.mContext, ReportCauseActivity.class)
                                            .putExtra("type","3")
                                            .putExtra("type_id",activity.mList.get(position).getId()));
                                }
                            }
                        }).setOnDismissListener(() -> {
                            activity.backgroundAlpha(1f);
                        });
                break;

            case 6://播放状态
                // The previously playing row is set to state 1 and redrawn unless it is already 1,
                // and then the tapped row is set to 0. For example, with his_play_position 2 and a
                // tap on row 5, row 2 becomes 1, row 5 becomes 0, and his_play_position becomes 5.
                if (activity.mList.get(activity.his_play_position).getState() != 1) {
                    activity.mList.get(activity.his_play_position).setState(1);
                    activity.dynamicListItemAdapter.updataView(activity.his_play_position);
                }
                activity.mList.get(position).setState(0);
                activity.dynamicListItemAdapter.updataView(position);
                activity.his_play_position = position;
                // The player and video view are read after updataView, so they are whatever the
                // adapter returns after the redraw.
                activity.mTXVodPlayer = activity.dynamicListItemAdapter.getVodPlayer();
                activity.mTXCloudVideoView = activity.dynamicListItemAdapter.getPostVideo();
                break;

            case 7://播放
                // Toggles the row: any state other than 1 becomes 1, and 1 becomes 2. For example,
                // 0 goes to 1, 1 goes to 2, and 2 goes back to 1.
                if (activity.mList.get(position).getState() != 1) {
                    activity.mList.get(position).setState(1);
                    activity.dynamicListItemAdapter.updataView(position);
                } else {
                    activity.mList.get(position).setState(2);
                    activity.dynamicListItemAdapter.updataView(position);
                }
                // Unlike case 6, the previously playing row is left as it is; only the tapped row
                // is recorded.
                activity.his_play_position = position;
                activity.mTXVodPlayer = activity.dynamicListItemAdapter.getVodPlayer();
                activity.mTXCloudVideoView = activity.dynamicListItemAdapter.getPostVideo();
                break;

            default:
                break;
        }
    }
}
