/*
 * Supplies the pages of a banner carousel. Each page is one full-size ImageView, and each bind
 * loads the banner item's thumbnail into it through the shared image loader.
 */
package com.garvabex.scratchJr.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.framwork.request.HTImageLoad;
import com.garvabex.scratchJr.bean.BannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 主页Banner
 */
public class HomeBannerAdapter extends BannerAdapter<BannerBean, HomeBannerAdapter.BannerHolder> {

    public HomeBannerAdapter(List<BannerBean> datas) {
        super(datas);
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is built in code with no layout file. MATCH_PARENT fills the page, and
        // CENTER_CROP fills it without distortion, cropping the edges when the ratios differ.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerHolder(imageView);
    }

    @Override
    public void onBindView(BannerHolder holder, BannerBean data, int position, int size) {
        HTImageLoad.getInstance().loadImage(holder.imageView, data.getThumbnail(), 15);
    }

    /**
     * Keeps the ImageView typed so binding needs no cast of itemView.
     */
    static class BannerHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        BannerHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
