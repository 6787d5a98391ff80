/*
 * Empty view contract for the about screen; it declares no methods.
 */
package ro.galvevio.android.imemo.mvp.about;

public interface AboutView {
}
