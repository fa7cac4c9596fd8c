/*
 * Stand-in for the javax.comm API, which no package registry serves: only what the program uses.
 */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {
}
