/*
 * Delivers queued events to a set of listeners on the thread of one handler's looper. queueEvent
 * wraps a snapshot of the current listeners with the event into a task in queuedEvents.
 * flushEvents moves those tasks to runnableQueue and runs them in order, and also posts a message
 * 0 at the front of the handler's queue. add is guarded by lock so it may be called from any
 * thread, and it is ignored once release has run. The other methods call checkThread, which holds
 * them to the looper thread when enforceThread is set.
 */
package app.listeners;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSet {

    public final boolean enforceThread;
    public final HandlerFactory clock;
    public final CopyOnWriteArraySet<ListenerHolder> listeners;
    public final ArrayDeque<Runnable> runnableQueue;
    public final ArrayDeque<Runnable> queuedEvents;
    public final EventInvoker invoker;
    public final HandlerWrapper handler;
    public boolean released;
    public final Object lock;

    public final void checkThread() {
        if (!enforceThread) {
            return;
        }
        // When enforcement is on, the caller must be on the handler's looper thread.
        Assertions.checkState(Thread.currentThread() == handler.handler.getLooper().getThread());
    }

    public ListenerSet(CopyOnWriteArraySet<ListenerHolder> listeners, Looper looper, HandlerFactory clock, EventInvoker invoker, boolean enforceThread) {
        this.clock = clock;
        this.listeners = listeners;
        this.invoker = invoker;
        this.lock = new Object();
        this.runnableQueue = new ArrayDeque<>();
        this.queuedEvents = new ArrayDeque<>();
        // The handler comes from the supplied factory on the given looper, with a callback tied to
        // this set.
        this.handler = clock.createHandler(looper, new ListenerSetCallback(this));
        this.enforceThread = enforceThread;
    }

    public ListenerSet(Looper looper, HandlerFactory clock, EventInvoker invoker) {
        // Starts with an empty listener set, with thread checking turned on.
        this(new CopyOnWriteArraySet<>(), looper, clock, invoker, true);
    }

    public final void add(Object listener) {
        // Fails fast on a null listener before the lock is taken.
        listener.getClass();
        synchronized (this.lock) {
            if (!released) {
                listeners.add(new ListenerHolder(listener));
            }
        }
    }

    public final void flushEvents() {
        checkThread();
        ArrayDeque queuedEvents = this.queuedEvents;
        if (queuedEvents.isEmpty()) {
            return;
        }
        HandlerWrapper handlerWrapper = this.handler;
        // At most one message 0 is kept pending; it is posted at the front of the handler's queue.
        if (!handlerWrapper.handler.hasMessages(0)) {
            handlerWrapper.getClass();
            MessageBuilder messageBuilder = HandlerWrapper.obtainMessageBuilder();
            messageBuilder.message = handlerWrapper.handler.obtainMessage(0);
            handlerWrapper.getClass();
            Message message = messageBuilder.message;
            message.getClass();
            handlerWrapper.handler.sendMessageAtFrontOfQueue(message);
            messageBuilder.recycle();
        }
        ArrayDeque arrayDeque = this.runnableQueue;
        boolean isEmpty = arrayDeque.isEmpty() ^ true;
        arrayDeque.addAll(queuedEvents);
        queuedEvents.clear();
        // A flush already in progress further up the stack runs the newly added events.
        if (isEmpty) {
            return;
        }
        while (!arrayDeque.isEmpty()) {
            ((Runnable) arrayDeque.peekFirst()).run();
            arrayDeque.removeFirst();
        }
    }

    public final void queueEvent(int eventFlag, Event event) {
        checkThread();
        // The listeners are copied now, so listeners added after this call do not receive this
        // event.
        CopyOnWriteArraySet snapshot = new CopyOnWriteArraySet<>(this.listeners);
        this.queuedEvents.add(new FlushTask(snapshot, eventFlag, event, 0));
    }

    public final void release() {
        checkThread();
        synchronized (this.lock) {
            // The flag is set under the same lock as add, so no listener is added once release has
            // begun.
            this.released = true;
        }
        for (ListenerHolder listenerHolder : this.listeners) {
            EventInvoker eventInvoker = this.invoker;
            listenerHolder.released = true;
            // A listener with pending flags gets one last invoke with the built flags before the
            // set is cleared.
            if (listenerHolder.pending) {
                listenerHolder.pending = false;
                EventFlags eventSnapshot = listenerHolder.flags.build();
                eventInvoker.invoke(listenerHolder.listener, eventSnapshot);
            }
        }
        this.listeners.clear();
    }

    public final void queueEventAndFlush(int eventFlag, Event event) {
        queueEvent(eventFlag, event);
        flushEvents();
    }
}
