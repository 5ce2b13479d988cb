/*
 * Checks that AlbumArtLoader shows stored artwork only for the matching song id and keeps the
 * placeholder otherwise. Also checks that its sample size never shrinks below the requested size.
 */
package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.prisario.music.TestUtil;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.database.MusicDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlbumArtLoaderTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenArtworkShowsOthersKeepPlaceholder() throws Exception {
        File png = new File(MyApplication.instance.getCacheDir(), "art.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Native graphics mode really encodes the PNG, so the decoded bitmap keeps its
            // 40-pixel width.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The artwork is saved with 7, the id of withArt; without has id 8.
        MusicDatabase.getInstance().setArtwork(0, 7, "", png.getPath());
        Music withArt = new Music(7, "a", "b", "c", "d", 2000, 1000, "/a.mp3", 1, 1);
        Music without = new Music(8, "a", "b", "c", "d", 2000, 1000, "/b.mp3", 1, 1);

        ImageView first = new ImageView(MyApplication.instance), second = new ImageView(MyApplication.instance);
        AlbumArtLoader.load(first, withArt, R.drawable.th_music_large);
        AlbumArtLoader.load(second, without, R.drawable.th_music_large);
        // Both views are checked only after settling, once background loading has finished.
        TestUtil.settle();
        assertEquals(40, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        assertEquals(MyApplication.instance.getDrawable(R.drawable.th_music_large).getConstantState(),
                second.getDrawable().getConstantState());
    }

    @Test
    public void sampleSizeKeepsAtLeastTheAskedSize() {
        // 1000x800 halved twice is 250x200, still at least 200x200. Halving again gives 125x100,
        // which is too small, so the result is 4. A zero request gives 1.
        assertEquals(4, AlbumArtLoader.sampleSize(1000, 800, 200, 200));
        assertEquals(1, AlbumArtLoader.sampleSize(1000, 1000, 0, 0));
    }
}
