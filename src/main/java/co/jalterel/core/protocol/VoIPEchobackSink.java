/*
 * Wraps another okio BufferedSink and forwards every call to it unchanged, with two exceptions.
 * writeByte of the ping command value writes the pong value instead, and writeLongLe writes a zero
 * byte after the eight bytes of the long. Writing a packet header through these calls therefore
 * flips a ping's command to pong and lengthens the header by one byte. Every method returns the
 * delegate's own result, not this wrapper, so a chained call after the first goes straight to the
 * delegate and skips both rewrites.
 */
package co.jalterel.core.protocol;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSink;
import okio.ByteString;
import okio.Source;
import okio.Timeout;

public class VoIPEchobackSink implements BufferedSink {

    /**
     * Target of every call; nothing is buffered in the wrapper itself.
     */
    BufferedSink delegete;

    public VoIPEchobackSink(BufferedSink delegete) {
        this.delegete = delegete;
    }

    @Override
    public Buffer buffer() {
        // Bytes put straight into this buffer, or the one from getBuffer, bypass both rewrites.
        return delegete.buffer();
    }

    @Override
    public Buffer getBuffer() {
        return delegete.getBuffer();
    }

    @Override
    public BufferedSink write(ByteString byteString) throws IOException {
        return delegete.write(byteString);
    }

    @Override
    public BufferedSink write(ByteString byteString, int offset, int byteCount) throws IOException {
        return delegete.write(byteString, offset, byteCount);
    }

    @Override
    public BufferedSink write(byte[] source) throws IOException {
        // Byte arrays, like every bulk write, pass through unrewritten, so a ping code inside a
        // body is kept.
        return delegete.write(source);
    }

    @Override
    public BufferedSink write(byte[] source, int offset, int byteCount) throws IOException {
        return delegete.write(source, offset, byteCount);
    }

    @Override
    public long writeAll(Source source) throws IOException {
        return delegete.writeAll(source);
    }


    @Override
    public BufferedSink write(Source source, long byteCount) throws IOException {
        return delegete.write(source, byteCount);
    }

    @Override
    public BufferedSink writeUtf8(String string) throws IOException {
        return delegete.writeUtf8(string);
    }

    @Override
    public BufferedSink writeUtf8(String string, int beginIndex, int endIndex) throws IOException {
        return delegete.writeUtf8(string, beginIndex, endIndex);
    }

    @Override
    public BufferedSink writeUtf8CodePoint(int codePoint) throws IOException {
        return delegete.writeUtf8CodePoint(codePoint);
    }

    @Override
    public BufferedSink writeString(String string, Charset charset) throws IOException {
        return delegete.writeString(string, charset);
    }

    @Override
    public BufferedSink writeString(String string, int beginIndex, int endIndex, Charset charset) throws IOException {
        return delegete.writeString(string, beginIndex, endIndex, charset);
    }

    @Override
    public BufferedSink writeByte(int i) throws IOException {
        // Matches any byte equal to the ping code, not just one in the command position; every
        // other value is passed as is.
        return delegete.writeByte(i == VoIPPacket.MSG_COMMAND_SEND_PING ? VoIPPacket.MSG_COMMAND_SEND_PONG : i);
    }

    @Override
    public BufferedSink writeShort(int i) throws IOException {
        return delegete.writeShort(i);
    }

    @Override
    public BufferedSink writeShortLe(int i) throws IOException {
        return delegete.writeShortLe(i);
    }

    @Override
    public BufferedSink writeInt(int i) throws IOException {
        return delegete.writeInt(i);
    }

    @Override
    public BufferedSink writeIntLe(int i) throws IOException {
        return delegete.writeIntLe(i);
    }

    @Override
    public BufferedSink writeLong(long v) throws IOException {
        return delegete.writeLong(v);
    }

    @Override
    public BufferedSink writeLongLe(long v) throws IOException {
        // Example: writeLongLe(1) emits 01 followed by eight 00 bytes, nine bytes in all.
        delegete.writeLongLe(v);
        delegete.writeByte(0);
        return delegete;
    }

    @Override
    public BufferedSink writeDecimalLong(long v) throws IOException {
        return delegete.writeDecimalLong(v);
    }

    @Override
    public BufferedSink writeHexadecimalUnsignedLong(long v) throws IOException {
        return delegete.writeHexadecimalUnsignedLong(v);
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        delegete.write(source, byteCount);
    }

    @Override
    public void flush() throws IOException {
        delegete.flush();
    }

    @Override
    public Timeout timeout() {
        return delegete.timeout();
    }

    @Override
    public void close() throws IOException {
        delegete.close();
    }

    @Override
    public BufferedSink emit() throws IOException {
        return delegete.emit();
    }

    @Override
    public BufferedSink emitCompleteSegments() throws IOException {
        return delegete.emitCompleteSegments();
    }

    @Override
    public int write(java.nio.ByteBuffer source) throws IOException {
        return delegete.write(source);
    }

    @Override
    public boolean isOpen() {
        return delegete.isOpen();
    }

    @Override
    public OutputStream outputStream() {
        // Bytes written through this stream reach the delegate without either rewrite.
        return delegete.outputStream();
    }
}
