package points;

import java.util.ArrayList;

/**
 * Result of PointHistoryLoader: current and expiring points and the history rows (PointHolder).
 */
public class PointHistoryResult {
    public boolean success;
    public int points;
    public int expiringPoints;
    public ArrayList history;
}
