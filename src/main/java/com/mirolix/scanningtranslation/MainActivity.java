/*
 * Entry screen that passes a user-picked image to the recognition screen. The choose button asks
 * any app that offers image content to return one. onActivityResult copies that content into a
 * fixed file in internal storage and starts NewIdentActivity with the file's absolute path in the
 * "path" extra.
 */
package com.mirolix.scanningtranslation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lafonapps.common.base.BaseActivity;
import com.mirolix.scanningtranslation.utils.SDUtils;

import java.io.File;
import java.io.IOException;

/**
 * Start screen: choose a picture to recognise, or open the settings.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "scanning";
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.main_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(intent, REQUEST_PICTURE);
            }
        });
        findViewById(R.id.main_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
    }

    /**
     * Copies the chosen picture into the app's files and opens NewIdentActivity with its path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code, a cancelled pick or a result without a Uri ends here, and
        // nothing is copied or started.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        // Each pick overwrites this same file, so the recognition screen reads the latest picture.
        File file = new File(getFilesDir(), "picture.jpg");
        try {
            // copy closes both the stream and the file. On an IOException a toast is shown and no
            // screen is started.
            SDUtils.copy(getContentResolver().openInputStream(data.getData()), file);
        } catch (IOException e) {
            Log.e(TAG, "copy picture failed", e);
            Toast.makeText(this, getString(R.string.pick_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, NewIdentActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        startActivity(intent);
    }

    private LinearLayout bannerViewContainer;

    @Override
    protected ViewGroup getBannerViewContainer() {
        // The container is looked up on the first call and cached for later calls from the base
        // class.
        if (bannerViewContainer == null) {
            bannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;
    }
}
