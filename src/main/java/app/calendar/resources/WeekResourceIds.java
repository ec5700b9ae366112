/*
 * Exposes the week_sun_sat array resource id through a noninstantiable holder class.
 */
package app.calendar.resources;

public final class WeekResourceIds {
	private WeekResourceIds() { }

	public static final int week_sun_sat = app.calendar.R.array.week_sun_sat;
}
