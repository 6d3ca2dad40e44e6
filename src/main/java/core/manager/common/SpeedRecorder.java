package core.manager.common;

/** Keeps the latest speed the speed test showed (MB/s). */
public class SpeedRecorder {
    private static final SpeedRecorder INSTANCE = new SpeedRecorder();
    private volatile float speed;

    public static SpeedRecorder getInstance() {
        return INSTANCE;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
