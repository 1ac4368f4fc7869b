/*
 * Displays the image at the static photoUri in a TransformView, with share and back buttons, using
 * the same layout as the other photo viewer. loadBitmap first reads only the image's bounds, then
 * reopens the stream and decodes it with a power-of-two sample size so the larger side ends near
 * 1024 pixels. If building the view throws, a toast is shown and the activity finishes. On a
 * successful open an ad is requested a second time and openCount is raised.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.transform.TransformView;

import java.io.InputStream;

public class PhotoViewActivity2 extends Activity implements View.OnClickListener {

    private static String TAG = PhotoViewActivity2.class.getSimpleName();
    private RelativeLayout photoContainer, shareButton, backButton;

    /**
     * Read once in onCreate for decoding and again by the share button, so it has to be set before
     * the activity starts.
     */
    public static Uri photoUri;
    public static int mode;
    private ContentResolver contentResolver;
    /**
     * Not read by loadBitmap, which has a local maxSize of the same value.
     */
    final int maxSize = 1024;

    private Bitmap bitmap;

    /**
     * Starts at 1 and is raised only when the view is built without an exception.
     */
    public static int openCount = 1;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        photoContainer = (RelativeLayout) findViewById(R.id.rlSbPhoto);
        StartAppAd.showAd(this);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        try {
            contentResolver = getContentResolver();
            // A null bitmap from a failed read is still passed to TransformView.
            bitmap = loadBitmap(photoUri);
            TransformView transformView = new TransformView(this, bitmap);
            transformView.setLayoutParams(rlp);
            photoContainer.addView(transformView);

            shareButton = (RelativeLayout) findViewById(R.id.btnSharePhoto);
            shareButton.setOnClickListener(this);

            backButton = (RelativeLayout) findViewById(R.id.btnBack);
            backButton.setOnClickListener(this);


            openCount++;
            // Second ad request in the same onCreate, made only when the view was built without an
            // exception.
            StartAppAd.showAd(this);

        } catch (Exception e) {
            // Shown directly because onCreate already runs on the UI thread; only finish is
            // posted.
            Toast.makeText(getApplicationContext(), "File error, please select another photo", Toast.LENGTH_LONG).show();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    finish();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnSharePhoto:
                try {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    // EXTRA_STREAM carries photoUri itself, so the receiving app reads the same
                    // content the viewer decoded; the text extra is built from the package name.
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                            + getApplicationContext().getPackageName());
                    sharingIntent.setType("image/*");
                    startActivity(Intent.createChooser(sharingIntent, "Share Photo"));

                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PhotoViewActivity2.this, "Not found application to share",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;

            case R.id.btnBack:
                finish();

                break;

            default:
                break;
        }

    }

    private Bitmap loadBitmap(Uri URI) {
        Bitmap bitmap = null;

        int maxSize = 1024;
        try {
            int scale = 1;

            // Bounds-only decode: inJustDecodeBounds fills outWidth and outHeight without
            // allocating pixels, and the spent stream is closed before a second one is opened for
            // the real decode.
            InputStream in = contentResolver.openInputStream(URI);

            final BitmapFactory.Options options_size = new BitmapFactory.Options();
            options_size.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options_size);
            in.close();

            // Example: a 3000 x 2000 image gives log(1024/3000)/log(0.5) of about 1.55, rounding
            // to 2, so inSampleSize is 4 and the bitmap comes out about 750 x 500; any image with
            // neither side over 1024 keeps scale 1.
            if ((options_size.outHeight > maxSize) || (options_size.outWidth > maxSize)) {
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(Math.log(maxSize
                                / (double) Math.max(options_size.outHeight,
                                options_size.outWidth))
                                / Math.log(0.5)));

            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            in = contentResolver.openInputStream(URI);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Photo not found. ",
                            Toast.LENGTH_LONG).show();
                }
            });
        }

        return bitmap;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
