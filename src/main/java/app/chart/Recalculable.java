package app.chart;

/**
 * Indicators set their input fields first and call recalculate last.
 */
public interface Recalculable {

	/**
	 * Выполняет обновление рассчетных данных
	 */
	void recalculate();
}
