/*
 * Single-method interface exposing one no-argument, no-result ensure call.
 */
package app.callback;

/**
 * 接口-可确认事件接口
 */
public interface Ensurable {

    void ensure();
}
