/*
 * Exercises choosing a gallery photo as the shortcut icon, under native graphics so bitmaps keep
 * real pixels. photo() writes one orange 64x48 PNG and a text file into the public Pictures
 * folder, and pickPhoto opens the customize dialog and taps its photo entry. The first test lets
 * the picker list and pick that image, waits for the main screen to show it, then pins a shortcut.
 * The second test checks that backing out of the picker also finishes the main screen.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import app.dialog.CustomizeDialog;

import com.luck.picture.lib.PictureSelectorActivity;
import com.teldarel.myicons.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native mode makes Bitmap.compress write real PNG bytes and decoding read real pixels back, which
 * the colour check in the first test depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAlbumTest extends AppTest {

    static File photo() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File file = new File(pictures, "sunset.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 120, 0));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The text file sits next to the picture so the picker's count of one shows that it lists
        // only the image.
        new File(pictures, "notes.txt").createNewFile();
        return file;
    }

    static void pickPhoto(MainActivity main) {
        main.customizeImage.performClick();
        click(dialog(CustomizeDialog.class), R.id.tv_photo);
    }

    @Test
    public void pickedPhotoBecomesTheShortcutIcon() throws Exception {
        File photo = photo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = CreateShortcutTest.chosen(false);
        pickPhoto(main);
        // Tapping the photo entry closes the customize dialog and starts the picker, read back
        // from the next intent that main started.
        assertNull(dialog(CustomizeDialog.class));
        assertEquals(PictureSelectorActivity.class.getName(), next(main).getComponent().getClassName());
        pickPhoto(main);
        assertNull("a fast second tap opens nothing", next(main));

        // Robolectric records started activities without launching them, so the picker is built
        // here; setup() takes it through create, start and resume.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class).setup().get();
        assertEquals(1, picker.listView.getCount());
        picker.listView.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Picking item 0 finishes the picker and hands main the file path and a decoded bitmap
        // whose width of 64 matches the one photo() wrote.
        assertEquals(photo.getAbsolutePath(), main.selectedMedia.f);
        assertEquals(64, MainActivity.selectedBitmap.getWidth());

        // The image view is filled asynchronously, so this polls up to 100 times, 20 ms apart
        // (about two seconds), calling idle() each round until it holds a BitmapDrawable.
        for (int i = 0; i < 100 && !(main.customizeImage.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            idle();
        }
        Drawable shown = main.customizeImage.getDrawable();
        assertTrue(String.valueOf(shown), shown instanceof BitmapDrawable);
        // Pixel (1,1) must be exactly the fill colour 0xFFFF7800, so the picked file's pixels are
        // what is shown, not a placeholder.
        assertEquals(Color.rgb(255, 120, 0), ((BitmapDrawable) shown).getBitmap().getPixel(1, 1));

        main.createView.performClick();
        // Creating the view must leave exactly one pinned shortcut.
        assertEquals(1, main.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
    }

    @Test
    public void backInThePickerClosesTheMainScreen() throws Exception {
        MainActivity main = start(MainActivity.class);
        pickPhoto(main);
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class).setup().get();
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertTrue(main.isFinishing());
    }
}
