/*
 * Single-method contract for objects that release themselves through destroy.
 */
package app.ad;

public interface AdDestroyable {
    void destroy();
}
