package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Play services' event-log server client (it can't be had here): each event
 * sent is written as one line to android.util.Log under the log source.
 */
public class EventLogger {
    private final String logSource;

    public EventLogger(Context context, String logSource, String account) {
        this.logSource = logSource;
    }

    public Builder newEvent(byte[] payload) {
        return new Builder(payload);
    }

    public class Builder {
        private final byte[] payload;
        private int source;
        private int code;

        Builder(byte[] payload) {
            this.payload = payload;
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public void send(Object client) {
            // Only writes a log line; no event leaves the process, and the client argument is
            // never used.
            Log.i(logSource, "source=" + source + " code=" + code + " payload=" + payload.length + " bytes");
        }
    }
}
