// Small working replacement of the app runtime's media player: plays a sound file.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class MediaPlayerWrapper {
    private MediaPlayer player;

    /**
     * eventName is ignored here, so no Complete event is raised when playback ends, unlike B4A's
     * MediaPlayer.
     */
    public void Initialize2(BA ba, String eventName) {
        Release();
        player = new MediaPlayer();
    }

    public void Load(String dir, String file) throws IOException {
        player.reset();
        if (dir.equals(File.getDirAssets())) {
            try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(file)) {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            }
        } else {
            player.setDataSource(File.Combine(dir, file));
        }
        player.prepare();
    }

    public void Play() {
        player.start();
    }

    public void Release() {
        if (player != null)
            player.release();
        player = null;
    }
}
