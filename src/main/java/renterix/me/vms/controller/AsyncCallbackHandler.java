/*
 * Abstract callback with three hooks that a load calls in turn; subclasses implement all three for
 * their data type T.
 */
package renterix.me.vms.controller;

/** Callback of an asynchronous load: onBefore, then onComplete or onError on the UI thread. */
public abstract class AsyncCallbackHandler<T> {
    public abstract void onBefore();

    public abstract void onError(Exception e, String msg);

    public abstract void onComplete(T data);
}
