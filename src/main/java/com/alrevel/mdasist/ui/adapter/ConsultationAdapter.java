/*
 * Shows Consultation records in a list, one row inflated from layoutId per item. Each row has five
 * text fields copied straight from the record and two icons chosen from its isUrgent and
 * isImmobile flags. getView reuses recycled rows through a ViewHolder stored as the view tag, and
 * calls setStatusIcons after the text is set. The list is stored as given, with no null
 * replacement, and the context is cast to Activity for inflation.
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
import com.alrevel.mdasist.records.Consultation;

import java.util.List;

public class ConsultationAdapter extends BaseAdapter {

	List<Consultation>		items;
	Context					context;
	int						layoutId;

	public ConsultationAdapter(List<Consultation> items, Context ctx, int layoutId) {
		super();
		this.items = items;
		context = ctx;
		this.layoutId = layoutId;
	}
	
	/**
	 * Covers all four flag combinations and sets both icons in each, so a recycled row keeps no
	 * stale icon. For example, urgent but not immobile gives acil in stat1 and nulldrawable in
	 * stat2, and neither flag clears both.
	 */
	private void setStatusIcons(ViewHolder holder, Consultation item) {
		boolean isUrgent = item.isUrgent;
		boolean isImmobile = item.isImmobile;
		if (isUrgent && isImmobile) {
			Picasso.with(context).load(R.drawable.acil).placeholder(R.drawable.nulldrawable).into(holder.urgentIcon);
			Picasso.with(context).load(R.drawable.yerinde).placeholder(R.drawable.nulldrawable).into(holder.onSiteIcon);
		} else if (isUrgent) {
			Picasso.with(context).load(R.drawable.acil).placeholder(R.drawable.nulldrawable).into(holder.urgentIcon);
			Picasso.with(context).load(R.drawable.nulldrawable).placeholder(R.drawable.nulldrawable).into(holder.onSiteIcon);
		} else if (isImmobile) {
			Picasso.with(context).load(R.drawable.nulldrawable).placeholder(R.drawable.nulldrawable).into(holder.urgentIcon);
			Picasso.with(context).load(R.drawable.yerinde).placeholder(R.drawable.nulldrawable).into(holder.onSiteIcon);
		} else {
			Picasso.with(context).load(R.drawable.nulldrawable).placeholder(R.drawable.nulldrawable).into(holder.urgentIcon);
			Picasso.with(context).load(R.drawable.nulldrawable).placeholder(R.drawable.nulldrawable).into(holder.onSiteIcon);
		}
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
		TextView		clinicView;
		TextView		doctorView;
		TextView		dateView;
		TextView		statusView;
		TextView		senderDoctorView;
		ImageView		urgentIcon;
		ImageView		onSiteIcon;
	}

	@Override
	public View getView(int pos, View oldView, ViewGroup group) {
		ViewHolder holder = null;
		// Inflates a row and looks up its seven views only when no recycled view is offered;
		// otherwise the cached holder comes from the tag.
		if (oldView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			oldView = inflater.inflate(layoutId, group, false);
			holder = new ViewHolder();
			holder.clinicView = (TextView) oldView.findViewById(R.id.consultationClinic);
			holder.doctorView = (TextView) oldView.findViewById(R.id.consultationDoctor);
			holder.dateView = (TextView) oldView.findViewById(R.id.consultationDate);
			holder.statusView = (TextView) oldView.findViewById(R.id.consultationStatus);
			holder.senderDoctorView = (TextView) oldView.findViewById(R.id.senderDoctor);
			holder.urgentIcon = (ImageView) oldView.findViewById(R.id.stat1);
			holder.onSiteIcon = (ImageView) oldView.findViewById(R.id.stat2);
			oldView.setTag(holder);
		} else {
			holder = (ViewHolder) oldView.getTag();
		}
		Consultation item = items.get(pos);
		if (item != null) {
			// Values go to setText unchanged, with no label prefix, unlike the labelled lines in
			// ConsultationDetailAdapter.
			holder.clinicView.setText(item.consultationClinic);
			holder.doctorView.setText(item.consultationDoctor);
			holder.dateView.setText(item.consultationDate);
			holder.statusView.setText(item.consultationStatus);
			holder.senderDoctorView.setText(item.senderDoctor);
			setStatusIcons(holder, item);
		}
		return oldView;
	}
}
