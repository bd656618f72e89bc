/*
 * Handles each control packet read from the voice connection. Pings are answered by queuing a
 * pong, and pongs complete entries in the ping map shared with the caller. Server errors stop the
 * talk flow with a matching exception. JOINED, MEMBER and SHUTDOWN packets keep a client-id to
 * user-id map, and membership, refresh and per-member network changes go out as local broadcasts.
 * Each dummy packet triggers a check of the average round-trip time over every ping entry, which
 * switches a delayed flag between two thresholds and stops the flow past a third.
 */
package co.jalterel.core.protocol;

import android.content.Intent;
import android.util.Log;

import co.jalterel.core.Constants;
import co.jalterel.core.dataflow.TalkDataflow;

import com.annimon.stream.Stream;

import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class ReadControlPacketConsumer implements Consumer<VoIPReadPacket> {

    /**
     * Maps sequence number to ping record and is shared with the caller. Pongs complete entries,
     * and the average covers every entry, answered or not, read under the map's own lock.
     */
    Map<Short, PingPair> pingSendTimeMap;
    private BlockingQueue<VoIPWritePacket> queue;
    private long timestamp;
    /**
     * Maps client id to user id. JOINED and MEMBER add entries, SHUTDOWN removes them, and
     * DELAYED, RECOVERED and getUidFromClientId read them.
     */
    private Map<Integer, Long> clientidMap = null;
    /**
     * True while this client is in the bad-network state, so each enter or recover broadcast goes
     * out once per change of state.
     */
    private boolean delayed = false;
    private TalkDataflow df;
    /**
     * These intents are reused for every broadcast; sendUidIntent overwrites the user-id extra on
     * them before each send.
     */
    private final Intent NOTIFY_CHANGE_ROOM_STATUS = new Intent("bonx_command_notify_change_room_status");
    private final Intent NOTIFY_CHANGE_MEMBER_STATUS = new Intent("bonx_command_notify_change_member_status");
    private final Intent NOTIFY_MEMBER = new Intent("bonx_notify_member");
    private final Intent NOTIFY_BAD_NETWORK_MYSELF= new Intent("bonx_notify_bad_network_myself");
    private final Intent NOTIFY_RECOVER_NETWORK_MYSELF = new Intent("bonx_notify_recover_network_myself");
    private final Intent NOTIFY_CONNECT_OTHERS = new Intent("bonx_notify_connect_others");
    private final Intent NOTIFY_DISCONNECT_OTHERS = new Intent("bonx_notify_disconnect_others");
    private final Intent NOTIFY_BAD_NETWORK_OTHERS = new Intent("bonx_notify_bad_network_others");
    private final Intent NOTIFY_RECOVER_NETWORK_OTHERS = new Intent("bonx_notify_recover_network_others");

    public ReadControlPacketConsumer(TalkDataflow df, BlockingQueue<VoIPWritePacket> queue, Map<Short, PingPair> pingSendTimeMap) {
        this.queue = queue;
        timestamp = System.currentTimeMillis();
        this.pingSendTimeMap = pingSendTimeMap;
        clientidMap = new ConcurrentHashMap<>();
        this.df = df;
    }

    @Override
    public void accept(VoIPReadPacket rPacket) throws Exception {
        // Raises whichever thread runs the consumer to audio priority, repeated on every packet.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        switch (rPacket.getCommand()) {
            case VoIPPacket.MSG_COMMAND_SEND_AUDIO:
                break;
            case VoIPPacket.MSG_COMMAND_SEND_PING:
                Log.d("RControlPacketConsumer", "get ping packet");
                // add on a full bounded queue throws IllegalStateException rather than waiting.
                rPacket.toPong().ifPresent(v -> queue.add(v));
                break;
            case VoIPPacket.MSG_COMMAND_SEND_PONG:
                processPongPacket(rPacket);
                break;
            case VoIPPacket.MSG_COMMAND_SEND_ERROR:
                // bodyToUint8 yields 0 unless the body is exactly one byte, and types other than 1
                // to 3 become the unknown error.
                int type = VoipProtcolException.getExceptionType(rPacket.bodyToUint8());
                VoipProtcolException e;
                switch (type) {
                    case 1:
                        e = new VoipProtcolException("MSG_SEND_ERROR_INVALID_COMMAND");
                        break;
                    case 2:
                        e = new VoipProtcolException("MSG_SEND_ERROR_UNDEFINED_COMMAND");
                        break;
                    case 3:
                        e = new KickedByDuplicateConnection();
                        break;
                    default:
                        e = new VoipProtcolException("MSG_SEND_ERROR_UNKNOW");
                }
                Log.e("RControlPacketConsumer", "recive voip protocol error: ", e);
                df.stopFlow(e);
                break;

            case VoIPPacket.MSG_COMMAND_SEND_JOINED:
                // A body that is not 8 bytes decodes as 0, so the client id is then mapped to user
                // 0.
                long uid = rPacket.bodyToLongLe();
                clientidMap.put(rPacket.getClientid(), uid);
                sendUidIntent(NOTIFY_CONNECT_OTHERS, uid);
                break;
            case VoIPPacket.MSG_COMMAND_SEND_SHUTDOWN:
                long leavinguid = rPacket.bodyToLongLe();
                // The broadcast uses the uid from the body, not the one removed from the map.
                clientidMap.remove(rPacket.getClientid());
                sendUidIntent(NOTIFY_DISCONNECT_OTHERS, leavinguid);
                break;
            case VoIPPacket.MSG_COMMAND_SEND_MEMBER:
                long memberuid = rPacket.bodyToLongLe();
                clientidMap.put(rPacket.getClientid(), memberuid);
                sendUidIntent(NOTIFY_MEMBER, memberuid);
                break;
            case VoIPPacket.MSG_COMMAND_SEND_REFRESH:
                // body 1: room status changed, 2: member status changed
                int readType = rPacket.bodyToShortLE();
                // A body that is not 2 bytes decodes as 0 and lands in the warning.
                switch (readType) {
                    case 1:
                        df.sendLocalBroadcast(NOTIFY_CHANGE_ROOM_STATUS);
                        break;
                    case 2:
                        df.sendLocalBroadcast(NOTIFY_CHANGE_MEMBER_STATUS);
                        break;
                    default:
                        Log.w("RControlPacketConsumer", "invalid refresh command body");
                }
                break;
            case VoIPPacket.MSG_COMMAND_SEND_DELAYED: {
                // Reports for a client id never mapped by JOINED or MEMBER are dropped.
                Long recvUid = clientidMap.get(rPacket.getClientid());
                if (recvUid != null) {
                    sendUidIntent(NOTIFY_BAD_NETWORK_OTHERS, recvUid);
                }
                break;
            }
            case VoIPPacket.MSG_COMMAND_SEND_RECORVERED: {
                Long recvUid = clientidMap.get(rPacket.getClientid());
                if (recvUid != null) {
                    sendUidIntent(NOTIFY_RECOVER_NETWORK_OTHERS, recvUid);
                }
                break;
            }
            default:
                // Only dummy packets do work here; other commands such as CONNECTED or BROADCAST
                // are ignored.
                if (rPacket.isDummy()) {
                    long avgRtt = (long) calcAvgCurrentRtt();
                    Log.d("RControlPacketConsumer", "avg rtt: " + avgRtt);
                    // Entering uses the delay threshold and leaving uses the separate recover
                    // threshold, and the flag makes each broadcast fire only on a change of state.
                    if (avgRtt > Constants.BONX_NETWORK_RTT_DELAY_THRESHOLD_MILLIS && !delayed) {
                        delayed = true;
                        Log.d("RControlPacketConsumer", "enter bad network");
                        df.sendLocalBroadcast(NOTIFY_BAD_NETWORK_MYSELF);
                    } else if (avgRtt < Constants.BONX_NETWORK_RTT_RECOVER_THRESHOLD_MILLIS && delayed) {
                        delayed = false;
                        Log.d("RControlPacketConsumer", "nework recovereds");
                        df.sendLocalBroadcast(NOTIFY_RECOVER_NETWORK_MYSELF);
                    } else if (avgRtt > Constants.BONX_NETWORK_RTT_DELAY_DISCONNECT_THRESHOLD_MILLIS) {
                        Log.d("RControlPacketConsumer", "ping timeout");
                        df.stopFlow(new VoipProtcolException("PING_TIMEOUT"));
                    }
                }
        }

    }

    private double calcAvgCurrentRtt() {
        synchronized (pingSendTimeMap) {
            // Unanswered pings add their age: one ping answered in 100 ms and one pending for 900
            // ms average (100 + 900) / 2 = 500. An empty map gives 0.0 / 0 = NaN, which the
            // caller's long cast turns into 0.
            long sum = Stream.of(pingSendTimeMap).mapToLong(entry -> entry.getValue().getRtt()).sum();
            return (double) sum / pingSendTimeMap.size();
        }
    }

    private void processPongPacket(VoIPReadPacket rPacket) {
        // Updated on every pong, even one whose sequence is not in the map.
        timestamp = System.currentTimeMillis();
        // Boxing to Short matters, because the map's keys are Short and an Integer key would never
        // match. A body that is not 2 bytes looks up sequence 0.
        Short seq = rPacket.bodyToShortLE();
        Log.d("RControlPacketConsumer", "get pong packet: " + seq);
        PingPair pp = pingSendTimeMap.get(seq);
        if (pp != null) {
            // A repeated pong for the same sequence overwrites the earlier round-trip time.
            pp.recv(timestamp);
            Log.d("RControlPacketConsumer", "rtt: " + pp.getRtt());
        }
    }

    /**
     * Returns 0 for an unknown client id, the same value a malformed JOINED body stores.
     */
    public long getUidFromClientId(int clientId) {
        Long uidObj = clientidMap.get(clientId);
        if (uidObj == null) {
            return 0;
        } else {
            return uidObj;
        }
    }


    /**
     * Mutates the shared intent, so its extra holds only the latest uid.
     */
    private void sendUidIntent(Intent intent, long uid) {
        intent.putExtra("bonx_extra_user_id", uid);
        df.sendLocalBroadcast(intent);
    }
}
