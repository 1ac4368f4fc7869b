/*
 * Home menu screen: on start it fills an optional grid of ad entries when a network is active,
 * shows an interstitial ad, creates the app's storage folders and wires seven feature buttons.
 * Each button records a mode and a pending target code in static fields, then opens its screen. On
 * API 23 and up, it opens only after the write-external-storage permission is granted. The
 * permission answer arrives later in onRequestPermissionsResult, and the pending target code tells
 * that callback which screen to open. The nested adapter and holder bind names and icons from
 * Splashscreen lists and open each entry's link in another app.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.Commonclasses.AppState;
import com.cyrovia.videoconverter.videoeditor.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
	private static String logTag = "Home Menu";
	/**
	 * These are looked up and given listeners only when external storage is mounted; otherwise
	 * they stay null and the buttons react to nothing.
	 */
	RelativeLayout addButton, grabButton, removeButton, extractButton, noSoundButton, photoButton, soundButton;
	/**
	 * Counts taps on btnF5 and btnF7 only; being static, the count spans every instance of this
	 * screen for the life of the process.
	 */
	public static int clickCount = 0;
	/**
	 * Mode index 0 to 6, set by each button before navigating; public static, so it stays readable
	 * after this screen hands off to the next one.
	 */
	public static int selectedMode = 0;
	private int permissionResult;
	/**
	 * Screen to open once the storage permission is granted: 100 for ListAllMovie, 200 for
	 * ListPhotoActivity, 300 for VideoNoSoundActivity, 400 for MySoundActivity. It starts at 0,
	 * which opens nothing.
	 */
	static int pendingTarget = 0;

	public MainActivity() {
	}

	@Override
	@SuppressLint("WrongViewCast")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Only a connected active network gets the ad grid; with a null or disconnected network
		// the RecyclerView is left without an adapter.
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnected();

		if (isConnected) {
			// Three cells per row; the number of cells is the size of Splashscreen.adNames, the
			// list handed to the adapter.
			GridLayoutManager glm = new GridLayoutManager(MainActivity.this, 3);
			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(glm);
			AdsAdapter myAdapter = new AdsAdapter(this, Splashscreen.adNames);
			recyclerView.setAdapter(myAdapter);
		}
		// startapp add
		StartAppAd.showAd(this);
		// create application folder
		if (StoragePaths.isExternalStorageMounted()) {
			// mkdir makes only the last path level and returns false when the folder already
			// exists, so this can run on every launch; the root goes first so any later folder
			// placed under it can be created.
			new File(StoragePaths.rootDir).mkdir();
			new File(StoragePaths.tempDir).mkdir();
			new File(StoragePaths.photoDir).mkdir();
			new File(StoragePaths.audioDir).mkdir();

			grabButton = (RelativeLayout) findViewById(R.id.btnF1Grab);
			removeButton = (RelativeLayout) findViewById(R.id.btnF2Remove);
			addButton = (RelativeLayout) findViewById(R.id.btnF3Add);
			extractButton = (RelativeLayout) findViewById(R.id.btnF4Extract);
			photoButton = (RelativeLayout) findViewById(R.id.btnF6);
			noSoundButton = (RelativeLayout) findViewById(R.id.btnF5);
			soundButton = (RelativeLayout) findViewById(R.id.btnF7);

			grabButton.setOnClickListener(this);
			removeButton.setOnClickListener(this);
			addButton.setOnClickListener(this);
			extractButton.setOnClickListener(this);
			photoButton.setOnClickListener(this);
			noSoundButton.setOnClickListener(this);
			soundButton.setOnClickListener(this);

			View btnInfo = findViewById(R.id.btnInfo);
			btnInfo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent firstIntent = new Intent();
					firstIntent.setClass(MainActivity.this, PrivacyActi.class);
					MainActivity.this.startActivity(firstIntent);
				}
			});
		} else {
			// With no mounted storage none of the feature buttons get listeners, so only this
			// toast tells the user why the menu does nothing.
			Toast.makeText(getApplicationContext(), "Please check SDCard!",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows another ad only when the shared counter is exactly 1, and clears it first so later
		// resumes skip the ad until the counter is set to 1 again.
		if (AppState.counter == 1) {
			AppState.counter = 0;
			StartAppAd.showAd(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The four video buttons share target 100 and differ only in modes 0 to 3; btnF5, btnF6
		// and btnF7 set modes 4, 5 and 6 with targets 300, 200 and 400. Below API 23 storage
		// permission is granted at install, so the screen opens directly.
		switch (v.getId()) {
		case R.id.btnF1Grab:
			MainActivity.selectedMode = 0;
			MainActivity.pendingTarget = 100;
			if (Build.VERSION.SDK_INT < 23) {
				Log.e(logTag, "shouldn't be requesting permissions for pre-Android M!");
				openActivity(ListAllMovie.class);
			} else {
				openActivityWithPermissionCheck(ListAllMovie.class);
			}
			break;
		case R.id.btnF2Remove:
			MainActivity.selectedMode = 1;
			MainActivity.pendingTarget = 100;
			if (Build.VERSION.SDK_INT < 23) {
				Log.e(logTag, "shouldn't be requesting permissions for pre-Android M!");
				openActivity(ListAllMovie.class);
			} else {
				openActivityWithPermissionCheck(ListAllMovie.class);
			}
			break;
		case R.id.btnF3Add:
			MainActivity.selectedMode = 2;
			MainActivity.pendingTarget = 100;
			if (Build.VERSION.SDK_INT < 23) {
				Log.e(logTag, "shouldn't be requesting permissions for pre-Android M!");
				openActivity(ListAllMovie.class);
			} else {
				openActivityWithPermissionCheck(ListAllMovie.class);
			}
			break;
		case R.id.btnF4Extract:
			MainActivity.selectedMode = 3;
			MainActivity.pendingTarget = 100;
			if (Build.VERSION.SDK_INT < 23) {
				Log.e(logTag, "shouldn't be requesting permissions for pre-Android M!");
				openActivity(ListAllMovie.class);
			} else {
				openActivityWithPermissionCheck(ListAllMovie.class);
			}
			break;
		case R.id.btnF5:
			MainActivity.pendingTarget = 300;
			clickCount++;
			MainActivity.selectedMode = 4;
			if (Build.VERSION.SDK_INT < 23) {
				Log.e(logTag, "shouldn't be requesting permissions for pre-Android M!");
				openActivity(VideoNoSoundActivity.class);
			} else {
				openActivityWithPermissionCheck(VideoNoSoundActivity.class);
			}
			break;
		case R.id.btnF6:
			MainActivity.pendingTarget = 200;
			MainActivity.selectedMode = 5;
			if (Build.VERSION.SDK_INT < 23) {
				Log.e(logTag, "shouldn't be requesting permissions for pre-Android M!");
				openActivity(ListPhotoActivity.class);
			} else {
				openActivityWithPermissionCheck(ListPhotoActivity.class);
			}
			break;
		case R.id.btnF7:
			MainActivity.pendingTarget = 400;
			clickCount++;
			MainActivity.selectedMode = 6;
			if (Build.VERSION.SDK_INT < 23) {
				Log.e(logTag, "shouldn't be requesting permissions for pre-Android M!");
				openActivity(MySoundActivity.class);
			} else {
				openActivityWithPermissionCheck(MySoundActivity.class);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the given screen by explicit class; the app context only names the package, while the
	 * launch itself goes through this activity.
	 */
	private void openActivity(Class<?> cls) {
		Intent next = new Intent();
		next.setClass(getApplicationContext(), cls);
		startActivity(next);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void openActivityWithPermissionCheck(final Class<?> cls) {
		permissionResult = ContextCompat.checkSelfPermission(MainActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionResult != PackageManager.PERMISSION_GRANTED) {
			if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage(R.string.permission_rationale_storage)
						.setTitle(R.string.permission_rationale_title)
						.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.e(logTag, "Clicked");

						requestStoragePermission();
					}
				});
				AlertDialog b = builder.create();
				// A touch outside won't dismiss the dialog; OK is the button that leads on to the
				// permission request.
				b.setCanceledOnTouchOutside(false);
				b.show();
				// Returning here keeps the request from firing right away as well; the dialog's OK
				// sends it later.
				return;
			}
			requestStoragePermission();
		} else {
			openActivity(cls);
		}
	}

	private void requestStoragePermission() {
		// Request code 112 is the value onRequestPermissionsResult matches on.
		android.support.v4.app.ActivityCompat.requestPermissions(
				MainActivity.this,
				new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 112);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 112:
				// An empty result array means the request was interrupted and is handled like a
				// denial, with the toast below. On grant, e.g. after a tap on btnF6, pendingTarget
				// is 200 and ListPhotoActivity opens; any other code, such as the initial 0, opens
				// nothing.
				if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					switch (pendingTarget) {
						case 100:
							openActivity(ListAllMovie.class);
							break;
						case 200:
							openActivity(ListPhotoActivity.class);
							break;
						case 300:
							openActivity(VideoNoSoundActivity.class);
							break;
						case 400:
							openActivity(MySoundActivity.class);
							break;
					}
					return;
				} else {
					Toast.makeText(MainActivity.this,
							"Permission denied, you must enable to continue", Toast.LENGTH_LONG)
							.show();
					return;
				}
		}
	}


	/**
	 * Feeds the ad grid: the item count is the size of the list passed in, while names, icon file
	 * names and link URLs are read by position from the Splashscreen lists, which must each hold
	 * at least that many entries.
	 */
	public final class AdsAdapter extends
			RecyclerView.Adapter<AdViewHolder> {
		private Context context;

		public AdsAdapter(Context context, ArrayList<String> items) {
			this.context = context;
			this.items = items;

		}

		ArrayList<String> items = new ArrayList<String>();

		@Override
		public final MainActivity.AdViewHolder onCreateViewHolder(
				ViewGroup parent) {
			// Inflated without a parent, so the holder sets the card and icon sizes itself.
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gridview_item_ads, null);
			return new AdViewHolder(v);
		}

		@Override
		public final void onBindViewHolder(
				AdViewHolder holder, int position) {

			holder.nameText.setText(Splashscreen.adAppNames
					.get(position));
			try {
				// The icon URL is the shared base URL followed by the name at this position;
				// errors while starting the load are caught and printed so one bad entry does not
				// stop binding.
				String url = Splashscreen.imageBaseUrl
						+ Splashscreen.adNames.get(position);
				ImageLoader.getInstance().displayImage(url, holder.thumbnail,
						Splashscreen.options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(
									String uri, View view) {
								super.onLoadingStarted(uri,
										view);

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public final int getItemCount() {

			return this.items.size();
		}
	}

	public final class AdViewHolder extends
			RecyclerView.ViewHolder implements
			View.OnClickListener {
		ImageView thumbnail;
		TextView nameText;
		CardView cardView;

		public AdViewHolder(View itemView) {
			super(itemView);

			itemView.setOnClickListener(this);
			this.thumbnail = ((ImageView) itemView
					.findViewById(R.id.android_gridview_image_ads));
			this.nameText = ((TextView) itemView
					.findViewById(R.id.appname_gridview_ads));
			this.cardView = (CardView) itemView
					.findViewById(R.id.card_view_ads_item);
			// Sizes are fractions of the screen width, e.g. 1080 pixels gives a 308 by 270 card
			// (1080/3.5 truncated, 1080/4) and a 180 by 180 icon. The casts require the card to
			// sit in a FrameLayout and the icon in a LinearLayout in the item layout.
			android.widget.FrameLayout.LayoutParams fl = (android.widget.FrameLayout.LayoutParams) this.cardView
					.getLayoutParams();
			fl.width = (int) (AppState.screenWidth / 3.5);
			fl.height = AppState.screenWidth / 4;
			android.widget.LinearLayout.LayoutParams fl1 = (android.widget.LinearLayout.LayoutParams) this.thumbnail
					.getLayoutParams();
			fl1.width = AppState.screenWidth / 6;
			fl1.height = AppState.screenWidth / 6;
		}

		@Override
		public final void onClick(View v) {
			// Opens the URL at the tapped position in whatever app handles ACTION_VIEW; the flags
			// launch it as a separate document task that is not kept in history.
			int j = getAdapterPosition();
			String url = Splashscreen.adUrls.get(j);

			Uri webpage = Uri.parse(url);
			Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
					| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			try {
				startActivity(myIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(MainActivity.this, "No app can open this link", Toast.LENGTH_LONG).show();
			}
		}

	}
}
