/*
 * Holds two process-wide HTThread instances, both built with createCacheable and a no-op callback.
 * They are created once, during class initialisation. They differ in name, and only io is given
 * priority 7. Callers reach them through the static getters or the public fields; both return the
 * same shared objects.
 */
package com.garvabex.data_track.threads;

public class ThreadManager {
    public static final HTThread io = HTThread.Builder
            .createCacheable()
            .setName("IO")
            .setPriority(7)
            .setCallback(new DefaultCallback())
            .build();

    public static final HTThread cache = HTThread.Builder
            .createCacheable()
            .setName("cache")
            .setCallback(new DefaultCallback())
            .build();

    public static HTThread getCache() {
        return cache;
    }

    public static HTThread getIO() {
        return io;
    }

    /**
     * Ignores all lifecycle events. Its private constructor means only ThreadManager can create
     * one.
     */
    public static class DefaultCallback implements Callback {

        private DefaultCallback() {
        }

        @Override
        public void onStart(String thread) {

        }

        @Override
        public void onError(String thread, Throwable error) {

        }

        @Override
        public void onCompleted(String thread) {

        }
    }
}
