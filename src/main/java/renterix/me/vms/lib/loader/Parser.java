package renterix.me.vms.lib.loader;

/** Turns the JSON-RPC result of a call into the loaded value. */
public interface Parser<T> {
    T parse(Object result) throws Exception;
}
