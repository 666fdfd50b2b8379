/*
 * Single callback that takes a VisitTarget and returns an untyped result.
 */
package app.collect;

public interface Visitor {
    Object visit(VisitTarget target);
}
