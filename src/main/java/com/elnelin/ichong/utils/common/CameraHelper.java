/*
 * Starts the system camera app with a request to write the photo into a new file under external
 * storage, and returns that file. The caller is expected to read it after the activity result for
 * requestCode arrives. From API 23 the file is shared through a FileProvider content URI, and
 * below that through a plain file URI.
 */
package com.elnelin.ichong.utils.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.Calendar;

public class CameraHelper {

    public static File takePhoto(final Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        File file = createImageFile();
        // The read and write grant flags let the camera app use the content URI that the
        // FileProvider gives out.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The authority string has to match a FileProvider declared in the app manifest, or
            // getUriForFile throws IllegalArgumentException.
            imageUri = FileProvider.getUriForFile(activity, "com.elnelin.ichong.fileProvider", file);
        }
        else {
            imageUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
        // Only a path is returned; the file holds a photo only after the camera reports success.
        return file;
    }


    private static File createImageFile() {
        Calendar calendar=Calendar.getInstance();
        long timeInMillis = calendar.getTimeInMillis();
        // Names the file after the current time in milliseconds, so two calls within the same
        // millisecond would get the same name.
        String imageFileName = timeInMillis + ".jpg";
        File image = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/", imageFileName);
        File dirs = image.getParentFile();
        // The media folder is created on first use so that the camera can write into it.
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        image.setWritable(true);
        return image;
    }

}
