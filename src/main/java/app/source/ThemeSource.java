package app.source;

/**
 * A source of themes; DefaultThemeSource is the built-in one.
 */
public interface ThemeSource {
}
