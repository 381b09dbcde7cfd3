/*
 * Generic single-method callback that receives one value of type T.
 */
package app.callback;

/**
 * 接口-回调接口
 */
public interface Callback<T> {

    void call(T t);
}
