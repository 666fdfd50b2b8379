/*
 * Abstract class with no fields or abstract methods, and an empty constructor.
 */
package pool;

public abstract class PoolBase {
	
	public PoolBase() {

	}

}
