/*
 * Declares a public class with no fields, constructors or methods.
 */
package app.auth.onboarding;

public class ItemModel {

}
