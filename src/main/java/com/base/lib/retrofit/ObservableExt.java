/*
 * Runs a Retrofit Observable of BaseHttpEntity and turns its outcome into BaseHttpResult
 * callbacks. Each execute variant can show a HintManager loading dialog, then subscribes on the io
 * scheduler, delivers on the main thread and binds the stream to the given activity or fragment
 * lifecycle. It dismisses the dialog after onNext or onError. Envelope code 200 goes to succeed
 * with the entity's data. Codes 1267, plus 401 and 403 on the error path, go to the shared
 * CustomError; everything else goes to error.
 */
package com.base.lib.retrofit;

import com.base.lib.base.BaseHttpEntity;
import com.base.lib.base.BaseSubscriber;
import com.base.lib.manager.HintManager;
import com.trello.rxlifecycle3.components.RxFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ObservableExt {

    /**
     * Shared by all three execute methods and dereferenced without a null check for codes 1267,
     * 401 and 403, so setCustomError must be called before such a response arrives.
     */
    private CustomError mCustomError;

    /**
     * 执行逻辑
     *
     * @param resources       RxAppCompatActivity绑定生命周期
     * @param o               Observable
     * @param isShowLoadDialog 是否显示对话框
     * @param httpResult               结果返回
     */
    public void execute(RxAppCompatActivity resources, Observable o, boolean isShowLoadDialog , BaseHttpResult httpResult) {
        // Shown before subscribing; both subscriber callbacks dismiss it under the same flag, so
        // show and dismiss stay paired.
        if (isShowLoadDialog){
            HintManager.getInstance().showDialog(resources);
        }
        // subscribeOn(io) runs the request off the main thread wherever it sits in the chain,
        // while observeOn(mainThread) runs onNext and onError on the UI thread. bindToLifecycle
        // disposes the subscription when the activity's lifecycle ends.
        o.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(resources.<BaseHttpEntity>bindToLifecycle())
                .subscribe(new BaseSubscriber<BaseHttpEntity>() {

                    @Override
                    public void onNext(BaseHttpEntity httpEntity) {
                        super.onNext(httpEntity);
                        // Example: code 200 passes getData() to succeed, code 1267 goes to the
                        // custom handler, and code 500 calls error with only the message, so the
                        // code is dropped in this overload.
                        if (httpEntity.getCode() == 200) {
                            httpResult.succeed(httpEntity.getData());
                        } else if(httpEntity.getCode() == 1267 ){
                            mCustomError.onCustomError(httpEntity.getCode(), httpEntity.getMsg(), httpResult);
                        }else {
                            httpResult.error(httpEntity.getMsg());
                        }
                        // Dismissed after the callback has run, on every branch above.
                        if (isShowLoadDialog){
                            HintManager.getInstance().dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An ApiException, as thrown by CustomGsonResponseBodyConverter, carries
                        // the envelope code and message; any other throwable, such as an IO
                        // failure, skips the switch.
                        if (e instanceof ApiException) {
                            int code = ((ApiException) e).getCode();
                            // Case order does not matter here: default is taken only when no label
                            // matches, so 200 still reaches its own branch.
                            switch (code) {
                                //未认证，在此处更换未认证机制
                                case 401: {
                                    mCustomError.onCustomError(code, e.getMessage(), httpResult);
                                }
                                break;
                                case 403: {
                                    mCustomError.onCustomError(code, e.getMessage(), httpResult);
                                }
                                break;
                                case 1267: {
                                    mCustomError.onCustomError(code, e.getMessage(), httpResult);
                                }
                                break;
                                default: {

                                    httpResult.error(e.getMessage());
                                }
                                break;
                                // A 200 ApiException arises when the status check passed but the
                                // adapter failed or left trailing JSON; it is reported as success
                                // with null data, so succeed must accept null.
                                case 200: {
                                    httpResult.succeed(null);
                                }
                                break;
                            }
                        } else {
                            // Other failures report only the throwable's message, which can be
                            // null.
                            httpResult.error(e.getMessage());
                        }
                        if (isShowLoadDialog){
                            HintManager.getInstance().dismissDialog();
                        }
                    }
                });


    }
    /**
     * 执行逻辑
     *
     * @param resources       RxAppCompatActivity绑定生命周期
     * @param o               Observable
     * @param isShowLoadDialog 是否显示对话框
     * @param httpResult               结果返回
     */
    public void executeWithErrorCode(RxAppCompatActivity resources, Observable o, boolean isShowLoadDialog , BaseHttpResult httpResult) {
        // Same flow as the activity execute, except that error(int, String) is used, so the caller
        // also receives the code.
        if (isShowLoadDialog){
            HintManager.getInstance().showDialog(resources);
        }
        o.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(resources.<BaseHttpEntity>bindToLifecycle())
                .subscribe(new BaseSubscriber<BaseHttpEntity>() {

                    @Override
                    public void onNext(BaseHttpEntity httpEntity) {
                        super.onNext(httpEntity);
                        if (httpEntity.getCode() == 200) {
                            httpResult.succeed(httpEntity.getData());
                        } else if(httpEntity.getCode() == 1267 ){
                            mCustomError.onCustomError(httpEntity.getCode(), httpEntity.getMsg(), httpResult);
                        }else {
                            // Example: envelope code 500 with message m calls error(500, m), where
                            // execute would call error(m).
                            httpResult.error(httpEntity.getCode(),httpEntity.getMsg());
                        }
                        if (isShowLoadDialog){
                            HintManager.getInstance().dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof ApiException) {
                            int code = ((ApiException) e).getCode();
                            switch (code) {
                                //未认证，在此处更换未认证机制
                                case 401: {
                                    mCustomError.onCustomError(code, e.getMessage(), httpResult);
                                }
                                break;
                                case 403: {
                                    mCustomError.onCustomError(code, e.getMessage(), httpResult);
                                }
                                break;
                                case 1267: {
                                    mCustomError.onCustomError(code, e.getMessage(), httpResult);
                                }
                                break;
                                default: {
                                    // The ApiException code is passed through; for example, 404
                                    // arrives as error(404, message).
                                    httpResult.error(code,e.getMessage());
                                }
                                break;
                                case 200: {
                                    httpResult.succeed(null);
                                }
                                break;
                            }
                        } else {
                            // Throwables other than ApiException are reported with code 0.
                            httpResult.error(0,e.getMessage());
                        }
                        if (isShowLoadDialog){
                            HintManager.getInstance().dismissDialog();
                        }
                    }
                });


    }

    /**
     * 执行逻辑
     *
     * @param resources       RxFragment绑定生命周期
     * @param o               Observable
     * @param isShowLoadDialog 是否显示对话框
     * @param httpResult               结果返回
     */
    public void execute(RxFragment resources, Observable o, boolean isShowLoadDialog , BaseHttpResult httpResult) {
        if (isShowLoadDialog){
            // The dialog is shown on the fragment's host activity, which getActivity() returns
            // only while the fragment is attached.
            HintManager.getInstance().showDialog(resources.getActivity());
        }
        o.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(resources.<BaseHttpEntity>bindToLifecycle())
                .subscribe(new BaseSubscriber<BaseHttpEntity>() {

                    @Override
                    public void onNext(BaseHttpEntity httpEntity) {
                        super.onNext(httpEntity);
                        if (httpEntity.getCode() == 200) {
                            httpResult.succeed(httpEntity.getData());
                        } else if(httpEntity.getCode() == 1267 ){
                            mCustomError.onCustomError(httpEntity.getCode(), httpEntity.getMsg(), httpResult);
                        }else {
                            httpResult.error(httpEntity.getMsg());
                        }
                        if (isShowLoadDialog){
                            HintManager.getInstance().dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof ApiException) {
                            int code = ((ApiException) e).getCode();
                            // This switch has no case 200, so an ApiException with code 200 falls
                            // to default and calls error(message), where the activity overloads
                            // call succeed(null).
                            switch (code) {
                                //未认证，在此处更换未认证机制
                                case 401: {
                                    mCustomError.onCustomError(code, e.getMessage(), httpResult);
                                }
                                break;
                                case 403: {
                                    mCustomError.onCustomError(code, e.getMessage(), httpResult);
                                }
                                break;
                                case 1267: {
                                    mCustomError.onCustomError(code, e.getMessage(), httpResult);
                                }
                                break;
                                default: {

                                    httpResult.error(e.getMessage());
                                }
                                break;
                            }

                        } else {
                            httpResult.error(e.getMessage());
                        }
                        if (isShowLoadDialog){
                            HintManager.getInstance().dismissDialog();
                        }
                    }
                });


    }

    /**
     * 用于处理自定义回调
     *
     *
     * @param      mCustomError       结果返回
     */
    public void setCustomError(CustomError mCustomError) {
        // Replaces any earlier handler; subscribers read the field when their callback runs, so
        // the handler set at that moment is the one invoked.
        this.mCustomError = mCustomError;
    }

    /**
     * 自定义错误机制 回调
     */
    public interface CustomError {
        /**
         * Receives the code, the message and the original callback, so the implementation decides
         * whether to notify httpResult; the execute methods add nothing for these codes beyond
         * dismissing the dialog.
         */
        void onCustomError(int code, String message, BaseHttpResult httpResult);
    }
}
