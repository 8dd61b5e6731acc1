/*
 * Supplies a user-agent string on demand.
 */
package app.heartbeat;

public interface UserAgentSource {
    String getUserAgent();
}
