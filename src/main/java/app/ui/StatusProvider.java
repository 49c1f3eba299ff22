/*
 * Contract for any object that reports its status as an int.
 */
package app.ui;

public interface StatusProvider {

    int getStatus();
}
