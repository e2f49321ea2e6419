package dialNumber;

import org.greenrobot.eventbus.EventBus;

/** One subscriber's registration with the app's event bus: made for it, then registered and unregistered. */
public final class ApkDownloadTask {

    private final Object subscriber;

    private ApkDownloadTask(Object subscriber) {
        this.subscriber = subscriber;
    }

    public static ApkDownloadTask create(Object subscriber) {
        return new ApkDownloadTask(subscriber);
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(subscriber);
    }
}
