/*
 * Stand-in for the app's servers, which can't be reached here: starts the REST API stand-in on
 * port 443 and the talk stand-in on 7443 (the address the API hands out in JoinInfo), once per
 * class loader; the app reaches them by their real names through -Djdk.net.hosts.file.
 */
package standin;

import standin.api.ApiServer;
import standin.talk.TalkServer;

public final class Servers {
    private static ApiServer api;
    private static TalkServer talk;

    private Servers() {
    }

    /** The running API stand-in, started on first use. */
    public static synchronized ApiServer api() throws Exception {
        if (api == null) {
            api = ApiServer.start(443);
            talk = TalkServer.start(7443, Tls.context(), api);
        }
        return api;
    }

    public static synchronized void stop() {
        if (api != null) {
            talk.stop();
            api.stop();
            api = null;
            talk = null;
        }
    }
}
