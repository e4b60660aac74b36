/*
 * Builds a d on request from a component container. create takes an f_2 from the container and a
 * lazy provider of ProvidedDependency, then resolves four executors from the providers given to
 * the constructor. It passes all of them to d's constructor in a fixed order.
 */
package app.appcheck.factory;

import app.components.ComponentFactory;
import app.components.Provider;
import app.container.ComponentContainer;
import app.services.ProvidedDependency;

import com.google.firebase.f_2;
import com.google.firebase.appcheck.internal.d;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class AppCheckComponentFactory implements ComponentFactory {
    /**
     * Each provider is only a key, and container.resolve turns it into an executor at create time,
     * so the factory itself holds no executor.
     */
    public final Provider backgroundExecutorProvider;
    public final Provider blockingExecutorProvider;
    public final Provider lightweightExecutorProvider;
    public final Provider scheduledExecutorProvider;

    public AppCheckComponentFactory(Provider backgroundExecutorProvider, Provider blockingExecutorProvider, Provider lightweightExecutorProvider, Provider scheduledExecutorProvider) {
        this.backgroundExecutorProvider = backgroundExecutorProvider;
        this.blockingExecutorProvider = blockingExecutorProvider;
        this.lightweightExecutorProvider = lightweightExecutorProvider;
        this.scheduledExecutorProvider = scheduledExecutorProvider;
    }

    @Override
    public final Object create(ComponentContainer container) {
        f_2 firebaseApp = (f_2) container.get(f_2.class);
        // The executors go in as background, blocking, lightweight, then scheduled. The last one
        // is cast to ScheduledExecutorService, so its provider must yield one or a
        // ClassCastException is thrown.
        return new d(firebaseApp, container.getProvider(ProvidedDependency.class), (Executor) container.resolve(this.backgroundExecutorProvider), (Executor) container.resolve(this.blockingExecutorProvider), (Executor) container.resolve(this.lightweightExecutorProvider), (ScheduledExecutorService) container.resolve(this.scheduledExecutorProvider));
    }
}
