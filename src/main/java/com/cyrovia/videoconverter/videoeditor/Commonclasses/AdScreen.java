/*
 * Exit confirmation activity. On open it stores the screen size in AppState, sometimes shows the
 * loaded interstitial, and, when a network is connected, fills a three-column grid of promoted
 * apps from Splashscreen's lists. Yes, or a second back press within two seconds, sends message
 * 111 to Splashscreen.uiHandler and finishes; No just finishes. Grid holders size their cards from
 * AppState.screenWidth, and tapping a cell opens the Splashscreen.adUrls entry at that position.
 */
package com.cyrovia.videoconverter.videoeditor.Commonclasses;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.Splashscreen;

import java.util.ArrayList;
import java.util.Random;

/**
 * Description: Exit confirmation screen that also shows a grid of promoted apps.
 */
public class AdScreen extends Activity implements OnClickListener {
    /**
     * True for two seconds after a first back press; a second press inside that window exits
     * instead of showing the toast.
     */
    boolean backPressed = false;

    TextView yesButton, noButton;
    String categoryKey = "category", categoryIdKey = "categoryid";
    int limit = 11;
    CardView trendingCard;


    @Override
    public void onBackPressed() {

      // Second press while the flag is still set: notify and close, then let the default back
      // handling run.
      if(backPressed)
      {
          closeAndNotify();
          super.onBackPressed();

      }else {
        backPressed=true;
          Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

          // Clears the flag after 2000 ms, so a press 2.5 seconds later counts as a first press
          // again.
          new Handler().postDelayed(new Runnable() {

              @Override
              public void run() {
                  backPressed=false;                  }
          }, 2000);

      }

    }

    /**
     * Sends a message with what set to 111 to Splashscreen.uiHandler and finishes this screen;
     * when that handler is null nothing happens, and only the No button or the default back
     * handling closes the screen.
     */
    private void closeAndNotify() {

        if (Splashscreen.uiHandler != null) {
            Message msg = new Message();
            msg.what = 111;
            Splashscreen.uiHandler.sendMessage(msg);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so the title bar is removed
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.adscreen);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        //Set the screen dimentions in Application level state variable.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stored before the grid adapter is created, because each AdItemHolder sizes itself from
        // AppState.screenWidth.
        AppState.screenWidth = displayMetrics.widthPixels;
        AppState.screenHeight = displayMetrics.heightPixels;

        yesButton = (TextView) findViewById(R.id.yes);
        noButton = (TextView) findViewById(R.id.no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);


        trendingCard = (CardView) findViewById(R.id.card_view_ads_item_trending);

        // nextInt(3) yields 0, 1 or 2, so only the value 1, about one open in three, shows the
        // interstitial, and only if it exists and has finished loading.
        int no = new Random().nextInt(3);

        if(no==1)
        {

            if (AppState.interstitialAd != null) {
                if (AppState.interstitialAd.isLoaded()) {
                    //showing interstetial ad when no=1
                    AppState.interstitialAd.show();
                }
            }

        }

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // Without an active connection the grid gets no adapter and stays empty, while the Yes and
        // No buttons still work.
        if(isConnected)
        {

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(new AdGridAdapter(AdScreen.this, Splashscreen.adNames));

        }

    }

    @Override
    public void onClick(View v) {
        Logger.log("CLOSE....onclick");
        if (v == yesButton) {
            Logger.log("CLOSE....yes");
            closeAndNotify();
        }

        if (v == noButton) {
            finish();
        }
    }

    public final class AdItemHolder extends RecyclerView.ViewHolder implements OnClickListener {

        CardView cardView;
        TextView appName;
        ImageView thumbnail;


        public AdItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            thumbnail = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            appName = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
            cardView = (CardView) itemView.findViewById(R.id.card_view_ads_item);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            // On a 1080 px wide screen the card is 308 px wide (1080 / 3.5, truncated) and 270 px
            // tall, and the thumbnail below is 180 px square.
            layoutParams.width = (int) (AppState.screenWidth / 3.5);
            layoutParams.height = AppState.screenWidth / 4;

            LinearLayout.LayoutParams layoutParamsImage = (LinearLayout.LayoutParams) thumbnail.getLayoutParams();
            layoutParamsImage.width = AppState.screenWidth / 6;
            layoutParamsImage.height = AppState.screenWidth / 6;
        }

        @Override
        public void onClick(View v) {

            // The adapter position indexes Splashscreen.adUrls, so that list must be in the same
            // order as adNames and hold at least as many entries.
            final int pos = getAdapterPosition();
            String url = Splashscreen.adUrls.get(pos);
            Uri uri = Uri.parse(url);

            // Open the ad link.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the opened activity off the back stack, and MULTIPLE_TASK together
            // with NEW_DOCUMENT opens it in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                AdScreen.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app opens the link; a plain view intent would resolve the same way.
                Toast.makeText(AdScreen.this, "No app can open this link", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final class AdGridAdapter extends RecyclerView.Adapter {
        private Context context;
        ArrayList<String> items = new ArrayList<String>();

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {

            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.gridview_item_ads, null);

            AdItemHolder holder = new AdItemHolder(view);
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            // The same index i reads the label from adAppNames and the image name from adNames, so
            // both lists must line up entry for entry.
            AdItemHolder itemHolder = (AdItemHolder) viewHolder;
            itemHolder.appName.setText(Splashscreen.adAppNames.get(i));
                try
                {
                    // The image URL is imageBaseUrl followed by the name; any exception is printed
                    // and skipped, which leaves that cell without a new image.
                    ImageLoader.getInstance().displayImage(Splashscreen.imageBaseUrl+Splashscreen.adNames.get(i), itemHolder.thumbnail,
                            Splashscreen.options, new SimpleImageLoadingListener()
                            {
                                @Override
                                public final void onLoadingStarted(String imageUri, View view)
                                {
                                    super.onLoadingStarted(imageUri, view);
                                }
                            });
                }catch(Exception e) {
                    e.printStackTrace();
                }
        }

        public AdGridAdapter(Context context, ArrayList<String> appImageUrls) {
            this.context = context;
            this.items = appImageUrls;
        }

        @Override
        public final int getItemCount() {
            // Counts the list passed to the constructor, which onCreate passes as
            // Splashscreen.adNames.
            return items.size();
        }
    }
}
