/*
 * Runs one ApiClient fetch for url, title and request.first and passes the result to
 * ContentIndex.addItems. type picks the call: 0 uses fetchOne, 1 uses fetchTwo, and any other
 * value uses fetchThree. Exceptions from the fetch or the add are swallowed. Each branch counts
 * down the shared latch in finally.
 */
package app.series;

import java.util.concurrent.CountDownLatch;

public final class FetchTask implements Runnable {
    public final int type;
    public final String url;
    public final String title;

    public final StringPair2 request;
    public final CountDownLatch latch;

    public FetchTask(String url, String title, StringPair2 request, CountDownLatch latch, int type) {
        this.type = type;
        this.url = url;
        this.title = title;
        this.request = request;
        this.latch = latch;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                try {
                    ContentIndex.addItems(ApiClient.fetchOne(this.url, this.title, this.request.first));
                } catch (Exception ignored) {
                } finally {
                    // Each run makes exactly one countDown, whichever branch runs and whether or
                    // not it throws, so a latch created with N counts reaches zero once N tasks
                    // finish.
                    this.latch.countDown();
                }
                break;
            case 1:
                try {
                    ContentIndex.addItems(ApiClient.fetchTwo(this.url, this.title, this.request.first));
                } catch (Exception ignored) {
                } finally {
                    this.latch.countDown();
                }
                break;
            default:
                try {
                    ContentIndex.addItems(ApiClient.fetchThree(this.url, this.title, this.request.first));
                } catch (Exception ignored) {
                } finally {
                    this.latch.countDown();
                }
                break;
        }
    }
}
