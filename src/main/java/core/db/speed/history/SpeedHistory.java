/*
 * One speed test record, as read and written by SpeedHistoryDao. The speeds, delay, range and date
 * are kept as strings in their display form, and time is the only number.
 */
package core.db.speed.history;

/** One saved speed test: speeds (MB/s) and delay (ms) as shown, the range, when it ran. */
public class SpeedHistory {
    private String upSpeed;
    private String downSpeed;
    private String delay;
    /**
     * Saved in the speed_range column of SpeedHistoryDao.
     */
    private String range;
    /**
     * SpeedHistoryDao stores this in an INTEGER column and the other fields as TEXT.
     */
    private long time;
    private String date;

    public String getUpSpeed() {
        return upSpeed;
    }

    public void setUpSpeed(String upSpeed) {
        this.upSpeed = upSpeed;
    }

    public String getDownSpeed() {
        return downSpeed;
    }

    public void setDownSpeed(String downSpeed) {
        this.downSpeed = downSpeed;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
