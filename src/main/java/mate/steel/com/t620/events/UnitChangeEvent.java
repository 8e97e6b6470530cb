/*
 * Empty marker type; an instance signals by its type alone.
 */
package mate.steel.com.t620.events;

public class UnitChangeEvent {
}
