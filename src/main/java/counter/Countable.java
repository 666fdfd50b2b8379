/*
 * Declares one method, size, which reports a count as an int.
 */
package counter;

public interface Countable {
	
	int size();

}
