/*
 * Thread-shared version of the ring buffer. A recording flag gates writes, and starting or
 * stopping clears the data. The write, reset and read-or-mix methods lock on the instance, so a
 * check and the read that follows it cannot interleave with a writer. mixIfExist waits for a
 * larger fill before it starts mixing, then keeps mixing while one unit is available.
 */
package co.jalterel.core.audio;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConcurrentCircularShortBuffer extends CircularShortBuffer {

    /**
     * Read without the lock so producers can drop data quickly while not recording.
     */
    private AtomicBoolean recording;

    /**
     * 直前フレームがreadされたかどうか
     */
    private boolean readAtLastFrame = false;

    public ConcurrentCircularShortBuffer(int outsize) {
        super(outsize);
        recording = new AtomicBoolean(false);
    }

    /**
     * 録音中か否か
     *
     * @return 録音中ならtrue
     */
    public boolean isRecording() {
        return recording.get();
    }

    /**
     * 録音開始
     */
    public void startRecording() {
        recording.set(true);

        // dispose current data
        reset();

    }

    /**
     * 録音停止
     */
    public void stopRecording() {
        recording.set(false);

        // dispose current data
        reset();
    }

    @Override
    public synchronized void write(short[] datain) {
        // Samples written while not recording are discarded silently.
        if (!recording.get()) return;
        super.write(datain);
    }

    @Override
    public synchronized void write(short[] datain, int offsetInShorts, int length) {
        if (!recording.get()) return;
        super.write(datain, offsetInShorts, length);
    }

    @Override
    public synchronized void reset() {
        super.reset();
    }

    @Override
    public boolean filled() {
        return super.filled();
    }

    // 最小データサイズ以上が溜まったらデータを読み出す
    public synchronized boolean readIfExist(short[] buffer) {
        // Holding the lock across the check and the read keeps a concurrent write from changing
        // the indices in between.
        if (super.filled()) {
            super.read(buffer);
            return true;
        }
        return false;
    }

    // 最小データサイズ以上が溜まったらデータを読み出してmixする
    // 直前フレームでreadされていたら残量フレームもmix
    public synchronized boolean mixIfExist(short[] buffer) {
        // Example: after the buffer first reaches the filledEnough level it mixes every call while
        // one unit remains, then stops and waits for filledEnough again.
        if (readAtLastFrame) {
            if (super.filled()) {
                super.mix(buffer);
                return true;
            } else {
                readAtLastFrame = false;
                return false;
            }
        } else {
            if (super.filledEnough()) {
                readAtLastFrame = true;
                super.mix(buffer);
                return true;
            } else {
                readAtLastFrame = false;
                return false;
            }
        }
    }

}
