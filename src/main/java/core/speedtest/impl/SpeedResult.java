package core.speedtest.impl;

/** One result of the speed test: type 3 the latency in ms, 5 a speed sample in kb/s, 6 done (final kb/s). */
public class SpeedResult {
    private final int type;
    private final int data;

    public SpeedResult(int type, int data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getData() {
        return data;
    }
}
