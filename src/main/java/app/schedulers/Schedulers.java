/*
 * Five static s_2 fields are filled once in the static block: four pass a Callable supplier to a
 * pb.a_2 method, and TRAMPOLINE comes from i_2.f(). Each supplier returns the INSTANCE of a nested
 * holder class, so that holder's object is created no earlier than the first access to INSTANCE,
 * such as a supplier call. computation() and newThread() pass the stored field through a further
 * pb.a_2 method before returning it.
 */
package app.schedulers;

import fb.s_2;

import io.reactivex.internal.schedulers.i_2;

import java.util.concurrent.Callable;

/**
 * Static factory methods for returning standard Scheduler instances.
 */
public final class Schedulers {

    public static final s_2	IO ;

    public static final s_2	COMPUTATION ;

    public static final s_2	NEW_THREAD ;

    public static final s_2	TRAMPOLINE ;

    public static final s_2	SINGLE ;

    static {
        IO = pb.a_2.h(new IoSupplier());

        COMPUTATION = pb.a_2.e(new ComputationSupplier());

        NEW_THREAD = pb.a_2.f(new NewThreadSupplier());

        TRAMPOLINE = i_2.f();

        SINGLE = pb.a_2.g(new SingleSupplier());
    }

    public static s_2 computation() {
        return pb.a_2.r(COMPUTATION);
    }

    public static s_2 newThread() {
        return pb.a_2.t(NEW_THREAD);
    }

    /**
     * Suppliers return a holder's INSTANCE rather than building a new one, so repeated calls give
     * the same object.
     */
    public static final class IoSupplier implements Callable<s_2> {
        @Override
        public s_2 call() {
            return IoHolder.INSTANCE;
        }
    }

    public static final class NewThreadSupplier implements Callable<s_2> {
        @Override
        public s_2 call() {
            return NewThreadHolder.INSTANCE;
        }
    }

    public static final class ComputationSupplier implements Callable<s_2> {
        @Override
        public s_2 call() {
            return ComputationHolder.INSTANCE;
        }
    }

    public static final class SingleSupplier implements Callable<s_2> {
        @Override
        public s_2 call() {
            return SingleHolder.INSTANCE;
        }
    }

    public static final class IoHolder {
        public static final s_2 INSTANCE = new io.reactivex.internal.schedulers.h_2();
    }

    public static final class NewThreadHolder {
        public static final s_2 INSTANCE = new io.reactivex.internal.schedulers.c_2();
    }

    public static final class ComputationHolder {
        public static final s_2 INSTANCE = new io.reactivex.internal.schedulers.a_2();
    }

    public static final class SingleHolder {
        public static final s_2 INSTANCE = new io.reactivex.internal.schedulers.d_2();
    }
}
