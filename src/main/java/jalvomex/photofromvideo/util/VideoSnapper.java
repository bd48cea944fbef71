/*
 * Reads frames from one video with MediaMetadataRetriever and writes each one through
 * MediaUtils.saveBitmap. The retriever is released even when reading fails.
 */
package jalvomex.photofromvideo.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

/**
 * Takes a series of frames from a video file.
 */
public class VideoSnapper {

    /**
     * Saves the frames at startSeconds, startSeconds + intervalSeconds, ... up to endSeconds as
     * JPEGs at String.format(outputPattern, n), n counting the frames from 1. A position with no
     * frame is skipped.
     */
    public static void extractFrames(String videoPath, int intervalSeconds, String outputPattern,
                                     String startSeconds, String endSeconds) {
        // The bounds arrive as decimal text of whole seconds; text that isn't a number throws
        // here, before any retriever is made.
        long start = Long.parseLong(startSeconds);
        long end = Long.parseLong(endSeconds);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            int n = 1;
            // Both ends are included: start 0, end 20 and interval 5 give frames at 0, 5, 10, 15
            // and 20 seconds, numbered 1 to 5. n still counts a skipped position, so the numbering
            // then has a gap.
            for (long second = start; second <= end; second += intervalSeconds, n++) {
                // The retriever takes microseconds, so seconds are multiplied by 1000000.
                Bitmap frame = retriever.getFrameAtTime(second * 1000000L,
                        MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame != null) {
                    MediaUtils.saveBitmap(frame, new File(String.format(outputPattern, n)));
                }
            }
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
