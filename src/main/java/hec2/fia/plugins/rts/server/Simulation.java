/*
 * Declares an empty public class Simulation with no fields or methods.
 */
package hec2.fia.plugins.rts.server;

public class Simulation {

}
