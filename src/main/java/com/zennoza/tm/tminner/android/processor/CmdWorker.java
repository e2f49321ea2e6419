package com.zennoza.tm.tminner.android.processor;

import com.zennoza.tm.tminner.network.codec.TMProtocol;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's work off the caller's thread: received packets one after another in arrival order, other work beside them.
 */
public final class CmdWorker {
    private static final ExecutorService packets = Executors.newSingleThreadExecutor(r -> named(r, "tm-cmd"));
    private static final ExecutorService background = Executors.newCachedThreadPool(r -> named(r, "tm-background"));

    private CmdWorker() {
    }

    private static Thread named(Runnable r, String name) {
        Thread thread = new Thread(r, name);
        thread.setDaemon(true);
        return thread;
    }

    /** Queues a received packet for its handler. */
    public static void process(final TMProtocol protocol) {
        packets.execute(() -> processDirectly(protocol));
    }

    /** Hands a received packet to its handler on this thread. */
    public static void processDirectly(TMProtocol protocol) {
        MessageHandler handler = MessageType2.fromValue(protocol.getHead().getCmd()).getHandler();
        try {
            handler.handle(protocol);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void runInBackground(Runnable runnable) {
        background.execute(() -> {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    /** Runs a processor's request with the given data in the background. */
    public static void execute(final BaseProcessor processor, final Object data) {
        runInBackground(() -> processor.process(data));
    }
}
