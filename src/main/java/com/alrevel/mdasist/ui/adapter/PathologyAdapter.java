/*
 * Lists Operation records in pathology_row rows with four text lines: title, request date,
 * operation date and status. The compact flag, fixed at construction, chooses between
 * bindCompactRow, which shows the raw values, and bindDetailedRow, which puts a label before each
 * value and sets the label in bold through boldLabel. Rows are recycled through a ViewHolder in
 * the view tag, and the context must be an Activity for inflation.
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
import android.widget.TextView;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.records.Operation;

import java.util.List;

public class PathologyAdapter extends BaseAdapter {

	List<Operation>		items;
	Context					context;
	boolean				compact;

	public PathologyAdapter(List<Operation> items, Context ctx, boolean compact) {
		super();
		this.items = items;
		context = ctx;
		this.compact = compact;
	}
	
	/**
	 * Bolds the first display.length() characters of caption. Callers pass the same label they put
	 * at the front of caption, so the bold part ends exactly where the value starts. For example,
	 * "İşlem Durumu : " is 15 characters, so only those 15 are bold.
	 */
	private SpannableStringBuilder boldLabel(String display, String caption) {
		SpannableStringBuilder detail = new SpannableStringBuilder(caption);
		detail.setSpan(new StyleSpan(Typeface.BOLD), 0, display.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return detail;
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
		TextView		operationTitleView;
		TextView		requestDateView;
		TextView		operationDateView;
		TextView		operationStatusView;
	}

	private void bindCompactRow(ViewHolder holder, Operation item) {
		holder.operationTitleView.setText(item.title);
		holder.requestDateView.setText(item.requestDate);
		holder.operationDateView.setText(item.operationDate);
		holder.operationStatusView.setText(item.status);
	}
	
	/**
	 * Sets all four views, as bindCompactRow does, so a recycled row shows no text left from its
	 * earlier item. Concatenation turns a null value into "null" after its label.
	 */
	private void bindDetailedRow(ViewHolder holder, Operation item) {
		String operationTitle = "İşlem Tanımı : " + item.title;
		String requestDate = "İşlem Tarihi : " + item.requestDate;
		String operationDate = "Son İşlem Tarihi : " + item.operationDate;
		String status = "İşlem Durumu : " + item.status;
		holder.operationTitleView.setText(boldLabel("İşlem Tanımı : ", operationTitle));
		holder.requestDateView.setText(boldLabel("İşlem Tarihi : ", requestDate));
		holder.operationDateView.setText(boldLabel("Son İşlem Tarihi : ", operationDate));
		holder.operationStatusView.setText(boldLabel("İşlem Durumu : ", status));
	}

	@Override
	public View getView(int pos, View oldView, ViewGroup group) {
		ViewHolder holder = null;
		if (oldView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			oldView = inflater.inflate(R.layout.pathology_row, group, false);
			holder = new ViewHolder();
			holder.operationTitleView = (TextView) oldView.findViewById(R.id.operationTitle);
			holder.requestDateView = (TextView) oldView.findViewById(R.id.requestDate);
			holder.operationDateView = (TextView) oldView.findViewById(R.id.operationDate);
			holder.operationStatusView = (TextView) oldView.findViewById(R.id.operationStatus);
			oldView.setTag(holder);
		} else {
			holder = (ViewHolder) oldView.getTag();
		}

		// A null entry skips both binders, leaving the recycled row's earlier text in place.
		Operation item = items.get(pos);
		if (item != null) {
			if (compact) {
				bindCompactRow(holder, item);
			} else {
				bindDetailedRow(holder, item);
			}
		}
		return oldView;
	}
}
