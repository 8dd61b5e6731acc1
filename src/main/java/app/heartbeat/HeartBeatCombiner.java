/*
 * Builds a user-agent string from name/version pairs. The records passed at construction are
 * joined once into a fixed prefix. On each request, the records currently in the shared store are
 * joined and appended after a space. Each read of the store wraps its set in an unmodifiable view
 * while holding that set's lock.
 */
package app.heartbeat;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class HeartBeatCombiner implements UserAgentSource {
    public final String sdkName;
    public final HeartBeatStore store;

    public HeartBeatCombiner(Set<HeartBeatRecord> set, HeartBeatStore heartBeatStore) {
        // Computed once, so later changes to the passed set don't show up in the prefix.
        this.sdkName = joinHeartBeats(set);
        this.store = heartBeatStore;
    }

    @Override
    public String getUserAgent() {
        HeartBeatStore heartBeatStore = this.store;
        Set<HeartBeatRecord> unmodifiableSet;
        synchronized (heartBeatStore.heartBeats) {
            unmodifiableSet = Collections.unmodifiableSet(heartBeatStore.heartBeats);
        }
        // With an empty store the result is just the prefix, with no trailing space.
        if (unmodifiableSet.isEmpty()) {
            return this.sdkName;
        }
        StringBuilder append = new StringBuilder().append(this.sdkName).append(' ');
        HeartBeatStore heartBeatStore2 = this.store;
        synchronized (heartBeatStore2.heartBeats) {
            unmodifiableSet = Collections.unmodifiableSet(heartBeatStore2.heartBeats);
        }
        return append.append(joinHeartBeats(unmodifiableSet)).toString();
    }

    public static String joinHeartBeats(Set<HeartBeatRecord> set) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<HeartBeatRecord> it = set.iterator();
        while (it.hasNext()) {
            HeartBeatRecord heartBeatRecord = it.next();
            // Each pair is written name/version, with single spaces between pairs; records a/1 and
            // b/2 give "a/1 b/2", and an empty set gives "".
            stringBuilder.append(heartBeatRecord.getName()).append('/').append(heartBeatRecord.getVersion());
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }
}
