/*
 * Lists Diagnosis2 records in rows inflated from layoutId, each showing the diagnosis type and the
 * diagnosisCodeName text. Rows are recycled through a ViewHolder kept in the view tag. The item
 * list is stored as given, with no null replacement, and the context is cast to Activity for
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
import com.alrevel.mdasist.records.Diagnosis2;

import java.util.List;

public class DiagnosisListAdapter extends BaseAdapter {

	List<Diagnosis2>		items;
	Context					context;
	int						layoutId;

	public DiagnosisListAdapter(List<Diagnosis2> items, Context ctx, int layoutId) {
		super();
		this.items = items;
		context = ctx;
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
		TextView		diagnosisTypeView;
		TextView		diagnosisView;
	}

	@Override
	public View getView(int pos, View oldView, ViewGroup group) {
		ViewHolder holder = null;
		if (oldView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			oldView = inflater.inflate(layoutId, group, false);
			holder = new ViewHolder();
			holder.diagnosisTypeView = (TextView) oldView.findViewById(R.id.tanituru);
			holder.diagnosisView = (TextView) oldView.findViewById(R.id.tani);
			oldView.setTag(holder);
		} else {
			holder = (ViewHolder) oldView.getTag();
		}
		// A null entry sets nothing, so a recycled row keeps its previous two texts.
		Diagnosis2 item = items.get(pos);
		if (item != null) {
			holder.diagnosisTypeView.setText(item.diagnosisType);
			holder.diagnosisView.setText(item.diagnosisCodeName);
		}
		return oldView;
	}
}
