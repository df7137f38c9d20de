/*
 * Feeds a list view with ReceptionSummary rows, each showing the patient name, a second text line
 * and up to two status icons loaded through Picasso. The showDetails flag, fixed at construction,
 * picks the row mode. When it is false, the second line is the reception number and bindStatusIcon
 * sets only the first icon. When it is true, the second line is the reception type and
 * bindTypeIcons sets both icons from receptionStatus. getView inflates layoutId only when no
 * recycled row is offered, and keeps the row's views in a ViewHolder stored as the view tag.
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
import com.alrevel.mdasist.records.ReceptionSummary;

import java.util.ArrayList;
import java.util.List;

public class ApplicantAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, not copied. It is never null after construction because a
	 * null argument is replaced by an empty list, but setItems stores whatever it is given.
	 */
	List<ReceptionSummary>		items;
	Context								context;
	int										layoutId;
	boolean								showDetails;

	public ApplicantAdapter(List<ReceptionSummary> applicants, Context context, int layoutId, boolean showDetails) {
		super();
		if (applicants == null) {
			this.items = new ArrayList<>();
		} else {
			this.items = applicants;
		}
		this.context = context;
		this.layoutId = layoutId;
		this.showDetails = showDetails;
	}
	
	/**
	 * Compares receptionStatus, ignoring case, against four fixed strings and writes both icons in
	 * every branch, so a recycled row keeps no icon from its earlier item. For example, "acil &
	 * yerinde" loads acil into stat1 and yerinde into stat2, while "Bekliyor" loads takipte into
	 * stat2 and clears stat1. Null, empty or any other text clears both icons with nulldrawable.
	 */
	private void bindTypeIcons(ViewHolder holder, ReceptionSummary item) {
		if (item.receptionStatus == null || item.receptionStatus.equals("")) {
			Picasso.with(context).load(R.drawable.nulldrawable).placeholder(R.drawable.nulldrawable).into(holder.stat1Icon);
			Picasso.with(context).load(R.drawable.nulldrawable).placeholder(R.drawable.nulldrawable).into(holder.stat2Icon);
		} else if (item.receptionStatus.equalsIgnoreCase("Acil")) {
			Picasso.with(context).load(R.drawable.acil).placeholder(R.drawable.nulldrawable).into(holder.stat1Icon);
			Picasso.with(context).load(R.drawable.nulldrawable).placeholder(R.drawable.nulldrawable).into(holder.stat2Icon);
		} else if (item.receptionStatus.equalsIgnoreCase("Yerinde")) {
			Picasso.with(context).load(R.drawable.yerinde).placeholder(R.drawable.nulldrawable).into(holder.stat2Icon);
			Picasso.with(context).load(R.drawable.nulldrawable).placeholder(R.drawable.nulldrawable).into(holder.stat1Icon);
		} else if (item.receptionStatus.equalsIgnoreCase("Acil & Yerinde")) {
			Picasso.with(context).load(R.drawable.yerinde).placeholder(R.drawable.nulldrawable).into(holder.stat2Icon);
			Picasso.with(context).load(R.drawable.acil).placeholder(R.drawable.nulldrawable).into(holder.stat1Icon);
		} else if (item.receptionStatus.equalsIgnoreCase("Bekliyor")) {
			Picasso.with(context).load(R.drawable.takipte).placeholder(R.drawable.nulldrawable).into(holder.stat2Icon);
			Picasso.with(context).load(R.drawable.nulldrawable).placeholder(R.drawable.nulldrawable).into(holder.stat1Icon);
		} else {
			Picasso.with(context).load(R.drawable.nulldrawable).placeholder(R.drawable.nulldrawable).into(holder.stat1Icon);
			Picasso.with(context).load(R.drawable.nulldrawable).placeholder(R.drawable.nulldrawable).into(holder.stat2Icon);
		}
	}
	
	/**
	 * Writes only stat1 and never touches stat2. "Sırada" gives sirada, "Takipte" or "Yatıyor"
	 * give takipte, and any other non-empty text gives sonlandi. Null or empty text gives
	 * nulldrawable.
	 */
	private void bindStatusIcon(ViewHolder holder, ReceptionSummary item) {
		if (item.receptionStatus == null || item.receptionStatus.equals("")) {
			Picasso.with(context).load(R.drawable.nulldrawable).placeholder(R.drawable.nulldrawable).into(holder.stat1Icon);
		} else if (item.receptionStatus.equalsIgnoreCase("Sırada")) {
			Picasso.with(context).load(R.drawable.sirada).placeholder(R.drawable.nulldrawable).into(holder.stat1Icon);
		} else if (item.receptionStatus.equalsIgnoreCase("Takipte") || item.receptionStatus.equalsIgnoreCase("Yatıyor")) {
			Picasso.with(context).load(R.drawable.takipte).placeholder(R.drawable.nulldrawable).into(holder.stat1Icon);
		} else if (!item.receptionStatus.equalsIgnoreCase("Takipte") && !item.receptionStatus.equalsIgnoreCase("Yatıyor") && !item.receptionStatus.equalsIgnoreCase("Sırada")) {
			Picasso.with(context).load(R.drawable.sonlandi).placeholder(R.drawable.nulldrawable).into(holder.stat1Icon);
		} else {
			Picasso.with(context).load(R.drawable.nulldrawable).placeholder(R.drawable.nulldrawable).into(holder.stat1Icon);
		}
	}

	/**
	 * Replaces the backing list by reference and does not call notifyDataSetChanged itself.
	 */
	public void setItems(List<ReceptionSummary> items2) {
		items = items2;		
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
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	static class ViewHolder {
		TextView		nameView;
		TextView		applicantNoView;
		ImageView		stat1Icon;
		ImageView		stat2Icon;
	}

	@Override
	public View getView(int pos, View oldView, ViewGroup group) {
		ViewHolder holder = null;
		// A null oldView means no recycled row is available, so one is inflated and its four views
		// are looked up once. Otherwise the holder stored in the tag is reused and findViewById is
		// skipped.
		if (oldView == null) {
			// The context is cast to Activity to get a layout inflater, so it must be an Activity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			oldView = inflater.inflate(layoutId, group, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) oldView.findViewById(R.id.name);
			holder.applicantNoView = (TextView) oldView.findViewById(R.id.applicantNo);
			holder.stat1Icon = (ImageView) oldView.findViewById(R.id.stat1);
			holder.stat2Icon = (ImageView) oldView.findViewById(R.id.stat2);
			oldView.setTag(holder);
		} else {
			holder = (ViewHolder) oldView.getTag();
		}

		ReceptionSummary item = items.get(pos);
		// A null entry sets nothing, so a recycled row keeps showing its previous item's text and
		// icons.
		if (item != null) {
			// Concatenating with "" turns a null name into the visible text "null" instead of
			// passing null to setText.
			holder.nameView.setText("" + item.patientFullName);
			if (!showDetails) {
				holder.applicantNoView.setText("" + item.receptionNo);
				bindStatusIcon(holder, item);
			} else {
				holder.applicantNoView.setText("" + item.receptionType);
				bindTypeIcons(holder, item);
			}
		}
		return oldView;
	}
}
