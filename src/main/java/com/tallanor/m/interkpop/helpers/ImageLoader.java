/*
 * Loads remote images into ImageViews with Glide, either center-cropped or center-cropped and then
 * blurred. Both methods keep the downloaded source data in the disk cache and cross-fade the image
 * in. They catch IllegalArgumentException and print it instead of crashing; Glide throws this, for
 * example, when given an activity that is already destroyed.
 */
package com.tallanor.m.interkpop.helpers;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {

    public static void Load(Context context, String url, ImageView target) {
        try {
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(target);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void LoadBlur(int radius, Context context, String url, ImageView target){
        try {
            // CenterCrop runs before BlurTransformation, so the blur applies to the cropped
            // bitmap, and radius sets its strength.
            Glide.with(context).load(url)
                    .bitmapTransform(new CenterCrop(context), new BlurTransformation(context, radius))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(target);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
