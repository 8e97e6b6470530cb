/*
 * Carries no data; receivers react to the event type alone.
 */
package mate.steel.com.t620.events;

public class AutoFinishEvent {

}
