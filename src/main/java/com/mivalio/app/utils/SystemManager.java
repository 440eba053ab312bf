/*
 * Static helpers used across screens. They cover RecyclerView setup with a private
 * DividerDecoration, keyboard hiding and the dialer. There is also a location check that combines
 * the runtime permission with the location stored in MyApplication, plus card-number masking,
 * moving a downloaded file into a target folder with a media scan, and wrapping rich-text
 * fragments in a full HTML page. The helpers share no state; the only dependency on another class
 * is the static location read from MyApplication.
 */
package com.mivalio.app.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mivalio.app.application.MyApplication;

import java.io.File;

/**
 * 系统相关的常用操作：键盘、电话、列表、文件、网页内容等
 */
public class SystemManager {

    /**
     * 列表设置布局管理器，关闭刷新单项时的闪烁动画
     */
    public static void configRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        // Change animations are turned off only when the animator is a SimpleItemAnimator; any
        // other animator is left as it is. With them on, notifyItemChanged cross-fades the row and
        // it visibly flickers.
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 线性列表
     *
     * @param orientation  0 横向，1 纵向
     * @param dividerSize  项之间分隔的大小（px），0 为不分隔
     * @param dividerColor 分隔颜色（资源 id）
     */
    public static void initList(Context context, RecyclerView recyclerView, int orientation, int dividerSize, int dividerColor) {
        // orientation goes straight to LinearLayoutManager, whose constants are 0 for horizontal
        // and 1 for vertical. The decoration reuses it to pick which side of each item gets the
        // gap.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        // A size of 0 or less adds no decoration, and then dividerColor is never resolved.
        if (dividerSize > 0) {
            // Each call adds another decoration, so calling initList twice on the same list
            // doubles the gaps.
            recyclerView.addItemDecoration(new DividerDecoration(orientation, dividerSize, ContextCompat.getColor(context, dividerColor)));
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing service or a null view makes this call do nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 是否可以显示距离：有定位权限且已定位
     */
    public static boolean checkLocation(Context context) {
        // Either the fine or the coarse permission is enough.
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // The stored location must also be non-null, so this returns false before the first
        // location result even when permission is granted.
        return granted && MyApplication.getBdLocation() != null;
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 银行卡号只显示后四位
     */
    public static String hideCardNo(String cardNo) {
        // Null and strings of four characters or fewer come back unchanged.
        if (cardNo == null || cardNo.length() <= 4) {
            return cardNo;
        }
        // The mask is fixed whatever the length: "1234567890123456" becomes "**** **** **** 3456",
        // and a 10-digit number gets the same three groups.
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /**
     * 下载好的文件移到相册目录并改名，通知媒体库
     *
     * @param path    原文件
     * @param dirPath 目标目录
     * @param name    新文件名
     */
    public static void renameFile(Context context, String path, String dirPath, String name) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, name);
        // renameTo is a move and can fail, for example across filesystems. The scan broadcast is
        // sent only on success, so after a failed move the file stays where it was and the media
        // library is not told.
        if (new File(path).renameTo(target)) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        }
    }

    /**
     * 富文本内容（图文详情）加上页面头：按屏幕宽度显示，图片不超出屏幕
     */
    public static String getHtmlData(String bodyHTML) {
        // The viewport meta sizes the page to the device width and blocks zoom. max-width 100%
        // shrinks wide images, and height auto keeps their aspect ratio.
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * 帖子里的富文本内容：同 getHtmlData，另外去掉页边距、长文字换行
     */
    public static String getHtmlData2(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>body{margin:0; padding:0; word-wrap:break-word;} img{max-width: 100%; width:100%; height:auto;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * 线性列表项之间的纯色分隔
     */
    private static class DividerDecoration extends RecyclerView.ItemDecoration {

        /**
         * Decides whether the gap goes to the left of each item or above it.
         */
        private final int mOrientation;
        /**
         * Gap thickness in pixels, used both for the offset and for the drawn strip.
         */
        private final int mSize;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DividerDecoration(int orientation, int size, int color) {
            mOrientation = orientation;
            mSize = size;
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A view being removed can report NO_POSITION (-1); that case is not skipped and still
            // gets the offset.
            int position = parent.getChildAdapterPosition(view);
            // The first item gets no gap, so n items produce n-1 dividers. For example, three
            // items with size 2 add 4 px in total.
            if (position == 0) {
                return;
            }
            // RecyclerView.HORIZONTAL is 0, matching the orientation value that initList passes
            // in.
            if (mOrientation == RecyclerView.HORIZONTAL) {
                outRect.left = mSize;
            } else {
                outRect.top = mSize;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Draws only for the children currently attached, filling the gap reserved by
            // getItemOffsets: a strip mSize thick just left of or above each child except the
            // first.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (parent.getChildAdapterPosition(child) == 0) {
                    continue;
                }
                if (mOrientation == RecyclerView.HORIZONTAL) {
                    c.drawRect(child.getLeft() - mSize, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
                } else {
                    c.drawRect(child.getLeft(), child.getTop() - mSize, child.getRight(), child.getTop(), mPaint);
                }
            }
        }
    }
}
