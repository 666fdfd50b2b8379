package bytes;

/**
 * Transforms a byte array into another byte array.
 */
public interface ByteTransform {
	/**
	 * Implementations receive the whole array together with start and return a byte array.
	 */
	byte[] transform(byte[] data, int start);
}
