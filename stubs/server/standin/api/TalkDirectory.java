/*
 * Stand-in for the app's REST API server, which can't be reached here: what the talk stand-in asks
 * of it. Join keys come from POST /v2/rooms, /v2/rooms/join[/{sharecode}] and /v2/room/{id}/join.
 */
package standin.api;

public interface TalkDirectory {
    /** @return {userId, roomId} for a joinkey handed out by POST /v2/room/{id}/join, or null */
    long[] resolveJoinKey(String joinkey);

    /** marks the user connected/disconnected in that room (GET /v2/room/{id} users[].status reflects it) */
    void setConnected(long roomId, long userId, boolean connected);
}
