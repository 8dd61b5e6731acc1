/*
 * Creates the user-agent component from every HeartBeatRecord in the container, paired with one
 * process-wide HeartBeatStore that is created lazily on first use.
 */
package app.heartbeat;

import app.components.ComponentContainer;
import app.components.ComponentContainerImpl;
import app.components.ComponentRegistrar;

import java.util.Set;

public final class HeartBeatRegistrar implements ComponentRegistrar {
    public static final HeartBeatRegistrar instance = new HeartBeatRegistrar();

    @Override
    public final Object createComponent(ComponentContainer componentContainer) {
        final Set<HeartBeatRecord> setOf = ((ComponentContainerImpl) componentContainer).getSetOf(HeartBeatRecord.class);
        // Double-checked locking on the class; the volatile field lets the inner check see a store
        // another thread just created.
        if (HeartBeatStore.instance == null) {
            synchronized (HeartBeatStore.class) {
                if (HeartBeatStore.instance == null) {
                    HeartBeatStore.instance = new HeartBeatStore();
                }
            }
        }
        return new HeartBeatCombiner(setOf, HeartBeatStore.instance);
    }
}
