/*
 * Ring buffer of shorts with room for twenty read units. It tracks a write index and a read index,
 * and equal indices mean empty. write and read wrap around the end of the array, and mix adds
 * scaled samples into the caller's frame instead of copying them. filled and filledEnough measure
 * unread data so callers can decide when to read. readRest drains everything and rewinds both
 * indices.
 */
package co.jalterel.core.audio;

import co.jalterel.core.Constants;

import java.util.Arrays;

/**
 * マルチスレッド非対応
 */
public class CircularShortBuffer {

    private short[] buffer;
    /**
     * Both indices stay in [0, capacity); write never compares against readpos, so callers must
     * read before unread data exceeds capacity.
     */
    private int writepos = 0;
    private int readpos = 0;
    private int capacity = 0;
    private int outsize = 0;

    /**
     * @param outsize 読み出し単位のサイズ
     */
    public CircularShortBuffer(int outsize) {
        // For an outsize of 320, capacity is 6400.
        capacity = outsize * 20;
        buffer = new short[capacity];
        writepos = 0;
        readpos = 0;

        this.outsize = outsize;
    }

    public void write(short[] datain) {
        // The strict > sends a write that ends exactly at capacity into the wrap branch, leaving
        // writepos at 0: writepos 6080 plus 320 samples copies 320, then 0, and sets writepos to
        // 0.
        if ((capacity - writepos) > datain.length) {
            System.arraycopy(datain, 0, buffer, writepos, datain.length);
            writepos += datain.length;
        } else {
            int srcLength = (capacity - writepos);
            System.arraycopy(datain, 0, buffer, writepos, srcLength);
            int destlength = datain.length - srcLength;
            System.arraycopy(datain, srcLength, buffer, 0, destlength);
            writepos = destlength;
        }
    }

    public void write(short[] datain, int offsetInShorts, int length) {
        // Same wrap logic as the whole-array write, starting at offsetInShorts in datain.
        if ((capacity - writepos) > length) {
            System.arraycopy(datain, offsetInShorts, buffer, writepos, length);
            writepos += length;
        } else {
            int srcLength = (capacity - writepos);
            System.arraycopy(datain, offsetInShorts, buffer, writepos, srcLength);
            int destlength = length - srcLength;
            System.arraycopy(datain, offsetInShorts + srcLength, buffer, 0, destlength);
            writepos = destlength;
        }
    }

    public void reset() {
        readpos = writepos = 0;
    }

    public void read(short[] dataout) {
        // Does not check how much is unread, so callers call filled() first.
        if ((capacity - readpos) > dataout.length) {
            System.arraycopy(buffer, readpos, dataout, 0, dataout.length);
            readpos += dataout.length;
        } else {
            int lastlength = capacity - readpos;
            System.arraycopy(buffer, readpos, dataout, 0, lastlength);
            int rest = dataout.length - lastlength;
            System.arraycopy(buffer, 0, dataout, lastlength, rest);
            readpos = rest;
        }
    }

    public void mix(short[] dataout) {
        if ((capacity - readpos) > dataout.length) {
            for (int i = 0; i < dataout.length; i++) {
                // The compound assignment narrows the double sum back to short without clamping.
                dataout[i] += buffer[readpos + i] * 0.75;
            }
            readpos += dataout.length;
        } else {
            int lastlength = capacity - readpos;
            for (int i = 0; i < lastlength; i++) {
                dataout[i] += buffer[readpos + i] * 0.75;
            }

            int rest = dataout.length - lastlength;
            for (int i = lastlength; i < dataout.length; i++) {
                // Wrapped part: dataout index i reads buffer index i - lastlength, starting at the
                // front of the ring.
                dataout[i] += buffer[i - lastlength] * 0.75;
            }
            readpos = rest;
        }
    }

    public int readRest(short[] dataout) {
        Arrays.fill(dataout, (short) 0);//まず0フィル
        //input.size分の大きさの0配列にreadを保存、dataoutが大きい分には0のまま
        if (readpos <= writepos) {
            int readable = writepos - readpos;
            System.arraycopy(buffer, readpos, dataout, 0, readable);
            // Rewinding both indices after draining leaves the buffer empty from index 0.
            readpos = writepos = 0;
            return readable;
        } else {//writeposがピリオドを超えているとき
            int tailsize = capacity - readpos;
            System.arraycopy(buffer, readpos, dataout, 0, tailsize);
            System.arraycopy(buffer, 0, dataout, tailsize, writepos);
            int readable = tailsize + writepos;
            readpos = writepos = 0;
            return readable;
        }
    }

    // outsize分のデータがbufferに溜まっていればtrue
    public boolean filled() {
        // Wrapped example: capacity 6400, readpos 6300, writepos 200 gives 300 unread, which is
        // false for an outsize of 320.
        if (readpos <= writepos) {
            if ((writepos - readpos) >= outsize) return true;
        } else {// writeposが先頭に戻っている
            if (((capacity - readpos) + writepos) >= outsize) return true;
        }
        return false;
    }

    // outsizeの2倍分のデータがbufferに溜まっていればtrue
    public boolean filledEnough() {
        if (readpos <= writepos) {
            // The threshold is outsize times Constants.BONX_MIXING_BUFFER_FILLED_ENOUGH_FRAMES.
            if ((writepos - readpos) >= outsize * Constants.BONX_MIXING_BUFFER_FILLED_ENOUGH_FRAMES) return true;
        } else {// writeposが先頭に戻っている
            if (((capacity - readpos) + writepos) >= outsize * Constants.BONX_MIXING_BUFFER_FILLED_ENOUGH_FRAMES) return true;
        }
        return false;
    }

}
