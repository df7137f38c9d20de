/*
 * Shows an order's test results in a list and, from the options menu, downloads the order's lab
 * report as a PDF and opens it in an external viewer. onCreate reads the serialized Operation from
 * the intent extra "op" and hands its results list to ResultAdapter. The adapter picks a plain row
 * or a bold-labelled row depending on DialogUtils.isTablet. The action_settings menu item calls
 * openReport, which passes to downloadReport only when a sample number exists. downloadReport
 * shows a progress dialog that each exit path dismisses: empty URL, completion, failure or
 * exception. At most one ThinDownloadManager is held; it is replaced on every download and
 * released in onDestroy.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.records.Operation;
import com.alrevel.mdasist.records.TestResult;
import com.alrevel.mdasist.util.DialogUtils;

import java.io.File;
import java.util.List;

public class AnalysisReportsActivity extends BaseActivity {

	/**
	 * Set once in onCreate; openReport reads its sampleNo and labResultUrl.
	 */
	private Operation order;
	ResultAdapter adapter;
	List<TestResult> results;
	ListView resultList;
	/**
	 * Holds at most one manager, because downloadReport releases the old one before creating a new
	 * one.
	 */
	ThinDownloadManager downloader;
	
	/**
	 * Caches a row's three TextViews so recycled rows skip findViewById; stored as the row view's
	 * tag.
	 */
	static class ResultRowHolder{
		TextView testName;
		TextView testResult;
		TextView testRange;
	}
	/**
	 * The file is written to the external cache as id plus ".pdf", e.g. id "1234" gives
	 * "<cache>/1234.pdf". The listener reopens that same path once the download finishes.
	 */
	private void downloadReport(String url,final String id){
		if(url==null || url.equals("")){
			Toast.makeText(this, "URL adresi boş \n", Toast.LENGTH_LONG).show();
			DialogUtils.dismissDialog();
			return;
		}
		if(!url.contains("http")){
			url="http://"+url;
		}
		Uri downloadUri = Uri.parse(url);
		final String path=getExternalCacheDir().toString()+"/"+id+".pdf";
		Uri destinationUri = Uri.parse(path);
		try {
			
			DownloadRequest request = new DownloadRequest(downloadUri)
			.setDestinationURI(destinationUri)
			.setPriority(DownloadRequest.Priority.HIGH)
			.setDownloadListener(new DownloadStatusListener() {
				
				@Override
				public void onProgress(int id, long totalBytes, int progress) {
	
	
				}
				
				@Override
				public void onDownloadComplete(int id) {
					// Dismisses the dialog, then hands the saved file to any PDF viewer;
					// NO_HISTORY keeps that viewer out of the back stack.
					DialogUtils.dismissDialog();
					File file = new File(path);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/pdf");
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
				}
				
				@Override
				public void onDownloadFailed(int id, int errorCode, String errorMessage) {
					Toast.makeText(AnalysisReportsActivity.this,"Hata \n"+ errorMessage, Toast.LENGTH_SHORT).show();
					DialogUtils.dismissDialog();
				};
	
			});
			// The dialog is shown before the request is queued, so the completion and failure
			// callbacks always have a dialog to dismiss.
			DialogUtils.showProgressDialog(AnalysisReportsActivity.this, "Sonuç Alınıyor...").show();
			// The previous manager is released before a new one with two threads is created and
			// given the request.
			if(downloader!=null)
				downloader.release();
			downloader=new ThinDownloadManager(2);
			downloader.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "İndirme hatası", Toast.LENGTH_SHORT).show();
			DialogUtils.dismissDialog();
		}
	}
	/**
	 * Bolds the first boldSection.length() characters of line, so line must start with
	 * boldSection. For example, ("Test Adı : ", "Test Adı : X") bolds the 11-character label and
	 * leaves X plain.
	 */
	private SpannableStringBuilder styleBold(String boldSection,String line){


		SpannableStringBuilder str = new SpannableStringBuilder(line);
		str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, boldSection.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return str;
	}
	/**
	 * With detailed true, each TextView gets the bare value; otherwise each value is prefixed with
	 * a bold label. getItemId always returns 0.
	 */
	public class ResultAdapter extends BaseAdapter{
		List<TestResult> results;
		Context context;
		boolean detailed;

		public ResultAdapter(List<TestResult> results,Context context,boolean detailed){
			this.results=results;
			this.context=context;
			this.detailed=detailed;
		}
		@Override
		public int getCount() {

			return results.size();
		}

		@Override
		public Object getItem(int position) {

			return results.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ResultRowHolder holder;
			if(convertView==null){
				LayoutInflater inflater = ((Activity)context).getLayoutInflater();
				convertView=inflater.inflate(R.layout.analysis_result_row, parent,false);
				holder = new ResultRowHolder();
				holder.testName=(TextView) convertView.findViewById(R.id.testName);
				holder.testResult=(TextView) convertView.findViewById(R.id.testResult_testUnit);
				holder.testRange=(TextView) convertView.findViewById(R.id.testResultRange);
				convertView.setTag(holder);
			}else{
				holder=(ResultRowHolder)convertView.getTag();
			}

			TestResult result=results.get(position);
			if(result!=null){
				if(detailed){
					holder.testName.setText(result.testName);
					if(result.testUnit!=null){
						// The unit follows after one space, e.g. result 5.2 with unit "mg/dL"
						// shows "5.2 mg/dL"; without a unit only the value is shown.
						holder.testResult.setText(result.testResult+" "+result.testUnit);
					}else{
						holder.testResult.setText(""+result.testResult);
					}
					if(result.testResultRange!=null){
						holder.testRange.setText(""+result.testResultRange);
					}else{
						// Cleared explicitly because a recycled row may still show the previous
						// row's range.
						holder.testRange.setText("");
					}
				}else{
					holder.testName.setText(styleBold("Test Adı : ","Test Adı : "+result.testName));
					if(result.testUnit!=null){
						holder.testResult.setText(styleBold("Test Sonucu : ","Test Sonucu : "+result.testResult+" "+result.testUnit));
					}else{
						holder.testResult.setText(styleBold("Test Sonucu : ","Test Sonucu : "+result.testResult));
					}
					if(result.testResultRange!=null){
						holder.testRange.setText(styleBold("Referans Aralık : ","Referans Aralık : "+result.testResultRange));
					}else{
						holder.testRange.setText(styleBold("Referans Aralık :","Referans Aralık :"));
					}
				}

			}
			return convertView;
		}

	}
	/**
	 * A null sampleNo or "0" is treated as not yet resulted, so only a toast is shown and nothing
	 * is downloaded.
	 */
	private void openReport(){
		if(order.sampleNo!=null && !order.sampleNo.equals("0"))
			downloadReport(order.labResultUrl,order.sampleNo);
		else{
			Toast.makeText(this, "Henüz sonuçlanmadı", Toast.LENGTH_LONG).show();
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_reports);
		// The launching intent must carry an Operation under "op", otherwise this cast or
		// getExtras fails.
		order=(Operation) getIntent().getExtras().getSerializable("op");
		results=order.results;
		resultList=(ListView)findViewById(R.id.listView);

		// On tablets the adapter shows plain values; on other devices it shows labelled lines.
		adapter=new ResultAdapter(results, this,DialogUtils.isTablet(getApplicationContext()));
		resultList.setAdapter(adapter);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_analysis_reports, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		if(downloader!=null)
			downloader.release();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		boolean status=true;
		// Handle item selection
		switch (item.getItemId()) {
		// This menu item starts the report download; home closes the screen.
		case R.id.action_settings:
			openReport();
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			status=super.onOptionsItemSelected(item);
			break;
		}
		return status;
	}


}
