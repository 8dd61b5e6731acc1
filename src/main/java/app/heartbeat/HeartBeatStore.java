/*
 * Holds a set of heartbeat records, plus a static slot for one shared instance.
 */
package app.heartbeat;

import java.util.HashSet;
import java.util.Set;

public class HeartBeatStore {
    public static volatile HeartBeatStore instance;
    public final Set<HeartBeatRecord> heartBeats = new HashSet<>();
}
