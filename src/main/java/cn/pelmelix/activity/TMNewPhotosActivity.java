package cn.pelmelix.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import cn.pelmelix.R;

/**
 * Picks pictures of the device to send: the visitor checks up to the allowed number (extra
 * pic_selector_max_count less pic_selector_current_count) and sends them; the paths come back as
 * imagePathList.
 */
public class TMNewPhotosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kefu_tm_activity_new_photos);
        final int allowed = getIntent().getIntExtra("pic_selector_max_count", 6)
                - getIntent().getIntExtra("pic_selector_current_count", 0);
        final ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        final ListView list = findViewById(R.id.photos_lv);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        Button send = findViewById(R.id.photos_send_btn);
        send.setOnClickListener(v -> {
            ArrayList<String> picked = new ArrayList<>();
            for (int i = 0; i < paths.size() && picked.size() < allowed; i++) {
                if (list.isItemChecked(i)) {
                    picked.add(paths.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("imagePathList", picked));
            finish();
        });
    }
}
