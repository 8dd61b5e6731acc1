/*
 * Holds a name and version pair as a HeartBeatRecord, with equality by value against any record.
 */
package app.heartbeat;

import javax.annotation.Nonnull;

// The value class that HeartBeatRecord's @AutoValue stands for.
public final class VersionInfo extends HeartBeatRecord {
    private final String name;
    private final String version;

    public VersionInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Nonnull
    @Override
    public String getName() {
        return this.name;
    }

    @Nonnull
    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object other) {
        // Any HeartBeatRecord with the same name and version counts as equal, not only another
        // VersionInfo. Both fields must be non-null for equals and hashCode to work.
        if (!(other instanceof HeartBeatRecord)) {
            return false;
        }
        HeartBeatRecord record = (HeartBeatRecord) other;
        return this.name.equals(record.getName()) && this.version.equals(record.getVersion());
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() * 1000003 ^ this.version.hashCode();
    }
}
