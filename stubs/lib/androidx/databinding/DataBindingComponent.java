// Stand-in for the androidx data-binding runtime, which no registry serves here: only the members
// this app's generated binding classes call.
package androidx.databinding;

/**
 * Carrier for instance binding adapters. This app's binding adapters are all static, so the
 * generated code only passes the component through and never asks it for anything.
 */
public interface DataBindingComponent {
}
