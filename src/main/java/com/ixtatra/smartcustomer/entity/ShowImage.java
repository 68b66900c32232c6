/*
 * Pairs an image name with its bitmap; the name is fixed at construction, and the bitmap stays
 * null until setBm is called.
 */
package com.ixtatra.smartcustomer.entity;

import android.graphics.Bitmap;

/**
 * 下载中的图片: 图片名和下载到的 Bitmap
 */
public class ShowImage {

    private String name;

    private Bitmap bm;

    public ShowImage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Bitmap getBm() {
        return bm;
    }

    public void setBm(Bitmap bm) {
        this.bm = bm;
    }
}
