/*
 * Process-wide singleton holding the selected media paths in pick order and the limit on how many
 * may be picked, 9 unless changed. addImageToSelectList toggles a path, and isImageIndex reports a
 * path's place in that order. The static isCanAddSelectionPaths compares two paths by file
 * extension to keep pictures and videos apart. getSelectPaths returns the live list, so all
 * callers see and change the same list.
 */
package com.base.lib.manager.imagepicker.manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 已选媒体的路径（按选择顺序）和最大可选数
 */
public class SelectionManager {

    private static final int DEFAULT_MAX_COUNT = 9;
    private static final List<String> VIDEO_SUFFIXES = Arrays.asList(
            "mp4", "3gp", "3gpp", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v", "ts", "mpeg", "mpg");

    private static volatile SelectionManager mSelectionManager;

    private final ArrayList<String> mSelectPaths = new ArrayList<>();
    private int mMaxCount = DEFAULT_MAX_COUNT;

    public static SelectionManager getInstance() {
        if (mSelectionManager == null) {
            synchronized (SelectionManager.class) {
                if (mSelectionManager == null) {
                    mSelectionManager = new SelectionManager();
                }
            }
        }
        return mSelectionManager;
    }

    public ArrayList<String> getSelectPaths() {
        return mSelectPaths;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setMaxCount(int maxCount) {
        // Lowering the limit does not trim paths already selected; adds then fail until the count
        // drops below the new limit.
        mMaxCount = maxCount;
    }

    /**
     * 切换选中：已选则取消，未选且未满则加入
     *
     * @return false 表示已达到最大可选数，未加入
     */
    public boolean addImageToSelectList(String imagePath) {
        if (mSelectPaths.contains(imagePath)) {
            mSelectPaths.remove(imagePath);
            return true;
        }
        // Example with the limit 9: the ninth distinct path is added, a tenth returns false and
        // the list stays at 9 entries. Removing an already selected path above never checks the
        // limit.
        if (mSelectPaths.size() >= mMaxCount) {
            return false;
        }
        mSelectPaths.add(imagePath);
        return true;
    }

    /**
     * 在已选中的顺序，未选为 -1
     */
    public int isImageIndex(String imagePath) {
        // Example: after picking a.jpg and then b.jpg, b.jpg gives 1 and a path that was never
        // picked gives -1.
        return mSelectPaths.indexOf(imagePath);
    }

    /**
     * 当前路径能否和已选的路径一起选：同为视频或同为图片
     */
    public static boolean isCanAddSelectionPaths(String currentPath, String filePath) {
        // A null path counts as a picture, so it matches any path that is not a video.
        return isVideo(currentPath) == isVideo(filePath);
    }

    private static boolean isVideo(String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        // Only the text after the last dot is compared, in lower case. So a/B.MP4 gives mp4 and is
        // a video, while a/clip or a.tar.gz is not.
        return dot != -1 && VIDEO_SUFFIXES.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
