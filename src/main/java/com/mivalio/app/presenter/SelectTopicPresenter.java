/*
 * Searches topics for a topic picker one page at a time. page and limit are converted with
 * String.valueOf, so page 3 with limit 15 reaches remoteInterfaceUtil.getTopicList as "3" and "15"
 * together with the search text. The topic list or the error text then goes to mView.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.TopicAllEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SelectTopicIView;

import java.util.List;

/**
 * 功能描述：选择话题-控制层
 */
public class SelectTopicPresenter extends CustomPresenter<SelectTopicIView> {

    /* 搜索话题 */
    public void getTopicList(boolean isShow, int page, int limit, String search) {
        mObservableExt.execute(mRxActivity, mApi.getTopicList(remoteInterfaceUtil.getTopicList(String.valueOf(page), String.valueOf(limit), search)), isShow, new HttpResult<List<TopicAllEntity>>() {
            @Override
            public void succeed(List<TopicAllEntity> baseModel) {
                mView.onGetTopicList(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onGetTopicListError(e);
            }
        });
    }
}
