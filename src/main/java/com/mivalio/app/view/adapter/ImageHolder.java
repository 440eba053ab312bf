/*
 * Wraps a RecyclerView item view that is itself the ImageView to bind.
 */
package com.mivalio.app.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageHolder(@NonNull View view) {
        super(view);
        // Throws ClassCastException if the view is not an ImageView.
        this.imageView = (ImageView) view;
    }
}
