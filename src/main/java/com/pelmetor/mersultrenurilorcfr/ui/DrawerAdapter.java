/*
 * Binds each DrawerItem to a row inflated from the layout resource given at construction, setting
 * the row's icon and title. getView reuses a recycled row when the ListView passes one in. A
 * holder stored as the row's tag keeps the row's two child views, so they are looked up once per
 * row and not on every call.
 */
package com.pelmetor.mersultrenurilorcfr.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.mersultrenurilorcfr.R;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {

	private Context context;

	private int layoutResID;

	private List<DrawerItem> drawerItemList;

	public DrawerAdapter(Context context, int layoutResourceID,
			List<DrawerItem> listItems) {
		super(context, layoutResourceID, listItems);
		this.context = context;
		this.drawerItemList = listItems;
		this.layoutResID = layoutResourceID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View drawerItem = convertView;

		DrawerItemHolder holder = null;

		if (drawerItem == null) {
			// The context is cast to Activity to get its inflater, so the adapter must be built
			// with an Activity as its context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			holder = new DrawerItemHolder();

			// With attachToRoot false, the parent only supplies layout params; the ListView adds
			// the row itself.
			drawerItem = inflater.inflate(layoutResID, parent, false);

			holder.iIcon = (ImageView) drawerItem.findViewById(R.id.iIcon);
			holder.tName = (TextView) drawerItem.findViewById(R.id.tName);

			drawerItem.setTag(holder);
		} else {
			holder = (DrawerItemHolder) drawerItem.getTag();
		}

		final DrawerItem item = drawerItemList.get(position);

		// Both views are set on every call, recycled rows included, so a reused row never keeps
		// the previous item's icon or title.
		holder.iIcon.setImageResource(item.imgResID);
		holder.tName.setText(item.title);

		return drawerItem;
	}

	private static class DrawerItemHolder {
		ImageView iIcon;
		TextView tName;
	}
}
