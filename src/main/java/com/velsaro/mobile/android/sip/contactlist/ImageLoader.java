package com.velsaro.mobile.android.sip.contactlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileDescriptor;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images into ImageViews off the main thread. The loading image shows at once and stays
 * when there is no data or processBitmap gives null; subclasses turn the data into a bitmap.
 */
public abstract class ImageLoader {

	private static final Executor EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final int mImageSize;
	private int mLoadingImage;

	public ImageLoader(Context context, int imageSize) {
		mImageSize = imageSize;
	}

	/**
	 * Runs on a background thread. Returns null when there is no image for the data.
	 */
	protected abstract Bitmap processBitmap(Object data);

	public int getImageSize() {
		return mImageSize;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	/**
	 * The view is tagged with the data, so a recycled row that has since asked for other data
	 * does not get this bitmap.
	 */
	public void loadImage(final Object data, final ImageView imageView) {
		imageView.setTag(data);
		imageView.setImageResource(mLoadingImage);
		if (data == null)
			return;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = processBitmap(data);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && data.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * Decodes the image at the smallest power-of-two reduction that still covers reqWidth by
	 * reqHeight.
	 */
	public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

		int inSampleSize = 1;
		while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight)
			inSampleSize *= 2;
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	}
}
