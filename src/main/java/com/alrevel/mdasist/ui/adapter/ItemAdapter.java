/*
 * Fills a menu grid or list with GridMenuItem entries. Each row shows a title and an icon that
 * Picasso loads from iconUrl, with nulldrawable shown until the load finishes. Rows come from
 * layoutId and are recycled through a ViewHolder in the view tag. The list is stored by reference,
 * and the context is cast to Activity for inflation.
 */
package com.alrevel.mdasist.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ees.sarusmobil.R;
import com.squareup.picasso.Picasso;
import com.alrevel.mdasist.model.GridMenuItem;

import java.util.List;

public class ItemAdapter extends BaseAdapter {

	List<GridMenuItem> items;
	Context					context;
	int						layoutId;

	public ItemAdapter(List<GridMenuItem> appList, Context context, int layoutId) {
		super();
		this.items = appList;
		this.context = context;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}
	
	static class ViewHolder {
		TextView nameView;
		ImageView iconView;
	}
	
	@Override
	public View getView(int pos, View oldView, ViewGroup group) {
		ViewHolder holder = null;
		if (oldView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			oldView = inflater.inflate(layoutId, group, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) oldView.findViewById(R.id.item_name);
			holder.iconView = (ImageView) oldView.findViewById(R.id.item_icn);
			oldView.setTag(holder);
		} else {
			holder = (ViewHolder) oldView.getTag();
		}
		// A null entry sets nothing, so a recycled row keeps its earlier title and icon.
		GridMenuItem item = items.get(pos);
		if (item != null) {
			holder.nameView.setText(item.title);
			// Picasso loads the icon asynchronously, and a new request into a recycled ImageView
			// replaces any earlier request for that view.
			Picasso.with(context).load(item.iconUrl).placeholder(R.drawable.nulldrawable).into(holder.iconView);
		}
		return oldView;
	}
}
