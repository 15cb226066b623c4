/*
 * Renders a view into a half-size bitmap in an AsyncTask and puts the result into the given
 * ImageView when the task finishes.
 */
package com.midevia.appsl.score.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class ScreenshotWorker extends AsyncTask<Integer, Void, Bitmap> {
	private ImageView imageViewReference;
	private View rootView;
	private Context context;
	private int data = 0;

	public ScreenshotWorker(ImageView imageView, View view, Context ctx) {
		imageViewReference = imageView;
		rootView = view;
		context = ctx;
	}

	// Draw the root view into a half-size bitmap in background.
	@Override
	protected Bitmap doInBackground(Integer... params) {
		data = params[0];
		// Integer division halves each side, so a 1080x1920 view gives a 540x960 bitmap, and the
		// 0.5 canvas scale shrinks the drawing to fit it. A side under 2 pixels becomes 0, which
		// createBitmap rejects.
		Bitmap bmp = Bitmap.createBitmap(rootView.getWidth() / 2,
				rootView.getHeight() / 2, Bitmap.Config.ARGB_8888);
		Log.d("TAGGY", "bmp wid " + bmp.getWidth() + " bmp heigt "
				+ bmp.getHeight());
		Canvas c = new Canvas(bmp);
		c.scale(0.5f, 0.5f);
		rootView.draw(c);
		return bmp;
	}

	// Once complete, set the image if there is one.
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (imageViewReference != null && bitmap != null) {
			imageViewReference.setImageBitmap(bitmap);
		}
	}
}
