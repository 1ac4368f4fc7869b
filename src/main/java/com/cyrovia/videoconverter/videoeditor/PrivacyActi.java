/*
 * Shows the privacy policy page bundled in the app's assets in a WebView, keeps the screen on, and
 * closes when the back button is tapped.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.cyrovia.hdvideotomp3.mp4tomp3.R;

public class PrivacyActi extends Activity {

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.privacy_policy);

            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            WebView web = (WebView) findViewById(R.id.webContent);
            web.loadUrl("file:///android_asset/privacypolicy.html");

            RelativeLayout backButton = (RelativeLayout) findViewById(R.id.btnBack);
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }


}
