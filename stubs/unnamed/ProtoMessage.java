package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * Stand-in for the ad SDK's protobuf message base (it can't be had here), encoding through
 * protobuf's CodedOutputStream.
 */
public abstract class ProtoMessage {
    abstract int getSerializedSize();

    abstract void writeTo(CodedOutputStream output) throws IOException;

    public static byte[] toByteArray(ProtoMessage message) {
        byte[] bytes = new byte[message.getSerializedSize()];
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            message.writeTo(output);
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes;
    }
}
