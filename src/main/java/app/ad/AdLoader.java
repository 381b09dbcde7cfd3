/*
 * Loader contract with a separate init step and load step.
 */
package app.ad;

public interface AdLoader {
     void init();
     void load();
}
