/*
 * Wraps Picasso loads into ImageViews for several image sources and picks a bundled image when the
 * URL is blank. The class keeps no state; each call builds its request from the given context.
 */
package com.pelnoro.coolbx.util;

import android.content.Context;
import android.widget.ImageView;

import com.pelnoro.coolbx.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageLoadUtil
{
    public static void loadCover(Context context, String imgUrl, ImageView imageView){
        if (!StringUtil.isBlank(imgUrl)){
            Picasso.with(context).load(imgUrl).into(imageView);
        }else{
            Picasso.with(context).load(R.mipmap.invoce_bg).into(imageView);
        }


    }

    /**
     * A remote head image is resized to a cropHW by cropHW square and shows pictures_no on error.
     * A blank URL shows the logo without resizing.
     */
    public static void loadImgHead(Context context, String imgUrl, ImageView imageView,int cropHW){

        if (!StringUtil.isBlank(imgUrl)){

            Picasso.with(context).load(imgUrl)
                    .error(R.mipmap.pictures_no)
                    .resize(cropHW,cropHW)
                    .into(imageView);
        }else{
            Picasso.with(context).load(R.mipmap.logo).into(imageView);
        }

    }

    /**
     * Unlike loadCover, no fallback image is used for a blank URL: the view is left empty.
     */
    public static void loadBlur(Context context, String imgUrl, ImageView imageView){
        Picasso.with(context).load(StringUtil.isBlank(imgUrl) ? null : imgUrl)
                .into(imageView);
    }

    public static void loadDrawPhoto(Context context, int resId ,ImageView imageView){
        Picasso.with(context).load(resId).into(imageView);
    }

    public static void loadFilePhoto(Context context, File file,ImageView imageView){
        Picasso.with(context).load(file).into(imageView);
    }

    /**
     * When IsNetWorkUrl is 1, imgUrl is treated as a web address. Any other value treats it as a
     * local file path and shows pictures_no while it loads.
     */
    public static void loadPicCover(Context context, String imgUrl, ImageView imageView,int IsNetWorkUrl){

        if (IsNetWorkUrl == 1){//从网络下载图片
            Picasso.with(context).load(imgUrl)
                    .into(imageView);
        }else{//从本地加载图片
            System.out.println("====url=ww=="+imgUrl);
            Picasso.with(context).load(new File(imgUrl))
                    .placeholder(R.mipmap.pictures_no)
                    .into(imageView);
        }

    }
}
