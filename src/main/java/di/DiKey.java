/*
 * Pairs an optional name with a class as a value key, comparing and hashing both fields so that
 * equal pairs land together in hash-based maps.
 */
package di;

/**
 * A tuple of class and a binder/bean name
 */
public final class DiKey {
    public String name;
    public Class clazz;

    public DiKey(final String name, final Class clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final DiKey diKey = (DiKey) other;

        // A null name matches only another null name; clazz is dereferenced directly, so it must
        // be non-null.
        return (name != null ? name.equals(diKey.name) : diKey.name == null)
                && clazz.equals(diKey.clazz);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Example: a null name gives result 0, so the hash equals clazz.hashCode().
        result = 31 * result + clazz.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DiKey{" +
                "name='" + name + '\'' +
                ", clazz=" + clazz +
                '}';
    }
}
