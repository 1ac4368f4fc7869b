/*
 * Runs a launch screen that clears this app's notifications, schedules a daily broadcast to
 * AlarmReceiver, shows a StartApp ad, records the screen size in AppState and, when online,
 * downloads a product list with Volley. The response is filtered to apps other than this one that
 * are not installed. It is split by its icon flag into two groups, and each group is ordered by
 * uid into topAds or interAds. loadAds then copies topAds into three parallel lists that feed a
 * three-column grid and, when there are at least eight entries, a separate top banner for the
 * eighth. The product and ad lists are static, so they outlive this activity and are cleared at
 * the start of each parse.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.i;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.Commonclasses.AdScreen;
import com.cyrovia.videoconverter.videoeditor.Commonclasses.AlarmReceiver;
import com.cyrovia.videoconverter.videoeditor.Commonclasses.AppState;
import com.cyrovia.videoconverter.videoeditor.Commonclasses.JsonConfig;
import com.cyrovia.videoconverter.videoeditor.Commonclasses.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splashscreen extends AppCompatActivity {
	i googleAd;
	ImageLoader imageLoader;
	/**
	 * Built once in onCreate before any request is sent, then reused by the grid and the top
	 * banner; the app icon stands in while loading, on failure and for an empty uri.
	 */
	public static DisplayImageOptions options;
	JsonConfig jc = new JsonConfig();
	int counter = 0;

	/**
	 * Static so that code holding it can close this screen by sending a message whose what is 111;
	 * the callback returns false, so the message is not marked as handled.
	 */
	public static Handler uiHandler;
	/**
	 * Products with icon flag 1, ordered by uid; loadAds builds the grid and the top banner from
	 * this list alone.
	 */
	public static ArrayList<HashMap<String, String>> topAds = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> iconProducts = new ArrayList<HashMap<String, String>>();
	/**
	 * Products with any other icon value, ordered by uid; filled here, but loadAds does not read
	 * it.
	 */
	public static ArrayList<HashMap<String, String>> interAds = new ArrayList<HashMap<String, String>>();

	/**
	 * Set when a non-icon product has uid 100; this class never sets it back to false.
	 */
	public static boolean		hasUid100			= false;
	public static String 		imageBaseUrl 		= "http://promo.example/image/";
	public static String 		productsUrl			= "http://promo.example/get_all_products.php";

	JSONArray productsArray = null;
	/**
	 * uids collected alongside iconProducts and otherProducts, sorted later to fix the order of
	 * topAds and interAds.
	 */
	ArrayList<Integer> iconUids  = new ArrayList<Integer>();
	ArrayList<Integer> otherUids = new ArrayList<Integer>();
	public static ArrayList<HashMap<String, String>> otherProducts = new ArrayList<HashMap<String, String>>();


	/**
	 * Three parallel lists filled together from topAds, so index i in each belongs to the same
	 * product; the grid, the banner and the click handlers all index into them by position.
	 */
	public static ArrayList<String> adNames = new ArrayList<String>();
	public static ArrayList<String> adAppNames = new ArrayList<String>();
	public static ArrayList<String> adUrls	= new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		// The loader must be initialised here before loadAds or the adapter call displayImage.
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(Splashscreen.this).build();
		imageLoader.init(config);
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
		b.cacheInMemory(true);
		b.cacheOnDisk(true);
		b.showImageForEmptyUri(R.drawable.appicon);
		b.showImageOnFail(R.drawable.appicon);
		b.showImageOnLoading(R.drawable.appicon);
		options = b.build();
		// The SDK is initialised before showAd is called further down.
		StartAppSDK.init(this, getResources().getString (R.string.StartAppId), true);

	
		
		 uiHandler
	        = new Handler(new Handler.Callback() {
		          @Override
		          public boolean handleMessage(Message msg) {
			            if (msg.what == 111) {
				              Logger.log("CLOSE....get inihaldler");
				              finish();
				            }
			            return false;
			          }
		        });
		 
		 
		 // Opens MainActivity without finishing this screen, so back returns here.
		 findViewById (R.id.button).setOnClickListener (new View.OnClickListener() {
			 @Override public void onClick (View v) {
				 startActivity (new Intent (Splashscreen.this, MainActivity.class));
				 }
			 });
		 findViewById (R.id.button2).setOnClickListener (new View.OnClickListener() {
			 @Override public void onClick (View v) {
				 // no action
				 }
			 });
		 
		// clear all notifications of this app

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		// one daily reminder; the same pending intent replaces an earlier alarm
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The first broadcast fires one day after this call, so each launch pushes the next
		// reminder a full day ahead.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, 0,
						new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));

		// show a StartApp ad
		StartAppAd.showAd(this) ;
	
  		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);


		// Stored before the request is sent so that the response callback and the view holders can
		// size views from it.
		AppState.screenWidth = metrics.widthPixels;
		AppState.screenHeight = metrics.heightPixels;

		// When offline, no request is made, loadAds never runs and the grid gets no adapter.
		if (isNetworkAvailable())
		{
			StringRequest stringdownload = new StringRequest (productsUrl,
					new Response.Listener<String>()
					{
						@Override
						public void onResponse (String json)
						{
							Logger.log (">>json = " + json);
							try {
								JSONObject jObject = new JSONObject (json);
								productsArray = jObject.getJSONArray("products");
	
								iconProducts.clear();
								iconUids.clear();
								otherProducts.clear();
								otherUids.clear();
								interAds.clear();
								topAds.clear();
	
								// Each product is checked in order; one that passes both filters
								// goes to exactly one of the two groups.
								for (int i = 0; i < productsArray.length(); i++)
								{
									JSONObject ob = productsArray.getJSONObject(i);
	
									String url = ob.getString("url");
									// skip this app and apps that are already installed
									if (!url.contains (getPackageName())) {
										// A url such as "...?id=com.a.b&hl=en" splits on "=" into
										// the pieces "...?id", "com.a.b&hl" and "en"; cutting the
										// second piece at "&" leaves the package "com.a.b".
										String[] pack = ob.getString("url").split ("=");
										String packageUrL =pack[1];
	
										packageUrL = packageUrL.split ("&")[0];
										if (!isPackageInstalled (packageUrL)) {
											System.out.println ("llllllllllllllllllllllllllll>>>>>" + packageUrL);
											String uid = ob.getString("uid");
											String name = ob.getString("name");
											String url1 = ob.getString("url");
											String appname = ob.getString("appname");
											String icon = ob.getString("icon");
	
											HashMap<String, String> map = new HashMap<String, String>();
											map.put("uid", uid);
											map.put("name", name);
											map.put("url", url1);
											map.put("appname", appname);
											map.put("icon", icon);
	
											// The icon field is a number stored as a string; 1
											// selects the icon group and any other number the
											// other group.
											if (Integer.parseInt (icon) == 1) {
												iconProducts.add (map);
												iconUids.add (Integer.parseInt (uid));
												} else {
												if (Integer.parseInt (uid) == 100) {
													hasUid100 = true;
													}
	
												otherProducts.add (map);
												otherUids.add (Integer.parseInt (uid));
												}
											}
										}
								}

								// order both lists by uid
								Collections.sort(iconUids);
								// For each uid in ascending order, every product with that uid is
								// appended, so uids 9, 2 and 5 give topAds in the order 2, 5, 9.
								for (int i = 0; i < iconUids.size(); i++) {
									for (int j = 0; j < iconProducts.size(); j++) {
										if (iconUids.get(i) == Integer.parseInt(iconProducts.get(j).get("uid"))) {
											topAds.add(iconProducts.get(j));
										}
									}
								}

								Collections.sort(otherUids);
								for (int i = 0; i < otherUids.size(); i++) {
									for (int j = 0; j < otherProducts.size(); j++) {
										if (otherUids.get(i) == Integer.parseInt(otherProducts.get(j).get("uid"))) {
											interAds.add(otherProducts.get(j));
										}
									}
								}

							} catch (JSONException e) {
								// loadAds still runs after this catch, using whatever the lists
								// held when parsing stopped.
								e.printStackTrace();
							}

							Logger.log("helo....server_inter_ad= "+interAds);
							Logger.log("helo....add1_100= "+topAds);
	
	
							loadAds();
	
	
						}
					},
					new Response.ErrorListener() {
						// On a network error nothing happens: loadAds is not called and the static
						// lists keep their earlier contents.
						@Override public void onErrorResponse (VolleyError error) {
						}
					});
	
			Volley.newRequestQueue(this).add(stringdownload);
		}

	}

	final void loadAds ()
	{
		// Cleared first so that a repeat call rebuilds the parallel lists instead of appending to
		// them.
		adAppNames.clear();
		adNames.clear();
		adUrls.clear();
		try{
			for (int i = 0; i < topAds.size(); i++) {
				adAppNames.add(topAds.get(i).get("appname"));
				adNames.add(topAds.get(i).get("name"));
				adUrls.add(topAds.get(i).get("url"));
			}


			// grid of all ads
			GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
			// Three columns per row; every entry of topAds appears in the grid, including the one
			// that the top banner also shows.
			RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);

			mRecyclerView.setHasFixedSize(true);
			mRecyclerView.setLayoutManager(mLayoutManager);
			mRecyclerView.setNestedScrollingEnabled (false); // turns off nested scrolling of the Recycler View

			// The adapter holds adNames itself, not a copy, so its item count follows that list.
			mRecyclerView.setAdapter(new AdGridAdapter(this,adNames));


			try {
				int couAds = adAppNames.size();
				// The banner shows index 7, so it needs at least eight entries; with seven or
				// fewer the method returns here and the banner views keep their layout defaults.
				if (couAds <= 7) {
					return;
				}

				// top ad shows the entry at index 7
				ImageView servad_icon7 = (ImageView) findViewById (R.id.topadicon);
				LinearLayout linear_topadicon = (LinearLayout) findViewById (R.id.lineartopAd);
				linear_topadicon.setVisibility (View.VISIBLE);
				TextView Txt_topAdName = (TextView) findViewById (R.id.topadname);
				Txt_topAdName.setVisibility (View.VISIBLE);
				TextView Txt_install = (TextView) findViewById (R.id.topadsinstall);
				Txt_install.setVisibility (View.VISIBLE);
				setAlphaAnimation(Txt_install);

					LinearLayout.LayoutParams layoutParamsServAd7 = (LinearLayout.LayoutParams) servad_icon7.getLayoutParams ();
					// On a screen 1080 pixels wide the icon becomes 216 by 216 pixels and the
					// install label 270 by 135.
					layoutParamsServAd7.width = AppState.screenWidth /5;
					layoutParamsServAd7.height = AppState.screenWidth/5;

					LinearLayout.LayoutParams layoutParamsTxt_install = (LinearLayout.LayoutParams) Txt_install.getLayoutParams ();
					layoutParamsTxt_install.width = AppState.screenWidth /4;
					layoutParamsTxt_install.height = AppState.screenWidth/8;

					try{
						ImageLoader.getInstance ().displayImage (imageBaseUrl + adNames.get (7), servad_icon7,
								options, new SimpleImageLoadingListener () {
									@Override public void onLoadingStarted (String s, View view) {  super.onLoadingStarted (s, view);
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}
					Txt_topAdName.setText (adAppNames.get(7));

					linear_topadicon.setOnClickListener (new View.OnClickListener () {
						@Override public void onClick (View v) {
							// Always opens the eighth entry's url, the same index used for the
							// icon and the name.
							Uri uri = Uri.parse(adUrls.get(7));
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
							// NO_HISTORY drops the opened screen from the back stack once the user
							// leaves it; NEW_DOCUMENT with MULTIPLE_TASK opens the link in a new
							// task each time.
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
							try {
								startActivity(intent);

							} catch (ActivityNotFoundException e) {

								Toast.makeText(Splashscreen.this, "No app can open this link", Toast.LENGTH_LONG).show();

							}

						}
					});
		   } catch (Exception e) {
			   e.printStackTrace();
            }  
           
		  } catch(Exception e){e.printStackTrace();}
    }

	public void setAlphaAnimation(final View view){
		// Fades between 60% and full opacity over 300 ms, then reverses, so one full pulse takes
		// 600 ms and it repeats until the view is cleared.
		final float from = 0.6f, to = 1.0f;
		AlphaAnimation alphaAnimation = new AlphaAnimation(from , to);
		alphaAnimation.setDuration(300);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(alphaAnimation);
	}


	private boolean isPackageInstalled (String packagename) {
		PackageManager pm = getPackageManager();
		boolean temp;
		try {
			// Only the thrown NameNotFoundException matters here; the returned info is not used.
			pm.getPackageInfo (packagename, PackageManager.GET_ACTIVITIES);
			temp = true;
		} catch (PackageManager.NameNotFoundException e) {
			temp = false;
		}
		return temp;
	}
	
	private boolean isNetworkAvailable() {
        ConnectivityManager cm =
            (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, so this is false.
        return netInfo != null && netInfo.isConnected();
    } 

       
	@Override
	public void onBackPressed() {
		// When online, back opens AdScreen and leaves this activity running underneath; the exit
		// dialog appears only when offline.
		if (isNetworkAvailable()) {
			startActivity(new Intent(Splashscreen.this, AdScreen.class));
			
			} else {
				
			android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(
					this);
			
			builder1.setCancelable(true);
			builder1.setTitle("Exit...");
			builder1.setMessage("Do you want to Exit?");
			builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener()

					{
						public void onClick(DialogInterface dialog, int id) {
							finish();
							// The process is killed right after finish, so nothing else in the app
							// keeps running.
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					});
			builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			
			
			builder1.setNeutralButton("Rate Us", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					Context mContext = Splashscreen.this;
					Context context = mContext;
					String appPackageName = getPackageName();
					try {
						// Tries the market scheme first and falls back to the store's web page
						// when no app handles it.
						context.startActivity(new Intent("android.intent.action.VIEW", Uri
								.parse("market://details?id=" + appPackageName)));
						} catch (ActivityNotFoundException anfe) {
						context.startActivity(new Intent("android.intent.action.VIEW", Uri
								.parse("https://play.google.com/store/apps/details?id="
										+ appPackageName)));
						}
					dialog.cancel();
				}
			});
			
			
			AlertDialog alert11 = builder1.create();
			alert11.show();
			
			}
	       }

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the reference held in googleAd.
		if (googleAd != null) {
			googleAd = null;
			}
		}

	public final class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		CardView adCard;
		ImageView adImage;
		TextView  adName;

		public AdViewHolder(View view)
		{
			super(view);

			view.setOnClickListener(this);

			adImage = (ImageView) view.findViewById(R.id.android_gridview_image_ads);
			adName = (TextView) view.findViewById(R.id.appname_gridview_ads);
			adCard = (CardView) view.findViewById(R.id.card_view_ads_item);


			// On a screen 1080 pixels wide each card is 308 by 270 pixels (1080 / 3.5 = 308.57,
			// cut to an int) and its image is 180 by 180.
			FrameLayout.LayoutParams layoutParamsCard = (FrameLayout.LayoutParams) adCard.getLayoutParams();
						layoutParamsCard.width = (int)((AppState.screenWidth / 3.5));
						layoutParamsCard.height = AppState.screenWidth / 4;




			LinearLayout.LayoutParams layoutAdImage = (LinearLayout.LayoutParams) adImage.getLayoutParams();
						layoutAdImage.width = AppState.screenWidth / 6;
						layoutAdImage.height = AppState.screenWidth / 6;

		}

		@Override
		public void onClick(View view)
		{
			// The adapter position indexes adUrls, which runs in parallel with the adNames list
			// the adapter shows, so a click opens the tapped entry's link.
			int p = getAdapterPosition();
			String url = adUrls.get(p);
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
			intent.addFlags (Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(intent);

			} catch (ActivityNotFoundException e) {

				Toast.makeText(Splashscreen.this, "No app can open this link", Toast.LENGTH_LONG).show();

			}

		}
	}

	public final class AdGridAdapter extends RecyclerView.Adapter
	{
		private Context context;
		/**
		 * Replaced in the constructor by the list passed in, so the empty list made here is only a
		 * default.
		 */
		ArrayList<String> names = new ArrayList<>();


		public AdGridAdapter(Context context, ArrayList<String> names)
		{
			this.context = context;
			this.names = names;
		}

		@Override
		public int getItemCount() {
			return names.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup paramViewGroup) {
			View localView = LayoutInflater.from (paramViewGroup.getContext())
					.inflate(R.layout.gridview_item_ads, null);

			return new AdViewHolder(localView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			final AdViewHolder adViewHolder = (AdViewHolder) holder;
			// The name comes from adAppNames and the image from adNames at the same position,
			// which works because loadAds fills both lists together.
			adViewHolder.adName.setText(adAppNames.get(position));


			try{

				ImageLoader.getInstance ().displayImage (imageBaseUrl+ adNames.get(position), adViewHolder.adImage
						, options, new SimpleImageLoadingListener() {
							@Override public void onLoadingStarted (String s, View view) {  super.onLoadingStarted (s, view);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}
}
