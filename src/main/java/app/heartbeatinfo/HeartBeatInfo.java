/*
 * An empty interface that declares no members.
 */
package app.heartbeatinfo;

public interface HeartBeatInfo {
}
