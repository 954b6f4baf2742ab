/*
 * Exercises the app's file provider helpers under Robolectric. A new image URI must be a content
 * URI of the fileprovider authority that resolves to a .jpg file in the public Pictures directory.
 * A picture in the cache must be moved there, keeping its .png extension and leaving no source
 * behind, and resolving a URI whose file was deleted must throw FileNotFoundException.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {
    /** One method: the support FileProvider keeps its roots per authority across tests. */
    @Test
    public void cameraPicturesGoToPicturesAndBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Points external storage at the parent of Pictures, so the public Pictures directory
        // resolves to the one just created.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());

        Uri image = FileProvider.getUriForImageFile(context);
        assertEquals("content", image.getScheme());
        assertEquals("com.example.eventapp.fileprovider", image.getAuthority());
        File imageFile = FileProvider.getImageFileForUri(image);
        assertEquals(pictures, imageFile.getParentFile());
        assertTrue(imageFile.getName().endsWith(".jpg"));

        File camera = new File(context.getCacheDir(), "camera.png");
        // Fails if the file was already there, so the later exists check really shows that the
        // move removed it.
        assertTrue(camera.createNewFile());
        Uri moved = FileProvider.moveFileToPictures(context, Uri.fromFile(camera));
        assertFalse(camera.exists());
        File movedFile = FileProvider.getImageFileForUri(moved);
        assertEquals(pictures, movedFile.getParentFile());
        assertTrue(movedFile.getName().endsWith(".png"));

        assertTrue(movedFile.delete());
        // The URI outlives its file, and resolving it now has to fail rather than return a missing
        // file.
        assertThrows(FileNotFoundException.class, () -> FileProvider.getImageFileForUri(moved));
    }
}
