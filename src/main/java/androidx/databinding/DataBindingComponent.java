package androidx.databinding;

/**
 * What the data binding compiler generates to hand custom binding adapters to bindings; this app
 * has none.
 */
public interface DataBindingComponent {
}
