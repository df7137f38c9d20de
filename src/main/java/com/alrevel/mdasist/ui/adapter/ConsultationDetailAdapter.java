/*
 * Shows the same Consultation records and icons as ConsultationAdapter, but each of the five text
 * lines is a fixed label followed by the record value, with the label in bold. getView builds each
 * line by concatenating label and value, and boldLabel turns it into a span whose bold range is
 * the label's length. A null list given to the constructor is replaced by an empty one. Rows are
 * recycled through a ViewHolder tag, and the context must be an Activity for inflation.
 */
package com.alrevel.mdasist.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ees.sarusmobil.R;
import com.squareup.picasso.Picasso;
import com.alrevel.mdasist.records.Consultation;

import java.util.ArrayList;
import java.util.List;

public class ConsultationDetailAdapter extends BaseAdapter {

	List<Consultation>		items;
	Context					context;
	int						layoutId;

	public ConsultationDetailAdapter(List<Consultation> items, Context ctx, int layoutId) {
		super();
		if (items == null) {
			this.items = new ArrayList<>();
		} else {
			this.items = items;
		}
		context = ctx;
		this.layoutId = layoutId;
	}
	
	/**
	 * Bolds characters from 0 up to display.length() of caption, so display must be no longer than
	 * caption or setSpan throws IndexOutOfBoundsException. For example, the label "Tarihi : " (9
	 * characters) with caption "Tarihi : X" bolds the first 9 characters and leaves X plain.
	 */
	private SpannableStringBuilder boldLabel(String display, String caption) {
		SpannableStringBuilder detail = new SpannableStringBuilder(caption);
		detail.setSpan(new StyleSpan(Typeface.BOLD), 0, display.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return detail;
	}
	
	/**
	 * Sets both icons for every flag combination, the same way as
	 * ConsultationAdapter.setStatusIcons, so recycled rows keep no stale icons.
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
		TextView		requesterView;
		ImageView		urgentIcon;
		ImageView		onSiteIcon;
	}

	@Override
	public View getView(int pos, View oldView, ViewGroup group) {
		ViewHolder holder = null;
		if (oldView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			oldView = inflater.inflate(layoutId, group, false);
			holder = new ViewHolder();
			holder.clinicView = (TextView) oldView.findViewById(R.id.consultationClinic);
			holder.doctorView = (TextView) oldView.findViewById(R.id.consultationDoctor);
			holder.dateView = (TextView) oldView.findViewById(R.id.consultationDate);
			holder.statusView = (TextView) oldView.findViewById(R.id.consultationStatus);
			holder.requesterView = (TextView) oldView.findViewById(R.id.senderDoctor);
			holder.urgentIcon = (ImageView) oldView.findViewById(R.id.stat1);
			holder.onSiteIcon = (ImageView) oldView.findViewById(R.id.stat2);
			oldView.setTag(holder);
		} else {
			holder = (ViewHolder) oldView.getTag();
		}
		// A null entry sets nothing, leaving a recycled row's earlier text and icons in place.
		Consultation item = items.get(pos);
		if (item != null) {
			// Each label is passed again as the first argument to boldLabel so that the bold span
			// ends exactly where the value starts. A null value shows as the text "null" after the
			// label.
			String clinicDetail = "Gndrln Brm : " + item.consultationClinic;
			holder.clinicView.setText(boldLabel("Gndrln Brm : ", clinicDetail));
			String doctorDetail = "Gndrln Doktor : " + item.consultationDoctor;
			holder.doctorView.setText(boldLabel("Gndrln Doktor : ", doctorDetail));
			String dateDetail = "Tarihi : " + item.consultationDate;
			holder.dateView.setText(boldLabel("Tarihi : ", dateDetail));
			String statusDetail = "Durumu : " + item.consultationStatus;
			holder.statusView.setText(boldLabel("Durumu : ", statusDetail));
			String requesterDetail = "İsteyen : " + item.senderDoctor;
			holder.requesterView.setText(boldLabel("İsteyen : ", requesterDetail));
			
			setStatusIcons(holder, item);
		}
		return oldView;
	}
}
