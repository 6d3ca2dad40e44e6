package core.speedtest.impl.stats;

/** What one speed test run found: its ping (ms), its highest and its final speed (kb/s). */
public class SpeedStats {
    private int ping;
    private int maxSpeed;
    private int finalSpeed;

    public int getPing() {
        return ping;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getFinalSpeed() {
        return finalSpeed;
    }

    public void setFinalSpeed(int finalSpeed) {
        this.finalSpeed = finalSpeed;
    }
}
