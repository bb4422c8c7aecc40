// Stand-in for the image picker's album screen (not served): lists the images in the Pictures
// folder; a tap hands the picked file to the selection listener, Back tells it nothing was picked.
package com.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import c.e.a.a.l1.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Matches files in the shared Pictures folder only by their name's extension and returns one item
 * per tap, without thumbnails, cropping or multiple choice, unlike the real picker, which queries
 * the media store.
 */
public class PictureSelectorActivity extends Activity {
    public final List<File> images = new ArrayList<>();
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<String> names = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif|webp|bmp)")) {
                    images.add(file);
                    names.add(file.getName());
                }
            }
        }
        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = images.get(position);
                c.e.a.a.p1.a_2 media = new c.e.a.a.p1.a_2();
                media.b = media.c = media.f = file.getAbsolutePath();
                media.s = file.length();
                a_2.a1.b(Collections.singletonList(media));
                finish();
            }
        });
        setContentView(listView);
    }

    @Override
    public void onBackPressed() {
        a_2.a1.a();
        finish();
    }
}
