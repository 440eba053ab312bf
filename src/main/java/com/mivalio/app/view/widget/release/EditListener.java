/*
 * Callbacks through which ReleaseEditBottomView reports finished work to its host: the loaded main
 * bitmap, a filtered bitmap, a saved file path and a chosen sticker bitmap.
 */
package com.mivalio.app.view.widget.release;

import android.graphics.Bitmap;

public interface EditListener {

    /**
     * 主文件加载完成
     */
    void loadComplete(Bitmap bitmap);

    /**
     * 滤镜效果处理完成
     */
    void filtersComplete(Bitmap bitmap);

    /**
     * 保存图片完成
     *
     * @param path
     */
    void saveComplete(String path);

    /**
     * 选中了贴图
     *
     * @param bitmap
     */
    void selectCharLet(Bitmap bitmap);
}
