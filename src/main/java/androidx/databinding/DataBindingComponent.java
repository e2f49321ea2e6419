package androidx.databinding;

/**
 * The data-binding component interface, which the data-binding compiler writes for each app: it names the classes
 * whose instance binding adapters a binding needs. This app's binding adapters are all static, so it names none.
 */
public interface DataBindingComponent {
}
