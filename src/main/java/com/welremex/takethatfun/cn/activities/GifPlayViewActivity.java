/*
 * Shows a local GIF whose file path comes in the "gifGridItem" intent extra, together with the
 * path as text. init reads the file's pixel size without decoding its pixels, and matchScreen
 * scales that size so the image fits 70% of the screen. Glide then loads the GIF at that size.
 */
package com.welremex.takethatfun.cn.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;

import app.config.EventReporter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

public class GifPlayViewActivity extends BaseViewActivity {
	
	@BindView(R.id.gif_img)
	public ImageView gifImageView;
	
	@BindView(R.id.gif_path)
	public TextView gifPathTextView;
	
	// ---------------------------------------------------------------------------
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gif_player);
		
		EventReporter.reportEvent(this,"gifPlayer",null);
		
		init();
	}
	
	// ---------------------------------------------------------------------------
	
	private void init() {
		Intent intent = getIntent();
		String gifDir = intent.getStringExtra("gifGridItem");
		int[] imageWidthHeight = getImageWidthHeight(gifDir);
		
		imageWidthHeight = (int[]) matchScreen(imageWidthHeight);
		
		gifPathTextView.setText(gifDir);
		
		Glide.with(this)
				.load(gifDir)
				.asGif()
				.dontAnimate()
				.centerCrop()
				.signature(new StringSignature(gifDir + imageWidthHeight[0] + "x" + imageWidthHeight[1]))
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.override(imageWidthHeight[0], imageWidthHeight[1])
				.into(gifImageView);
	}
	
	/**
	 * int[0] : width , int[1] : height.
	 */
	private int[] matchScreen(int[] imageWidthHeight) {
		WindowManager windowManager = this.getWindowManager();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		int matchWidth;
		int matchHeight;
		int outW = imageWidthHeight[0];
		int outH =imageWidthHeight[1];
		double widthFactor;
		double heightFactor;
		boolean wise;
		// height大于width,纵向的图片.
		wise = outH > outW ;
		// Each factor is the image side divided by 70% of the same screen side. A portrait image
		// is divided by the height factor and any other by the width factor, which keeps the
		// aspect ratio. For example, a 400x800 image on a 1080x1920 screen gives heightFactor
		// 800/1344 ≈ 0.595, which scales it to about 672x1344.
		widthFactor = outW / (screenWidth * 1.0f * 0.7);
		heightFactor = outH / (screenHeight * 1.0f * 0.7);
		if (wise) {
			matchWidth = (int) (outW/heightFactor);
			matchHeight = (int)(outH/heightFactor);
		} else {
			matchWidth = (int)(outW/widthFactor);
			matchHeight = (int)(outH /widthFactor);
		}
		return  new int[]{matchWidth, matchHeight};
	}
	
	public int[] getImageWidthHeight(String gifDir) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and builds no
		// bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(gifDir, options);
		return new int[]{options.outWidth, options.outHeight};
	}
}
