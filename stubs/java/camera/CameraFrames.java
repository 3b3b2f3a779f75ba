package camera;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stands in for the device camera: the frames it would deliver. A test pushes frames and the
 * scanner screen (activity.client.CaptureActivity) takes them in order.
 */
public class CameraFrames {

    private static final ConcurrentLinkedQueue<Bitmap> frames = new ConcurrentLinkedQueue<Bitmap>();

    public static void push(Bitmap frame) {
        frames.add(frame);
    }

    /**
     * The oldest frame not yet taken, or null when there is none.
     */
    public static Bitmap next() {
        return frames.poll();
    }
}
