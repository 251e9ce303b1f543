// Stand-in for the host app's photo uploader: posts the file's bytes to the server, reports the URL it answers.
package com.ejiupi2.person.presenter;

import android.app.Activity;

import com.ejiupi2.common.rsbean.base.RSBaseData;
import com.ejiupi2.common.tools.ApiUrls;
import com.google.gson.Gson;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

public class YJPAddProductUploadPresenter {

    public interface IUploadState {
        void onSucess(String downloadUrl);

        void onUploadFailed(String failedUrl);
    }

    private final Activity activity;
    private int mFileType;
    private boolean deleteFile;
    private IUploadState uploadState;
    private String localImgUrl;

    public YJPAddProductUploadPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setmFileType(int fileType) {
        this.mFileType = fileType;
    }

    public void setDeleteFile(boolean deleteFile) {
        this.deleteFile = deleteFile;
    }

    public void setIUploadState(IUploadState uploadState) {
        this.uploadState = uploadState;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    public void uploadFile(final File file) {
        final String url = ApiUrls.上传文件.getUrl(activity) + "?fileType=" + mFileType;
        final String localUrl = localImgUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String downloadUrl = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    String name = file.getName().toLowerCase();
                    connection.setRequestProperty("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
                    OutputStream out = connection.getOutputStream();
                    out.write(Files.readAllBytes(file.toPath()));
                    out.close();
                    if (connection.getResponseCode() == 200) {
                        Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                        RSBaseData<?> rs = new Gson().fromJson(scanner.hasNext() ? scanner.next() : "", RSBaseData.class);
                        scanner.close();
                        if (rs != null && rs.result == 1 && rs.data instanceof String) {
                            downloadUrl = (String) rs.data;
                        }
                    }
                } catch (Exception e) {
                    downloadUrl = null;
                }
                if (deleteFile) {
                    file.delete();
                }
                final String result = downloadUrl;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadState == null) {
                            return;
                        }
                        if (result != null) {
                            uploadState.onSucess(result);
                        } else {
                            uploadState.onUploadFailed(localUrl);
                        }
                    }
                });
            }
        }).start();
    }
}
