/*
 * Stand-in for me.nereo.multi_image_selector.MultiImageSelectorActivity (MultiImageSelector, an
 * AAR): lists the pictures (.jpg, .jpeg, .png) on external storage in a plain list, with the
 * "default_list" path checked; a tap returns that path in the "select_result" list (RESULT_OK),
 * back returns RESULT_CANCELED. There is no camera entry ("show_camera").
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MultiImageSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> pictures = new ArrayList<>();
        // Pictures come from walking the file tree in file-name order rather than from querying
        // MediaStore as MultiImageSelector does.
        collectPictures(Environment.getExternalStorageDirectory(), pictures);

        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, pictures));
        ArrayList<String> selected = getIntent().getStringArrayListExtra("default_list");
        if (selected != null && !selected.isEmpty() && pictures.contains(selected.get(0)))
            listView.setItemChecked(pictures.indexOf(selected.get(0)), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap always returns exactly one path, because the "select_count_mode" and
                // "max_select_count" extras are ignored, where MultiImageSelector allows several
                // picks up to that count.
                ArrayList<String> result = new ArrayList<>();
                result.add(pictures.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
                finish();
            }
        });
        setContentView(listView);
    }

    private static void collectPictures(File dir, List<String> pictures) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null)
            return;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory() && !file.isHidden())
                collectPictures(file, pictures);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                pictures.add(file.getPath());
        }
    }
}
