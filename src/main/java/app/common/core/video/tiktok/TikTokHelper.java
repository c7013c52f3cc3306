/*
 * All bookkeeping lives in the shared instance and is guarded by its monitor. positions maps each
 * announced url to its page, and tasks maps the urls being downloaded to their futures.
 * addPreloadTask and onScrollIdle start downloads only for pages ahead of currentPosition;
 * onScrolling cancels them all, and a finished download removes its own entry. Downloads run one
 * at a time on a single background thread. Each writes a temporary file that is renamed into
 * place, so getPlayUrl sees only complete files.
 */
package app.common.core.video.tiktok;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Preloads the short videos next to the one playing, into the app cache ("tiktok"), so the next
 * page can play from the device. Pages announce their videos (addPreloadTask) and withdraw them
 * (removePreloadTask); downloads pause while the user swipes and resume for the pages ahead in
 * the swipe direction when the pager settles.
 */
public class TikTokHelper {
    /** How many pages ahead are preloaded. */
    private static final int PRELOAD_COUNT = 2;
    private static TikTokHelper instance;

    private final File cacheDir;
    /**
     * With one thread, queued downloads run in the order they were started.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Integer> positions = new HashMap<>();
    private final Map<String, Future<?>> tasks = new HashMap<>();
    /**
     * The page the pager last settled on. Together with backward, it decides which pages count as
     * ahead.
     */
    private int currentPosition;
    private boolean backward;
    private boolean scrolling;

    private TikTokHelper(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "tiktok");
        cacheDir.mkdirs();
    }

    public static synchronized TikTokHelper getInstance(Context context) {
        if (instance == null)
            instance = new TikTokHelper(context);
        return instance;
    }

    public synchronized void addPreloadTask(String url, int position) {
        positions.put(url, position);
        // Nothing starts while the user swipes, but the url stays in positions so onScrollIdle can
        // start it later.
        if (!scrolling && isAhead(position))
            start(url);
    }

    public synchronized void removePreloadTask(String url) {
        positions.remove(url);
        // cancel(true) interrupts a running download, which download checks between reads, and
        // drops one still queued.
        Future<?> task = tasks.remove(url);
        if (task != null)
            task.cancel(true);
    }

    public synchronized void onScrolling(int position, boolean scrollingBackward) {
        scrolling = true;
        // positions is kept, so the same urls can start again when the pager settles.
        for (Future<?> task : tasks.values()) {
            task.cancel(true);
        }
        tasks.clear();
    }

    public synchronized void onScrollIdle(int position, boolean scrollingBackward) {
        scrolling = false;
        currentPosition = position;
        backward = scrollingBackward;
        // Every announced url is checked against the new position. Settling on page 5 going
        // forward starts pages 6 and 7.
        for (Map.Entry<String, Integer> entry : positions.entrySet()) {
            if (isAhead(entry.getValue()))
                start(entry.getKey());
        }
    }

    /**
     * The preloaded file when the whole video is on the device, else the url itself.
     */
    public String getPlayUrl(String url) {
        File file = cacheFile(url);
        // Not synchronized, as it only checks for the file, and that file exists only after a
        // completed rename.
        return file.exists() ? file.getAbsolutePath() : url;
    }

    public synchronized void release() {
        for (Iterator<Future<?>> it = tasks.values().iterator(); it.hasNext(); ) {
            it.next().cancel(true);
            it.remove();
        }
        // Cached files stay on disk, so later getPlayUrl calls still find them.
        positions.clear();
    }

    private boolean isAhead(int position) {
        // backward reverses the direction. At page 5 going backward, pages 4 and 3 are ahead and 6
        // is not. Distance 0, the current page, is never preloaded.
        int distance = backward ? currentPosition - position : position - currentPosition;
        return distance > 0 && distance <= PRELOAD_COUNT;
    }

    private File cacheFile(String url) {
        // The name is the url's hashCode in hex, so the same url always maps to the same file.
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + ".mp4");
    }

    private void start(final String url) {
        // A url that is already queued or already on disk is not fetched again.
        if (tasks.containsKey(url) || cacheFile(url).exists())
            return;
        tasks.put(url, executor.submit(new Runnable() {
            @Override
            public void run() {
                download(url);
                // This runs on the worker thread, so it takes the instance lock before touching
                // tasks.
                synchronized (TikTokHelper.this) {
                    tasks.remove(url);
                }
            }
        }));
    }

    /**
     * Downloads into a temporary file that becomes the cache file only when complete.
     */
    private void download(String url) {
        File target = cacheFile(url);
        File temp = new File(target.getPath() + ".tmp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // try-with-resources closes both streams even when the loop throws.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // An interrupt from cancel(true) ends the loop by throwing, and the catch then
                    // deletes the partial temporary file.
                    if (Thread.currentThread().isInterrupted())
                        throw new InterruptedException();
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            // The rename happens only after the input stream reached its end.
            temp.renameTo(target);
        } catch (Exception e) {
            // Any failure (network, file or interrupt) leaves neither a temporary file nor a cache
            // file.
            temp.delete();
        }
    }
}
