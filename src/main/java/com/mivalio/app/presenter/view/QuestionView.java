/*
 * Callbacks for a questionnaire: loading its content, the submission result, and a shared error
 * message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.NullEntity;
import com.base.lib.model.QuestionnaireEntity;

public interface QuestionView {
    void onGetError(String msg);
    void onQuestionInfoSucceed(QuestionnaireEntity questionnaireEntity);
    void onsubmitQuestionSucceed(NullEntity nullEntity);
}
