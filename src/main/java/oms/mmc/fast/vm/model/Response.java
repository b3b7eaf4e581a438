package oms.mmc.fast.vm.model;

/**
 * The outcome of a background call: its data or the error it threw, with a status code and message.
 */
public class Response<T> {
    private final T data;
    private final Throwable throwable;
    private int core;
    private String msg;

    public Response(T data, Throwable throwable) {
        this.data = data;
        this.throwable = throwable;
    }

    public void setCore(int core) {
        this.core = core;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
