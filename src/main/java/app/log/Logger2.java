/*
 * Logging contract with four levels, each taking a format and arguments.
 */
package app.log;

public interface Logger2 {

    void i(String format, Object... args);

    void d(String format, Object... args);

    void w(String format, Object... args);

    void e(String format, Object... args);
}
