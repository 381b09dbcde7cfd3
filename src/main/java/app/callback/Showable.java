/*
 * Single-method interface exposing one no-argument, no-result show call.
 */
package app.callback;

/**
 * 接口-显示接口
 */
public interface Showable {

    void show();
}
