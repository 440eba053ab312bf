/*
 * Bottom-sheet content for choosing one collection folder. It loads the folders through
 * SelectFolderPresenter, shows them in a single-selection list, lets the user create a new folder
 * and reports the chosen folder's id. The view is set up first; then setDialogData hands it the
 * hosting CustomDialog and the listener and starts the first load. The presenter answers through
 * the SelectFolderIView callbacks, which refill mList and move the selection to the first item.
 */
package com.mivalio.app.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.dialog.view.DialogCreateFolderView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.CollectFolderEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SelectFolderPresenter;
import com.mivalio.app.presenter.view.SelectFolderIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.SelectFolderAdapter;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DialogSelectFolderView extends BaseView implements SelectFolderIView, View.OnClickListener {
    private TextView mAddFolder;
    private TextView mComplete;
    private ImageView mShut;
    private RecyclerView mFolderList;
    private List<CollectFolderEntity> mList;
    private SelectFolderAdapter selectFolderAdapter;
    private SelectFolderPresenter mPresenter;
    private CustomDialog mCustomDialog;
    private DialogConfirmListener mListener;
    /**
     * Index in mList of the selected item; the item click handler uses it to clear the previous
     * selection.
     */
    private int mPosition = 0;


    public DialogSelectFolderView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_select_folder;
    }

    @Override
    protected void initView(View view) {
        mPresenter = new SelectFolderPresenter();
        mPresenter.setIView(this);
        // The presenter needs an RxAppCompatActivity, so the view's mContext must be one, or this
        // cast throws ClassCastException.
        mPresenter.mRxActivity = (RxAppCompatActivity) mContext;
        mAddFolder = view.findViewById(R.id.add_folder);
        mComplete = view.findViewById(R.id.complete);
        mShut = view.findViewById(R.id.shut);
        mFolderList = view.findViewById(R.id.folder_list);
        SystemManager.configRecyclerView(mFolderList, new LinearLayoutManager(mContext));
        mList = new ArrayList<>();
        selectFolderAdapter = new SelectFolderAdapter(mList);
        mFolderList.setAdapter(selectFolderAdapter);

    }

    @Override
    protected void initEvent(View view) {
        mAddFolder.setOnClickListener(this);
        mComplete.setOnClickListener(this);
        mShut.setOnClickListener(this);
        // Moves the single selection. For example, with mPosition 0, tapping item 2 clears item 0,
        // selects item 2, sets mPosition to 2 and then redraws the whole list.
        selectFolderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mList.get(mPosition).setSelect(false);
                mList.get(position).setSelect(true);
                mPosition = position;
                selectFolderAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * This must run after initView, which creates mPresenter. It must also run before any tap on
     * complete or shut, because both of those dismiss mCustomDialog.
     */
    public void setDialogData(CustomDialog customDialog, DialogConfirmListener listener) {
        mCustomDialog = customDialog;
        mListener = listener;
        mPresenter.getCollectFolder(true);
    }

    @Override
    public void onGetCollectFolder(List<CollectFolderEntity> data) {
        mList.clear();
        mList.addAll(data);
        if (null != mList && mList.size() != 0) {
            mList.get(0).setSelect(true);
            mPosition = 0;
        }
        selectFolderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddCollectFolder(String msg) {
        showToast(msg);
        mPresenter.getCollectFolder(true);
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.add_folder:
                // The folder name entered in the create-folder dialog is passed to the presenter;
                // cancelling does nothing.
                DialogManager.getInstance().showDialogCreateFolderDialog(mContext, new DialogCreateFolderView.DialogConfirmListener() {
                    @Override
                    public void onConfirm(String folder) {
                        mPresenter.addCollectFolder(true, folder);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.complete:
                // The id stays an empty string when no item is selected, for example when the
                // folder list is empty. If several items were selected, the last one would win.
                String id = "";
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect())
                        id = mList.get(i).getId();
                }
                if (null != mListener)
                    mListener.onConfirm(id);
                mCustomDialog.dismiss();
                break;
            case R.id.shut:
                if (null != mListener)
                    mListener.onCancel();
                mCustomDialog.dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface DialogConfirmListener {

        void onConfirm(String position);

        void onCancel();

    }
}
