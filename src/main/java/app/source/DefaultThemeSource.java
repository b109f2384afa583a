/*
 * Implements ThemeSource without declaring any members of its own.
 */
package app.source;

public class DefaultThemeSource implements ThemeSource {

}
