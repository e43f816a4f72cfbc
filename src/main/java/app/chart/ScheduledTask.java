/*
 * Abstract TimerTask with no added members; ClientSession's task field has this type.
 */
package app.chart;

import java.util.TimerTask;

public abstract class ScheduledTask extends TimerTask {
}
