package com.britevik.buyers.globe;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * Stand-in for the device's media decoder (a device, not rebuilt here): Robolectric's retriever knows only what a test
 * registers, so for an MP4 file this one reads what the file's own header boxes say (mvhd: the length; the video
 * track's tkhd: its size and rotation) and registers it, with a plain grey frame of that size as its picture.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowVideoRetriever extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        File file = new File(path);
        if (path.toLowerCase().endsWith(".mp4") && file.isFile()) {
            try {
                register(path, ByteBuffer.wrap(Files.readAllBytes(file.toPath())), file.length());
            } catch (IOException | RuntimeException e) {
                // not readable as MP4: nothing is known of it, as before
            }
        }
        super.setDataSource(path);
    }

    private static void register(String path, ByteBuffer mp4, long size) {
        long[] header = new long[5]; // duration ms, width, height, rotation, whether a video track was found
        readBoxes(mp4, 0, mp4.limit(), header);
        if (header[4] == 0 || header[0] <= 0) {
            return;
        }
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(header[0]));
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(header[1]));
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(header[2]));
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(header[3]));
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, String.valueOf(size * 8 * 1000 / header[0]));
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        Bitmap frame = Bitmap.createBitmap((int) header[1], (int) header[2], Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        addFrame(path, 0, frame);
    }

    /** Walks the boxes in [from, to): descends into the containers, reads mvhd and a video track's tkhd. */
    private static void readBoxes(ByteBuffer mp4, int from, int to, long[] header) {
        int at = from;
        while (at + 8 <= to) {
            long size = mp4.getInt(at) & 0xffffffffL;
            String type = new String(new byte[] {mp4.get(at + 4), mp4.get(at + 5), mp4.get(at + 6), mp4.get(at + 7)});
            int body = at + 8;
            if (size == 1) {
                size = mp4.getLong(at + 8);
                body = at + 16;
            } else if (size == 0) {
                size = to - at;
            }
            int end = (int) Math.min(to, at + size);
            boolean v1 = body < end && mp4.get(body) == 1;
            if (type.equals("moov") || type.equals("trak")) {
                readBoxes(mp4, body, end, header);
            } else if (type.equals("mvhd")) {
                long timescale = mp4.getInt(body + (v1 ? 20 : 12)) & 0xffffffffL;
                long duration = v1 ? mp4.getLong(body + 24) : mp4.getInt(body + 16) & 0xffffffffL;
                header[0] = timescale == 0 ? 0 : duration * 1000 / timescale;
            } else if (type.equals("tkhd")) {
                int matrix = body + (v1 ? 52 : 40);
                int width = mp4.getInt(matrix + 36) >>> 16;
                int height = mp4.getInt(matrix + 40) >>> 16;
                if (width > 0 && height > 0 && header[4] == 0) { // the first track with a picture
                    int a = mp4.getInt(matrix);
                    int b = mp4.getInt(matrix + 4);
                    header[1] = width;
                    header[2] = height;
                    header[3] = a == 0 ? (b > 0 ? 90 : 270) : (a < 0 ? 180 : 0);
                    header[4] = 1;
                }
            }
            if (size < 8) {
                return;
            }
            at = end;
        }
    }
}
