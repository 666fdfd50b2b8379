/*
 * Declares three abstract operations: acquire an object, test membership, and release an array
 * with an int argument.
 */
package pool;

public interface ObjectPool {
	
	public java.lang.Object acquire();
	public boolean contains(Object obj);
	public void releaseAll(Object[] obj, int param);

}
