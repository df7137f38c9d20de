/*
 * Lists Diagnosis search results, one query_diagnosis_row per item, showing the diagnosis code and
 * name. Unlike the other adapters, the row layout is fixed rather than passed in. Recycled rows
 * keep their looked-up views in a ViewHolder tag, and the context is cast to Activity for
 * inflation.
 */
package com.alrevel.mdasist.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.records.Diagnosis;

import java.util.List;

public class DiagnosisQueryAdapter extends BaseAdapter {

	List<Diagnosis>		items;
	Context					context;

	public DiagnosisQueryAdapter(List<Diagnosis> items, Context ctx) {
		super();
		this.items = items;
		context = ctx;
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
		TextView		codeView;
		TextView		nameView;
	}

	@Override
	public View getView(int pos, View oldView, ViewGroup group) {
		ViewHolder holder = null;
		if (oldView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			oldView = inflater.inflate(R.layout.query_diagnosis_row, group, false);
			holder = new ViewHolder();
			holder.codeView = (TextView) oldView.findViewById(R.id.code);
			holder.nameView = (TextView) oldView.findViewById(R.id.name);
			oldView.setTag(holder);
		} else {
			holder = (ViewHolder) oldView.getTag();
		}
		// A null entry sets nothing, leaving a recycled row's earlier code and name on screen.
		Diagnosis item = items.get(pos);
		if (item != null) {
			holder.codeView.setText(item.diagnosisCode);
			holder.nameView.setText(item.diagnosisName);
		}
		return oldView;
	}
}
