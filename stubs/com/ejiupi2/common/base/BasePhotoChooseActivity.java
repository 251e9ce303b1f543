// Stand-in for the host app's photo base activity: picks an image (ACTION_GET_CONTENT) and hands it on as a File.
package com.ejiupi2.common.base;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BasePhotoChooseActivity extends BaseActivity {
    private static final int REQUEST_CHOOSE_PHOTO = 0x7a01;
    protected BasePhotoChooseView layout;

    protected void initViews() {
    }

    protected boolean isModifyUFile() {
        return false;
    }

    protected void uploadPictureOrAblum(String name, File imgFile) {
    }

    void choosePhoto() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHOOSE_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        File file;
        if ("file".equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else {
            file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } catch (Exception e) {
                return;
            }
        }
        uploadPictureOrAblum(file.getAbsolutePath(), file);
    }
}
