/*
 * Shows one sticker pack as a page in a tabbed pager, lets the user pick stickers and downloads
 * images that are not yet on disk. onViewCreated works out the pack name from the tab position,
 * starts fetchSticker to list the local files into the grid, and wires two download entry points:
 * the "download more" tile and the download button. Each one opens a progress dialog, asks the API
 * for file info, fills mFileInfo and then runs DownloadSticker. When DownloadSticker finishes, it
 * reloads the shared sticker list and runs fetchSticker again so the grid shows the new files.
 * Selection state and its count are global, kept in Constants.stickerList and
 * Constants.stickerValue, and shared with whichever host activity is showing this fragment.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mylib.widget.ButtonProgressBar;
import com.app.mylib.widget.CustomTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.blend.BlendActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.collage.CollageActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.editor.EditorActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.api.ApiClient;
import darkshadow.blend.photo.editor.mixer.collage.maker.api.ApiService;
import darkshadow.blend.photo.editor.mixer.collage.maker.api.FileInfo;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.NameID;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.StickerData;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DataBinder;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.SharedPref;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Sticker extends Fragment {

	GridView gridView;
	LinearLayout downloadLayer;
	private LinearLayout adView;
	CustomTextView txtTitle, txtDescription;
	ImageView imgStickerBanner;
	ButtonProgressBar btnDownloadSticker;
	AlertDialog customDialog;
	LinearLayout llProgress, llDone;
	ProgressBar progressBar;
	TextView txtProgress, txtCancel;
	private NativeAd nativeAd;
	private LinearLayout nativeAdContainer;
	private ImageView placeholder;
	/**
	 * Filled on the UI thread by the API callbacks and then read by DownloadSticker on its
	 * background thread, so it must be fully filled before that task is executed.
	 */
	final ArrayList<FileInfo> mFileInfo = new ArrayList<>();
	StickerAdapter stickerAdapter;
	ArrayList<String> selectedStrings;
	Context context;
	String name = "";
	int noOfSticker = 0;
	/**
	 * Local sticker file paths for this pack, as listed by fetchSticker; index 0 may hold the
	 * "icon_download_more" marker tile. The adapter holds this same list object.
	 */
	ArrayList<String> stringArrayList = new ArrayList<>();
	/**
	 * File names only, without directory, of the stickers already on disk; sent to the API as one
	 * comma-joined string.
	 */
	ArrayList<String> requiredStickerArrayList = new ArrayList<>();
	ArrayList<NameID> nameIDs = DataBinder.stickerIDNames();
	/**
	 * This first instance is never executed; each download replaces it, and the cancel handlers
	 * act only while the current instance's status is RUNNING.
	 */
	DownloadSticker downloadStickerTask = new DownloadSticker();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sticker, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Kept so the background tasks can still reach files and prefs through a Context.
		context = getActivity();

		showNativeAd();
		
		// If the name list is empty or the lookup throws, name stays "" and the rest of the page
		// runs with an empty pack name.
		int position = FragmentPagerItem.getPosition(getArguments());
		
		gridView = view.findViewById(R.id.gridView);
		downloadLayer = view.findViewById(R.id.downloadLayer);
		txtTitle = view.findViewById(R.id.txtTitle);
		txtDescription = view.findViewById(R.id.txtDescription);
		imgStickerBanner = view.findViewById(R.id.imgStickerBanner);
		btnDownloadSticker = view.findViewById(R.id.btnDownloadSticker);
		
		try {
			if (Constants.stickerNameList.size() > 0 && position >= 0) {
				name = Constants.stickerNameList.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		new fetchSticker().execute();

		selectedStrings = new ArrayList<>();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
				// The tile test runs only when the tapped item is the first visible cell;
				// fetchSticker inserts the marker at index 0, so the tile is found when the grid
				// is scrolled to the top.
				if (position == gridView.getFirstVisiblePosition()) {
					if (stringArrayList.get(position).contains("icon_download_more")) {
						if (DataBinder.checkInternet(context)) {
							customDialog = new AlertDialog.Builder(getActivity())
									.setTitle("Downloading Sticker")
									.setView(R.layout.layout_progress)
									.create();
							customDialog.setCancelable(false);
							if(!customDialog.isShowing()){
								customDialog.show();
							}

							// The dialog is widened to the full screen width in pixels with
							// wrap-content height; lp.width is set but only lp.height is passed to
							// setLayout.
							DisplayMetrics displayMetrics = new DisplayMetrics();
							getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
							int width = displayMetrics.widthPixels;
							WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
							Window window = customDialog.getWindow();
							lp.copyFrom(window.getAttributes());
							lp.width = WindowManager.LayoutParams.MATCH_PARENT;
							lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
							customDialog.getWindow().setLayout(width, lp.height);

							// Views are looked up after show(), once the dialog has inflated its
							// content layout.
							llProgress = (LinearLayout) customDialog.findViewById(R.id.llProgress);
							llDone = (LinearLayout) customDialog.findViewById(R.id.llDone);
							progressBar = (ProgressBar) customDialog.findViewById(R.id.progressBar);
							txtProgress = (TextView) customDialog.findViewById(R.id.txtProgress);
							txtCancel = (TextView) customDialog.findViewById(R.id.txtCancel);
							nativeAdContainer = (LinearLayout) customDialog.findViewById(R.id.native_ad_container);
							placeholder =  customDialog.findViewById(R.id.placeholder);

							// The bar is indeterminate in both branches; the ad is added only if
							// it has finished loading by the time the dialog opens.
							if (!nativeAd.isAdLoaded()) {
								progressBar.setIndeterminate(true);
							} else {
								progressBar.setIndeterminate(true);
								displayNative();
							}

							txtCancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// The label reads CANCEL while downloading and DONE after
									// success. A cancel tap first swaps the ad for the
									// placeholder, then only sets the stop flag; the task notices
									// it before its next file, and the bar stays indeterminate
									// until then.
									if (txtCancel.getText().toString().equalsIgnoreCase("CANCEL")) {
										if (placeholder.getVisibility() == View.GONE) {
											nativeAdContainer.setVisibility(View.GONE);
											placeholder.setVisibility(View.VISIBLE);
										}
									}
									if (txtCancel.getText().toString().equalsIgnoreCase("DONE")) {
										Constants.dismissWithCheck(customDialog);
									} else if (downloadStickerTask != null && !downloadStickerTask.isCancelled() && downloadStickerTask.getStatus() == AsyncTask.Status.RUNNING) {
										downloadStickerTask.stopDownloading();
										progressBar.setIndeterminate(true);
									}
								}
							});

							ApiService apiService = ApiClient.getDWIClient().create(ApiService.class);
							Log.i("Download", Constants.APP_ID + " - " + name + " - " + TextUtils.join(",", requiredStickerArrayList));
							// Sends the app id, "s_" plus the pack name and the names already on
							// disk, so the reply is the list this request asks for beyond the
							// local files.
							Call<List<FileInfo>> call = apiService.getRequiredImage(Constants.APP_ID, "s_" + name, TextUtils.join(",", requiredStickerArrayList));
							call.enqueue(new Callback<List<FileInfo>>() {
								@Override
								public void onResponse(Call<List<FileInfo>> call, Response<List<FileInfo>> response) {
									try {
										// A non-200 code, a null body or an empty body falls
										// through to the dismiss below. A FileInfo whose URL is
										// null makes equals throw, which is caught and also
										// dismisses, leaving mFileInfo partly filled.
										if (response.code() == 200 && response.body() != null && !response.body().isEmpty()) {
											Log.i("TAG", "call API - " + name);
											mFileInfo.clear();
											for (int i = 0; i < response.body().size(); i++) {
												FileInfo fileInfo = response.body().get(i);
												if (!fileInfo.getImageUrl().equals("")) {
													mFileInfo.add(fileInfo);
												}
											}

											// A fresh task is needed because an AsyncTask instance
											// can be executed only once.
											downloadStickerTask = new DownloadSticker();
											downloadStickerTask.execute();
											return;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									Constants.dismissWithCheck(customDialog);
								}

								@Override
								public void onFailure(Call<List<FileInfo>> call, Throwable t) {
									Log.e("Error - ", t.toString());
									Constants.dismissWithCheck(customDialog);
								}
							});

						} else {
							Toast.makeText(getActivity(), "Check internet connection", Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				// Runs on every tap, including the tile, and matches the tapped path against
				// StickerData names. For example, with 9 selected a new pick makes 10, the next
				// unselected tap only shows the toast, and a deselect brings it back to 9; each
				// change pushes the new count to the host activity if it is one of the three known
				// types.
				for (StickerData stickerData : Constants.stickerList) {
					if(stickerData.getName().equals(stringArrayList.get(position))) {
						if(stickerData.isSelected()) {
							
							stickerData.setSelected(false);
							Constants.stickerValue--;
							if (getActivity() instanceof CollageActivity) {
								CollageActivity activity = (CollageActivity) getActivity();
								activity.stickerCounting(String.valueOf(Constants.stickerValue));
							} else if (getActivity() instanceof EditorActivity) {
								EditorActivity activity = (EditorActivity) getActivity();
								activity.stickerCounting(String.valueOf(Constants.stickerValue));
							} else if (getActivity() instanceof BlendActivity) {
								BlendActivity activity = (BlendActivity) getActivity();
								activity.stickerCounting(String.valueOf(Constants.stickerValue));
							}
							
							stickerAdapter.notifyDataSetChanged();
						} else if (Constants.stickerValue == 10) {
							Toast.makeText(getActivity(), "Can't select more than 10 sticker.", Toast.LENGTH_SHORT).show();
						} else {
							
							stickerData.setSelected(true);
							Constants.stickerValue++;
							if (getActivity() instanceof CollageActivity) {
								CollageActivity activity = (CollageActivity) getActivity();
								activity.stickerCounting(String.valueOf(Constants.stickerValue));
							} else if (getActivity() instanceof EditorActivity) {
								EditorActivity activity = (EditorActivity) getActivity();
								activity.stickerCounting(String.valueOf(Constants.stickerValue));
							} else if (getActivity() instanceof BlendActivity) {
								BlendActivity activity = (BlendActivity) getActivity();
								activity.stickerCounting(String.valueOf(Constants.stickerValue));
							}
							
							stickerAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
				
			}
		});

		// Unlike the tile, this asks for the whole pack without sending the names already on disk.
		btnDownloadSticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (DataBinder.checkInternet(context)) {
					customDialog = new AlertDialog.Builder(getActivity())
							.setTitle("Downloading Sticker")
							.setView(R.layout.layout_progress)
							.create();
					customDialog.setCancelable(false);
					if(!customDialog.isShowing()){
						customDialog.show();
					}
					DisplayMetrics displayMetrics = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					int width = displayMetrics.widthPixels;
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					Window window = customDialog.getWindow();
					lp.copyFrom(window.getAttributes());
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					customDialog.getWindow().setLayout(width, lp.height);
					llProgress = (LinearLayout) customDialog.findViewById(R.id.llProgress);
					llDone = (LinearLayout) customDialog.findViewById(R.id.llDone);
					progressBar = (ProgressBar) customDialog.findViewById(R.id.progressBar);
					txtProgress = (TextView) customDialog.findViewById(R.id.txtProgress);
					txtCancel = (TextView) customDialog.findViewById(R.id.txtCancel);
					nativeAdContainer = (LinearLayout) customDialog.findViewById(R.id.native_ad_container);
					placeholder =  customDialog.findViewById(R.id.placeholder);

					if (!nativeAd.isAdLoaded()) {
						progressBar.setIndeterminate(true);
					} else {
						progressBar.setIndeterminate(true);
						displayNative();
					}

					txtCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (txtCancel.getText().toString().equalsIgnoreCase("CANCEL")) {
								if (placeholder.getVisibility() == View.GONE) {
									nativeAdContainer.setVisibility(View.GONE);
									placeholder.setVisibility(View.VISIBLE);
								}
							}
							if (txtCancel.getText().toString().equalsIgnoreCase("DONE")) {
								Constants.dismissWithCheck(customDialog);
							} else if (downloadStickerTask != null && !downloadStickerTask.isCancelled() && downloadStickerTask.getStatus() == AsyncTask.Status.RUNNING) {
								downloadStickerTask.stopDownloading();
								progressBar.setIndeterminate(true);
							}
						}
					});

					ApiService apiService = ApiClient.getDWIClient().create(ApiService.class);
					Call<List<FileInfo>> call = apiService.getFileInfo("s_" + name, Constants.APP_ID);
					call.enqueue(new Callback<List<FileInfo>>() {
						@Override
						public void onResponse(Call<List<FileInfo>> call, Response<List<FileInfo>> response) {
							try {
								// An empty body is accepted here: DownloadSticker then gets total
								// 0, its loop never runs, so there is no division by zero, and the
								// dialog goes straight to the DONE state.
								if (response.code() == 200 && response.body() != null) {
									Log.i("TAG", "call API - " + name);
									mFileInfo.clear();
									for (int i = 0; i < response.body().size(); i++) {
										FileInfo fileInfo = response.body().get(i);
										if (!fileInfo.getImageUrl().equals("")) {
											mFileInfo.add(fileInfo);
										}
									}

									downloadStickerTask = new DownloadSticker();
									downloadStickerTask.execute();
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							Constants.dismissWithCheck(customDialog);
						}

						@Override
						public void onFailure(Call<List<FileInfo>> call, Throwable t) {
							Log.e("Error - ", t.toString());
							Constants.dismissWithCheck(customDialog);
						}
					});
				} else {
					Toast.makeText(getActivity(), "Check internet connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Loads the ad asynchronously when the view is created; the download dialogs check isAdLoaded
	 * later rather than waiting for this listener.
	 */
	private void showNativeAd() {

		// Called before the ad object is built, so its setting is in place when loadAd runs.
		Constants.setFacebookTest();
		nativeAd = new NativeAd(getActivity(), getResources().getString(R.string.fb_native_ads2));
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
				Log.d("FACEBOOK", adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(final Ad ad) {
				// Ad loaded callback
				if(ad != nativeAd) {
					// Unregisters the current ad's views when the loaded ad is a different object
					// from the one held in the field.
					nativeAd.unregisterView();
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
				Log.d("FACEBOOK", ad.toString());
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		nativeAd.loadAd();
	}

	/**
	 * nativeAdContainer and placeholder must already point into the open dialog. Each call
	 * inflates a new ad layout into the container and registers only the title and call-to-action
	 * as clickable.
	 */
	public void displayNative() {
		nativeAdContainer.setVisibility(View.VISIBLE);
		placeholder.setVisibility(View.GONE);
		// Add the Ad view into the ad container.
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Inflate the Ad view.
		adView = (LinearLayout) inflater.inflate(R.layout.fb_ads1, nativeAdContainer, false);
		nativeAdContainer.addView(adView);

		// Create native UI using the ad metadata.
		ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
		TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		nativeAdBody.setText(nativeAd.getAdBody());
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

		// Download and display the ad icon.
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		// Download and display the cover image.
		nativeAdMedia.setNativeAd(nativeAd);

		// Add the AdChoicesView
		LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
		AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
		adChoicesContainer.addView(adChoicesView);

		// Register the Title and CTA button to listen for clicks.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);

		nativeAd.registerViewForInteraction(adView, clickableViews);
	}
	
	/**
	 * Rebuilds the grid's data: clears the list on the UI thread, lists the pack's files in the
	 * background, then sets up the download layer, the marker tile and the adapter on the UI
	 * thread.
	 */
	public class fetchSticker extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			stringArrayList.clear();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				requiredStickerArrayList.clear();
				// Replaces the list object rather than filling it, so an adapter built earlier
				// keeps pointing at the old list until onPostExecute makes a new one.
				stringArrayList = DataBinder.listFilesAsset(name, context);
				for (String s : stringArrayList) {
					// Keeps the part after the last '/': "dir/a/b.png" gives "b.png". A path with
					// no '/' gives lastIndexOf -1, so the whole string is kept.
					requiredStickerArrayList.add(s.substring(s.lastIndexOf("/") + 1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {

			try {
				// Fewer than two local files counts as not downloaded, so the banner, title and
				// description for the pack are shown.
				if (stringArrayList.size() < 2) {
					downloadLayer.setVisibility(View.VISIBLE);
					imgStickerBanner.setImageResource(getBannerFromName());
					txtTitle.setText(name);
					txtDescription.setText(getDescriptionFromName());
				} else {
					downloadLayer.setVisibility(View.GONE);
				}

				// The stored total for the pack is kept as a string under "s_" plus the name. If
				// it is missing or not a number, parseInt throws, the catch below swallows it and
				// no new adapter is set. Example: 5 local files with a stored 12 put the tile at
				// index 0, giving 6 cells.
				noOfSticker = Integer.parseInt(SharedPref.getSharedPrefData(getActivity(), "s_" + name));
				if (stringArrayList.size() < noOfSticker) {
					stringArrayList.add(0, "icon_download_more");
				}

				stickerAdapter = new StickerAdapter(getActivity(), stringArrayList);
				gridView.setAdapter(stickerAdapter);

			} catch (Exception e) {
			}

			super.onPostExecute(aVoid);
		}

	}

	/**
	 * Linear search on the pack name; returns -1 when no entry matches, and that value is passed
	 * to setImageResource as is.
	 */
	public int getBannerFromName() {
		int banner = -1;
		for (int i = 0; i < nameIDs.size(); i++) {
			if (nameIDs.get(i).getName().equals(name)) {
				banner = nameIDs.get(i).getBanner();
				break;
			}
		}
		return banner;
	}

	/**
	 * Same search as the banner lookup; returns null when the pack name is not in the list.
	 */
	public String getDescriptionFromName() {
		String description = null;
		for (int i = 0; i < nameIDs.size(); i++) {
			if (nameIDs.get(i).getName().equals(name)) {
				description = nameIDs.get(i).getDescription();
				break;
			}
		}
		return description;
	}

	/**
	 * Grid adapter over sticker paths; each item's id and getItem value are just its position.
	 */
	public class StickerAdapter extends BaseAdapter {

		LayoutInflater inflater;
		ArrayList<String> stickers;
		Context contxt;

		List<Integer> selectedPositions;

		public StickerAdapter(Context contxt, ArrayList<String> stickers) {

			this.stickers = stickers;
			this.inflater = LayoutInflater.from(contxt);
			this.contxt = contxt;
			selectedPositions = new ArrayList<>();

		}

		@Override
		public int getCount() {
			return stickers.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Inflates a new cell every time and ignores convertView, so the holder is never
			// reused across cells.
			View view = inflater.inflate(R.layout.adapter_sticker, parent, false);

			MyViewHolder holder = new MyViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.sticker_img);
			
			// The background shows selection by matching this path against the global sticker
			// list; a path with no match keeps the layout's default background.
			for (StickerData stickerData : Constants.stickerList) {
				if(stickerData.getName().equals(stickers.get(position))) {
					if(stickerData.isSelected()) 
						holder.imageView.setBackgroundResource(R.color.Sticker_Selected_Color);
					else 
						holder.imageView.setBackgroundResource(R.color.Sticker_BG_Color);
					
					break;
				}
			}

			try {
				// The marker tile uses a drawable looked up by name and shows the "download more"
				// label. Every other cell decodes its file at full size on the UI thread, and a
				// failed decode gives a null bitmap and an empty image.
				if (stickers.get(position).contains("icon_download_more")) {
					holder.imageView.setImageResource(getResources().getIdentifier("icon_download_more", "drawable",
							getActivity().getPackageName()));
					view.findViewById(R.id.txtDownloadMore).setVisibility(View.VISIBLE);
				} else {
					Bitmap bitmap = BitmapFactory.decodeFile(stickers.get(position));
					holder.imageView.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}

		private class MyViewHolder {
			ImageView imageView;
		}
	}

	/**
	 * Downloads each entry of mFileInfo into the app's private files directory, reports percent
	 * progress to the dialog and can be stopped between files.
	 */
	public class DownloadSticker extends AsyncTask<Void, Integer, Void> {

		/**
		 * Volatile because stopDownloading runs on the UI thread while the loop reads the flag on
		 * the background thread.
		 */
		private volatile boolean running = true;

		@Override
		protected void onPreExecute() {
			progressBar.setIndeterminate(false);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Packs found in DataBinder.stickerIDNames go into the shared "stickers" folder; any
			// other pack gets a folder named after itself. mkdir creates just that one level under
			// the files directory.
			String directoryName = name;
			for (int i = 0; i < DataBinder.stickerIDNames().size(); i++) {
				if (directoryName.equals(DataBinder.stickerIDNames().get(i).getName())) {
					directoryName = "stickers";
					break;
				}
			}

			File storageDir = new File(context.getFilesDir() + "", directoryName);
			if (!storageDir.exists()) {
				storageDir.mkdir();
			}

			int total = mFileInfo.size();
			for (int i = 0; i < mFileInfo.size(); i++) {
				Log.i("Download", i + " - " + running);
				if (!running) {
					break;
				}
				// Integer percent, published before item i is fetched: with 3 files it shows 33,
				// 66, then 100 as the last file starts.
				publishProgress((i + 1) * 100 / total);

				File file = new File(storageDir.getAbsolutePath(), mFileInfo.get(i).getImageName());
				// Files already on disk are skipped, and so are names that resolve outside the
				// target folder.
				if (!file.exists() && isInsideDirectory(storageDir, file)) {
					try {
						URL url = new URL(mFileInfo.get(i).getImageUrl());
						URLConnection connection = url.openConnection();
						connection.connect();

						int lenghtOfFile = connection.getContentLength();
						// The file does not exist at this point, so its length is 0; a download
						// happens unless the server reports a length of exactly 0, and an unknown
						// length of -1 still downloads.
						int localByteFile = (int) file.length();

						if (localByteFile != lenghtOfFile) {
							// A second stream is opened with url.openStream; the connection above
							// is used only to read the length.
							InputStream inputStream = new BufferedInputStream(url.openStream(),
									8192);

							OutputStream outputStream = new FileOutputStream(file.getAbsolutePath());
							byte data[] = new byte[1024];

							int count;
							while ((count = inputStream.read(data)) != -1) {
								outputStream.write(data, 0, count);
							}

							outputStream.flush();
							outputStream.close();
							inputStream.close();
						}
					} catch(Exception e) {
						e.printStackTrace();
						// Any failure deletes the partial file, so the exists check lets a later
						// run try it again.
						file.delete();
					}
				}
			}

			return null;
		}

		/**
		 * Only sets the flag; a file already being copied finishes first.
		 */
		public void stopDownloading() {
			running = false;
		}

		/**
		 * Compares canonical paths, with a trailing separator so that a sibling such as
		 * "stickers2" does not match "stickers". A name like "../x.png" resolves to the parent
		 * folder and returns false, and an IOException also returns false.
		 */
		private boolean isInsideDirectory(File dir, File file) {
			try {
				String dirPath = dir.getCanonicalPath() + File.separator;
				return file.getCanonicalPath().startsWith(dirPath);
			} catch (IOException e) {
				return false;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressBar.setProgress(values[0]);
			txtProgress.setText(values[0] + " %");
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			progressBar.setIndeterminate(true);
			txtProgress.setVisibility(View.GONE);
			// running is still true after a full pass, which shows the DONE state; a stopped run
			// closes the dialog instead.
			if(running) {
				txtCancel.setText("DONE");
				llProgress.setVisibility(View.GONE);
				llDone.setVisibility(View.VISIBLE);
			} else {
				Constants.dismissWithCheck(customDialog);
			}

			// Both this refresh and the new fetchSticker go through AsyncTask's default serial
			// executor, so the sticker list is reloaded before fetchSticker's background step
			// starts.
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					Constants.stickerList = DataBinder.fetchStickers(context);
				}
			});

			new fetchSticker().execute();
		}
	}

	@Override
	public void onDestroy() {
		// Closes any download dialog still open so it does not outlive the fragment.
		Constants.dismissWithCheck(customDialog);
		super.onDestroy();
	}
}
