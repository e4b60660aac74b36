/*
 * Wraps a WorkerRunner; each call to start calls its run once.
 */
package app.ui.transition;

public final class TransitionWorker {
    public final WorkerRunner worker;

    public TransitionWorker(WorkerRunner worker) {
        this.worker = worker;
    }

    public final void start() {
        this.worker.run();
    }
}
