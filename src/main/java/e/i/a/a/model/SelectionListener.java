/*
 * Callback with one method each for a chosen State and a chosen City.
 */
package e.i.a.a.model;

public interface SelectionListener {

    void onStateSelected(State state);

    void onCitySelected(City city);
}
