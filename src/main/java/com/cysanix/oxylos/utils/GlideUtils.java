/*
 * Wraps Glide load chains for an ImageView. Each method starts from Glide.with(context), so the
 * request follows that context's lifecycle, and the methods differ only in placeholder, fit, size
 * override, thumbnail and cache options.
 */
package com.cysanix.oxylos.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cysanix.oxylos.R;

public class GlideUtils {

    public static void loadImg(Context mContext, String imgUrl, ImageView ivImg) {
        Glide.with(mContext)
                .load(imgUrl)
                .placeholder(R.drawable.user_default)  //占位图
                .fitCenter()
                .into(ivImg);
    }

    //显示图片缩略图
    public static void smaillLoadImg(Context mContext, String imgUrl, ImageView ivImg){
        // thumbnail(0.3f) shows a version at 30% of the target size while the full image loads,
        // and override fixes the requested size at 300×300 pixels.
        Glide.with(mContext)
                .load(imgUrl)
                .thumbnail( 0.3f)
                .placeholder(R.drawable.user_default)
                .override(300,300)
                .into(ivImg);
    }





    //按300x300尺寸显示图片
    public static void circleLoadImg(Context mContext, String imgUrl, ImageView ivImg){
        // Only the 300×300 size override is applied here: there is no placeholder and no fit, crop
        // or shape transform.
        Glide.with(mContext)
                .load(imgUrl)
                .override(300,300)
                .into(ivImg);
    }


    public static void loadImg(Context mContext, Uri imgUrl, ImageView ivImg) {
        Glide.with(mContext)
                .load(imgUrl)
                .placeholder(R.drawable.user_default)  //占位图
                .into(ivImg);
    }


    /**
     * 加载图片，不使用内存缓存
     */
    public static void loadCircleImg(Context mContext, String imgUrl, ImageView view) {
        // skipMemoryCache bypasses the in-memory cache on every call, while RESULT keeps the
        // transformed image on disk so reloads come from disk rather than the network; dontAnimate
        // removes the fade-in.
        Glide.with(mContext)
                .load(imgUrl)
                .skipMemoryCache(true)                   //不用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESULT)// 缓存处理后的图片
                .dontAnimate()
                .fitCenter()
                .into(view);
    }

    public static void loadCircleImg(Context mContext, int imgId, ImageView view) {
        // Same options as above, loading a drawable resource id instead of a URL.
        Glide.with(mContext)
                .load(imgId)
                .skipMemoryCache(true)                   //不用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESULT)// 缓存处理后的图片
                .dontAnimate()
                .fitCenter()
                .into(view);
    }
}
