/*
 * Loads a questionnaire for one item and submits its answers, each as a single request run through
 * mObservableExt.execute with mRxActivity. Both methods report failures through the same
 * onGetError, so that callback alone does not tell the view which request failed.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ConfirmQuestionBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.QuestionnaireEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.QuestionView;

import java.util.List;

public class QuestionPresenter extends CustomPresenter<QuestionView> {

    /**
     * The item id goes through remoteInterfaceUtil.question_id before it reaches mApi, so that
     * helper, not the raw id, decides the request arguments.
     */
    public void question_info(boolean active , String item_id) {
        mObservableExt.execute(mRxActivity, mApi.question_info(remoteInterfaceUtil.question_id(item_id)), active ,new HttpResult<QuestionnaireEntity>() {
            @Override
            public void succeed(QuestionnaireEntity data) {
                mView.onQuestionInfoSucceed(data);
            }

            @Override
            public void error(String message) {
                mView.onGetError(message);
            }
        });
    }


    /**
     * The answer list and item id are handed unchanged to remoteInterfaceUtil.submit_question, and
     * a successful reply carries only a NullEntity.
     */
    public void submit_question(boolean active , String item_id , List<ConfirmQuestionBean> list) {
        mObservableExt.execute(mRxActivity, mApi.submit_question(remoteInterfaceUtil.submit_question(item_id,list)), active ,new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onsubmitQuestionSucceed(data);
            }

            @Override
            public void error(String message) {
                mView.onGetError(message);
            }
        });
    }
}
