/*
 * Gives RxJava's Observer of T its own name here, without adding methods.
 */
package observer;

import io.reactivex.Observer;

public interface DataObserver<T> extends Observer<T> {
}
