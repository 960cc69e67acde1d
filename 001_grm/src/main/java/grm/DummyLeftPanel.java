/*
 * Declares DummyLeftPanel as an empty public class with no fields or methods.
 */
package grm;

public class DummyLeftPanel {
}
