// Stand-in for Android-Image-Cropper's CropImageActivity: shows the picture with the kept area framed;
// Crop saves the largest centred rectangle of the asked ratio (or the whole picture) as a JPEG in the cache dir.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
	private Bitmap mBitmap;
	private Rect mCrop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		try {
			InputStream is = getContentResolver().openInputStream((Uri) in.getParcelableExtra(CropImage.EXTRA_SOURCE));
			mBitmap = BitmapFactory.decodeStream(is);
			is.close();
			if (mBitmap == null)
				throw new IOException("Cannot decode the picture");
		} catch (Exception e) {
			fail(e);
			return;
		}
		int w = mBitmap.getWidth(), h = mBitmap.getHeight();
		if (in.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false)) {
			int ax = in.getIntExtra(CropImage.EXTRA_ASPECT_X, 1), ay = in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
			if (w * ay > h * ax)
				w = h * ax / ay;
			else
				h = w * ay / ax;
		}
		int left = (mBitmap.getWidth() - w) / 2, top = (mBitmap.getHeight() - h) / 2;
		// The user cannot move or resize this frame, unlike the library's crop window, which can
		// be dragged and resized by touch.
		mCrop = new Rect(left, top, left + w, top + h);

		// There is no touch frame here, so ON_TOUCH draws no lines.
		final boolean guidelines = in.getSerializableExtra(CropImage.EXTRA_GUIDELINES) == CropImageView.Guidelines.ON;
		final Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		ImageView image = new ImageView(this) {
			@Override
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				RectF r = new RectF(mCrop);
				getImageMatrix().mapRect(r);
				r.offset(getPaddingLeft(), getPaddingTop());
				canvas.drawRect(r, paint);
				for (int i = 1; guidelines && i < 3; i++) {
					float x = r.left + r.width() * i / 3, y = r.top + r.height() * i / 3;
					canvas.drawLine(x, r.top, x, r.bottom, paint);
					canvas.drawLine(r.left, y, r.right, y, paint);
				}
			}
		};
		image.setImageBitmap(mBitmap);

		// Only Cancel and Crop are offered; the library's activity also lets the user rotate the
		// picture from its menu.
		Button cancel = new Button(this);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(v -> finish());
		Button crop = new Button(this);
		crop.setText("Crop");
		crop.setOnClickListener(v -> crop());
		LinearLayout buttons = new LinearLayout(this);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
		buttons.addView(crop, new LinearLayout.LayoutParams(0, -2, 1));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		root.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
		root.addView(buttons);
		setContentView(root);
	}

	private void crop() {
		try {
			File file = File.createTempFile("cropped", ".jpg", getCacheDir());
			Bitmap out = Bitmap.createBitmap(mBitmap, mCrop.left, mCrop.top, mCrop.width(), mCrop.height());
			FileOutputStream os = new FileOutputStream(file);
			out.compress(Bitmap.CompressFormat.JPEG, 90, os);
			os.close();
			setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
			finish();
		} catch (IOException e) {
			fail(e);
		}
	}

	private void fail(Exception e) {
		setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
		finish();
	}
}
