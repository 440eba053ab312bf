/*
 * Callbacks for a pet editing screen: an image upload, then add, edit or delete, each with its own
 * success and error message.
 */
package com.mivalio.app.presenter.view;

public interface EditPetsIView {

    // 上传图片
    void onUploadImage(String result);
    void onUploadImageError(String msg);

    // 添加宠物
    void onAddPets(String msg);
    void onAddPetsError(String msg);

    // 编辑宠物
    void onEditPets(String msg);
    void onEditPetsError(String msg);

    // 删除宠物
    void onDetPets(String msg);
    void onDetPetsError(String msg);
}
