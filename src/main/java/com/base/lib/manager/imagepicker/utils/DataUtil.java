/*
 * Process-wide singleton, created with double-checked locking, that carries a MediaFile list
 * between screens. setMediaData stores the given list itself, not a copy, and swaps null for an
 * empty list. So getMediaData never returns null and reflects later changes made to the list that
 * was passed in.
 */
package com.base.lib.manager.imagepicker.utils;

import com.base.lib.manager.imagepicker.data.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 在选择页和预览页之间传递的媒体列表
 */
public class DataUtil {

    private static volatile DataUtil mDataUtil;

    private List<MediaFile> mMediaData = new ArrayList<>();

    public static DataUtil getInstance() {
        if (mDataUtil == null) {
            synchronized (DataUtil.class) {
                if (mDataUtil == null) {
                    mDataUtil = new DataUtil();
                }
            }
        }
        return mDataUtil;
    }

    public List<MediaFile> getMediaData() {
        return mMediaData;
    }

    public void setMediaData(List<MediaFile> mediaData) {
        mMediaData = mediaData != null ? mediaData : new ArrayList<>();
    }
}
