// Stand-in for the VideoProcessor library (com.hw.videoprocessor), written from the app's callers:
// VideoProcessor.processor(context).input(path).output(path).outWidth(w).outHeight(h).bitrate(b)
// .progressListener(l).process() re-encodes a video on the calling thread. Re-encoding needs the
// device's video codec, so this stand-in copies the input to the output unchanged (size, bitrate
// and dimensions are kept as given but not applied) and reports progress by bytes copied, ending at 1.
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoProcessor {
    private VideoProcessor() {
    }

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static final class Processor {
        private final Context context;
        private String input;
        private String output;
        private Integer outWidth;
        private Integer outHeight;
        private Integer bitrate;
        private VideoProgressListener listener;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(String input) { this.input = input; return this; }

        public Processor output(String output) { this.output = output; return this; }

        public Processor outWidth(int outWidth) { this.outWidth = outWidth; return this; }

        public Processor outHeight(int outHeight) { this.outHeight = outHeight; return this; }

        public Processor bitrate(int bitrate) { this.bitrate = bitrate; return this; }

        public Processor progressListener(VideoProgressListener listener) { this.listener = listener; return this; }

        public void process() throws Exception {
            if (input == null || output == null) throw new IllegalArgumentException("input and output are required");
            File source = new File(input);
            if (!source.isFile()) throw new IOException("cannot read " + input);
            File target = new File(output);
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            long total = Math.max(1, source.length()), copied = 0;
            float reported = 0f;
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    copied += n;
                    float progress = Math.min(0.99f, copied / (float) total);
                    if (listener != null && progress - reported >= 0.01f) listener.onProgress(reported = progress);
                }
            }
            if (listener != null) listener.onProgress(1f);
        }
    }
}
