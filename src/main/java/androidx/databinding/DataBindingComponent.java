package androidx.databinding;

/**
 * The component interface that the ViewDataBinding constructors name. A build with data binding
 * turned on generates it with one getter per binding adapter class; this app has no binding
 * adapters, so it is empty.
 */
public interface DataBindingComponent {
}
