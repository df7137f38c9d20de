/*
 * Lets the user set a quantity for each medicine stock entry passed in as "meds", then saves each
 * quantity to the hospital service for one reception. populateList wraps every entry in a
 * MedicineItem with quantity 1 and binds it through MedicineItemAdapter, which uses the same
 * consume_organize_row layout as the consumables screen. Tapping a row opens a numeric dialog
 * whose value is stored as a long back into the shared items list. The ok action calls
 * saveMedicines, which sends one request per unsaved item; savedCount and the saved flags carry
 * over between tries, and the screen finishes and posts a SavedOpEvent once all items are saved.
 */
package com.alrevel.mdasist.ui.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ees.sarusmobil.R;
import com.alrevel.mdasist.backbone.BaseActivity;
import com.alrevel.mdasist.backbone.MDApplication;
import com.alrevel.mdasist.backbone.event.SavedOpEvent;
import com.alrevel.mdasist.backbone.event.SerializerHolder;
import com.alrevel.mdasist.records.HospitalServiceClient;
import com.alrevel.mdasist.records.MedicineStock;
import com.alrevel.mdasist.records.ReceptionDetail;
import com.alrevel.mdasist.records.TaskCallback;
import com.alrevel.mdasist.util.DialogUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MedicineOrganizeActivity extends BaseActivity {
    /**
     * Stock entries as received in the "meds" extra; only populateList reads them.
     */
    private ArrayList<MedicineStock> medicines;
    /**
     * Row models shared by reference with the adapter, and read again by saveMedicines and its
     * callback.
     */
    private ArrayList<MedicineItem> items;
    private MedicineItemAdapter adapter;
    private ReceptionDetail reception;
    ListView medicineList;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Counts the items saved ("1" replies), over every try; the screen closes only when this
     * equals the number of items.
     */
    int savedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_organize);
        medicineList = (ListView) findViewById(R.id.listView);
        // getExtras() is used without a check, so the starting intent must carry both the
        // "reception" and "meds" extras.
        reception = (ReceptionDetail) getIntent().getExtras().getSerializable("reception");
        medicines = getIntent().getExtras().getParcelableArrayList("meds");
        medicineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final MedicineItem item = (MedicineItem) adapterView.getItemAtPosition(i);
                showAmountDialog(item);
            }
        });
        populateList();

    }

    /**
     * Kept as a field so the button listeners can dismiss it and onDestroy can close one still
     * showing; each tap replaces it.
     */
    AlertDialog amountDialog;
    private void showAmountDialog(final MedicineItem item) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Adet");
        final EditText amountInput = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(10, 0, 10, 0);
        amountInput.setLayoutParams(lp);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setView(amountInput);
        dialog.setPositiveButton("Tamam",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String amountText = amountInput.getText().toString();
                // An empty entry, or one too long for a long, leaves the amount unchanged. Amounts
                // are parsed and stored as long, unlike the int amounts used for consumables.
                if (!amountText.isEmpty()) {
                    try {
                        setItemAmount(item,Long.parseLong(amountText));
                    } catch (NumberFormatException tooLong) {
                        // the amount stays as it was
                    }
                }
                amountDialog.dismiss();

            }
        });
        dialog.setNegativeButton("İptal",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                amountDialog.dismiss();
            }
        });
        amountDialog = dialog.create();
        amountDialog.show();
    }

    /**
     * Finds the row by identity, because MedicineItem does not override equals, so the item must
     * come from this same list; notifyDataSetChanged then redraws it.
     */
    private void setItemAmount(MedicineItem item, long amount) {
        items.get(items.indexOf(item)).amount = amount;
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh items list, dropping any earlier amounts and saved flags; onCreate is its
     * only caller.
     */
    private void populateList(){
        items = new ArrayList<MedicineItem>();
        dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()));
        for(MedicineStock item : medicines){
            // Every item starts at quantity 1L with saved false, so confirming at once sends 1 of
            // each.
            items.add(new MedicineItem(item,1L));
        }
        // The compact flag comes from DialogUtils.isTablet and chooses between bare numbers and
        // bold-labelled text in getView.
        adapter = new MedicineItemAdapter(items,this, DialogUtils.isTablet(this));
        medicineList.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_medicine_organize, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;
        int id = item.getItemId();
        // The ok action only starts the save; closing the screen is left to the save callback.
        if(id==R.id.ok){
            saveMedicines();
            handled= true;
        }else if (id == android.R.id.home) {
            finish();
            handled = true;
        }
        // Returns true for the two handled ids; any other item goes to the base class.
        return handled? handled : super.onOptionsItemSelected(item);
    }

    public class MedicineItemAdapter extends BaseAdapter
    {
        List<MedicineItem> items;
        Context context;
        boolean compact;

        public MedicineItemAdapter(List<MedicineItem> names, Context context,boolean compact) {
            this.items = names;
            this.context = context;
            this.compact = compact;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Every row reports id 0; the click listener looks rows up by position instead.
         */
        public long getItemId(int position) {
            return 0;
        }


        public View getView(int position, View convertView, ViewGroup parent)
        {
            MedicineViewHolder holder;
            // A new row is inflated and its text views looked up once; a recycled row gets them
            // back from its tag.
            if (convertView == null) {
                convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.consume_organize_row, parent, false);
                holder = new MedicineViewHolder();
                holder.title = (TextView)convertView.findViewById(R.id.consumableTitle);
                holder.stockText = (TextView)convertView.findViewById(R.id.stockAmount);
                holder.amountText = (TextView)convertView.findViewById(R.id.amount);

                convertView.setTag(holder);
            }
            else {
                holder = (MedicineViewHolder)convertView.getTag();
            }
            MedicineItem item = items.get(position);
            if(item != null) {
                // Compact rows show just the numbers, such as "20" and "2"; full rows prefix them
                // with bold labels, such as "Adedi : 2".
                if(compact) {
                    holder.title.setText(item.medicine.medicineTitle);
                    holder.stockText.setText("" + item.medicine.stockAmount);
                    holder.amountText.setText("" + item.amount);
                }
                else{
                    holder.title.setText(item.medicine.medicineTitle);
                    holder.stockText.setText(buildBoldLabel("Stok Adedi : ", "Stok Adedi : " + item.medicine.stockAmount));
                    holder.amountText.setText(buildBoldLabel("Adedi : ", "Adedi : " + item.amount));

                }

            }
            return convertView;
        }

    }
    /**
     * Bolds the first label.length() characters of content, so label must start content: "Stok
     * Adedi : " is 13 characters, so in "Stok Adedi : 20" only "20" stays plain.
     */
    private SpannableStringBuilder buildBoldLabel(String label, String content) {
        Spannable boldLabel = new SpannableStringBuilder(content);
        boldLabel.setSpan(new StyleSpan(Typeface.BOLD),
                0, // start
                label.length(), // end
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return (SpannableStringBuilder) boldLabel;
    }
    /**
     * Caches a row's three text views so getView does not search the layout on every bind.
     */
    static class MedicineViewHolder
    {
        TextView title;
        TextView stockText;
        TextView amountText;
    }

    /**
     * Row model pairing one medicine stock entry with the quantity chosen for it.
     */
    public class MedicineItem implements Serializable{
        public MedicineStock medicine;
        public long amount;
        /** Set once the service has saved the item, so a later try does not send it again. */
        public boolean saved;

        public MedicineItem(MedicineStock c, long a){
            this.medicine = c;
            this.amount = a;
        }
    }

    /**
     * Fires one save request per item not yet saved; each reply arrives separately in onUpdate,
     * in the order the requests were sent.
     */
    private void saveMedicines(){
        // The progress dialog opened here closes only through DialogUtils.dismissDialog: on an
        // error reply, on a failure, or once all items are saved.
        DialogUtils.showProgressDialog(this,"İlaçlar kaydediliyor...").show();
        // Holds items in the order their requests go out, so a reply can be matched back to its
        // item by position.
        final List<MedicineItem> sent = new ArrayList<MedicineItem>();
        HospitalServiceClient client = new HospitalServiceClient(new TaskCallback() {
            /** Replies so far: the client calls onCancel once per reply, before any onUpdate. */
            int replies = 0;

            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // The failure is reported on the UI thread, where the dialog and the toast must be
                // touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dismissDialog();
                        Toast.makeText(MedicineOrganizeActivity.this,"HATA",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUpdate(String propertyName, Object obj)  {
                String result = (String)obj;
                // A reply other than "1" is error text: it is shown and closes the progress
                // dialog, while the item stays unsaved for the next ok.
                if(!result.equals("1")){
                    DialogUtils.dismissDialog();
                    Toast.makeText(MedicineOrganizeActivity.this,result,Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // Finish once every item has been saved
                    sent.get(replies - 1).saved = true;
                    // replies - 1 picks the sent item this reply belongs to. savedCount keeps
                    // counting across tries: with two items where item 2 failed the first time, it
                    // stands at 1, the retry sends only item 2, and its "1" reply makes it 2,
                    // equal to items.size().
                    savedCount++;
                    if(savedCount == items.size()){
                       DialogUtils.dismissDialog();
                       Toast.makeText(MedicineOrganizeActivity.this, "Eklendi", Toast.LENGTH_SHORT).show();
                       finish();
                       // The SavedOpEvent(true) posted after finish tells whatever listens on that
                       // serializer that the save went through.
                       SerializerHolder.getSerializer().post(new SavedOpEvent(true));
                    }
                }
            }

            @Override
            public void onCancel(){
                replies++;
            }
        }, MDApplication.getServiceUrl());
        // Requests go out in list order; an exception while sending is printed, and requests
        // already sent stay sent.
        try {
            for(MedicineItem item :items ){
                if (item.saved) continue; // saved by an earlier try
                sent.add(item);
                // Each request carries the reception id, the medicineId, the long amount and the
                // user id kept in preferences under "userid".
                client.saveMedicine("029282727227772",reception.receptionId,item.medicine.medicineId,item.amount,getPrefs().getInt("userid").intValue());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
