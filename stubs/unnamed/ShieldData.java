package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * Stand-in for the ad SDK's Shield messages (they can't be had here).
 */
public class ShieldData {
    /** An event: field 1 the package name, field 2 the timestamp in microseconds. */
    public static class Event extends ProtoMessage {
        public String packageName;
        public long timestamp;

        @Override
        int getSerializedSize() {
            // Both fields are always written, even empty or zero, unlike generated protobuf code.
            return CodedOutputStream.computeStringSize(1, packageName)
                    + CodedOutputStream.computeInt64Size(2, timestamp);
        }

        @Override
        void writeTo(CodedOutputStream output) throws IOException {
            output.writeString(1, packageName);
            output.writeInt64(2, timestamp);
        }
    }
}
