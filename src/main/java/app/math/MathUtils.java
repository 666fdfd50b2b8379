/*
 * Rounds a float upward to an int: 2.1f gives 3, -2.1f gives -2.
 */
package app.math;

public abstract class MathUtils {
  public static final int ceilToInt(float number) {
    return (int) Math.ceil(number);
  }
}
