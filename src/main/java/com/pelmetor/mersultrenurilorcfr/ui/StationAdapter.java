/*
 * Binds an array of stations to list rows that show an image plus arrival and departure times,
 * with alternating row colors. Each bind starts an ImageDownloader that fetches the station image
 * on a background thread. Tapping the image opens StationDetailsActivity with the station's
 * address under URLManager.KEY_URL. Row subviews are cached in StationItemHolder via the view tag.
 */
package com.pelmetor.mersultrenurilorcfr.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.mersultrenurilorcfr.R;
import com.pelmetor.mersultrenurilorcfr.StationDetailsActivity;
import com.pelmetor.mersultrenurilorcfr.model.Station;
import com.pelmetor.mersultrenurilorcfr.utils.URLManager;

import java.io.InputStream;
import java.net.URL;

public class StationAdapter extends ArrayAdapter<Station> {

	private Context context;

	private int layoutResID;

	private Station[] stations;

	public StationAdapter(Context context, int layoutResourceID,
			Station[] listItems) {
		super(context, layoutResourceID, listItems);
		this.context = context;
		this.stations = listItems;
		this.layoutResID = layoutResourceID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View stationItem = convertView;

		StationItemHolder holder = null;

		if (stationItem == null) {
			// The context must be an Activity, because the inflater comes from a cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			holder = new StationItemHolder();

			stationItem = inflater.inflate(layoutResID, parent, false);

			holder.iStation = (ImageView) stationItem.findViewById(R.id.iStation);
			holder.tArrival = (TextView) stationItem.findViewById(R.id.tArrival);
			holder.tDeparture = (TextView) stationItem
					.findViewById(R.id.tDeparture);

			stationItem.setTag(holder);
		} else {
			holder = (StationItemHolder) stationItem.getTag();
		}

		final Station station = stations[position];

		// Every bind starts a new download, recycled rows included, and the tag set in
		// ImageDownloader's constructor decides which result is shown.
		new ImageDownloader(holder.iStation).execute(station.imageUrl);

		holder.tArrival.setText(station.arrivalTime);
		holder.tDeparture.setText(station.departureTime);

		holder.iStation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (station.url != null && !station.url.isEmpty()) {
					Intent stationDetailsIntent = new Intent(context,
							StationDetailsActivity.class);
					stationDetailsIntent.putExtra(URLManager.KEY_URL, station.url);
					context.startActivity(stationDetailsIntent);
				}
			}
		});

		// Both branches set a color because a recycled row keeps its old background. Position 0 is
		// white, 1 is beige and 2 is white again.
		if (position % 2 == 0) {
			stationItem.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
		} else {
			stationItem.setBackgroundColor(context.getResources().getColor(R.color.bg_beige));
		}

		return stationItem;
	}

	/**
	 * Downloads one image and sets it on the given view.
	 */
	class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public ImageDownloader(ImageView bmImage) {
			this.bmImage = bmImage;
			// The latest download for a reused row's view is the one that may set its image.
			bmImage.setTag(this);
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			// Only the first URL is used.
			String urldisplay = urls[0];
			Bitmap mIcon = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				mIcon = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", "Could not load " + urldisplay, e);
			}
			return mIcon;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The tag is compared by identity, so once a rebind has replaced it, this result is
			// discarded.
			if (bmImage.getTag() == this) {
				bmImage.setImageBitmap(result);
			}
		}
	}

	private static class StationItemHolder {
		ImageView iStation;
		TextView tArrival;
		TextView tDeparture;
	}
}
