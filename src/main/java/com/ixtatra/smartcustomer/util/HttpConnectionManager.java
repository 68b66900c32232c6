/*
 * Runs submitted Runnables on new threads, at most MAX_CONNECTIONS at a time, and holds the rest
 * in a first-in first-out queue. Each finished task must be reported through didComplete so that a
 * waiting task can start. The instance lock guards both lists.
 */
package com.ixtatra.smartcustomer.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求队列: 最多同时运行 MAX_CONNECTIONS 个请求, 其余排队
 */
public class HttpConnectionManager {

    public static final int MAX_CONNECTIONS = 5;

    private static HttpConnectionManager instance;

    private final List<Runnable> active = new ArrayList<Runnable>();
    private final List<Runnable> queue = new ArrayList<Runnable>();

    public static synchronized HttpConnectionManager getInstance() {
        if (instance == null) {
            instance = new HttpConnectionManager();
        }
        return instance;
    }

    public synchronized void push(Runnable runnable) {
        queue.add(runnable);
        // push always enqueues first and then starts the head of the queue, which is not
        // necessarily this task, so order stays first-in first-out.
        if (active.size() < MAX_CONNECTIONS) {
            startNext();
        }
    }

    /**
     * 一个请求结束, 开始下一个
     */
    public synchronized void didComplete(Runnable runnable) {
        // remove matches by equals, so the same Runnable object given to push has to be passed
        // here.
        active.remove(runnable);
        startNext();
    }

    private void startNext() {
        if (!queue.isEmpty()) {
            Runnable next = queue.remove(0);
            active.add(next);
            new Thread(next).start();
        }
    }
}
