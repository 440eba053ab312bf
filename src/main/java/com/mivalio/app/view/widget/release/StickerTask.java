/*
 * Runs a drawing step off the main thread: it copies the input bitmap, lets a subclass draw onto
 * the copy through handleImage, and hands the result to onPostResult. The matrix passed to
 * handleImage is the inverse of the one the activity's mImage reports.
 */
package com.mivalio.app.view.widget.release;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.mivalio.app.view.activity.release.ImageEditActivity;
import com.xinlan.imageeditlibrary.utils.Matrix3;

public abstract class StickerTask extends AsyncTask<Bitmap, Void, Bitmap> {
    private ImageEditActivity mContext;

    public StickerTask(ImageEditActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mContext.isFinishing())
            return;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        // Runs on the worker thread, so handleImage does too; only params[0] is used.
        Matrix touchMatrix = mContext.mImage.getImageViewMatrix();
        // copy with mutable set to true gives a separate ARGB_8888 bitmap that a Canvas can draw
        // into, leaving the input bitmap unchanged.
        Bitmap resultBit = Bitmap.createBitmap(params[0]).copy(
                Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultBit);
        float[] data = new float[9];
        // The nine values go through Matrix3 to get the inverse, then back into an android Matrix
        // for handleImage.
        touchMatrix.getValues(data); 
        Matrix3 cal = new Matrix3(data); 
        Matrix3 inverseMatrix = cal.inverseMatrix();
        Matrix m = new Matrix();
        m.setValues(inverseMatrix.getValues());
        handleImage(canvas, m); 
        return resultBit;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Runs on the main thread with the drawn copy.
        onPostResult(result);
    }

    public abstract void handleImage(Canvas canvas, Matrix m);

    public abstract void onPostResult(Bitmap result);
}
