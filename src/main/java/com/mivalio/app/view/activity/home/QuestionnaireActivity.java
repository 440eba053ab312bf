/*
 * Shows a questionnaire, checks its required answers and submits them. initView builds the list
 * and asks the presenter for the questionnaire named by the "question_id" intent extra;
 * onQuestionInfoSucceed fills the adapter and loads the header image. Tapping the confirm view
 * runs OnClick, which validates the adapter's current items, turns each into a ConfirmQuestionBean
 * and submits them under the same id. onsubmitQuestionSucceed closes the screen, and errors only
 * show a toast.
 */
package com.mivalio.app.view.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ConfirmQuestionBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.QuestionnaireEntity;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.QuestionPresenter;
import com.mivalio.app.presenter.view.QuestionView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.QuestionnairAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description:
 * 调查表
 */
@NBSInstrumented
public class QuestionnaireActivity extends BaseMVPActivity<QuestionPresenter> implements QuestionView {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.rv_question)
    RecyclerView rvQuestion;
    @BindView(R.id.qt_img)
    ImageView qt_img;
    /**
     * OnClick reads the answers, checked flags and content, straight from this adapter's data
     * list.
     */
    private QuestionnairAdapter questionnairAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_questionnaire;
    }
    @Override
    protected void initPresenter() {
        mPresenter=new QuestionPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        SystemManager.initList(this,rvQuestion,1,30,R.color.color_f5f5f5);
        questionnairAdapter = new QuestionnairAdapter();
        rvQuestion.setAdapter(questionnairAdapter);
        // The request is sent after the adapter is set, because onQuestionInfoSucceed writes into
        // questionnairAdapter; a missing extra yields null, which is passed on as is.
        mPresenter.question_info(false, getIntent().getStringExtra("question_id"));
    }


    @OnClick({R.id.rtv_confirm})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.rtv_confirm:
                List<ConfirmQuestionBean> confirmQuestionBeans = new ArrayList<>();
                List<QuestionnaireEntity.CheckBean> data = questionnairAdapter.getData();
                //判断必填项是否都已填写
                for (int i = 0; i < data.size(); i++) {
                    // Only items whose getEmpty() is 1 are checked; any other value counts as
                    // optional.
                    if (data.get(i).getEmpty()==1) {
                        // Types 1 and 2 share the choice check, type 3 needs non-empty content,
                        // and other types are not checked.
                        switch (data.get(i).getType()) {
                            case 1:
                            case 2:
                                // The loop stops at the first option with checked equal to 1;
                                // reaching the last index without one means nothing is selected.
                                // Example: with three options all 0, j reaches 2 = size - 1 and
                                // the toast fires. An empty option list never enters the loop and
                                // passes.
                                for (int j = 0; j < data.get(i).getOption().size(); j++) {
                                    if (data.get(i).getOption().get(j).getChecked() == 1) {
                                        break;
                                    }
                                    if (j == data.get(i).getOption().size() - 1) {
                                        // The number is 1-based, so the item at i = 0 is reported
                                        // as question 1 ("question N is required"); returning here
                                        // skips the whole submission.
                                        showToast("第" + (i + 1) + "个问题为必填项");
                                        return;
                                    }
                                }
                                break;
                            case 3:
                                // TextUtils.isEmpty treats null and "" alike, so a blank left
                                // untouched fails.
                                if (TextUtils.isEmpty(data.get(i).getContent())) {
                                    showToast("第" + (i + 1) + "个问题为必填项");
                                    return;
                                }
                        }
                    }
                }
                // Reached only if every required item passed. Each item, answered or not, adds
                // exactly one bean, so the submitted list has the same length and order as the
                // questions.
                for (int i = 0; i < data.size(); i++) {
                    ConfirmQuestionBean confirmQuestionBean=new ConfirmQuestionBean();
                    // Choice items send all their options with each checked flag, not just the
                    // selected ones; an item of any type other than 1 to 3 is still added, with no
                    // fields set here.
                    if (data.get(i).getType()==1||data.get(i).getType()==2){
                        confirmQuestionBean.setType(data.get(i).getType());
                        confirmQuestionBean.setCheck("选择题");
                        List<ConfirmQuestionBean.OptionBean> optionBeans = new ArrayList<>();
                        for (int j = 0; j < data.get(i).getOption().size(); j++) {
                            ConfirmQuestionBean.OptionBean optionBean=new ConfirmQuestionBean.OptionBean();
                            optionBean.setName(data.get(i).getOption().get(j).getContent());
                            optionBean.setChecked(data.get(i).getOption().get(j).getChecked());
                            optionBeans.add(optionBean);
                        }
                        confirmQuestionBean.setOption(optionBeans);
                    }else if (data.get(i).getType()==3){
                        confirmQuestionBean.setContent(data.get(i).getContent());
                        confirmQuestionBean.setType(3);
                        confirmQuestionBean.setCheck("填空题");
                    }
                    confirmQuestionBeans.add(confirmQuestionBean);
                }
                // Uses the same "question_id" extra as the load request.
                mPresenter.submit_question(false, getIntent().getStringExtra("question_id"),confirmQuestionBeans);
                break;
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected String initTitle() {
        return "调查表";
    }

    @Override
    public void onGetError(String msg) {
        // Load and submit failures both arrive here and only show the message.
        showToast(msg);
    }

    @Override
    public void onQuestionInfoSucceed(QuestionnaireEntity result) {
        questionnairAdapter.setNewData(result.getCheck());
        // Glide loads the image asynchronously into qt_img, tied to this activity's lifecycle.
        Glide.with(this).load(result.getImg()).into(qt_img);
    }

    @Override
    public void onsubmitQuestionSucceed(NullEntity bean) {
        showToast("提交成功");
        // The screen closes only after the presenter reports a successful submit.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
