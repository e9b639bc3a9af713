/*
 * A Runnable that carries its own result: whoever finishes a load sets result and then calls run,
 * as FileLoader's deliver wrapper does.
 */
package renterix.me.vms.lib.loader.task;

/** Runs on the main thread once a load has finished; the loaded value is in result. */
public abstract class FileListCallback<T> implements Runnable {
    public T result;
}
