/*
 * Holder that cannot be instantiated and forwards one menu resource id from R.
 */
package app.resources;

public final class MenuResources {
    private MenuResources() {

    }

    public static final int menu_contextual_action_bar = R.menu.menu_contextual_action_bar;
}
