/* Stand-in for androidx.databinding (databinding-runtime is not served): the component type the bindings pass through. */
package androidx.databinding;

public interface DataBindingComponent {
}
