/*
 * Creates image files in the shared Pictures directory and exposes them as content URIs through
 * the support library FileProvider under one fixed authority. getUriForImageFile hands out a URI
 * for a fresh empty file. moveFileToPictures renames an existing camera file into a new Pictures
 * file. getImageFileForUri maps such a URI back to its file by name.
 */
package com.zenmebex.android.data.providers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileProvider extends android.support.v4.content.FileProvider {

    public static Uri getUriForImageFile(Context context) throws IOException {
        File file = getTempFileForImage();
        return getUriForFile(context, file);
    }

    public static Uri moveFileToPictures(Context context, Uri cameraUri) throws IOException {
        String filePath = cameraUri.getPath();
        File cameraAppFile = new File(filePath);

        if (!cameraAppFile.exists()) {
            throw new FileNotFoundException(filePath);
        }
        int pos = filePath.lastIndexOf('.');
        // The extension keeps its dot, e.g. "/x/IMG.png" gives ".png"; a path without a dot makes
        // lastIndexOf return -1 and substring throw.
        String extension = filePath.substring(pos);
        File newImgFile = createPicturesTempFile(extension);
        // The returned URI names the new Pictures file, not the original camera path.
        cameraUri = getUriForFile(context, newImgFile);
        if (!cameraAppFile.renameTo(newImgFile))
            throw new IOException("Could not move file into provider: " + filePath);
        return cameraUri;
    }

    private static File getTempFileForImage() throws IOException {
        return createPicturesTempFile(".jpg");
    }

    private static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, "com.example.eventapp.fileprovider", file);
    }

    public static File getImageFileForUri(Uri uri) throws FileNotFoundException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Only the last path segment is used, so the URI must end with the name of a file that
        // sits directly in Pictures.
        File fileToUpload = new File(folder, uri.getLastPathSegment());
        if (!fileToUpload.exists())
            throw new FileNotFoundException(fileToUpload.getAbsolutePath());
        return fileToUpload;
    }

    private static File createPicturesTempFile(String ext) throws IOException {
        // Uses the default locale and time zone; File.createTempFile adds random characters after
        // this prefix, so two calls in the same second still get distinct files.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String name = "GD_" + stamp + "_";
        return createPicturesTempFile(name, ext);
    }

    private static File createPicturesTempFile(String name, String ext) throws IOException {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(name, ext, storageDir);
    }
}
